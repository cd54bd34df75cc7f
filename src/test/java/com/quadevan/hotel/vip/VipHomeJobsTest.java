/*
 * Drives the VIP customer's screens from login to the order list and the statement under
 * Robolectric. Each test logs in a seeded account through VipSteps, builds an activity and waits
 * with waitUntil for its asynchronous loads. It then clicks through the screens and checks both
 * the text on screen and the server's collections (vipGoods, vipOrders, vipMembers). One server
 * serves the whole class, so orders that earlier tests placed can still be there. For that reason
 * expected counts are computed from the server at run time instead of written as fixed numbers.
 * The static helpers at the end read the server or the fragment tree, and VipHomeRulesTest reuses
 * them.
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
import static com.quadevan.hotel.vip.VipSteps.text;
import static com.quadevan.hotel.vip.VipSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;
import com.quadevan.hotel.R;
import com.quadevan.hotel.TestSupport;
import com.quadevan.hotel.activity.login.LoginVipActivity;
import com.quadevan.hotel.activity.personal.vip.VipHomeActivity;
import com.quadevan.hotel.fragment.vip.VipOrderDataFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The VIP customer's jobs from the VIP home (V1, V3–V7, V9, V13), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VipHomeJobsTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test of the class, and every test afterwards reaches the server
        // through server().
        TestSupport.startServer();
    }

    /** V1: the VIP login takes the 6-digit VIP password once; a wrong one is refused. */
    @Test
    public void vipLoginOpensTheVipHome() throws Exception {
        // Account 13800000003 is the member whose orders the later checks look up as user u3.
        login("13800000003");
        // Cleared first so that the final check proves the VIP login itself stored true.
        SharedPreferencesUtils.setParam("firstLoginVip", false);
        Activity vipLogin = Robolectric.buildActivity(LoginVipActivity.class, new Intent().putExtra("type", 0)).setup().get();
        // No submit click follows the typing, so the 密码错误 toast is the only sign that this wrong
        // password was refused.
        type(vipLogin, R.id.passwd, "222222");
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(vipLogin, R.id.passwd, "111111");
        waitUntil(vipLogin::isFinishing);
        // The finished login screen must have started VipHomeActivity as its next activity.
        assertEquals(VipHomeActivity.class.getName(), shadowOf(vipLogin).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, SharedPreferencesUtils.getParam("firstLoginVip", false));
    }

    /** V3: pick goods and quantities in the first area, create the order at the default address; the order tab opens. */
    @Test
    public void createOrderFromTheArea() throws Exception {
        login("13800000003");
        Activity home = Robolectric.buildActivity(VipHomeActivity.class).setup().get();
        RecyclerView goods = home.findViewById(R.id.rvCommodity);
        // The first area lists exactly two goods, and the clicks below depend on their row order.
        waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 2);
        assertEquals("一号食堂专区", text(home, R.id.tvArea));
        click(row(goods, 0).findViewById(R.id.linCheck));
        // Picking row 0 and pressing add once gives quantity 2, as the stored sonList later shows,
        // so 112.00 is 2 × 56.00.
        click(row(goods, 0).findViewById(R.id.tvAdd));
        assertEquals("￥112.00", text(home, R.id.tvTotalPrice));
        // The stock is read before submitting, so the check after the order can see it drop by
        // exactly the ordered quantity.
        int stock = server().find("vipGoods", "id", "vg1").get("num").getAsInt();
        click(home.findViewById(R.id.tvSubmit));
        Activity create = next(home);
        // The order screen loads the default address asynchronously, and its name 陈会员 appearing
        // marks that load as done.
        waitUntil(() -> "陈会员".equals(text(create, R.id.tvNickname)));
        // The home shows its total with ￥, while the order screen uses ¥, so these two strings
        // differ by that sign.
        assertEquals("¥112.00", text(create, R.id.tvOrderTotal));
        type(create, R.id.editRemark, "中午前送到");
        click(create.findViewById(R.id.tvSubmitOrder));
        // Submitting opens a confirmation dialog, and only its OK button actually sends the order.
        click(dialogButton(R.id.btn_ok));
        waitUntil(create::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The stored order must carry the picked quantity, address a3 (the default one whose name
        // was shown) and the remark.
        JsonObject created = newest("u3");
        assertEquals(2, created.getAsJsonArray("sonList").get(0).getAsJsonObject().get("num").getAsInt());
        assertEquals("a3", created.get("addressId").getAsString());
        assertEquals("中午前送到", created.get("remarks").getAsString());
        assertEquals(stock - 2, server().find("vipGoods", "id", "vg1").get("num").getAsInt());
        // tvReconciliation being visible is taken as the sign that the home switched to its order
        // tab after the order.
        waitUntil(() -> home.findViewById(R.id.tvReconciliation).getVisibility() == android.view.View.VISIBLE);
    }

    /** V5 + V4: change the area in the picker, then search goods by name and order from the results. */
    @Test
    public void pickAreaThenSearchGoods() throws Exception {
        login("13800000003");
        Activity home = Robolectric.buildActivity(VipHomeActivity.class).setup().get();
        RecyclerView goods = home.findViewById(R.id.rvCommodity);
        waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 2);
        click(home.findViewById(R.id.rlType));
        // Peeking leaves the intent queued for next(). The intent is kept so that the picker's
        // result can be delivered back against this same request.
        Intent pick = shadowOf(home).peekNextStartedActivity();
        Activity areas = next(home);
        RecyclerView areaList = areas.findViewById(R.id.rvArea);
        waitUntil(() -> areaList.getAdapter().getItemCount() == 2);
        click(row(areaList, 1).findViewById(R.id.tvAreaName));
        // Robolectric does not pass results between activities on its own, so the area screen's
        // result code and intent are handed to the home here.
        shadowOf(home).receiveResult(pick, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        // The second area holds one good, so a single row shows that the goods list was reloaded
        // for the new area.
        waitUntil(() -> goods.getAdapter().getItemCount() == 1);
        assertEquals("二号食堂专区", text(home, R.id.tvArea));

        click(home.findViewById(R.id.imgSearch));
        Activity search = next(home);
        RecyclerView found = search.findViewById(R.id.rvCommodity);
        // Before any query the search screen lists three goods.
        waitUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 3);
        // btn_search is the query field. The query only runs on the IME search action, which is
        // sent after the field has focus.
        type(search, R.id.btn_search, "鸡蛋");
        focus(search, R.id.btn_search);
        ((EditText) search.findViewById(R.id.btn_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> found.getAdapter().getItemCount() == 1);
        click(row(found, 0).findViewById(R.id.linCheck));
        // Picking a row gives quantity 1, so the total is one unit of 25.50.
        assertEquals("￥25.50", text(search, R.id.tvTotalPrice));
        click(search.findViewById(R.id.tvSubmit));
        Activity create = next(search);
        waitUntil(() -> !text(create, R.id.tvNickname).isEmpty());
        click(create.findViewById(R.id.tvSubmitOrder));
        click(dialogButton(R.id.btn_ok));
        waitUntil(create::isFinishing);
        // The newest u3 order must hold vg2, the good that the search found.
        assertEquals("vg2", newest("u3").getAsJsonArray("sonList").get(0).getAsJsonObject().get("goodsId").getAsString());
    }

    /** V6: the area's link goes to the share service (a stand-in that only reports the attempt). */
    @Test
    public void shareTheArea() throws Exception {
        login("13800000003");
        Activity home = Robolectric.buildActivity(VipHomeActivity.class).setup().get();
        RecyclerView goods = home.findViewById(R.id.rvCommodity);
        waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 2);
        click(home.findViewById(R.id.imgShare));
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView targets = popup.findViewById(R.id.rvShare);
        // The share popup offers four targets, and row 1 must start WEIXIN_CIRCLE, as the first
        // log entry under the tag share reports.
        assertEquals(4, targets.getAdapter().getItemCount());
        click(row(targets, 1).findViewById(R.id.linShare));
        waitUntil(() -> !ShadowLog.getLogsForTag("share").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("share").get(0).msg.startsWith("start WEIXIN_CIRCLE"));
        Fragment area = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("area");
        // The link is read by reflection from the popup held in the fragment tagged area. The link
        // is also the assertion message, so a failure prints it.
        String link = (String) VipSteps.field(VipSteps.field(area, "popupShare"), "mUrl");
        assertFalse(link, link.contains("token"));
    }

    /** V6: a member of no area yet has nothing to share; the share button does nothing. */
    @Test
    public void shareWithNoAreaDoesNothing() throws Exception {
        login("13800000005");
        // Removing u5's membership leaves this member with no area. The finally block puts it
        // back, because other tests log in as 13800000005 and need it.
        JsonObject membership = server().find("vipMembers", "userId", "u5");
        server().remove("vipMembers", membership);
        try {
            Activity home = Robolectric.buildActivity(VipHomeActivity.class).setup().get();
            // There is no list count to wait for here, so settle lets the screen's loads finish
            // before the click.
            VipSteps.settle();
            click(home.findViewById(R.id.imgShare));
            // The check passes when no dialog was ever created or when the latest one is not
            // showing.
            assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server().insert("vipMembers", membership);
        }
    }

    /** V7 + V9: the order tab counts orders by status and lists them; cancelling a new one from the list. */
    @Test
    public void listOrdersByStatusAndCancel() throws Exception {
        login("13800000003");
        // The third argument is the flowState stored with the order; 0 makes the order appear
        // under 待发货. The id is kept to read the order back after cancelling.
        String id = placeOrder("vg2", 3, 0);
        Activity home = Robolectric.buildActivity(VipHomeActivity.class).setup().get();
        click(home.findViewById(R.id.rbOrder));
        RecyclerView status = home.findViewById(R.id.rvStatus);
        // Counted after the order is placed, so the new order is included. Status row i + 1 shows
        // the count for flowState i.
        int waiting = count("u3", 0);
        waitUntil(() -> String.valueOf(waiting).equals(text(row(status, 1), R.id.tvNumber)));
        assertEquals(String.valueOf(count("u3", 1)), text(row(status, 2), R.id.tvNumber));
        click(row(status, 1).findViewById(R.id.linContent));
        RecyclerView list = shownList(home);
        waitUntil(() -> list.getAdapter().getItemCount() == waiting);
        // Row 0 is the order just placed. Its area line joins the area name and the member's name
        // in full-width brackets.
        assertEquals("待发货", text(row(list, 0), R.id.tvOrderStatus));
        assertEquals("一号食堂专区（会员小陈）", text(row(list, 0), R.id.tvArea));
        assertEquals("共1件商品", text(row(list, 0), R.id.tvOrderNum));
        click(row(list, 0).findViewById(R.id.tvOrderCancel));
        click(dialogButton(R.id.btn_ok));
        // A cancelled order leaves the 待发货 list and is stored with flowState 3.
        waitUntil(() -> list.getAdapter().getItemCount() == waiting - 1);
        assertEquals(3, order(id).get("flowState").getAsInt());
    }

    /** V13: the statement of the first area, filtered by status, with its totals, exported as .xls. */
    @Test
    public void reconciliationFiltersTotalsAndExport() throws Exception {
        login("13800000003");
        Activity home = Robolectric.buildActivity(VipHomeActivity.class).setup().get();
        click(home.findViewById(R.id.rbOrder));
        click(home.findViewById(R.id.tvReconciliation));
        Activity statement = next(home);
        RecyclerView list = statement.findViewById(R.id.rvOrder);
        // Before any filter the statement shows the first page of all va1 orders, which areaOrders
        // caps at 20.
        waitUntil(() -> "一号食堂专区".equals(text(statement, R.id.tvReconciliation)) && list.getAdapter().getItemCount() == areaOrders(-1));
        click(statement.findViewById(R.id.linStatus));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(com.bigkoo.pickerview.R.id.pickerview_options1)).setValue(1);
        click(picker.findViewById(com.bigkoo.pickerview.R.id.pickerview_submit));
        waitUntil(() -> list.getAdapter().getItemCount() == areaOrders(0));
        assertEquals("待发货", text(statement, R.id.tvOrderStatus));
        // The sums run over every va1 order in flowState 0, not only the 20 on the first page, so
        // the screen's quantity and money totals must cover the whole filtered set.
        int goodsNum = 0;
        double money = 0;
        for (JsonObject o : server().where("vipOrders", "vipId", "va1")) {
            if (o.get("flowState").getAsInt() == 0) {
                for (com.google.gson.JsonElement son : o.getAsJsonArray("sonList")) {
                    goodsNum += son.getAsJsonObject().get("num").getAsInt();
                }
                money += o.get("payMoney").getAsDouble();
            }
        }
        assertEquals("（数量：" + goodsNum + "）", text(statement, R.id.tvNum));
        assertEquals(String.format("%.2f", money), text(statement, R.id.tvTotalPrice));
        // imgRight opens a menu whose tvExport starts the export. The 下载成功 toast is the only
        // result checked.
        click(statement.findViewById(R.id.imgRight));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvExport));
        waitUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns the last order that where() yields for the user, which these tests treat as the
     * newest, or null when the user has none.
     */
    static JsonObject newest(String userId) {
        JsonObject last = null;
        for (JsonObject o : server().where("vipOrders", "userId", userId)) {
            last = o;
        }
        return last;
    }

    /**
     * Counts the user's orders stored in exactly the given flowState, with no page cap.
     */
    static int count(String userId, int flowState) {
        int n = 0;
        for (JsonObject o : server().where("vipOrders", "userId", userId)) {
            n += o.get("flowState").getAsInt() == flowState ? 1 : 0;
        }
        return n;
    }

    /** Orders of area va1 (all its members) in flowState, or all of them for -1. */
    static int areaOrders(int flowState) {
        int n = 0;
        for (JsonObject o : server().where("vipOrders", "vipId", "va1")) {
            n += flowState < 0 || o.get("flowState").getAsInt() == flowState ? 1 : 0;
        }
        // Capped at 20, the number of rows on the statement's first page; after one load-more the
        // list shows up to 40.
        return Math.min(n, 20);
    }

    /** The order list of the status page on show. */
    static RecyclerView shownList(Activity home) {
        // A one-element array lets the lambda store the list it finds.
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> {
            // The order tab, tagged order, keeps one VipOrderDataFragment per status among its
            // child fragments. Only the one with the visible hint and a created view is the page
            // on show.
            for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("order").getChildFragmentManager().getFragments()) {
                if (f instanceof VipOrderDataFragment && f.getUserVisibleHint() && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.rvList);
                }
            }
            // Retried until the list exists and has its adapter, because the tab switch and the
            // fragment's view creation happen after the click.
            return list[0] != null && list[0].getAdapter() != null;
        });
        return list[0];
    }
}
