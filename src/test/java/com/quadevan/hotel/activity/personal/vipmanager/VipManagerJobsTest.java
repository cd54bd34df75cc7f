/*
 * Walks the VIP manager through whole jobs against the shared server TestSupport starts: from the
 * main screen's Me tab, through the manager login, into VipManagerActivity. Each job checks both
 * the screens and the server's rows. Screens are driven by hand through ActivityController: open()
 * builds the screen a tap started and pauses and stops the one below it, and back() hands a
 * finished screen's result up and resumes the parent. Each launched controller is recorded so
 * putBack() can destroy whatever is left, and each server change registers a Runnable in restore.
 * await() polls while advancing the main looper in 20 ms steps, and settle() waits until the HTTP
 * dispatcher and the looper are both idle.
 */
package com.quadevan.hotel.activity.personal.vipmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadevan.hotel.R;
import com.quadevan.hotel.AccountSteps;
import com.quadevan.hotel.TestSupport;
import com.quadevan.hotel.activity.MainActivity;
import com.quadevan.hotel.activity.login.LoginVipActivity;
import com.quadevan.hotel.activity.personal.vip.FileListActivity;
import com.quadevan.hotel.activity.personal.vip.ReconciliationActivity;
import com.quadevan.hotel.activity.personal.vip.VipAreaSearchActivity;
import com.quadevan.hotel.activity.personal.vip.VipConfirmGoodsActivity;
import com.quadevan.hotel.activity.personal.vip.VipOrderDetailActivity;
import com.quadevan.hotel.fragment.vipmanager.VipOrderManDataFragment;
import com.quadevan.hotel.util.SDCardUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yancy.gallerypick.activity.GalleryPickActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Jobs W1–W5: the VIP manager (seed user u4, areas va1 and va2) at work, from VipManagerActivity, against the stand-in
 * server. Each test puts back the server rows it changed (the server lives as long as the test JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class VipManagerJobsTest {

    /**
     * Set in loginManager before each test; it is the same server object across tests.
     */
    private StubServer server;
    /**
     * Undo steps for server rows, added as a test changes them and run in order by putBack. JUnit
     * makes a new instance for each test, so the list starts empty each time.
     */
    private final List<Runnable> restore = new ArrayList<>();
    /** Every screen a test brought up, closed after it (their fragments leave the event bus). */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        // One server for the whole class, which is why every test undoes its row changes.
        TestSupport.startServer();
    }

    /** The prefs the app's logins write: the password login (token, account, id) and the VIP-manager login. */
    @Before
    public void loginManager() throws ReflectiveOperationException {
        AccountSteps.newRun();
        server = TestSupport.server();
        JsonObject u4 = server.userByAccount("13800000004");
        // The token comes from the server's own login of the manager account, so the server
        // accepts the app's requests.
        SharedPreferencesUtils.setParam("u_token", server.login(u4));
        SharedPreferencesUtils.setParam("account", "13800000004");
        SharedPreferencesUtils.setParam("id", "u4");
        SharedPreferencesUtils.setParam("isShip", "0");
        // Storage and camera are granted so the gallery, the camera and the Excel export run
        // without permission prompts.
        shadowOf((Application) org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    @After
    public void putBack() {
        // Destroys newest first, the reverse of launch order, so a screen goes before the one
        // under it; screens that back() already destroyed are skipped.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).pause().stop().destroy();
            }
        }
        // The list is static, so it is emptied here or the next test would start with these
        // controllers still in it.
        screens.clear();
        for (Runnable r : restore) {
            r.run();
        }
    }

    /** The main screen's Me tab, its VIP-manager button (once the user's VIP flags are in), the VIP-manager login with the manager password, the manager's screens. */
    private ActivityController<VipManagerActivity> enterAsManager() {
        ActivityController<MainActivity> main = launch(Robolectric.buildActivity(MainActivity.class));
        click(main.get().findViewById(R.id.rb_main_personal));
        View me = main.get().getSupportFragmentManager().findFragmentByTag("personal").getView();
        // Waits until the name is neither the login prompt nor empty, a sign that the user's
        // profile request has answered.
        await(() -> !"请登录".equals(((TextView) me.findViewById(R.id.tv_name)).getText().toString())
                && ((TextView) me.findViewById(R.id.tv_name)).length() > 0);
        click(me.findViewById(R.id.btn_vip_manager));
        ActivityController<LoginVipActivity> login = open(main, LoginVipActivity.class);
        // The VIP login is started with type 1 for the manager role.
        assertEquals(1, login.getIntent().getIntExtra("type", 0));
        ((EditText) login.get().findViewById(R.id.passwd)).setText("222222");
        // No button is pressed: the login screen finishes by itself once the password is typed, so
        // setting the text is what submits it.
        await(() -> login.get().isFinishing());
        // The manager screen is started by the login screen, not the main screen, so it is opened
        // from login.
        return open(login, VipManagerActivity.class);
    }

    /** W1: orders of an area by status; export one, ship it, open its detail, confirm it with a signed note. */
    @Test
    public void w1_ordersShipExportConfirm() throws Exception {
        // The new order sits in area va2 in its copied flow state, so it appears on the to-ship
        // page.
        JsonObject order = newOrder("va2");
        String no = StubServer.str(order, "orderNo");
        // Row titles show the area name followed by the buyer's nickname in full-width brackets;
        // the buyer is the one copied from vo4.
        String rowTitle = "二号食堂专区（" + StubServer.str(server.userByAccount("13800000005"), "nickname") + "）";
        ActivityController<VipManagerActivity> home = enterAsManager();
        TextView tvArea = home.get().findViewById(R.id.tvArea);
        // The area filter starts on all areas.
        await(() -> "全部".equals(tvArea.getText().toString()));

        click(home.get().findViewById(R.id.linTitle));
        ActivityController<VipAreaSearchActivity> areas = open(home, VipAreaSearchActivity.class);
        // The area picker is started with index 1 from here as well.
        assertEquals(1, areas.getIntent().getIntExtra("index", 0));
        clickRow(areas, R.id.rvArea, "二号食堂专区", R.id.tvAreaName);
        back(areas, home);
        assertEquals("二号食堂专区", tvArea.getText().toString());

        ViewPager pager = home.get().findViewById(R.id.viewPager);
        clickRow(home, R.id.rvStatus, "待发货", R.id.linContent);
        // The to-ship status is page 1 of the pager.
        assertEquals(1, pager.getCurrentItem());
        View row = awaitRow(home, pageList(home, 1), rowTitle);
        // That page lists exactly the area's orders in flowState 0.
        assertEquals(orders("va2", 0), rowCount(pageList(home, 1)));
        settle(); // the counts the page asks for next are in

        click(row.findViewById(R.id.tvExport));
        // Export asks for confirmation and then writes an .xls file named after the area into the
        // Excel folder; the file must hold the new order's number.
        confirmDialog("确认要导出订单吗？");
        await(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] files = new File(Environment.getExternalStorageDirectory(), SDCardUtil.getExcelDoc())
                .listFiles((dir, name) -> name.startsWith("二号食堂专区(") && name.endsWith(").xls"));
        assertEquals(1, files.length);
        assertTrue(new String(Files.readAllBytes(files[0].toPath()), "UTF-8").contains(no));
        click(row.findViewById(R.id.tvLook));
        // The look button opens the exported-files list.
        assertEquals(FileListActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        click(row.findViewById(R.id.tvOrderSend));
        confirmDialog("确认要发货吗?");
        // Shipping moves the server order to flowState 1, and the page reloads until its row count
        // again matches the area's flowState 0 count, now one fewer.
        await(() -> StubServer.num(order, "flowState", -1) == 1 && rowCount(pageList(home, 1)) == orders("va2", 0));

        clickRow(home, R.id.rvStatus, "待收货", R.id.linContent);
        // Page 2 is the to-receive status, where the shipped order now appears.
        row = awaitRow(home, pageList(home, 2), rowTitle);
        click(row);
        Intent detail = nextStarted(home);
        assertEquals(VipOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(StubServer.str(order, "id"), detail.getStringExtra("id"));
        // The detail screen gets the order's id and type 1.
        assertEquals(1, detail.getIntExtra("type", 0));

        click(row.findViewById(R.id.tvOrderComplete));
        ActivityController<VipConfirmGoodsActivity> confirm = open(home, VipConfirmGoodsActivity.class);
        // pickPicture returns only after compression has finished, so the submit finds the picture
        // ready.
        pickPicture(confirm, R.id.imgFile);
        click(confirm.get().findViewById(R.id.btn_title_right2));
        await(() -> confirm.get().isFinishing());
        back(confirm, home);
        assertEquals(2, StubServer.num(order, "flowState", -1));
        // flowState 2 and a voucher path under the upload prefix show that the server stored the
        // picture with the confirmation.
        assertTrue(StubServer.str(order, "receiveVoucher").startsWith(StubServer.UPLOAD_PREFIX));
        // The to-receive page reloads until it matches the server's count of area orders in
        // flowState 1.
        await(() -> rowCount(pageList(home, 2)) == orders("va2", 1));
    }

    /** W2: the manager's statement: all areas, then one area; totals follow; ship from it and export it. */
    @Test
    public void w2_reconciliationAsManager() throws Exception {
        JsonObject order = newOrder("va1");
        ActivityController<VipManagerActivity> home = enterAsManager();
        await(() -> "全部".equals(((TextView) home.get().findViewById(R.id.tvArea)).getText().toString()));
        click(home.get().findViewById(R.id.tvReconciliation));
        ActivityController<ReconciliationActivity> rec = open(home, ReconciliationActivity.class);
        assertEquals(1, rec.getIntent().getIntExtra("type", 0));
        TextView tvNum = rec.get().findViewById(R.id.tvNum);
        TextView tvTotal = rec.get().findViewById(R.id.tvTotalPrice);
        // The expected totals are worked out from the server's rows, independently of the screen.
        String[] all = statement(null, null);
        // tvNum holds the goods count inside other text, so contains is used; tvTotal must equal
        // the two-decimal sum exactly.
        await(() -> tvNum.getText().toString().contains(all[0]) && all[1].equals(tvTotal.getText().toString()));

        click(rec.get().findViewById(R.id.linTitle));
        ActivityController<VipAreaSearchActivity> areas = open(rec, VipAreaSearchActivity.class);
        clickRow(areas, R.id.rvArea, "一号食堂专区", R.id.tvAreaName);
        back(areas, rec);
        String[] va1 = statement("va1", null);
        await(() -> tvNum.getText().toString().contains(va1[0]) && va1[1].equals(tvTotal.getText().toString()));
        RecyclerView list = rec.get().findViewById(R.id.rvOrder);
        // With an area picked, the statement lists all that area's orders, whatever their state.
        assertEquals(server.where("vipOrders", "vipId", "va1").size(), rowCount(list));

        // The new order is found by its area, its one goods line and the 56.00 total set in
        // newOrder.
        View row = findRow(list, "一号食堂专区", "东北大米", "56.00");
        click(row.findViewById(R.id.tvOrderSend));
        confirmDialog("确认要发货吗?");
        await(() -> StubServer.num(order, "flowState", -1) == 1);
        // The same row must now show the next state's label once the list reloads.
        await(() -> findRow(list, "一号食堂专区", "东北大米", "56.00", "待收货") != null);

        // Exports the picked area only, so the sheet must hold the new order and must not name the
        // other area.
        click(rec.get().findViewById(R.id.tvExport));
        await(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] files = new File(Environment.getExternalStorageDirectory(), SDCardUtil.getExcelDoc())
                .listFiles((dir, name) -> name.startsWith("一号食堂专区(") && name.endsWith(").xls"));
        assertEquals(1, files.length);
        String sheet = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        assertTrue(sheet.contains(StubServer.str(order, "orderNo")) && !sheet.contains("二号食堂专区"));
    }

    /** W3: goods of all areas, search; add one with a picture, edit it (price, off the shelf), delete it. */
    @Test
    public void w3_goodsAddEditDelete() throws Exception {
        ActivityController<VipManagerActivity> home = enterAsManager();
        click(home.get().findViewById(R.id.tvCommodityMan));
        View tab = tab(home, "commodityman");
        RecyclerView list = tab.findViewById(R.id.rvCommodityList);
        // The server's goods count, all areas, is what the unfiltered list must show.
        int count = server.rows("vipGoods").size();
        await(() -> rowCount(list) == count);
        search(tab, list, "鸡蛋");
        await(() -> rowCount(list) == 1);
        // Searching narrows the list to the one matching goods item; the empty search after it
        // restores the full count.
        assertNotNull(findRow(list, "名称：鸡蛋"));
        search(tab, list, "");
        await(() -> rowCount(list) == count);

        click(home.get().findViewById(R.id.tvAddCommodity));
        ActivityController<CommodityAddActivity> add = open(home, CommodityAddActivity.class);
        click(add.get().findViewById(R.id.tvSubmit));
        // Submitting an empty form is refused with the name toast first.
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        click(add.get().findViewById(R.id.linCategory));
        ActivityController<VipAreaSearchActivity> areas = open(add, VipAreaSearchActivity.class);
        clickRow(areas, R.id.rvArea, "二号食堂专区", R.id.tvAreaName);
        back(areas, add);
        ((EditText) add.get().findViewById(R.id.editName)).setText("小米");
        ((EditText) add.get().findViewById(R.id.editSpec)).setText("5kg/袋");
        ((EditText) add.get().findViewById(R.id.editPrice)).setText("28.8");
        ((EditText) add.get().findViewById(R.id.editNum)).setText("60");
        // Picks the cover picture; pickPicture waits for its compression to finish.
        pickPicture(add, R.id.imgCover);
        click(add.get().findViewById(R.id.tvSubmit));
        await(() -> add.get().isFinishing());
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
        back(add, home);
        JsonObject goods = server.find("vipGoods", "name", "小米");
        // Registered as soon as the row is found, so the goods are removed even if a later
        // assertion fails.
        restore.add(() -> server.remove("vipGoods", goods));
        assertEquals("va2", StubServer.str(goods, "vipId"));
        // A new item is saved with state 1, the switch's default.
        assertEquals(1, StubServer.num(goods, "state", -1));
        // The stored cover path, joined to the server's base URL, must answer HTTP 200, so the
        // picture was uploaded.
        assertEquals(200, get(server.baseUrl() + StubServer.str(goods, "firstImg")));
        await(() -> rowCount(list) == count + 1);

        click(findRow(list, "名称：小米"));
        ActivityController<CommodityAddActivity> edit = open(home, CommodityAddActivity.class);
        // Tapping the row opens the same form filled in, with the price shown to two decimals and
        // the area's name.
        assertEquals("28.80", ((EditText) edit.get().findViewById(R.id.editPrice)).getText().toString());
        assertEquals("二号食堂专区", ((TextView) edit.get().findViewById(R.id.tvArea)).getText().toString());
        ((EditText) edit.get().findViewById(R.id.editPrice)).setText("30");
        ((Switch) edit.get().findViewById(R.id.state)).setChecked(false);
        click(edit.get().findViewById(R.id.tvSubmit));
        await(() -> edit.get().isFinishing());
        back(edit, home);
        // Both the new price and the switch turned off reach the server as price 30 and state 0.
        assertEquals(30.0, StubServer.dbl(goods, "price"), 0.001);
        assertEquals(0, StubServer.num(goods, "state", -1));
        await(() -> findRow(list, "￥ 30.00") != null);

        click(findRow(list, "名称：小米"));
        ActivityController<CommodityAddActivity> del = open(home, CommodityAddActivity.class);
        // In edit mode the title's right button deletes, after a confirm.
        click(del.get().findViewById(R.id.btn_title_right2));
        confirmDialog("确认要删除该商品吗?");
        await(() -> del.get().isFinishing());
        back(del, home);
        // The item is gone from the server, and the list returns to the count from the start.
        assertEquals(null, server.find("vipGoods", "name", "小米"));
        await(() -> rowCount(list) == count);
    }

    /** W4: members by area and name; add one by phone, set their VIP password, delete them. */
    @Test
    public void w4_usersAddChangePasswordDelete() throws Exception {
        JsonObject u1 = server.userByAccount("13800000001");
        // The add below makes this user a VIP member and the password change sets vipPas, so both
        // are reset after the test.
        restore.add(() -> {
            u1.addProperty("vipPas", "");
            u1.addProperty("isVipUser", 0);
        });
        ActivityController<VipManagerActivity> home = enterAsManager();
        click(home.get().findViewById(R.id.tvUserMan));
        View tab = tab(home, "userman");
        RecyclerView list = tab.findViewById(R.id.rvUserList);
        // The unfiltered member list must show every member row the server has.
        int members = server.rows("vipMembers").size();
        await(() -> rowCount(list) == members);
        search(tab, list, "13800000005");
        await(() -> rowCount(list) == 1 && findRow(list, "13800000005") != null);
        search(tab, list, "");
        await(() -> rowCount(list) == members);

        click(tab.findViewById(R.id.linTitle));
        ActivityController<VipAreaSearchActivity> areas = open(home, VipAreaSearchActivity.class);
        clickRow(areas, R.id.rvArea, "二号食堂专区", R.id.tvAreaName);
        back(areas, home);
        // After picking the area, the list must show only that area's member rows.
        int va2 = server.where("vipMembers", "vipId", "va2").size();
        await(() -> rowCount(list) == va2 && findRow(list, "13800000003") != null);

        click(home.get().findViewById(R.id.tvAddUser));
        ActivityController<VipUserAddActivity> add = open(home, VipUserAddActivity.class);
        click(add.get().findViewById(R.id.linCategory));
        areas = open(add, VipAreaSearchActivity.class);
        clickRow(areas, R.id.rvArea, "二号食堂专区", R.id.tvAreaName);
        back(areas, add);
        ((EditText) add.get().findViewById(R.id.ediPhone)).setText("13800000001");
        // Adding by phone needs the phone to belong to a registered user; this one is registered,
        // so the form finishes.
        click(add.get().findViewById(R.id.btn_title_right2));
        await(() -> add.get().isFinishing());
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
        back(add, home);
        await(() -> rowCount(list) == va2 + 1 && findRow(list, "13800000001") != null);
        // Adding the member also sets the user's isVipUser flag on the server.
        assertEquals(1, StubServer.num(u1, "isVipUser", 0));

        click(findRow(list, "13800000001").findViewById(R.id.tvChange));
        ActivityController<VipUserChangePwdActivity> pwd = open(home, VipUserChangePwdActivity.class);
        // The change screen gets the user's id, not the member row's id.
        assertEquals("u1", pwd.getIntent().getStringExtra("id"));
        ((EditText) pwd.get().findViewById(R.id.editPwd)).setText("654321");
        ((EditText) pwd.get().findViewById(R.id.editPwd2)).setText("654321");
        click(pwd.get().findViewById(R.id.btn_title_right2));
        await(() -> pwd.get().isFinishing());
        back(pwd, home);
        // The server stores the new VIP password as typed.
        assertEquals("654321", StubServer.str(u1, "vipPas"));
        settle(); // the list the change asked for is in

        click(findRow(list, "13800000001").findViewById(R.id.tvDel));
        confirmDialog("确定要删除该用户吗?");
        await(() -> rowCount(list) == va2 && findRow(list, "13800000001") == null);
        // Deleting removes every member row of the user and clears isVipUser to 0.
        assertTrue(server.where("vipMembers", "userId", "u1").isEmpty());
        assertEquals(0, StubServer.num(u1, "isVipUser", 1));
    }

    /** W5: in the manager's statement (from the order tab), pick a member (searched by name) as the person filter, then everyone again. */
    @Test
    public void w5_pickUserForStatement() throws Exception {
        ActivityController<VipManagerActivity> home = enterAsManager();
        click(tab(home, "orderman").findViewById(R.id.tvReconciliation));
        ActivityController<ReconciliationActivity> rec = open(home, ReconciliationActivity.class);
        TextView tvTotal = rec.get().findViewById(R.id.tvTotalPrice);
        String all = statement(null, null)[1];
        await(() -> all.equals(tvTotal.getText().toString()));

        click(rec.get().findViewById(R.id.linPerson));
        ActivityController<VipUserListActivity> users = open(rec, VipUserListActivity.class);
        RecyclerView list = users.get().findViewById(R.id.rvUserList);
        await(() -> rowCount(list) == server.rows("vipMembers").size());
        // The user picker is a whole activity, so its window's decor view is the scope of the
        // search box.
        search(users.get().getWindow().getDecorView(), list, "13800000005");
        await(() -> rowCount(list) == 1);
        click(findRow(list, "13800000005").findViewById(R.id.rlItem));
        // Tapping a row finishes the picker at once, with the chosen user as its result.
        assertTrue(users.get().isFinishing());
        back(users, rec);
        assertEquals(StubServer.str(server.userByAccount("13800000005"), "nickname"),
                ((TextView) rec.get().findViewById(R.id.tvPerson)).getText().toString());
        // The expected total is the server's sum over that buyer's orders across all areas.
        String zhao = statement(null, "13800000005")[1];
        await(() -> zhao.equals(tvTotal.getText().toString()));

        click(rec.get().findViewById(R.id.linPerson));
        users = open(rec, VipUserListActivity.class);
        // tvAll clears the person filter, so the name reads all again and the total returns to the
        // unfiltered one.
        click(users.get().findViewById(R.id.tvAll));
        back(users, rec);
        assertEquals("全部", ((TextView) rec.get().findViewById(R.id.tvPerson)).getText().toString());
        await(() -> all.equals(tvTotal.getText().toString()));
    }

    /** W6: members by page: a load-more that fails offline is asked for again; two deletes confirmed before either
     * answer take off no other member's row. */
    @Test
    public void w6_membersPagingAndDeletes() throws Exception {
        // Saved before addRows, so the 21 extra rows are dropped after the test.
        keep("vipMembers");
        // 21 copies of row vm1 make more members than one page of 20 can hold.
        addRows("vipMembers", "vm1", 21, "userId", "u2", "createTime", "2000-01-01 00:00:00");
        ActivityController<VipManagerActivity> home = enterAsManager();
        click(home.get().findViewById(R.id.tvUserMan));
        View tab = tab(home, "userman");
        RecyclerView list = tab.findViewById(R.id.rvUserList);
        SmartRefreshLayout refresh = tab.findViewById(R.id.refreshLayout3);
        settle();
        assertEquals(20, rowCount(list));
        ConnectivityManager net = (ConnectivityManager) home.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo on = net.getActiveNetworkInfo();
        // With no active network the app sees itself offline, so the load-more fails with the
        // no-network toast.
        shadowOf(net).setActiveNetworkInfo(null);
        // autoLoadMore returns true when it has started a load.
        assertTrue(refresh.autoLoadMore());
        await(() -> home.get().getString(R.string.nonet).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(net).setActiveNetworkInfo(on);
        assertTrue(refresh.autoLoadMore());
        // With the network back, a second load-more must still reach every row, so the failed page
        // was requested again rather than skipped.
        await(() -> rowCount(list) == server.rows("vipMembers").size());

        JsonObject u5 = server.userByAccount("13800000005");
        // The deletes below clear this user's VIP flag, so it is set back to 1 afterwards.
        restore.add(() -> u5.addProperty("isVipUser", 1));
        synchronized (server) {   // the server answers neither delete before both are confirmed
            click(findRow(list, "13800000005").findViewById(R.id.tvDel));
            confirmDialog("确定要删除该用户吗?");
            // This member has rows in both areas; only the area-one row is deleted.
            click(findRow(list, "13800000003", "一号食堂专区").findViewById(R.id.tvDel));
            confirmDialog("确定要删除该用户吗?");
        }
        settle();
        assertNull(findRow(list, "13800000003", "一号食堂专区"));
        // The member's row in the other area must survive both deletes.
        assertNotNull(findRow(list, "13800000003", "二号食堂专区"));
    }

    /** W7: goods, and the member picker: after a search that ends the list, an empty search pages on again. */
    @Test
    public void w7_loadMoreAfterNarrowSearch() throws Exception {
        keep("vipGoods");
        // 21 copies of row vg1, all with sort 9, push the goods past one page of 20.
        addRows("vipGoods", "vg1", 21, "sort", "9");
        ActivityController<VipManagerActivity> home = enterAsManager();
        click(home.get().findViewById(R.id.tvCommodityMan));
        View tab = tab(home, "commodityman");
        RecyclerView goods = tab.findViewById(R.id.rvCommodityList);
        settle();
        search(tab, goods, "鸡蛋");
        settle();
        // The narrow search returns one row, which ends the list.
        assertEquals(1, rowCount(goods));
        search(tab, goods, "");
        settle();
        // The empty search starts again from the first page of 20.
        assertEquals(20, rowCount(goods));
        // Load-more must work again after the narrow search ended the list.
        assertTrue(((SmartRefreshLayout) tab.findViewById(R.id.refreshLayout2)).autoLoadMore());
        await(() -> rowCount(goods) == server.rows("vipGoods").size());

        keep("vipMembers");
        addRows("vipMembers", "vm1", 21, "userId", "u2", "createTime", "2000-01-01 00:00:00");
        // The member picker is launched on its own here, not from the manager screens.
        ActivityController<VipUserListActivity> users = launch(Robolectric.buildActivity(VipUserListActivity.class));
        RecyclerView list = users.get().findViewById(R.id.rvUserList);
        settle();
        search(users.get().getWindow().getDecorView(), list, "13800000005");
        settle();
        assertEquals(1, rowCount(list));
        search(users.get().getWindow().getDecorView(), list, "");
        settle();
        assertEquals(20, rowCount(list));
        assertTrue(((SmartRefreshLayout) users.get().findViewById(R.id.refreshLayout3)).autoLoadMore());
        await(() -> rowCount(list) == server.rows("vipMembers").size());
    }

    /** W8: all orders by page: new orders after the list ended page on; the page shown again, an area picked, or an
     * order shipped after paging list page 1 afresh. */
    @Test
    public void w8_orderPagesStartAgain() throws Exception {
        ActivityController<VipManagerActivity> home = enterAsManager();
        RecyclerView list = pageList(home, 0);
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        int all = server.rows("vipOrders").size();
        settle();
        // At the start, every order fits on the first page.
        assertEquals(all, rowCount(list));
        for (int i = 0; i < 21; i++) {
            // 21 more orders push the list past one page of 20.
            newOrder("va1");
        }
        assertTrue(refresh.autoRefresh());
        // Pull-to-refresh reloads page 1, which holds 20 rows.
        await(() -> rowCount(list) == 20);
        assertTrue(refresh.autoLoadMore());
        await(() -> rowCount(list) == all + 21);

        clickRow(home, R.id.rvStatus, "待发货", R.id.linContent);
        clickRow(home, R.id.rvStatus, "全部", R.id.linContent);
        settle();
        // Switching to another status and back lists page 1 again, 20 rows, not the rows already
        // paged in.
        assertEquals(20, rowCount(list));

        assertTrue(refresh.autoLoadMore());
        await(() -> rowCount(list) == all + 21);
        click(home.get().findViewById(R.id.linTitle));
        ActivityController<VipAreaSearchActivity> areas = open(home, VipAreaSearchActivity.class);
        clickRow(areas, R.id.rvArea, "一号食堂专区", R.id.tvAreaName);
        back(areas, home);
        settle();
        // Picking an area also starts again from page 1.
        assertEquals(20, rowCount(list));

        int va1 = server.where("vipOrders", "vipId", "va1").size();
        assertTrue(refresh.autoLoadMore());
        await(() -> rowCount(list) == va1);
        // Laid out first so child 0 exists to be tapped.
        click(laidOut(list).getChildAt(0).findViewById(R.id.tvOrderSend));
        confirmDialog("确认要发货吗?");
        settle();
        // The ship reached the server: two area-one orders are now in flowState 1.
        assertEquals(2, orders("va1", 1));
        // After shipping from a paged list, the list holds page 1 again.
        assertEquals(20, rowCount(list));
    }

    /** W9: the member tab open, the screen is recreated (turned): the order tab it shows again is the only one shown. */
    @Test
    public void w9_recreatedScreen() {
        ActivityController<VipManagerActivity> home = enterAsManager();
        click(home.get().findViewById(R.id.tvUserMan));
        // recreate() destroys and rebuilds the activity as a rotation would, keeping the fragments
        // the manager restores.
        home.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Only the order tab may be shown after the rebuild; the member tab, open before the
        // rebuild, must be hidden.
        assertFalse(home.get().getSupportFragmentManager().findFragmentByTag("orderman").isHidden());
        assertTrue(home.get().getSupportFragmentManager().findFragmentByTag("userman").isHidden());
    }

    // ---------------------------------------------------------------- driving the app

    /** A new order of one line (rice x1, copied from the seed's vo4, buyer u5) in area vipId, put back after the test. */
    private JsonObject newOrder(String vipId) {
        // Deep-copied, so the seed order vo4 is left unchanged.
        JsonObject order = server.find("vipOrders", "id", "vo4").deepCopy();
        // The copied id is removed, so the new row does not carry vo4's id.
        order.remove("id");
        // Every call uses this same order number.
        order.addProperty("orderNo", "V29990101000009");
        order.addProperty("vipId", vipId);
        order.addProperty("createTime", "2999-01-01 09:00:00");
        JsonArray one = new JsonArray();
        // Only the first goods line is kept.
        one.add(order.getAsJsonArray("sonList").get(0));
        order.add("sonList", one);
        order.addProperty("payMoney", 56.0);
        server.insert("vipOrders", order);
        // Removal is registered at once, so the order goes even if the test fails.
        restore.add(() -> server.remove("vipOrders", order));
        return order;
    }

    /** Puts table back as it is now once the test is over. */
    private void keep(String table) {
        // The live table is emptied in place rather than replaced, so anything holding that
        // JsonArray sees the restored rows.
        List<JsonObject> rows = server.rows(table);
        restore.add(() -> {
            JsonArray t = server.table(table);
            while (t.size() > 0) {
                t.remove(0);
            }
            rows.forEach(t::add);
        });
    }

    /** n copies of table's row id, each with a new id and the given fields. */
    private void addRows(String table, String id, int n, String... fields) {
        // Each copy is taken from the current row with that id; fields are name and value pairs,
        // so an even count is expected. For example, 21 with userId and u2 inserts 21 rows with
        // that userId.
        for (int i = 0; i < n; i++) {
            JsonObject row = server.find(table, "id", id).deepCopy();
            row.remove("id");
            for (int f = 0; f < fields.length; f += 2) {
                // Values are added as JSON strings, even numeric ones such as sort.
                row.addProperty(fields[f], fields[f + 1]);
            }
            server.insert(table, row);
        }
    }

    /** The server's own count and money of u4's orders, of area vipId and buyer account when given, as the screens show them. */
    private String[] statement(String vipId, String account) {
        // goods sums the num of every order line, and money sums payMoney over the matching
        // orders.
        int goods = 0;
        double money = 0;
        for (JsonObject o : server.rows("vipOrders")) {
            JsonObject buyer = server.find("users", "id", StubServer.str(o, "userId"));
            // With vipId null, any order whose vipId starts with va is counted, which is how all
            // areas are matched; account, when given, must match the buyer's account.
            if ((vipId == null ? StubServer.str(o, "vipId").startsWith("va") : vipId.equals(StubServer.str(o, "vipId")))
                    && (account == null || account.equals(StubServer.str(buyer, "account")))) {
                for (JsonElement line : o.getAsJsonArray("sonList")) {
                    goods += StubServer.num(line.getAsJsonObject(), "num", 0);
                }
                money += StubServer.dbl(o, "payMoney");
            }
        }
        // Money is formatted to two decimals as the screens show it; one 56.0 order gives 56.00.
        return new String[]{String.valueOf(goods), String.format("%.2f", money)};
    }

    private int orders(String vipId, int flowState) {
        int n = 0;
        for (JsonObject o : server.where("vipOrders", "vipId", vipId)) {
            // A missing flowState reads as -1, so it never matches a real state.
            n += StubServer.num(o, "flowState", -1) == flowState ? 1 : 0;
        }
        return n;
    }

    static void await(BooleanSupplier cond) {
        // Each poll first advances the main looper 20 ms, so posted work and timers run between
        // checks; TestSupport.waitUntil decides how long to keep trying.
        TestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return cond.getAsBoolean();
        });
    }

    /** Waits until the app has no request in flight and has handled every answer. */
    static void settle() throws ReflectiveOperationException {
        // Reaches the app's single OkHttpManager and its client by reflection to get at the OkHttp
        // dispatcher.
        java.lang.reflect.Field one = com.common.myapplibrary.httpclient.OkHttpManager.class.getDeclaredField("okHttpManager");
        java.lang.reflect.Field client = com.common.myapplibrary.httpclient.OkHttpManager.class.getDeclaredField("mOkHttpClient");
        one.setAccessible(true);
        client.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(one.get(null))).dispatcher();
        // Done only when no call is running or queued and the looper is idle; because this is
        // polled, an answer that posts a new request keeps the wait going.
        TestSupport.waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    static void click(View v) {
        assertNotNull(v);
        // a person's taps are more than the double-tap guard's 500 ms apart
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        // 20 ms more lets the click's posted work, such as showing a dialog or starting a screen,
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static <T extends Activity> ActivityController<T> launch(ActivityController<T> c) {
        // Recorded before setup, so putBack tears the screen down even if setup fails.
        screens.add(c);
        return c.setup();
    }

    /** The intent the activity (or one of its fragments) started last. */
    static Intent nextStarted(ActivityController<?> from) {
        Intent i = shadowOf(from.get()).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i;
    }

    /** The screen that from started, brought up over from (which pauses, then stops). */
    static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> cls) {
        Intent i = nextStarted(from);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // Pause the old screen, bring up the new one, then stop the old one: the order the system
        // uses when a screen opens over another.
        from.pause();
        ActivityController<T> c = launch(Robolectric.buildActivity(cls, i));
        from.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return c;
    }

    /** The finished screen child goes away; its result (if any) reaches parent, which comes back to the front. */
    static void back(ActivityController<? extends Activity> child, ActivityController<? extends Activity> parent) {
        assertTrue(child.get().isFinishing());
        child.pause();
        Intent result = shadowOf(child.get()).getResultIntent();
        // Without a result intent nothing is delivered, even if a result code was set.
        if (result != null) {
            // child.getIntent() is the intent that started the child, so the parent matches it to
            // its request code.
            shadowOf(parent.get()).receiveResult(child.getIntent(), shadowOf(child.get()).getResultCode(), result);
        }
        // The parent is restarted and resumed before the child is stopped and destroyed, as when
        // going back.
        parent.restart().resume();
        child.stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static void confirmDialog(String text) {
        // The latest dialog must carry the expected title before its OK button is tapped.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertEquals(text, ((TextView) d.findViewById(R.id.tv_dialog_title)).getText().toString());
        click(d.findViewById(R.id.btn_ok));
    }

    /** Types text into the search box of screen (a window or a tab) and presses the keyboard's search key. */
    static void search(View screen, RecyclerView list, String text) {
        EditText e = screen.findViewById(R.id.btn_search);
        View root = e.getRootView();
        // The window is measured and laid out at 1080 by 1920, and requestFocus is then asserted
        // to succeed.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertTrue(e.requestFocus());
        shadowOf((Activity) e.getContext()).setCurrentFocus(e);   // what the window reports as focused
        e.setText(text);
        // The search key goes through the editor-action path, as the keyboard's key would.
        e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Picks the one picture of the pictures folder through the gallery that clicking view opens. */
    static void pickPicture(ActivityController<? extends Activity> screen, int view) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Writes a 40 by 40 solid-colour PNG as note.png, small enough to need no heavy
        // compression.
        File png = new File(dir, "note.png");
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF6ECF4C);
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        click(screen.get().findViewById(view));
        ActivityController<GalleryPickActivity> gallery = open(screen, GalleryPickActivity.class);
        GridView grid = gallery.get().findViewById(com.yancy.gallerypick.R.id.gallery_grid);
        // Taps the grid's last cell.
        int cell = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, cell, cell);
        // The single-pick gallery finishes itself after the tap, which back() asserts before
        // delivering its result.
        back(gallery, screen);
        // the picture is compressed on Luban's own thread
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "Luban".equals(t.getName())));
        // One more 20 ms looper step, so the work the compressor posted back to the main thread
        // runs.
        await(() -> true);
    }

    /** The view of the manager's tab with this fragment tag. */
    static View tab(ActivityController<VipManagerActivity> home, String tag) {
        return home.get().getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The list of the order page of tab index page. */
    static RecyclerView pageList(ActivityController<VipManagerActivity> home, int page) {
        for (Fragment f : home.get().getSupportFragmentManager().findFragmentByTag("orderman").getChildFragmentManager().getFragments()) {
            // Only a data page with the given index argument that currently has a view counts; the
            // first such page is returned.
            if (f instanceof VipOrderManDataFragment && f.getArguments().getInt("index") == page && f.getView() != null) {
                return f.getView().findViewById(R.id.v_list);
            }
        }
        // No order page with that index has a view, so the test fails here.
        throw new AssertionError("no page " + page);
    }

    /** Lays list out tall enough to hold every row. */
    static RecyclerView laidOut(RecyclerView list) {
        // 20000 pixels tall, so the RecyclerView makes a child view for every row and findRow can
        // see rows beyond one screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    static int rowCount(RecyclerView list) {
        // Counts the adapter's items, not the laid-out children, so rows that have no view yet
        // still count; a list without an adapter has 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row of list that shows every one of texts, or null. */
    static View findRow(RecyclerView list, String... texts) {
        // Laid out first, so all rows are children before they are searched.
        laidOut(list);
        rows:
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String text : texts) {
                if (!hasText(list.getChildAt(i), text)) {
                    // One text missing moves straight on to the next row; a row is returned only
                    // when it holds all the texts.
                    continue rows;
                }
            }
            return list.getChildAt(i);
        }
        return null;
    }

    static View awaitRow(ActivityController<?> screen, RecyclerView list, String text) {
        // Polls until some row shows the text, then looks the row up again to return it.
        await(() -> findRow(list, text) != null);
        return findRow(list, text);
    }

    static void clickRow(ActivityController<?> screen, int listId, String text, int target) {
        RecyclerView list = screen.get().findViewById(listId);
        View row = awaitRow(screen, list, text);
        // The row itself is clicked when it has the target id; otherwise the child with that id is
        // clicked.
        click(row.getId() == target ? row : row.findViewById(target));
    }

    static boolean hasText(View v, String text) {
        // Matches by contains, so a text inside a longer label also counts; the search goes down
        // through every nested group.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static int get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Returns only the status code; the body is never read.
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }
}
