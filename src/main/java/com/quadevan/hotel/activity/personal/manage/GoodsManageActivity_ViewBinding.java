/*
 * Wires the goods list screen: title bar, list, refresh layout and empty-state layout are stored
 * in the activity's fields by id, and view2131230842 keeps the back button so its listener can be
 * removed later. Clicks reach myClick through a debouncing listener, so a fast double tap is
 * delivered once. A second unbind() throws IllegalStateException.
 */
package com.quadevan.hotel.activity.personal.manage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the goods list screen's views by id onto the target and routes the title back-button click
 * to target.myClick; unbind() reverses this.
 */
public class GoodsManageActivity_ViewBinding<T extends GoodsManageActivity> implements Unbinder {
  protected T target;

  private View view2131230842;

  public GoodsManageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", LinearLayout.class);
    // Finding by id alone is enough here, since the button is needed only as a click source, and a
    // missing id still throws.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.list = null;
    target.refreshLayout = null;
    target.layoutNodata = null;

    view2131230842.setOnClickListener(null);
    view2131230842 = null;

    this.target = null;
  }
}
