/*
 * Shows a full-width sign-out notice with no transition animations. Opening it clears the stored
 * token at once, and the OK button deletes the push alias, clears stored data, opens
 * LoginTwoActivity and finishes. The static instance lets LoginTwoActivity close this notice after
 * a new login.
 */
package com.quadevan.hotel.activity.login;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.quadevan.hotel.R;

/**
 * 下线通知
 */
public class OfflineActivity extends BaseActivity {

    TextView tvDialogTitle;
    TextView tvDialogContext;
    Button btnOk;
    Button btnCancel;
    /**
     * Set in initView; LoginTwoActivity finishes it through this after a successful login.
     */
    public static  OfflineActivity instance;
    @Override
    public int findViewByLayout() {

        // Full width and content height make the window show as a dialog-sized panel.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // 去掉转场动画
        overridePendingTransition(0, 0);
        return R.layout.layout_offline_dialog;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void addListener() {

    }


    @Override
    protected void initView() {

        instance = this;
        // The token is emptied as soon as the notice opens, whether or not OK is pressed.
        SharedPreferencesUtils.setParam("u_token", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 去掉转场动画
        overridePendingTransition(0, 0);
    }

    public void myClick(View v) {

        switch (v.getId()) {

            case R.id.btn_ok:

                // 断开登录
                JPushInterface.deleteAlias(this, 1001);
                SharedPreferencesUtils.ClearData();

                // The login screen is opened before this notice finishes.
                mystartActivity(LoginTwoActivity.class);
                finish();
                break;

        }

    }
}
