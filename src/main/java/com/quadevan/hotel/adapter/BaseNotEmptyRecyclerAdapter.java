/*
 * A generic RecyclerView adapter that inflates the same item layout for every row and hands each
 * bind to a caller-supplied listener with the holder and position. The list is read only for its
 * size, so the listener looks up its own data by position. The list reference is stored as given,
 * so rows added to it appear after a notify call.
 */
package com.quadevan.hotel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BaseNotEmptyRecyclerAdapter<T> extends RecyclerView.Adapter<BaseNotEmptyRecyclerAdapter<T>.ViewHolder> {
    private int itemLayout;
    private List<T> mDatas;
    private OnBindViewListener<T> mCallback;

    public BaseNotEmptyRecyclerAdapter(int itemLayout, List<T> mDatas, OnBindViewListener<T> mCallback) {
        this.itemLayout = itemLayout;
        this.mDatas = mDatas;
        this.mCallback = mCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false gives the row layout params from the parent while leaving
        // RecyclerView to attach the view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        mCallback.onItemViewBinding(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
        }

    }


    public interface OnBindViewListener<T> {
        void onItemViewBinding(BaseNotEmptyRecyclerAdapter<T>.ViewHolder holder, int position);
    }

}
