/*
 * Connects VipHomeActivity to its layout with ButterKnife. The constructor looks up each required
 * view by id, casts it and stores it in the activity's fields. It also routes clicks on the
 * reconciliation link and on the back control to the activity's onClick through debouncing
 * listeners. unbind() reverses this, clearing fields and listeners.
 */
package com.quadevan.hotel.activity.personal.vip;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadevan.hotel.R;

public class VipHomeActivity_ViewBinding<T extends VipHomeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind() can detach the click listener it installed.
   */
  private View tvReconciliationView;

  private View fanhuiSousuoView;

  public VipHomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout or has another view type.
    target.layout_title = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layout_title'", FrameLayout.class);
    target.rbVip = Utils.findRequiredViewAsType(source, R.id.rbVip, "field 'rbVip'", RadioButton.class);
    target.rbOrder = Utils.findRequiredViewAsType(source, R.id.rbOrder, "field 'rbOrder'", RadioButton.class);
    target.rbGroup = Utils.findRequiredViewAsType(source, R.id.rbGroup, "field 'rbGroup'", RadioGroup.class);
    target.linContent = Utils.findRequiredViewAsType(source, R.id.linContent, "field 'linContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvReconciliation, "field 'tvReconciliation' and method 'onClick'");
    target.tvReconciliation = Utils.castView(view, R.id.tvReconciliation, "field 'tvReconciliation'", TextView.class);
    tvReconciliationView = view;
    // The debouncing listener drops a click that arrives while a previous one is still being
    // handled, then forwards the view to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.imgSearch, "field 'imgSearch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fanhui_sousuo, "method 'onClick'");
    fanhuiSousuoView = view;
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
    // A second unbind() fails here because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layout_title = null;
    target.rbVip = null;
    target.rbOrder = null;
    target.rbGroup = null;
    target.linContent = null;
    target.tvReconciliation = null;
    target.imgSearch = null;

    tvReconciliationView.setOnClickListener(null);
    tvReconciliationView = null;
    fanhuiSousuoView.setOnClickListener(null);
    fanhuiSousuoView = null;

    this.target = null;
  }
}
