/*
 * Binds LoginPwdActivity's title bar, phone and password inputs, login button and agreement
 * checkbox to views in the given layout, and sends clicks on the login, register, forgot-password
 * and close views to onClick through debouncing listeners. Each lookup fails if the view is
 * missing or has the wrong type. Only btn_login gets both a field and a click listener; register,
 * forgot-password and close are bound for their clicks alone.
 */
package com.quadevan.hotel.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;

public class LoginPwdActivity_ViewBinding<T extends LoginPwdActivity> implements Unbinder {
  protected T target;

  private View view2131230816;

  private View view2131231347;

  private View view2131231315;

  private View view2131230979;

  public LoginPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.etInputTel = Utils.findRequiredViewAsType(source, R.id.et_inputTel, "field 'etInputTel'", EditText.class);
    target.etInputCode = Utils.findRequiredViewAsType(source, R.id.et_inputCode, "field 'etInputCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    // Each clickable view is kept in its own field so unbind can remove its listener.
    view2131230816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkbox is bound as a field only; onClick reads its ticked state instead of listening
    // to it.
    target.cbXieyi = Utils.findRequiredViewAsType(source, R.id.cbXieyi, "field 'cbXieyi'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tvRegister, "method 'onClick'");
    view2131231347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForgetPwd, "method 'onClick'");
    view2131231315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onClick'");
    view2131230979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the five activity fields, then detaches all four listeners and drops the held views.
   * target is set to null last, so a second call throws IllegalStateException rather than working
   * on fields that are already null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.etInputTel = null;
    target.etInputCode = null;
    target.btn_login = null;
    target.cbXieyi = null;

    view2131230816.setOnClickListener(null);
    view2131230816 = null;
    view2131231347.setOnClickListener(null);
    view2131231347 = null;
    view2131231315.setOnClickListener(null);
    view2131231315 = null;
    view2131230979.setOnClickListener(null);
    view2131230979 = null;

    this.target = null;
  }
}
