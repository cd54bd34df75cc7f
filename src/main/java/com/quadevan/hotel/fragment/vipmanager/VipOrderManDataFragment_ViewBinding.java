/*
 * Ties three views to the fragment's fields for its lifetime and releases them on unbind. The
 * order of lookups does not matter, but each one must succeed.
 */
package com.quadevan.hotel.fragment.vipmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.hotel.R;

/**
 * Butter Knife binding: fills the fragment's list, empty view and refresh layout from source.
 */
public class VipOrderManDataFragment_ViewBinding<T extends VipOrderManDataFragment> implements Unbinder {
  protected T target;

  public VipOrderManDataFragment_ViewBinding(T target, View source) {
    this.target = target;

    // rvList is looked up by the id v_list, not rvList, so renaming that layout id means changing
    // this line.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.v_list, "field 'rvList'", RecyclerView.class);
    target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.layoutNodata = null;
    target.refreshLayout = null;

    // Clearing target makes a second unbind throw instead of nulling the fields twice.
    this.target = null;
  }
}
