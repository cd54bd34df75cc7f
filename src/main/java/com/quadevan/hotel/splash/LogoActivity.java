package com.quadevan.hotel.splash;

import android.os.Handler;

import com.common.myapplibrary.BaseActivity;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.MainActivity;

/**
 * Splash: shows the logo for a moment, then the main screen. No login is asked for; the app can
 * be browsed logged out.
 */
public class LogoActivity extends BaseActivity {

    private static final long SHOW_TIME = 1500;
    private Handler handler = new Handler();
    private Runnable toMain = new Runnable() {
        @Override
        public void run() {
            mystartActivity(MainActivity.class);
            finish();
        }
    };

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_logo;
    }

    @Override
    protected void initView() {
        setImmerseLayout(true);
    }

    @Override
    protected void initData() {
        handler.postDelayed(toMain, SHOW_TIME);
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early does not bring up the main screen afterwards.
        handler.removeCallbacks(toMain);
        super.onDestroy();
    }
}
