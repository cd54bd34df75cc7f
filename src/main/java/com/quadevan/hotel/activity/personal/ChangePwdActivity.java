/*
 * Sets one of two secondary passwords for the stored account, chosen by the "ty" intent extra: 1
 * sends it as managePas, anything else as vipPas. The phone comes from preferences rather than
 * user input and is shown masked. Requesting a code takes two steps through the shared UserMode:
 * btn_code fetches the server timestamp (GET_TIME), the callback signs phone plus timestamp with
 * MD5 and requests the code (GET_VERIFCODE), and success starts a 60-second countdown on btnCode.
 * Submit checks the code and a password pair of six or more characters, then posts with
 * POST_URL_CHANGE_VIP_PWD; state "1" closes the screen.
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
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.utils.Verify;
import com.quadevan.hotel.R;
import com.quadevan.hotel.entity.CodeEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.UserMode;
import com.quadevan.hotel.util.AppUtils;

import java.util.HashMap;

public class ChangePwdActivity extends BaseActivity {
    BaseTitleBar titleBar;
    /**
     * A TextView rather than an EditText, because the number is only displayed.
     */
    TextView etInputTel;
    EditText et_inputCode;
    EditText etPwd;
    EditText etPwd2;
    TextView btnCode;

    private UserMode mode = null;
    private TimeCount time = null;
    /**
     * Read from the "ty" extra in initView; 0 when the extra is absent.
     */
    private int  type = 0;
    /**
     * Account from preferences, used unchanged by both the code request and the submit.
     */
    private String phone="";
    HashMap<String, String> header = new HashMap<>();

    @Override
    protected void initData() {
        // Depends on phone having already been read in initView.
        etInputTel.setText(AppUtils.hidePhone(phone));
    }

    @Override
    protected void initView() {
        setImmerseLayout(titleBar.layout_title,false);
        titleBar.setRightTxt("提交");
        titleBar.setTitleRigthColor(getResources().getColor(R.color.white));
        titleBar.setRightLayoutVisibility2(View.VISIBLE);
        type=getIntent().getIntExtra("ty",0);
        // The result is cast to String, so a stored account of another type would throw here.
        phone = (String) SharedPreferencesUtils.getParam("account", "");
        // 60,000 ms in total, ticking every 1,000 ms.
        time = new TimeCount(60 * 1000, 1000);
        mode = new UserMode(this);
    }

    @Override
    protected void addListener() {
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object data, int tag) {
               if(UserMode.GET_VERIFCODE==tag){
                   HttpResult<CodeEntity> result = (HttpResult<CodeEntity>) data;
                   // Unlike the register screen, a refused request shows no toast here; the button
                   // simply stays clickable.
                   if ("1".equals(result.getState())){
                       time.start();
                   }
               }else if(UserMode.GET_TIME==tag){
                   HttpResult<String> result = (HttpResult<String>) data;
                   if ("1".equals(result.getState())){
                       // This local hides the TimeCount field within this branch.
                       String time = result.getData();
                       // Sign the code request with the server timestamp
                       String secret = MD5Utils.MD5(phone+time+"cookManager");
                       HashMap<String, String> parmas=new HashMap<String, String>();
                       parmas.put("account", phone);
                       parmas.put("secret", secret);
                       // Asks for a different message type from the register screen's.
                       parmas.put("msgType","loginRegister");
                       HashMap<String, String> header = new HashMap<>();
                       header.put("api-version", "1");
                       mode.sendGet(UserMode.GET_VERIFCODE, Constants.SERVERIP + "app/userApi/getMsgCode.app",parmas,header);
                   }
               }else if(UserMode.POST_URL_CHANGE_VIP_PWD==tag){
                   // The message is shown in every case; only state "1" closes the screen.
                   HttpResult<Object> result = (HttpResult<Object>) data;
                   ToastUtils.showToast(result.getMsg(), 0);
                   if (result.getState().equals("1")) {
                       finish();
                   }
               }
            }
            @Override
            public void onError(Exception e, int tag) {
                // Restores the button so the user can ask for a code again after a failure.
                if (time != null) time.onFinish();
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                if (time != null) time.onFinish();
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

        });
    }
    public void  myClick(View v){
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_title_right2:
                // Checks run in order and stop at the first failure: empty code, empty password,
                // empty confirmation, short password, short confirmation, mismatch.
                String code = et_inputCode.getText().toString().trim();
                String pwd = etPwd.getText().toString().trim();
                String pwd2 = etPwd2.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast("请输入验证码",0);
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToast("请输入新密码",0);
                    return;
                }
                if (TextUtils.isEmpty(pwd2)) {
                    ToastUtils.showToast("请输入确认密码",0);
                    return;
                }
                // Only length is enforced: "12345" (5 characters) is rejected, while "1234567" (7)
                // passes.
                if (pwd.length() <6) {
                    ToastUtils.showToast("密码只能是6位纯数字",0);
                    return;
                }
                // Checked before equality, so a short confirmation gets the length message rather
                // than the mismatch one.
                if (pwd2.length() <6) {
                    ToastUtils.showToast("密码只能是6位纯数字",0);
                    return;
                }
                if (!pwd.equals(pwd2)) {
                    ToastUtils.showToast("两次输入密码不一致",0);
                    return;
                }
                HashMap<String, String> parmas=new HashMap<String, String>();
                // type 1 selects managePas; 0 or any other value selects vipPas.
                if (type==1){
                    parmas.put("managePas", pwd);
                }else {
                    parmas.put("vipPas", pwd);
                }
                parmas.put("account", phone);
                parmas.put("msgCode", code);
                header.put("api-version", "1");
                mode.sendPost(UserMode.POST_URL_CHANGE_VIP_PWD, Constants.SERVERIP + "app/userApi/auth/updateVipPas.app",parmas,header );
                break;
            case R.id.btn_code: {
                // phone is never typed on this screen, so an empty or malformed stored account
                // blocks the code request.
                if(TextUtils.isEmpty(phone)){
                    ToastUtils.showToast("请填写手机号码！",100);
                    return;
                }else if(!Verify.isMobileNum(phone)){
                    ToastUtils.showToast("请填写合法的手机号码！",100);
                    return;
                }
                // Reuses the parmas variable declared in the submit case, which shares the switch
                // body's scope.
                parmas=new HashMap<String, String>();
                parmas.put("phone", phone);
                header.put("api-version", "1");
                mode.sendGet(UserMode.GET_TIME, Constants.SERVERIP + "app/userApi/getCurSysTimestamp.app",parmas, header);
                break;
            }
        }
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_change_pwd;
    }
    /**
     * Locks btnCode and shows the remaining seconds on each tick, unlocking it when finished.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            btnCode.setText("重新获取验证码");
            btnCode.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            btnCode.setClickable(false);
            // Integer division drops the remainder, e.g. 9,400 ms left shows 9 followed by the
            // suffix.
            btnCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
