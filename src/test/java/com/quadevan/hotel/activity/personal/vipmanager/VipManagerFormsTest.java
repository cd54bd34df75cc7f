/*
 * Checks the VIP manager's three forms: changing a member's password, adding a member and adding
 * goods. Each submit with a missing or wrong field must show that field's toast, one field at a
 * time in form order. The password and member forms must also stay open when the server refuses
 * the request. The manager's token is stored before each test, and assertToast lets the main
 * looper run briefly after each click so the toast exists before it is read.
 */
package com.quadevan.hotel.activity.personal.vipmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.quadevan.hotel.R;
import com.quadevan.hotel.TestSupport;
import com.quadevan.hotel.entity.VipUserBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The checks of the manager's forms, before anything is sent and when the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class VipManagerFormsTest {

    @BeforeClass
    public static void startServer() {
        // The server starts once for the class; the token is stored again before each test.
        TestSupport.startServer();
    }

    @Before
    public void loginManager() {
        // The token comes from the server's own login of the manager account, so requests from
        // these forms are made as that manager.
        SharedPreferencesUtils.setParam("u_token", TestSupport.server().login(TestSupport.server().userByAccount("13800000004")));
    }

    /** New password: given, 6 long, confirmed, the same; a user outside the manager's areas is refused. */
    @Test
    public void changePasswordChecks() {
        // The id extra names the member whose password changes; the server refuses this member,
        // which the final toast shows.
        VipUserChangePwdActivity a = Robolectric.buildActivity(VipUserChangePwdActivity.class,
                new Intent().putExtra("id", "u1")).setup().get();
        View submit = a.findViewById(R.id.btn_title_right2);
        assertToast(submit, "请输入新密码");
        ((EditText) a.findViewById(R.id.editPwd)).setText("123");
        // Three digits fail the six-digit rule before the confirmation field is even looked at.
        assertToast(submit, "密码只能是6位纯数字");
        ((EditText) a.findViewById(R.id.editPwd)).setText("123456");
        assertToast(submit, "请输入确认密码");
        ((EditText) a.findViewById(R.id.editPwd2)).setText("123457");
        assertToast(submit, "两次密码输入不一致");
        ((EditText) a.findViewById(R.id.editPwd2)).setText("123456");
        submit.performClick();
        // The refusal arrives asynchronously, so the test polls for its toast; the form must not
        // finish.
        TestSupport.waitUntil(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    /** New member: an area first, then a phone, a valid one; an unregistered phone is refused by the server. */
    @Test
    public void addUserChecks() {
        VipUserAddActivity a = Robolectric.buildActivity(VipUserAddActivity.class).setup().get();
        View submit = a.findViewById(R.id.btn_title_right2);
        assertToast(submit, "请选择区域");
        a.findViewById(R.id.linCategory).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The area picker is started with index 1.
        assertEquals(1, pick.getIntExtra("index", 0));
        VipUserBean area = new Gson().fromJson("{\"id\":\"va2\",\"name\":\"二号食堂专区\"}", VipUserBean.class);
        // Delivers the chosen area as the picker's result, in the area extra, as the picker itself
        // would.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("area", area));
        assertEquals("二号食堂专区", ((TextView) a.findViewById(R.id.tvArea)).getText().toString());
        assertToast(submit, "请填写手机号码！");
        ((EditText) a.findViewById(R.id.ediPhone)).setText("12345");
        // Five digits pass the empty check but fail the phone-number format check.
        assertToast(submit, "请填写合法的手机号码！");
        ((EditText) a.findViewById(R.id.ediPhone)).setText("13900000000");
        submit.performClick();
        TestSupport.waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    /** New goods: on the shelf unless changed (the switch is hidden); name, spec, price, stock and picture are asked
     * for in turn; the price keeps two decimals and nine digits. */
    @Test
    public void addGoodsChecks() {
        // Opened with type 0: the status and sort rows must be hidden and the state switch on, so
        // new goods go on sale unless changed.
        CommodityAddActivity a = Robolectric.buildActivity(CommodityAddActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.linStatus).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.linSort).getVisibility());
        assertTrue(((Switch) a.findViewById(R.id.state)).isChecked());
        View submit = a.findViewById(R.id.tvSubmit);
        assertToast(submit, "请输入商品名称");
        ((EditText) a.findViewById(R.id.editName)).setText("小米");
        assertToast(submit, "请输入商品规格");
        ((EditText) a.findViewById(R.id.editSpec)).setText("5kg");
        assertToast(submit, "请输入商品单价");
        EditText price = a.findViewById(R.id.editPrice);
        price.setText("12.345");
        // The price field's input rules cut what is typed: 12.345 keeps two decimals as 12.34.
        assertEquals("12.34", price.getText().toString());
        price.setText("1234567890");
        // Ten integer digits are cut to the first nine.
        assertEquals("123456789", price.getText().toString());
        assertToast(submit, "请输入商品库存");
        ((EditText) a.findViewById(R.id.editNum)).setText("3");
        assertToast(submit, "请选择商品图片");
    }

    private static void assertToast(View button, String text) {
        // Clicks, then advances the main looper 20 ms so the work posted by the click, such as
        // showing the toast, runs before the toast is read.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
