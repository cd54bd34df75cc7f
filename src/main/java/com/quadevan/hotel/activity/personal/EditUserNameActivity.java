/*
 * Lets the user change a nickname and send it to the server. initData prefills the input from the
 * "name" intent extra and puts the cursor at the end. myClick posts the stored "infoId" and the
 * new nickname through PersonalMode. The listener registered in addListener handles the reply. On
 * state "1" it saves the nickname under "nickName", sets result code 101 and goes back. mode is
 * created in initView, so it must exist before addListener and any click use it.
 */
package com.quadevan.hotel.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.hotel.R;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.PersonalMode;

import java.util.HashMap;

public class EditUserNameActivity extends BaseActivity {

    EditText etInput;
    Button btnConfirm;
    BaseTitleBar baseTitle;

    private PersonalMode mode;

    @Override
    protected void initView() {
        setImmerseLayout(baseTitle.layout_title, false);
        mode = new PersonalMode(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras, or this line fails. A missing "name" key falls back to "".
        String name = bundle.getString("name", "");
        etInput.setText(name);
        if (!TextUtils.isEmpty(name)) {
            // Moves the cursor after the last character, e.g. "Tom" puts it at position 3.
            etInput.setSelection(name.length());
        }
    }

    @Override
    protected void addListener() {
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object result, int tag) {
                // Replies with any other tag are ignored.
                if (PersonalMode.DO_UPDATA_INFO == tag) {
                    HttpResult httpResult = (HttpResult) result;
                    // Success is the literal state string "1". Any other state shows the server's
                    // message instead.
                    if ("1".equals(httpResult.getState())) {
                        // Saves the field's text as it is when the reply arrives.
                        SharedPreferencesUtils.setParam("nickName", etInput.getText().toString());
                        ToastUtils.showToast("修改成功！", 100);
                        // Sets result code 101 before leaving, so the launching screen receives
                        // it.
                        setResult(101);
                        onBackPressed();
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Request errors and the no-network callback both show the same nonet string.
                ToastUtils.showToast(EditUserNameActivity.this.getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(EditUserNameActivity.this.getResources().getString(R.string.nonet), 100);
            }
        });
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_personal_username;
    }


    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Prepending "" turns the Editable into a String. Only empty text is rejected, so
                // text made only of spaces is still sent.
                String name = "" + etInput.getText();
                if (!TextUtils.isEmpty(name)) {
                    // The user id comes from preferences key "infoId". It defaults to "" when
                    // unset.
                    String id = (String) SharedPreferencesUtils.getParam("infoId", "");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", id);
                    params.put("nickname", name);

                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("api-version", "1");
                    mode.sendPost(PersonalMode.DO_UPDATA_INFO, Constants.SERVERIP + "app/userInfoApi/auth/updateUserInfo.app", params, headers);
                } else {
                    ToastUtils.showToast("请输入用户名!", 100);
                }
                break;
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }
}
