package com.quadevan.hotel.util;

public class AppUtils {

    /**
     * Masks the middle four digits of an 11-digit phone number: 13812345678 -> 138****5678.
     * Other text is returned as it is.
     */
    public static String hidePhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
