/*
 * Connects the fragment's view fields and click handler to the inflated layout. The constructor
 * looks up each required view by id, stores it in the fragment and attaches click listeners that
 * forward to onClick. unbind undoes all of this and may run only once; a second call throws
 * because target is already null.
 */
package com.quadevan.hotel.fragment.vipmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.hotel.R;

public class VipUserManFragment_ViewBinding<T extends VipUserManFragment> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View view2131230932;

  private View view2131231062;

  private View view2131231294;

  public VipUserManFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails naming the quoted field when the id is missing from the layout
    // or the view has a different type.
    target.rvUserList = Utils.findRequiredViewAsType(source, R.id.rvUserList, "field 'rvUserList'", RecyclerView.class);
    target.layout_title = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layout_title'", FrameLayout.class);
    target.refreshLayout3 = Utils.findRequiredViewAsType(source, R.id.refreshLayout3, "field 'refreshLayout3'", SmartRefreshLayout.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
    target.layout_nodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layout_nodata'", LinearLayout.class);
    target.btn_search = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btn_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fanhui_sousuo, "method 'onClick'");
    view2131230932 = view;
    // A debouncing listener drops a click that comes right after one already handled, so a quick
    // double tap reaches onClick once.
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
    view = Utils.findRequiredView(source, R.id.tvAddUser, "method 'onClick'");
    view2131231294 = view;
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
    // target is cleared at the end of unbind, so this check turns a repeated unbind into an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvUserList = null;
    target.layout_title = null;
    target.refreshLayout3 = null;
    target.tvArea = null;
    target.layout_nodata = null;
    target.btn_search = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    view2131230932.setOnClickListener(null);
    view2131230932 = null;
    view2131231062.setOnClickListener(null);
    view2131231062 = null;
    view2131231294.setOnClickListener(null);
    view2131231294 = null;

    this.target = null;
  }
}
