package com.quadevan.hotel.entity;

import java.util.List;

/**
 * The notice list; only HomeMode names it, and no screen reads it.
 */
public class PlatformMessageEntity {
    private int totalPages;
    private List<SysmessageEntity.DataBean> data;

    public int getTotalPages() {
        return totalPages;
    }

    public List<SysmessageEntity.DataBean> getData() {
        return data;
    }
}
