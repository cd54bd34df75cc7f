// Replacement (stubs/) for Android-PickerView's date wheels: year, month and day NumberPickers kept inside a
// date range, reporting each change.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;

import java.util.Calendar;
import java.util.Date;

public class WheelTime extends LinearLayout {
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private Calendar startDate;
    private Calendar endDate;
    private OnTimeSelectChangeListener selectChangeCallback;
    private Integer centerColor;

    public WheelTime(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        startDate = Calendar.getInstance();
        startDate.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        endDate = Calendar.getInstance();
        endDate.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        year = column(context, R.id.pickerview_year);
        month = column(context, R.id.pickerview_month);
        day = column(context, R.id.pickerview_day);
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshRanges();
                if (selectChangeCallback != null) {
                    selectChangeCallback.onTimeSelectChanged(getDate());
                }
            }
        };
        year.setOnValueChangedListener(change);
        month.setOnValueChangedListener(change);
        day.setOnValueChangedListener(change);
        setDate(Calendar.getInstance());
    }

    private NumberPicker column(Context context, int id) {
        NumberPicker picker = new NumberPicker(context);
        picker.setId(id);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Limits the wheels to the days from startDate to endDate (either may be null: keeps the current bound). */
    public void setRangDate(Calendar startDate, Calendar endDate) {
        if (startDate != null) {
            this.startDate = (Calendar) startDate.clone();
        }
        if (endDate != null) {
            this.endDate = (Calendar) endDate.clone();
        }
        Calendar current = Calendar.getInstance();
        current.setTime(getDate());
        setDate(current);
    }

    /** Turns the wheels to date, moved into the range if it lies outside. */
    public void setDate(Calendar date) {
        Calendar value = date == null ? Calendar.getInstance() : (Calendar) date.clone();
        if (value.before(startDate)) {
            value = (Calendar) startDate.clone();
        } else if (value.after(endDate)) {
            value = (Calendar) endDate.clone();
        }
        year.setMinValue(startDate.get(Calendar.YEAR));
        year.setMaxValue(endDate.get(Calendar.YEAR));
        year.setValue(value.get(Calendar.YEAR));
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setValue(value.get(Calendar.MONTH) + 1);
        day.setMinValue(1);
        day.setMaxValue(31);
        day.setValue(value.get(Calendar.DAY_OF_MONTH));
        refreshRanges();
    }

    /** Keeps month and day within the range and within the month's length. */
    private void refreshRanges() {
        int y = year.getValue();
        int minMonth = y == startDate.get(Calendar.YEAR) ? startDate.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = y == endDate.get(Calendar.YEAR) ? endDate.get(Calendar.MONTH) + 1 : 12;
        setBounds(month, minMonth, maxMonth);
        int m = month.getValue();
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(y, m - 1, 1);
        int minDay = (y == startDate.get(Calendar.YEAR) && m == startDate.get(Calendar.MONTH) + 1)
                ? startDate.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = (y == endDate.get(Calendar.YEAR) && m == endDate.get(Calendar.MONTH) + 1)
                ? endDate.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH);
        setBounds(day, minDay, maxDay);
    }

    private static void setBounds(NumberPicker picker, int min, int max) {
        int value = Math.max(min, Math.min(max, picker.getValue()));
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    /** The picked day, at 00:00:00 local time. */
    public Date getDate() {
        // A wheel turned without its change event (setValue) is brought back within the range first.
        refreshRanges();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, day.getValue());
        return calendar.getTime();
    }

    public void setSelectChangeCallback(OnTimeSelectChangeListener callback) {
        this.selectChangeCallback = callback;
    }

    public void setTextColorCenter(int color) {
        centerColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            styleCenter((NumberPicker) getChildAt(i), color);
        }
    }

    public void setTextColorOut(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            ((NumberPicker) getChildAt(i)).setTextColor(color);
        }
        if (centerColor != null) {
            setTextColorCenter(centerColor);
        }
    }

    public void setContentTextSize(int sizeSp) {
        for (int i = 0; i < getChildCount(); i++) {
            styleSize((NumberPicker) getChildAt(i), sizeSp);
        }
    }

    /** The selected row of a NumberPicker is its inner text field; the other rows are painted with setTextColor. */
    static void styleCenter(NumberPicker picker, int color) {
        for (int i = 0; i < picker.getChildCount(); i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(color);
            }
        }
    }

    static void styleSize(NumberPicker picker, int sizeSp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, picker.getResources().getDisplayMetrics());
        picker.setTextSize(px);
        for (int i = 0; i < picker.getChildCount(); i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
            }
        }
    }

    static View divider(Context context, int color) {
        View line = new View(context);
        line.setBackgroundColor(color);
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }
}
