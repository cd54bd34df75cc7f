/*
 * Binds titleBar, tvArea, ediPhone and linCategory of VipUserAddActivity to their fields. It also
 * sends taps on linCategory and the title bar's back button to the activity's onClick, and unbind
 * reverses all of this. Clickable views are kept in private fields so their listeners can be
 * removed later.
 */
package com.quadevan.hotel.activity.personal.vipmanager;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;

public class VipUserAddActivity_ViewBinding<T extends VipUserAddActivity> implements Unbinder {
  protected T target;

  private View linCategoryClickView;

  private View btnTitleLeftClickView;

  public VipUserAddActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step, and throws if the id is missing or the
    // view has a different type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
    target.ediPhone = Utils.findRequiredViewAsType(source, R.id.ediPhone, "field 'ediPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.linCategory, "field 'linCategory' and method 'onClick'");
    target.linCategory = Utils.castView(view, R.id.linCategory, "field 'linCategory'", LinearLayout.class);
    linCategoryClickView = view;
    // The debounced listener collapses rapid taps, so one burst opens the area search only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button gets no field, only a click binding, so onClick recognises it by id alone.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
    btnTitleLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the four fields and both listeners. target is null afterwards, so a second call throws.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tvArea = null;
    target.ediPhone = null;
    target.linCategory = null;

    linCategoryClickView.setOnClickListener(null);
    linCategoryClickView = null;
    btnTitleLeftClickView.setOnClickListener(null);
    btnTitleLeftClickView = null;

    this.target = null;
  }
}
