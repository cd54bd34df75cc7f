package com.common.myapplibrary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.common.myapplibrary.utils.ActivityCollector;
import com.common.myapplibrary.utils.Wating;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the screens that host fragments: the same start as BaseActivity (layout, views bound,
 * ActivityCollector, then initView, initData, addListener) on a support FragmentActivity.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    private Unbinder unbinder;
    private Wating wating;
    private boolean swipeBackEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(findViewByLayout());
        unbinder = ButterKnife.bind(this);
        ActivityCollector.addActivity(this);
        initView();
        initData();
        addListener();
    }

    protected abstract int findViewByLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void addListener();

    @Override
    protected void onDestroy() {
        stopLoading();
        ActivityCollector.removeActivity(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    /**
     * Draws the screen under a transparent status bar and moves the title view below it.
     *
     * @param lightStatusBar true for dark status-bar icons on a light title
     */
    protected void setImmerseLayout(View titleView, boolean lightStatusBar) {
        BaseActivity.immerse(this, getWindow(), titleView, lightStatusBar);
    }

    /**
     * The base has no swipe-back gesture; screens that turn it off keep calling this.
     */
    protected void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    protected void mystartActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void mystartActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void startLoading() {
        if (wating == null) {
            wating = new Wating();
        }
        wating.startProgressDialog(this);
    }

    protected void stopLoading() {
        if (wating != null) {
            wating.stopProgressDialog();
        }
    }
}
