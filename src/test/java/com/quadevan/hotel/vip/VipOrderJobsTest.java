/*
 * Drives the VIP order screens under Robolectric: each test logs a seed user in, builds fixtures
 * on the test server through VipSteps, then taps, types and waits on the UI before checking both
 * the screen and the server's stored records. Orders are created with placeOrder at a chosen
 * flowState, opened with openDetail, and every screen the app starts is followed with next. All
 * tests share one server started for the class, so a test that changes a seed record puts it back,
 * and the file tests leave the export folder empty behind them.
 */
package com.quadevan.hotel.vip;

import static com.quadevan.hotel.TestSupport.closed;
import static com.quadevan.hotel.TestSupport.server;
import static com.quadevan.hotel.TestSupport.waitUntil;
import static com.quadevan.hotel.vip.VipSteps.click;
import static com.quadevan.hotel.vip.VipSteps.dialogButton;
import static com.quadevan.hotel.vip.VipSteps.field;
import static com.quadevan.hotel.vip.VipSteps.login;
import static com.quadevan.hotel.vip.VipSteps.next;
import static com.quadevan.hotel.vip.VipSteps.openDetail;
import static com.quadevan.hotel.vip.VipSteps.order;
import static com.quadevan.hotel.vip.VipSteps.placeOrder;
import static com.quadevan.hotel.vip.VipSteps.row;
import static com.quadevan.hotel.vip.VipSteps.text;
import static com.quadevan.hotel.vip.VipSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.quadevan.hotel.R;
import com.quadevan.hotel.TestSupport;
import com.quadevan.hotel.activity.personal.ChangePwdActivity;
import com.quadevan.hotel.activity.personal.vip.FileListActivity;
import com.quadevan.hotel.util.SDCardUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The VIP customer's jobs on one order (V8–V12, V14) and the password reset (V2), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VipOrderJobsTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test, so every test reads and writes the same server records.
        TestSupport.startServer();
    }

    /** V2: a new VIP password by SMS code, as the VIP login's 忘记密码 opens the reset (ty 0). */
    @Test
    public void resetVipPasswordBySmsCode() throws Exception {
        login("13800000005");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChangePwdActivity.class).putExtra("ty", 0);
        Activity reset = Robolectric.buildActivity(ChangePwdActivity.class, open).setup().get();
        // The phone field shows the logged-in account masked: 13800000005 becomes 138****0005,
        // with the middle four digits replaced.
        assertEquals("138****0005", text(reset, R.id.et_inputTel));
        click(reset.findViewById(R.id.btn_code));
        // Both conditions are needed: the server must have issued a code before it is typed in,
        // and the countdown text on the button shows that the app has handled the answer.
        waitUntil(() -> server().lastSmsCode("13800000005") != null && text(reset, R.id.btn_code).endsWith("秒"));
        type(reset, R.id.et_inputCode, server().lastSmsCode("13800000005"));
        type(reset, R.id.etPwd, "654321");
        type(reset, R.id.etPwd2, "654321");
        click(reset.findViewById(R.id.btn_title_right2));
        waitUntil(reset::isFinishing);
        // Finishing alone leaves the activity alive, so it is closed before the server is checked.
        closed(reset);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", server().find("users", "id", "u5").get("vipPas").getAsString());
        // Restores the seed password, because the server outlives this test and later logins
        // expect the old value.
        server().find("users", "id", "u5").addProperty("vipPas", "111111");
    }

    /** V8 + V10: the detail of a shipped order; confirming receipt uploads the picture picked from the gallery. */
    @Test
    public void confirmReceiptWithTheSignedNote() throws Exception {
        login("13800000003");
        // flowState 1 is the shipped state, so the detail offers confirming receipt.
        String id = placeOrder("vg1", 1, 1);
        // Without these grants the gallery picker cannot read the pictures folder, and the grid
        // stays empty.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Seeds the gallery with one known picture, copied from a file already on the server, so
        // the test can pick it by name.
        Files.write(new File(pictures, "note.png").toPath(), server().file("uploadFile/seed/voucher1.png"));

        Activity detail = openDetail(id);
        waitUntil(() -> "待收货".equals(text(detail, R.id.tv_ord_state)));
        assertEquals("陈会员", text(detail, R.id.tvNickname));
        assertEquals("北京市北京市朝阳区建国路3号", text(detail, R.id.tvAddress));
        assertEquals("订单金额：¥56.00", text(detail, R.id.tvOrderPrice));
        click(detail.findViewById(R.id.tvOrderComplete));
        Activity confirm = next(detail);
        click(confirm.findViewById(R.id.btn_title_right2));
        // Submitting before a picture is chosen only shows the toast; the screen stays open for
        // the next step.
        assertEquals("请上传签货单", ShadowToast.getTextOfLatestToast());
        click(confirm.findViewById(R.id.imgFile));
        Activity gallery = next(confirm);
        GridView grid = gallery.findViewById(com.yancy.gallerypick.R.id.gallery_grid);
        waitUntil(() -> grid.getAdapter().getCount() > 0);
        // The gallery may list other pictures, so the cell is found by name rather than assumed to
        // be 0.
        int cell = 0;
        while (!String.valueOf(grid.getAdapter().getItem(cell)).endsWith("note.png")) {
            cell++;
        }
        grid.performItemClick(null, cell, cell);
        // The private imgLocalData field is set once the picked picture reaches the confirm
        // screen; submitting earlier would hit the toast again.
        waitUntil(() -> !String.valueOf(field(confirm, "imgLocalData")).isEmpty());
        click(confirm.findViewById(R.id.btn_title_right2));
        waitUntil(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // The confirmed order moves to flowState 2, the finished state.
        assertEquals(2, order(id).get("flowState").getAsInt());
        String voucher = order(id).get("receiveVoucher").getAsString();
        // The stored voucher is a path under uploadFile/, and the server holds a file at that
        // path.
        assertTrue(voucher, voucher.startsWith("uploadFile/"));
        assertNotNull(server().file(voucher));
    }

    /** V9 (from the detail) and V11: a new order is cancelled and its goods go back; a finished one is returned. */
    @Test
    public void cancelNewOrderAndReturnFinishedOne() throws Exception {
        login("13800000003");
        // The stock is read before ordering, so the comparison after cancelling does not depend on
        // the seed count.
        int stock = server().find("vipGoods", "id", "vg2").get("num").getAsInt();
        String fresh = placeOrder("vg2", 3, 0);
        Activity detail = openDetail(fresh);
        waitUntil(() -> "待发货".equals(text(detail, R.id.tv_ord_state)));
        click(detail.findViewById(R.id.tvOrderCancel));
        click(dialogButton(R.id.btn_ok));
        waitUntil(() -> "已取消".equals(text(detail, R.id.tv_ord_state)));
        assertEquals(View.GONE, detail.findViewById(R.id.tvOrderCancel).getVisibility());
        // Cancelling gives the three ordered units back, so the count equals the one read before
        // the order.
        assertEquals(stock, server().find("vipGoods", "id", "vg2").get("num").getAsInt());

        // For flowState 2, placeOrder also sets isRefund to 1, which is what makes this order
        // returnable.
        String done = placeOrder("vg4", 1, 2);
        Activity finished = openDetail(done);
        waitUntil(() -> "已完成".equals(text(finished, R.id.tv_ord_state)));
        assertEquals("申请退货", text(finished, R.id.tvOrderComplete));
        click(finished.findViewById(R.id.tvOrderComplete));
        click(dialogButton(R.id.btn_ok));
        waitUntil(() -> "已退货".equals(text(finished, R.id.tv_ord_state)));
        assertEquals("已提交申请", ShadowToast.getTextOfLatestToast());
        // A return moves the order to flowState 4.
        assertEquals(4, order(done).get("flowState").getAsInt());
    }

    /** V12 + V14: export an order as .xls, then list, open, share, rename and delete the file. */
    @Test
    public void exportOrderAndManageTheFile() throws Exception {
        login("13800000003");
        String id = placeOrder("vg1", 1, 0);
        File folder = new File(SDCardUtil.getExcelPath());
        Activity detail = openDetail(id);
        waitUntil(() -> "待发货".equals(text(detail, R.id.tv_ord_state)));
        click(detail.findViewById(R.id.tvExport));
        click(dialogButton(R.id.btn_ok));
        waitUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] files = folder.listFiles();
        // Exactly one file is expected, so the export folder must hold nothing but this export.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("一号食堂专区(") && files[0].getName().endsWith(").xls"));
        String xls = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        // The export is XML spreadsheet text rather than binary, so it can be read as UTF-8 and
        // searched for the order number.
        assertTrue(xls.contains("<Workbook") && xls.contains(order(id).get("orderNo").getAsString()));

        click(detail.findViewById(R.id.tvLook));
        Activity fileList = next(detail);
        RecyclerView rows = fileList.findViewById(R.id.rvFiles);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        click(row(rows, 0).findViewById(R.id.linContent));
        Activity excel = next(fileList);
        // The viewer's title starts with the exported file's name.
        assertTrue(text(excel, com.fanneng.android.web.file.R.id.file_reader_name).startsWith(files[0].getName()));
        click(excel.findViewById(R.id.btn_title_right));
        Dialog share = ShadowDialog.getLatestDialog();
        click(row(share.findViewById(R.id.rvShare), 1).findViewById(R.id.linShare));
        // Row 1 of the share list refuses this file type with a toast and starts nothing; row 0
        // then really shares.
        assertEquals("该文件类型暂不支持分享给朋友圈", ShadowToast.getTextOfLatestToast());
        click(row(share.findViewById(R.id.rvShare), 0).findViewById(R.id.linShare));
        waitUntil(() -> !ShadowLog.getLogsForTag("share").isEmpty());
        // The share is checked through its log line under the tag share, which begins with the
        // target.
        assertTrue(ShadowLog.getLogsForTag("share").get(0).msg.startsWith("start WEIXIN"));
        click(excel.findViewById(R.id.btn_title_left));
        closed(excel);

        click(row(rows, 0).findViewById(R.id.tvRename));
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.getWindow().findViewById(R.id.editName)).setText("对账单");
        click(rename.getWindow().findViewById(R.id.tvSure));
        // Only the name without its extension is typed; the row shows .xls added back.
        waitUntil(() -> "对账单.xls".equals(VipSteps.text(row(rows, 0), R.id.tvFileName)));
        assertTrue(new File(folder, "对账单.xls").isFile());
        click(row(rows, 0).findViewById(R.id.tvDel));
        click(dialogButton(R.id.btn_ok));
        // Deleting updates the list at once, so no wait is needed before the checks.
        assertEquals(0, rows.getAdapter().getItemCount());
        assertFalse(new File(folder, "对账单.xls").exists());
    }

    /** V14: a file without an extension is renamed too; a reload changes the rows on the UI thread only, all at once. */
    @Test
    public void renameFileWithoutExtension() throws Exception {
        File folder = new File(SDCardUtil.getExcelPath());
        folder.mkdirs();
        // A one-byte file with no extension, so the rename has no extension to split off or keep.
        Files.write(new File(folder, "备注").toPath(), new byte[]{1});
        Activity fileList = Robolectric.buildActivity(FileListActivity.class).setup().get();
        RecyclerView rows = fileList.findViewById(R.id.rvFiles);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        click(row(rows, 0).findViewById(R.id.tvRename));
        EditText name = ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.editName);
        // With no extension, the dialog shows the whole file name.
        assertEquals("备注", name.getText().toString());
        name.setText("备注2");
        // Added before confirming, so the reload that follows the rename finds two files.
        Files.write(new File(folder, "新导出.xls").toPath(), new byte[]{1});
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tvSure).performClick();
        Handler ui = (Handler) field(fileList, "handler");
        // Polls for at most 500 × 10 ms, about five seconds, until the reload has posted message 0
        // to the UI handler.
        for (int i = 0; i < 500 && !ui.hasMessages(0); i++) {
            Thread.sleep(10);
        }
        // While that message waits unhandled, the list still shows the old single row, so the
        // background work has not touched the adapter.
        assertEquals(1, rows.getAdapter().getItemCount());
        // Once the looper handles the message, both rows appear together.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertTrue(new File(folder, "备注2").isFile());
        // Clears the export folder so the export test finds it empty.
        for (File f : folder.listFiles()) {
            f.delete();
        }
    }
}
