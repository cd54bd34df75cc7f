/*
 * Robolectric tests of the address book against the shared stub server. a18 adds, sets as default,
 * edits and deletes an address for account 13800000005, checking the list and that user's server
 * rows. a19 opens the list in pick mode and checks that the clicked address comes back as the
 * activity result. The rows helper waits for the adapter to reach a count and lays out its
 * children. The save helper commits AppendAddressActivity and hands its result code 101 back to
 * the list by hand, because Robolectric does not deliver results between activities.
 */
package com.quadevan.hotel.activity.personal.address;

import static com.quadevan.hotel.AccountSteps.loggedIn;
import static com.quadevan.hotel.AccountSteps.opened;
import static com.quadevan.hotel.AccountSteps.tap;
import static com.quadevan.hotel.AccountSteps.text;
import static com.quadevan.hotel.AccountSteps.type;
import static com.quadevan.hotel.TestSupport.server;
import static com.quadevan.hotel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.quadevan.hotel.AccountSteps;
import com.quadevan.hotel.R;
import com.quadevan.hotel.TestSupport;
import com.quadevan.hotel.entity.AddresslistEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import com.google.gson.JsonObject;

@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    @Before
    public void newRun() throws ReflectiveOperationException {
        AccountSteps.newRun();
    }

    /**
     * Each call both waits for the count and lays out the children again, so it is called anew
     * after every change rather than keeping old row views.
     */
    private static ListView rows(AddressManageActivity manage, int count) {
        ListView list = manage.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getCount() == count);
        shadowOf(list).populateItems();
        return list;
    }

    /** Saves the address screen and hands its answer back to the list, as the system would. */
    private static void save(AddressManageActivity manage, AppendAddressActivity append) {
        // The commit must finish the add screen with result 101; the list's pending request Intent
        // is then passed back with that code, and this is what makes the list reload.
        tap(append, R.id.btn_commit);
        waitUntil(append::isFinishing);
        assertEquals(101, shadowOf(append).getResultCode());
        Intent request = shadowOf(manage).getNextStartedActivityForResult().intent;
        shadowOf(manage).receiveResult(request, 101, null);
    }

    private static List<JsonObject> saved() {
        // Server rows are filtered on userId u5, the id the test expects account 13800000005 to
        // have.
        return server().where("addresses", "userId", "u5");
    }

    @Test
    public void a18_addEditDefaultDelete() {
        loggedIn("13800000005");
        AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        ListView list = rows(manage, 1);
        // The one seeded address shows as the default, with its choose box checked.
        assertTrue(((CheckedTextView) list.getChildAt(0).findViewById(R.id.item_choose)).isChecked());

        // add
        tap(manage, R.id.btn_add);
        AppendAddressActivity append = opened(manage, AppendAddressActivity.class);
        type(append, R.id.activity_add_address_edit_name, "赵六");
        type(append, R.id.activity_add_address_edit_phone, "13900000001");
        tap(append, R.id.choose_area_layout);
        // The area picker opens as a dialog; the first wheel is set to index 2 and the other
        // wheels keep their values.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.pickerview_options1)).setValue(2);
        tap(picker.findViewById(R.id.pickerview_submit));
        assertEquals("广东省广州市越秀区", text(append, R.id.activity_add_address_tv_area));
        type(append, R.id.activity_add_address_edit_details, "中山路8号");
        save(manage, append);
        list = rows(manage, 2);
        // The new address is the second row, and its text joins the picked area with the details
        // typed.
        assertEquals("广东省广州市越秀区中山路8号", text(list.getChildAt(1).findViewById(R.id.item_address)));

        // make it the default: the list reloads with it first
        tap(list.getChildAt(1).findViewById(R.id.item_choose));
        // rows runs inside the poll, so every check lays out a fresh list until the new default
        // moves to the top.
        waitUntil(() -> "赵六".equals(text(rows(manage, 2).getChildAt(0).findViewById(R.id.item_person))));

        // edit it
        tap(rows(manage, 2).getChildAt(0).findViewById(R.id.item_edit));
        append = opened(manage, AppendAddressActivity.class);
        assertEquals("赵六", text(append, R.id.activity_add_address_edit_name));
        type(append, R.id.activity_add_address_edit_details, "中山路9号");
        save(manage, append);
        // The edited details must reach the first row, which shows the list reloaded after the
        // second save.
        waitUntil(() -> text(rows(manage, 2).getChildAt(0).findViewById(R.id.item_address)).endsWith("中山路9号"));

        // delete the older one
        tap(rows(manage, 2).getChildAt(1).findViewById(R.id.item_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认删除当前地址?", text(confirm.findViewById(R.id.tv_dialog_title)));
        tap(confirm.findViewById(R.id.btn_ok));
        // Waiting for one row confirms the delete has been reflected before the server rows are
        // read.
        rows(manage, 1);
        assertEquals(1, saved().size());
        assertEquals("中山路9号", saved().get(0).get("address").getAsString());
        // The remaining address keeps isDefault "1" on the server.
        assertEquals("1", saved().get(0).get("isDefault").getAsString());
    }

    @Test
    public void a19_pickTheDeliveryAddress() {
        loggedIn("13800000003");
        Bundle extras = new Bundle();
        // The extra form with value xz opens the list in pick mode: an item click finishes the
        // screen with result 101 and the chosen address.
        extras.putString("form", "xz");
        AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class,
                new Intent().putExtras(extras)).setup().get();
        ListView list = rows(manage, 1);
        shadowOf(list).performItemClick(0);
        assertTrue(manage.isFinishing());
        assertEquals(101, shadowOf(manage).getResultCode());
        AddresslistEntity.ListMapBean picked = (AddresslistEntity.ListMapBean)
                shadowOf(manage).getResultIntent().getSerializableExtra("data");
        // The returned entity is read from the Serializable extra data; a3 is the address the test
        // expects for account 13800000003.
        assertEquals("a3", picked.getId());
    }
}
