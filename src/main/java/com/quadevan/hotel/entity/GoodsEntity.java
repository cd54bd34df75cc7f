/*
 * Holds one page of a goods list: a page count, a total goods count and the rows on that page. No
 * constructor or setter assigns any field, so values can only arrive by reflection. Until then the
 * getters return null or zero.
 */
package com.quadevan.hotel.entity;

import java.util.List;

public class GoodsEntity {
    private int totalPages;
    /**
     * Unlike totalPages, the count is text and must be parsed before any arithmetic.
     */
    private String totalGoodsNum;
    private List<DataBean> data;

    public int getTotalPages() {
        return totalPages;
    }

    public String getTotalGoodsNum() {
        return totalGoodsNum;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String titleImg;
        private String commodityName;
        private String minPrice;
        private String orginPrice;
        private String sales;

        public String getId() {
            return id;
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

        public String getSales() {
            return sales;
        }
    }
}
