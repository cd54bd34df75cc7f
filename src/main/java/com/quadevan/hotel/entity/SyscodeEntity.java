/*
 * A single code key and its value, both read-only text.
 */
package com.quadevan.hotel.entity;

public class SyscodeEntity {
    private String codeKey;
    private String codeValue;

    public String getCodeKey() {
        return codeKey;
    }

    public String getCodeValue() {
        return codeValue;
    }
}
