/*
 * Walks each account form through its checks in the order the screen applies them. Every step
 * fills in exactly the field the last message asked for, so the expected toasts also pin down that
 * order. Local checks are expected at once after the tap, and server refusals only once the
 * asynchronous answer arrives. ShadowToast is reset before every tap so that an earlier toast
 * cannot satisfy the next check, and toast texts are compared exactly, punctuation included.
 */
package com.quadevan.hotel.activity.login;

import static com.quadevan.hotel.AccountSteps.loggedIn;
import static com.quadevan.hotel.AccountSteps.opened;
import static com.quadevan.hotel.AccountSteps.tap;
import static com.quadevan.hotel.AccountSteps.toast;
import static com.quadevan.hotel.AccountSteps.type;
import static com.quadevan.hotel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.quadevan.hotel.AccountSteps;
import com.quadevan.hotel.R;
import com.quadevan.hotel.TestSupport;
import com.quadevan.hotel.activity.personal.ChangeLoginPwdActivity;
import com.quadevan.hotel.activity.personal.EditUserNameActivity;
import com.quadevan.hotel.activity.personal.FeedbackActivity;
import com.quadevan.hotel.activity.personal.ForgetPwdActivity;
import com.quadevan.hotel.activity.personal.SettingActivity;
import com.quadevan.hotel.activity.personal.address.AppendAddressActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The input checks of the account screens, each with its message, and the server's refusals they show. */
@RunWith(RobolectricTestRunner.class)
public class AccountChecksTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    @Before
    public void newRun() throws ReflectiveOperationException {
        AccountSteps.newRun();
    }

    /**
     * Creates, starts and resumes the screen with no intent extras.
     */
    private static <T extends Activity> T screen(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Taps the button and expects this toast at once (a local check). */
    private static void says(Activity a, int button, String message) {
        ShadowToast.reset();
        tap(a, button);
        // Compared right after the tap, so a check that needs the server would still show no toast
        // at this point and fail.
        assertEquals(message, toast());
    }

    /** Taps the button and expects this toast once the server has answered. */
    private static void serverSays(Activity a, int button, String message) {
        ShadowToast.reset();
        tap(a, button);
        // Polls with waitUntil because the server's answer is delivered later on the main looper.
        // It fails after 10 s if the toast never matches.
        waitUntil(() -> message.equals(toast()));
    }

    @Test
    public void codeLogin() {
        LoginTwoActivity login = screen(LoginTwoActivity.class);
        // With the agreement box unchecked, all three actions are refused with the same toast
        // before any phone check runs.
        says(login, R.id.btn_code, "请先阅读并同意协议");
        says(login, R.id.btn_login, "请先阅读并同意协议");
        says(login, R.id.tvRegister, "请先阅读并同意协议");
        ((CheckBox) login.findViewById(R.id.cbXieyi)).setChecked(true);
        says(login, R.id.btn_code, "请填写手机号码！");
        // Seven digits: present but not a valid number, so both the code button and the login
        // button stop at the format check.
        type(login, R.id.et_inputTel, "1380000");
        says(login, R.id.btn_code, "请填写合法的手机号码！");
        says(login, R.id.btn_login, "请填写合法的手机号码！");
        type(login, R.id.et_inputTel, "13800000001");
        says(login, R.id.btn_login, "请输入验证码！");
        type(login, R.id.et_inputCode, "000000");
        // The server refuses a wrong code and no token is stored, so reading it still yields the
        // empty default.
        serverSays(login, R.id.btn_login, "验证码错误");
        assertEquals("", SharedPreferencesUtils.getParam("u_token", ""));
    }

    @Test
    public void passwordLogin() {
        LoginPwdActivity login = screen(LoginPwdActivity.class);
        says(login, R.id.btn_login, "请先阅读并同意协议");
        ((CheckBox) login.findViewById(R.id.cbXieyi)).setChecked(true);
        says(login, R.id.btn_login, "请填写手机号码！");
        // Ten digits starting with 2 fail the format check.
        type(login, R.id.et_inputTel, "2380000000");
        says(login, R.id.btn_login, "请填写合法的手机号码！");
        type(login, R.id.et_inputTel, "13800000003");
        says(login, R.id.btn_login, "请输入密码！");
        type(login, R.id.et_inputCode, "wrong");
        // The same wrong password is kept while the number changes to one the server doesn't know,
        // which draws its second refusal.
        serverSays(login, R.id.btn_login, "密码错误");
        type(login, R.id.et_inputTel, "13911112222");
        serverSays(login, R.id.btn_login, "该手机号未注册");
    }

    @Test
    public void register() {
        RegisterActivity reg = screen(RegisterActivity.class);
        says(reg, R.id.btn_code, "请填写手机号码！");
        // The submit button's text for an empty number has no trailing exclamation mark, unlike
        // the code button's. assertEquals compares them exactly.
        says(reg, R.id.btn_title_right2, "请填写手机号码");
        type(reg, R.id.et_inputTel, "138");
        says(reg, R.id.btn_code, "请填写合法的手机号码！");
        says(reg, R.id.btn_title_right2, "请填写合法的手机号码！");
        type(reg, R.id.et_inputTel, "13800000001");
        // The server refuses a well-formed but already registered number when a code is requested.
        // The later local checks still run, and the final submit gets the same refusal.
        serverSays(reg, R.id.btn_code, "该手机号已注册");
        says(reg, R.id.btn_title_right2, "请输入验证码");
        type(reg, R.id.et_inputCode, "123456");
        says(reg, R.id.btn_title_right2, "请输入新密码");
        type(reg, R.id.etPwd, "abc");
        says(reg, R.id.btn_title_right2, "请输入确认密码");
        type(reg, R.id.etPwd2, "abd");
        // Password and confirmation differ by one letter, and the mismatch is caught locally
        // before anything is sent.
        says(reg, R.id.btn_title_right2, "两次输入密码不一致");
        type(reg, R.id.etPwd2, "abc");
        serverSays(reg, R.id.btn_title_right2, "该手机号已注册");
    }

    @Test
    public void forgottenPassword() {
        ForgetPwdActivity forget = screen(ForgetPwdActivity.class);
        says(forget, R.id.btn_code, "请填写手机号码！");
        type(forget, R.id.et_inputTel, "99");
        says(forget, R.id.btn_code, "请填写合法的手机号码！");
        type(forget, R.id.et_inputTel, "13911113333");
        // The reset form needs a registered number, so an unknown one is refused here and again at
        // submit.
        serverSays(forget, R.id.btn_code, "该手机号未注册");
        says(forget, R.id.btn_title_right2, "请输入验证码");
        type(forget, R.id.et_inputCode, "123456");
        says(forget, R.id.btn_title_right2, "请输入新密码");
        type(forget, R.id.etPwd, "a1");
        says(forget, R.id.btn_title_right2, "请输入确认密码");
        type(forget, R.id.etPwd2, "a2");
        says(forget, R.id.btn_title_right2, "两次输入密码不一致");
        type(forget, R.id.etPwd2, "a1");
        serverSays(forget, R.id.btn_title_right2, "该手机号未注册");
    }

    @Test
    public void phoneFirstLogin() {
        LoginOneActivity one = screen(LoginOneActivity.class);
        says(one, R.id.btn_next, "请输入手机号！");
        type(one, R.id.et_inputTel, "12345678901");
        // Eleven digits are still rejected, so the check is more than a length test.
        says(one, R.id.btn_next, "请输入合法的手机号！");
    }

    @Test
    public void loggedInForms() {
        loggedIn("13800000003");
        ChangeLoginPwdActivity change = screen(ChangeLoginPwdActivity.class);
        says(change, R.id.btn_title_right2, "请输入新密码");
        type(change, R.id.etPwd, "111111");
        says(change, R.id.btn_title_right2, "请输入确认密码");
        type(change, R.id.etPwd2, "222222");
        says(change, R.id.btn_title_right2, "两次输入密码不一致");

        // An empty name extra leaves the field blank, so confirming at once must hit the
        // empty-name check.
        EditUserNameActivity name = Robolectric.buildActivity(EditUserNameActivity.class,
                new Intent().putExtra("name", "")).setup().get();
        says(name, R.id.btn_confirm, "请输入用户名!");

        FeedbackActivity feedback = screen(FeedbackActivity.class);
        says(feedback, R.id.btn_commit, "请填写反馈内容！");

        AppendAddressActivity address = screen(AppendAddressActivity.class);
        says(address, R.id.btn_commit, "请填写用户名!");
        type(address, R.id.activity_add_address_edit_name, "张三");
        says(address, R.id.btn_commit, "请填写联系电话!");
        type(address, R.id.activity_add_address_edit_phone, "13900000000");
        says(address, R.id.btn_commit, "请选择区域!");
        // The area is typed straight into the field instead of being picked, which is enough to
        // pass the area check and reach the detail-address message.
        type(address, R.id.activity_add_address_tv_area, "北京市北京市朝阳区");
        says(address, R.id.btn_commit, "请填写详细地址!");
    }

    @Test
    public void settingsNeedALogin() {
        SettingActivity settings = screen(SettingActivity.class);
        // There is no loggedIn step here, so the settings action must send the user to the
        // code-login screen instead.
        tap(settings, R.id.btn_problem);
        opened(settings, LoginTwoActivity.class);
    }
}
