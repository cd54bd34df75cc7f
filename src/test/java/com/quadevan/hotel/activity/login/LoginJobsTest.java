/*
 * Runs the account jobs end to end against the test server, which is started once per class, with
 * AccountSteps.newRun before each test. Success is judged on both sides: what the app stores in
 * SharedPreferences and as the JPush alias, and what the server now holds, read back through
 * server(). Screens that open other screens are followed through the screens they start.
 */
package com.quadevan.hotel.activity.login;

import static com.quadevan.hotel.AccountSteps.loggedIn;
import static com.quadevan.hotel.AccountSteps.opened;
import static com.quadevan.hotel.AccountSteps.smsCode;
import static com.quadevan.hotel.AccountSteps.tap;
import static com.quadevan.hotel.AccountSteps.text;
import static com.quadevan.hotel.AccountSteps.toast;
import static com.quadevan.hotel.AccountSteps.type;
import static com.quadevan.hotel.TestSupport.closed;
import static com.quadevan.hotel.TestSupport.server;
import static com.quadevan.hotel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.quadevan.hotel.AccountSteps;
import com.quadevan.hotel.R;
import com.quadevan.hotel.TestSupport;
import com.quadevan.hotel.activity.FirstActivity;
import com.quadevan.hotel.activity.WebInfoActivity;
import com.quadevan.hotel.activity.personal.FeedbackActivity;
import com.quadevan.hotel.activity.personal.ForgetPwdActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    @Before
    public void newRun() throws ReflectiveOperationException {
        AccountSteps.newRun();
    }

    /**
     * Builds the code-login screen directly, without a launch intent or extras.
     */
    private static LoginTwoActivity loginScreen() {
        return Robolectric.buildActivity(LoginTwoActivity.class).setup().get();
    }

    /**
     * Checks the agreement box in code rather than by a click; without it these screens refuse to
     * act.
     */
    private static void agree(android.app.Activity a) {
        ((CheckBox) a.findViewById(R.id.cbXieyi)).setChecked(true);
    }

    @Test
    public void a4_codeLogin() {
        LoginTwoActivity login = loginScreen();
        agree(login);
        type(login, R.id.et_inputTel, "13800000001");
        tap(login, R.id.btn_code);
        // The code comes from server-side state through smsCode, read after the send request was
        // tapped.
        String code = smsCode("13800000001");
        // Waits until the code button's label ends in the seconds suffix, meaning its countdown is
        // showing, before typing the code.
        waitUntil(() -> text(login, R.id.btn_code).endsWith("秒"));
        type(login, R.id.et_inputCode, code);
        tap(login, R.id.btn_login);
        waitUntil(login::isFinishing);
        // Runs the finished screen through pause, stop and destroy and advances the looper 2 s, so
        // the stored token is read only after the screen has fully closed.
        closed(login);
        String token = (String) SharedPreferencesUtils.getParam("u_token", "");
        // The stored token must be one the server maps to user u1, and JPush must hold u1 as the
        // alias.
        assertEquals("u1", server().userByToken(token).get("id").getAsString());
        assertEquals("u1", JPushInterface.getAlias(login));
    }

    @Test
    public void a5_passwordLogin() {
        LoginTwoActivity two = loginScreen();
        tap(two, R.id.tvLoginPwd);
        LoginPwdActivity pwd = opened(two, LoginPwdActivity.class);
        agree(pwd);
        type(pwd, R.id.et_inputTel, "13800000002");
        type(pwd, R.id.et_inputCode, "123456");
        tap(pwd, R.id.btn_login);
        waitUntil(pwd::isFinishing);
        // A successful password login also finishes the code-login screen underneath it.
        assertTrue(two.isFinishing());
        assertEquals("13800000002", SharedPreferencesUtils.getParam("account", ""));
        assertEquals("1", SharedPreferencesUtils.getParam("isShip", ""));
    }

    @Test
    public void a6_register() {
        LoginTwoActivity two = loginScreen();
        agree(two);
        tap(two, R.id.tvRegister);
        RegisterActivity reg = opened(two, RegisterActivity.class);
        type(reg, R.id.et_inputTel, "13900000006");
        tap(reg, R.id.btn_code);
        type(reg, R.id.et_inputCode, smsCode("13900000006"));
        type(reg, R.id.etPwd, "abc123");
        type(reg, R.id.etPwd2, "abc123");
        tap(reg, R.id.btn_title_right2);
        waitUntil(reg::isFinishing);
        closed(reg);
        assertEquals("注册成功", toast());
        // Registration stores the password on the server exactly as typed.
        assertEquals("abc123", server().userByAccount("13900000006").get("password").getAsString());
    }

    @Test
    public void a7_resetForgottenPassword() {
        LoginTwoActivity two = loginScreen();
        tap(two, R.id.tvLoginPwd);
        LoginPwdActivity pwd = opened(two, LoginPwdActivity.class);
        tap(pwd, R.id.tvForgetPwd);
        ForgetPwdActivity forget = opened(pwd, ForgetPwdActivity.class);
        type(forget, R.id.et_inputTel, "13800000005");
        tap(forget, R.id.btn_code);
        type(forget, R.id.et_inputCode, smsCode("13800000005"));
        type(forget, R.id.etPwd, "654321");
        type(forget, R.id.etPwd2, "654321");
        tap(forget, R.id.btn_title_right2);
        waitUntil(forget::isFinishing);
        closed(forget);
        assertEquals("密码重置成功", toast());
        assertEquals("654321", server().userByAccount("13800000005").get("password").getAsString());
    }

    @Test
    public void a2_userAgreementFromTheConsentScreen() {
        FirstActivity consent = Robolectric.buildActivity(FirstActivity.class).setup().get();
        TextView text = consent.findViewById(R.id.tvInfo);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // Clicking the first clickable span of the consent text, the user-agreement link, must
        // open WebInfoActivity.
        links[0].onClick(text);
        WebInfoActivity page = opened(consent, WebInfoActivity.class);
        WebView web = page.findViewById(R.id.webView);
        // The page puts its content into the WebView through loadDataWithBaseURL after the screen
        // is set up, so the test waits for that call before checking the text and title.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("本协议是您与本平台之间"));
        assertEquals("用户协议", text(page, R.id.tv_title_name));
    }

    @Test
    public void a11_forcedOfflineThenLogInAgain() throws Exception {
        loggedIn("13800000002");
        // After this second login the server treats the token this app holds as stale, so the next
        // request made with it, the feedback submit, must bring up the offline notice.
        server().login(server().userByAccount("13800000002")); // the same account logs in on another phone
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(feedback, R.id.et_input, "还在吗");
        tap(feedback, R.id.btn_commit);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The offline screen is started from the application, so its intent is looked for on the
        // application's shadow. Peek leaves it queued for getNextStartedActivity below.
        waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent notice = app.getNextStartedActivity();
        assertEquals(OfflineActivity.class.getName(), notice.getComponent().getClassName());
        OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class, notice).setup().get();
        // The default "x" tells a stored empty token apart from a missing key: the assertion holds
        // only if the app wrote the empty string.
        assertEquals("", SharedPreferencesUtils.getParam("u_token", "x"));
        tap(offline, R.id.btn_ok);
        assertTrue(offline.isFinishing());
        assertEquals("", SharedPreferencesUtils.getParam("account", ""));
        LoginTwoActivity login = opened(offline, LoginTwoActivity.class);
        assertEquals(null, JPushInterface.getAlias(login));
    }

    @Test
    public void a28_phoneFirstLogin() {
        LoginOneActivity one = Robolectric.buildActivity(LoginOneActivity.class).setup().get();
        type(one, R.id.et_inputTel, "13800000001");
        tap(one, R.id.btn_next);
        // The number typed in the first step reaches the code-login screen as the tel extra.
        assertEquals("13800000001", opened(one, LoginTwoActivity.class).getIntent().getStringExtra("tel"));
    }
}
