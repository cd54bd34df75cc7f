// Stand-in replacement for the qlh DropDownMenu library: a row of tabs above a content view; a tab opens its menu view over the content.
package com.qlh.dropdownmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DropDownMenu extends LinearLayout {
    private static final int TAB_COLOR = 0xFF333333;
    private static final int TAB_SELECTED_COLOR = 0xFF2BA245;

    private final LinearLayout tabBar;
    private final FrameLayout container;
    private final View mask;
    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> popupViews = new ArrayList<>();
    private int currentTab = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density)));
        View underline = new View(context);
        underline.setBackgroundColor(0xFFDDDDDD);
        addView(underline, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
        container = new FrameLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mask = new View(context);
        mask.setBackgroundColor(0x88000000);
        mask.setVisibility(GONE);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
    }

    /** One tab per text; tab i opens popupViews.get(i); contentView fills the space below the tabs. */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        tabBar.removeAllViews();
        tabs.clear();
        container.removeAllViews();
        this.popupViews.clear();
        currentTab = -1;
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(TAB_COLOR);
            tab.setText(tabTexts.get(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(index);
                }
            });
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        if (contentView != null) {
            container.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        container.addView(mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mask.setVisibility(GONE);
        for (View popupView : popupViews) {
            popupView.setVisibility(GONE);
            popupView.setBackgroundColor(Color.WHITE);
            popupView.setClickable(true);
            container.addView(popupView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            this.popupViews.add(popupView);
        }
    }

    private void switchMenu(int index) {
        if (currentTab == index) {
            closeMenu();
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(i == index ? TAB_SELECTED_COLOR : TAB_COLOR);
            if (i < popupViews.size()) {
                popupViews.get(i).setVisibility(i == index ? VISIBLE : GONE);
            }
        }
        mask.setVisibility(index < popupViews.size() ? VISIBLE : GONE);
        currentTab = index;
    }

    /** Sets the text of the tab whose menu is open. */
    public void setTabText(String text) {
        if (currentTab >= 0 && currentTab < tabs.size()) {
            tabs.get(currentTab).setText(text);
        }
    }

    /** Sets the text of the tab at position. */
    public void setTabText(String text, int position) {
        if (position >= 0 && position < tabs.size()) {
            tabs.get(position).setText(text);
        }
    }

    public void closeMenu() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(TAB_COLOR);
        }
        for (View popupView : popupViews) {
            popupView.setVisibility(GONE);
        }
        mask.setVisibility(GONE);
        currentTab = -1;
    }
}
