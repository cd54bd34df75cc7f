package com.common.myapplibrary.mzbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * One banner page: createView builds the page's view, onBind fills it with the item at position.
 */
public interface MZViewHolder<T> {
    /**
     * @return the page's view
     */
    View createView(Context context);

    /**
     * @param position index of data in the list given to setPages
     */
    void onBind(Context context, int position, T data);
}
