/*
 * Connects AddressManageActivity to its layout: it looks up the required views in source, stores
 * them in the activity's fields, and routes clicks on btn_add and btn_title_left to the activity's
 * myClick. unbind undoes both, clearing the fields and the two click listeners, and may be called
 * only once.
 */
package com.quadevan.hotel.activity.personal.address;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.hotel.R;

public class AddressManageActivity_ViewBinding<T extends AddressManageActivity> implements Unbinder {
    protected T target;

    /**
     * Views that were given click listeners, kept so unbind can detach them.
     */
    private View view2131230788;
    private View view2131230842;

    public AddressManageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // contain every view named here.
        target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
        target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        View view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'myClick'");
        target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", LinearLayout.class);
        view2131230788 = view;
        // The debouncing listener filters rapid repeat clicks before forwarding to myClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
        view2131230842 = view;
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
        // A second unbind fails here, since target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.baseTitle = null;
        target.list = null;
        target.layoutNodata = null;
        target.refreshLayout = null;
        target.btnAdd = null;

        view2131230788.setOnClickListener(null);
        view2131230788 = null;
        view2131230842.setOnClickListener(null);
        view2131230842 = null;

        this.target = null;
    }
}
