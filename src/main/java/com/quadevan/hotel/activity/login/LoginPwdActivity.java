/*
 * Signs a user in with a phone number and password: onClick checks that the agreement box is
 * ticked and the inputs are valid, then posts them through UserMode, and the listener set in
 * addListener handles the reply. On success it saves the account, token, user id and isShip flag
 * to shared preferences, sets the user id as the push alias, tells other screens to refresh and
 * closes the login-flow screens. The agreement checkbox label holds two clickable spans that open
 * the user and privacy agreements in WebInfoActivity. addListener uses mode, so initView must
 * create it first.
 */
package com.quadevan.hotel.activity.login;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.ActivityCollector;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.utils.Verify;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.MainActivity;
import com.quadevan.hotel.activity.WebInfoActivity;
import com.quadevan.hotel.activity.personal.ForgetPwdActivity;
import com.quadevan.hotel.entity.UserEntity;
import com.quadevan.hotel.info.Action;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.UserMode;

import java.util.HashMap;

/**
 * 账号密码登录
 */
public class LoginPwdActivity extends BaseActivity {

    BaseTitleBar titleBar;
    EditText etInputTel;
    EditText etInputCode;
    Button btn_login;
    CheckBox cbXieyi;

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_login_pwd;
    }

    @Override
    protected void initView() {
        // Registered in the shared Constants.activities list, and onDestroy removes it again.
        Constants.activities.add(this);
        titleBar.setLeftLayoutVisibility(View.INVISIBLE);
        setImmerseLayout(titleBar.layout_title, true);
        // Created here because addListener attaches its reply listener to this model.
        mode = new UserMode(this);
    }

    @Override
    protected void initData() {
        // Pre-fills the phone field with the account saved by the last successful login; an empty
        // stored value leaves the field blank.
        String account = (String) SharedPreferencesUtils.getParam("account", "");
        if (!TextUtils.isEmpty(account))
            etInputTel.setText(account);
        initLabel();
    }

    @Override
    protected void addListener() {
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                // Only replies tagged as password login are handled, and any other tag is ignored.
                if (UserMode.POST_URL_LOGIN_PWD == tag) {            //登录
                    HttpResult result = (HttpResult) o;
                    // A state of "1" marks success; any other state shows the server's message and
                    // keeps this screen open.
                    if ("1".equals(result.getState())) {
                        UserEntity.UserBean data = (UserEntity.UserBean) result.getData();
                        // The saved account is what initData reads to pre-fill the phone field
                        // next time.
                        SharedPreferencesUtils.setParam("account", data.getAccount());
                        SharedPreferencesUtils.setParam("u_token", data.getToken());
                        SharedPreferencesUtils.setParam("id", data.getUserId());
                        SharedPreferencesUtils.setParam("isShip", data.getIsShip());
                        /**设置别名*/
                        JPushInterface.setAlias(LoginPwdActivity.this, 1001, data.getUserId());
                        // Action.listenner and OfflineActivity.instance are static references that
                        // may be null, so each one is checked before use.
                        if (Action.listenner != null) {
                            Action.listenner.refresh("login");
                        }
                        if (OfflineActivity.instance != null) {
                            OfflineActivity.instance.finish();
                        }
                        // MainActivity is started only when the collector tracks two or fewer
                        // activities; with more open, finishing the login screens returns the user
                        // to the screen below them on the stack.
                        if (ActivityCollector.activities.size() <= 2) {
                            mystartActivity(MainActivity.class);
                        }
                        if (LoginTwoActivity.instance != null) {
                            LoginTwoActivity.instance.finish();
                        }
                        // Finishes this screen after LoginTwoActivity, so neither login step stays
                        // on the stack.
                        finish();
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // A failed request and the no-network callback both show the same no-network
                // string.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.activities.remove(this);
    }

    private UserMode mode = null;

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The agreement box gates both login and registration; if it is unticked, the
                // click stops here with a toast.
                if (!cbXieyi.isChecked()) {
                    ToastUtils.showToast("请先阅读并同意协议", 100);
                    return;
                }
                // The checks run in order: empty phone, invalid phone, empty password. The first
                // failure shows its toast and nothing is sent.
                String username = etInputTel.getText() + "";
                String password = etInputCode.getText() + "";
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.showToast("请填写手机号码！", 100);
                } else if (!Verify.isMobileNum(username)) {
                    ToastUtils.showToast("请填写合法的手机号码！", 100);
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast("请输入密码！", 100);
                } else {
                    // The credentials go as form fields and the api-version header goes in a
                    // separate map; the reply comes back to the listener with tag
                    // POST_URL_LOGIN_PWD.
                    HashMap<String, String> mapField = new HashMap<String, String>();
                    mapField.put("account", username);
                    mapField.put("password", password);
                    HashMap<String, String> mapHeader = new HashMap<String, String>();
                    mapHeader.put("api-version", "1");
                    mode.sendPost(UserMode.POST_URL_LOGIN_PWD, Constants.SERVERIP + "app/userApi/passwordLogin.app", mapField,mapHeader);
                }
                break;
            case R.id.tvForgetPwd:
                mystartActivity(ForgetPwdActivity.class);
                break;
            case R.id.tvRegister:
                if (!cbXieyi.isChecked()) {
                    ToastUtils.showToast("请先阅读并同意协议", 100);
                    return;
                }
                mystartActivity(RegisterActivity.class);
                break;
            case R.id.imgClose:
               finish();
                break;
        }
    }

    /**
     * Builds the checkbox label from the plain prefix text, a clickable user-agreement link, a
     * joining character and a clickable privacy-agreement link, appended in that order.
     */
    private void initLabel() {
        cbXieyi.setText("请先阅读并同意");
        SpannableString spanStringXieyi = new SpannableString("《用户协议》");
        spanStringXieyi.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A transparent highlight colour stops the tapped span from showing a selection
                // background.
                cbXieyi.setHighlightColor(getResources().getColor(
                        android.R.color.transparent));
                Bundle bundle = new Bundle();
                // WebInfoActivity receives the same value as both codeKey and codeType, plus a
                // title.
                bundle.putString("codeKey", "userProtocol");
                bundle.putString("codeType", "userProtocol");
                bundle.putString("title", "用户协议");
                mystartActivity(WebInfoActivity.class, bundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Drawn green without an underline, which overrides the default link styling set
                // by super.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.green));
                // 去掉下划线
            }
        }, 0, spanStringXieyi.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cbXieyi.append(spanStringXieyi);
        cbXieyi.append(new SpannableString("和"));

        SpannableString spanStringYinsi = new SpannableString("《隐私协议》");
        spanStringYinsi.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                cbXieyi.setHighlightColor(getResources().getColor(
                        android.R.color.transparent));
                Bundle bundle = new Bundle();
                bundle.putString("codeKey", "privateProtocol");
                bundle.putString("codeType", "privateProtocol");
                bundle.putString("title", "隐私协议");
                mystartActivity(WebInfoActivity.class, bundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.green));
                // 去掉下划线
            }
        }, 0, spanStringYinsi.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cbXieyi.append(spanStringYinsi);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        cbXieyi.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
