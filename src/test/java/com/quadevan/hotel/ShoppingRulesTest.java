/*
 * Checks the rules behind the shopping jobs: how the sort and filter menus reorder the goods, and
 * which SKU is chosen by default with its price, stock and count limits. It also checks that the
 * share link carries no login, that guests are sent to login, and that the two category lists stay
 * in step. It shares its helpers with ShoppingJobsTest. Its own fieldOf reads a field declared on
 * a named class, for fields that the runtime class inherits. A test that changes server data
 * restores it in a finally block.
 */
package com.quadevan.hotel;

import static com.quadevan.hotel.ShoppingJobsTest.click;
import static com.quadevan.hotel.ShoppingJobsTest.details;
import static com.quadevan.hotel.ShoppingJobsTest.login;
import static com.quadevan.hotel.ShoppingJobsTest.names;
import static com.quadevan.hotel.ShoppingJobsTest.open;
import static com.quadevan.hotel.ShoppingJobsTest.text;
import static com.quadevan.hotel.ShoppingJobsTest.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadevan.hotel.activity.MainActivity;
import com.quadevan.hotel.activity.home.ShoppingDetailsActivity;
import com.quadevan.hotel.activity.home.ShoppingListActivity;
import com.quadevan.hotel.activity.home.StoreInfoActivity;
import com.quadevan.hotel.activity.login.LoginTwoActivity;
import com.quadevan.hotel.custom.PopupShare;
import com.quadevan.hotel.sku.ProductSkuDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.StubServer;

