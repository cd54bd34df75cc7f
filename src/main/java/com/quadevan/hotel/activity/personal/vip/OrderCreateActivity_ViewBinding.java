/*
 * Connects OrderCreateActivity's annotated view fields and its myClick handler to the inflated
 * layout. The constructor looks up each view by id, casts it to the field's type and stores it on
 * the target. The four clickable views get listeners forwarding to myClick and are also kept here
 * so unbind can detach them. unbind clears every field and listener and may run only once.
 */
package com.quadevan.hotel.activity.personal.vip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;

public class OrderCreateActivity_ViewBinding<T extends OrderCreateActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener; linAdd and linAddress are also stored on the
   * target itself.
   */
  private View linAddClick;

  private View linAddressClick;

  private View btnTitleLeftClick;

  private View tvSubmitOrderClick;

  public OrderCreateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups: a missing id or a view of another type throws at bind time rather than
    // leaving a null field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.rvCommodity = Utils.findRequiredViewAsType(source, R.id.rvCommodity, "field 'rvCommodity'", RecyclerView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvAreaName = Utils.findRequiredViewAsType(source, R.id.tvAreaName, "field 'tvAreaName'", TextView.class);
    target.tvOrderTotal = Utils.findRequiredViewAsType(source, R.id.tvOrderTotal, "field 'tvOrderTotal'", TextView.class);
    target.editRemark = Utils.findRequiredViewAsType(source, R.id.editRemark, "field 'editRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.linAdd, "field 'linAdd' and method 'myClick'");
    target.linAdd = Utils.castView(view, R.id.linAdd, "field 'linAdd'", LinearLayout.class);
    linAddClick = view;
    // The debouncing listener filters rapid repeat taps before forwarding the clicked view to
    // myClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linAddress, "field 'linAddress' and method 'myClick'");
    target.linAddress = Utils.castView(view, R.id.linAddress, "field 'linAddress'", LinearLayout.class);
    linAddressClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // The back button is bound for its click only and has no field on the target.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    btnTitleLeftClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSubmitOrder, "method 'myClick'");
    tvSubmitOrderClick = view;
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
    // A second call fails here because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.rvCommodity = null;
    target.tvNickname = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tvAreaName = null;
    target.tvOrderTotal = null;
    target.editRemark = null;
    target.linAdd = null;
    target.linAddress = null;

    // Listeners are removed before the references are dropped so the views stop calling into the
    // activity.
    linAddClick.setOnClickListener(null);
    linAddClick = null;
    linAddressClick.setOnClickListener(null);
    linAddressClick = null;
    btnTitleLeftClick.setOnClickListener(null);
    btnTitleLeftClick = null;
    tvSubmitOrderClick.setOnClickListener(null);
    tvSubmitOrderClick = null;

    this.target = null;
  }
}
