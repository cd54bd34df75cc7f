/*
 * Merchant-side tests of the shop home, the paged goods list and its shelf state, adding and
 * editing a good, order tabs, order details and deleting an order. Before each test the goods and
 * orders tables are copied from the stub server and the merchant logs in. After each test both
 * tables are written back, so goods and orders a test inserts or changes do not reach the next
 * test. tap, opened, pick, uploaded, returned, dialog, toast, copy, restore and the MERCHANT
 * account come from ManageSteps through a static import. The helpers orderTab, shownRow and
 * orderNumbers find and read the order lists inside the tab fragments.
 */
package com.quadevan.hotel.activity.personal.manage;

import static com.quadevan.hotel.activity.personal.manage.ManageSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.myapplibrary.view.ViewPagerCompat;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadevan.hotel.R;
import com.quadevan.hotel.TestSupport;
import com.quadevan.hotel.activity.personal.fragment.ManageOrderlistFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Jobs M1-M6: the merchant's shop home, goods, adding and editing a good, shop orders, details, deleting. */
@RunWith(RobolectricTestRunner.class)
public class ManageJobsTest {

    /**
     * Snapshots taken in merchant and written back in putBack; the shops table is not saved, so m2
     * puts its removed shop back itself.
     */
    private JsonArray goods;
    private JsonArray orders;

    @BeforeClass
    public static void server() {
        // One stub server serves the whole class; m3 calls startServer again and uses its return
        // value as the prefix of uploaded image URLs.
        TestSupport.startServer();
    }

    @Before
    public void merchant() throws Exception {
        // The copies are taken before login, so they hold the tables exactly as the previous test
        // left them after its own restore.
        goods = copy("goods");
        orders = copy("orders");
        merchantLoggedIn();
    }

    @After
    public void putBack() {
        // @After runs even when a test fails, so the tables are put back in every case.
        restore("goods", goods);
        restore("orders", orders);
    }

    static ManageHomeActivity home() {
        return Robolectric.buildActivity(ManageHomeActivity.class).setup().get();
    }

