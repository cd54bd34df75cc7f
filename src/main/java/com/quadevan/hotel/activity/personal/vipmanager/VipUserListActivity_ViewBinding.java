/*
 * Connects VipUserListActivity to its inflated layout. The constructor looks up five views by id,
 * assigns them to the target's fields, and routes clicks on imgBack, linTitle and tvAll to
 * target.onClick through DebouncingOnClickListener, which ignores rapid repeat clicks. unbind
 * undoes this by nulling the fields and detaching the listeners, and it may run only once.
 */
package com.quadevan.hotel.activity.personal.vipmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.hotel.R;

public class VipUserListActivity_ViewBinding<T extends VipUserListActivity> implements Unbinder {
  /**
   * Held until unbind; clearing it there is how a second unbind is detected.
   */
  protected T target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View view2131230977;

  private View view2131231062;

  private View view2131231297;

  public VipUserListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field description if the id is missing from the layout or
    // the view has a different type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", FrameLayout.class);
    target.rvUserList = Utils.findRequiredViewAsType(source, R.id.rvUserList, "field 'rvUserList'", RecyclerView.class);
    target.refreshLayout3 = Utils.findRequiredViewAsType(source, R.id.refreshLayout3, "field 'refreshLayout3'", SmartRefreshLayout.class);
    target.layout_nodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layout_nodata'", LinearLayout.class);
    target.btn_search = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btn_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClick'");
    view2131230977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linTitle, "method 'onClick'");
    view2131231062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAll, "method 'onClick'");
    view2131231297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvUserList = null;
    target.refreshLayout3 = null;
    target.layout_nodata = null;
    target.btn_search = null;

    view2131230977.setOnClickListener(null);
    view2131230977 = null;
    view2131231062.setOnClickListener(null);
    view2131231062 = null;
    view2131231297.setOnClickListener(null);
    view2131231297 = null;
  }
}
