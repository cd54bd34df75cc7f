/*
 * Connects the three header TextViews of VipManagerActivity to its fields and sends their taps to
 * its onClick; unbind undoes this. Each view is looked up once, cast into its field, and kept in a
 * private field so unbind can later remove its listener.
 */
package com.quadevan.hotel.activity.personal.vipmanager;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadevan.hotel.R;

public class VipManagerActivity_ViewBinding<T extends VipManagerActivity> implements Unbinder {
  protected T target;

  private View orderManClickView;

  private View commodityManClickView;

  private View userManClickView;

  public VipManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tvOrderMan, "field 'tvOrderMan' and method 'onClick'");
    target.tvOrderMan = Utils.castView(view, R.id.tvOrderMan, "field 'tvOrderMan'", TextView.class);
    orderManClickView = view;
    // A DebouncingOnClickListener collapses rapid repeated taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCommodityMan, "field 'tvCommodityMan' and method 'onClick'");
    target.tvCommodityMan = Utils.castView(view, R.id.tvCommodityMan, "field 'tvCommodityMan'", TextView.class);
    commodityManClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUserMan, "field 'tvUserMan' and method 'onClick'");
    target.tvUserMan = Utils.castView(view, R.id.tvUserMan, "field 'tvUserMan'", TextView.class);
    userManClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Can run only once, because target is null after the first call and a second call throws.
   * Clearing the listeners stops the header views from holding a path back to the activity.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOrderMan = null;
    target.tvCommodityMan = null;
    target.tvUserMan = null;

    orderManClickView.setOnClickListener(null);
    orderManClickView = null;
    commodityManClickView.setOnClickListener(null);
    commodityManClickView = null;
    userManClickView.setOnClickListener(null);
    userManClickView = null;

    this.target = null;
  }
}
