/*
 * Connects the cart layout to a ShoppingCarFragment: seven views are stored in its fields and two
 * of them, btn_balance and cb_all, forward clicks to its myClick. The constructor fills
 * everything, and unbind clears the fields and listeners once.
 */
package com.quadevan.hotel.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.hotel.R;

public class ShoppingCarFragment_ViewBinding<T extends ShoppingCarFragment> implements Unbinder {
  protected T target;

  /**
   * These two fields hold the views that got click listeners, so unbind can remove them.
   */
  private View view2131230795;

  private View view2131230857;

  public ShoppingCarFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
    target.cartExpandablelistview = Utils.findRequiredViewAsType(source, R.id.cart_expandablelistview, "field 'cartExpandablelistview'", ExpandableListView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    // btn_balance is both stored as btnBalance and wired to myClick, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.btn_balance, "field 'btnBalance' and method 'myClick'");
    target.btnBalance = Utils.castView(view, R.id.btn_balance, "field 'btnBalance'", Button.class);
    view2131230795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_all, "field 'cb_all' and method 'myClick'");
    target.cb_all = Utils.castView(view, R.id.cb_all, "field 'cb_all'", CheckBox.class);
    view2131230857 = view;
    // The select-all box sends its click to myClick, which reads its new checked state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // A missing or wrongly typed view makes these required lookups throw, so the fragment never
    // starts with a null field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'noData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.cartExpandablelistview = null;
    target.tvTotal = null;
    target.btnBalance = null;
    target.cb_all = null;
    target.refreshLayout = null;
    target.noData = null;

    // Listeners are removed so these views stop holding the fragment once the binding is released.
    view2131230795.setOnClickListener(null);
    view2131230795 = null;
    view2131230857.setOnClickListener(null);
    view2131230857 = null;

    this.target = null;
  }
}
