/*
 * Holds one order's detail: contact, address, shop, amounts, order number, pay type, time and
 * state, plus its lines. The lines reuse the order-list line type, so a line has the same fields
 * here as in OrderlistEntity.
 */
package com.quadevan.hotel.entity;

import java.util.List;

public class IndentInfoEntity {
    private String linkMan;
    private String linkPhone;
    private String address;
    private String shopName;
    /**
     * The two amounts, payMoney and realMoney, are both kept as text; this class does not relate
     * them to each other.
     */
    private String payMoney;
    private String realMoney;
    private String indentNum;
    private String payType;
    private String createTime;
    private String state;
    private List<SonListBean> sonList;

    public String getLinkMan() {
        return linkMan;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getShopName() {
        return shopName;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getRealMoney() {
        return realMoney;
    }

    public String getIndentNum() {
        return indentNum;
    }

    public String getPayType() {
        return payType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getState() {
        return state;
    }

    /**
     * Null until filled, because the list has no default.
     */
    public List<SonListBean> getSonList() {
        return sonList;
    }

    /** An order line, as in the order list. */
    public static class SonListBean extends OrderlistEntity.DataListBean.SonListBean {
    }
}
