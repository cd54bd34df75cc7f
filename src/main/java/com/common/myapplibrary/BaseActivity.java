package com.common.myapplibrary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.common.myapplibrary.utils.ActivityCollector;
import com.common.myapplibrary.utils.Wating;

import butterknife.ButterKnife;

/**
 * Base of the screens: sets the layout, binds the views, registers with ActivityCollector, then
 * runs initView, initData and addListener in that order. The views stay bound after onDestroy:
 * the screens' countdowns and late answers still write to them.
 */
public abstract class BaseActivity extends FragmentActivity {

    private Wating wating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(findViewByLayout());
        ButterKnife.bind(this);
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
        super.onDestroy();
    }

    /**
     * Draws the screen under a transparent status bar and moves the title view below it.
     *
     * @param lightStatusBar true for dark status-bar icons on a light title
     */
    protected void setImmerseLayout(View titleView, boolean lightStatusBar) {
        immerse(this, getWindow(), titleView, lightStatusBar);
    }

    /**
     * Without a title view only the status-bar icon colour is set.
     */
    protected void setImmerseLayout(boolean lightStatusBar) {
        immerse(this, getWindow(), null, lightStatusBar);
    }

    /**
     * The base has no swipe-back gesture; screens that turn it off keep calling this.
     */
    protected void setSwipeBackEnable(boolean enable) {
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

    protected void mystartActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    protected void mystartActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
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

    static void immerse(Context context, Window window, View titleView, boolean lightStatusBar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int flags = window.getDecorView().getSystemUiVisibility();
        if (titleView != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            int statusBarHeight = 0;
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(id);
            }
            ViewGroup.LayoutParams params = titleView.getLayoutParams();
            if (params != null && params.height > 0) {
                params.height += statusBarHeight;
                titleView.setLayoutParams(params);
            }
            titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop() + statusBarHeight,
                    titleView.getPaddingRight(), titleView.getPaddingBottom());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lightStatusBar) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
