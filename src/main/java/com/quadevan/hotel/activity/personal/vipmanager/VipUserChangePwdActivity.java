/*
 * Sets a new password for the user whose id arrives in the launching Intent under "id". The title
 * bar submit button reads both password fields, checks them, and posts userId and password with
 * request code VIP_USER_CHANGE_PWD. The listener set in addListener handles the reply and, on
 * success, posts MessageEvent(4) and closes the screen. The title bar's back button reaches
 * onBackPressed through onClick.
 */
package com.quadevan.hotel.activity.personal.vipmanager;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.hotel.R;
import com.quadevan.hotel.bean.MessageEvent;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.VipModel;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * VIP用户修改密码
 */
public class VipUserChangePwdActivity extends BaseActivity {


    BaseTitleBar titleBar;
    EditText editPwd;
    EditText editPwd2;

    private VipModel vipModel;

    /**
     * Sent as userId. initView replaces it with the Intent extra, which is null when the launcher
     * supplied none.
     */
    private String id="";

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_vip_user_change_pwd;
    }

    @Override
    protected void initView() {
        setImmerseLayout(titleBar.layout_title,false);
        titleBar.setRightTxt("提交");
        titleBar.setTitleRigthColor(getResources().getColor(R.color.white));
        titleBar.setRightLayoutVisibility2(View.VISIBLE);
        id=getIntent().getStringExtra("id");

        vipModel=new VipModel(this);


        // Checks run in this order: new password present, at least six characters, confirmation
        // present, both equal. The first failure shows a toast and returns. Example: "12345" stops
        // at the length check, while "123456" with "123457" stops at the equality check.
        titleBar.setRightLayoutClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both inputs are trimmed, so surrounding spaces neither count toward the length
                // nor break the match.
                String pwd1 = editPwd.getText().toString().trim();
                String pwd2 = editPwd2.getText().toString().trim();

                if (TextUtils.isEmpty(pwd1)) {
                    ToastUtils.showToast("请输入新密码", Toast.LENGTH_SHORT);
                    return;
                }
                if (pwd1.length() < 6) {
                    ToastUtils.showToast("密码只能是6位纯数字", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(pwd2)) {
                    ToastUtils.showToast("请输入确认密码", Toast.LENGTH_SHORT);
                    return;
                }

                if (TextUtils.isEmpty(pwd2)) {
                    ToastUtils.showToast("密码只能是6位纯数字", Toast.LENGTH_SHORT);
                    return;
                }
                if (!pwd1.equals(pwd2)) {
                    ToastUtils.showToast("两次密码输入不一致", Toast.LENGTH_SHORT);
                    return;
                }

                // At this point the trimmed first field equals the confirmation, so either could
                // be sent.
                Map<String, String> mapPost = new HashMap<>();
                mapPost.put("userId", id);
                mapPost.put("password", pwd1);

                vipModel.sendPost(VipModel.VIP_USER_CHANGE_PWD, Constants.SERVERIP + "auth/vipAreaJoin/updateVipPas.app", mapPost, null);


            }
        });



    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {
        // Only VIP_USER_CHANGE_PWD replies are handled; state "1" means success, and any other
        // state shows the server's message.
        vipModel.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int outInt) {
                if(VipModel.VIP_USER_CHANGE_PWD==outInt){

                    HttpResult<Object> httpResult = (HttpResult<Object>) o;
                    if ("1".equals(httpResult.getState())){
                        // Posted before finish so subscribers to MessageEvent hear of the change
                        // while this screen closes.
                        EventBus.getDefault().post(new MessageEvent(4));
                        ToastUtils.showToast("修改成功", Toast.LENGTH_SHORT);
                        finish();
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int outInt) {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }

}
