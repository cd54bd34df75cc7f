package com.quadevan.hotel.activity.personal.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.quadevan.hotel.TestSupport;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/** What the shop tests do as the merchant: open the screen a tap started, tap, pick pictures, read toasts. */
final class ManageSteps {

    static final String MERCHANT = "13800000002";
    /** The intent that started each screen opened here. */
    private static final Map<Activity, Intent> STARTED_BY = new IdentityHashMap<>();

    private ManageSteps() {
    }

    /**
     * The merchant logged in (token stored as the app stores it) with picture and camera permissions given; the
     * double-tap guards start afresh (they are static, and each test's clock starts again).
     */
    static void merchantLoggedIn() throws ReflectiveOperationException {
        Field last = FastDoubleClick.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        SharedPreferencesUtils.setParam("u_token", TestSupport.server().login(TestSupport.server().userByAccount(MERCHANT)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The screen that from started last (it must be cls), created, started and resumed. */
    static <T extends Activity> T opened(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        STARTED_BY.put(screen, intent);
        return screen;
    }

    /** Hands what the finished screen child set as its result back to from, as the system does. */
    static void returned(Activity from, Activity child) {
        assertEquals(child.getClass().getSimpleName() + " finished", true, child.isFinishing());
        shadowOf(from).receiveResult(STARTED_BY.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** A tap, half a second after the last one (the app drops double taps). */
    static void tap(View v) {
        com.quadevan.hotel.AccountSteps.tap(v);
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** A tap on row position of a list. */
    static void tapItem(AdapterView<?> list, View row, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.performItemClick(row, position, position);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Puts a picture into the phone's pictures folder: big ones (noise) are over the compressor's 100 KB. */
    static File picture(String name, boolean big) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        int side = big ? 260 : 24;
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(name.hashCode());
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                image.setRGB(x, y, big ? random.nextInt() : 0x3366cc);
            }
        }
        File file = new File(dir, name);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Picks the given gallery cells (cell 0 is the camera) in the picker from opened and confirms a multiple pick. */
    static void pick(Activity from, int... cells) {
        Activity gallery = opened(from, com.yancy.gallerypick.activity.GalleryPickActivity.class);
        AdapterView<?> grid = gallery.findViewById(com.yancy.gallerypick.R.id.gallery_grid);
        for (int cell : cells) {
            grid.performItemClick(null, cell, cell);
        }
        if (!gallery.isFinishing()) {
            gallery.findViewById(com.yancy.gallerypick.R.id.gallery_done).performClick();
        }
        idle();
    }

    /** Waits until a compress-and-upload round is over: the screen deletes its compress folder on the answer. */
    static void uploaded() {
        File dir = new File(Environment.getExternalStorageDirectory(), "upload");
        TestSupport.waitUntil(() -> !dir.exists());
    }

    /** True if every comma-joined path is a file the server holds. */
    static boolean stored(String paths) {
        for (String p : paths.split(",")) {
            if (TestSupport.server().file(p.trim()) == null) {
                return false;
            }
        }
        return !paths.isEmpty();
    }

    /** A deep copy of a server table, to put back after a test. */
    static JsonArray copy(String table) {
        return TestSupport.server().table(table).deepCopy();
    }

    static void restore(String table, JsonArray rows) {
        JsonArray live = TestSupport.server().table(table);
        while (live.size() > 0) {
            live.remove(0);
        }
        for (JsonElement e : rows) {
            live.add(e);
        }
    }
}
