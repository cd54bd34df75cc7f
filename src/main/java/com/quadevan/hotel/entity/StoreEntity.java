/*
 * A shop's name and head image, as read-only text.
 */
package com.quadevan.hotel.entity;

public class StoreEntity {
    private String shopName;
    private String headImg;

    public String getShopName() {
        return shopName;
    }

    public String getHeadImg() {
        return headImg;
    }
}
