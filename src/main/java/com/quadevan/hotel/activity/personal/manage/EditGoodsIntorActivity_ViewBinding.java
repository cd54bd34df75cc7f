/*
 * Connects the description editor's title bar, rich editor and two buttons to the activity, and
 * sends clicks on the add-image, finish and title-back views to myClick. unbind detaches the
 * listeners and clears the fields, and may run only once.
 */
package com.quadevan.hotel.activity.personal.manage;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;
import com.sendtion.xrichtext.RichTextEditor;

public class EditGoodsIntorActivity_ViewBinding<T extends EditGoodsIntorActivity> implements Unbinder {
  protected T target;

  /**
   * Holds btn_title_left, which has no field on the activity; unbind needs this reference to
   * remove its listener.
   */
  private View view2131230842;

  private View view2131230792;

  private View view2131230812;

  public EditGoodsIntorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or has another type, so the layout must
    // include every bound id.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
    target.etNewContent = Utils.findRequiredViewAsType(source, R.id.et_new_content, "field 'etNewContent'", RichTextEditor.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_addimg, "field 'btnAddimg' and method 'myClick'");
    target.btnAddimg = Utils.castView(view, R.id.btn_addimg, "field 'btnAddimg'", Button.class);
    view2131230792 = view;
    // All three listeners call the same myClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'myClick'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", Button.class);
    view2131230812 = view;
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
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.etNewContent = null;
    target.btnAddimg = null;
    target.btnFinish = null;

    // Removing the listeners first breaks each listener's captured reference to the activity
    // before the fields are dropped.
    view2131230792.setOnClickListener(null);
    view2131230792 = null;
    view2131230812.setOnClickListener(null);
    view2131230812 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;

    this.target = null;
  }
}
