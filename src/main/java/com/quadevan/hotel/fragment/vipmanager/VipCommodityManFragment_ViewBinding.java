/*
 * Connects VipCommodityManFragment to its layout. The constructor looks up six views by id and
 * stores them in the fragment's fields, then sends clicks on three views to the fragment's onClick
 * through debouncing listeners. unbind clears those fields and listeners, and a second call throws
 * IllegalStateException.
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

public class VipCommodityManFragment_ViewBinding<T extends VipCommodityManFragment> implements Unbinder {
  protected T target;

  /**
   * These three views are kept so that unbind can detach their click listeners.
   */
  private View viewFanhuiSousuo;

  private View viewLinTitle;

  private View viewTvAddCommodity;

  public VipCommodityManFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, and the string names the field in that error.
    target.rvCommodityList = Utils.findRequiredViewAsType(source, R.id.rvCommodityList, "field 'rvCommodityList'", RecyclerView.class);
    target.layout_title = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layout_title'", FrameLayout.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
    target.refreshLayout2 = Utils.findRequiredViewAsType(source, R.id.refreshLayout2, "field 'refreshLayout2'", SmartRefreshLayout.class);
    target.btn_search = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btn_search'", EditText.class);
    target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fanhui_sousuo, "method 'onClick'");
    viewFanhuiSousuo = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after an earlier one, so
    // repeated taps do not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linTitle, "method 'onClick'");
    viewLinTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddCommodity, "method 'onClick'");
    viewTvAddCommodity = view;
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
    // target doubles as the bound flag: it is set to null at the end, so a later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvCommodityList = null;
    target.layout_title = null;
    target.tvArea = null;
    target.refreshLayout2 = null;
    target.btn_search = null;
    target.layoutNodata = null;

    viewFanhuiSousuo.setOnClickListener(null);
    viewFanhuiSousuo = null;
    viewLinTitle.setOnClickListener(null);
    viewLinTitle = null;
    viewTvAddCommodity.setOnClickListener(null);
    viewTvAddCommodity = null;

    this.target = null;
  }
}
