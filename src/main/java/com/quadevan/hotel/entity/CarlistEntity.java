/*
 * Models a cart grouped by shop: each CarlistEntity holds a shop name and its ShopCarListBean
 * lines. Both levels carry a checked flag with a setter, and the line quantity also has a setter,
 * while every other field is read-only.
 */
package com.quadevan.hotel.entity;

import java.util.List;

public class CarlistEntity {
    private String shopName;
    private List<ShopCarListBean> shopCarList;
    /**
     * The shop's checked flag is separate from its lines' flags, and nothing here keeps them in
     * step, so changing one leaves the other as it was.
     */
    private boolean checked;

    public String getShopName() {
        return shopName;
    }

    public List<ShopCarListBean> getShopCarList() {
        return shopCarList;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static class ShopCarListBean {
        private String id;
        private String goodsId;
        private String img;
        private String commodityName;
        private String norms;
        /**
         * price is a float and number an int, so multiplying them gives a float, e.g. 12.5f * 3 is
         * 37.5.
         */
        private float price;
        private int number;
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getImg() {
            return img;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public String getNorms() {
            return norms;
        }

        public float getPrice() {
            return price;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
