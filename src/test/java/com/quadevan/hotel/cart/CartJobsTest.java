/*
 * Drives the Cart tab end to end under Robolectric against the shared test server. Each test makes
 * a fresh customer and cart rows through CartApp, launches the app to the main screen and switches
 * to the Cart tab. It then taps views and polls with TestSupport.waitUntil until the shown totals,
 * toasts or server rows match. setUp resets process-wide state before each test, and tearDown
 * restores any seed goods a test saved with keep, so the seed stays as other tests read it.
 * Checkout leads to ConfirmOrderActivity, where the chosen payment decides whether orders are
 * placed and cart rows removed.
 */
package com.quadevan.hotel.cart;

import static com.quadevan.hotel.cart.CartApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadevan.hotel.R;
import com.quadevan.hotel.TestSupport;
import com.quadevan.hotel.activity.home.ConfirmOrderActivity;
import com.quadevan.hotel.activity.personal.order.OrderListActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** S11-S13: the Cart tab, checking out, confirming and paying. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class CartJobsTest {

    /**
     * One server serves every test in the class and is started once; tests keep apart by each
     * creating a new customer.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    @Before
    public void setUp() {
        // Clears the double-click guard's static click time and the cached HTTP client, so neither
        // an earlier test's clicks nor its stored token carry into this one.
        newProcess();
    }

    @After
    public void tearDown() {
        // Restores every field of the goods saved with keep; JUnit runs this even when the test
        // fails.
        putGoodsBack();
    }

    /** The Cart tab with the customer's rows, ready (all rows shown). */
    private static Activity cartTab(JsonObject user, int rows) {
        Activity main = launch(user);
        tap(main.findViewById(R.id.rb_main_shoppingcar));
        // Counts only visible swipe-menu rows below the list and waits for exactly rows of them,
        // so callers can tap into every cart row afterwards.
        TestSupport.waitUntil(() -> views(main.findViewById(R.id.cart_expandablelistview), R.id.swipemenu).size() == rows);
        return main;
    }

    private static ViewGroup list(Activity main) {
        return main.findViewById(R.id.cart_expandablelistview);
    }

    /** Taps view id in the cart row showing goods name. */
    private static void tapInRow(Activity main, String name, int id) {
        // Finds the row by its goods-name text, then the child view id inside that row; row throws
        // an AssertionError when no row shows the name.
        tap(row(list(main), R.id.tv_shopname, name).findViewById(id));
    }

    private static void totals(Activity main, String total, String balance) {
        // Polls both labels in one condition, so the wait ends only when the total and the
        // checkout count agree at the same moment.
        TestSupport.waitUntil(() -> text(main, R.id.tv_total).equals(total) && text(main, R.id.btn_balance).equals(balance));
    }

    /** The order total at the foot of the confirm screen (the shop rows above have a tv_price too). */
    private static String total(Activity confirm) {
        // views walks the decor view depth first and keeps only visible views, so the footer total
        // is the last tv_price found, after the shop rows' prices.
        List<View> prices = views(confirm.getWindow().getDecorView(), R.id.tv_price);
        return ((TextView) prices.get(prices.size() - 1)).getText().toString();
    }

    @Test
    public void s11_cartSelectsChangesQuantitiesAndDeletes() {
        JsonObject user = customer();
        String pan = cart(user, "g1", "k1", 1);      // 老李厨房用品店, ￥99
        String knife = cart(user, "g3", "", 1);     // 老李厨房用品店, ￥68
        String sauce = cart(user, "g5", "k7", 2);   // 鲜味调料铺, ￥12.50
        Activity main = cartTab(user, 3);

        // Ticking only the pan gives 99.00 and a count of 1; its shop stays unticked because the
        // knife in the same shop is not ticked.
        tapInRow(main, "不粘炒锅", R.id.cb_child);
        totals(main, "合计:￥99.00", "结算(1)");
        assertFalse(((CheckedTextView) row(list(main), R.id.tv_store_name, "老李厨房用品店").findViewById(R.id.cb_group)).isChecked());
        // With the knife ticked too the shop is complete: 99 + 68 = 167.00, count 2, so the shop
        // box ticks itself, while select-all stays off until the sauce shop is ticked.
        tapInRow(main, "家用菜刀", R.id.cb_child);
        totals(main, "合计:￥167.00", "结算(2)");
        assertTrue(((CheckedTextView) row(list(main), R.id.tv_store_name, "老李厨房用品店").findViewById(R.id.cb_group)).isChecked());
        assertFalse(((CheckBox) main.findViewById(R.id.cb_all)).isChecked());
        // Tapping the other shop's header ticks its row of two sauces: 167 + 2 × 12.50 = 192.00.
        // The count is 4 because it sums quantities, not rows, and with every row ticked
        // select-all turns on.
        tap(row(list(main), R.id.tv_store_name, "鲜味调料铺").findViewById(R.id.layout_group));
        totals(main, "合计:￥192.00", "结算(4)");
        assertTrue(((CheckBox) main.findViewById(R.id.cb_all)).isChecked());

        // one row after another goes 1 -> 2: both changes reach the server
        tap(((ViewGroup) row(list(main), R.id.tv_shopname, "不粘炒锅").findViewById(R.id.number_button)).getChildAt(2));
        // Child 2 of the number button raises the quantity: the pan goes to 2, so 192 + 99 =
        // 291.00 and the count is 5.
        totals(main, "合计:￥291.00", "结算(5)");
        tap(((ViewGroup) row(list(main), R.id.tv_shopname, "家用菜刀").findViewById(R.id.number_button)).getChildAt(2));
        // Knife to 2: 291 + 68 = 359.00, count 6. Both server rows are read only after both totals
        // have shown, so a lost first update would show up as number 1.
        totals(main, "合计:￥359.00", "结算(6)");
        assertField("carts", pan, "number", "2");
        assertField("carts", knife, "number", "2");

        // Deleting the sauce row takes off 2 × 12.50 and two items: 359 − 25 = 334.00, count 4.
        // The wait covers both the server row going and the list dropping to two rows.
        tapInRow(main, "特级生抽", R.id.btnDelete);
        TestSupport.waitUntil(() -> row("carts", sauce) == null && views(list(main), R.id.swipemenu).size() == 2);
        totals(main, "合计:￥334.00", "结算(4)");

        // The title's right button switches to edit mode, where the bottom button reads 删除 and the
        // total is hidden; tapping it with every row still ticked empties the cart on the server.
        tap(main.findViewById(R.id.btn_title_right2));
        assertEquals("删除", text(main, R.id.btn_balance));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_total).getVisibility());
        tap(main.findViewById(R.id.btn_balance));
        TestSupport.waitUntil(() -> main.findViewById(R.id.layout_nodata).getVisibility() == View.VISIBLE);
        assertTrue(server().where("carts", "userId", StubServer.str(user, "id")).isEmpty());
        // Leaving edit mode shows the checkout label again, with a count of 0 since nothing is
        // left.
        tap(main.findViewById(R.id.btn_title_right2));
        assertEquals("结算(0)", text(main, R.id.btn_balance));
    }

    @Test
    public void s12_s13_checkOutThenPayUnpaidByWechatAndAlipayThenInCash() {
        // Saved first so that any change checkout makes to these seed goods rows is undone in
        // tearDown.
        keep("g1");
        keep("g5");
        JsonObject user = customer();
        String pan = cart(user, "g1", "k1", 2);
        String sauce = cart(user, "g5", "k7", 1);
        Activity main = cartTab(user, 2);
        // Select-all ticks both rows: 2 × 99 + 12.50 = 210.50, three items.
        tap(main.findViewById(R.id.cb_all));
        totals(main, "合计:￥210.50", "结算(3)");
        tap(main.findViewById(R.id.btn_balance));
        // The next screen is started only after checkout's request answers, so the test waits for
        // a started intent before building it with next.
        TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity confirm = next();
        assertTrue(confirm instanceof ConfirmOrderActivity);
        // The confirm screen receives the cart row ids joined by a comma, in the order the rows
        // were added.
        assertEquals(pan + "," + sauce, confirm.getIntent().getStringExtra("ids"));
        // The confirm total drops the trailing zero (210.5), unlike the cart's 210.50.
        TestSupport.waitUntil(() -> total(confirm).equals("总额：￥210.5"));
        assertEquals("测试顾客", text(confirm, R.id.tv_name));
        assertEquals("广东省深圳市南山区科技路9号", text(confirm, R.id.tv_address));
        // The third pay option must be shown, since the test picks it at the end.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.ctv_pay_topay).getVisibility());

        // WeChat pay (the default): the stand-in WeChat answers through the app's entry screen, unpaid
        tap(confirm.findViewById(R.id.tv_commit));
        TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity entry = next();
        // The entry screen finishes itself on creation; the toast it leaves is how the test sees
        // the payment was not made.
        assertTrue(entry.isFinishing());
        toast("支付取消！");
        // Clears toasts so the next wait cannot pass on this earlier, identical text.
        ShadowToast.reset();
        // Alipay: unpaid too; nothing is placed, the cart keeps its rows
        tap(confirm.findViewById(R.id.ctv_pay_ailpay));
        tap(confirm.findViewById(R.id.tv_commit));
        // The Alipay attempt is seen on the server: the wait ends once a payment row with payType
        // alipay and this user's id exists, before the toast is checked.
        TestSupport.waitUntil(() -> server().where("payments", "payType", "alipay").stream()
                .anyMatch(p -> StubServer.str(p, "userId").equals(StubServer.str(user, "id"))));
        toast("支付取消！");
        // An unpaid attempt places no order and leaves the confirm screen open for another try.
        assertTrue(server().where("orders", "userId", StubServer.str(user, "id")).isEmpty());
        assertFalse(confirm.isFinishing());

        tap(confirm.findViewById(R.id.ctv_pay_topay));
        // Picking the third option unticks WeChat, the default.
        assertTrue(((CheckedTextView) confirm.findViewById(R.id.ctv_pay_topay)).isChecked());
        assertFalse(((CheckedTextView) confirm.findViewById(R.id.ctv_pay_wx)).isChecked());
        // This submit places orders without any payment row: two orders for the two cart rows,
        // both cart rows removed, and the screen finishing with result code 101.
        tap(confirm.findViewById(R.id.tv_commit));
        toast("购买成功！");
        assertTrue(confirm.isFinishing());
        assertEquals(101, shadowOf(confirm).getResultCode());
        assertEquals(2, server().where("orders", "userId", StubServer.str(user, "id")).size());
        assertNull(row("carts", pan));
        assertNull(row("carts", sauce));
        assertTrue(server().where("payments", "userId", StubServer.str(user, "id")).isEmpty());
        // back in the Cart tab, which reloads: the bought rows are gone
        shadowOf(main).receiveResult(confirm.getIntent(), 101, null);
        TestSupport.waitUntil(() -> main.findViewById(R.id.layout_nodata).getVisibility() == View.VISIBLE);
        totals(main, "合计:￥0.00", "结算(0)");
        // the placed orders wait for their shops in my orders (opened as the Me tab's 待发货 button opens it)
        Activity orders = start(new Intent(main, OrderListActivity.class).putExtra("page", 1));
        // Counts the cards whose state reads 待卖家发货 and needs exactly two, one per former cart row.
        TestSupport.waitUntil(() -> views(orders.getWindow().getDecorView(), R.id.tv_state).stream()
                .filter(v -> "待卖家发货".equals(((TextView) v).getText().toString())).count() == 2);
    }

    @Test
    public void checksBeforeCheckoutAndSubmit() {
        JsonObject user = customer();
        // Only the oil's row id is kept, since only its quantity is read back later.
        String oil = cart(user, "g6", "", 1);
        cart(user, "g3", "", 1);
        Activity main = cartTab(user, 2);
        // nothing ticked: neither checkout nor delete goes out
        tap(main.findViewById(R.id.btn_balance));
        toast("请选择商品!");
        ShadowToast.reset();
        // The same guard holds in edit mode: the title button toggles into delete mode and back,
        // and delete with nothing ticked gives the same toast.
        tap(main.findViewById(R.id.btn_title_right2));
        tap(main.findViewById(R.id.btn_balance));
        toast("请选择商品!");
        tap(main.findViewById(R.id.btn_title_right2));
        // a ticked row that went off sale blocks checkout with the server's reason
        keep("g3").addProperty("state", "0");
        tapInRow(main, "家用菜刀", R.id.cb_child);
        tap(main.findViewById(R.id.btn_balance));
        toast("家用菜刀已下架");
        // No screen was started, so checkout stopped at the server's check.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Restored mid-test so the knife is on sale again; tearDown then has only the oil's stock
        // change to undo.
        putGoodsBack();
        // more than the stock: the server refuses and keeps the quantity
        keep("g6").addProperty("stock", 1);
        // Raising the oil past a stock of 1 is refused; the cart row keeps number 1 (the 0 is only
        // the default used if the field were absent).
        tap(((ViewGroup) row(list(main), R.id.tv_shopname, "压榨花生油").findViewById(R.id.number_button)).getChildAt(2));
        toast("商品库存不足");
        assertEquals(1, StubServer.num(row("carts", oil), "number", 0));
        // customer makes exactly one address, so removing the first of this user's addresses
        // leaves no default address for the confirm screen.
        server().remove("addresses", server().where("addresses", "userId", StubServer.str(user, "id")).get(0));
        tapInRow(main, "压榨花生油", R.id.cb_child);
        tap(main.findViewById(R.id.btn_balance));
        TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity confirm = next();
        // no default address: the "choose an address" box shows and submit asks for one
        TestSupport.waitUntil(() -> confirm.findViewById(R.id.layout_noaddr).getVisibility() == View.VISIBLE
                && total(confirm).startsWith("总额"));
        // The filled-address box is GONE, not merely hidden, when there is no address.
        assertEquals(View.GONE, confirm.findViewById(R.id.layout_yesaddr).getVisibility());
        tap(confirm.findViewById(R.id.tv_commit));
        toast("请选择收货地址!");
        // Submit is refused in the app: no orders exist and both cart rows are still there.
        assertTrue(server().where("orders", "userId", StubServer.str(user, "id")).isEmpty());
        assertEquals(2, server().where("carts", "userId", StubServer.str(user, "id")).size());
    }
}
