/*
 * Holds one RecyclerView row and caches each child by id, so rebinding a recycled row calls
 * findViewById once per id.
 */
package com.common.myapplibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * The row holder of BaseRecyclerViewAdapter: keeps the row's views by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
     * where the caller assigns the result.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Returns this so calls can be chained.
     */
    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
