package com.quadevan.hotel.sku;

import java.util.Locale;

public class NumberUtils {

    /**
     * A price with two decimals.
     */
    public static String formatNumber(double number) {
        return String.format(Locale.CHINA, "%.2f", number);
    }
}
