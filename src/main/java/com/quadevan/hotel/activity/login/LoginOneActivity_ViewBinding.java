/*
 * Wires LoginOneActivity's title bar, phone input and next button to views in the given layout,
 * and sends clicks on the next button and the title bar's left button to myClick through
 * debouncing listeners. The constructor fails if a required view is missing or has the wrong type.
 * unbind clears the activity's fields and both click listeners and may run only once; a second
 * call throws IllegalStateException because target is null by then.
 */
package com.quadevan.hotel.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;

public class LoginOneActivity_ViewBinding<T extends LoginOneActivity> implements Unbinder {
  protected T target;

  private View view2131230823;

  private View view2131230842;

  public LoginOneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.etInputTel = Utils.findRequiredViewAsType(source, R.id.et_inputTel, "field 'etInputTel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'myClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    // Kept so unbind can detach this listener later.
    view2131230823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // The left title button is bound for its click only and has no field on the activity.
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
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.etInputTel = null;
    target.btnNext = null;

    view2131230823.setOnClickListener(null);
    view2131230823 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;

    this.target = null;
  }
}
