/*
 * Stores a favorites fragment's goods grid, refresh layout and empty-state layout in its fields by
 * id, and unbind() sets them back to null before dropping target.
 */
package com.quadevan.hotel.activity.personal.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.hotel.R;

public class CollectShoppingFragment_ViewBinding<T extends CollectShoppingFragment> implements Unbinder {
    protected T target;

    public CollectShoppingFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.gvList = Utils.findRequiredViewAsType(source, R.id.gv_list, "field 'gvList'", GridView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // The target field here is layout_nodata, with an underscore, so renaming it on the
        // fragment needs the same change in this line and in unbind().
        target.layout_nodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layout_nodata'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.gvList = null;
        target.refreshLayout = null;
        target.layout_nodata = null;

        this.target = null;
    }
}
