/*
 * Holders come from get. When there is no recycled view, get inflates a new row and tags it with
 * the holder. Otherwise it takes the holder back from the recycled view's tag and moves it to the
 * new position. Views are cached by id for each row. setText and setImageByUrl fill a view and
 * return the holder for chaining. The picture goes through ImageLoadUtils, with ic_stub shown
 * while loading and on error.
 */
package com.common.myapplibrary.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.myapplibrary.R;
import com.common.myapplibrary.imageload.ImageLoadUtils;

/**
 * The row holder of CommonAdapter: keeps the row's views by id.
 */
public class ViewHolder {

    private final SparseArray<View> views;
    private final View convertView;
    private final Context context;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.views = new SparseArray<View>();
        this.position = position;
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // This tag is what lets get recover the holder from a recycled convertView.
        this.convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // A recycled view must have come from this class; otherwise its tag is not a ViewHolder
        // and the cast throws.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The same holder now serves a different row, so its position is updated.
        holder.position = position;
        return holder;
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        ImageLoadUtils.showImageView(context, R.drawable.ic_stub, url, view);
        return this;
    }
}
