/*
 * Holds one page of the shop list: a page count and shop rows. The row type is also the base of
 * GoodsdetailsEntity.ShopInfoBean, so adding a field here also adds it to the goods detail's shop.
 */
package com.quadevan.hotel.entity;

import java.util.List;

public class StorelistEntity {
    private int totalPages;
    private List<DataBean> data;

    public int getTotalPages() {
        return totalPages;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String headImg;
        private String shopName;
        private String totalSales;
        private String goodsNum;

        public String getId() {
            return id;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getShopName() {
            return shopName;
        }

        public String getTotalSales() {
            return totalSales;
        }

        public String getGoodsNum() {
            return goodsNum;
        }
    }
}
