/*
 * Wires the views of an EditskuActivity layout into the activity's fields and routes their clicks
 * to its myClick method, then undoes all of it in unbind. The constructor finds each required view
 * under source and casts it to the field's type. It keeps each clickable view in a private field
 * so unbind can later detach its listener. unbind may run only once after the constructor, because
 * it nulls target and a second call throws.
 */
package com.quadevan.hotel.activity.personal.manage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.view.MyListView;
import com.quadevan.hotel.R;
import com.quadevan.hotel.view.MyLinearLayoutListView;

public class EditskuActivity_ViewBinding<T extends EditskuActivity> implements Unbinder {
  protected T target;

  private View view2131230833;

  private View view2131230805;

  /**
   * btn_title_left has no field on the activity, so this private reference is the only way unbind
   * can reach it to clear its listener.
   */
  private View view2131230842;

  public EditskuActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
    target.lvType = Utils.findRequiredViewAsType(source, R.id.lv_type, "field 'lvType'", MyListView.class);
    // The same view is both the btnSetall field and a click source, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.btn_setall, "field 'btnSetall' and method 'myClick'");
    target.btnSetall = Utils.castView(view, R.id.btn_setall, "field 'btnSetall'", TextView.class);
    view2131230833 = view;
    // Clicks go through ButterKnife's debouncing listener, which ignores a click that follows
    // another before the next frame. A quick double tap therefore does not run myClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.lvSku = Utils.findRequiredViewAsType(source, R.id.lv_sku, "field 'lvSku'", MyLinearLayoutListView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'myClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    view2131230805 = view;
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
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here, before it touches the view fields
    // that the first call cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.lvType = null;
    target.btnSetall = null;
    target.lvSku = null;
    target.btnConfirm = null;

    view2131230833.setOnClickListener(null);
    view2131230833 = null;
    view2131230805.setOnClickListener(null);
    view2131230805 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;

    this.target = null;
  }
}
