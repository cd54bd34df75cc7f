// Stand-in replacement for the qlh DropDownMenu library: a one-level list of choices that reports the one picked.
package com.qlh.dropdownmenu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SingleMenuView extends ScrollView {
    private static final int ITEM_COLOR = 0xFF333333;
    private static final int ITEM_SELECTED_COLOR = 0xFF2BA245;

    public interface OnSelectListener {
        void getValue(int position, String showText);
    }

    private final List<TextView> items = new ArrayList<>();
    private OnSelectListener onSelectListener;

    public SingleMenuView(Context context, final String[] texts) {
        super(context);
        setBackgroundColor(Color.WHITE);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < texts.length; i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(texts[i]);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setTextColor(i == 0 ? ITEM_SELECTED_COLOR : ITEM_COLOR);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < items.size(); j++) {
                        items.get(j).setTextColor(j == position ? ITEM_SELECTED_COLOR : ITEM_COLOR);
                    }
                    if (onSelectListener != null) {
                        onSelectListener.getValue(position, texts[position]);
                    }
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            items.add(item);
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
