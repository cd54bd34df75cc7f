package com.common.myapplibrary.picker.entity;

import java.util.Date;

/**
 * What MyTimePickerView reports: which end of the range is on show (type 0 start, 1 end), the date
 * on its wheels, and check true when the report comes from switching to that end rather than from
 * turning the wheels.
 */
public class TimeBean {
    private int type;
    private boolean check;
    private Date date;

    public TimeBean(int type, boolean check, Date date) {
        this.type = type;
        this.check = check;
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public boolean isCheck() {
        return check;
    }

    public Date getDate() {
        return date;
    }
}
