package com.common.myapplibrary.picker;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.common.myapplibrary.picker.entity.TimeBean;
import com.common.myapplibrary.utils.OnCallback;
import com.common.myapplibrary.view.MyTimePickerView;

/**
 * Builds a MyTimePickerView: a date picker with a start and an end tab. selectListener hears the
 * date confirmed, callback each change of tab or date as a TimeBean.
 */
public class MyTimePickerBuilder {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public OnCallback<TimeBean> callback;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;

    public MyTimePickerBuilder(Context context, OnTimeSelectListener listener, OnCallback<TimeBean> callback) {
        this.context = context;
        this.timeSelectListener = listener;
        this.callback = callback;
    }

    /**
     * Colour of the chosen date and of the tab on show.
     */
    public MyTimePickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    /**
     * Colour of the tab not on show.
     */
    public MyTimePickerBuilder setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        return this;
    }

    public MyTimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        this.timeSelectChangeListener = listener;
        return this;
    }

    public MyTimePickerView build() {
        return new MyTimePickerView(this);
    }
}
