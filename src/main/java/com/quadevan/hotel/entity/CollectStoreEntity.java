/*
 * Wraps the favorite stores reply in listMap, where each ListMapBean gives an id, the shop id,
 * head image, name and two counts kept as strings.
 */
package com.quadevan.hotel.entity;

import java.util.List;

public class CollectStoreEntity {
    private List<ListMapBean> listMap;

    public List<ListMapBean> getListMap() {
        return listMap;
    }

    public static class ListMapBean {
        private String id;
        private String shopId;
        private String headImg;
        private String shopName;
        /**
         * payNum and goodNum are strings, shown as received and not parsed here.
         */
        private String payNum;
        private String goodNum;

        public String getId() {
            return id;
        }

        public String getShopId() {
            return shopId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getShopName() {
            return shopName;
        }

        public String getPayNum() {
            return payNum;
        }

        public String getGoodNum() {
            return goodNum;
        }
    }
}
