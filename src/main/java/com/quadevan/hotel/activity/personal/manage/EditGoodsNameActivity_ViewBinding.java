/*
 * Binds the goods name editor: title bar, text input and count label go into the activity's
 * fields, and the confirm button is both a field and a click source. view2131230805 and
 * view2131230842 keep the two clicked views so unbind() can detach their listeners, and both
 * clicks land in the same myClick, which tells them apart by the view passed in.
 */
package com.quadevan.hotel.activity.personal.manage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;

/**
 * Binds the goods name screen's views by id onto the target and routes the back and confirm
 * clicks to target.myClick; unbind() reverses this.
 */
public class EditGoodsNameActivity_ViewBinding<T extends EditGoodsNameActivity> implements Unbinder {
  protected T target;

  private View view2131230805;

  private View view2131230842;

  public EditGoodsNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    // The confirm button is found once as a plain View for the listener, then castView checks that
    // it is a Button before it is stored in btnConfirm.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'myClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    view2131230805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // The back button has no target field, so only view2131230842 holds it.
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

    target.baseTitle = null;
    target.etInput = null;
    target.tvNum = null;
    target.btnConfirm = null;

    // Each debouncing listener captures target, so removing it stops the buttons from keeping the
    // activity reachable.
    view2131230805.setOnClickListener(null);
    view2131230805 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;

    this.target = null;
  }
}
