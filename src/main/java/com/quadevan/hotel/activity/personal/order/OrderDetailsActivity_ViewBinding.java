/*
 * Looks up the order detail screen's views in source by id and stores them in the activity's
 * fields. It also routes clicks on the cancel button, the confirm button and the title-bar left
 * button to the activity's myClick. The constructor needs a layout that holds all these ids: a
 * missing id, or a view of the wrong class, throws at lookup, and the message carries the quoted
 * field description. Each clickable view is also kept in a field of this binding so that unbind
 * can remove its listener. unbind undoes the constructor and may run only once.
 */
package com.quadevan.hotel.activity.personal.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.view.MyListView;
import com.quadevan.hotel.R;

public class OrderDetailsActivity_ViewBinding<T extends OrderDetailsActivity> implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can clear the listener set on this view; the same holds for the next two
   * fields.
   */
  private View view2131230800;

  private View view2131230806;

  private View view2131230842;

  public OrderDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
    target.tvOrdState = Utils.findRequiredViewAsType(source, R.id.tv_ord_state, "field 'tvOrdState'", TextView.class);
    target.iconAddress = Utils.findRequiredViewAsType(source, R.id.icon_address, "field 'iconAddress'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.lvShopList = Utils.findRequiredViewAsType(source, R.id.lv_shop_list, "field 'lvShopList'", MyListView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvFinalPrice = Utils.findRequiredViewAsType(source, R.id.tv_final_price, "field 'tvFinalPrice'", TextView.class);
    target.tvOrdNo = Utils.findRequiredViewAsType(source, R.id.tv_ord_no, "field 'tvOrdNo'", TextView.class);
    target.tvPayWay = Utils.findRequiredViewAsType(source, R.id.tv_pay_way, "field 'tvPayWay'", TextView.class);
    target.tvOrdTime = Utils.findRequiredViewAsType(source, R.id.tv_ord_time, "field 'tvOrdTime'", TextView.class);
    // One lookup serves both the field and the click handler, so the view is fetched untyped first
    // and then cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.btn_cancel_ord, "field 'btnCancelOrd' and method 'myClick'");
    target.btnCancelOrd = Utils.castView(view, R.id.btn_cancel_ord, "field 'btnCancelOrd'", TextView.class);
    view2131230800 = view;
    // DebouncingOnClickListener passes clicks to doClick. Every bound button's click reaches
    // target.myClick with the clicked view, so myClick must tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_ord, "field 'btnConfirmOrd' and method 'myClick'");
    target.btnConfirmOrd = Utils.castView(view, R.id.btn_confirm_ord, "field 'btnConfirmOrd'", TextView.class);
    view2131230806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // The title-bar left button has no field in the activity; it is looked up only to attach the
    // click handler.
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
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding holds no reference to the activity
    // afterwards.
    this.target = null;

    target.baseTitle = null;
    target.tvOrdState = null;
    target.iconAddress = null;
    target.tvName = null;
    target.tvTel = null;
    target.tvAddress = null;
    target.icon = null;
    target.tvStoreName = null;
    target.tvState = null;
    target.lvShopList = null;
    target.tvPrice = null;
    target.tvFinalPrice = null;
    target.tvOrdNo = null;
    target.tvPayWay = null;
    target.tvOrdTime = null;
    target.btnCancelOrd = null;
    target.btnConfirmOrd = null;

    // Removing the listeners drops, from the views, the reference to target that the anonymous
    // listeners captured.
    view2131230800.setOnClickListener(null);
    view2131230800 = null;
    view2131230806.setOnClickListener(null);
    view2131230806 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;
  }
}
