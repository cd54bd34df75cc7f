/*
 * Pins down the rules behind the VIP jobs, using the same server and VipSteps helpers. It covers
 * quantity limits and totals on the goods list, and the order screen's stock and address checks.
 * It also covers the statement's person, goods-name, date and status filters together with their
 * paging. Several tests bind a single ViewHolder twice by hand through the adapter, so anything
 * left over from the first item would show on the second. Expected counts come from vipOrders at
 * run time, capped at the page size of 20 wherever only one page is shown. Where a test changes
 * seeded goods or stock, it writes the old values back.
 */
package com.quadevan.hotel.vip;

import static com.quadevan.hotel.TestSupport.server;
import static com.quadevan.hotel.TestSupport.waitUntil;
import static com.quadevan.hotel.vip.VipSteps.click;
import static com.quadevan.hotel.vip.VipSteps.dialogButton;
import static com.quadevan.hotel.vip.VipSteps.focus;
import static com.quadevan.hotel.vip.VipSteps.login;
import static com.quadevan.hotel.vip.VipSteps.next;
import static com.quadevan.hotel.vip.VipSteps.order;
import static com.quadevan.hotel.vip.VipSteps.placeOrder;
import static com.quadevan.hotel.vip.VipSteps.row;
import static com.quadevan.hotel.vip.VipSteps.settle;
import static com.quadevan.hotel.vip.VipSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import com.common.myapplibrary.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quadevan.hotel.TestSupport;
import com.quadevan.hotel.activity.personal.vip.OrderCreateActivity;
import com.quadevan.hotel.activity.personal.vip.ReconciliationActivity;
import com.quadevan.hotel.activity.personal.vip.VipAreaCommoditySearchActivity;
import com.quadevan.hotel.activity.personal.vip.VipHomeActivity;
import com.quadevan.hotel.bean.CommodityBean;
import com.quadevan.hotel.bean.MessageEvent;
import com.quadevan.hotel.bean.OrderBean;
import com.quadevan.hotel.entity.AddresslistEntity;
import com.quadevan.hotel.entity.VipUserBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules behind the VIP home's jobs: quantities and totals, the statement's filters, each row state's actions. */
@RunWith(RobolectricTestRunner.class)
public class VipHomeRulesTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before the class's tests, all of which share this server through server().
        TestSupport.startServer();
    }

    /** Nothing picked: no order; a quantity stays between 1 and the stock; the total is price × quantity of picked rows. */
    @Test
    public void quantitiesStayWithinStockAndTotalsFollow() throws Exception {
        login("13800000003");
        Activity home = Robolectric.buildActivity(VipHomeActivity.class).setup().get();
        RecyclerView goods = home.findViewById(com.quadevan.hotel.R.id.rvCommodity);
        waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 2);
        // With nothing picked, submitting only shows 请选择商品.
        click(home.findViewById(com.quadevan.hotel.R.id.tvSubmit));
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        View eggs = row(goods, 1);
        // Row 1 is the eggs good, vg2. Reducing at quantity 1 must leave 1, the lower bound.
        click(eggs.findViewById(com.quadevan.hotel.R.id.tvReduce));
        assertEquals("1", text(eggs, com.quadevan.hotel.R.id.tvAddNum));
        int stock = server().find("vipGoods", "id", "vg2").get("num").getAsInt();
        EditText num = eggs.findViewById(com.quadevan.hotel.R.id.tvAddNum);
        // Focus moves back and forth three times before the over-stock entry, and that entry must
        // then raise exactly one toast. So repeated focus changes may not pile up reactions to a
        // single edit.
        for (int i = 0; i < 3; i++) {
            num.requestFocus();
            row(goods, 0).findViewById(com.quadevan.hotel.R.id.tvAddNum).requestFocus();
        }
        num.requestFocus();
        int toasts = ShadowToast.shownToastCount();
        // One more than stock is refused with a toast, and the field is set back to the stock
        // figure.
        num.setText(String.valueOf(stock + 1));
        assertEquals("不能大于库存数量", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(String.valueOf(stock), num.getText().toString());
        num.setText("2");
        // The click goes to cbAll's parent, the area that takes the select-all tap. Row 0 at
        // quantity 1 plus two eggs at 25.50 gives 107.00, so row 0 contributes 56.00, and
        // unchecking it leaves 51.00.
        click((View) home.findViewById(com.quadevan.hotel.R.id.cbAll).getParent());
        assertEquals("￥107.00", text(home, com.quadevan.hotel.R.id.tvTotalPrice));
        click(row(goods, 0).findViewById(com.quadevan.hotel.R.id.linCheck));
        assertEquals("￥51.00", text(home, com.quadevan.hotel.R.id.tvTotalPrice));

        click(home.findViewById(com.quadevan.hotel.R.id.tvSubmit));
        Activity create = next(home);
        waitUntil(() -> !text(create, com.quadevan.hotel.R.id.tvNickname).isEmpty());
        // The stock drops to 1 only after the order screen has opened, so the 鸡蛋库存不足 refusal for
        // two eggs has to come from the check made at submit. The old stock is written back
        // afterwards.
        server().find("vipGoods", "id", "vg2").addProperty("num", 1);
        click(create.findViewById(com.quadevan.hotel.R.id.tvSubmitOrder));
        click(dialogButton(com.quadevan.hotel.R.id.btn_ok));
        waitUntil(() -> "鸡蛋库存不足".equals(ShadowToast.getTextOfLatestToast()));
        server().find("vipGoods", "id", "vg2").addProperty("num", stock);
    }

    /** The statement narrows by person, by goods name and by a date range; the totals follow the rows. */
    @Test
    public void statementFiltersByPersonGoodsAndDates() throws Exception {
        login("13800000003");
        // The statement is opened directly with type 0, as the home does, and shows the first
        // area, 一号食堂专区.
        Activity statement = Robolectric.buildActivity(ReconciliationActivity.class, new Intent().putExtra("type", 0)).setup().get();
        RecyclerView list = statement.findViewById(com.quadevan.hotel.R.id.rvOrder);
        settle();
        assertEquals("一号食堂专区", text(statement, com.quadevan.hotel.R.id.tvReconciliation));

        // the person picker (VipUserListActivity) answers with the member chosen
        click(statement.findViewById(com.quadevan.hotel.R.id.linPerson));
        Intent pickPerson = shadowOf(statement).getNextStartedActivity();
        // The chosen member is a VipUserBean that member() fills by reflection with only a
        // nickname and an account.
        shadowOf(statement).receiveResult(pickPerson, Activity.RESULT_OK, new Intent().putExtra("user", member("会员小赵", "13800000005")));
        settle();
        // The expected values are u5's orders in area va1. The row count is capped at one page of
        // 20, while the money covers all of those orders.
        double money = 0;
        int rows = 0;
        for (com.google.gson.JsonObject o : server().where("vipOrders", "userId", "u5")) {
            money += "va1".equals(o.get("vipId").getAsString()) ? o.get("payMoney").getAsDouble() : 0;
            rows += "va1".equals(o.get("vipId").getAsString()) ? 1 : 0;
        }
        assertEquals(Math.min(rows, 20), list.getAdapter().getItemCount());
        assertEquals(String.format("%.2f", money), text(statement, com.quadevan.hotel.R.id.tvTotalPrice));
        click(statement.findViewById(com.quadevan.hotel.R.id.linPerson));
        // A null user clears the person filter, and the label switches to 全部 as soon as the result
        // arrives, before any reload.
        shadowOf(statement).receiveResult(shadowOf(statement).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("user", (VipUserBean) null));
        assertEquals("全部", text(statement, com.quadevan.hotel.R.id.tvPerson));
        settle();

        EditText search = statement.findViewById(com.quadevan.hotel.R.id.btnSearch);
        // btnSearch is the goods-name field. The filter runs on the IME search action, and an
        // empty query clears it again.
        search.setText("鸡蛋");
        focus(statement, com.quadevan.hotel.R.id.btnSearch);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // ordersWith counts va1 orders whose JSON contains the exact goodsName, in any state,
        // capped at 20.
        assertEquals(ordersWith("鸡蛋"), list.getAdapter().getItemCount());
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();

        click(statement.findViewById(com.quadevan.hotel.R.id.linOrderTime));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The start date is set on the year, month and day wheels first. The end tab is then
        // chosen and the same wheels are set again. Comparing by reference picks out the second
        // entry.
        int[][] days = {{2024, 3, 15}, {2024, 3, 16}};
        for (int[] day : days) {
            if (day == days[1]) {
                // This R is the library's R class (com.common.myapplibrary.R). It holds the date
                // picker's ids, while the app's ids are written out in full.
                click(picker.findViewById(R.id.tv_picker_end));
                settle();
            }
            turn(picker.findViewById(R.id.np_picker_year), day[0]);
            settle();
            turn(picker.findViewById(R.id.np_picker_month), day[1]);
            settle();
            turn(picker.findViewById(R.id.np_picker_day), day[2]);
            settle();
        }
        // With person and goods cleared, only the date range filters: 15 to 16 March must give two
        // orders totalling 163.00 with four items.
        assertEquals("2024-03-15 ~ 2024-03-16", text(statement, com.quadevan.hotel.R.id.tvOrderTime));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("163.00", text(statement, com.quadevan.hotel.R.id.tvTotalPrice));
        assertEquals("（数量：4）", text(statement, com.quadevan.hotel.R.id.tvNum));
    }

    /** A statement row's view that showed a finished order, bound again to a shipped one, offers 确认收货 and confirms receipt. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void statementRowBoundAgainOffersItsOwnStatesAction() throws Exception {
        login("13800000005");
        // u5 gets one order in flowState 2 and one in flowState 1. Both must be on the statement's
        // first page, or position throws.
        String finished = placeOrder("vg1", 1, 2);
        String shipped = placeOrder("vg1", 1, 1);
        Activity statement = Robolectric.buildActivity(ReconciliationActivity.class, new Intent().putExtra("type", 0)).setup().get();
        settle();
        RecyclerView list = statement.findViewById(com.quadevan.hotel.R.id.rvOrder);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A single holder is created off-screen and bound first to the finished order, then to the
        // shipped one. Its label must change from 申请退货 to 确认收货, so the adapter has to set it on
        // every bind.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, position(statement, finished));
        assertEquals("申请退货", text(holder.itemView, com.quadevan.hotel.R.id.tvOrderComplete));
        adapter.onBindViewHolder(holder, position(statement, shipped));
        assertEquals("确认收货", text(holder.itemView, com.quadevan.hotel.R.id.tvOrderComplete));
        // The action acts on the order last bound, which is why the shipped order ends in
        // flowState 2.
        click(holder.itemView.findViewById(com.quadevan.hotel.R.id.tvOrderComplete));
        click(dialogButton(com.quadevan.hotel.R.id.btn_ok));
        settle();
        assertEquals(2, order(shipped).get("flowState").getAsInt());
    }

    /** After a load-more, another area, a status and a search each list from their first page; more loads again after all were shown. */
    @Test
    public void statementListsEachNewChoiceFromItsFirstPage() throws Exception {
        login("13800000003");
        // Twenty-one orders in flowState 1 make sure va1 holds more than one page of 20.
        for (int i = 0; i < 21; i++) {
            placeOrder("vg1", 1, 1);
        }
        Activity statement = Robolectric.buildActivity(ReconciliationActivity.class, new Intent().putExtra("type", 0)).setup().get();
        RecyclerView list = statement.findViewById(com.quadevan.hotel.R.id.rvOrder);
        // The list's parent is the SmartRefreshLayout that drives refresh and paging.
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        settle();
        refresh.autoLoadMore();
        settle();
        // One load-more adds a second page, so up to 40 rows show.
        assertEquals(Math.min(orders("va1", -1, null), 40), list.getAdapter().getItemCount());
        for (String area : new String[]{"va2", "va1"}) {
            click(statement.findViewById(com.quadevan.hotel.R.id.linTitle));
            shadowOf(statement).receiveResult(shadowOf(statement).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("area", new Gson().fromJson("{\"id\":\"" + area + "\",\"name\":\"" + area + "\"}", VipUserBean.class)));
            settle();
            // After a load-more, changing the area must list only the new area's first page, not
            // add rows to the old ones.
            assertEquals(Math.min(orders(area, -1, null), 20), list.getAdapter().getItemCount());
        }
        // Back in va1, after va2's short list, load-more must still start; autoLoadMore returns
        // false when it does not.
        assertTrue(refresh.autoLoadMore());
        settle();
        click(statement.findViewById(com.quadevan.hotel.R.id.linStatus));
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(com.bigkoo.pickerview.R.id.pickerview_options1)).setValue(2);
        click(ShadowDialog.getLatestDialog().findViewById(com.bigkoo.pickerview.R.id.pickerview_submit));
        settle();
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(refresh.autoLoadMore());
        settle();
        // After the next page, the count must equal every va1 order in flowState 1. This check
        // assumes they all fit on the pages loaded so far.
        assertEquals(orders("va1", 1, null), list.getAdapter().getItemCount());
        EditText search = statement.findViewById(com.quadevan.hotel.R.id.btnSearch);
        search.setText("鸡蛋");
        focus(statement, com.quadevan.hotel.R.id.btnSearch);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // The goods search keeps the status filter, so the expected count is va1 orders in
        // flowState 1 holding 鸡蛋.
        assertEquals(orders("va1", 1, "鸡蛋"), list.getAdapter().getItemCount());
    }

    /** Goods search: a row view bound again keeps its goods' pick, and a quantity typed there goes to its goods only. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void searchRowBoundAgainKeepsItsOwnPickAndQuantity() throws Exception {
        login("13800000003");
        Activity search = Robolectric.buildActivity(VipAreaCommoditySearchActivity.class).setup().get();
        RecyclerView found = search.findViewById(com.quadevan.hotel.R.id.rvCommodity);
        waitUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 3);
        RecyclerView.Adapter adapter = found.getAdapter();
        // One holder is bound to row 0 and then to row 1. A quantity typed afterwards must reach
        // goods 1 only, and goods 0 keeps its localNum of 1.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(found, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        ((EditText) holder.itemView.findViewById(com.quadevan.hotel.R.id.tvAddNum)).setText("3");
        // dataList is read by reflection to see the quantities the adapter stored on the goods
        // themselves.
        List<CommodityBean> goods = (List<CommodityBean>) VipSteps.field(search, "dataList");
        assertEquals(1, goods.get(0).getLocalNum());
        assertEquals(3, goods.get(1).getLocalNum());
        click(row(found, 2).findViewById(com.quadevan.hotel.R.id.linCheck));
        // After a rebind of every row, row 2's checkbox must still be checked, because the pick is
        // kept with the goods and not in the view.
        adapter.notifyDataSetChanged();
        assertTrue(((CheckBox) row(found, 2).findViewById(com.quadevan.hotel.R.id.cb1)).isChecked());
    }

    /** The order screen takes the default address, also when it is not first; a chosen address deleted meanwhile is dropped, and so is the last one. */
    @Test
    public void orderScreenDropsAnAddressDeletedMeanwhile() throws Exception {
        // A fresh account starts with no addresses, so the two inserted below are its only ones.
        String user = server().createUser("13800000009", "123456").get("id").getAsString();
        login("13800000009");
        // 公司 is stored first with isDefault 0 and 家 second with isDefault 1. The screen must still
        // open on 家.
        JsonObject other = server().insert("addresses", address(user, "公司", "0"));
        JsonObject home = server().insert("addresses", address(user, "家", "1"));
        ActivityController<OrderCreateActivity> screen = Robolectric.buildActivity(OrderCreateActivity.class).setup();
        Activity create = screen.get();
        settle();
        assertEquals("家", text(create, com.quadevan.hotel.R.id.tvNickname));
        click(create.findViewById(com.quadevan.hotel.R.id.linAddress));
        // Result code 101 carries the chosen address, converted by Gson from the stored JSON into
        // the screen's bean.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), 101,
                new Intent().putExtra("data", new Gson().fromJson(other, AddresslistEntity.ListMapBean.class)));
        server().remove("addresses", other);
        // The chosen address is deleted while the screen is in the background. On resume the
        // screen must drop it and show linAdd.
        screen.pause().resume();
        settle();
        assertEquals(View.VISIBLE, create.findViewById(com.quadevan.hotel.R.id.linAdd).getVisibility());
        // The screen is resumed once more with nothing changed, and again after the default
        // address is deleted too.
        screen.pause().resume();
        settle();
        server().remove("addresses", home);
        screen.pause().resume();
        settle();
        click(create.findViewById(com.quadevan.hotel.R.id.tvSubmitOrder));
        // With no address left, submitting only shows 请选择地址.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
    }

    private static JsonObject address(String userId, String name, String isDefault) {
        // isDefault is stored as the string 0 or 1, and the phone and address fields are the same
        // for every test address.
        return new Gson().fromJson("{\"userId\":\"" + userId + "\",\"name\":\"" + name + "\",\"phone\":\"13800000009\","
                + "\"provinceCity\":\"北京市\",\"address\":\"1号\",\"isDefault\":\"" + isDefault + "\"}", JsonObject.class);
    }

    /** Orders of the area in flowState (-1: any) holding goodsName (null: any). */
    static int orders(String area, int flowState, String goodsName) {
        int n = 0;
        for (JsonObject o : server().where("vipOrders", "vipId", area)) {
            // The goods match tests the order's JSON text for the exact pair "goodsName":"name",
            // so a single matching sonList line counts the order once. The result is not capped at
            // a page.
            n += (flowState < 0 || o.get("flowState").getAsInt() == flowState)
                    && (goodsName == null || o.toString().contains("\"goodsName\":\"" + goodsName + "\"")) ? 1 : 0;
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    private static int position(Activity statement, String orderId) {
        // Looks up the row index in the statement's dataList by order id. An AssertionError means
        // the order is not among the rows loaded so far.
        List<OrderBean> rows = (List<OrderBean>) VipSteps.field(statement, "dataList");
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getId().equals(orderId)) {
                return i;
            }
        }
        throw new AssertionError("order " + orderId + " not listed");
    }

    /** In the 全部 list each row offers its state's actions, also after the rows are bound again. */
    @Test
    public void eachListRowOffersItsStatesActions() throws Exception {
        login("13800000005");
        // One order per flowState, 0 through 4, so every row state appears in the 全部 list.
        for (int state = 0; state < 5; state++) {
            placeOrder("vg1", 1, state);
        }
        Activity home = Robolectric.buildActivity(VipHomeActivity.class).setup().get();
        click(home.findViewById(com.quadevan.hotel.R.id.rbOrder));
        RecyclerView list = VipHomeJobsTest.shownList(home);
        waitUntil(() -> list.getAdapter().getItemCount() >= 5);
        checkRows(list);
        // One more finished order followed by a refresh rebinds the rows, so the states must still
        // match after rows are reused.
        placeOrder("vg1", 1, 2);
        ((SmartRefreshLayout) ((View) list.getParent())).autoRefresh();
        waitUntil(() -> list.getAdapter().getItemCount() >= 6);
        checkRows(list);
    }

    /** Rows newest first; what each shows by its order's state. */
    private static void checkRows(RecyclerView list) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            String state = text(row, com.quadevan.hotel.R.id.tvOrderStatus);
            boolean isNew = "待发货".equals(state);
            // Each check uses the state label as its message. Cancel and export may show only on
            // 待发货.
            assertEquals(state, isNew, row.findViewById(com.quadevan.hotel.R.id.tvOrderCancel).getVisibility() == View.VISIBLE);
            assertEquals(state, isNew, row.findViewById(com.quadevan.hotel.R.id.tvExport).getVisibility() == View.VISIBLE);
            boolean complete = row.findViewById(com.quadevan.hotel.R.id.tvOrderComplete).getVisibility() == View.VISIBLE;
            // The complete button shows only on 待收货 and 已完成, labelled 确认收货 or 申请退货 respectively.
            assertEquals(state, "待收货".equals(state) || "已完成".equals(state), complete);
            if (complete) {
                assertEquals(state, "待收货".equals(state) ? "确认收货" : "申请退货", text(row, com.quadevan.hotel.R.id.tvOrderComplete));
            }
        }
    }

    /** Picks stay through the next page of goods; a row taken out of select-all shows unchecked when bound again. */
    @Test
    public void picksStayWhenMoreGoodsLoad() throws Exception {
        login("13800000005");
        List<com.google.gson.JsonObject> added = new java.util.ArrayList<>();
        // Nineteen copies of vg2 under new ids keep its other fields. With u5's two goods that
        // makes 21: a full first page of 20 and one more on load-more.
        for (int i = 0; i < 19; i++) {
            com.google.gson.JsonObject g = server().find("vipGoods", "id", "vg2").deepCopy();
            g.addProperty("id", "vgMore" + i);
            added.add(server().insert("vipGoods", g));
        }
        try {
            Activity home = Robolectric.buildActivity(VipHomeActivity.class).setup().get();
            RecyclerView goods = home.findViewById(com.quadevan.hotel.R.id.rvCommodity);
            waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 20);
            // Select-all is turned on and then row 0 is taken out, and the total at that point is
            // recorded.
            click((View) home.findViewById(com.quadevan.hotel.R.id.cbAll).getParent());
            click(row(goods, 0).findViewById(com.quadevan.hotel.R.id.linCheck));
            String total = text(home, com.quadevan.hotel.R.id.tvTotalPrice);
            ((SmartRefreshLayout) home.findViewById(com.quadevan.hotel.R.id.refresh)).autoLoadMore();
            waitUntil(() -> goods.getAdapter().getItemCount() == 21);
            // Loading the next page must leave the total and row 0's unchecked box as they were.
            assertEquals(total, text(home, com.quadevan.hotel.R.id.tvTotalPrice));
            assertEquals(false, ((CheckBox) row(goods, 0).findViewById(com.quadevan.hotel.R.id.cb1)).isChecked());
        } finally {
            // The copies are removed even when a check fails, so other tests see the original
            // goods list.
            for (com.google.gson.JsonObject g : added) {
                server().remove("vipGoods", g);
            }
        }
    }

    /** The order list loads further pages after a refresh, and shows page 1 alone again after a cancel, a return to its tab or an order changed elsewhere. */
    @Test
    public void orderListReloadsFromItsFirstPage() throws Exception {
        login("13800000005");
        Activity home = Robolectric.buildActivity(VipHomeActivity.class).setup().get();
        click(home.findViewById(com.quadevan.hotel.R.id.rbOrder));
        RecyclerView list = VipHomeJobsTest.shownList(home);
        settle();
        // u5's orders are topped up in flowState 0 until there are at least 25, so row 0 can be
        // cancelled and there is a second page.
        while (server().where("vipOrders", "userId", "u5").size() < 25) {
            placeOrder("vg1", 1, 0);
        }
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        refresh.autoRefresh();
        settle();
        refresh.autoLoadMore();
        settle();
        // The refresh picks up the new orders, and one load-more gives 20 + 5 = 25 rows.
        assertEquals(25, list.getAdapter().getItemCount());
        click(row(list, 0).findViewById(com.quadevan.hotel.R.id.tvOrderCancel));
        click(dialogButton(com.quadevan.hotel.R.id.btn_ok));
        settle();
        // A cancel reloads page 1 only, so 20 rows, not the 24 left in memory.
        assertEquals(20, list.getAdapter().getItemCount());
        RecyclerView status = home.findViewById(com.quadevan.hotel.R.id.rvStatus);
        refresh.autoLoadMore();
        settle();
        // Switching to status row 1 and back to row 0 after a load-more must also bring back page
        // 1 only.
        click(row(status, 1).findViewById(com.quadevan.hotel.R.id.linContent));
        settle();
        click(row(status, 0).findViewById(com.quadevan.hotel.R.id.linContent));
        settle();
        assertEquals(20, list.getAdapter().getItemCount());
        refresh.autoLoadMore();
        settle();
        // A MessageEvent posted on the default EventBus stands for an order changed on another
        // screen, and the list must drop back to its first page.
        EventBus.getDefault().post(new MessageEvent(2));
        settle();
        assertEquals(20, list.getAdapter().getItemCount());
    }

    static VipUserBean member(String nickname, String account) throws Exception {
        VipUserBean bean = new VipUserBean();
        // The two private fields are set by reflection, so every other field of the bean keeps its
        // default value.
        for (String[] f : new String[][]{{"nickname", nickname}, {"account", account}}) {
            java.lang.reflect.Field field = VipUserBean.class.getDeclaredField(f[0]);
            field.setAccessible(true);
            field.set(bean, f[1]);
        }
        return bean;
    }

    static int ordersWith(String goodsName) {
        int n = 0;
        for (com.google.gson.JsonObject o : server().where("vipOrders", "vipId", "va1")) {
            n += o.toString().contains("\"goodsName\":\"" + goodsName + "\"") ? 1 : 0;
        }
        // Capped at 20 because only the statement's first page is shown when this count is
        // compared.
        return Math.min(n, 20);
    }

    /** Turns a wheel as a finger would: the value changes and the wheel tells its listener. */
    static void turn(View wheel, int value) throws Exception {
        // NumberPicker.setValue does not notify the value-change listener. The private
        // setValueInternal with true does, which is how a finger's turn reaches the date picker.
        Method setValueInternal = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        setValueInternal.setAccessible(true);
        setValueInternal.invoke(wheel, value, true);
        // Idling the main looper runs whatever the listener posted before the next wheel is
        // turned.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
