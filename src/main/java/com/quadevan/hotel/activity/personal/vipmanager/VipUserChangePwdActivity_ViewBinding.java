/*
 * Binds titleBar and the two password fields of VipUserChangePwdActivity to their fields, and
 * sends taps on the title bar's back button to its onClick. The back button view is kept so unbind
 * can detach its listener, and unbind then clears every field.
 */
package com.quadevan.hotel.activity.personal.vipmanager;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;

public class VipUserChangePwdActivity_ViewBinding<T extends VipUserChangePwdActivity> implements Unbinder {
  protected T target;

  private View btnTitleLeftClickView;

  public VipUserChangePwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.editPwd, "field 'editPwd'", EditText.class);
    target.editPwd2 = Utils.findRequiredViewAsType(source, R.id.editPwd2, "field 'editPwd2'", EditText.class);
    // The back button is bound for clicks only and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
    btnTitleLeftClickView = view;
    // The debounced listener collapses rapid taps, so a burst triggers onBackPressed only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Can run only once: target is nulled at the end, so a second call throws.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.editPwd = null;
    target.editPwd2 = null;

    btnTitleLeftClickView.setOnClickListener(null);
    btnTitleLeftClickView = null;

    this.target = null;
  }
}
