/*
 * Changes the logged-in user's password from an old password and a new one typed twice. initView
 * sets up the title bar and creates the UserMode, addListener registers a single callback on it,
 * and the submit click checks the new pair, then posts oldPassword and password with tag 13. State
 * "1" closes the screen; any other state leaves it open with the server's message.
 */
package com.quadevan.hotel.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.hotel.R;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.UserMode;

import java.util.HashMap;

public class ChangeLoginPwdActivity extends BaseActivity {
    BaseTitleBar titleBar;
    EditText etOldPwd;
    EditText etPwd;
    EditText etPwd2;

    /**
     * Created in initView and must exist before addListener sets its callback.
     */
    private UserMode mode = null;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setImmerseLayout(titleBar.layout_title,false);
        titleBar.setRightTxt("提交");
        titleBar.setTitleRigthColor(getResources().getColor(R.color.white));
        titleBar.setRightLayoutVisibility2(View.VISIBLE);
        mode = new UserMode(this);
    }

    @Override
    protected void addListener() {
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object data, int type) {
                // Tag 13 matches the sendPost in myClick; other tags are ignored.
                if(13==type){
                    HttpResult<Object> result = (HttpResult<Object>) data;
                    ToastUtils.showToast(result.getMsg(), 0);
                    if (result.getState().equals("1")) {
                        finish();
                    }
                }
            }
            @Override
            public void onError(Exception e, int type) {
                // Every request failure shows the same no-network text; there is no countdown on
                // this screen to reset.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

        });
    }
    /**
     * Dispatches on view id: the left title button goes back, the right one submits.
     */
    public void  myClick(View v){
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_title_right2:
                String pwd = etPwd.getText().toString().trim();
                String pwd2 = etPwd2.getText().toString().trim();
                // The new password and its confirmation must be non-empty and equal; the old
                // password is not checked here and is sent trimmed as typed, even when empty.
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToast("请输入新密码",0);
                    return;
                }
                if (TextUtils.isEmpty(pwd2)) {
                    ToastUtils.showToast("请输入确认密码",0);
                    return;
                }
                if (!pwd.equals(pwd2)) {
                    ToastUtils.showToast("两次输入密码不一致",0);
                    return;
                }
                HashMap<String, String> parmas=new HashMap<String, String>();
                parmas.put("oldPassword", etOldPwd.getText().toString().trim());
                // pwd2 equals pwd by this point, so either holds the same value.
                parmas.put("password", pwd2);
                // Passes null for the header map, while the other screens send an api-version
                // header.
                mode.sendPost(13, Constants.SERVERIP + "app/userApi/auth/updatePassword.app",parmas, null);
                break;
        }
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_change_login_pwd;
    }
}