/** The rules the shopping jobs rest on: sort and filter choices, SKU choice, the login guard, the category sync. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingRulesTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    @Before
    @After
    public void forgetLastClick() throws Exception {
        // Resets the guard's static last-click time before and after, as ShoppingJobsTest does.
        new ShoppingJobsTest().forgetLastClick();
    }

    @Test
    public void eachSortAndCategoryChoiceReloadsTheGoodsInItsOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingListActivity.class)
                .putExtra("id", "t1").putExtra("typeName", "厨房用具").putExtra("position", 0);
        ShoppingListActivity list = open(ShoppingListActivity.class, intent);
        TestSupport.waitUntil(() -> list.findViewById(R.id.gv_list) != null);
        GridView grid = list.findViewById(R.id.gv_list);
        View menus = list.findViewById(R.id.dropDownMenu);
        TestSupport.waitUntil(() -> grid.getAdapter().getCount() == 3);
        // Category t1 covers all three seeded goods, shown in server order.
        assertEquals(List.of("不粘炒锅", "不锈钢汤锅", "家用菜刀"), names(grid)); // 智能排序: as listed
        // Each row is a menu label and the three names expected after choosing it; the
        // highest-price sort is the lowest-price order reversed.
        String[][] sorts = {
                {"销量最高", "家用菜刀", "不粘炒锅", "不锈钢汤锅"},
                {"价格最低", "家用菜刀", "不粘炒锅", "不锈钢汤锅"},
                {"价格最高", "不锈钢汤锅", "不粘炒锅", "家用菜刀"},
        };
        for (String[] sort : sorts) {
            click(text(menus, sort[0]));
            List<String> expected = List.of(sort[1], sort[2], sort[3]);
            // A fresh expected list is made each time round, so the lambda captures a value that
            // does not change.
            TestSupport.waitUntil(() -> names(grid).equals(expected));
        }
        click(text(menus, "刀具")); // a second-level group, then one of its leaves
        click(text(menus, "菜刀"));
        // Picking a leaf narrows the three goods to the one in that sub-category.
        TestSupport.waitUntil(() -> names(grid).equals(List.of("家用菜刀")));
        click(text(menus, "锅具"));
        click(text(menus, "汤锅"));
        TestSupport.waitUntil(() -> names(grid).equals(List.of("不锈钢汤锅")));
    }

    @Test
    public void skuChoiceSetsPriceStockAndTheCountLimits() {
        login();
        ShoppingDetailsActivity d = open(ShoppingDetailsActivity.class, details("g1"));
        TestSupport.waitUntil(() -> textOf(d, R.id.tv_shopping_name).equals("不粘炒锅"));
        click(d.findViewById(R.id.btn_addCar));
        Dialog sku = ShadowDialog.getLatestDialog();
        EditText count = sku.findViewById(R.id.et_sku_quantity_input);
        View plus = sku.findViewById(R.id.btn_sku_quantity_plus);
        View submit = sku.findViewById(R.id.btn_submit);
        // the first SKU (红 28cm, 10 in stock) is chosen for the buyer
        assertEquals("已选：\"红\"　\"28cm\"", textOf(sku, R.id.tv_sku_info));
        // The default SKU's price shows with a plain yen sign, unlike the full-width one on the
        // details screen.
        assertEquals("¥99.00", textOf(sku, R.id.tv_sku_selling_price));
        assertTrue(submit.isEnabled());
        // another size: its own price and stock
        click(text(sku.getWindow().getDecorView(), "32cm"));
        assertEquals("¥119.00", textOf(sku, R.id.tv_sku_selling_price));
        // The stock line is the app's own string resource formatted with 5, so the test does not
        // depend on its wording.
        assertEquals(String.format(RuntimeEnvironment.getApplication().getString(R.string.product_detail_sku_stock), 5),
                textOf(sku, R.id.tv_sku_quantity));
        // typing more than the stock and pressing Done brings the count down to the stock; plus then stops
        count.setText("99");
        count.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // 99 is clamped to the stock of 5, and 0 below is raised to 1, the least count.
        assertEquals("5", count.getText().toString());
        assertFalse(plus.isEnabled());
        count.setText("0");
        count.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("1", count.getText().toString());
        // taking a value back leaves the choice incomplete: no submit, no count change
        click(text(sku.getWindow().getDecorView(), "32cm"));
        // With the size taken back, the info line asks for a size again.
        assertEquals("请选择：尺寸", textOf(sku, R.id.tv_sku_info));
        assertFalse(submit.isEnabled());
        assertFalse(plus.isEnabled());
        // choosing it again lets a count be typed
        click(text(sku.getWindow().getDecorView(), "32cm"));
        assertTrue(count.isEnabled());
        // Closes the dialog that this test opened.
        sku.dismiss();
    }

    @Test
    public void theShareLinkCarriesNoLogin() {
        login();
        ShoppingDetailsActivity d = open(ShoppingDetailsActivity.class, details("g1"));
        TestSupport.waitUntil(() -> textOf(d, R.id.tv_shopping_name).equals("不粘炒锅"));
        click(d.findViewById(R.id.btn_title_right));
        // fieldOf names the declaring class, since the popup's URL field is declared on
        // PopupShare.
        Object share = fieldOf(ShoppingDetailsActivity.class, d, "popupShare");
        // The link carries only the goods id, even though a token is stored.
        assertEquals("http://share.example/cookManage/share/index.html#/?id=g1", fieldOf(PopupShare.class, share, "mUrl"));
    }

    @Test
    public void noSkuIsChosenForTheBuyerWhenTheFirstIsOutOfStock() {
        login();
        // The row is changed inside the server's own data, so the details request reads a stock of
        // 0.
        JsonObject first = TestSupport.server().find("goods", "id", "g1").getAsJsonArray("sku").get(0).getAsJsonObject();
        first.addProperty("stock", 0);
        try {
            ShoppingDetailsActivity d = open(ShoppingDetailsActivity.class, details("g1"));
            TestSupport.waitUntil(() -> textOf(d, R.id.tv_shopping_name).equals("不粘炒锅"));
            click(d.findViewById(R.id.btn_buy));
            Dialog sku = ShadowDialog.getLatestDialog();
            assertEquals("请选择：颜色", textOf(sku, R.id.tv_sku_info));
            assertEquals("¥99.00", textOf(sku, R.id.tv_sku_selling_price)); // the goods' lowest price
            // With no full SKU chosen, both submit and count entry stay disabled.
            assertFalse(sku.findViewById(R.id.btn_submit).isEnabled());
            assertFalse(sku.findViewById(R.id.et_sku_quantity_input).isEnabled());
        } finally {
            // Puts back the stock of 10 that the other tests expect for this SKU.
            first.addProperty("stock", 10);
        }
    }

    @Test
    public void guestsAreSentToLoginBeforeCollectingAddingOrBuying() {
        ShoppingDetailsActivity d = open(ShoppingDetailsActivity.class, details("g3"));
        TestSupport.waitUntil(() -> textOf(d, R.id.tv_shopping_name).equals("家用菜刀"));
        for (int id : new int[]{R.id.btn_Collection, R.id.btn_addCar, R.id.btn_buy}) {
            click(d.findViewById(id));
            // Each click starts the login screen; getNextStartedActivity consumes each intent, so
            // every button is checked on its own.
            Intent next = shadowOf(d).getNextStartedActivity();
            assertEquals(LoginTwoActivity.class.getName(), next.getComponent().getClassName());
        }
        // No SKU dialog opened for the guest.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProductSkuDialog);
        assertEquals("收藏", textOf(d, R.id.btn_Collection));
        // the store page has no guard of its own: the server refuses a guest
        StoreInfoActivity store = open(StoreInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreInfoActivity.class).putExtra("id", "s1"));
        TestSupport.waitUntil(() -> textOf(store, R.id.tv_store_name).equals("老李厨房用品店"));
        click(store.findViewById(R.id.ctv_collect));
        // The store's collect call reaches the server, which answers a guest with this toast and
        // leaves the button unchanged.
        TestSupport.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", textOf(store, R.id.ctv_collect));
    }

    @Test
    public void scrollingTheSubCategoriesMarksTheCategoryOnTop() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_main_classif));
        View classif = main.getSupportFragmentManager().findFragmentByTag("classif").getView();
        ListView left = classif.findViewById(R.id.leftMenu);
        ListView right = classif.findViewById(R.id.rightMenu);
        TestSupport.waitUntil(() -> left.getAdapter().getCount() == 2);
        // mOnScrollListener is declared on AbsListView, so the runtime-class lookup in
        // ShoppingJobsTest.field would not find it on a ListView.
        AbsListView.OnScrollListener sync = (AbsListView.OnScrollListener) fieldOf(AbsListView.class, right, "mOnScrollListener");
        // Reports a touch scroll first, as a finger drag would, before the scroll positions below.
        sync.onScrollStateChanged(right, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // Each pair is a top row and the category expected to be marked: row 2 is category 1, row
        // 1 is category 0, and the header row 0 also keeps category 0.
        int[][] topRowToCategory = {{2, 1}, {1, 0}, {0, 0}}; // list row 0 is the ad header
        for (int[] c : topRowToCategory) {
            // One visible row out of three total, starting at the given top row.
            sync.onScroll(right, c[0], 1, 3);
            for (int i = 0; i < 2; i++) {
                TextView name = left.getAdapter().getView(i, null, left).findViewById(R.id.tv_type);
                // The marked category has a white background and the others #f4f4f4.
                assertEquals("top row " + c[0] + ", category " + i, i == c[1] ? Color.WHITE : Color.parseColor("#f4f4f4"),
                        ((android.graphics.drawable.ColorDrawable) name.getBackground()).getColor());
            }
        }
    }

    static Object fieldOf(Class<?> cls, Object owner, String name) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test rather than throwing a checked
            // exception.
            throw new AssertionError(e);
        }
    }
}
