/*
 * Connects the personal page's layout views to a PersonalFragment and sends their clicks to its
 * myClick method. The constructor looks up each required view in the source hierarchy and stores
 * eight of them in the fragment's fields. It attaches click listeners to twelve views, which all
 * forward to myClick, and keeps those twelve views in private fields. unbind later clears the
 * fragment's fields, detaches every listener and marks the binding as used, so it must run at most
 * once, after the constructor.
 */
package com.quadevan.hotel.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.itheima.roundedimageview.RoundedImageView;
import com.quadevan.hotel.R;

public class PersonalFragment_ViewBinding<T extends PersonalFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled and whose myClick receives clicks; unbind sets it to null,
   * and the null check there uses that to detect a second call.
   */
  protected T target;

  /**
   * Each of the twelve private View fields holds one view that got a click listener, so unbind can
   * remove that listener later.
   */
  private View view2131231159;

  private View view2131230794;

  private View view2131230821;

  private View view2131230846;

  private View view2131230847;

  private View view2131231137;

  private View view2131231138;

  private View view2131231139;

  private View view2131231136;

  private View view2131230803;

  private View view2131230793;

  private View view2131230834;

  /**
   * Every lookup uses Utils.findRequiredView or findRequiredViewAsType, which throw if the id is
   * absent or has the wrong type. The description string names the field or method so a layout
   * mismatch fails with a readable message instead of leaving a null field.
   */
  public PersonalFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and used twice: cast into the riv_head field and given a click
    // handler, which is why the description mentions both the field and the method.
    view = Utils.findRequiredView(source, R.id.riv_head, "field 'riv_head' and method 'myClick'");
    target.riv_head = Utils.castView(view, R.id.riv_head, "field 'riv_head'", RoundedImageView.class);
    view2131231159 = view;
    // Every listener is a DebouncingOnClickListener that calls target.myClick with the clicked
    // view, so myClick must tell sources apart by view id. Rapid repeated clicks are filtered
    // before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // tv_name is only displayed and has no click handler, so it has no private field here.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_applyshop, "field 'btn_applyshop' and method 'myClick'");
    target.btn_applyshop = Utils.castView(view, R.id.btn_applyshop, "field 'btn_applyshop'", TextView.class);
    view2131230794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_manageshop, "field 'btn_manageshop' and method 'myClick'");
    target.btn_manageshop = Utils.castView(view, R.id.btn_manageshop, "field 'btn_manageshop'", TextView.class);
    view2131230821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vip_customer, "field 'btn_vip_customer' and method 'myClick'");
    target.btn_vip_customer = Utils.castView(view, R.id.btn_vip_customer, "field 'btn_vip_customer'", TextView.class);
    view2131230846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vip_manager, "field 'btn_vip_manager' and method 'myClick'");
    target.btn_vip_manager = Utils.castView(view, R.id.btn_vip_manager, "field 'btn_vip_manager'", TextView.class);
    view2131230847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // tvNumber1 and tvNumber2 are display-only fields, like tv_name.
    target.tvNumber1 = Utils.findRequiredViewAsType(source, R.id.tvNumber1, "field 'tvNumber1'", TextView.class);
    target.tvNumber2 = Utils.findRequiredViewAsType(source, R.id.tvNumber2, "field 'tvNumber2'", TextView.class);
    // The order entries and the collection, address and setting buttons get click handlers but no
    // fragment field, because the fragment only needs their clicks and not the views.
    view = Utils.findRequiredView(source, R.id.personal_order_all, "method 'myClick'");
    view2131231137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_pending_delivery, "method 'myClick'");
    view2131231138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_take_over, "method 'myClick'");
    view2131231139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_completed, "method 'myClick'");
    view2131231136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_collection, "method 'myClick'");
    view2131230803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_address, "method 'myClick'");
    view2131230793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'myClick'");
    view2131230834 = view;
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
    // A second unbind finds target already null and throws instead of dereferencing the cleared
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's view references lets the views be released while the fragment object
    // lives on.
    target.riv_head = null;
    target.tv_name = null;
    target.btn_applyshop = null;
    target.btn_manageshop = null;
    target.btn_vip_customer = null;
    target.btn_vip_manager = null;
    target.tvNumber1 = null;
    target.tvNumber2 = null;

    // Each listener is removed before its field is cleared, because the listener holds the
    // fragment. A view that outlives the binding would otherwise keep calling myClick on it.
    view2131231159.setOnClickListener(null);
    view2131231159 = null;
    view2131230794.setOnClickListener(null);
    view2131230794 = null;
    view2131230821.setOnClickListener(null);
    view2131230821 = null;
    view2131230846.setOnClickListener(null);
    view2131230846 = null;
    view2131230847.setOnClickListener(null);
    view2131230847 = null;
    view2131231137.setOnClickListener(null);
    view2131231137 = null;
    view2131231138.setOnClickListener(null);
    view2131231138 = null;
    view2131231139.setOnClickListener(null);
    view2131231139 = null;
    view2131231136.setOnClickListener(null);
    view2131231136 = null;
    view2131230803.setOnClickListener(null);
    view2131230803 = null;
    view2131230793.setOnClickListener(null);
    view2131230793 = null;
    view2131230834.setOnClickListener(null);
    view2131230834 = null;

    // Setting target to null last makes any later unbind call fail the check above.
    this.target = null;
  }
}
