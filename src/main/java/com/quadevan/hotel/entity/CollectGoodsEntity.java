/*
 * Wraps a list of favorite goods in listMap, each ListMapBean with its own id, the goods id, title
 * image, name, prices and sales count.
 */
package com.quadevan.hotel.entity;

import java.util.List;

public class CollectGoodsEntity {
    private List<ListMapBean> listMap;

    public List<ListMapBean> getListMap() {
        return listMap;
    }

    public static class ListMapBean {
        private String id;
        private String goodsId;
        private String titleImg;
        private String commodityName;
        /**
         * minPrice, orginPrice and payNum are strings, so they show as received and must be parsed
         * before any arithmetic.
         */
        private String minPrice;
        private String orginPrice;
        private String payNum;

        public String getId() {
            return id;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getTitleImg() {
            return titleImg;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getOrginPrice() {
            return orginPrice;
        }

        public String getPayNum() {
            return payNum;
        }
    }
}
