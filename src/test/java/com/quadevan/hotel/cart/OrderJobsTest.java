package com.quadevan.hotel.cart;

import static com.quadevan.hotel.cart.CartApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadevan.hotel.R;
import com.quadevan.hotel.TestSupport;
import com.quadevan.hotel.activity.personal.order.OrderDetailsActivity;
import com.quadevan.hotel.activity.personal.order.OrderListActivity;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** S14-S16: my orders by state, the actions on a card, the order details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class OrderJobsTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        putGoodsBack();
    }

    /** My orders opened on a tab, as the Me tab's order buttons open it (extra "page" 0..3). */
    private static Activity myOrders(JsonObject user, int page) {
        RuntimeEnvironment.getApplication().getSharedPreferences("share_data", 0).edit()
                .putString("u_token", server().login(user)).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("page", page);
        return Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
    }

    /** The order list of the tab on show, once it holds rows cards. */
    private static ListView shownList(Activity orders, int rows) {
        ViewPager pager = orders.findViewById(R.id.viewpager);
        ListView[] list = new ListView[1];
        TestSupport.waitUntil(() -> {
            View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            list[0] = page == null ? null : page.findViewById(R.id.list);
            return list[0] != null && list[0].getChildCount() == rows && list[0].getAdapter().getCount() == rows;
        });
        return list[0];
    }

    private static void tab(Activity orders, String title) {
        ViewGroup magic = orders.findViewById(R.id.magic);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        magic.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(0));
    }

    /** The texts of a card: state, then the buttons it shows. */
    private static String card(View card) {
        StringBuilder sb = new StringBuilder(((TextView) card.findViewById(R.id.tv_state)).getText());
        for (int id : new int[] {R.id.btn_cancel_ord, R.id.btn_confirm_ord}) {
            if (card.findViewById(id).getVisibility() == View.VISIBLE) {
                sb.append(" [").append(((TextView) card.findViewById(id)).getText()).append("]");
            }
        }
        return sb.toString();
    }

    private static void answerDialog(String question) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, ((TextView) dialog.getWindow().findViewById(R.id.tv_dialog_title)).getText().toString());
        tap(dialog.getWindow().findViewById(R.id.btn_ok));
    }

    @Test
    public void s14_myOrdersByStateTabsShowEachStatesActions() {
        JsonObject user = customer();
        String waiting = order(user, "0", "cash", 1);
        order(user, "1", "wechat", 2);
        order(user, "1", "cash", 1);
        order(user, "2", "alipay", 1);
        order(user, "3", "cash", 1);
        order(user, "4", "wechat", 1);
        Activity orders = myOrders(user, 0);
        ListView all = shownList(orders, 6);
        StringBuilder cards = new StringBuilder();
        for (int i = 0; i < all.getChildCount(); i++) {
            cards.append(card(all.getChildAt(i)));
            // a long press offers to delete a finished or cancelled order only
            int dialogs = ShadowAlertDialog.getShownDialogs().size();
            all.getChildAt(i).performLongClick();
            if (ShadowAlertDialog.getShownDialogs().size() > dialogs) {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                cards.append(" (").append(((TextView) dialog.getWindow().findViewById(R.id.tv_dialog_title)).getText()).append(")");
                tap(dialog.getWindow().findViewById(R.id.btn_cancel));
            }
            cards.append("\n");
        }
        // newest first; a shipped cash order is confirmed on delivery, not in the app
        assertEquals("卖家已发货\n交易取消 (确定删除当前订单？)\n交易成功 (确定删除当前订单？)\n卖家已发货\n"
                + "卖家已发货 [确认收货]\n待卖家发货 [取消订单]\n", cards.toString());
        View last = all.getChildAt(5);
        assertEquals("老李厨房用品店", ((TextView) last.findViewById(R.id.tv_store_name)).getText().toString());
        assertEquals("共1件商品", ((TextView) last.findViewById(R.id.tv_total)).getText().toString());
        List<View> prices = views(last, R.id.tv_price);
        assertEquals("合计: ￥99.00", ((TextView) prices.get(prices.size() - 1)).getText().toString());
        assertEquals("不粘炒锅", ((TextView) last.findViewById(R.id.tv_shopname)).getText().toString());

        tab(orders, "待发货");
        ListView wait = shownList(orders, 1);
        assertEquals("待卖家发货 [取消订单]", card(wait.getChildAt(0)));
        tab(orders, "待收货");
        assertEquals(3, shownList(orders, 3).getChildCount());
        tab(orders, "已完成");
        assertEquals("交易成功", card(shownList(orders, 1).getChildAt(0)));
        assertField("orders", waiting, "state", "0");
    }

    @Test
    public void s15_cancelConfirmAndDeleteFromTheList() {
        keep("g1");
        JsonObject user = customer();
        String waiting = order(user, "0", "cash", 1);
        String shipped = order(user, "1", "wechat", 1);
        String done = order(user, "2", "cash", 1);
        Activity orders = myOrders(user, 1);
        ListView wait = shownList(orders, 1);
        tap(wait.getChildAt(0).findViewById(R.id.btn_cancel_ord));
        answerDialog("确定取消当前订单？");
        toast("取消订单成功!");
        shownList(orders, 0);
        assertField("orders", waiting, "state", "3");

        tab(orders, "待收货");
        tap(shownList(orders, 1).getChildAt(0).findViewById(R.id.btn_confirm_ord));
        answerDialog("确定完成当前订单？");
        toast("确认订单成功!");
        shownList(orders, 0);
        assertField("orders", shipped, "state", "2");

        tab(orders, "全部");
        ListView all = shownList(orders, 3);
        assertEquals("交易成功", card(all.getChildAt(0)));
        all.getChildAt(0).performLongClick();
        answerDialog("确定删除当前订单？");
        toast("删除订单成功!");
        shownList(orders, 2);
        assertField("orders", done, "userDeleted", "true");
    }

    @Test
    public void s16_detailsThenCancelThere() {
        keep("g1");
        JsonObject user = customer();
        String waiting = order(user, "0", "cash", 2);
        Activity orders = myOrders(user, 0);
        ListView all = shownList(orders, 1);
        tapItem(all, 0);
        Activity details = next();
        assertTrue(details instanceof OrderDetailsActivity);
        TestSupport.waitUntil(() -> text(details, R.id.tv_ord_no).startsWith("订单编号："));
        assertEquals("待卖家发货", text(details, R.id.tv_ord_state));
        assertEquals("测试顾客", text(details, R.id.tv_name));
        assertEquals("广东省深圳市南山区科技路9号", text(details, R.id.tv_address));
        assertEquals("老李厨房用品店", text(details, R.id.tv_store_name));
        assertEquals("￥198.00", text(details, R.id.tv_final_price));
        assertEquals("支付方式：货到付款", text(details, R.id.tv_pay_way));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_cancel_ord).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btn_confirm_ord).getVisibility());
        tap(details.findViewById(R.id.btn_cancel_ord));
        answerDialog("确定取消当前订单？");
        toast("取消订单成功!");
        assertTrue(details.isFinishing());
        assertEquals(101, shadowOf(details).getResultCode());
        assertField("orders", waiting, "state", "3");
    }

    @Test
    public void detailsOfferConfirmOnlyWhenShipped() {
        JsonObject user = customer();
        String shipped = order(user, "1", "cash", 1);
        String done = order(user, "2", "wechat", 1);
        for (String id : new String[] {shipped, done}) {
            RuntimeEnvironment.getApplication().getSharedPreferences("share_data", 0).edit()
                    .putString("u_token", server().login(user)).commit();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                    .putExtra("type", StubServer.str(row("orders", id), "state")).putExtra("id", id);
            Activity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
            TestSupport.waitUntil(() -> text(details, R.id.tv_ord_no).startsWith("订单编号："));
            boolean isShipped = id.equals(shipped);
            assertEquals(isShipped ? "卖家已发货" : "交易成功", text(details, R.id.tv_ord_state));
            assertEquals(isShipped ? View.VISIBLE : View.GONE, details.findViewById(R.id.btn_confirm_ord).getVisibility());
            assertEquals(View.GONE, details.findViewById(R.id.btn_cancel_ord).getVisibility());
            if (isShipped) {
                tap(details.findViewById(R.id.btn_confirm_ord));
                answerDialog("确定完成当前订单？");
                toast("确认订单成功!");
                assertEquals("2", StubServer.str(row("orders", id), "state"));
            }
        }
    }
}
