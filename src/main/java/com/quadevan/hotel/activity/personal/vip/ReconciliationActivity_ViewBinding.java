/*
 * Binds ReconciliationActivity's view fields and click handling to its layout. The constructor
 * resolves each id to a typed view on the target and wires eight clickable views to the target's
 * myClick, keeping each of those views in a field here. unbind reverses all of it: it nulls every
 * target field, detaches the listeners and then clears target, so a second call throws.
 */
package com.quadevan.hotel.activity.personal.vip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.hotel.R;

public class ReconciliationActivity_ViewBinding<T extends ReconciliationActivity> implements Unbinder {
  /**
   * Activity being bound; set to null at the end of unbind, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each of these holds a clickable view only so unbind can remove its listener; for views without
   * a target field they are the only reference kept.
   */
  private View tvExportClick;

  private View imgRightClick;

  private View imgBackClick;

  private View linStatusClick;

  private View linTitleClick;

  private View linOrderTimeClick;

  private View linPersonClick;

  private View tvLookClick;

  public ReconciliationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // titleBar is bound as a plain FrameLayout and btnSearch as an EditText; each lookup throws if
    // the layout's view has another type or the id is missing.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", FrameLayout.class);
    target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rvOrder, "field 'rvOrder'", RecyclerView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tvOrderStatus, "field 'tvOrderStatus'", TextView.class);
    target.tvReconciliation = Utils.findRequiredViewAsType(source, R.id.tvReconciliation, "field 'tvReconciliation'", TextView.class);
    target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tvPerson, "field 'tvPerson'", TextView.class);
    target.imgBottom = Utils.findRequiredViewAsType(source, R.id.imgBottom, "field 'imgBottom'", ImageView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tvOrderTime, "field 'tvOrderTime'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", EditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    // tvExport is both stored on the target and given a click listener, so one lookup serves both
    // uses; imgRight below is handled the same way.
    view = Utils.findRequiredView(source, R.id.tvExport, "field 'tvExport' and method 'myClick'");
    target.tvExport = Utils.castView(view, R.id.tvExport, "field 'tvExport'", TextView.class);
    tvExportClick = view;
    // Every listener forwards the clicked view to the same myClick, which must tell the views
    // apart by id; debouncing filters rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgRight, "field 'imgRight' and method 'myClick'");
    target.imgRight = Utils.castView(view, R.id.imgRight, "field 'imgRight'", ImageView.class);
    imgRightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // rlNoData is display-only and gets no listener, so unbind has nothing to detach for it.
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNoData, "field 'rlNoData'", RelativeLayout.class);
    // imgBack, linStatus, linTitle, linOrderTime, linPerson and tvLook are click-only: the target
    // has no field for them, and the view is kept here just for unbind.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'myClick'");
    imgBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linStatus, "method 'myClick'");
    linStatusClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linTitle, "method 'myClick'");
    linTitleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linOrderTime, "method 'myClick'");
    linOrderTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linPerson, "method 'myClick'");
    linPersonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLook, "method 'myClick'");
    tvLookClick = view;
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
    // Fails fast when unbind has already run, since target was cleared then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.rvOrder = null;
    target.tvOrderStatus = null;
    target.tvReconciliation = null;
    target.tvPerson = null;
    target.imgBottom = null;
    target.tvOrderTime = null;
    target.tvTotalPrice = null;
    target.refresh = null;
    target.btnSearch = null;
    target.tvNum = null;
    target.tvExport = null;
    target.imgRight = null;
    target.rlNoData = null;

    // Listeners are removed before the references are dropped so none of these views can call into
    // the activity after unbind.
    tvExportClick.setOnClickListener(null);
    tvExportClick = null;
    imgRightClick.setOnClickListener(null);
    imgRightClick = null;
    imgBackClick.setOnClickListener(null);
    imgBackClick = null;
    linStatusClick.setOnClickListener(null);
    linStatusClick = null;
    linTitleClick.setOnClickListener(null);
    linTitleClick = null;
    linOrderTimeClick.setOnClickListener(null);
    linOrderTimeClick = null;
    linPersonClick.setOnClickListener(null);
    linPersonClick = null;
    tvLookClick.setOnClickListener(null);
    tvLookClick = null;

    // Clearing target last is what makes any later unbind call throw.
    this.target = null;
  }
}
