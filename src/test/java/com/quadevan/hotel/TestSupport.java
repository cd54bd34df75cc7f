package com.quadevan.hotel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import androidx.test.platform.app.InstrumentationRegistry;

import stubserver.StubServer;

/**
 * What every test shares: the stand-in server and a wait for the app's asynchronous answers.
 * Call {@link #startServer()} in a {@code @BeforeClass}, before any app class reads Constants.SERVERIP.
 */
public final class TestSupport {

    private static StubServer server;

    private TestSupport() {
    }

    /**
     * Starts the stand-in server once (per test class loader, i.e. per Robolectric sandbox) on a free port and points
     * the app at it (system property "hotel.server", read by Constants.SERVERIP). Returns the base URL.
     */
    public static synchronized String startServer() {
        resetClickGuards();
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("hotel.server", server.baseUrl());
        }
        return server.baseUrl();
    }

    /**
     * The app's two static double-tap guards outlive a test, while each test's clock starts again: a test class
     * begins with both open, as a fresh start of the app would.
     */
    private static void resetClickGuards() {
        try {
            java.lang.reflect.Field lastTap = com.common.myapplibrary.utils.FastDoubleClick.class.getDeclaredField("lastClickTime");
            lastTap.setAccessible(true);
            lastTap.setLong(null, -500);
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The running server (started if need be). */
    public static StubServer server() {
        startServer();
        return server;
    }

    /** The finished screen is paused, stopped and destroyed as the system would; the main looper then runs on 2 s. */
    public static void closed(Activity screen) {
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(screen);
        system.callActivityOnStop(screen);
        system.callActivityOnDestroy(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Runs the main looper until cond holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }
}
