/*
 * Settings screen that links to the help, agreement, privacy, feedback, password and update
 * features and handles sign-out and account deletion. Every click goes through myClick, which
 * first applies a fast-click check and a stored-token check and then switches on the view id.
 * Sign-out takes two steps: showExit opens a confirmation dialog whose OK button posts
 * DO_LOGIN_OUT through mode. The listener set in addListener then finishes all activities and
 * returns to login when the state is "1". mode is created in initData and used by addListener, so
 * initData must run first.
 */
package com.quadevan.hotel.activity.personal;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.myapplibrary.BaseDialog;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.update.UpdataAPP;
import com.common.myapplibrary.utils.ActivityCollector;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.BaseFragmentActivity;
import com.quadevan.hotel.activity.WebInfoActivity;
import com.quadevan.hotel.activity.login.LoginTwoActivity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.PersonalMode;
import com.yancy.gallerypick.utils.AppUtils;

/**
 * @Description:设置页面
 */

public class SettingActivity extends BaseFragmentActivity {

    BaseTitleBar baseTitle;
    TextView btnProblem;
    TextView btnProtocol;
    TextView btnFeedback;
    TextView tvVersion;
    RelativeLayout btnVersion;
    TextView btnExit;
    /**
     * Null until initData creates it; addListener dereferences it.
     */
    private PersonalMode mode = null;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setImmerseLayout(baseTitle.layout_title, false);
        // The label reads, for example, V2.1 when the package version name is 2.1.
        tvVersion.setText("V" + AppUtils.getVersionName(SettingActivity.this));
        mode = new PersonalMode(this);

    }

    @Override
    protected void addListener() {
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int requsetCode) {
                // Only DO_LOGIN_OUT responses are acted on.
                if (PersonalMode.DO_LOGIN_OUT == requsetCode) {
                    HttpResult result = (HttpResult) o;
                    if ("1".equals(result.getState())) {
                        //关闭所有界面
                        ActivityCollector.finishAll();
                        // After every tracked activity is finished, the login screen is opened
                        // with an int extra type of 1, and then the stored preferences are
                        // cleared.
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        mystartActivity(LoginTwoActivity.class, bundle);
                        SharedPreferencesUtils.ClearData();
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int requsetCode) {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    public void myClick(View view) {
        // Returns early whenever FastDoubleClick.isFastDoubleClick() reports false; only calls for
        // which it reports true continue.
        if (!FastDoubleClick.isFastDoubleClick()) {

            return;
        }
        // With no stored token, every click, including the back button, opens the login screen
        // instead of its normal action.
        String token = (String) SharedPreferencesUtils.getParam("u_token", "");
        if (TextUtils.isEmpty(token)) {
            mystartActivity(LoginTwoActivity.class);
            return;
        }
        switch (view.getId()) {
            case R.id.btn_title_left://返回
                onBackPressed();
                break;
            case R.id.btn_problem://常见问题
                mystartActivity(ProblemActivity.class);
                break;
            case R.id.btn_protocol://服务协议
                mystartActivity(ProtocolActivity.class);
                break;
            case R.id.btn_privacy://隐私政策
                // The privacy policy reuses the generic WebInfoActivity, passing the code key,
                // code type and page title as extras.
                Bundle bundle = new Bundle();
                bundle.putString("codeKey", "privateProtocol");
                bundle.putString("codeType", "privateProtocol");
                bundle.putString("title", "隐私协议");
                mystartActivity(WebInfoActivity.class, bundle);
                break;
            case R.id.btn_feedback://意见反馈
                mystartActivity(FeedbackActivity.class);
                break;
            case R.id.btn_version://版本更新
                // Version checking and any update flow are handed to UpdataAPP with the
                // check-update endpoint.
                UpdataAPP.updataApp(SettingActivity.this, Constants.SERVERIP + "app/codeApi/checkUpdate.app");
                break;
            case R.id.btnPwd://修改密码
                mystartActivity(ChangeLoginPwdActivity.class);
                break;
            case R.id.btnZx://注销账号
                // Account deletion sends no request here: after a loading indicator and a 1500 ms
                // delay on this thread's Handler, it clears the stored preferences, finishes all
                // activities and shows a confirmation toast.
                startLoading();
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        SettingActivity.this.startLoading();
                        SharedPreferencesUtils.ClearData();
                        ActivityCollector.finishAll();
                        ToastUtils.showToast("提交成功，后台尽快为您删除数据！", 100);
                    }
                };
                handler.postDelayed(runnable, 1500);

                break;
            case R.id.btn_exit://退出账号
                showExit();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the confirmation dialog from layout_dialog. Cancel only dismisses it. OK dismisses it
     * and posts the sign-out request with no params or headers, and the result arrives in the
     * listener set in addListener.
     */
    private void showExit() {
        final AlertDialog dialog = BaseDialog.creatDialog(SettingActivity.this, R.layout.layout_dialog, Gravity.CENTER);
        Window window = dialog.getWindow();
        TextView title = window.findViewById(R.id.tv_dialog_title);
        Button btnCancel = window.findViewById(R.id.btn_cancel);
        Button btnOk = window.findViewById(R.id.btn_ok);

        title.setText("确定是否注销账号?");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mode.sendPost(PersonalMode.DO_LOGIN_OUT, Constants.SERVERIP + "app/userApi/exitLogin.app", null, null);
            }
        });

    }

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_personal_setting;
    }

}
