/*
 * Collects free-text feedback and posts it to the server. initView creates the PersonalMode.
 * addListener registers the reply handler on it. myClick validates the text and sends it under tag
 * DO_ADD_FEEDBACK. On state "1" the screen shows a success toast and goes back. Otherwise it shows
 * the server's message.
 */
package com.quadevan.hotel.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.hotel.R;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.PersonalMode;

import java.util.HashMap;

public class FeedbackActivity extends BaseActivity {


    EditText etInput;
    Button btnCommit;
    BaseTitleBar baseTitle;
    /**
     * Created in initView. Both addListener and the commit click depend on it existing.
     */
    PersonalMode mode;

    @Override
    protected void initView() {
        mode = new PersonalMode(this);
    }

    @Override
    protected void initData() {
        setImmerseLayout(baseTitle.layout_title, false);
    }

    @Override
    protected void addListener() {
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object result, int tag) {
                // Only the feedback tag is handled. Other tags pass silently.
                if (PersonalMode.DO_ADD_FEEDBACK == tag) {
                    HttpResult httpResult = (HttpResult) result;
                    // Success is the string "1". Any other state shows the server's message.
                    if ("1".equals(httpResult.getState())) {
                        ToastUtils.showToast("提交成功！", 100);
                        onBackPressed();
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Errors and the no-network callback share the nonet toast.
                ToastUtils.showToast(FeedbackActivity.this.getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(FeedbackActivity.this.getResources().getString(R.string.nonet), 100);
            }
        });
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_personal_feedback;
    }


    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Prepending "" converts the Editable to a String. Only empty text is blocked.
                String content = "" + etInput.getText();
                if (!TextUtils.isEmpty(content)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("content", content);

                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("api-version", "1");
                    // The only body field is "content". The header map carries api-version "1".
                    mode.sendPost(PersonalMode.DO_ADD_FEEDBACK, Constants.SERVERIP + "auth/feedback/saveFeedback.app", params, headers);
                } else {
                    ToastUtils.showToast("请填写反馈内容！", 100);
                }
                break;
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }
}
