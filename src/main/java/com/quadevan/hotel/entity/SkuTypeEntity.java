/*
 * Serializable pair of a name and a list of types; the accessors are named name and types but read
 * and write the fields key and value.
 */
package com.quadevan.hotel.entity;

import java.io.Serializable;
import java.util.List;

public class SkuTypeEntity implements Serializable {

    private String key;
    private List<String> value;

    public String getName() {
        return key;
    }

    public void setName(String name) {
        this.key = name;
    }

    public List<String> getTypes() {
        return value;
    }

    public void setTypes(List<String> types) {
        this.value = types;
    }
}
