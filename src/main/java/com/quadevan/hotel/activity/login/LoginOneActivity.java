/*
 * Collects a phone number on the first login step and, once it passes the empty and mobile-number
 * checks, opens LoginTwoActivity with the number under the key "tel". The activity adds itself to
 * the shared Constants.activities list when its layout is requested, and onDestroy removes it
 * again, so other screens can reach it there while it lives. Swipe-back is turned off and the
 * title bar's left button is hidden.
 */
package com.quadevan.hotel.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.utils.Verify;
import com.quadevan.hotel.R;
import com.quadevan.hotel.info.Constants;

public class LoginOneActivity extends BaseActivity {

    BaseTitleBar titleBar;
    EditText etInputTel;
    Button btnNext;

    @Override
    protected int findViewByLayout() {
        Constants.activities.add(this);
        return R.layout.activity_login_one;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.activities.remove(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setSwipeBackEnable(false);
        setImmerseLayout(titleBar.layout_title, true);
        titleBar.setLeftLayoutVisibility(View.INVISIBLE);
    }

    @Override
    protected void addListener() {

    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_next:
                // Appending an empty string turns the Editable into a String, and
                // TextUtils.isEmpty deals with the empty case before the format check runs.
                String tel = etInputTel.getText() + "";
                if (TextUtils.isEmpty(tel)) {
                    ToastUtils.showToast("请输入手机号！", 100);
                } else if (!Verify.isMobileNum(tel)) {
                    ToastUtils.showToast("请输入合法的手机号！", 100);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("tel", tel);
                    mystartActivity(LoginTwoActivity.class, bundle);
                }
                break;
        }
    }
}
