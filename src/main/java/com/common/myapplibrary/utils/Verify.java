package com.common.myapplibrary.utils;

import java.util.regex.Pattern;

public class Verify {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * An 11-digit mainland mobile number starting with 13 to 19.
     */
    public static boolean isMobileNum(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
