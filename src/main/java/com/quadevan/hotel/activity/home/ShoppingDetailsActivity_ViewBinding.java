/*
 * Wires a ShoppingDetailsActivity to its layout. The constructor looks up each required view by
 * id, stores it in the activity's fields, and gives the clickable ones debounced listeners that
 * all forward to target.myClick. The five clickable views are also kept in private fields so that
 * unbind can detach their listeners later. unbind nulls every bound field and then the target, so
 * it can succeed only once per binding.
 */
package com.quadevan.hotel.activity.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.mzbanner.MZBannerView;
import com.common.myapplibrary.view.MyGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.hotel.R;

public class ShoppingDetailsActivity_ViewBinding<T extends ShoppingDetailsActivity> implements Unbinder {
  /**
   * The activity receiving the views. unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  protected T target;

  /**
   * References to the clickable views, held so unbind can clear their listeners. Of these five,
   * only btn_Collection is also stored on the activity.
   */
  private View btnCollectionView;

  private View btnTitleLeftView;

  private View btnGotoView;

  private View btnAddCarView;

  private View btnBuyView;

  public ShoppingDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: the view gets its listener and is saved before the next
    // lookup overwrites this variable.
    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvSaleNum = Utils.findRequiredViewAsType(source, R.id.tv_sale_num, "field 'tvSaleNum'", TextView.class);
    target.tvShoppingName = Utils.findRequiredViewAsType(source, R.id.tv_shopping_name, "field 'tvShoppingName'", TextView.class);
    target.ivStoreImg = Utils.findRequiredViewAsType(source, R.id.iv_store_img, "field 'ivStoreImg'", ImageView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvSaleTotal = Utils.findRequiredViewAsType(source, R.id.tv_sale_total, "field 'tvSaleTotal'", TextView.class);
    target.gvList = Utils.findRequiredViewAsType(source, R.id.gv_list, "field 'gvList'", MyGridView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    // btn_Collection takes two steps because it is both a field and a click source.
    // findRequiredView gets the raw View for the listener, and castView checks that it is a
    // CheckedTextView before it is stored in the field. A missing id or a wrong type makes
    // ButterKnife throw IllegalStateException with the quoted description.
    view = Utils.findRequiredView(source, R.id.btn_Collection, "field 'btnCollection' and method 'myClick'");
    target.btnCollection = Utils.castView(view, R.id.btn_Collection, "field 'btnCollection'", CheckedTextView.class);
    btnCollectionView = view;
    // DebouncingOnClickListener ignores a click that follows another one too closely, so a rapid
    // double tap reaches myClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.loop_viewpager, "field 'viewpager'", MZBannerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvTuijian = Utils.findRequiredViewAsType(source, R.id.tv_tuijian, "field 'tvTuijian'", TextView.class);
    // The back button, btn_goto, btn_addCar and btn_buy have no field on the activity. They are
    // looked up only to route their clicks to myClick.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    btnTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_goto, "method 'myClick'");
    btnGotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_addCar, "method 'myClick'");
    btnAddCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy, "method 'myClick'");
    btnBuyView = view;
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
    // Guards against a second call, because the first call ends by nulling this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.tvPrice = null;
    target.tvSaleNum = null;
    target.tvShoppingName = null;
    target.ivStoreImg = null;
    target.tvStoreName = null;
    target.tvSaleTotal = null;
    target.gvList = null;
    target.webView = null;
    target.btnCollection = null;
    target.viewpager = null;
    target.refreshLayout = null;
    target.tvTuijian = null;

    // Removing each listener drops the anonymous listener's reference to target before the view
    // reference itself is released.
    btnCollectionView.setOnClickListener(null);
    btnCollectionView = null;
    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;
    btnGotoView.setOnClickListener(null);
    btnGotoView = null;
    btnAddCarView.setOnClickListener(null);
    btnAddCarView = null;
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;

    this.target = null;
  }
}
