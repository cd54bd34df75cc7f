/*
 * Drives phone-number login by SMS code. A tap on the code button first asks the server for its
 * timestamp, and the GET_TIME reply then sends the code request signed with an MD5 of number,
 * timestamp and a fixed suffix. A successful code reply starts the TimeCount countdown that locks
 * the button. Login posts number and code; on success the account, token, id and ship flag go to
 * shared preferences, the push alias is set, the refresh listener is told, any offline notice is
 * closed and the screen finishes. Every request goes through the one UserMode, whose listener
 * routes replies by request type, and the type extra decides what close and back do.
 */
package com.quadevan.hotel.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.ActivityCollector;
import com.common.myapplibrary.utils.MD5Utils;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.utils.Verify;
import com.quadevan.hotel.MyApplication;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.MainActivity;
import com.quadevan.hotel.activity.WebInfoActivity;
import com.quadevan.hotel.entity.UserEntity;
import com.quadevan.hotel.info.Action;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.UserMode;

import java.util.HashMap;

public class LoginTwoActivity extends BaseActivity {


   // 标题栏
    BaseTitleBar titleBar;

    //手机号码
    EditText etInputTel;

    // 获取验证码
    TextView btnCode;

    //输入验证码
    EditText etInputCode;

    // 登录
    Button btnLogin;

    //关闭按钮
    ImageView imgClose;

    //复选框
    CheckBox cbXieyi;

    /**
     * Static handle to this screen, set in initView and cleared in onDestroy; it is null before
     * the first and after the second.
     */
    public static LoginTwoActivity instance;


    /**
     * addListener calls setBackDataLisener on this, so initData must create it before addListener
     * runs.
     */
    private UserMode mode= null;
    private  TimeCount time = null;
    /**
     * Number captured on the last code or login tap; the GET_TIME reply reads it later, so a
     * different number typed and tapped in between is the one that gets signed.
     */
    private String tel="";

    /**
     * 1 makes close and back open MainActivity; any other value, including the default 0 when no
     * extra is passed, just finishes.
     */
    private  int type =0;
    @Override
    protected int findViewByLayout() {

        // Added to the shared activity list while the layout is chosen; onDestroy removes it
        // again.
        Constants.activities.add(this);
        return R.layout.activity_login_two;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.activities.remove(this);
        instance=null;
    }

    @Override
    protected void initView() {
        instance=this;

        // getExtras is null when the intent carries no extras, and then type stays 0.
        if(getIntent().getExtras()!=null){
            type = getIntent().getExtras().getInt("type",0);
        }
    }

    @Override
    protected void initData() {

        titleBar.setLeftLayoutVisibility(View.INVISIBLE);
        setImmerseLayout(titleBar.layout_title,true);

        mode= new UserMode(this);
        // Resumes a countdown begun less than 60000 ms ago, rounding the elapsed time down to
        // whole seconds: started 12700 ms ago gives elapsed 12 then 12000, so with a length of
        // 60000 the new timer runs 48000 ms.
        if(System.currentTimeMillis()-MyApplication.codeTimerStart<60000){
            long elapsed =(System.currentTimeMillis()-MyApplication.codeTimerStart)/1000;
            elapsed =elapsed*1000;
            time  = new TimeCount(MyApplication.codeTimerLength - elapsed, 1000);
            time.start();
        }else{
            // This timer is built but not started; it starts only when the server confirms a code
            // was sent.
            time = new TimeCount(60000,1000);
        }
        initLabel();
        // Swipe-back is turned off, so the screen leaves only through the close button, the back
        // key or a finished login.
        setSwipeBackEnable(false);
    }

