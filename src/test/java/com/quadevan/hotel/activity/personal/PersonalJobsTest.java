package com.quadevan.hotel.activity.personal;

import static com.quadevan.hotel.AccountSteps.loggedIn;
import static com.quadevan.hotel.AccountSteps.opened;
import static com.quadevan.hotel.AccountSteps.tap;
import static com.quadevan.hotel.AccountSteps.text;
import static com.quadevan.hotel.AccountSteps.toast;
import static com.quadevan.hotel.AccountSteps.type;
import static com.quadevan.hotel.TestSupport.server;
import static com.quadevan.hotel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.quadevan.hotel.R;
import com.quadevan.hotel.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    static <T extends Activity> T screen(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** The picker dialog on screen: turns its wheel 1 to value and presses 确定. */
    static void pick(int wheel, int value) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(wheel)).setValue(value);
        tap(picker.findViewById(R.id.pickerview_submit));
    }

    @Test
    public void a3_serviceAgreement() {
        ProtocolActivity page = screen(ProtocolActivity.class);
        waitUntil(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page.webView).getLastLoadDataWithBaseURL();
        assertTrue(loaded.data.contains("服务协议"));
    }

    @Test
    public void a8_changeLoginPassword() {
        loggedIn("13800000004");
        ChangeLoginPwdActivity change = screen(ChangeLoginPwdActivity.class);
        type(change, R.id.etOldPwd, "123456");
        type(change, R.id.etPwd, "888888");
        type(change, R.id.etPwd2, "888888");
        tap(change, R.id.btn_title_right2);
        waitUntil(change::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("888888", server().userByAccount("13800000004").get("password").getAsString());
    }

    @Test
    public void a15_a16_a17_profile() {
        loggedIn("13800000001");
        SharedPreferencesUtils.setParam("nickName", "顾客小王");
        PersonalInfoActivity info = screen(PersonalInfoActivity.class);
        assertEquals("顾客小王", text(info, R.id.et_userName));

        tap(info, R.id.et_userName);
        EditUserNameActivity edit = opened(info, EditUserNameActivity.class);
        assertEquals("顾客小王", text(edit, R.id.et_input));
        type(edit, R.id.et_input, "小王2号");
        tap(edit, R.id.btn_confirm);
        waitUntil(edit::isFinishing);
        assertEquals(101, shadowOf(edit).getResultCode());
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, 101, null);
        assertEquals("小王2号", text(info, R.id.et_userName));

        tap(info, R.id.btn_sex);
        pick(R.id.pickerview_options1, 1);
        waitUntil(() -> "女".equals(text(info, R.id.tv_Sex)));
        assertEquals("0", SharedPreferencesUtils.getParam("sex", "1"));

        tap(info, R.id.btn_Birthday);
        pick(R.id.pickerview_year, 1990);
        waitUntil(() -> text(info, R.id.tv_Birthday).startsWith("1990-"));

        assertEquals("修改成功！", toast());
        assertEquals("小王2号", server().userByAccount("13800000001").get("nickname").getAsString());
        assertEquals("0", server().userByAccount("13800000001").get("sex").getAsString());
        assertEquals(text(info, R.id.tv_Birthday), server().userByAccount("13800000001").get("birthday").getAsString());
    }

    @Test
    public void a22_feedback() {
        loggedIn("13800000003");
        FeedbackActivity feedback = screen(FeedbackActivity.class);
        type(feedback, R.id.et_input, "希望多上新品");
        tap(feedback, R.id.btn_commit);
        waitUntil(feedback::isFinishing);
        assertEquals("提交成功！", toast());
        assertEquals("希望多上新品", server().rows("feedbacks").get(0).get("content").getAsString());
    }

    @Test
    public void a23_faq() {
        ProblemActivity faq = screen(ProblemActivity.class);
        ListView list = faq.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).populateItems();
        android.view.View row = list.getChildAt(0);
        android.widget.TextView answer = row.findViewById(R.id.tv_content);
        assertEquals("如何修改密码？", ((android.widget.TextView) row.findViewById(R.id.tv_question)).getText().toString());
        assertEquals(android.view.View.GONE, answer.getVisibility());
        tap(row.findViewById(R.id.tv_question));
        shadowOf(list).populateItems();
        assertEquals(android.view.View.VISIBLE, ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getVisibility());
    }
}
