/*
 * Finds the result list, the empty-state layout and the SmartRefreshLayout in a fragment's view by
 * id and stores them in the fragment's fields, then clears them again in unbind(). The constructor
 * must run on the inflated view before the fragment reads those fields, and unbind() may run once
 * per binding.
 */
package com.quadevan.hotel.activity.home.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.hotel.R;

public class SearchStoreFragment_ViewBinding<T extends SearchStoreFragment> implements Unbinder {
  protected T target;

  public SearchStoreFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.layoutNodata = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
