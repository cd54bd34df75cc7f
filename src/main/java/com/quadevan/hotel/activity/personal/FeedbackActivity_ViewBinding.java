/*
 * Fills FeedbackActivity's baseTitle, etInput and btnCommit fields from a source view. Clicks on
 * btn_commit and btn_title_left go to myClick through debouncing listeners. unbind nulls the
 * fields, detaches both listeners and drops the target. It works once and throws on a second call.
 */
package com.quadevan.hotel.activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  /**
   * The commit button is kept so unbind can clear its listener.
   */
  private View view2131230804;

  /**
   * The back button is kept for the same reason.
   */
  private View view2131230842;

  public FeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    // A single lookup becomes the btnCommit field and also receives the click routing.
    view2131230804 = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'myClick'");
    target.btnCommit = Utils.castView(view2131230804, R.id.btn_commit, "field 'btnCommit'", Button.class);
    view2131230804.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view2131230842 = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view2131230842.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Repeat unbind is rejected, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.baseTitle = null;
    target.etInput = null;
    target.btnCommit = null;

    view2131230804.setOnClickListener(null);
    view2131230804 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;

    this.target = null;
  }
}
