// Replacement (stubs/) for Android-PickerView's date picker: a picker dialog holding WheelTime; submit reports
// the picked date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    protected final WheelTime wheelTime;
    protected final OnTimeSelectListener timeSelectListener;
    protected OnTimeSelectChangeListener timeSelectChangeListener;
    private final View topLine;
    private final View bottomLine;

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context);
        this.timeSelectListener = listener;
        wheelTime = new WheelTime(context);
        topLine = WheelTime.divider(context, Color.LTGRAY);
        bottomLine = WheelTime.divider(context, Color.LTGRAY);
        contentContainer.addView(topLine);
        contentContainer.addView(wheelTime);
        contentContainer.addView(bottomLine);
        wheelTime.setSelectChangeCallback(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                onTimeChanged(date);
            }
        });
    }

    /** Called each time the wheels move; tells the change listener. */
    protected void onTimeChanged(Date date) {
        if (timeSelectChangeListener != null) {
            timeSelectChangeListener.onTimeSelectChanged(date);
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelect(wheelTime.getDate(), v);
        }
    }

    public void setDate(Calendar date) {
        wheelTime.setDate(date);
    }

    public void setRangDate(Calendar startDate, Calendar endDate) {
        wheelTime.setRangDate(startDate, endDate);
    }

    public void setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        this.timeSelectChangeListener = listener;
    }

    public void setTextColorCenter(int color) {
        wheelTime.setTextColorCenter(color);
    }

    public void setTextColorOut(int color) {
        wheelTime.setTextColorOut(color);
    }

    public void setContentTextSize(int sizeSp) {
        wheelTime.setContentTextSize(sizeSp);
    }

    public void setDividerColor(int color) {
        topLine.setBackgroundColor(color);
        bottomLine.setBackgroundColor(color);
    }
}
