/*
 * Carries a goods item or order line as received, with getters for every field and a setter only
 * for localNum. Being Serializable, it can be written with Java serialization, and every field is
 * a String or a primitive, so nothing more is needed for that.
 */
package com.quadevan.hotel.bean;

import java.io.Serializable;

/**
 * A goods item (home list, VIP goods) or an order line; localNum is the quantity picked on the client and starts at 1.
 */
public class CommodityBean implements Serializable {
    private String id;
    private String goodsId;
    private String vipId;
    private String name;
    private String specName;
    /**
     * price and subtotal are doubles, so showing them needs rounding; for example 0.1 + 0.2 is
     * 0.30000000000000004.
     */
    private double price;
    private int num;
    private String firstImg;
    private String img;
    private String sale;
    private int state;
    private String goodsName;
    private String goodsImg;
    private double subtotal;
    private int localNum = 1;

    public String getId() {
        return id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getVipId() {
        return vipId;
    }

    public String getName() {
        return name;
    }

    public String getSpecName() {
        return specName;
    }

    public double getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    public String getFirstImg() {
        return firstImg;
    }

    public String getImg() {
        return img;
    }

    public String getSale() {
        return sale;
    }

    public int getState() {
        return state;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public int getLocalNum() {
        return localNum;
    }

    /**
     * No check is made, so zero, negatives or values above num are stored as given.
     */
    public void setLocalNum(int localNum) {
        this.localNum = localNum;
    }
}
