/*
 * Holds either a VIP area or a member, with every field text except index. Only name and index can
 * be written, so only those two can change after filling.
 */
package com.quadevan.hotel.entity;

import java.io.Serializable;

/**
 * A VIP area (id, name) or a VIP member of an area; index is set on the client.
 */
public class VipUserBean implements Serializable {
    private String id;
    private String name;
    /**
     * Reads 0 until setIndex is called, so all entries that have not been numbered share 0.
     */
    private int index;
    private String nickname;
    private String account;
    private String areaName;
    private String headImg;
    private String userId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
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

    public String getHeadImg() {
        return headImg;
    }

    public String getUserId() {
        return userId;
    }
}
