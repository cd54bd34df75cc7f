/*
 * Binds ConfirmOrderActivity's views by resource id and routes clicks to its myClick. The
 * constructor looks up each required view, casts it to the field's type and assigns it on the
 * target. The six clickable views and the title's back button each get a DebouncingOnClickListener
 * that calls myClick with the clicked view. Views with listeners are also kept in fields so that
 * unbind can detach them. unbind may run only once, and afterwards the target's view fields are
 * null.
 */
package com.quadevan.hotel.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;

public class ConfirmOrderActivity_ViewBinding<T extends ConfirmOrderActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. unbind clears it and uses null to detect a second call.
   */
  protected T target;

  /**
   * Each view field holds a view that was given a click listener, kept only so unbind can remove
   * that listener.
   */
  private View view2131231041;

  private View view2131231029;

  private View view2131230881;

  private View view2131230879;

  private View view2131230880;

  private View view2131231374;

  private View view2131230842;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
    target.iconAddress = Utils.findRequiredViewAsType(source, R.id.icon_address, "field 'iconAddress'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // The description names both the field and the method, so an error points at both uses of this
    // id.
    view = Utils.findRequiredView(source, R.id.layout_yesaddr, "field 'layoutYesaddr' and method 'myClick'");
    target.layoutYesaddr = Utils.castView(view, R.id.layout_yesaddr, "field 'layoutYesaddr'", RelativeLayout.class);
    view2131231041 = view;
    // Butter Knife's DebouncingOnClickListener ignores a click that follows another before the
    // main thread re-enables clicking; myClick then applies its own FastDoubleClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_noaddr, "field 'layoutNoaddr' and method 'myClick'");
    target.layoutNoaddr = Utils.castView(view, R.id.layout_noaddr, "field 'layoutNoaddr'", LinearLayout.class);
    view2131231029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.lvOrdList = Utils.findRequiredViewAsType(source, R.id.lv_ord_list, "field 'lvOrdList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ctv_pay_wx, "field 'ctvPayWx' and method 'myClick'");
    target.ctvPayWx = Utils.castView(view, R.id.ctv_pay_wx, "field 'ctvPayWx'", CheckedTextView.class);
    view2131230881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_pay_ailpay, "field 'ctvPayAilpay' and method 'myClick'");
    target.ctvPayAilpay = Utils.castView(view, R.id.ctv_pay_ailpay, "field 'ctvPayAilpay'", CheckedTextView.class);
    view2131230879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_pay_topay, "field 'ctvPayTopay' and method 'myClick'");
    target.ctvPayTopay = Utils.castView(view, R.id.ctv_pay_topay, "field 'ctvPayTopay'", CheckedTextView.class);
    view2131230880 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'myClick'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    view2131231374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // The back button has no field, only a listener, and this is how myClick's btn_title_left case
    // is reached.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view2131230842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views.
    target.baseTitle = null;
    target.iconAddress = null;
    target.tvName = null;
    target.tvTel = null;
    target.tvAddress = null;
    target.layoutYesaddr = null;
    target.layoutNoaddr = null;
    target.lvOrdList = null;
    target.ctvPayWx = null;
    target.ctvPayAilpay = null;
    target.ctvPayTopay = null;
    target.tvPrice = null;
    target.tvCommit = null;

    // Listeners are removed before the view references are dropped, so no later click can reach
    // myClick on an unbound target.
    view2131231041.setOnClickListener(null);
    view2131231041 = null;
    view2131231029.setOnClickListener(null);
    view2131231029 = null;
    view2131230881.setOnClickListener(null);
    view2131230881 = null;
    view2131230879.setOnClickListener(null);
    view2131230879 = null;
    view2131230880.setOnClickListener(null);
    view2131230880 = null;
    view2131231374.setOnClickListener(null);
    view2131231374 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;
  }
}
