package com.quadevan.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout that shows every row of an adapter, for a list inside a ScrollView.
 * Each setAdapter call rebuilds the rows.
 */
public class MyLinearLayoutListView extends LinearLayout {
    private BaseAdapter adapter;

    public MyLinearLayoutListView(Context context) {
        this(context, null);
    }

    public MyLinearLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }
}
