/*
 * Binds the order list screen. It looks up the title bar, tab indicator and pager fields of
 * OrderListActivity by id in source, and sends clicks on the title-bar left button to myClick.
 * unbind clears those fields and the listener, and throws if called a second time.
 */
package com.quadevan.hotel.activity.personal.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.view.ViewPagerCompat;
import com.quadevan.hotel.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class OrderListActivity_ViewBinding<T extends OrderListActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the click listener; the button has no field in the activity.
   */
  private View view2131230842;

  public OrderListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
    target.magic = Utils.findRequiredViewAsType(source, R.id.magic, "field 'magic'", MagicIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPagerCompat.class);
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
    // Nulled first, so any later unbind call fails the check above.
    this.target = null;

    target.baseTitle = null;
    target.magic = null;
    target.viewpager = null;

    view2131230842.setOnClickListener(null);
    view2131230842 = null;
  }
}
