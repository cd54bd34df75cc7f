/*
 * An image entry with a skip way, its content and a shown content, all read-only text. Home
 * banners and boards extend it.
 */
package com.quadevan.hotel.entity;

public class HeadImageEntity {
    private String skipWay;
    private String content;
    private String showContent;

    public String getSkipWay() {
        return skipWay;
    }

    public String getContent() {
        return content;
    }

    public String getShowContent() {
        return showContent;
    }
}
