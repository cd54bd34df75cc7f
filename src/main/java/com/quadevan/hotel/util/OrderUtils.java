/*
 * Turns a numeric order flow state into its label.
 */
package com.quadevan.hotel.util;

public class OrderUtils {

    /**
     * The label of a VIP order's flowState.
     */
    public static String orderStatus(int flowState) {
        switch (flowState) {
            case 0:
                return "待发货";
            case 1:
                return "待收货";
            case 2:
                return "已完成";
            case 3:
                return "已取消";
            case 4:
                return "已退货";
            // Any state outside 0 to 4, such as -1 or 5, yields an empty label rather than an
            // error.
            default:
                return "";
        }
    }
}
