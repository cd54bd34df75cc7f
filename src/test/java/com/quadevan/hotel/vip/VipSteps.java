package com.quadevan.hotel.vip;

import static com.quadevan.hotel.TestSupport.server;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadevan.hotel.activity.personal.vip.VipOrderDetailActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the VIP tests do as a user (tap, type, follow the next screen) and the server fixtures they start from. */
final class VipSteps {

    private VipSteps() {
    }

    /** The seed user is logged in: the app keeps the token and phone as its login does. */
    static void login(String phone) {
        SharedPreferencesUtils.setParam("u_token", server().login(server().userByAccount(phone)));
        SharedPreferencesUtils.setParam("account", phone);
    }

    /** An order of the logged-in user for num of goodsId, at their first address, moved to flowState; its id. */
    static String placeOrder(String goodsId, int num, int flowState) throws Exception {
        JsonObject user = server().userByToken((String) SharedPreferencesUtils.getParam("u_token", ""));
        String address = server().where("addresses", "userId", user.get("id").getAsString()).get(0).get("id").getAsString();
        String json = "{\"orderSons\":[{\"goodsId\":\"" + goodsId + "\",\"num\":" + num + "}],\"addressId\":\"" + address + "\"}";
        String id = post("auth/vipOrders/addVipOrder.app", "application/json", json).get("data").getAsString();
        order(id).addProperty("flowState", flowState);
        order(id).addProperty("isRefund", flowState == 2 ? 1 : 0);
        return id;
    }

    static JsonObject order(String id) {
        return server().find("vipOrders", "id", id);
    }

    static JsonObject post(String path, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        c.setRequestProperty("token", (String) SharedPreferencesUtils.getParam("u_token", ""));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The order's detail as the user's order list opens it (type 0). */
    static Activity openDetail(String id) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VipOrderDetailActivity.class).putExtra("id", id).putExtra("type", 0);
        return Robolectric.buildActivity(VipOrderDetailActivity.class, open).setup().get();
    }

    /** A tap, at least half a second after the one before (the app lets a quicker second tap through on some buttons only). */
    static void click(View v) {
        assertNotNull(v);
        com.quadevan.hotel.AccountSteps.tap(v);
    }

    /** The user taps into the field: it has the focus (Robolectric keeps the activity's focus itself). */
    static void focus(Activity a, int id) {
        a.findViewById(id).requestFocus();
        shadowOf(a).setCurrentFocus(a.findViewById(id));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row at position, laid out on a tall screen so that every row is there. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A button of the confirm dialog on show. */
    static View dialogButton(int id) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d.getWindow().findViewById(id);
    }

    /** The activity that from started, created and resumed. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Waits until the app has no request in flight and has handled every answer. A screen that sends a second request
     * before the first is answered shows whichever answer comes last, so a test lets each request finish first.
     */
    static void settle() {
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) field(field(null, com.common.myapplibrary.httpclient.OkHttpManager.class,
                "okHttpManager"), "mOkHttpClient")).dispatcher();
        com.quadevan.hotel.TestSupport.waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object field(Object o, String name) {
        return field(o, o.getClass(), name);
    }

    private static Object field(Object o, Class<?> cls, String name) {
        try {
            java.lang.reflect.Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
