/*
 * Connects the goods-editing activity's views to its fields and sends clicks on seven views to the
 * activity's single myClick handler. The constructor finds each view under source by id and casts
 * it to the field's declared type. For each clickable view it also keeps a private reference, so
 * unbind can detach the listener later. The constructor must run first and unbind exactly once; a
 * second unbind throws.
 */
package com.quadevan.hotel.activity.personal.manage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.mzbanner.MZBannerView;
import com.quadevan.hotel.R;

public class EditGoodsActivity_ViewBinding<T extends EditGoodsActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind, so null means the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * Each private View field holds one clickable view so that unbind can remove its listener. For
   * btn_title_left, layout_sku and btn_add_img, this is the only reference, because the activity
   * has no field for them.
   */
  private View view2131231380;

  private View view2131231027;

  private View view2131230830;

  private View view2131231040;

  private View view2131231037;

  private View view2131230790;

  private View view2131230842;

  /**
   * Every required lookup throws if the id is missing from source or the view has the wrong type.
   * The layout must therefore contain all of these ids.
   */
  public EditGoodsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.loop_viewpager, "field 'viewpager'", MZBannerView.class);
    View view;
    // The view is found first and cast afterwards, because it serves both as the tvGoodsName field
    // and as the host of the click listener.
    view = Utils.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName' and method 'myClick'");
    target.tvGoodsName = Utils.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    view2131231380 = view;
    // Every listener forwards the clicked view to myClick, so myClick must tell the seven sources
    // apart by view id. The debouncing base class filters out rapid repeat clicks before doClick
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvSku = Utils.findRequiredViewAsType(source, R.id.tv_sku, "field 'tvSku'", TextView.class);
    // tvPrice, tvGoodsnum and etZhekou are bound as EditText, so the layout views with these ids
    // must be EditText or a subclass.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", EditText.class);
    target.tvGoodsnum = Utils.findRequiredViewAsType(source, R.id.tv_goodsnum, "field 'tvGoodsnum'", EditText.class);
    target.etZhekou = Utils.findRequiredViewAsType(source, R.id.et_zhekou, "field 'etZhekou'", EditText.class);
    target.tvIntor = Utils.findRequiredViewAsType(source, R.id.tv_intor, "field 'tvIntor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_intor, "field 'layoutIntor' and method 'myClick'");
    target.layoutIntor = Utils.castView(view, R.id.layout_intor, "field 'layoutIntor'", RelativeLayout.class);
    view2131231027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_release, "field 'btnRelease' and method 'myClick'");
    target.btnRelease = Utils.castView(view, R.id.btn_release, "field 'btnRelease'", Button.class);
    view2131230830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.layout_price = Utils.findRequiredViewAsType(source, R.id.layout_price, "field 'layout_price'", RelativeLayout.class);
    target.layout_stock = Utils.findRequiredViewAsType(source, R.id.layout_stock, "field 'layout_stock'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_type, "field 'layoutType' and method 'myClick'");
    target.layoutType = Utils.castView(view, R.id.layout_type, "field 'layoutType'", RelativeLayout.class);
    view2131231040 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // btn_title_left only gets the click handler; nothing on target refers to it.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view2131230842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sku, "method 'myClick'");
    view2131231037 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_img, "method 'myClick'");
    view2131230790 = view;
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
    // Guards against calling unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view fields means the activity keeps no views after unbinding.
    target.baseTitle = null;
    target.viewpager = null;
    target.tvGoodsName = null;
    target.tvCount = null;
    target.tvType = null;
    target.tvSku = null;
    target.tvPrice = null;
    target.tvGoodsnum = null;
    target.etZhekou = null;
    target.tvIntor = null;
    target.layoutIntor = null;
    target.btnRelease = null;
    target.layout_price = null;
    target.layout_stock = null;
    target.layoutType = null;

    // Each anonymous listener captures target, so removing it breaks the link from view to
    // listener to activity before the reference is dropped.
    view2131231380.setOnClickListener(null);
    view2131231380 = null;
    view2131231027.setOnClickListener(null);
    view2131231027 = null;
    view2131230830.setOnClickListener(null);
    view2131230830 = null;
    view2131231040.setOnClickListener(null);
    view2131231040 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;
    view2131231037.setOnClickListener(null);
    view2131231037 = null;
    view2131230790.setOnClickListener(null);
    view2131230790 = null;

    // Cleared last so that any later unbind call hits the guard above.
    this.target = null;
  }
}
