/*
 * Exercises the Me tab of MainActivity against the shared test server, with AccountSteps doing the
 * logging in, typing, tapping and finding of opened screens. Each test builds MainActivity
 * directly and switches to the personal tab. Views are looked up inside the personal fragment
 * because the other tabs reuse the same ids. The tests cover login by SMS code, the order badges
 * and their link, applying for a shop by phone and the VIP entry, checking both shown texts and
 * started screens.
 */
package com.quadevan.hotel.fragment;

import static com.quadevan.hotel.AccountSteps.loggedIn;
import static com.quadevan.hotel.AccountSteps.opened;
import static com.quadevan.hotel.AccountSteps.smsCode;
import static com.quadevan.hotel.AccountSteps.tap;
import static com.quadevan.hotel.AccountSteps.text;
import static com.quadevan.hotel.AccountSteps.toast;
import static com.quadevan.hotel.AccountSteps.type;
import static com.quadevan.hotel.TestSupport.server;
import static com.quadevan.hotel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.quadevan.hotel.AccountSteps;
import com.quadevan.hotel.R;
import com.quadevan.hotel.TestSupport;
import com.quadevan.hotel.activity.MainActivity;
import com.quadevan.hotel.activity.login.LoginTwoActivity;
import com.quadevan.hotel.activity.login.LoginVipActivity;
import com.quadevan.hotel.activity.personal.order.OrderListActivity;
import com.quadevan.hotel.activity.personal.vip.VipHomeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab: launcher → main screen → tab 我的. */
@RunWith(RobolectricTestRunner.class)
public class MeTabJobsTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    @Before
    public void newRun() throws ReflectiveOperationException {
        // Resets per-test state through AccountSteps; a reflective exception from it fails the
        // test.
        AccountSteps.newRun();
    }

    private static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.rb_main_personal);
        return main;
    }

    /** The Me tab's own views: the other tabs hold views with the same ids. */
    private static View me(MainActivity main) {
        // Looks the fragment up by the tag personal so that findViewById stays within the Me tab.
        return main.getSupportFragmentManager().findFragmentByTag("personal").getView();
    }

    /**
     * Counts the user's orders that are not deleted and whose state is one of states; e.g. states
     * "1" and "4" give the 待收货 count. Every order row needs userDeleted and state fields, since
     * get returns null for a missing one.
     */
    private static int orders(String userId, String... states) {
        int n = 0;
        for (JsonObject o : server().where("orders", "userId", userId)) {
            if (!o.get("userDeleted").getAsBoolean() && java.util.Arrays.asList(states).contains(o.get("state").getAsString())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void a4_logInByCodeFromTheMeTab() {
        MainActivity main = meTab();
        // Without a login the tab shows a toast asking to log in first and a placeholder name.
        waitUntil(() -> "请先登录".equals(toast()));
        assertEquals("请登录", text(me(main).findViewById(R.id.tv_name)));
        tap(me(main).findViewById(R.id.riv_head));
        LoginTwoActivity login = opened(main, LoginTwoActivity.class);
        ((CheckBox) login.findViewById(R.id.cbXieyi)).setChecked(true);
        type(login, R.id.et_inputTel, "13800000002");
        tap(login, R.id.btn_code);
        type(login, R.id.et_inputCode, smsCode("13800000002"));
        tap(login, R.id.btn_login);
        waitUntil(login::isFinishing);
        // After login the tab refreshes to this account's nickname, and this account sees the
        // manage-shop button instead of apply.
        waitUntil(() -> "店主老李".equals(text(me(main).findViewById(R.id.tv_name))));
        assertEquals(View.VISIBLE, me(main).findViewById(R.id.btn_manageshop).getVisibility());
        assertEquals(View.GONE, me(main).findViewById(R.id.btn_applyshop).getVisibility());
    }

    @Test
    public void a12_a13_summaryAndOrdersByStatus() {
        loggedIn("13800000001");
        MainActivity main = meTab();
        String nickname = server().userByAccount("13800000001").get("nickname").getAsString();
        waitUntil(() -> nickname.equals(text(me(main).findViewById(R.id.tv_name))));
        // The expected badges come from the server's data rather than fixed numbers: state 0 for
        // waiting to send, states 1 and 4 for waiting to receive.
        int waitSend = orders("u1", "0");
        int waitReceive = orders("u1", "1", "4");
        // Badge 1 must show the count when it is positive and be hidden when it is zero; a hidden
        // badge is compared as an empty string.
        waitUntil(() -> (waitSend > 0 ? "" + waitSend : "").equals(
                me(main).findViewById(R.id.tvNumber1).getVisibility() == View.VISIBLE ? text(me(main).findViewById(R.id.tvNumber1)) : ""));
        assertEquals(waitReceive > 0 ? View.VISIBLE : View.GONE, me(main).findViewById(R.id.tvNumber2).getVisibility());
        assertEquals(View.VISIBLE, me(main).findViewById(R.id.btn_applyshop).getVisibility());

        tap(me(main).findViewById(R.id.personal_pending_delivery));
        Intent orders = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        // The pending-delivery entry opens the order list on page 1.
        assertEquals(1, orders.getIntExtra("page", 0));
    }

    @Test
    public void a25_applyForAShopByPhone() {
        loggedIn("13800000001");
        MainActivity main = meTab();
        waitUntil(() -> me(main).findViewById(R.id.btn_applyshop).getVisibility() == View.VISIBLE
                && !"请登录".equals(text(me(main).findViewById(R.id.tv_name))));
        tap(main, R.id.btn_applyshop);
        // Waits until the latest dialog holds a call text, since another dialog can still be the
        // latest one before the hotline dialog shows.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_call) != null);
        Dialog hotline = ShadowDialog.getLatestDialog();
        assertEquals("4000000000", text(hotline.findViewById(R.id.tv_call)));
        tap(hotline.findViewById(R.id.tv_call));
        // Tapping the number opens an AlertDialog that asks to confirm the call.
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(call.isShowing());
        assertEquals("拨打电话：4000000000", shadowOf(call).getMessage().toString());
    }

    /** V1: a VIP customer's VIP button → VIP login (type 0) → with the VIP password, the VIP home. */
    @Test
    public void v1_vipCustomerEntersTheVipAreaFromTheMeTab() {
        loggedIn("13800000003");
        MainActivity main = meTab();
        waitUntil(() -> "会员小陈".equals(text(me(main).findViewById(R.id.tv_name))));
        tap(me(main).findViewById(R.id.btn_vip_customer));
        LoginVipActivity vipLogin = opened(main, LoginVipActivity.class);
        // The VIP customer route opens the VIP login with type 0.
        assertEquals(0, vipLogin.getIntent().getIntExtra("type", -1));
        type(vipLogin, R.id.passwd, "111111");
        // Typing the password alone ends the VIP login; no button is tapped.
        waitUntil(vipLogin::isFinishing);
        opened(vipLogin, VipHomeActivity.class);
    }

    /** V1: the VIP gate; a customer without VIP rights gets the notice (the VIP-manager route through it is in VipManagerJobsTest). */
    @Test
    public void v1_vipGateRefusesACustomerWithoutVipRights() {
        loggedIn("13800000001");
        MainActivity plain = meTab();
        waitUntil(() -> !"请登录".equals(text(me(plain).findViewById(R.id.tv_name))));
        tap(me(plain).findViewById(R.id.btn_vip_customer));
        // Without VIP rights the tap brings up a notice dialog with this title.
        assertEquals("暂时没有VIP权限", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)));
    }
}
