// Replacement (stubs/) for Android-PickerView's options picker builder: collects the look and builds an OptionsPickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private String titleText = "";
    private Integer dividerColor;
    private Integer textColorCenter;
    private Integer contentTextSize;
    private Integer cancelColor;
    private Integer submitColor;
    private Integer titleColor;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public OptionsPickerView build() {
        OptionsPickerView view = new OptionsPickerView(context, listener);
        view.setTitleText(titleText);
        if (dividerColor != null) view.setDividerColor(dividerColor);
        if (contentTextSize != null) view.setContentTextSize(contentTextSize);
        if (textColorCenter != null) view.setTextColorCenter(textColorCenter);
        if (cancelColor != null) view.setCancelColor(cancelColor);
        if (submitColor != null) view.setSubmitColor(submitColor);
        if (titleColor != null) view.setTitleColor(titleColor);
        return view;
    }
}
