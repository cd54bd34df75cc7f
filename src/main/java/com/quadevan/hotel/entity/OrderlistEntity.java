/*
 * Holds one page of the order list: a page count and order rows, each with its lines. An order row
 * carries its id, order number, state, shop, goods count, price, pay type, time and lines.
 * IndentInfoEntity extends the line type defined here. A row's state is the only field that can
 * change after filling.
 */
package com.quadevan.hotel.entity;

import java.util.List;

public class OrderlistEntity {
    private int totalPages;
    private List<DataListBean> dataList;

    public int getTotalPages() {
        return totalPages;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String id;
        private String indentNum;
        private String state;
        private String shopName;
        /**
         * The count and price are text, so parse them before summing.
         */
        private String goodsNum;
        private String price;
        private String payType;
        private String createTime;
        /**
         * Null until filled.
         */
        private List<SonListBean> sonList;

        public String getId() {
            return id;
        }

        public String getIndentNum() {
            return indentNum;
        }

        public String getState() {
            return state;
        }

        /**
         * Changes only this in-memory row; nothing here sends the change anywhere.
         */
        public void setState(String state) {
            this.state = state;
        }

        public String getShopName() {
            return shopName;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public String getPrice() {
            return price;
        }

        public String getPayType() {
            return payType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public List<SonListBean> getSonList() {
            return sonList;
        }

        /**
         * One line of an order: image, goods name, norms, price and number, all read-only text.
         */
        public static class SonListBean {
            private String img;
            private String goodsName;
            private String norms;
            private String price;
            private String number;

            public String getImg() {
                return img;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getNorms() {
                return norms;
            }

            public String getPrice() {
                return price;
            }

            public String getNumber() {
                return number;
            }
        }
    }
}
