/*
 * Binds the views of a VIP order detail screen to fields of the target activity, and sends taps on
 * seven of those views to the activity's single myClick method. The constructor looks up each view
 * in the source hierarchy by resource id and stores it on the target. It also keeps each clickable
 * view in a private field so that unbind can later detach its listener. unbind clears the target's
 * view fields, removes the listeners and drops the target, and a second call throws.
 */
package com.quadevan.hotel.activity.personal.vip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;

public class VipOrderDetailActivity_ViewBinding<T extends VipOrderDetailActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * This and the six fields below hold the views that received a click listener, kept only so
   * unbind can remove those listeners.
   */
  private View view2131231332;

  private View view2131231334;

  private View view2131231333;

  private View view2131230991;

  private View view2131231312;

  private View view2131231321;

  private View view2131230842;

  /**
   * findRequiredView throws if an id is absent from source, and castView throws if the view has
   * the wrong type, so a layout missing any of these views fails here rather than on first use;
   * the description strings only feed those error messages.
   */
  public VipOrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.rvCommodity = Utils.findRequiredViewAsType(source, R.id.rvCommodity, "field 'rvCommodity'", RecyclerView.class);
    target.tv_ord_state = Utils.findRequiredViewAsType(source, R.id.tv_ord_state, "field 'tv_ord_state'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
    target.tvAreaName = Utils.findRequiredViewAsType(source, R.id.tvAreaName, "field 'tvAreaName'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tvOrderNum, "field 'tvOrderNum'", TextView.class);
    target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tvSendTime, "field 'tvSendTime'", TextView.class);
    target.tvCompleteTime = Utils.findRequiredViewAsType(source, R.id.tvCompleteTime, "field 'tvCompleteTime'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tvOrderPrice, "field 'tvOrderPrice'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tvCreateTime, "field 'tvCreateTime'", TextView.class);
    // One local view is reused for each clickable view: it is looked up once, cast into the typed
    // field, remembered for unbind, then given a listener.
    View view = Utils.findRequiredView(source, R.id.tvOrderCancel, "field 'tvOrderCancel' and method 'myClick'");
    target.tvOrderCancel = Utils.castView(view, R.id.tvOrderCancel, "field 'tvOrderCancel'", TextView.class);
    view2131231332 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches myClick once; every listener passes the tapped view, so myClick has
    // to tell the buttons apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOrderDel, "field 'tvOrderDel' and method 'myClick'");
    target.tvOrderDel = Utils.castView(view, R.id.tvOrderDel, "field 'tvOrderDel'", TextView.class);
    view2131231334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOrderComplete, "field 'tvOrderComplete' and method 'myClick'");
    target.tvOrderComplete = Utils.castView(view, R.id.tvOrderComplete, "field 'tvOrderComplete'", TextView.class);
    view2131231333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.linBottom = Utils.findRequiredViewAsType(source, R.id.linBottom, "field 'linBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgVoucher, "field 'imgVoucher' and method 'myClick'");
    target.imgVoucher = Utils.castView(view, R.id.imgVoucher, "field 'imgVoucher'", ImageView.class);
    view2131230991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.rlVoucher = Utils.findRequiredViewAsType(source, R.id.rlVoucher, "field 'rlVoucher'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvExport, "field 'tvExport' and method 'myClick'");
    target.tvExport = Utils.castView(view, R.id.tvExport, "field 'tvExport'", TextView.class);
    view2131231312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLook, "field 'tvLook' and method 'myClick'");
    target.tvLook = Utils.castView(view, R.id.tvLook, "field 'tvLook'", TextView.class);
    view2131231321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // btn_title_left gets a listener but no target field, so this lookup exists only to attach
    // myClick; a missing id still throws.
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
    // Copied to a local so the null check and the clearing below work on one reference.
    T target = this.target;
    // A second unbind fails here, because the last step of the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields stops the activity from keeping the bound views reachable through them
    // after unbinding.
    target.titleBar = null;
    target.rvCommodity = null;
    target.tv_ord_state = null;
    target.tvNickname = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tvArea = null;
    target.tvAreaName = null;
    target.tvRemark = null;
    target.tvOrderNum = null;
    target.tvSendTime = null;
    target.tvCompleteTime = null;
    target.tvOrderPrice = null;
    target.tvCreateTime = null;
    target.tvOrderCancel = null;
    target.tvOrderDel = null;
    target.tvOrderComplete = null;
    target.linBottom = null;
    target.imgVoucher = null;
    target.rlVoucher = null;
    target.tvExport = null;
    target.tvLook = null;

    // Each anonymous listener captures target, so removing it stops the views from keeping the
    // activity reachable; the stored view reference is then dropped as well.
    view2131231332.setOnClickListener(null);
    view2131231332 = null;
    view2131231334.setOnClickListener(null);
    view2131231334 = null;
    view2131231333.setOnClickListener(null);
    view2131231333 = null;
    view2131230991.setOnClickListener(null);
    view2131230991 = null;
    view2131231312.setOnClickListener(null);
    view2131231312 = null;
    view2131231321.setOnClickListener(null);
    view2131231321 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;

    // Cleared last, after the listeners are gone, so any later unbind call hits the check at the
    // top.
    this.target = null;
  }
}
