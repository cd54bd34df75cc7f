/*
 * Holds one goods id and quantity for an order request, with setters and no getters.
 */
package com.quadevan.hotel.bean;

public class OrderCommodityBean {
    private String goodsId;
    private int num;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
