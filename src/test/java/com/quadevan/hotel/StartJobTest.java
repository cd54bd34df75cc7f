/*
 * Drives the app's first-launch path under Robolectric, building each screen from the intent the
 * previous one started, so the chain from consent to splash to main follows real navigation rather
 * than screens opened by hand. The launch helper resolves the launcher intent from the manifest
 * every time it is called. The consent choice persists across those launches within one test, and
 * the final relaunch relies on that. A second test reads the manifest's network security config
 * and checks where cleartext HTTP is allowed.
 */
package com.quadevan.hotel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.security.net.config.ApplicationConfig;
import android.security.net.config.ManifestConfigSource;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quadevan.hotel.activity.FirstActivity;
import com.quadevan.hotel.activity.MainActivity;
import com.quadevan.hotel.splash.LogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job A1: consent at first launch, agree → splash → main screen with its tabs; cancel closes; the next launch skips the consent. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Asserts that the manifest's launcher entry is FirstActivity before building it, so a change
     * of entry screen fails here instead of the test quietly starting somewhere else.
     */
    private FirstActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(FirstActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(FirstActivity.class, launcher).setup().get();
    }

    @Test
    public void consentThenSplashThenMainTabs() {
        FirstActivity first = launch();
        TextView info = first.findViewById(R.id.tvInfo);
        assertTrue(info.getText().toString().contains("《用户协议》 和 《隐私政策》"));
        first.findViewById(R.id.btnCancel).performClick();
        assertTrue(first.isFinishing());
        // Cancel must finish without starting any screen: getNextStartedActivity returns null when
        // nothing was started.
        assertNull(shadowOf(first).getNextStartedActivity());

        first = launch(); // cancel wrote nothing: the consent shows again
        assertFalse(first.isFinishing());
        first.findViewById(R.id.btnAgree).performClick();
        assertTrue(first.isFinishing());
        Intent toLogo = shadowOf(first).getNextStartedActivity();
        assertEquals(LogoActivity.class.getName(), toLogo.getComponent().getClassName());

        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, toLogo).setup().get();
        // The splash moves on from a timed post to the main looper. Advancing the paused looper by
        // 2 s must be enough for it to finish and start MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(logo.isFinishing());
        Intent toMain = shadowOf(logo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        RadioGroup tabs = main.findViewById(R.id.rg_main_tab);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) names.add(((RadioButton) tabs.getChildAt(i)).getText().toString());
        assertEquals(List.of("首页", "分类", "购物车", "我的"), names);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        assertTrue(home.isAdded() && !home.isHidden());
        main.findViewById(R.id.rb_main_personal).performClick();
        // The fragment switch caused by the tab click runs on the main looper, so the looper is
        // idled before the fragment states are read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment personal = main.getSupportFragmentManager().findFragmentByTag("personal");
        assertTrue(personal.isAdded() && !personal.isHidden());
        assertTrue(home.isHidden());

        FirstActivity again = launch(); // agreed once: straight on to the splash
        assertTrue(again.isFinishing());
        assertEquals(LogoActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logins, passwords and the session token go to the server over HTTPS: plain HTTP only to the stand-in on this machine. */
    @Test
    public void plainHttpOnlyToThisMachine() {
        // Built from the app's own manifest, so it reflects the network security config the app
        // ships with. An outside address must be refused cleartext, while the loopback address is
        // allowed.
        ApplicationConfig config = new ApplicationConfig(new ManifestConfigSource(app));
        assertFalse(config.isCleartextTrafficPermitted("203.0.113.10"));
        assertTrue(config.isCleartextTrafficPermitted("127.0.0.1"));
    }
}
