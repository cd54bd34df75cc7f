// Stand-in replacement for the qlh DropDownMenu library: a two-level menu (groups on the left, their choices on the right) that reports the choice picked.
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

public class MultiMenusView extends LinearLayout {
    private static final int ITEM_COLOR = 0xFF333333;
    private static final int ITEM_SELECTED_COLOR = 0xFF2BA245;
    private static final int LEFT_BACKGROUND = 0xFFF2F2F2;

    public interface OnSelectListener {
        void getValue(int one, int two, String showText);
    }

    private final String[] levelOne;
    private final String[][] levelTwo;
    private final LinearLayout leftList;
    private final LinearLayout rightList;
    private final List<TextView> leftItems = new ArrayList<>();
    private final List<TextView> rightItems = new ArrayList<>();
    private OnSelectListener onSelectListener;
    private int shownOne = -1;
    private int pickedOne = -1;
    private int pickedTwo = -1;

    public MultiMenusView(Context context, String[] levelOne, String[][] levelTwo) {
        super(context);
        this.levelOne = levelOne;
        this.levelTwo = levelTwo;
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        int maxHeight = (int) (300 * context.getResources().getDisplayMetrics().density);
        ScrollView leftScroll = new ScrollView(context);
        leftScroll.setBackgroundColor(LEFT_BACKGROUND);
        leftList = new LinearLayout(context);
        leftList.setOrientation(VERTICAL);
        leftScroll.addView(leftList, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
        addView(leftScroll, new LayoutParams(0, maxHeight, 1));
        ScrollView rightScroll = new ScrollView(context);
        rightList = new LinearLayout(context);
        rightList.setOrientation(VERTICAL);
        rightScroll.addView(rightList, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
        addView(rightScroll, new LayoutParams(0, maxHeight, 2));
        for (int i = 0; i < levelOne.length; i++) {
            final int one = i;
            TextView item = makeItem(levelOne[i]);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGroup(one);
                }
            });
            leftList.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            leftItems.add(item);
        }
        if (levelOne.length > 0) {
            showGroup(0);
        }
    }

    private TextView makeItem(String text) {
        TextView item = new TextView(getContext());
        int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        item.setTextColor(ITEM_COLOR);
        item.setText(text);
        return item;
    }

    /** Shows the choices of group one on the right. */
    private void showGroup(final int one) {
        shownOne = one;
        for (int i = 0; i < leftItems.size(); i++) {
            leftItems.get(i).setTextColor(i == one ? ITEM_SELECTED_COLOR : ITEM_COLOR);
            leftItems.get(i).setBackgroundColor(i == one ? Color.WHITE : LEFT_BACKGROUND);
        }
        rightList.removeAllViews();
        rightItems.clear();
        final String[] choices = one < levelTwo.length && levelTwo[one] != null ? levelTwo[one] : new String[0];
        for (int j = 0; j < choices.length; j++) {
            final int two = j;
            TextView item = makeItem(choices[j]);
            item.setTextColor(one == pickedOne && two == pickedTwo ? ITEM_SELECTED_COLOR : ITEM_COLOR);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickedOne = one;
                    pickedTwo = two;
                    for (int k = 0; k < rightItems.size(); k++) {
                        rightItems.get(k).setTextColor(k == two ? ITEM_SELECTED_COLOR : ITEM_COLOR);
                    }
                    if (onSelectListener != null) {
                        onSelectListener.getValue(one, two, choices[two]);
                    }
                }
            });
            rightList.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            rightItems.add(item);
        }
    }

    /**
     * Marks the group named one and, within it, the choice named two as the current pick and
     * shows that group; a name that matches nothing marks nothing.
     */
    public void updateShowText(String one, String two) {
        int groupIndex = -1;
        for (int i = 0; i < levelOne.length; i++) {
            if (levelOne[i] != null && levelOne[i].equals(one)) {
                groupIndex = i;
                break;
            }
        }
        pickedOne = groupIndex;
        pickedTwo = -1;
        if (groupIndex >= 0 && groupIndex < levelTwo.length && levelTwo[groupIndex] != null) {
            for (int j = 0; j < levelTwo[groupIndex].length; j++) {
                if (levelTwo[groupIndex][j] != null && levelTwo[groupIndex][j].equals(two)) {
                    pickedTwo = j;
                    break;
                }
            }
        }
        showGroup(groupIndex >= 0 ? groupIndex : Math.max(0, shownOne));
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
