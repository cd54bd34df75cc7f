/*
 * Connects VipAreaSearchActivity's view fields to the views in its layout through ButterKnife. The
 * constructor looks up each required id in the source view and stores the cast view in the
 * matching package-private field. unbind clears those fields so the activity stops holding the
 * views.
 */
package com.quadevan.hotel.activity.personal.vip;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.hotel.R;

public class VipAreaSearchActivity_ViewBinding<T extends VipAreaSearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VipAreaSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rvArea = Utils.findRequiredViewAsType(source, R.id.rvArea, "field 'rvArea'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FrameLayout.class);
    target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", LinearLayout.class);
    // The EditText field is looked up under the id btn_search, not under an id that matches its
    // field name.
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'edSearch'", EditText.class);
    target.btn_cel = Utils.findRequiredViewAsType(source, R.id.btn_cel, "field 'btn_cel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvArea = null;
    target.refresh = null;
    target.layoutTitle = null;
    target.layoutNodata = null;
    target.edSearch = null;
    target.btn_cel = null;
  }
}
