// Replacement (stubs/) for Android-PickerView's date picker builder: collects range, colours and listeners and
// builds a TimePickerView. Subclasses may build their own TimePickerView subclass and hand it to configure().
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    protected final Context context;
    protected final OnTimeSelectListener timeSelectListener;
    protected OnTimeSelectChangeListener timeSelectChangeListener;
    protected Calendar startDate;
    protected Calendar endDate;
    protected Integer textColorCenter;
    protected Integer textColorOut;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    public TimePickerBuilder setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        return this;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        this.timeSelectChangeListener = listener;
        return this;
    }

    public TimePickerView build() {
        return configure(new TimePickerView(context, timeSelectListener));
    }

    /** Applies the collected range, colours and change listener to view and returns it. */
    protected <V extends TimePickerView> V configure(V view) {
        if (startDate != null || endDate != null) view.setRangDate(startDate, endDate);
        if (textColorOut != null) view.setTextColorOut(textColorOut);
        if (textColorCenter != null) view.setTextColorCenter(textColorCenter);
        view.setTimeSelectChangeListener(timeSelectChangeListener);
        return view;
    }
}
