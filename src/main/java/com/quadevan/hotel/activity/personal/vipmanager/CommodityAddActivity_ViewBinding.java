/*
 * Binds CommodityAddActivity's view fields by id from a source view. Clicks on the category row,
 * cover image, back button and submit button are all routed to target.onClick through debouncing
 * listeners. unbind reverses this: it nulls the fields, detaches the listeners and refuses a
 * second call.
 */
package com.quadevan.hotel.activity.personal.vipmanager;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;

public class CommodityAddActivity_ViewBinding<T extends CommodityAddActivity> implements Unbinder {
  protected T target;

  /**
   * These four fields keep the click-wired views so unbind can remove their listeners.
   */
  private View view2131231049;

  private View view2131230980;

  private View view2131230842;

  private View view2131231357;

  public CommodityAddActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field when the id is missing or the
    // view has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    view = Utils.findRequiredView(source, R.id.linCategory, "field 'linCategory' and method 'onClick'");
    target.linCategory = Utils.castView(view, R.id.linCategory, "field 'linCategory'", LinearLayout.class);
    view2131231049 = view;
    // The debouncing listener suppresses rapid repeat clicks before delegating to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.editName, "field 'editName'", EditText.class);
    target.editPrice = Utils.findRequiredViewAsType(source, R.id.editPrice, "field 'editPrice'", EditText.class);
    target.editNum = Utils.findRequiredViewAsType(source, R.id.editNum, "field 'editNum'", EditText.class);
    target.editSpec = Utils.findRequiredViewAsType(source, R.id.editSpec, "field 'editSpec'", EditText.class);
    target.editSort = Utils.findRequiredViewAsType(source, R.id.editSort, "field 'editSort'", EditText.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", Switch.class);
    view = Utils.findRequiredView(source, R.id.imgCover, "field 'imgCover' and method 'onClick'");
    target.imgCover = Utils.castView(view, R.id.imgCover, "field 'imgCover'", ImageView.class);
    view2131230980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linStatus = Utils.findRequiredViewAsType(source, R.id.linStatus, "field 'linStatus'", LinearLayout.class);
    target.linSort = Utils.findRequiredViewAsType(source, R.id.linSort, "field 'linSort'", LinearLayout.class);
    // The back and submit buttons are bound for clicks only; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
    view2131230842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSubmit, "method 'onClick'");
    view2131231357 = view;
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
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.linCategory = null;
    target.tvArea = null;
    target.editName = null;
    target.editPrice = null;
    target.editNum = null;
    target.editSpec = null;
    target.editSort = null;
    target.state = null;
    target.imgCover = null;
    target.linStatus = null;
    target.linSort = null;

    // Detaching the listeners stops the views from keeping a reference to the activity after
    // unbinding.
    view2131231049.setOnClickListener(null);
    view2131231049 = null;
    view2131230980.setOnClickListener(null);
    view2131230980 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;
    view2131231357.setOnClickListener(null);
    view2131231357 = null;

    this.target = null;
  }
}
