/*
 * Connects VipConfirmGoodsActivity's title bar and image view to their layout views and sends
 * back-button taps to the activity's onClick through ButterKnife. The constructor looks up every
 * id and attaches the click listener. unbind reverses this by clearing the fields and removing the
 * listener.
 */
package com.quadevan.hotel.activity.personal.vip;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;

public class VipConfirmGoodsActivity_ViewBinding<T extends VipConfirmGoodsActivity> implements Unbinder {
  protected T target;

  private View btnTitleLeftView;

  @UiThread
  public VipConfirmGoodsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.imgFile = Utils.findRequiredViewAsType(source, R.id.imgFile, "field 'imgFile'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
    // The button view is kept in a field so that unbind can remove its listener later.
    btnTitleLeftView = view;
    // ButterKnife's debouncing listener merges rapid repeated taps into one call to
    // target.onClick.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.imgFile = null;

    // Removing the listener stops the button from holding a reference to the activity after
    // unbinding.
    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;
  }
}
