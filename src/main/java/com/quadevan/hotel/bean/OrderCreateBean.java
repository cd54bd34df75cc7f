/*
 * Builds an order request through setters for the goods lines, remarks and addressId, none of
 * which is checked, so null or empty values pass through as set.
 */
package com.quadevan.hotel.bean;

import java.util.List;

public class OrderCreateBean {
    private List<OrderCommodityBean> orderSons;
    private String remarks;
    private String addressId;

    public void setOrderSons(List<OrderCommodityBean> orderSons) {
        this.orderSons = orderSons;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }
}
