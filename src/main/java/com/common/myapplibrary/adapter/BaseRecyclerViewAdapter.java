/*
 * Every row inflates the same layout into a BaseViewHolder. On bind, the holder and the list
 * element at that position go to the listener, which fills the views. The adapter keeps the
 * caller's list reference, so changes the caller makes show only after a notify call such as the
 * one in setDatas.
 */
package com.common.myapplibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter on the caller's own list; the rows are filled by the ItemDataListener.
 */
public class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private Context mContext;
    private int mLayoutId;
    private List<T> mDatas;
    /**
     * Until a listener is set, rows are created but never filled, because onBindViewHolder skips
     * the fill.
     */
    private ItemDataListener itemDataListener;

    public BaseRecyclerViewAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        this.mDatas = datas;
    }

    public interface ItemDataListener {
        void setItemData(BaseViewHolder holder, Object item);
    }

    public void setItemDataListener(ItemDataListener itemDataListener) {
        this.itemDataListener = itemDataListener;
    }

    public void setDatas(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * The row's index in the list.
     */
    public int getRealPosition(BaseViewHolder holder) {
        // getLayoutPosition is the position as of the last layout pass, so just after the list
        // changes it can differ from the adapter position.
        return holder.getLayoutPosition();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (itemDataListener != null) {
            // The element reaches the listener as Object, so the listener has to cast it back to
            // T.
            itemDataListener.setItemData(holder, mDatas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setDatas(null) shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }
}
