package com.common.myapplibrary;

/**
 * Base of the screens that host fragments: the same start as BaseActivity (layout, views bound,
 * ActivityCollector, then initView, initData, addListener), which is a support FragmentActivity.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
