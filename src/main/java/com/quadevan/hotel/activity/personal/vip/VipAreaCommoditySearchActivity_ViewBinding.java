/*
 * Connects the activity's non-private view fields to views found by id in the given source view
 * and sends clicks on linCheck, btn_cel and tvSubmit to target.onClick through debouncing
 * listeners. The three clickable views are kept in fields so unbind can detach their listeners;
 * unbind nulls every bound field and the target, and a second call throws IllegalStateException.
 */
package com.quadevan.hotel.activity.personal.vip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.hotel.R;

public class VipAreaCommoditySearchActivity_ViewBinding<T extends VipAreaCommoditySearchActivity> implements Unbinder {
  protected T target;

  private View view2131231050;

  private View view2131230801;

  private View view2131231357;

  public VipAreaCommoditySearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup needs the id to be present with the given type; edSearch is found under
    // the btn_search id.
    target.rvCommodity = Utils.findRequiredViewAsType(source, R.id.rvCommodity, "field 'rvCommodity'", RecyclerView.class);
    target.cbAll = Utils.findRequiredViewAsType(source, R.id.cbAll, "field 'cbAll'", CheckBox.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tvAll, "field 'tvAll'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FrameLayout.class);
    target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", LinearLayout.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'edSearch'", EditText.class);
    // DebouncingOnClickListener ignores further clicks until the current one has been handled,
    // then calls doClick.
    view = Utils.findRequiredView(source, R.id.linCheck, "method 'onClick'");
    view2131231050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cel, "method 'onClick'");
    view2131230801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSubmit, "method 'onClick'");
    view2131231357 = view;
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
    // A cleared target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvCommodity = null;
    target.cbAll = null;
    target.tvAll = null;
    target.tvTotalPrice = null;
    target.refresh = null;
    target.layoutTitle = null;
    target.layoutNodata = null;
    target.edSearch = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    view2131231050.setOnClickListener(null);
    view2131231050 = null;
    view2131230801.setOnClickListener(null);
    view2131230801 = null;
    view2131231357.setOnClickListener(null);
    view2131231357 = null;

    this.target = null;
  }
}
