/*
 * Connects a fragment's list, empty-state layout and refresh layout to its fields; the fragment
 * can use them only after the constructor returns, and may call unbind() no more than once.
 */
package com.quadevan.hotel.activity.personal.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadevan.hotel.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the shop order list's views by id onto the fragment's fields; unbind() reverses this.
 */
public class ManageOrderlistFragment_ViewBinding<T extends ManageOrderlistFragment> implements Unbinder {
  protected T target;

  public ManageOrderlistFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, and the check turns a repeat call into an
    // IllegalStateException instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.layoutNodata = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
