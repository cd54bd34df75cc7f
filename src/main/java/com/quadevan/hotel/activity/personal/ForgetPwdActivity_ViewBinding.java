/*
 * Binds the views of a password-reset screen onto a ForgetPwdActivity target and sends clicks from
 * three views to its myClick method. The constructor looks up each required view in source, stores
 * it in the target's fields and keeps the clicked views so unbind can detach their listeners.
 * unbind may run only once per instance.
 */
package com.quadevan.hotel.activity.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;

public class ForgetPwdActivity_ViewBinding<T extends ForgetPwdActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null marks an instance that has already been
   * unbound.
   */
  protected T target;

  /**
   * These three views are held only so unbind can remove their click listeners; the two title-bar
   * buttons have no field on the target.
   */
  private View btnCodeClick;

  private View btnTitleLeftClick;

  private View btnTitleRight2Click;

  public ForgetPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.etInputTel = Utils.findRequiredViewAsType(source, R.id.et_inputTel, "field 'etInputTel'", EditText.class);
    target.et_inputCode = Utils.findRequiredViewAsType(source, R.id.et_inputCode, "field 'et_inputCode'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
    target.etPwd2 = Utils.findRequiredViewAsType(source, R.id.etPwd2, "field 'etPwd2'", EditText.class);
    // findRequiredView throws with this description string if the id is missing from source, so
    // every id bound here must exist in the screen's layout.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'myClick'");
    target.btnCode = Utils.castView(view, R.id.btn_code, "field 'btnCode'", TextView.class);
    btnCodeClick = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, then forwards to myClick, which tells the three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    btnTitleLeftClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_right2, "method 'myClick'");
    btnTitleRight2Click = view;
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
    // A second unbind fails here instead of dereferencing the click views that were already nulled
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.etInputTel = null;
    target.et_inputCode = null;
    target.etPwd = null;
    target.etPwd2 = null;
    target.btnCode = null;

    btnCodeClick.setOnClickListener(null);
    btnCodeClick = null;
    btnTitleLeftClick.setOnClickListener(null);
    btnTitleLeftClick = null;
    btnTitleRight2Click.setOnClickListener(null);
    btnTitleRight2Click = null;

    this.target = null;
  }
}
