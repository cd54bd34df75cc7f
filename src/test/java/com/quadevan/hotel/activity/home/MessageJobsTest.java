/*
 * Exercises the message centre for a logged-in user against the test server. Notices seeded
 * through server().insert must come back to the system-message list in pages, and the top row must
 * open the VIP order detail screen with an order id and type. A second test fires a JPush
 * notification-opened event and follows the screen it starts. The server is started once per
 * class, and AccountSteps.newRun runs before each test.
 */
package com.quadevan.hotel.activity.home;

import static com.quadevan.hotel.AccountSteps.loggedIn;
import static com.quadevan.hotel.AccountSteps.opened;
import static com.quadevan.hotel.AccountSteps.tap;
import static com.quadevan.hotel.AccountSteps.text;
import static com.quadevan.hotel.TestSupport.server;
import static com.quadevan.hotel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.quadevan.hotel.AccountSteps;
import com.quadevan.hotel.R;
import com.quadevan.hotel.TestSupport;
import com.quadevan.hotel.activity.personal.vip.VipOrderDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    @Before
    public void newRun() throws ReflectiveOperationException {
        AccountSteps.newRun();
    }

    @Test
    public void a26_systemMessagesPagedAndAVipOrderOpened() {
        loggedIn("13800000003");
        for (int i = 1; i <= 11; i++) { // eleven older notices: two pages of ten
            JsonObject m = new JsonObject();
            m.addProperty("userId", "u3");
            m.addProperty("title", "店铺通知" + i);
            m.addProperty("content", "第" + i + "条");
            m.addProperty("createTime", String.format("2024-02-%02d 10:00:00", i));
            m.addProperty("type", "shop");
            m.addProperty("skipWay", "");
            m.addProperty("fkId", "");
            server().insert("messages", m);
        }
        MessageMainActivity centre = Robolectric.buildActivity(MessageMainActivity.class).setup().get();
        tap(centre, R.id.btn_system_message);
        SystemMessageActivity messages = opened(centre, SystemMessageActivity.class);
        ListView list = messages.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getCount() == 10);
        ((SmartRefreshLayout) messages.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Twelve rows after loading more: the eleven inserted notices plus one the server already
        // returns. That extra row sorts to the top and is the one opened below.
        waitUntil(() -> list.getAdapter().getCount() == 12);
        // Lays out the adapter's rows as child views so that getChildAt can reach them; without
        // this the list has no children under Robolectric.
        shadowOf(list).populateItems();
        assertEquals("专区订单已发货", text(list.getChildAt(0).findViewById(R.id.tv_title)));
        assertEquals("2024-03-16 15:00:00", text(list.getChildAt(0).findViewById(R.id.tv_time)));

        tap(list.getChildAt(0).findViewById(R.id.rlContent));
        // Tapping the row's content area must start VipOrderDetailActivity with the order id and a
        // type extra of 1. The default 0 given to getIntExtra makes a missing extra fail the
        // check.
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(VipOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("vo2", detail.getStringExtra("id"));
        assertEquals(1, detail.getIntExtra("type", 0));
    }

    @Test
    public void a27_anOpenedNotificationBringsUpTheMessages() {
        Application app = RuntimeEnvironment.getApplication();
        // The looper is idled so any posted handling has run. Because the start comes from the
        // application, the intent is read from the application's shadow and must carry
        // FLAG_ACTIVITY_NEW_TASK.
        JPushInterface.sendNotificationOpened(app, "您的订单已发货", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageMainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        MessageMainActivity centre = Robolectric.buildActivity(MessageMainActivity.class, started).setup().get();
        tap(centre, R.id.btn_system_message);
        opened(centre, SystemMessageActivity.class);
    }
}
