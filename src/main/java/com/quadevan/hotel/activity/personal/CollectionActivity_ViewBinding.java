/*
 * Fills CollectionActivity's view fields from a source view and sends clicks on btn_title_left to
 * myClick through a DebouncingOnClickListener. unbind reverses this: it nulls the three fields,
 * detaches the click listener and drops the target. It may run only once.
 */
package com.quadevan.hotel.activity.personal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.view.ViewPagerCompat;
import com.quadevan.hotel.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CollectionActivity_ViewBinding<T extends CollectionActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the back-button view so unbind can detach its listener.
   */
  private View view2131230842;

  public CollectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
    target.magic = Utils.findRequiredViewAsType(source, R.id.magic, "field 'magic'", MagicIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPagerCompat.class);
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
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.baseTitle = null;
    target.magic = null;
    target.viewpager = null;

    view2131230842.setOnClickListener(null);
    view2131230842 = null;

    this.target = null;
  }
}
