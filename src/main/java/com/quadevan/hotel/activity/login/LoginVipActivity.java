/*
 * Takes a password of six or more characters from PasswdInputView and posts it as a member login
 * or, when the type extra is 1, as a member-manager login, each to its own endpoint under the one
 * request type. Either finished input or the keyboard's done action sends it. A successful reply
 * sets the first-login flag for that role and opens the matching home screen before finishing;
 * other replies show the server message or the no-network text. The change-password link passes
 * type on as "ty".
 */
package com.quadevan.hotel.activity.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.personal.ChangePwdActivity;
import com.quadevan.hotel.activity.personal.vip.VipHomeActivity;
import com.quadevan.hotel.activity.personal.vipmanager.VipManagerActivity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.UserMode;
import com.quadevan.hotel.view.PasswdInputView;

import java.util.HashMap;

public class LoginVipActivity extends BaseActivity {

    BaseTitleBar titleBar;
    PasswdInputView passwd;

    /**
     * Read in initData; 1 selects the manager login, any other value the member login.
     */
    private int type =0;
    private UserMode mode = null;
    @Override
    protected int findViewByLayout() {

        Constants.activities.add(this);
        return R.layout.activity_login_vip;
    }

    @Override
    protected void initView() {
        //软键盘自动弹出
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void initData() {
        setImmerseLayout(titleBar.layout_title, false);
        // Defaults to 0 when the intent has no "type" extra.
        type =getIntent().getIntExtra("type",0);
        LogUtil.e("vip","====登录类型==="+type);
        mode = new UserMode(this);
        passwd.setComparePassword(new PasswdInputView.onPasswordListener() {
            @Override
            public void inputFinished(String inputPsd) {
                // Shorter input is ignored with no message here, unlike the done action below,
                // which warns.
                if (inputPsd.length() >= 6) {
                    if (type==1){
                        loginVipManager(inputPsd.trim());
                    }else {
                        login(inputPsd.trim());
                    }
                }
            }
            @Override
            public void onDifference(String oldPsd, String newPsd) {

            }

            @Override
            public void onEqual(String psd) {

            }
        });
        passwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        // After sending, returning false leaves the action to the editor's own
                        // handling; a short input shows a toast, and it and any other action id
                        // are consumed by returning true.
                        if (v.getText().toString().length() >= 6) {
                            if (type==1){
                                loginVipManager(v.getText().toString().trim());
                            }else {
                                login(v.getText().toString().trim());
                            }
                            return false;
                        } else {
                            ToastUtils.showToast("请填写6位数密码", 0);
                        }
                        break;

                }
                return true;
            }
        });
    }

    @Override
    protected void addListener() {
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int requestType) {
                // 会员登录 14
                if (UserMode.POST_URL_LOGIN_VIP== requestType){
                    HttpResult result =(HttpResult) o;
                    if("1".equals(result.getState())){
                        if (type==1){
                            SharedPreferencesUtils.setParam("firstLoginVipManager",true);
                        }else {
                            SharedPreferencesUtils.setParam("firstLoginVip",true);
                        }
                        if (type==1){
                            mystartActivity(VipManagerActivity.class);
                        }else {
                            mystartActivity(VipHomeActivity.class);
                        }
                        // Finishing removes this login screen from the stack behind the opened
                        // home screen.
                        finish();
                    }else{
                        ToastUtils.showToast(result.getMsg(),100);
                    }

                }
            }

            @Override
            public void onError(Exception error, int requestType) {

                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {

                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    /**
     * 普通会员登录
     */
    private void login(String psd){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("vipPas", psd);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("api-version","1");
        mode.sendPost(UserMode.POST_URL_LOGIN_VIP, Constants.SERVERIP + "app/userApi/auth/vipUserLogin.app", params,headers);
    }

    /**
     * 会员管理员登录
     */
    private void loginVipManager(String psd){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("managePas", psd);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("api-version","1");
        mode.sendPost(UserMode.POST_URL_LOGIN_VIP, Constants.SERVERIP + "app/userApi/auth/vipManageLogin.app", params,headers);
    }
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.tvChangePwd:
                bundle = new Bundle();
                // ChangePwdActivity gets the login type under the key "ty".
                bundle.putInt("ty",type);
                mystartActivity(ChangePwdActivity.class,bundle);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.activities.remove(this);
    }
}
