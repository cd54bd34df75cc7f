package com.quadevan.hotel.entity;

/**
 * The reply of saveIndent; the screen reads no member of it.
 */
public class CommitOrderEntity {
    private String indentId;
    private Object payParams;

    public String getIndentId() {
        return indentId;
    }

    public Object getPayParams() {
        return payParams;
    }
}
