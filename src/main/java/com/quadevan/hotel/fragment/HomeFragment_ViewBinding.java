/*
 * Binds the views of the home screen's layout onto a HomeFragment and routes their taps to it. The
 * constructor looks up each required view by id in the given root, casts it, stores it in the
 * fragment's fields and, for the search button, the seven images and the message button, attaches
 * a debounced listener that forwards the tapped view to the fragment's myClick. The views holding
 * listeners are also kept here so that unbind can detach them. unbind then clears every field it
 * set, and may be called only once per binding.
 */
package com.quadevan.hotel.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.mzbanner.MZBannerView;
import com.common.myapplibrary.view.MyGridView;
import com.common.myapplibrary.view.ViewPagerCompat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.hotel.R;
import com.quadevan.hotel.view.VerticalTextview;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled in; set to null by unbind, and that null is what marks the
   * binding as already cleared.
   */
  protected T target;

  /**
   * Each of these keeps a view that received a click listener, so unbind can remove that listener
   * later without looking the view up again.
   */
  private View searchClickView;

  private View img1ClickView;

  private View img2ClickView;

  private View img3ClickView;

  private View img4ClickView;

  private View img5ClickView;

  private View img6ClickView;

  private View img7ClickView;

  private View messageClickView;

  /**
   * Every lookup here is a required one: if the layout under source lacks one of these ids, the
   * Butter Knife Utils call throws and uses the quoted description in its message, so the fragment
   * is never left partly bound.
   */
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'title'", FrameLayout.class);
    // One local is reused for every clickable view: it is looked up once, cast into the fragment
    // field, saved for unbind and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'myClick'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", TextView.class);
    searchClickView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap reaches
    // myClick only once; myClick tells the buttons apart by the id of the view it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.loop_viewpager, "field 'viewpager'", MZBannerView.class);
    target.scTextview = Utils.findRequiredViewAsType(source, R.id.sc_textview, "field 'scTextview'", VerticalTextview.class);
    target.vp_mude = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'vp_mude'", ViewPagerCompat.class);
    target.layout_point = Utils.findRequiredViewAsType(source, R.id.layout_point, "field 'layout_point'", LinearLayout.class);
    target.gvList = Utils.findRequiredViewAsType(source, R.id.gv_list, "field 'gvList'", MyGridView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // viewPoint is kept as a plain View, so no cast is done for it.
    target.viewPoint = Utils.findRequiredView(source, R.id.view_point, "field 'viewPoint'");
    view = Utils.findRequiredView(source, R.id.img1, "field 'img1' and method 'myClick'");
    target.img1 = Utils.castView(view, R.id.img1, "field 'img1'", ImageView.class);
    img1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img2, "field 'img2' and method 'myClick'");
    target.img2 = Utils.castView(view, R.id.img2, "field 'img2'", ImageView.class);
    img2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img3, "field 'img3' and method 'myClick'");
    target.img3 = Utils.castView(view, R.id.img3, "field 'img3'", ImageView.class);
    img3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img4, "field 'img4' and method 'myClick'");
    target.img4 = Utils.castView(view, R.id.img4, "field 'img4'", ImageView.class);
    img4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img5, "field 'img5' and method 'myClick'");
    target.img5 = Utils.castView(view, R.id.img5, "field 'img5'", ImageView.class);
    img5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img6, "field 'img6' and method 'myClick'");
    target.img6 = Utils.castView(view, R.id.img6, "field 'img6'", ImageView.class);
    img6ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img7, "field 'img7' and method 'myClick'");
    target.img7 = Utils.castView(view, R.id.img7, "field 'img7'", ImageView.class);
    img7ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // The message button is bound only for clicks and has no field on the fragment, so unbind
    // nulls no fragment field for it and only removes its listener.
    view = Utils.findRequiredView(source, R.id.btn_message, "method 'myClick'");
    messageClickView = view;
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
    // A second unbind call fails here, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.btnSearch = null;
    target.viewpager = null;
    target.scTextview = null;
    target.vp_mude = null;
    target.layout_point = null;
    target.gvList = null;
    target.refreshLayout = null;
    target.viewPoint = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.img5 = null;
    target.img6 = null;
    target.img7 = null;

    // Removing the listeners stops the anonymous listeners, which hold the fragment, from keeping
    // it reachable through views that outlive it.
    searchClickView.setOnClickListener(null);
    searchClickView = null;
    img1ClickView.setOnClickListener(null);
    img1ClickView = null;
    img2ClickView.setOnClickListener(null);
    img2ClickView = null;
    img3ClickView.setOnClickListener(null);
    img3ClickView = null;
    img4ClickView.setOnClickListener(null);
    img4ClickView = null;
    img5ClickView.setOnClickListener(null);
    img5ClickView = null;
    img6ClickView.setOnClickListener(null);
    img6ClickView = null;
    img7ClickView.setOnClickListener(null);
    img7ClickView = null;
    messageClickView.setOnClickListener(null);
    messageClickView = null;

    // Cleared last, after all work that reads target, so that a repeat call hits the check above.
    this.target = null;
  }
}
