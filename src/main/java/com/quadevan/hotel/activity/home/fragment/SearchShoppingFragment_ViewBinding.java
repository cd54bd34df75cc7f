/*
 * Binds the fragment's grid, empty-state layout and refresh layout from its root view, and nulls
 * them on unbind. If any of the three ids is missing from source, binding throws.
 */
package com.quadevan.hotel.activity.home.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.hotel.R;

public class SearchShoppingFragment_ViewBinding<T extends SearchShoppingFragment> implements Unbinder {
  protected T target;

  public SearchShoppingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup also checks the view's class, so a layout with a different view type under
    // gv_list fails here rather than later.
    target.gvList = Utils.findRequiredViewAsType(source, R.id.gv_list, "field 'gvList'", GridView.class);
    target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gvList = null;
    target.layoutNodata = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
