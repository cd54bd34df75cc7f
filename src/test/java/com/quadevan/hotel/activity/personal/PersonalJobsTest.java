/*
 * Robolectric tests that drive the personal-centre screens (settings pages, profile, avatar,
 * password, log-out, account deletion, version check, feedback and FAQ) against a stub server
 * started once for the class. Each test logs in a seeded account through AccountSteps and builds a
 * screen. It then taps views and waits on a toast, a finishing activity or a WebView load. Finally
 * it checks the screen together with the server's stored rows or the shared preferences. The
 * static helpers are shared steps: screen builds an activity through setup(), fromSettings opens
 * SettingActivity and follows the screen one of its buttons starts, and pick drives the newest
 * picker dialog.
 */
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.GridView;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.quadevan.hotel.AccountSteps;
import com.quadevan.hotel.R;
import com.quadevan.hotel.TestSupport;
import com.quadevan.hotel.activity.WebInfoActivity;
import com.quadevan.hotel.activity.login.LoginTwoActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import com.yancy.gallerypick.activity.GalleryPickActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

    /**
     * The server is started once for all tests here, so data one test changes on it stays for the
     * tests after it; a24 sets appVersion back at its end for this reason.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    /**
     * Runs before every test, so each test begins from the state AccountSteps.newRun sets up; a
     * ReflectiveOperationException from it fails that test.
     */
    @Before
    public void newRun() throws ReflectiveOperationException {
        AccountSteps.newRun();
    }

    /**
     * setup() runs create, start and resume, so views exist and any requests the screen sends on
     * creation are already under way; no Intent is passed, so the activity sees no extras.
     */
    static <T extends Activity> T screen(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Me tab → 设置 → the button: the screen it opens. */
    static <T extends Activity> T fromSettings(int button, Class<T> cls) {
        // A new SettingActivity is built on every call; opened is handed this screen and the
        // expected class, so the button must start cls from it.
        SettingActivity settings = screen(SettingActivity.class);
        tap(settings, button);
        return opened(settings, cls);
    }

    /** The picker dialog on screen: turns its wheel 1 to value and presses 确定. */
    static void pick(int wheel, int value) {
        // getLatestDialog is the dialog shown most recently, so pick has to run right after the
        // tap that opens the picker and before any other dialog appears.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(wheel)).setValue(value);
        // The wheel value is set directly rather than scrolled to; the submit button then takes
        // whatever every wheel holds at that moment.
        tap(picker.findViewById(R.id.pickerview_submit));
    }

    @Test
    public void a3_serviceAgreement() {
        // loggedIn takes the account's phone number; several tests share account 13800000003.
        loggedIn("13800000003");
        ProtocolActivity page = fromSettings(R.id.btn_protocol, ProtocolActivity.class);
        // The agreement text arrives asynchronously and is loaded as data with a base URL, so the
        // test polls the WebView shadow until such a load has been recorded.
        waitUntil(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page.webView).getLastLoadDataWithBaseURL();
        assertTrue(loaded.data.contains("服务协议"));
    }

    @Test
    public void a8_changeLoginPassword() {
        loggedIn("13800000004");
        ChangeLoginPwdActivity change = fromSettings(R.id.btnPwd, ChangeLoginPwdActivity.class);
        type(change, R.id.etOldPwd, "654321");
        type(change, R.id.etPwd, "888888");
        type(change, R.id.etPwd2, "888888");
        tap(change, R.id.btn_title_right2);
        // The first try gives a wrong old password; after its error toast the stored password must
        // still be the seeded 123456.
        waitUntil(() -> "原密码错误".equals(toast()));
        assertEquals("123456", server().userByAccount("13800000004").get("password").getAsString());
        type(change, R.id.etOldPwd, "123456");
        type(change, R.id.etPwd, "888888");
        type(change, R.id.etPwd2, "888888");
        tap(change, R.id.btn_title_right2);
        // A successful change finishes the screen, so waiting on isFinishing lets the request
        // complete before the toast and the stored password are checked.
        waitUntil(change::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("888888", server().userByAccount("13800000004").get("password").getAsString());
    }

    @Test
    public void a15_a16_a17_profile() {
        loggedIn("13800000001");
        // The nickname is written to preferences before the screen is built, and the assertion
        // below shows the name field is filled from there on creation.
        SharedPreferencesUtils.setParam("nickName", "顾客小王");
        PersonalInfoActivity info = screen(PersonalInfoActivity.class);
        assertEquals("顾客小王", text(info, R.id.et_userName));

        tap(info, R.id.et_userName);
        EditUserNameActivity edit = opened(info, EditUserNameActivity.class);
        assertEquals("顾客小王", text(edit, R.id.et_input));
        type(edit, R.id.et_input, "小王2号");
        tap(edit, R.id.btn_confirm);
        waitUntil(edit::isFinishing);
        // The edit screen must finish with result code 101; Robolectric does not pass the result
        // back, so the test hands info's started request Intent and code 101 to info itself, which
        // is what refreshes the name field.
        assertEquals(101, shadowOf(edit).getResultCode());
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, 101, null);
        assertEquals("小王2号", text(info, R.id.et_userName));

        tap(info, R.id.btn_sex);
        // Index 1 on the first wheel is the option the screen labels 女, and the preference check
        // shows it is stored as sex "0".
        pick(R.id.pickerview_options1, 1);
        waitUntil(() -> "女".equals(text(info, R.id.tv_Sex)));
        assertEquals("0", SharedPreferencesUtils.getParam("sex", "1"));

        tap(info, R.id.btn_Birthday);
        // Only the year wheel is turned to 1990; month and day keep what the picker showed, so
        // only the year prefix of the label is checked.
        pick(R.id.pickerview_year, 1990);
        waitUntil(() -> text(info, R.id.tv_Birthday).startsWith("1990-"));

        // Only the last toast is read after three separate saves, and the server row must then
        // hold all three; the stored birthday must equal the label, whatever month and day were
        // kept.
        assertEquals("修改成功！", toast());
        assertEquals("小王2号", server().userByAccount("13800000001").get("nickname").getAsString());
        assertEquals("0", server().userByAccount("13800000001").get("sex").getAsString());
        assertEquals(text(info, R.id.tv_Birthday), server().userByAccount("13800000001").get("birthday").getAsString());
    }

    @Test
    public void a2_privacyPolicyFromSettings() {
        loggedIn("13800000003");
        WebInfoActivity page = fromSettings(R.id.btn_privacy, WebInfoActivity.class);
        WebView web = page.findViewById(R.id.webView);
        // The privacy page is found by id in a WebInfoActivity and checked the same way as the
        // agreement, by waiting for its data load.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("我们仅为提供服务收集必要的信息"));
        assertEquals("隐私协议", text(page, R.id.tv_title_name));
    }

    @Test
    public void a9_logOut() {
        // The token from login is kept so the test can check afterwards that the server no longer
        // resolves it.
        String token = loggedIn("13800000003");
        SettingActivity settings = screen(SettingActivity.class);
        tap(settings, R.id.btn_exit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定是否注销账号?", text(confirm.findViewById(R.id.tv_dialog_title)));
        tap(confirm.findViewById(R.id.btn_ok));
        waitUntil(settings::isFinishing);
        // Log-out finishes settings and starts LoginTwoActivity with the int extra type 1; the
        // default of 0 makes the check fail if the extra is missing.
        assertEquals(1, opened(settings, LoginTwoActivity.class).getIntent().getIntExtra("type", 0));
        // The local token is cleared to an empty string and the server drops the session, so both
        // sides are checked.
        assertEquals("", SharedPreferencesUtils.getParam("u_token", ""));
        assertNull(server().userByToken(token));
    }

    @Test
    public void a10_askForTheAccountToBeDeleted() {
        loggedIn("13800000003");
        SettingActivity settings = screen(SettingActivity.class);
        tap(settings, R.id.btnZx);
        // Rather than polling, the main looper is advanced 1.5 s of virtual time; this must cover
        // whatever delay the screen uses before showing the toast and finishing, since nothing
        // after it waits again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("提交成功，后台尽快为您删除数据！", toast());
        assertTrue(settings.isFinishing());
        assertEquals("", SharedPreferencesUtils.getParam("u_token", ""));
    }

    @Test
    public void a24_versionAndUpdateCheck() {
        loggedIn("13800000003");
        SettingActivity settings = screen(SettingActivity.class);
        // The label shows the app's own version name with a V prefix.
        assertEquals("V1.2.2", text(settings, R.id.tv_version));
        tap(settings, R.id.btn_version);
        // With the server's appVersion as seeded, the check reports that the app is already up to
        // date.
        waitUntil(() -> "已是最新版本".equals(toast()));
        // a higher version on the server is offered
        com.google.gson.JsonObject version = server().object("appVersion");
        // Raising versionCode to 24 on the shared server object makes the next check see a newer
        // version, and the dialog title is built from versionName 1.2.3.
        version.addProperty("versionCode", 24);
        version.addProperty("versionName", "1.2.3");
        tap(settings, R.id.btn_version);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("发现新版本 V1.2.3", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // The seeded values 23 and 1.2.2, which the first check found up to date, are written back
        // so later tests see the same version.
        version.addProperty("versionCode", 23);
        version.addProperty("versionName", "1.2.2");
    }

    @Test
    public void a14_changeTheAvatar() throws Exception {
        loggedIn("13800000004");
        // The permissions are granted on the shadow application so the camera and storage checks
        // pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 400 by 300 blue PNG is written into the public Pictures directory so the gallery has a
        // picture of its own to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PersonalInfoActivity info = screen(PersonalInfoActivity.class);
        tap(info, R.id.iv_head);
        GalleryPickActivity gallery = opened(info, GalleryPickActivity.class);
        GridView grid = gallery.findViewById(R.id.gallery_grid);
        // The last grid cell is clicked, which the test expects to be me.png; the chosen picture
        // is then uploaded and saved as the avatar.
        shadowOf(grid).performItemClick(grid.getAdapter().getCount() - 1);
        waitUntil(() -> "修改成功！".equals(toast()));
        String headImg = server().userByAccount("13800000004").get("headImg").getAsString();
        // The server stores the upload under uploadFile/, the same path is saved in preferences,
        // and the stored file must have bytes.
        assertTrue(headImg.startsWith("uploadFile/"));
        assertEquals(headImg, SharedPreferencesUtils.getParam("headImg", ""));
        assertTrue(server().file(headImg).length > 0);
    }

    @Test
    public void a22_feedback() {
        loggedIn("13800000003");
        FeedbackActivity feedback = fromSettings(R.id.btn_feedback, FeedbackActivity.class);
        type(feedback, R.id.et_input, "希望多上新品");
        tap(feedback, R.id.btn_commit);
        waitUntil(feedback::isFinishing);
        assertEquals("提交成功！", toast());
        // Reading row 0 assumes the feedbacks table held no rows before this test.
        assertEquals("希望多上新品", server().rows("feedbacks").get(0).get("content").getAsString());
    }

    @Test
    public void a23_faq() {
        loggedIn("13800000003");
        ProblemActivity faq = fromSettings(R.id.btn_problem, ProblemActivity.class);
        ListView list = faq.findViewById(R.id.list);
        // The FAQ list is polled until both server entries are in, then populateItems lays out the
        // rows so getChildAt can return them.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).populateItems();
        android.view.View row = list.getChildAt(0);
        android.widget.TextView answer = row.findViewById(R.id.tv_content);
        assertEquals("如何修改密码？", ((android.widget.TextView) row.findViewById(R.id.tv_question)).getText().toString());
        assertEquals(android.view.View.GONE, answer.getVisibility());
        tap(row.findViewById(R.id.tv_question));
        // The rows are laid out again after the tap, because the answer's visibility is read from
        // freshly laid-out children.
        shadowOf(list).populateItems();
        assertEquals(android.view.View.VISIBLE, ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getVisibility());
    }
}
