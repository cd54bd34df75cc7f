/*
 * Connects ManageHomeActivity's layout to its fields and sends clicks on four views to its
 * myClick. The constructor looks up each required view under source and casts it where a field
 * receives it. It keeps the clickable views in private fields so unbind can detach their
 * listeners. unbind also clears the activity's fields and nulls target, so it can run only once
 * per binding.
 */
package com.quadevan.hotel.activity.personal.manage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.itheima.roundedimageview.RoundedImageView;
import com.quadevan.hotel.R;

public class ManageHomeActivity_ViewBinding<T extends ManageHomeActivity> implements Unbinder {
  protected T target;

  private View view2131230791;

  /**
   * btn_title_left, btn_shop_manage and btn_ord_manage have no activity field, so these private
   * references are the only way unbind can reach them.
   */
  private View view2131230842;

  private View view2131230836;

  private View view2131230825;

  public ManageHomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_shop, "field 'btnAddShop' and method 'myClick'");
    target.btnAddShop = Utils.castView(view, R.id.btn_add_shop, "field 'btnAddShop'", Button.class);
    view2131230791 = view;
    // Every listener forwards to myClick, which tells the buttons apart by view id. The debouncing
    // base ignores a click that follows another before the next frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view2131230842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shop_manage, "method 'myClick'");
    view2131230836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ord_manage, "method 'myClick'");
    view2131230825 = view;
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
    // Guards against a second unbind, since after the first call the view fields below are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.rivHead = null;
    target.tvName = null;
    target.btnAddShop = null;

    view2131230791.setOnClickListener(null);
    view2131230791 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;
    view2131230836.setOnClickListener(null);
    view2131230836 = null;
    view2131230825.setOnClickListener(null);
    view2131230825 = null;

    // Nulling target last is what makes the guard above fire on any later call.
    this.target = null;
  }
}
