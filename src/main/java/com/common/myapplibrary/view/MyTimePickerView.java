/*
 * Builds a dialog anchored to the bottom of the screen from the builder's context and colours. It
 * keeps two Calendars, one per tab, and type picks which one the three wheels edit. showWheels
 * copies the selected Calendar onto the wheels, onWheelChanged copies the wheels back into it, and
 * showTabs prints both dates and highlights the selected tab. Every change to dates or type is
 * followed by showWheels and showTabs, so the wheels and tabs stay in step.
 */
package com.common.myapplibrary.view;

import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.common.myapplibrary.R;
import com.common.myapplibrary.picker.MyTimePickerBuilder;
import com.common.myapplibrary.picker.entity.TimeBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A bottom sheet that picks a date range: a start tab and an end tab (type 0 and 1) over year,
 * month and day wheels. Switching tab reports a TimeBean with check true; turning a wheel changes
 * the date of the tab on show and reports it with check false. 确定 hands the date on show to the
 * OnTimeSelectListener.
 */
public class MyTimePickerView {
    /**
     * The year wheel spans 1900 to 2100 inclusive.
     */
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private final MyTimePickerBuilder builder;
    private final Dialog dialog;
    private final TextView tvTitle;
    private final TextView[] tabs = new TextView[2];
    private final NumberPicker npYear;
    private final NumberPicker npMonth;
    private final NumberPicker npDay;
    /**
     * One Calendar per tab, 0 for start and 1 for end, both starting at the current time. They are
     * edited in place, so each Date passed out is a snapshot taken by getTime.
     */
    private final Calendar[] dates = {Calendar.getInstance(), Calendar.getInstance()};
    /**
     * Index into dates and tabs of the tab on show.
     */
    private int type = 0;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public MyTimePickerView(MyTimePickerBuilder builder) {
        this.builder = builder;
        View view = LayoutInflater.from(builder.context).inflate(R.layout.layout_my_time_picker, null);
        tvTitle = view.findViewById(R.id.tv_picker_title);
        tabs[0] = view.findViewById(R.id.tv_picker_start);
        tabs[1] = view.findViewById(R.id.tv_picker_end);
        npYear = view.findViewById(R.id.np_picker_year);
        npMonth = view.findViewById(R.id.np_picker_month);
        npDay = view.findViewById(R.id.np_picker_day);
        npYear.setMinValue(MIN_YEAR);
        npYear.setMaxValue(MAX_YEAR);
        npMonth.setMinValue(1);
        npMonth.setMaxValue(12);
        npDay.setMinValue(1);
        // NumberPicker.setTextColor exists only from API 29 (Q), so older devices keep the default
        // wheel colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            npYear.setTextColor(builder.textColorCenter);
            npMonth.setTextColor(builder.textColorCenter);
            npDay.setTextColor(builder.textColorCenter);
        }
        NumberPicker.OnValueChangeListener wheelListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // All three wheels share this listener, and it rereads every wheel rather than
                // using newVal, so it does not matter which wheel moved.
                onWheelChanged();
            }
        };
        npYear.setOnValueChangedListener(wheelListener);
        npMonth.setOnValueChangedListener(wheelListener);
        npDay.setOnValueChangedListener(wheelListener);
        for (int i = 0; i < tabs.length; i++) {
            final int tabType = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tabType);
                }
            });
        }
        view.findViewById(R.id.btn_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_picker_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyTimePickerView.this.builder.timeSelectListener != null) {
                    // Hands over only the date of the tab on show, not both ends of the range.
                    MyTimePickerView.this.builder.timeSelectListener.onTimeSelect(dates[type].getTime(), v);
                }
                dialog.dismiss();
            }
        });

        // The button listeners above refer to dialog before it is assigned, but they only read it
        // on a click, after the constructor has finished.
        dialog = new Dialog(builder.context, R.style.dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Fills the wheels and tab labels from today's date before the first show.
        showWheels();
        showTabs();
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    /**
     * Both the start and the end open on date.
     */
    public void setDate(Calendar date) {
        // Cloning means later wheel edits change only the picker's copies, never the caller's
        // Calendar, and the two tabs never share one object.
        dates[0] = (Calendar) date.clone();
        dates[1] = (Calendar) date.clone();
        showWheels();
        showTabs();
    }

    public void show() {
        dialog.show();
    }

    private void selectTab(int newType) {
        if (newType == type) {
            return;
        }
        type = newType;
        showWheels();
        showTabs();
        if (builder.callback != null) {
            builder.callback.callback(new TimeBean(type, true, dates[type].getTime()));
        }
    }

    private void onWheelChanged() {
        Calendar date = dates[type];
        // Moving to day 1 first stops the month from rolling over. From 31 March, picking April
        // would give 31 April, which normalises to 1 May, and getActualMaximum below would then
        // measure May.
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.set(Calendar.YEAR, npYear.getValue());
        // Calendar months count from 0, so wheel value 1 (January) becomes 0.
        date.set(Calendar.MONTH, npMonth.getValue() - 1);
        // A day past the end of the new month moves back to its last day.
        date.set(Calendar.DAY_OF_MONTH, Math.min(npDay.getValue(), date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Redrawing narrows the day wheel to the new month's length, e.g. 28 for February 2023,
        // and shows the clamped day.
        showWheels();
        showTabs();
        // Both listeners are optional, and each receives the edited date of the tab on show.
        if (builder.timeSelectChangeListener != null) {
            builder.timeSelectChangeListener.onTimeSelectChanged(date.getTime());
        }
        if (builder.callback != null) {
            builder.callback.callback(new TimeBean(type, false, date.getTime()));
        }
    }

    private void showWheels() {
        Calendar date = dates[type];
        npYear.setValue(date.get(Calendar.YEAR));
        // Calendar's 0-based month is shown on the wheel as 1 to 12.
        npMonth.setValue(date.get(Calendar.MONTH) + 1);
        // The maximum is set before the value, so a day such as 31 is already in range when it is
        // set.
        npDay.setMaxValue(date.getActualMaximum(Calendar.DAY_OF_MONTH));
        npDay.setValue(date.get(Calendar.DAY_OF_MONTH));
    }

    private void showTabs() {
        String[] labels = {"开始时间", "结束时间"};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setText(labels[i] + "\n" + format.format(dates[i].getTime()));
            // The selected tab takes the centre colour and the selected state, and the other tab
            // takes the outer colour.
            tabs[i].setTextColor(i == type ? builder.textColorCenter : builder.textColorOut);
            tabs[i].setSelected(i == type);
        }
    }
}
