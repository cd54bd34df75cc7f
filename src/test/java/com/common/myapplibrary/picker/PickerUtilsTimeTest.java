/*
 * A Robolectric test of PickerUtils.showTimePickerView, which is expected to open a dialog with
 * year, month and day wheels, start and end tabs, and a submit button. Wheel turns and tab
 * switches are recorded as TimeBean reports: type 0 is the start tab, type 1 the end tab, and
 * isCheck is true only for a tab switch. Submit passes the chosen Date to the select listener.
 */
package com.common.myapplibrary.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.common.myapplibrary.R;
import com.common.myapplibrary.picker.entity.TimeBean;
import com.common.myapplibrary.utils.OnCallback;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PickerUtilsTimeTest {
    private final SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
    private final List<TimeBean> reports = new ArrayList<>();
    private final List<Date> confirmed = new ArrayList<>();

    /** Turns a wheel as a finger would: the value changes and the wheel tells its listener. */
    private static void turn(NumberPicker wheel, int value) throws Exception {
        // setValueInternal with notify set to true is the private NumberPicker path a finger drag
        // takes, so the value-change listener fires. A public setValue call does not notify it.
        Method setValueInternal = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        setValueInternal.setAccessible(true);
        setValueInternal.invoke(wheel, value, true);
    }

    @Test
    public void startAndEndTabsReportTheirDates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PickerUtils.getInstance(activity).showTimePickerView(new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                confirmed.add(date);
            }
        }, new OnCallback<TimeBean>() {
            @Override
            public void callback(TimeBean timeBean) {
                reports.add(timeBean);
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        NumberPicker year = (NumberPicker) dialog.findViewById(R.id.np_picker_year);
        NumberPicker month = (NumberPicker) dialog.findViewById(R.id.np_picker_month);
        NumberPicker day = (NumberPicker) dialog.findViewById(R.id.np_picker_day);
        Calendar today = Calendar.getInstance();
        // The wheels open on the current date.
        assertEquals(today.get(Calendar.YEAR), year.getValue());

        // Turning the start wheels reports type 0, not a tab switch.
        turn(year, 2024);
        turn(month, 1);
        turn(day, 31);
        // 2024 is a leap year, so moving 31 January to February clamps the day to the 29th.
        turn(month, 2); // 31 February falls back to the month's last day
        TimeBean start = reports.get(reports.size() - 1);
        assertEquals(0, start.getType());
        assertFalse(start.isCheck());
        assertEquals("2024-02-29", ymd.format(start.getDate()));

        // Switching to the end tab reports type 1 as a switch, on the end's own date (today).
        dialog.findViewById(R.id.tv_picker_end).performClick();
        // The latest report is the tab switch itself. The end tab keeps its own date, still today,
        // and the year wheel now shows that date.
        TimeBean end = reports.get(reports.size() - 1);
        assertEquals(1, end.getType());
        assertTrue(end.isCheck());
        assertEquals(ymd.format(today.getTime()), ymd.format(end.getDate()));
        assertEquals(today.get(Calendar.YEAR), year.getValue());

        // Turning a wheel on the end tab reports type 1 again, now with isCheck false.
        turn(year, 2025);
        assertEquals(1, reports.get(reports.size() - 1).getType());
        assertFalse(reports.get(reports.size() - 1).isCheck());
        assertEquals(2025, year.getValue());

        // 确定 confirms the date of the tab on show, then the picker closes.
        dialog.findViewById(R.id.btn_picker_submit).performClick();
        // The confirmed date is the end tab's, because that tab is on show, so its year is 2025.
        assertEquals(1, confirmed.size());
        Calendar picked = Calendar.getInstance();
        picked.setTime(confirmed.get(0));
        assertEquals(2025, picked.get(Calendar.YEAR));
        assertFalse(dialog.isShowing());
    }
}
