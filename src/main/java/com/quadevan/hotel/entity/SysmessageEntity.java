/*
 * Holds one page of system messages: a page count and message rows with title, content, time,
 * type, skip way and a related id. PlatformMessageEntity reuses the row type.
 */
package com.quadevan.hotel.entity;

import java.util.List;

public class SysmessageEntity {
    /**
     * Reads 0 when the page count was never filled.
     */
    private int totalPages;
    private List<DataBean> data;

    public int getTotalPages() {
        return totalPages;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private String createTime;
        private String type;
        private String skipWay;
        private String fkId;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getType() {
            return type;
        }

        public String getSkipWay() {
            return skipWay;
        }

        public String getFkId() {
            return fkId;
        }
    }
}
