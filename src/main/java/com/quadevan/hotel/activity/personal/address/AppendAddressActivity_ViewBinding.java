/*
 * Connects AppendAddressActivity to its layout: it finds each required view in source and stores
 * it in the activity's fields. Clicks on the area row, the submit button and btn_title_left go to
 * the activity's myClick, which switches on the view id. unbind clears those fields, detaches the
 * three click listeners and marks the binding as used up.
 */
package com.quadevan.hotel.activity.personal.address;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;
import com.suke.widget.SwitchButton;

public class AppendAddressActivity_ViewBinding<T extends AppendAddressActivity> implements Unbinder {
  /**
   * The bound activity; null after unbind.
   */
  protected T target;

  /**
   * Views that carry click listeners, kept so unbind can remove them.
   */
  private View view2131230866;

  private View view2131230804;

  private View view2131230842;

  public AppendAddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws if the view is absent from source, so the layout must define
    // every id used here.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", BaseTitleBar.class);
    target.activityAddAddressEditName = Utils.findRequiredViewAsType(source, R.id.activity_add_address_edit_name, "field 'activityAddAddressEditName'", EditText.class);
    target.activityAddAddressEditPhone = Utils.findRequiredViewAsType(source, R.id.activity_add_address_edit_phone, "field 'activityAddAddressEditPhone'", EditText.class);
    target.activityAddAddressTvArea = Utils.findRequiredViewAsType(source, R.id.activity_add_address_tv_area, "field 'activityAddAddressTvArea'", TextView.class);
    // This view is both stored in chooseAreaLayout and given a click listener; castView checks
    // that it is a LinearLayout.
    View view = Utils.findRequiredView(source, R.id.choose_area_layout, "field 'chooseAreaLayout' and method 'myClick'");
    target.chooseAreaLayout = Utils.castView(view, R.id.choose_area_layout, "field 'chooseAreaLayout'", LinearLayout.class);
    view2131230866 = view;
    // Clicks pass through the debouncing listener, which filters rapid repeats, before reaching
    // myClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.activityAddAddressEditDetails = Utils.findRequiredViewAsType(source, R.id.activity_add_address_edit_details, "field 'activityAddAddressEditDetails'", EditText.class);
    target.setDefaultAddress = Utils.findRequiredViewAsType(source, R.id.set_default_address, "field 'setDefaultAddress'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btn_commit' and method 'myClick'");
    target.btn_commit = Utils.castView(view, R.id.btn_commit, "field 'btn_commit'", Button.class);
    view2131230804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // The title bar's left button gets only a listener, with no field.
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
    // Calling unbind a second time fails here, since target is set to null at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.activityAddAddressEditName = null;
    target.activityAddAddressEditPhone = null;
    target.activityAddAddressTvArea = null;
    target.chooseAreaLayout = null;
    target.activityAddAddressEditDetails = null;
    target.setDefaultAddress = null;
    target.btn_commit = null;

    // Listeners are removed so the views no longer call into the activity.
    view2131230866.setOnClickListener(null);
    view2131230866 = null;
    view2131230804.setOnClickListener(null);
    view2131230804 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;

    this.target = null;
  }
}
