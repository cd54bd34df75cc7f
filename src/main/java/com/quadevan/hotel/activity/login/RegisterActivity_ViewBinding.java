/*
 * Connects RegisterActivity's view fields and clicks to an inflated layout. The constructor looks
 * up each required view by id in source, stores it in the target's package-visible fields, and
 * puts debouncing click listeners on btn_code, btn_title_left and btn_title_right2 that all
 * forward to target.myClick. unbind reverses this by nulling the target's fields, detaching the
 * three listeners and dropping its own references, and it may run only once.
 */
package com.quadevan.hotel.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener; the two title buttons have no target field, so these
   * references are the only way back to them.
   */
  private View viewBtnCode;

  private View viewBtnTitleLeft;

  private View viewBtnTitleRight2;

  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.etInputTel = Utils.findRequiredViewAsType(source, R.id.et_inputTel, "field 'etInputTel'", EditText.class);
    target.et_inputCode = Utils.findRequiredViewAsType(source, R.id.et_inputCode, "field 'et_inputCode'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
    target.etPwd2 = Utils.findRequiredViewAsType(source, R.id.etPwd2, "field 'etPwd2'", EditText.class);
    // btn_code is looked up once and serves both as the btnCode field and as a click source.
    View view = Utils.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'myClick'");
    target.btnCode = Utils.castView(view, R.id.btn_code, "field 'btnCode'", TextView.class);
    viewBtnCode = view;
    // Butter Knife's debouncing listener drops clicks that arrive right after one has been
    // handled, limiting duplicate requests from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    viewBtnTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_right2, "method 'myClick'");
    viewBtnTitleRight2 = view;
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
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.etInputTel = null;
    target.et_inputCode = null;
    target.etPwd = null;
    target.etPwd2 = null;
    target.btnCode = null;

    viewBtnCode.setOnClickListener(null);
    viewBtnCode = null;
    viewBtnTitleLeft.setOnClickListener(null);
    viewBtnTitleLeft = null;
    viewBtnTitleRight2.setOnClickListener(null);
    viewBtnTitleRight2 = null;

    // Clearing target last is what makes any later unbind call fail at the check above.
    this.target = null;
  }
}
