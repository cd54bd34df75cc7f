/*
 * Holds one page of goods as a seller manages them: a page count plus rows with image, name,
 * stock, prices and a state. Only a row's state can be changed in place.
 */
package com.quadevan.hotel.entity;

import java.util.List;

public class GoodsManageEntity {
    private int totalPages;
    private List<GoodsManage> data;

    public int getTotalPages() {
        return totalPages;
    }

    public List<GoodsManage> getData() {
        return data;
    }

    public static class GoodsManage {
        private String id;
        private String titleImg;
        private String commodityName;
        /**
         * Stock is text, like the prices.
         */
        private String stock;
        private String orginPrice;
        private String minPrice;
        private String state;

        public String getId() {
            return id;
        }

        public String getTitleImg() {
            return titleImg;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public String getStock() {
            return stock;
        }

        public String getOrginPrice() {
            return orginPrice;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getState() {
            return state;
        }

        /**
         * Updates this in-memory row only; nothing here sends the change anywhere.
         */
        public void setState(String state) {
            this.state = state;
        }
    }
}
