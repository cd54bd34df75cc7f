/*
 * Binds a fragment's title bar, two list views and refresh layout from its root view, and nulls
 * them again on unbind. The constructor needs the layout already inflated, since every lookup
 * requires its view.
 */
package com.quadevan.hotel.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.hotel.R;

public class ClassifFragment_ViewBinding<T extends ClassifFragment> implements Unbinder {
  protected T target;

  public ClassifFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the string names the
    // field in that error.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
    target.leftMenu = Utils.findRequiredViewAsType(source, R.id.leftMenu, "field 'leftMenu'", ListView.class);
    target.rightMenu = Utils.findRequiredViewAsType(source, R.id.rightMenu, "field 'rightMenu'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.leftMenu = null;
    target.rightMenu = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
