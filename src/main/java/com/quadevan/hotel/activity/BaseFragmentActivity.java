package com.quadevan.hotel.activity;

/**
 * The app's base for screens that host fragments (main screen, settings, favourites, orders, shop
 * pages): the library's BaseFragmentActivity.
 */
public abstract class BaseFragmentActivity extends com.common.myapplibrary.BaseFragmentActivity {
}
