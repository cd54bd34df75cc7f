/*
 * Wires the views of a VipAreaFragment layout into the target's fields and sends clicks on rlType,
 * linCheck, tvSubmit and imgShare to target.onClick through debounced listeners. The constructor
 * does every lookup at once and keeps the target plus the four clickable views. That lets unbind
 * later null the eight view fields and detach the listeners, so unbind must follow the constructor
 * and may run only once.
 */
package com.quadevan.hotel.fragment.vip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.hotel.R;

public class VipAreaFragment_ViewBinding<T extends VipAreaFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the rlType click listener; the three fields below do the same
   * for linCheck, tvSubmit and imgShare.
   */
  private View view2131231167;

  private View view2131231050;

  private View view2131231357;

  private View view2131230988;

  /**
   * The quoted strings only describe the field or method being bound and serve as the error text
   * when a required view is missing or has the wrong type.
   */
  public VipAreaFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rvCommodity = Utils.findRequiredViewAsType(source, R.id.rvCommodity, "field 'rvCommodity'", RecyclerView.class);
    target.cbAll = Utils.findRequiredViewAsType(source, R.id.cbAll, "field 'cbAll'", CheckBox.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tvAll, "field 'tvAll'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
    // rlType is both a field and a click source, so it is looked up once, cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.rlType, "field 'rlType' and method 'onClick'");
    target.rlType = Utils.castView(view, R.id.rlType, "field 'rlType'", RelativeLayout.class);
    view2131231167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", LinearLayout.class);
    // linCheck, tvSubmit and imgShare get a click listener but no field on the target.
    view = Utils.findRequiredView(source, R.id.linCheck, "method 'onClick'");
    view2131231050 = view;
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
    view = Utils.findRequiredView(source, R.id.imgShare, "method 'onClick'");
    view2131230988 = view;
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
    // this.target is cleared at the end of this method, so a second unbind fails here instead of
    // touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvCommodity = null;
    target.cbAll = null;
    target.tvAll = null;
    target.tvArea = null;
    target.tvTotalPrice = null;
    target.rlType = null;
    target.refresh = null;
    target.layoutNodata = null;

    // Removing the listeners cuts the references the anonymous listener classes hold back to the
    // target.
    view2131231167.setOnClickListener(null);
    view2131231167 = null;
    view2131231050.setOnClickListener(null);
    view2131231050 = null;
    view2131231357.setOnClickListener(null);
    view2131231357 = null;
    view2131230988.setOnClickListener(null);
    view2131230988 = null;

    this.target = null;
  }
}
