// Stand-in replacement for the android-sku library: lists each attribute of the given SKUs with its values, lets one value per attribute be picked, greys out values with no SKU in stock, and reports picks to its listener.
package com.wuhenzhizao.sku.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wuhenzhizao.sku.bean.Sku;
import com.wuhenzhizao.sku.bean.SkuAttribute;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SkuSelectScrollView extends ScrollView {
    private static final int SELECTED_BACKGROUND = 0xFF2BA245;
    private static final int NORMAL_BACKGROUND = 0xFFEEEEEE;
    private static final int DISABLED_BACKGROUND = 0xFFF8F8F8;
    private static final int NORMAL_TEXT = 0xFF333333;
    private static final int DISABLED_TEXT = 0xFFBBBBBB;

    private final LinearLayout groupList;
    private List<Sku> skuList = new ArrayList<>();
    /** Attribute key -> its values, in the order they first appear in the SKUs. */
    private final Map<String, List<String>> attributeValues = new LinkedHashMap<>();
    /** Attribute key -> the value picked, or null. */
    private final Map<String, String> selected = new LinkedHashMap<>();
    /** Attribute key -> the value views, in the order of attributeValues. */
    private final Map<String, List<TextView>> valueViews = new LinkedHashMap<>();
    private OnSkuListener listener;

    public SkuSelectScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        groupList = new LinearLayout(context);
        groupList.setOrientation(LinearLayout.VERTICAL);
        addView(groupList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(OnSkuListener listener) {
        this.listener = listener;
    }

    public void setSkuList(List<Sku> skuList) {
        this.skuList = skuList == null ? new ArrayList<Sku>() : skuList;
        attributeValues.clear();
        selected.clear();
        valueViews.clear();
        groupList.removeAllViews();
        for (Sku sku : this.skuList) {
            if (sku.getAttributes() == null) {
                continue;
            }
            for (SkuAttribute attribute : sku.getAttributes()) {
                List<String> values = attributeValues.get(attribute.getKey());
                if (values == null) {
                    values = new ArrayList<>();
                    attributeValues.put(attribute.getKey(), values);
                    selected.put(attribute.getKey(), null);
                }
                if (!values.contains(attribute.getValue())) {
                    values.add(attribute.getValue());
                }
            }
        }
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);
        for (Map.Entry<String, List<String>> entry : attributeValues.entrySet()) {
            final String key = entry.getKey();
            TextView title = new TextView(getContext());
            title.setText(key);
            title.setTextColor(NORMAL_TEXT);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setPadding(padding, padding, padding, 0);
            groupList.addView(title);
            FlowLayout flow = new FlowLayout(getContext(), padding);
            flow.setPadding(padding, padding, padding, padding);
            List<TextView> views = new ArrayList<>();
            for (final String value : entry.getValue()) {
                TextView valueView = new TextView(getContext());
                valueView.setText(value);
                valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                valueView.setPadding(2 * padding, padding / 2, 2 * padding, padding / 2);
                valueView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onValueClicked(key, value);
                    }
                });
                flow.addView(valueView);
                views.add(valueView);
            }
            valueViews.put(key, views);
            groupList.addView(flow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        refreshStates();
    }

    /** Marks the values of sku as picked, without telling the listener. */
    public void setSelectedSku(Sku sku) {
        for (String key : selected.keySet()) {
            selected.put(key, null);
        }
        if (sku != null && sku.getAttributes() != null) {
            for (SkuAttribute attribute : sku.getAttributes()) {
                if (selected.containsKey(attribute.getKey())) {
                    selected.put(attribute.getKey(), attribute.getValue());
                }
            }
        }
        refreshStates();
    }

    /** The first attribute with no value picked, or "" when every attribute has one. */
    public String getFirstUnelectedAttributeName() {
        for (Map.Entry<String, String> entry : selected.entrySet()) {
            if (entry.getValue() == null) {
                return entry.getKey();
            }
        }
        return "";
    }

    private void onValueClicked(String key, String value) {
        if (value.equals(selected.get(key))) {
            selected.put(key, null);
            refreshStates();
            if (listener != null) {
                listener.onUnselected(attribute(key, value));
            }
            return;
        }
        if (!isAvailable(key, value)) {
            return;
        }
        selected.put(key, value);
        refreshStates();
        Sku sku = findSelectedSku();
        if (listener != null) {
            if (sku != null) {
                listener.onSkuSelected(sku);
            } else {
                listener.onSelect(attribute(key, value));
            }
        }
    }

    /** The attribute of the SKUs with this key and value. */
    private SkuAttribute attribute(String key, String value) {
        for (Sku sku : skuList) {
            if (sku.getAttributes() == null) {
                continue;
            }
            for (SkuAttribute attribute : sku.getAttributes()) {
                if (key.equals(attribute.getKey()) && value.equals(attribute.getValue())) {
                    return attribute;
                }
            }
        }
        return null;
    }

    /** The SKU whose attributes are exactly the picked values, once every attribute has one. */
    private Sku findSelectedSku() {
        if (selected.containsValue(null)) {
            return null;
        }
        for (Sku sku : skuList) {
            if (matches(sku, null)) {
                return sku;
            }
        }
        return null;
    }

    /** Whether sku has every picked value, apart from the one of ignoredKey. */
    private boolean matches(Sku sku, String ignoredKey) {
        for (Map.Entry<String, String> entry : selected.entrySet()) {
            if (entry.getValue() == null || entry.getKey().equals(ignoredKey)) {
                continue;
            }
            if (!entry.getValue().equals(valueOf(sku, entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    private static String valueOf(Sku sku, String key) {
        if (sku.getAttributes() != null) {
            for (SkuAttribute attribute : sku.getAttributes()) {
                if (key.equals(attribute.getKey())) {
                    return attribute.getValue();
                }
            }
        }
        return null;
    }

    /** A value can be picked if some SKU in stock has it together with the values picked for the other attributes. */
    private boolean isAvailable(String key, String value) {
        for (Sku sku : skuList) {
            if (sku.getStockQuantity() > 0 && value.equals(valueOf(sku, key)) && matches(sku, key)) {
                return true;
            }
        }
        return false;
    }

    private void refreshStates() {
        for (Map.Entry<String, List<TextView>> entry : valueViews.entrySet()) {
            String key = entry.getKey();
            for (TextView view : entry.getValue()) {
                String value = view.getText().toString();
                if (value.equals(selected.get(key))) {
                    view.setEnabled(true);
                    view.setSelected(true);
                    view.setBackgroundColor(SELECTED_BACKGROUND);
                    view.setTextColor(Color.WHITE);
                } else if (isAvailable(key, value)) {
                    view.setEnabled(true);
                    view.setSelected(false);
                    view.setBackgroundColor(NORMAL_BACKGROUND);
                    view.setTextColor(NORMAL_TEXT);
                } else {
                    view.setEnabled(false);
                    view.setSelected(false);
                    view.setBackgroundColor(DISABLED_BACKGROUND);
                    view.setTextColor(DISABLED_TEXT);
                }
            }
        }
    }

    /** Lays its children out left to right, wrapping to a new line when one is full. */
    private static class FlowLayout extends ViewGroup {
        private final int spacing;

        FlowLayout(Context context, int spacing) {
            super(context);
            this.spacing = spacing;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int x = 0;
            int y = 0;
            int lineHeight = 0;
            int widest = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                    x = 0;
                    y += lineHeight + spacing;
                    lineHeight = 0;
                }
                x += child.getMeasuredWidth() + spacing;
                widest = Math.max(widest, x - spacing);
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            }
            int width = widest + getPaddingLeft() + getPaddingRight();
            int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
            int x = 0;
            int y = 0;
            int lineHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                    x = 0;
                    y += lineHeight + spacing;
                    lineHeight = 0;
                }
                int left = getPaddingLeft() + x;
                int top = getPaddingTop() + y;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + spacing;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            }
        }
    }
}
