package com.quadevan.hotel.activity.home;

import android.view.View;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;

/**
 * 消息中心: opened by the home tab's message button and by an opened push notification; leads to the
 * system messages.
 */
public class MessageMainActivity extends BaseActivity {
    BaseTitleBar baseTitle;

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_message_main;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setImmerseLayout(baseTitle.layout_title, false);
    }

    @Override
    protected void addListener() {

    }

    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_system_message://系统消息
                mystartActivity(SystemMessageActivity.class);
                break;
            default:
                break;
        }
    }
}
