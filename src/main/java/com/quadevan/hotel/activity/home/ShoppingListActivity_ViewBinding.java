/*
 * Binds ShoppingListActivity's title bar and drop-down menu fields by id, and routes debounced
 * clicks on btn_title_left to myClick. unbind clears both fields, detaches the listener and nulls
 * the target, so a second call throws IllegalStateException.
 */
package com.quadevan.hotel.activity.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.qlh.dropdownmenu.DropDownMenu;
import com.quadevan.hotel.R;

public class ShoppingListActivity_ViewBinding<T extends ShoppingListActivity> implements Unbinder {
  protected T target;

  private View btnTitleLeftView;

  public ShoppingListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
    target.dropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'dropDownMenu'", DropDownMenu.class);
    // The back button has no field on the activity. Its view is kept only so unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    btnTitleLeftView = view;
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
    target.dropDownMenu = null;

    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;

    this.target = null;
  }
}
