package com.quadevan.hotel.entity;

import java.util.List;

/**
 * One page of a list: the items and the count of all items on the server.
 */
public class BaseEntity<T> {
    private List<T> list;
    private int total;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