    static JsonObject newestGoods() {
        // The newest good is taken as the last element of the table, which holds as long as the
        // server appends on insert.
        JsonArray all = TestSupport.server().table("goods");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    @Test
    public void m1_shopHomeShowsNameAndAvatar() {
        ManageHomeActivity home = home();
        // The shop name loads asynchronously, so the test polls until it appears.
        TestSupport.waitUntil(() -> text(home, R.id.tv_name).equals("老李厨房用品店"));
        ImageView head = home.findViewById(R.id.riv_head);
        // the avatar from the server, cut to the 60 dp circle (the placeholder is a 48 px picture)
        TestSupport.waitUntil(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 60);
    }

    @Test
    public void m2_goodsPagedAndPutOnTheShelf() {
        // Eight copies of g3 are inserted with ids gx0 to gx7 and createTime from 2023-01-01 to
        // 2023-01-08 (i + 1 stays a single digit up to 8); with the seeded goods this makes 12, so
        // the first page shows 10 and the second page 2.
        for (int i = 0; i < 8; i++) {
            JsonObject extra = TestSupport.server().find("goods", "id", "g3").deepCopy();
            extra.addProperty("id", "gx" + i);
            extra.addProperty("createTime", "2023-01-0" + (i + 1) + " 10:00:00");
            TestSupport.server().insert("goods", extra);
        }
        ManageHomeActivity home = home();
        tap(home, R.id.btn_shop_manage);
        GoodsManageActivity list = opened(home, GoodsManageActivity.class);
        ListView rows = list.findViewById(R.id.list);
        TestSupport.waitUntil(() -> rows.getAdapter().getCount() == 10);
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
        // The second load adds the remaining 2, and a third load finds nothing and shows the
        // no-more-data toast.
        TestSupport.waitUntil(() -> rows.getAdapter().getCount() == 12);
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
        assertEquals("暂无更多数据", toast());

        // newest first: g4, off the shelf, offers to go back on sale
        View g4 = rows.getAdapter().getView(0, null, rows);
        // getView with no recycled view builds row 0 from the adapter's current data; g4 is off
        // the shelf, so its name has the 下架 suffix and its button offers to put it on sale.
        assertEquals("铸铁炒锅（下架）", ((TextView) g4.findViewById(R.id.tv_shopname)).getText().toString());
        assertEquals("库存 3", ((TextView) g4.findViewById(R.id.tv_sku)).getText().toString());
        assertEquals("￥199.00", ((TextView) g4.findViewById(R.id.tv_price)).getText().toString());
        TextView shelf = g4.findViewById(R.id.btn_down);
        assertEquals("上架商品", shelf.getText().toString());
        tap(shelf);
        Dialog confirm = dialog();
        assertEquals("确认上架此商品？", ((TextView) confirm.findViewById(R.id.tv_dialog_title)).getText().toString());
        tap(confirm.findViewById(R.id.btn_ok));
        TestSupport.waitUntil(() -> "修改成功!".equals(toast()));
        // After confirmation the server's state for g4 is "1" and a freshly built row shows the
        // opposite button label.
        assertEquals("1", StubServer.str(TestSupport.server().find("goods", "id", "g4"), "state"));
        assertEquals("下架商品", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_down)).getText().toString());
    }

    @Test
    public void m2_aPageTheServerRefusesIsAskedForAgain() {
        // These copies keep g3's createTime, since this test checks only paging and not order.
        for (int i = 0; i < 8; i++) {
            JsonObject extra = TestSupport.server().find("goods", "id", "g3").deepCopy();
            extra.addProperty("id", "gx" + i);
            TestSupport.server().insert("goods", extra);
        }
        ManageHomeActivity home = home();
        tap(home, R.id.btn_shop_manage);
        GoodsManageActivity list = opened(home, GoodsManageActivity.class);
        ListView rows = list.findViewById(R.id.list);
        SmartRefreshLayout more = list.findViewById(R.id.refreshLayout);
        TestSupport.waitUntil(() -> rows.getAdapter().getCount() == 10);
        // The merchant's shop row is found through the merchant user's id and removed, so the
        // second-page request is refused with the no-shop toast; finally puts it back even if the
        // wait fails.
        JsonObject shop = TestSupport.server().find("shops", "userId", StubServer.str(TestSupport.server().userByAccount(MERCHANT), "id"));
        TestSupport.server().remove("shops", shop);
        try {
            more.autoLoadMore();
            TestSupport.waitUntil(() -> "您还没有店铺".equals(toast()));
        } finally {
            TestSupport.server().insert("shops", shop);
        }
        // Loading again after the refusal asks for the same page, and the count reaches 12; the
        // refused page was therefore not counted as loaded.
        more.autoLoadMore();
        TestSupport.waitUntil(() -> rows.getAdapter().getCount() == 12);
    }

    @Test
    public void m3_addAGoodWithPicturesSkusAndDescription() throws Exception {
        // Setting big's modified time 5 s ahead makes it the newest file; the pick below expects
        // it in cell 1 and small in cell 2.
        File big = picture("pan_big.png", true);
        picture("pan_small.png", false);
        big.setLastModified(System.currentTimeMillis() + 5000);
        ManageHomeActivity home = home();
        tap(home, R.id.btn_add_shop);
        EditGoodsActivity edit = opened(home, EditGoodsActivity.class);

        // pictures: the big one (cell 1) is compressed, both go up in one request
        tap(edit, R.id.btn_add_img);
        pick(edit, 1, 2);
        uploaded();

        tap(edit, R.id.tv_goods_name);
        EditGoodsNameActivity name = opened(edit, EditGoodsNameActivity.class);
        ((EditText) name.findViewById(R.id.et_input)).setText("小奶锅");
        // The counter shows 3/40 for the three-character name.
        assertEquals("3/40", text(name, R.id.tv_num));
        tap(name, R.id.btn_confirm);
        returned(edit, name);
        assertEquals("小奶锅", text(edit, R.id.tv_goods_name));

        tap(edit, R.id.layout_type);
        SelectclassifiActivity type = opened(edit, SelectclassifiActivity.class);
        ExpandableListView tree = type.findViewById(R.id.elv_classifi);
        TestSupport.waitUntil(() -> tree.getExpandableListAdapter().getGroupCount() == 2);
        // Child 1 of group 0 is turned into a flat list position and clicked; the server later
        // stores it as typeId t112, and the label shows the category path.
        tree.performItemClick(null, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        returned(edit, type);
        assertEquals("厨房用具>>锅具>>汤锅", text(edit, R.id.tv_type));

        tap(edit, R.id.layout_sku);
        EditskuActivity sku = opened(edit, EditskuActivity.class);
        // Two values are added to spec 0, giving two skus, one for each size.
        ManageRulesTest.addValue(sku, 0, "20cm");
        ManageRulesTest.addValue(sku, 0, "22cm");
        ViewGroup skuRows = sku.findViewById(R.id.lv_sku);
        tap(skuRows.getChildAt(0).findViewById(R.id.iv_shopimg));
        pick(sku, 2);
        uploaded();
        // The set-all dialog sets price 30, stock 5 and the cell 1 picture on every sku, so each
        // sku later reads 30.00 with stock 5.
        tap(sku, R.id.btn_setall);
        Dialog all = dialog();
        ((EditText) all.findViewById(R.id.et_inputprice)).setText("30");
        ((EditText) all.findViewById(R.id.et_skunum)).setText("5");
        tap(all.findViewById(R.id.iv_shopimg));
        pick(sku, 1);
        uploaded();
        tap(all.findViewById(R.id.btn_confirm));
        tap(sku, R.id.btn_confirm);
        returned(edit, sku);
        assertEquals("已设置", text(edit, R.id.tv_sku));
        // Once skus are set, the single price row is hidden; the 50 typed into et_zhekou is what
        // the list later shows as ￥50.00.
        assertEquals(View.GONE, edit.findViewById(R.id.layout_price).getVisibility());

        tap(edit, R.id.layout_intor);
        EditGoodsIntorActivity intor = opened(edit, EditGoodsIntorActivity.class);
        ViewGroup blocks = (ViewGroup) ((ViewGroup) intor.findViewById(R.id.et_new_content)).getChildAt(0);
        ((EditText) blocks.getChildAt(0)).setText("小巧好用");
        tap(intor, R.id.btn_addimg);
        pick(intor, 2);
        uploaded();
        // The intro now holds the text block, the uploaded picture and a new empty text block
        // after it, three children in all.
        assertEquals(3, blocks.getChildCount());
        tap(intor, R.id.btn_finish);
        returned(edit, intor);

        ((EditText) edit.findViewById(R.id.et_zhekou)).setText("50");
        // The count before release lets the test check that exactly one good was added.
        int before = TestSupport.server().table("goods").size();
        tap(edit, R.id.btn_release);
        TestSupport.waitUntil(() -> "添加成功！".equals(toast()));
        assertTrue(edit.isFinishing());

        assertEquals(before + 1, TestSupport.server().table("goods").size());
        JsonObject added = newestGoods();
        assertEquals("小奶锅", StubServer.str(added, "commodityName"));
        assertEquals("t112", StubServer.str(added, "typeId"));
        // imgList is a comma-separated pair of stored paths, and the first one, the big picture,
        // must be smaller on the server than its source file.
        assertEquals(2, StubServer.str(added, "imgList").split(",").length);
        assertTrue(stored(StubServer.str(added, "imgList")));
        String firstImg = StubServer.str(added, "imgList").split(",")[0];
        assertTrue("the big picture went up compressed", TestSupport.server().file(firstImg).length < big.length());
        // The detail HTML is the text paragraph, then an img whose src is the server base plus
        // uploadFile/, then an optional empty paragraph from the trailing text block.
        assertTrue(StubServer.str(added, "detail"), StubServer.str(added, "detail").matches(
                "<p>小巧好用</p><img src=\"" + TestSupport.startServer() + "uploadFile/[^\"]+\"/>(<p></p>)?"));
        List<String> skus = new ArrayList<>();
        for (JsonElement e : added.getAsJsonArray("sku")) {
            JsonObject k = e.getAsJsonObject();
            // Each sku is rendered as its spec text, price and stock, for example "尺寸-20cm 30.00
            // 5", and its picture must be stored.
            skus.add(stubserver.ManageApi.skuText(k) + " " + StubServer.str(k, "price") + " " + StubServer.str(k, "stock"));
            assertTrue(stored(StubServer.str(k, "img")));
        }
        assertEquals(List.of("尺寸-20cm 30.00 5", "尺寸-22cm 30.00 5"), skus);

        // the shop's goods list shows it first
        tap(home, R.id.btn_shop_manage);
        GoodsManageActivity list = opened(home, GoodsManageActivity.class);
        ListView rows = list.findViewById(R.id.list);
        // Four seeded goods plus the new one make 5 rows; the new good comes first, with stock 10
        // from 5 + 5 over its two skus.
        TestSupport.waitUntil(() -> rows.getAdapter().getCount() == 5);
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("小奶锅", ((TextView) first.findViewById(R.id.tv_shopname)).getText().toString());
        assertEquals("库存 10", ((TextView) first.findViewById(R.id.tv_sku)).getText().toString());
        assertEquals("￥50.00", ((TextView) first.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void m3_editAGoodFromTheList() {
        ManageHomeActivity home = home();
        tap(home, R.id.btn_shop_manage);
        GoodsManageActivity list = opened(home, GoodsManageActivity.class);
        ListView rows = list.findViewById(R.id.list);
        TestSupport.waitUntil(() -> rows.getAdapter().getCount() == 4);
        // Row 2 is g2, as the server lookup below confirms; its edit button opens
        // EditGoodsActivity from the list.
        tap(rows.getAdapter().getView(2, null, rows).findViewById(R.id.btn_goods_edit));
        EditGoodsActivity edit = opened(list, EditGoodsActivity.class);
        TestSupport.waitUntil(() -> text(edit, R.id.tv_goods_name).equals("不锈钢汤锅"));
        assertEquals("已设置", text(edit, R.id.tv_sku));
        assertEquals("厨房用具>>锅具>>汤锅", text(edit, R.id.tv_type));
        tap(edit, R.id.layout_type);
        // For an existing good the category is locked, and tapping it only shows a toast.
        assertEquals("分类不可重新编辑！", toast());

        tap(edit, R.id.tv_goods_name);
        EditGoodsNameActivity name = opened(edit, EditGoodsNameActivity.class);
        ((EditText) name.findViewById(R.id.et_input)).setText("加厚不锈钢汤锅");
        tap(name, R.id.btn_confirm);
        returned(edit, name);
        tap(edit, R.id.btn_release);
        TestSupport.waitUntil(() -> "修改成功！".equals(toast()));
        // Passing the edit screen's result back to the list is what makes the list reload and show
        // the new name.
        returned(list, edit);
        TestSupport.waitUntil(() -> "加厚不锈钢汤锅".equals(((TextView) rows.getAdapter().getView(2, null, rows)
                .findViewById(R.id.tv_shopname)).getText().toString()));
        JsonObject g2 = TestSupport.server().find("goods", "id", "g2");
        // Changing only the name keeps g2's two skus, with k5 still first.
        assertEquals("k5", StubServer.str(g2.getAsJsonArray("sku").get(0).getAsJsonObject(), "id"));
        assertEquals(2, g2.getAsJsonArray("sku").size());
    }

    /** The list of the order tab whose label is type, once it shows count rows. */
    static ListView orderTab(ManageordActivity orders, String type, int count) {
        // A one-element array lets the lambda hand out the match, since a lambda can only capture
        // effectively final locals; fragments with no view yet are skipped until their tab is
        // created.
        ListView[] found = new ListView[1];
        TestSupport.waitUntil(() -> {
            for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
                if (f instanceof ManageOrderlistFragment && type.equals(f.getArguments().getString("type"))
                        && f.getView() != null) {
                    found[0] = f.getView().findViewById(R.id.list);
                }
            }
            return found[0] != null && found[0].getAdapter().getCount() == count;
        });
        return found[0];
    }

    /** Row position of list as shown on the screen (scrolled to). */
    static View shownRow(ListView list, int position) {
        // setSelection scrolls the row into view, and idling the looper for 100 ms lets the list
        // lay out; the child index is the position minus the first visible position.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static List<String> orderNumbers(ListView list) {
        List<String> numbers = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built with no recycled view, so the numbers cover every adapter entry,
            // not only the rows on screen.
            numbers.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_ord_no)).getText().toString());
        }
        return numbers;
    }

    @Test
    public void m4_ordersByStateTabs() {
        ManageHomeActivity home = home();
        tap(home, R.id.btn_ord_manage);
        ManageordActivity orders = opened(home, ManageordActivity.class);
        ListView all = orderTab(orders, "全部", 3);
        // The all tab lists the three seeded orders, newest order number first; the last of them
        // is waiting to ship and totals ￥99.00.
        assertEquals(List.of("订单号：20240313000004", "订单号：20240311000002", "订单号：20240310000001"), orderNumbers(all));
        View o1 = all.getAdapter().getView(2, null, all);
        assertEquals("待发货", ((TextView) o1.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("合计: ￥99.00", ((TextView) o1.findViewById(R.id.tv_price)).getText().toString());

        ((ViewPagerCompat) orders.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Each tab is reached by its pager index and then found by its type label, so index and
        // label must match.
        assertEquals(List.of("订单号：20240310000001"), orderNumbers(orderTab(orders, "待发货", 1)));
        ((ViewPagerCompat) orders.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals(List.of("订单号：20240311000002"), orderNumbers(orderTab(orders, "待收货", 1)));
        ((ViewPagerCompat) orders.findViewById(R.id.viewpager)).setCurrentItem(3);
        // Waiting for a count of 0 checks that the completed tab loads and stays empty.
        orderTab(orders, "已完成", 0);
    }

    @Test
    public void m5_orderDetailsFromTheList() {
        ManageHomeActivity home = home();
        tap(home, R.id.btn_ord_manage);
        ManageordActivity orders = opened(home, ManageordActivity.class);
        ListView all = orderTab(orders, "全部", 3);
        View o2 = all.getAdapter().getView(1, null, all);
        ListView goodsLines = o2.findViewById(R.id.lv_shop_list);
        // Tapping a goods line inside the order row opens that order's details.
        tapItem(goodsLines, null, 0);
        ManageOrdetailsActivity details = opened(orders, ManageOrdetailsActivity.class);
        TestSupport.waitUntil(() -> text(details, R.id.tv_ord_no).equals("订单编号：20240311000002"));
        assertEquals("等待收货", text(details, R.id.tv_ord_state));
        assertEquals("支付方式：微信", text(details, R.id.tv_pay_way));
        assertEquals("￥136.00", text(details, R.id.tv_final_price));
        ListView items = details.findViewById(R.id.lv_shop_list);
        View line = items.getAdapter().getView(0, null, items);
        assertEquals("家用菜刀", ((TextView) line.findViewById(R.id.tv_shopname)).getText().toString());
        assertEquals("x2", ((TextView) line.findViewById(R.id.tv_number)).getText().toString());
    }

    @Test
    public void m6_deleteACancelledOrderByLongPress() {
        ManageHomeActivity home = home();
        tap(home, R.id.btn_ord_manage);
        ManageordActivity orders = opened(home, ManageordActivity.class);
        ListView all = orderTab(orders, "全部", 3);
        // The latest dialog is noted first; long-pressing the order waiting to ship must leave
        // that same dialog as the latest.
        Dialog before = dialog();
        shownRow(all, 2).findViewById(R.id.layout_root).performLongClick();
        assertEquals("an order to ship can't be deleted", before, dialog());

        // Row 0 is order o4, the one long press may delete.
        shownRow(all, 0).findViewById(R.id.layout_root).performLongClick();
        Dialog confirm = dialog();
        assertNotEquals(before, confirm);
        assertEquals("确定删除当前订单？", ((TextView) confirm.findViewById(R.id.tv_dialog_title)).getText().toString());
        tap(confirm.findViewById(R.id.btn_ok));
        TestSupport.waitUntil(() -> "删除订单成功!".equals(toast()));
        assertEquals(List.of("订单号：20240311000002", "订单号：20240310000001"), orderNumbers(all));
        // The delete marks o4 as deleted for the shop only; the user's own deletion flag stays
        // unset.
        assertEquals("true", StubServer.str(TestSupport.server().find("orders", "id", "o4"), "shopDeleted"));
        assertFalse(StubServer.str(TestSupport.server().find("orders", "id", "o4"), "userDeleted").equals("true"));
    }
}
