/*
 * Fills a fragment's list, refresh layout and empty view from its root view, and nulls them on
 * unbind so the fragment no longer holds them.
 */
package com.quadevan.hotel.fragment.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadevan.hotel.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VipOrderDataFragment_ViewBinding<T extends VipOrderDataFragment> implements Unbinder {
    protected T target;

    /**
     * Marked for the UI thread, where view lookups must run.
     */
    @UiThread
    public VipOrderDataFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // The field name differs from the id, layout_nodata, and the message names the field.
        target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", LinearLayout.class);
    }

    /**
     * Subclasses that override unbind must call this method so the three fields are cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvList = null;
        target.refreshLayout = null;
        target.layoutNodata = null;

        this.target = null;
    }
}