    @Override
    protected void addListener() {

        //设置监听
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int requestType) {

                //发送验证码
                if(UserMode.GET_TIME==requestType){
                    HttpResult result =(HttpResult) o;

                    // State "1" means success; any other state on the timestamp reply is dropped
                    // without a message.
                    if("1".equals(result.getState())){
                        String time = (String) result.getData();


                        // Number, server timestamp and a fixed suffix are joined in that order and
                        // hashed with MD5; the timestamp comes from the server reply, not the
                        // device clock.
                        String str = tel+time+"cookManager";
                        String secret = MD5Utils.MD5(str);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("account", tel);
                        params.put("secret",secret);
                        params.put("msgType","login");
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("api-version","1");
                        mode.sendGet(UserMode.GET_VERIFCODE, Constants.SERVERIP + "app/userApi/getMsgCode.app", params,headers);
                    }
                }else if(UserMode.GET_VERIFCODE==requestType){
                    HttpResult result =(HttpResult) o;

                    if("1".equals(result.getState())){
                        // Starts the countdown built in initData only after the server confirms
                        // the code request; a failure shows the server message and leaves the
                        // button usable.
                        time.start();
                    }else{
                        ToastUtils.showToast(result.getMsg(),0);
                    }
                }

                // 登录
                else if (UserMode.POST_URL_LOGIN == requestType) {
                    HttpResult result =(HttpResult) o;

                    if("1".equals(result.getState())){

                        UserEntity userEntity =(UserEntity) result.getData();
                        UserEntity.UserBean user = userEntity.getUser();

                        // These four values are stored before the push alias, the refresh call and
                        // the navigation below.
                        SharedPreferencesUtils.setParam("account", user.getAccount());
                        SharedPreferencesUtils.setParam("u_token", user.getToken());
                        SharedPreferencesUtils.setParam("id", user.getUserId());
                        SharedPreferencesUtils.setParam("isShip",user.getIsShip());
                        // Sets the push alias to the user id under sequence 1001; OfflineActivity
                        // deletes it under the same sequence.
                        JPushInterface.setAlias(LoginTwoActivity.this, 1001, user.getUserId());

                        // The refresh listener may be unset, so it is checked for null before the
                        // "login" refresh call.
                        if(Action.listenner !=null)
                        Action.listenner.refresh("login");

                        // 关闭离线提示页
                        if (OfflineActivity.instance != null) {

                            OfflineActivity.instance.finish();
                        }
                        // With at most one activity in the collector, nothing would remain after
                        // finish, so MainActivity is opened first; otherwise finishing uncovers
                        // the screen below.
                        if (ActivityCollector.activities.size() <=1) {
                            mystartActivity(MainActivity.class);
                        }
                       finish();

                    }else{
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }



            }

            @Override
            public void onError(Exception error, int requestType) {

                // Both an error and a missing network show the same no-network text, whatever the
                // request type.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {

                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }


    // 所有控件均由此处理点击事件
    public void myClick(View v) {
        switch (v.getId()) {
            // 获取验证码
            case R.id.btn_code:

                // The agreement box must be ticked before a code is requested.
                if(!cbXieyi.isChecked()){
                    ToastUtils.showToast("请先阅读并同意协议", 100);return;
                }

                // Appending "" turns the Editable into a String; empty text fails isEmpty before
                // the mobile-number check runs.
                tel =etInputTel.getText()+"";
                if(TextUtils.isEmpty(tel)){
                    ToastUtils.showToast("请填写手机号码！", 100);return;
                }else if(!Verify.isMobileNum(tel)){
                    ToastUtils.showToast("请填写合法的手机号码！", 100);return;
                }else{

                    // 获取服务器时间
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("phone", tel);
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("api-version","1");
                    // Only the timestamp is asked for here; the code request itself is sent from
                    // the GET_TIME reply.
                    mode.sendGet(UserMode.GET_TIME, Constants.SERVERIP + "app/userApi/getCurSysTimestamp.app", params,headers);
                }
                break;
            //登录
            case R.id.btn_login:
                if(!cbXieyi.isChecked()){
                    ToastUtils.showToast("请先阅读并同意协议", 100);return;
                }
                tel =etInputTel.getText()+"";
                String code =etInputCode.getText()+"";
                if(TextUtils.isEmpty(tel)){
                    ToastUtils.showToast("请填写手机号码！", 100);return;
                }else if(!Verify.isMobileNum(tel)){
                    ToastUtils.showToast("请填写合法的手机号码！", 100);return;
                }if(TextUtils.isEmpty( code)){
                    ToastUtils.showToast("请输入验证码！", 100);return;
                }else{
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("account", tel);
                    params.put("msgCode",code);
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("api-version","1");
                    mode.sendPost(UserMode.POST_URL_LOGIN, Constants.SERVERIP + "app/userApi/loginRegister.app", params,headers);
                }
                break;
            case R.id.tvRegister:
                if(!cbXieyi.isChecked()){
                    ToastUtils.showToast("请先阅读并同意协议", 100);return;
                }
                // Register also needs the ticked agreement box, while the password-login link
                // below does not.
                mystartActivity(RegisterActivity.class);

                break;
            case R.id.tvLoginPwd:
                mystartActivity(LoginPwdActivity.class);

                break;
            case R.id.imgClose:
                 // With type 1 MainActivity is opened but this screen stays in the stack;
                 // otherwise it just finishes.
                 if(type==1){
                     startActivity(new Intent(this, MainActivity.class));
                 }else{
                     finish();
                 }
                break;

            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back follows type like the close button, but it finishes in both cases and returns
        // without calling super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if(type==1){
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }else{
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 倒计时 **/
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发

            btnCode.setText("重新获取验证码");
            btnCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

            btnCode.setClickable(false);
            btnCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    // 拼接特殊字符
    private void initLabel() {

        cbXieyi.setText("请先阅读并同意");
        SpannableString serviceProtocol = new SpannableString("《用户协议》");
        serviceProtocol.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A transparent highlight colour hides the press highlight on the tapped link.
                cbXieyi.setHighlightColor(getResources().getColor(
                        android.R.color.transparent));
                Bundle bundle = new Bundle();
                bundle.putString("codeKey", "userProtocol");
                bundle.putString("codeType", "userProtocol");
                bundle.putString("title", "用户协议");
                mystartActivity(WebInfoActivity.class,bundle);


            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.green));
            }

        }, 0, serviceProtocol.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置超链接显示和添加事件
        cbXieyi.append(serviceProtocol); // 追加超链接

        // 添加默认文字
        SpannableString text = new SpannableString("和");
        cbXieyi.append(text);

        SpannableString memberProtocol = new SpannableString("《隐私协议》");
        memberProtocol.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                cbXieyi.setHighlightColor(getResources().getColor(
                        android.R.color.transparent));

                Bundle bundle = new Bundle();
                bundle.putString("codeKey", "privateProtocol");
                bundle.putString("codeType", "privateProtocol");
                bundle.putString("title", "隐私协议");
                mystartActivity(WebInfoActivity.class,bundle);


            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.green));
            }

        }, 0, memberProtocol.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置超链接显示和添加事件
        cbXieyi.append(memberProtocol); // 追加超链接

        // Without LinkMovementMethod the ClickableSpans in the checkbox text would not receive
        // taps.
        cbXieyi.setMovementMethod(LinkMovementMethod.getInstance()); // 使超链接可点击
    }


}
