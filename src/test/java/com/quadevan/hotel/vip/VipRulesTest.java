/*
 * Checks two rules under Robolectric: the order in which the password reset form rejects bad
 * input, and which action buttons the order detail shows for each flowState from 0 to 4. The
 * password cases run on one screen, where each click must produce exactly one new toast. The state
 * cases create one order per state through VipSteps.
 */
package com.quadevan.hotel.vip;

import static com.quadevan.hotel.TestSupport.server;
import static com.quadevan.hotel.TestSupport.waitUntil;
import static com.quadevan.hotel.vip.VipSteps.click;
import static com.quadevan.hotel.vip.VipSteps.login;
import static com.quadevan.hotel.vip.VipSteps.openDetail;
import static com.quadevan.hotel.vip.VipSteps.placeOrder;
import static com.quadevan.hotel.vip.VipSteps.text;
import static com.quadevan.hotel.vip.VipSteps.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quadevan.hotel.R;
import com.quadevan.hotel.TestSupport;
import com.quadevan.hotel.activity.personal.ChangePwdActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the VIP jobs rest on: the 6-digit password, and which actions each order state offers. */
@RunWith(RobolectricTestRunner.class)
public class VipRulesTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    /** The reset form's checks, in order; six characters that are not digits are refused by the server. */
    @Test
    public void newVipPasswordMustBeSixDigitsTwice() throws Exception {
        login("13800000003");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChangePwdActivity.class).putExtra("ty", 0);
        Activity reset = Robolectric.buildActivity(ChangePwdActivity.class, open).setup().get();
        // Each row holds the code, the new password, the confirmation and the expected toast;
        // every row fills the fields that earlier rows failed on, so each row fails one check
        // further along.
        String[][] cases = {
                {"", "", "", "请输入验证码"},
                {"123456", "", "", "请输入新密码"},
                {"123456", "123456", "", "请输入确认密码"},
                {"123456", "12345", "12345", "密码只能是6位纯数字"},
                {"123456", "123456", "654321", "两次输入密码不一致"},
        };
        for (String[] c : cases) {
            type(reset, R.id.et_inputCode, c[0]);
            type(reset, R.id.etPwd, c[1]);
            type(reset, R.id.etPwd2, c[2]);
            click(reset.findViewById(R.id.btn_title_right2));
            // These checks run in the app without a request, so the toast is there as soon as the
            // click returns.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The code field keeps 123456 from the last row, so only the passwords change; abcdef
        // passes every local check and goes to the server.
        type(reset, R.id.etPwd, "abcdef");
        type(reset, R.id.etPwd2, "abcdef");
        click(reset.findViewById(R.id.btn_title_right2));
        // Six toasts means the five local ones plus the server's refusal; waiting on the text
        // alone would pass at once on the earlier identical toast.
        waitUntil(() -> "密码只能是6位纯数字".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() == 6);
        // The refused reset leaves the seed password unchanged.
        assertEquals("111111", server().find("users", "id", "u3").get("vipPas").getAsString());
    }

    /** The detail offers: 取消/导出/查看 when new, 确认收货 when shipped, 申请退货 when finished and returnable, nothing after. */
    @Test
    public void eachOrderStateOffersItsActions() throws Exception {
        login("13800000003");
        String[] labels = {"待发货", "待收货", "已完成", "已取消", "已退货"};
        int[] buttons = {R.id.tvOrderCancel, R.id.tvExport, R.id.tvLook, R.id.tvOrderComplete, R.id.tvOrderDel};
        boolean[][] shown = {
                {true, true, true, false, false},
                {false, false, false, true, false},
                {false, false, false, true, false},
                {false, false, false, false, false},
                {false, false, false, false, false},
        };
        String[] complete = {null, "确认收货", "申请退货", null, null};
        // The state index is both the flowState given to placeOrder and the row in labels, shown
        // and complete.
        for (int state = 0; state < 5; state++) {
            String id = placeOrder("vg1", 1, state);
            Activity detail = openDetail(id);
            String label = labels[state];
            waitUntil(() -> label.equals(text(detail, R.id.tv_ord_state)));
            for (int b = 0; b < buttons.length; b++) {
                // The message names the state and the button index, so a failure shows which cell
                // of shown differs.
                assertEquals(label + " " + b, shown[state][b], detail.findViewById(buttons[b]).getVisibility() == View.VISIBLE);
            }
            if (complete[state] != null) {
                assertEquals(complete[state], text(detail, R.id.tvOrderComplete));
            }
            // The voucher area is shown only for the finished state, 2.
            assertEquals(state == 2, detail.findViewById(R.id.rlVoucher).getVisibility() == View.VISIBLE);
        }
    }
}
