/*
 * Binds FileListActivity: it finds the title bar and file RecyclerView fields by id in source, and
 * sends the title-bar left button's clicks to the activity's onClick. unbind nulls both fields,
 * removes the listener and throws IllegalStateException on a second call.
 */
package com.quadevan.hotel.activity.personal.vip;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;

public class FileListActivity_ViewBinding<T extends FileListActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the left button's listener.
   */
  private View view2131230842;

  public FileListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.rvFiles = Utils.findRequiredViewAsType(source, R.id.rvFiles, "field 'rvFiles'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
    view2131230842 = view;
    // The debouncing listener calls doClick, which passes the clicked view on to onClick.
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
    this.target = null;

    target.titleBar = null;
    target.rvFiles = null;

    view2131230842.setOnClickListener(null);
    view2131230842 = null;
  }
}
