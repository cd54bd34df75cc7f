package com.quadevan.hotel.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quadevan.hotel.TestSupport;
import com.quadevan.hotel.activity.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The cart and order tests' way into the app: a customer of their own on the stand-in server, the app from its launcher. */
final class CartApp {

    private static int customers;
    /** Seed goods a test changes (stock, sales, shelf state), as they were before it. */
    private static final Map<String, JsonObject> goodsBefore = new HashMap<>();

    private CartApp() {
    }

    static StubServer server() {
        return TestSupport.server();
    }

    /** A new customer with a default address (a1-like) and nothing in the cart. */
    static JsonObject customer() {
        JsonObject user = server().createUser("1770000" + String.format("%04d", ++customers), "123456");
        JsonObject address = new JsonObject();
        address.addProperty("userId", StubServer.str(user, "id"));
        address.addProperty("name", "测试顾客");
        address.addProperty("phone", StubServer.str(user, "account"));
        address.addProperty("provinceCity", "广东省深圳市南山区");
        address.addProperty("address", "科技路9号");
        address.addProperty("isDefault", "1");
        server().insert("addresses", address);
        return user;
    }

    /** The seed goods row, to be put back as it is now by {@link #putGoodsBack()} (other tests read the seed). */
    static JsonObject keep(String goodsId) {
        JsonObject goods = server().find("goods", "id", goodsId);
        goodsBefore.putIfAbsent(goodsId, goods.deepCopy());
        return goods;
    }

    /**
     * As in a new app process: FastDoubleClick's last click time is static, and the clock starts again with each
     * test, so a click of an earlier test could otherwise block this test's first clicks.
     */
    static void newProcess() {
        try {
            java.lang.reflect.Field last = com.common.myapplibrary.utils.FastDoubleClick.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, -500L);
            // the HTTP client keeps the context (and so the stored token) of the first screen that used it
            java.lang.reflect.Field client = com.common.myapplibrary.httpclient.OkHttpManager.class.getDeclaredField("okHttpManager");
            client.setAccessible(true);
            client.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void putGoodsBack() {
        goodsBefore.forEach((id, before) -> before.keySet().forEach(k -> server().find("goods", "id", id).add(k, before.get(k))));
        goodsBefore.clear();
    }

    static String cart(JsonObject user, String goodsId, String skuId, int number) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", StubServer.str(user, "id"));
        row.addProperty("goodsId", goodsId);
        row.addProperty("skuId", skuId);
        row.addProperty("number", number);
        return StubServer.str(server().insert("carts", row), "id");
    }

    /** An order of one line (不粘炒锅 红 28cm, ￥99 each) in the given state. */
    static String order(JsonObject user, String state, String payType, int number) {
        JsonObject son = new JsonObject();
        son.addProperty("goodsId", "g1");
        son.addProperty("skuId", "k1");
        son.addProperty("goodsName", "不粘炒锅");
        son.addProperty("img", "uploadFile/seed/k1.png");
        son.addProperty("norms", "红 28cm");
        son.addProperty("price", "99.00");
        son.addProperty("number", number);
        JsonArray sons = new JsonArray();
        sons.add(son);
        JsonObject o = new JsonObject();
        o.addProperty("indentNum", "2024" + server().newId(""));
        o.addProperty("userId", StubServer.str(user, "id"));
        o.addProperty("shopId", "s1");
        o.addProperty("state", state);
        o.addProperty("payType", payType);
        o.addProperty("createTime", "2024-04-0" + (1 + customers % 9) + " 10:00:00");
        o.addProperty("linkMan", "测试顾客");
        o.addProperty("linkPhone", StubServer.str(user, "account"));
        o.addProperty("address", "广东省深圳市南山区科技路9号");
        o.addProperty("payMoney", String.format("%.2f", 99.0 * number));
        o.addProperty("realMoney", String.format("%.2f", 99.0 * number));
        o.addProperty("userDeleted", false);
        o.addProperty("shopDeleted", false);
        o.add("sonList", sons);
        return StubServer.str(server().insert("orders", o), "id");
    }

    /** The app started from its launcher as user (logged in before, consent given), up to the main screen. */
    static Activity launch(JsonObject user) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("myapp", 0).edit().putBoolean("isFirst", false).commit();
        app.getSharedPreferences("share_data", 0).edit().putString("u_token", server().login(user)).commit();
        Activity activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (!(activity instanceof MainActivity)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            activity = next();
        }
        return activity;
    }

    /** Builds and shows the activity the app asked for last. */
    static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return start(intent);
    }

    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A click after the app's double-click guard has let go. */
    static void tap(View view) {
        com.quadevan.hotel.AccountSteps.tap(view);
    }

    /** A tap on a list's item, as the list passes it on. */
    static void tapItem(android.widget.ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the latest toast reads text. */
    static void toast(String text) {
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown views with this id below root, in screen order. */
    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View v, int id, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    /** The row view (a direct child of the list) showing text. */
    static View row(ViewGroup list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            for (View v : views(list.getChildAt(i), textId)) {
                if (text.equals(((TextView) v).getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static JsonObject row(String table, String id) {
        return server().find(table, "id", id);
    }

    static void assertField(String table, String id, String key, String expected) {
        assertEquals(key + " of " + id, expected, StubServer.str(row(table, id), key));
    }
}
