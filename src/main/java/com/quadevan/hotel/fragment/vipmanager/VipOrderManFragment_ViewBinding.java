/*
 * Connects VipOrderManFragment's view fields and its onClick handler to the views of a given
 * layout. The constructor looks up each required view by id, assigns it to the matching field, and
 * gives tvReconciliation, fanhui_sousuo and linTitle a DebouncingOnClickListener that forwards to
 * target.onClick. unbind clears those fields and listeners and can run only once; a second call
 * throws IllegalStateException.
 */
package com.quadevan.hotel.fragment.vipmanager;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadevan.hotel.R;

public class VipOrderManFragment_ViewBinding<T extends VipOrderManFragment> implements Unbinder {
  protected T target;

  /**
   * These click views are kept here so that unbind can detach their listeners.
   */
  private View tvReconciliationView;

  private View fanhuiSousuoView;

  private View linTitleView;

  public VipOrderManFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.layout_title = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layout_title'", FrameLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
    View view;
    // tvReconciliation is both a field and a click target, so it is found once as a plain View,
    // cast for the field, and then given its listener.
    view = Utils.findRequiredView(source, R.id.tvReconciliation, "field 'tvReconciliation' and method 'onClick'");
    target.tvReconciliation = Utils.castView(view, R.id.tvReconciliation, "field 'tvReconciliation'", TextView.class);
    tvReconciliationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvStatus = Utils.findRequiredViewAsType(source, R.id.rvStatus, "field 'rvStatus'", RecyclerView.class);
    target.imgCursor = Utils.findRequiredViewAsType(source, R.id.imgCursor, "field 'imgCursor'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fanhui_sousuo, "method 'onClick'");
    fanhuiSousuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linTitle, "method 'onClick'");
    linTitleView = view;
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
    // target doubles as the bound flag: it is nulled before the clearing, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_title = null;
    target.viewPager = null;
    target.tvArea = null;
    target.tvReconciliation = null;
    target.rvStatus = null;
    target.imgCursor = null;

    // Listeners are detached so the views no longer call into the fragment after unbinding.
    tvReconciliationView.setOnClickListener(null);
    tvReconciliationView = null;
    fanhuiSousuoView.setOnClickListener(null);
    fanhuiSousuoView = null;
    linTitleView.setOnClickListener(null);
    linTitleView = null;
  }
}
