package com.quadevan.hotel.entity;

import java.util.List;

public class HomeSalesEntity {
    private int totalPages;
    private List<Saleslist> data;

    public int getTotalPages() {
        return totalPages;
    }

    public List<Saleslist> getData() {
        return data;
    }

    /** A promoted goods row, as in the goods lists. */
    public static class Saleslist extends GoodsEntity.DataBean {
    }
}
