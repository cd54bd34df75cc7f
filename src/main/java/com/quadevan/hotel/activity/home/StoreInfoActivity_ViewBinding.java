/*
 * Binds StoreInfoActivity's view fields and click handlers to views looked up in a source view,
 * using ButterKnife's helpers, and undoes this in unbind. The constructor finds each required view
 * by id and casts it to the field's type, then sends clicks on the collect toggle and the title
 * back button to myClick through debouncing listeners. The two clicked views are held so unbind
 * can detach their listeners; unbind also nulls every bound field.
 */
package com.quadevan.hotel.activity.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class StoreInfoActivity_ViewBinding<T extends StoreInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the collect view's click listener.
   */
  private View view2131230878;

  private View view2131230842;

  public StoreInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
    target.ivStoreImg = Utils.findRequiredViewAsType(source, R.id.iv_store_img, "field 'ivStoreImg'", ImageView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvSaleNum = Utils.findRequiredViewAsType(source, R.id.tv_sale_num, "field 'tvSaleNum'", TextView.class);
    target.magic = Utils.findRequiredViewAsType(source, R.id.magic, "field 'magic'", MagicIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // A single lookup serves both the field and the click handler; the description names both for
    // the error message raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.ctv_collect, "field 'ctvCollect' and method 'myClick'");
    target.ctvCollect = Utils.castView(view, R.id.ctv_collect, "field 'ctvCollect'", CheckedTextView.class);
    view2131230878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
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
    // The target is cleared at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.ivStoreImg = null;
    target.tvStoreName = null;
    target.tvSaleNum = null;
    target.magic = null;
    target.viewpager = null;
    target.ctvCollect = null;

    view2131230878.setOnClickListener(null);
    view2131230878 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;

    this.target = null;
  }
}
