package com.common.myapplibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * A time for file names: no '/' or ':' in it, e.g. 2019-05-01-13-05-09.
     */
    public static String toTime2(long time) {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).format(new Date(time));
    }

    /**
     * True when date1 is not after date2, both read with the given pattern.
     */
    public static boolean compareDate(String date1, String date2, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            return !format.parse(date1).after(format.parse(date2));
        } catch (ParseException e) {
            return false;
        }
    }
}
