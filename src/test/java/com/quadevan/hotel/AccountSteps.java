package com.quadevan.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.common.myapplibrary.httpclient.OkHttpManager;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** What the account tests do as a user: open the screen a tap started, tap, type, read the toast. */
public final class AccountSteps {

    private AccountSteps() {
    }

    /** The screen that from started last (it must be cls), created, started and resumed. */
    public static <T extends Activity> T opened(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A tap, half a second after the last one (the app drops double taps). */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs account in on the server and stores its token as the app does after a login. */
    public static String loggedIn(String account) {
        String token = TestSupport.server().login(TestSupport.server().userByAccount(account));
        SharedPreferencesUtils.setParam("account", account);
        SharedPreferencesUtils.setParam("u_token", token);
        return token;
    }

    /**
     * Static state as a new run of the app starts with. Every test is a new run with a new clock, but the JVM keeps
     * the statics of the run before: the double-tap guard's last tap time (later than the new clock, it drops the
     * first taps) and the HTTP client, which keeps the context of the first screen that used it and sends its 401
     * broadcast through it.
     */
    public static void newRun() throws ReflectiveOperationException {
        Field lastTap = FastDoubleClick.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, -500);
        Field client = OkHttpManager.class.getDeclaredField("okHttpManager");
        client.setAccessible(true);
        client.set(null, null);
    }

    /** Waits for the last SMS code sent to phone. */
    public static String smsCode(String phone) {
        TestSupport.waitUntil(() -> TestSupport.server().lastSmsCode(phone) != null);
        return TestSupport.server().lastSmsCode(phone);
    }
}
