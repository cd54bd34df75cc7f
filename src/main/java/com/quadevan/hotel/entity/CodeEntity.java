package com.quadevan.hotel.entity;

/**
 * The reply of an SMS code request; the screens read no member of it.
 */
public class CodeEntity {
    private String code;

    public String getCode() {
        return code;
    }
}
