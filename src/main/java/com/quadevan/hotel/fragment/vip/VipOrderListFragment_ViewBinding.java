/*
 * Fills the four view fields of VipOrderListFragment from the inflated layout and clears them
 * again. The constructor looks up each id in the source view and casts it to the field's type;
 * unbind sets the fields to null.
 */
package com.quadevan.hotel.fragment.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadevan.hotel.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class VipOrderListFragment_ViewBinding<T extends VipOrderListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public VipOrderListFragment_ViewBinding(T target, View source) {
        this.target = target;

                // Throws if the id is absent or of another type; the quoted field name appears in
                // that error.
                target.mTab = Utils.findRequiredViewAsType(source, R.id.mTab, "field 'mTab'", MagicIndicator.class);
                target.vPager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'vPager'", ViewPager.class);

                target.rvStatus=Utils.findRequiredViewAsType(source, R.id.rvStatus, "field 'rvStatus'", RecyclerView.class);
        target.imgCursor=Utils.findRequiredViewAsType(source, R.id.imgCursor, "field 'imgCursor'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because the final step clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTab = null;
        target.vPager = null;
        target.rvStatus=null;
        target.imgCursor=null;
        this.target = null;
    }
}
