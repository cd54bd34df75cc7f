/*
 * Drives the Home tab of MainActivity against the test server. It adds eight promoted goods to the
 * server's goods table and logs the seed customer in. It then waits for the unread-message dot, a
 * first page of ten goods and the category pager, and loads a second page. Finally it follows
 * three taps into a goods item, a featured tile and search. The click guard's static time is reset
 * before and after the test, and the inserted goods are removed in a finally block, so later tests
 * see only the seeded rows.
 */
package com.quadevan.hotel;

import static com.quadevan.hotel.ShoppingJobsTest.click;
import static com.quadevan.hotel.ShoppingJobsTest.clickItem;
import static com.quadevan.hotel.ShoppingJobsTest.login;
import static com.quadevan.hotel.ShoppingJobsTest.names;
import static com.quadevan.hotel.ShoppingJobsTest.next;
import static com.quadevan.hotel.ShoppingJobsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;
import com.quadevan.hotel.activity.MainActivity;
import com.quadevan.hotel.activity.home.SearchActivity;
import com.quadevan.hotel.activity.home.ShoppingDetailsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Job S1, the Home tab, through MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    @BeforeClass
    public static void startServer() {
        // Runs once for the class; each test then reads the server through TestSupport.server().
        TestSupport.startServer();
    }

    @Before
    @After
    public void forgetLastClick() throws Exception {
        // Reuses ShoppingJobsTest's reset of the guard's static last-click time, before and after,
        // so no test starts with a last click that the new clock places in its future.
        new ShoppingJobsTest().forgetLastClick();
    }

    @Test
    public void s1_homeShowsTheStoreFrontAndPagesThePromotedGoods() {
        StubServer s = TestSupport.server();
        List<JsonObject> extra = new ArrayList<>();
        for (int i = 0; i < 8; i++) { // 4 seeded + 8 = 12 promoted goods: two pages of 10
            // Each copy takes g3's shop, images, price, stock, sales and norms flag and gets its
            // own id promo0 to promo7, so a tap on any one can be told apart by the id in the
            // started intent.
            JsonObject g = StubServer.pick(s.find("goods", "id", "g3"), "shopId", "titleImg", "imgList", "price", "stock", "sales", "isNorms");
            g.addProperty("id", "promo" + i);
            g.addProperty("typeId", "none");
            g.addProperty("commodityName", "促销品" + i);
            g.addProperty("state", "1");
            g.addProperty("promotion", "1");
            extra.add(s.insert("goods", g));
        }
        login(); // the seed customer has unread messages: the dot shows
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View home = tab(main, "home");
            TestSupport.waitUntil(() -> home.findViewById(R.id.view_point).getVisibility() == View.VISIBLE);
            GridView grid = home.findViewById(R.id.gv_list);
            // Only ten of the twelve come in the first load, and the first cell is a seeded goods
            // item.
            TestSupport.waitUntil(() -> grid.getAdapter().getCount() == 10);
            assertEquals("不粘炒锅", names(grid).get(0));
            ViewPager categories = home.findViewById(R.id.viewpager);
            TestSupport.waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 1);
            // Opening home writes this setting; the "0" default makes the assertion fail if it is
            // never written.
            assertEquals("1", SharedPreferencesUtils.getParam("isShowSale", "0"));

            ((SmartRefreshLayout) home.findViewById(R.id.refreshLayout)).autoLoadMore();
            // The second page adds the last two: 10 + 2 = 12.
            TestSupport.waitUntil(() -> grid.getAdapter().getCount() == 12);

            // Position 11 is the last of twelve; with the eight inserts after the four seeded
            // goods, that is promo7.
            clickItem(grid, 11);
            // getNextStartedActivity consumes this intent, so the next() call below reads the one
            // started by the featured tile.
            assertEquals("promo7", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
            click(home.findViewById(R.id.img1)); // featured tile 1 = goods g1
            assertEquals("g1", next(main, ShoppingDetailsActivity.class).getIntent().getStringExtra("id"));
            click(home.findViewById(R.id.btn_search));
            next(main, SearchActivity.class);
        } finally {
            // Runs even when an assertion fails, because the extra promoted goods would change
            // page counts in other tests.
            for (JsonObject g : extra) {
                s.remove("goods", g);
            }
        }
    }
}
