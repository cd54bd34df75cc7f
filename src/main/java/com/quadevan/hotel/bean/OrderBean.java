/*
 * Holds one order as received: its number, state flags, buyer and delivery details, time stamps,
 * paid amount and sonList of goods lines. Every field has only a getter and no constructor sets
 * them, so values are set only by reflection, as a JSON parser does, or stay at null, 0 and 0.0.
 */
package com.quadevan.hotel.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {
    private String id;
    private String orderNo;
    /**
     * flowState and isRefund are plain ints, and no constant in this class gives their values a
     * meaning.
     */
    private int flowState;
    private int isRefund;
    private String nickname;
    private String account;
    private String areaName;
    private String linkMan;
    private String linkPhone;
    private String provinceCity;
    private String address;
    private String remarks;
    /**
     * The times are kept as strings and never parsed here, so they show in whatever format they
     * arrive in.
     */
    private String createTime;
    private String sendTime;
    private String receiveTime;
    private String receiveVoucher;
    private double payMoney;
    /**
     * sonList stays null unless it is filled, so callers must check it before iterating.
     */
    private List<CommodityBean> sonList;

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getFlowState() {
        return flowState;
    }

    public int getIsRefund() {
        return isRefund;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAccount() {
        return account;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public String getProvinceCity() {
        return provinceCity;
    }

    public String getAddress() {
        return address;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getReceiveVoucher() {
        return receiveVoucher;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public List<CommodityBean> getSonList() {
        return sonList;
    }
}
