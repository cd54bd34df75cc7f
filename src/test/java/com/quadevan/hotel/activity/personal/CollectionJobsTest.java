/*
 * Checks a logged-in user's favourites screen, which pages between saved goods and saved shops.
 * Each list loads from the test server, and a row opens its detail screen with the item's id.
 * Removal goes through a confirmation dialog before the list empties. The final server lookup
 * shows that the removals reached the server, not only the screen.
 */
package com.quadevan.hotel.activity.personal;

import static com.quadevan.hotel.AccountSteps.loggedIn;
import static com.quadevan.hotel.AccountSteps.tap;
import static com.quadevan.hotel.AccountSteps.text;
import static com.quadevan.hotel.AccountSteps.toast;
import static com.quadevan.hotel.TestSupport.server;
import static com.quadevan.hotel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.quadevan.hotel.AccountSteps;
import com.quadevan.hotel.R;
import com.quadevan.hotel.TestSupport;
import com.quadevan.hotel.activity.home.ShoppingDetailsActivity;
import com.quadevan.hotel.activity.home.StoreInfoActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CollectionJobsTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    @Before
    public void newRun() throws ReflectiveOperationException {
        AccountSteps.newRun();
    }

    /** Waits for count rows in a page's list and lays them out. */
    private static void rows(AbsListView list, int count) {
        // The adapter is checked for null first because it may be set only once the server's
        // answer arrives. populateItems then creates the child views that getChildAt reads.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        shadowOf(list).populateItems();
    }

    /** Presses 确定 in the confirmation dialog, which asks this. */
    private static void confirm(String question) {
        // Takes the most recently shown dialog, so it must be called right after the tap that
        // opens the confirmation.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, text(dialog.findViewById(R.id.tv_dialog_title)));
        tap(dialog.findViewById(R.id.btn_ok));
    }

    @Test
    public void a20_a21_favouriteGoodsAndShops() {
        loggedIn("13800000001");
        CollectionActivity favourites = Robolectric.buildActivity(CollectionActivity.class).setup().get();

        // goods: list, open, remove
        GridView goods = favourites.findViewById(R.id.gv_list);
        rows(goods, 1);
        View cell = goods.getChildAt(0);
        assertEquals("不粘炒锅", text(cell.findViewById(R.id.tv_name)));
        assertEquals("￥99.00", text(cell.findViewById(R.id.tv_price)));
        assertEquals("￥129.00", text(cell.findViewById(R.id.tv_old_price)));
        shadowOf(goods).performItemClick(0);
        Intent detail = shadowOf(favourites).getNextStartedActivity();
        assertEquals(ShoppingDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g1", detail.getStringExtra("id"));
        // Calls the long-click listener directly. On the goods grid this reveals the cell's remove
        // overlay, which must be visible before its button is tapped.
        goods.getOnItemLongClickListener().onItemLongClick(goods, cell, 0, 0);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.layou_abolish_concern).getVisibility());
        tap(cell.findViewById(R.id.btn_abolish_concern));
        confirm("确定取消收藏?");
        waitUntil(() -> goods.getAdapter().getCount() == 0);
        assertEquals("取消收藏成功!", toast());

        // shops: the second tab
        ((ViewPager) favourites.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 was just selected. Idling lets the shops page be created and send its request
        // before its list is looked up by id.
        shadowOf(Looper.getMainLooper()).idle();
        ListView shops = favourites.findViewById(R.id.list);
        rows(shops, 1);
        View row = shops.getChildAt(0);
        assertEquals("鲜味调料铺", text(row.findViewById(R.id.tv_store_name)));
        // The sales count and the item count share one line with two spaces between them, and the
        // text is compared exactly.
        assertEquals("销售量 266  共3件宝贝", text(row.findViewById(R.id.tv_sale_num)));
        tap(row.findViewById(R.id.layout));
        Intent store = shadowOf(favourites).getNextStartedActivity();
        assertEquals(StoreInfoActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("s2", store.getStringExtra("id"));
        tap(row.findViewById(R.id.btnDelete));
        confirm("确定取消收藏?");
        waitUntil(() -> shops.getAdapter().getCount() == 0);
        // After both removals, no favourite row is left for u1 on the server.
        assertNull(server().find("collections", "userId", "u1"));
    }
}
