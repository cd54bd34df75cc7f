/*
 * Models the order confirmation reply: the flags isDefault and isCash, the grand total, the
 * address in addressInfo, and one InfoListBean per shop with its total and cart lines. Every field
 * has only a getter, so the object is read-only once filled.
 */
package com.quadevan.hotel.entity;

import java.util.List;

public class ConfimOrderEntity {
    private String isDefault;
    private String isCash;
    /**
     * The grand total is a String here while each shop's totalPrice is a double, so comparing them
     * needs a parse, e.g. Double.parseDouble("37.5") gives 37.5.
     */
    private String totalPrice;
    private AddressInfoBean addressInfo;
    private List<InfoListBean> infoList;

    public String getIsDefault() {
        return isDefault;
    }

    public String getIsCash() {
        return isCash;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    /**
     * addressInfo is null unless it is filled, so readers must check it before calling its
     * getters.
     */
    public AddressInfoBean getAddressInfo() {
        return addressInfo;
    }

    public List<InfoListBean> getInfoList() {
        return infoList;
    }

    public static class AddressInfoBean {
        private String addressId;
        private String name;
        private String phone;
        private String provinceCity;
        private String address;

        public String getAddressId() {
            return addressId;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvinceCity() {
            return provinceCity;
        }

        public String getAddress() {
            return address;
        }
    }

    public static class InfoListBean {
        private String shopImg;
        private String shopName;
        private double totalPrice;
        private List<ShopCarListBean> shopCarList;

        public String getShopImg() {
            return shopImg;
        }

        public String getShopName() {
            return shopName;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public List<ShopCarListBean> getShopCarList() {
            return shopCarList;
        }

        /**
         * Unlike the cart's ShopCarListBean, price and number are strings here, so they show as
         * received and need parsing before any arithmetic.
         */
        public static class ShopCarListBean {
            private String img;
            private String commodityName;
            private String norms;
            private String price;
            private String number;

            public String getImg() {
                return img;
            }

            public String getCommodityName() {
                return commodityName;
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
