/*
 * Resets a forgotten password using an SMS code. Getting a code takes two requests. First,
 * btn_code checks the phone and asks for the server timestamp (GET_TIME). Then the GET_TIME reply
 * builds an MD5 secret from the phone, that timestamp and a fixed string, and requests the code
 * (GET_VERIFCODE). A successful code request starts the 60-second countdown on btnCode. The title
 * bar's right button checks the code and both passwords, then posts under tag 13. State "1" closes
 * the screen. phone is shared between the click handler and the GET_TIME reply, so the secret uses
 * the number read last.
 */
package com.quadevan.hotel.activity.personal;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.MD5Utils;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.utils.Verify;
import com.quadevan.hotel.R;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.UserMode;

import java.util.HashMap;

public class ForgetPwdActivity extends BaseActivity {
    TextView btnCode;
    EditText etInputTel, et_inputCode;
    EditText etPwd, etPwd2;
    BaseTitleBar titleBar;

    private UserMode mode = null;
    /**
     * Countdown for the code button, created in initView with 60000 ms total and 1000 ms steps.
     */
    private TimeCount time = null;
    private int type = 0;
    /**
     * Last phone number read by either click branch. The GET_TIME reply reads it to build the
     * request.
     */
    private String phone = "";
    /**
     * Header map reused by the timestamp and reset requests. Each click puts the same api-version
     * value again.
     */
    HashMap<String, String> header = new HashMap<String, String>();

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView() {
        setImmerseLayout(titleBar.layout_title, false);
        // Turns the title bar's right button into the "提交" submit action. Its clicks arrive in
        // myClick as btn_title_right2.
        titleBar.setRightTxt("提交");
        titleBar.setTitleRigthColor(getResources().getColor(R.color.white));
        titleBar.setRightLayoutVisibility2(View.VISIBLE);


        time = new TimeCount(60000, 1000);
        mode = new UserMode(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void addListener() {
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object result, int tag) {
                if (UserMode.GET_VERIFCODE == tag) {
                    HttpResult httpResult = (HttpResult) result;
                    if ("1".equals(httpResult.getState())) {
                        // The countdown starts only after the server confirms the code request.
                        time.start();
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 100);
                    }
                } else if (UserMode.GET_TIME == tag) {
                    HttpResult httpResult = (HttpResult) result;
                    if ("1".equals(httpResult.getState())) {
                        String timestamp = (String) httpResult.getData();
                        // The secret is phone + timestamp + a fixed suffix, then hashed with
                        // MD5Utils.MD5. For example, phone 13800000000 with timestamp T hashes
                        // "13800000000" + T + the suffix.
                        String secret = phone + timestamp + "cookManager";
                        secret = MD5Utils.MD5(secret);

                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("account", phone);
                        params.put("secret", secret);
                        params.put("msgType", "pwd");

                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("api-version", "1");
                        // The second step of code retrieval. It runs only after a successful
                        // timestamp reply.
                        mode.sendGet(UserMode.GET_VERIFCODE, Constants.SERVERIP + "app/userApi/getMsgCode.app", params, headers);
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 100);
                    }
                } else if (13 == tag) {
                    HttpResult httpResult = (HttpResult) result;
                    ToastUtils.showToast(httpResult.getMsg(), 0);
                    if (httpResult.getState().equals("1")) {
                        finish();
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Calls the timer's own onFinish. This makes btnCode clickable again with the
                // retry text, so the user can request a code again after a failure.
                if (time != null) {
                    time.onFinish();
                }
                ToastUtils.showToast(ForgetPwdActivity.this.getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                if (time != null) {
                    time.onFinish();
                }
                ToastUtils.showToast(ForgetPwdActivity.this.getResources().getString(R.string.nonet), 100);
            }
        });
    }

    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right2:
                // phone is read again here, but this branch does not check its format.
                phone = etInputTel.getText().toString().trim();
                String code = et_inputCode.getText().toString().trim();
                String pwd = etPwd.getText().toString().trim();
                String pwd2 = etPwd2.getText().toString().trim();

                // Checks run in order: code, new password, confirm password, then whether they
                // match. The first failure shows its toast and stops.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast("请输入验证码", 0);
                    return;
                }

                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToast("请输入新密码", 0);
                    return;
                }

                if (TextUtils.isEmpty(pwd2)) {
                    ToastUtils.showToast("请输入确认密码", 0);
                    return;
                }

                if (!pwd.equals(pwd2)) {
                    ToastUtils.showToast("两次输入密码不一致", 0);
                    return;
                }

                HashMap<String, String> fields = new HashMap<String, String>();
                fields.put("account", phone);
                fields.put("msgCode", code);
                // pwd2 equals pwd after the check above. Both are trimmed, so leading and trailing
                // spaces are dropped.
                fields.put("password", pwd2);

                this.header.put("api-version", "1");
                mode.sendPost(13, Constants.SERVERIP + "app/userApi/forgetPassword.app", fields, this.header);
                break;

            case R.id.btn_code:
                phone = etInputTel.getText().toString().trim();
                // An empty number is rejected first. A non-empty number is then checked with
                // Verify.isMobileNum.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请填写手机号码！", 100);
                } else if (!Verify.isMobileNum(phone)) {
                    ToastUtils.showToast("请填写合法的手机号码！", 100);
                } else {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("phone", phone);

                    this.header.put("api-version", "1");
                    // The first step of getting a code: fetch the server timestamp used in the
                    // secret.
                    mode.sendGet(UserMode.GET_TIME, Constants.SERVERIP + "app/userApi/getCurSysTimestamp.app", params, this.header);
                }
                break;
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }

    //定义一个倒计时的内部类
    class TimeCount extends CountDownTimer {
        /**
         * Total duration and tick interval in milliseconds. Here that is 60000 and 1000.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btnCode.setText("重新获取验证码");
            btnCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Each tick keeps the button disabled and shows whole seconds left, e.g. 45300 ms
            // shows "45秒".
            btnCode.setClickable(false);
            btnCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
