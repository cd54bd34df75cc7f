package com.quadevan.hotel.entity;

import java.util.List;

public class HomeSalesEntity {
    private int totalPages;
    private List<Saleslist> data;

    public int getTotalPages() {
        return totalPages;
    }

    public List<Saleslist> getData() {
        return data;
    }

    public static class Saleslist {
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
