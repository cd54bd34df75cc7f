// Replacement (stubs/) for Android-PickerView's options picker: up to three linked NumberPicker wheels in a
// picker dialog; submit reports the three positions to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener optionsSelectListener;
    private final NumberPicker options1;
    private final NumberPicker options2;
    private final NumberPicker options3;
    private final View topLine;
    private final View bottomLine;
    private List<?> options1Items;
    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;
    /** The first and second wheel positions the second and third wheels were last filled for. */
    private int linkedOption1 = -1;
    private int linkedOption2 = -1;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.optionsSelectListener = listener;
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        options1 = column(context, wheels, R.id.pickerview_options1);
        options2 = column(context, wheels, R.id.pickerview_options2);
        options3 = column(context, wheels, R.id.pickerview_options3);
        topLine = WheelTime.divider(context, Color.LTGRAY);
        bottomLine = WheelTime.divider(context, Color.LTGRAY);
        contentContainer.addView(topLine);
        contentContainer.addView(wheels);
        contentContainer.addView(bottomLine);
        options1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                linkOptions2();
            }
        });
        options2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                linkOptions3();
            }
        });
    }

    private static NumberPicker column(Context context, LinearLayout parent, int id) {
        NumberPicker picker = new NumberPicker(context);
        picker.setId(id);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setVisibility(View.GONE);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** One wheel of choices. */
    public void setPicker(List<?> options1Items) {
        setPicker(options1Items, null, null);
    }

    /** Three linked wheels: options2Items.get(i) belongs to options1Items.get(i), options3Items.get(i).get(j) to options2Items.get(i).get(j). */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        fill(options1, options1Items, options1.getValue());
        linkOptions2();
    }

    /** Preselects position option1 of the first wheel. */
    public void setSelectOptions(int option1) {
        if (options1Items != null && option1 >= 0 && option1 < options1Items.size()) {
            options1.setValue(option1);
            linkOptions2();
        }
    }

    private void linkOptions2() {
        linkedOption1 = options1.getValue();
        List<?> items = null;
        if (options2Items != null && options1.getValue() < options2Items.size()) {
            items = options2Items.get(options1.getValue());
        }
        fill(options2, items, 0);
        linkOptions3();
    }

    private void linkOptions3() {
        linkedOption2 = options2.getValue();
        List<?> items = null;
        if (options3Items != null && options1.getValue() < options3Items.size()) {
            List<? extends List<?>> group = options3Items.get(options1.getValue());
            if (group != null && options2.getValue() < group.size()) {
                items = group.get(options2.getValue());
            }
        }
        fill(options3, items, 0);
    }

    private static void fill(NumberPicker picker, List<?> items, int selected) {
        picker.setDisplayedValues(null);
        if (items == null || items.isEmpty()) {
            picker.setMinValue(0);
            picker.setMaxValue(0);
            picker.setValue(0);
            picker.setVisibility(View.GONE);
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            Object item = items.get(i);
            names[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(Math.min(Math.max(selected, 0), names.length - 1));
        picker.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSubmit(View v) {
        // A wheel turned without its change event (setValue) still resets the wheels after it.
        if (options1.getValue() != linkedOption1) {
            linkOptions2();
        } else if (options2.getValue() != linkedOption2) {
            linkOptions3();
        }
        if (optionsSelectListener != null && options1Items != null && !options1Items.isEmpty()) {
            optionsSelectListener.onOptionsSelect(options1.getValue(), options2.getValue(), options3.getValue(), v);
        }
    }

    public void setTextColorCenter(int color) {
        WheelTime.styleCenter(options1, color);
        WheelTime.styleCenter(options2, color);
        WheelTime.styleCenter(options3, color);
    }

    public void setContentTextSize(int sizeSp) {
        WheelTime.styleSize(options1, sizeSp);
        WheelTime.styleSize(options2, sizeSp);
        WheelTime.styleSize(options3, sizeSp);
    }

    public void setDividerColor(int color) {
        topLine.setBackgroundColor(color);
        bottomLine.setBackgroundColor(color);
    }
}
