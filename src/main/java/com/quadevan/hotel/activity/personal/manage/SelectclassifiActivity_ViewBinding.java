/*
 * Looks up the category picker's title bar, refresh layout, type list and expandable category list
 * by id and stores them in the activity's fields; unbind() clears them and then target. No
 * listeners are attached here, so unbind() removes none.
 */
package com.quadevan.hotel.activity.personal.manage;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the category screen's views by id onto the target's fields; unbind() reverses this.
 */
public class SelectclassifiActivity_ViewBinding<T extends SelectclassifiActivity> implements Unbinder {
  protected T target;

  public SelectclassifiActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
    // The refresh layout's id is refresh_layout, not refreshLayout as in the list bindings, so the
    // layout must use that id or this lookup throws.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.lvType = Utils.findRequiredViewAsType(source, R.id.lv_type, "field 'lvType'", ListView.class);
    target.elvClassifi = Utils.findRequiredViewAsType(source, R.id.elv_classifi, "field 'elvClassifi'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.refreshLayout = null;
    target.lvType = null;
    target.elvClassifi = null;

    this.target = null;
  }
}
