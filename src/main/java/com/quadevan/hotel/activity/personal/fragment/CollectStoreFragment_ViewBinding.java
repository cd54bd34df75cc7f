/*
 * Looks up a favorite stores fragment's list, refresh layout and empty-state layout by id and
 * stores them in its fields; unbind() clears the three fields and then target, so any later call
 * throws.
 */
package com.quadevan.hotel.activity.personal.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.hotel.R;

public class CollectStoreFragment_ViewBinding<T extends CollectStoreFragment> implements Unbinder {
    protected T target;

    public CollectStoreFragment_ViewBinding(T target, View source) {
        this.target = target;

        // If source lacks one of the ids, the constructor throws and leaves the fields assigned
        // before that lookup in place.
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.list = null;
        target.refreshLayout = null;
        target.layoutNodata = null;

        this.target = null;
    }
}
