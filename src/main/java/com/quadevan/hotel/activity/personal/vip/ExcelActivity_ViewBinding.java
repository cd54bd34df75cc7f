/*
 * Binds ExcelActivity: it looks up the title bar and file reader fields by id in source, and sends
 * the title-bar left button's clicks to the activity's onClick. unbind nulls the fields, removes
 * that listener and throws if called twice.
 */
package com.quadevan.hotel.activity.personal.vip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.fanneng.android.web.file.FileReaderView;
import com.quadevan.hotel.R;

public class ExcelActivity_ViewBinding<T extends ExcelActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener from the left button.
   */
  private View view2131230842;

  public ExcelActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.documentReaderView = Utils.findRequiredViewAsType(source, R.id.documentReaderView, "field 'documentReaderView'", FileReaderView.class);
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
    view2131230842 = view;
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
    // Once target is null, any repeat call stops at the check above.
    this.target = null;

    target.titleBar = null;
    target.documentReaderView = null;

    view2131230842.setOnClickListener(null);
    view2131230842 = null;
  }
}
