/*
 * Gathers app-wide constants: the server base that InterfaceData builds its endpoints on, result
 * codes and a shared activity list.
 */
package com.quadevan.hotel.info;

import android.app.Activity;

import com.quadevan.hotel.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    public static final String APPINFO = "appinfo";
    public static final String QQID = "QQ_APP_ID"; // 请将此处替换为您申请的QQ互联或者QQ登录的appid

    public static final String WXID = "WX_APP_ID";
    // The server address: the system property "hotel.server" points the app at another one.
    public static final String SERVERIP = System.getProperty("hotel.server", "https://203.0.113.10:8080/cookManage/");
    public static final String SHAEAR_URL = "http://www.shop.example/";

    /**
     * A plain static ArrayList with no locking, so it holds entries until callers remove them.
     */
    public static List<Activity> activities = new ArrayList<Activity>();
    public static final int CODE_OK = 1;
    public static final int CODE_ERROR = 2;
    public static final int CODE_NONET = 3;
    /**
     * Computed once at class load, so MyApplication must already hold a context then.
     */
    public static final String LOAD_DRA = "android.resource://" + MyApplication.getContext().getPackageName() + "/drawable/";


}
