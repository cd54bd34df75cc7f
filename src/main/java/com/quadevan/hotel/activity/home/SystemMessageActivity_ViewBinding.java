/*
 * Binds four required views to the activity's fields: the title bar, the refresh layout, the list
 * and the empty-state layout. Back-button clicks go to myClick through a debounced listener.
 * unbind nulls the fields, detaches the listener from the stored back view and clears target, so a
 * second call throws.
 */
package com.quadevan.hotel.activity.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.hotel.R;

public class SystemMessageActivity_ViewBinding<T extends SystemMessageActivity> implements Unbinder {
    protected T target;

    private View viewTitleLeft;

    /**
     * target is final so the click listener can capture it.
     */
    public SystemMessageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
        // The view with id layout_nodata goes into the field layoutNodata. The quoted text names
        // that field in the error thrown if the view is missing.
        target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
        viewTitleLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.baseTitle = null;
        target.refreshLayout = null;
        target.list = null;
        target.layoutNodata = null;

        // The back view is kept in a field only so that its listener can be removed here.
        viewTitleLeft.setOnClickListener(null);
        viewTitleLeft = null;

        this.target = null;
    }
}
