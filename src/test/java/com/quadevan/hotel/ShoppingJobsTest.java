/*
 * Runs shopping jobs S2 to S10 end to end through real activities under Robolectric. Each test
 * opens a screen and waits with TestSupport.waitUntil for the server's answer to render. It then
 * clicks and asserts on views, started intents and server rows. The static helpers here are also
 * imported by HomeJobTest and ShoppingRulesTest. Before each click, the click helpers advance the
 * shadow clock one second so the app's double-click guard lets it through; forgetLastClick resets
 * the guard's remembered time around every test. Tests that leave rows in the server's carts or
 * collections remove them at the end.
 */
package com.quadevan.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;
import com.quadevan.hotel.activity.MainActivity;
import com.quadevan.hotel.activity.home.ConfirmOrderActivity;
import com.quadevan.hotel.activity.home.SearchActivity;
import com.quadevan.hotel.activity.home.ShoppingDetailsActivity;
import com.quadevan.hotel.activity.home.ShoppingListActivity;
import com.quadevan.hotel.activity.home.StoreInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import stubserver.StubServer;
import uk.co.senab.ImgDetailsactivity;

/** Jobs S1-S10 through the app as the manifest joins it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingJobsTest {

    @BeforeClass
    public static void startServer() {
        // Runs once for the class; each test then reads the server through TestSupport.server().
        TestSupport.startServer();
    }

    /** The double-click guard remembers the last click across tests while the clock starts over: forget it. */
    @Before
    @After
    public void forgetLastClick() throws Exception {
        // The field is static, so the reflective write passes null as the owner.
        Field last = FastDoubleClick.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // -500 puts the remembered click half a second before the clock's start, so the guard
        // drops no click from a test that begins at clock zero.
        last.setLong(null, -500);
    }

    // ---------------------------------------------------------------- helpers shared with ShoppingRulesTest

    /** Logs the seed customer in as the app keeps it: the token in the settings. */
    static void login() {
        StubServer s = TestSupport.server();
        // Only the token is written, under "u_token"; unlike AccountSteps.loggedIn, the account
        // name is not stored.
        SharedPreferencesUtils.setParam("u_token", s.login(s.userByAccount("13800000001")));
    }

    /** A click as a person makes it: after a pause, so the app's double-click guard lets it through. */
    static void click(View v) {
        // The listener runs inside performClick; idle then runs the work it posted to the main
        // looper.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickItem(AdapterView<?> list, int position) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The view is null and the id is the position. The looper is not idled here, so callers
        // read the started intent directly or wait with waitUntil.
        list.performItemClick(null, position, position);
    }

    /** The first view under root showing exactly text. */
    static TextView text(View root, String text) {
        // Depth-first and pre-order: the root itself is checked before its children, and the first
        // match in child order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // A caller that clicks this null result gets a NullPointerException instead of a clear
        // assertion.
        return null;
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Consumes the intent, so a second next() from the same activity reads the screen started
     * after it.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The screen is built from that intent, so its getIntent() carries the extras the caller
        // asserts on.
        return open(cls, intent);
    }

    static Intent details(String goodsId) {
        return new Intent(RuntimeEnvironment.getApplication(), ShoppingDetailsActivity.class).putExtra("id", goodsId);
    }

    static String textOf(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String textOf(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The names shown in a goods grid, in order. */
    static List<String> names(AdapterView<?> grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A null convertView makes a fresh cell each time, so the names follow the adapter's
            // data even before the grid lays out.
            View cell = grid.getAdapter().getView(i, null, (ViewGroup) grid);
            names.add(((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    static Object field(Object owner, String name) {
        try {
            // getDeclaredField on the runtime class finds only fields that class declares itself;
            // ShoppingRulesTest.fieldOf takes the declaring class for inherited fields.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test rather than throwing a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    static View tab(MainActivity main, String tag) {
        // The tags are the ones MainActivity gives its tab fragments, such as "home" and
        // "classif"; getView is null until that fragment's view is created.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f.getView();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void s2_searchFindsGoodsAndStores() {
        SearchActivity search = open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        EditText box = search.findViewById(R.id.ed_search);
        box.setText("锅");
        // Acts like the keyboard's search key on the box's editor-action listener.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GridView goods = search.findViewById(R.id.gv_list);
        // Two goods names contain the search text.
        TestSupport.waitUntil(() -> goods.getAdapter().getCount() == 2);
        assertEquals(List.of("不粘炒锅", "不锈钢汤锅"), names(goods));

        click(search.findViewById(R.id.tv_tab_store)); // the same text searches the stores: none
        ListView stores = search.findViewById(R.id.list);
        // The empty view is attached only after the store search answers.
        TestSupport.waitUntil(() -> stores.getEmptyView() != null);
        assertEquals(View.VISIBLE, stores.getEmptyView().getVisibility());
        box.setText("调料");
        click(search.findViewById(R.id.btn_search));
        TestSupport.waitUntil(() -> stores.getAdapter().getCount() == 1);
        clickItem(stores, 0);
        // The one store found for the new text is s2.
        assertEquals("s2", next(search, StoreInfoActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void s3_categoryTabListsTopAndSubCategoriesAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the bottom tab is what adds the "classif" fragment that tab() looks up next.
        click(main.findViewById(R.id.rb_main_classif));
        View classif = tab(main, "classif");
        ListView left = classif.findViewById(R.id.leftMenu);
        ListView right = classif.findViewById(R.id.rightMenu);
        TestSupport.waitUntil(() -> left.getAdapter().getCount() == 2);
        // The header cell is built off screen; the wait lasts until its ad image turns visible.
        View header = right.getAdapter().getView(0, null, right);
        TestSupport.waitUntil(() -> header.findViewById(R.id.gimg).getVisibility() == View.VISIBLE);
        View kitchen = right.getAdapter().getView(1, null, right); // row 0 is the ad header
        assertEquals("厨房用具", ((TextView) kitchen.findViewById(R.id.tv_type)).getText().toString());
        GridView subs = kitchen.findViewById(R.id.gv_list);
        // The kitchen category has two sub-categories.
        assertEquals(2, subs.getAdapter().getCount());
        clickItem(subs, 0);
        ShoppingListActivity list = next(main, ShoppingListActivity.class);
        // The intent carries the sub-category's id, its name and its position 0, which s4 opens
        // with directly.
        assertEquals("t11", list.getIntent().getStringExtra("id"));
        assertEquals("锅具", list.getIntent().getStringExtra("typeName"));
        assertEquals(0, list.getIntent().getIntExtra("position", -1));
    }

    @Test
    public void s4_categoryGoodsListOpensFilteredAndSortsByTheMenu() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingListActivity.class)
                .putExtra("id", "t11").putExtra("typeName", "锅具").putExtra("position", 0);
        ShoppingListActivity list = open(ShoppingListActivity.class, intent);
        // The grid is looked up inside the wait as well, since it may not exist until the data
        // arrives.
        TestSupport.waitUntil(() -> list.findViewById(R.id.gv_list) != null
                && ((GridView) list.findViewById(R.id.gv_list)).getAdapter().getCount() == 2);
        GridView grid = list.findViewById(R.id.gv_list);
        // The sort entry is found by its label anywhere under the drop-down menu.
        click(text(list.findViewById(R.id.dropDownMenu), "价格最高"));
        TestSupport.waitUntil(() -> names(grid).get(0).equals("不锈钢汤锅"));
        assertEquals(List.of("不锈钢汤锅", "不粘炒锅"), names(grid));
        // Under the highest-price sort, position 1 is 不粘炒锅, which is goods g1.
        clickItem(grid, 1);
        assertEquals("g1", next(list, ShoppingDetailsActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void s5_detailsShowTheGoodsAndOpenBigImagesAndTheStore() {
        ShoppingDetailsActivity d = open(ShoppingDetailsActivity.class, details("g1"));
        TestSupport.waitUntil(() -> textOf(d, R.id.tv_shopping_name).equals("不粘炒锅"));
        // The price shows two decimals after a full-width yen sign.
        assertEquals("￥99.00", textOf(d, R.id.tv_price));
        assertEquals("老李厨房用品店", textOf(d, R.id.tv_store_name));
        assertEquals(View.VISIBLE, d.findViewById(R.id.gv_list).getVisibility());
        assertEquals(2, ((GridView) d.findViewById(R.id.gv_list)).getAdapter().getCount());

        View page = d.findViewById(R.id.loop_viewpager).findViewById(R.id.gimg);
        // The test clicks the image's parent, because that view carries the page's click listener.
        click((View) page.getParent());
        ImgDetailsactivity viewer = next(d, ImgDetailsactivity.class);
        // Read again here because startServer returns the base URL that the image paths are joined
        // to.
        String base = TestSupport.startServer();
        assertEquals(List.of(base + "uploadFile/seed/g1.png", base + "uploadFile/seed/g1b.png"),
                viewer.getIntent().getStringArrayListExtra("image"));

        // Goods g1 belongs to store s1.
        click(d.findViewById(R.id.btn_goto));
        assertEquals("s1", next(d, StoreInfoActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void s6_collectAndUncollectAGoodsItem() {
        // Collecting needs a login; ShoppingRulesTest shows that a guest is sent to the login
        // screen instead.
        login();
        StubServer s = TestSupport.server();
        ShoppingDetailsActivity d = open(ShoppingDetailsActivity.class, details("g3"));
        TextView collect = d.findViewById(R.id.btn_Collection);
        TestSupport.waitUntil(() -> textOf(d, R.id.tv_shopping_name).equals("家用菜刀"));
        assertEquals("收藏", collect.getText().toString());
        click(collect);
        TestSupport.waitUntil(() -> collect.getText().toString().equals("已收藏"));
        // The first click adds a collections row with objId g3; the second removes it again, so
        // the table ends as it began.
        assertNotNull(s.find("collections", "objId", "g3"));
        click(collect);
        TestSupport.waitUntil(() -> collect.getText().toString().equals("收藏"));
        assertNull(s.find("collections", "objId", "g3"));
    }

    @Test
    public void s7_shareOffersFourTargetsAndReportsTheShareCouldNotBeMade() {
        ShoppingDetailsActivity d = open(ShoppingDetailsActivity.class, details("g1"));
        TestSupport.waitUntil(() -> textOf(d, R.id.tv_shopping_name).equals("不粘炒锅"));
        click(d.findViewById(R.id.btn_title_right));
        // popupShare is private, so it is read by reflection to reach the sheet's content view.
        View sheet = ((BasePopupWindow) field(d, "popupShare")).getContentView();
        TestSupport.waitUntil(() -> text(sheet, "QQ空间") != null);
        // The label's parent is the clickable row for that target.
        click((View) text(sheet, "微信").getParent());
        assertFalse(((BasePopupWindow) field(d, "popupShare")).isShowing());
        // The share cannot complete under the test; the app logs an error line under the "share"
        // tag, which the wait looks for.
        TestSupport.waitUntil(() -> ShadowLog.getLogsForTag("share").stream().anyMatch(l -> l.msg.startsWith("error WEIXIN")));
    }

    @Test
    public void s8_pickASkuAndAddItToTheCart() {
        login();
        StubServer s = TestSupport.server();
        ShoppingDetailsActivity d = open(ShoppingDetailsActivity.class, details("g2"));
        TestSupport.waitUntil(() -> textOf(d, R.id.tv_shopping_name).equals("不锈钢汤锅"));
        click(d.findViewById(R.id.btn_addCar));
        // The latest dialog is the SKU dialog that the add-to-cart button opened.
        Dialog sku = ShadowDialog.getLatestDialog();
        assertTrue(sku.isShowing());
        click(text(sku.getWindow().getDecorView(), "26cm"));
        click(sku.findViewById(R.id.btn_sku_quantity_plus));
        // The count starts at 1, and one plus makes 2.
        assertEquals("2", ((EditText) sku.findViewById(R.id.et_sku_quantity_input)).getText().toString());
        click(sku.findViewById(R.id.btn_submit));
        TestSupport.waitUntil(() -> "添加购物车成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Choosing 26cm selects SKU k6, so the cart row is keyed by it; the row is removed after
        // the check.
        JsonObject row = s.find("carts", "skuId", "k6");
        // The 0 default makes a row without a number fail the assertion.
        assertEquals(2, StubServer.num(row, "number", 0));
        s.remove("carts", row);
    }

    @Test
    public void s9_buyNowChecksThePriceThenOpensTheOrder() {
        login();
        ShoppingDetailsActivity d = open(ShoppingDetailsActivity.class, details("g3"));
        TestSupport.waitUntil(() -> textOf(d, R.id.tv_shopping_name).equals("家用菜刀"));
        click(d.findViewById(R.id.btn_buy));
        Dialog sku = ShadowDialog.getLatestDialog();
        // Goods g3 has no SKUs, so the dialog reports that there is no specification and submits
        // right away.
        assertEquals("当前商品无规格", ((TextView) sku.findViewById(R.id.tv_sku_info)).getText().toString());
        click(sku.findViewById(R.id.btn_submit));
        // The price check is a server round trip before the order screen starts; peek leaves the
        // intent for the get below.
        TestSupport.waitUntil(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent order = shadowOf(d).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // productId is put as a Serializable extra and number as a String, so each is read back
        // with the matching getter.
        assertEquals("g3", order.getSerializableExtra("productId"));
        assertEquals("1", order.getStringExtra("number"));
    }

    @Test
    public void s10_storeShowsItsGoodsByTypeAndCanBeCollected() {
        login();
        StubServer s = TestSupport.server();
        StoreInfoActivity store = open(StoreInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreInfoActivity.class).putExtra("id", "s1"));
        TestSupport.waitUntil(() -> textOf(store, R.id.tv_store_name).equals("老李厨房用品店"));
        ViewPager pages = store.findViewById(R.id.viewpager);
        // One page lists all goods and one page for each of the shop's categories: 1 + 1 = 2.
        assertEquals(2, pages.getAdapter().getCount());
        TestSupport.waitUntil(() -> store.findViewById(R.id.gv_list) != null
                && ((GridView) store.findViewById(R.id.gv_list)).getAdapter().getCount() == 3);
        // The total label carries the count of all goods in the store: 3.
        assertEquals("全部商品（3）", textOf(store, R.id.tv_total));

        pages.setCurrentItem(1); // the shop's one category tab: 厨房用具
        // This takes the fragment list's order to be the pager's page order.
        View kitchen = store.getSupportFragmentManager().getFragments().get(1).getView();
        TestSupport.waitUntil(() -> ((GridView) kitchen.findViewById(R.id.gv_list)).getAdapter().getCount() == 3);
        // Only the all-goods page shows the total.
        assertEquals(View.GONE, kitchen.findViewById(R.id.tv_total).getVisibility());

        TextView collect = store.findViewById(R.id.ctv_collect);
        click(collect);
        TestSupport.waitUntil(() -> collect.getText().toString().equals("已收藏"));
        JsonObject row = s.find("collections", "objId", "s1");
        // A store collection is stored with type "0".
        assertEquals("0", StubServer.str(row, "type"));
        s.remove("collections", row);
    }
}
