/*
 * Binds the profile screen's views onto a PersonalInfoActivity target and sends clicks from five
 * views to its myClick method. The constructor looks up each required view by id, casts it to the
 * field's type, stores it on the target and attaches a debouncing click listener. unbind reverses
 * this by clearing the target's fields and removing the listeners. It may be called only once.
 */
package com.quadevan.hotel.activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.itheima.roundedimageview.RoundedImageView;
import com.quadevan.hotel.R;

public class PersonalInfoActivity_ViewBinding<T extends PersonalInfoActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null means the bindings are gone.
   */
  protected T target;

  /**
   * Views kept only so unbind can remove their click listeners; btn_title_left has no field on the
   * target.
   */
  private View ivHeadClick;

  private View etUserNameClick;

  private View btnSexClick;

  private View btnBirthdayClick;

  private View btnTitleLeftClick;

  public PersonalInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
    // castView throws if the found view is not of the requested type, so each layout id must match
    // its field's class.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'myClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", RoundedImageView.class);
    ivHeadClick = view;
    // Clicks arriving while an earlier one is still being handled are dropped before reaching
    // myClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_userName, "field 'etUserName' and method 'myClick'");
    target.etUserName = Utils.castView(view, R.id.et_userName, "field 'etUserName'", TextView.class);
    etUserNameClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // tv_Sex and tv_Birthday are display-only labels, so they get no listener; clicks go to the
    // surrounding btn_sex and btn_Birthday rows.
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_Sex, "field 'tvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sex, "field 'btnSex' and method 'myClick'");
    target.btnSex = Utils.castView(view, R.id.btn_sex, "field 'btnSex'", LinearLayout.class);
    btnSexClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_Birthday, "field 'tvBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_Birthday, "field 'btnBirthday' and method 'myClick'");
    target.btnBirthday = Utils.castView(view, R.id.btn_Birthday, "field 'btnBirthday'", LinearLayout.class);
    btnBirthdayClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    btnTitleLeftClick = view;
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
    // Calling unbind twice fails here rather than on the already-nulled click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.ivHead = null;
    target.etUserName = null;
    target.tvSex = null;
    target.btnSex = null;
    target.tvBirthday = null;
    target.btnBirthday = null;

    ivHeadClick.setOnClickListener(null);
    ivHeadClick = null;
    etUserNameClick.setOnClickListener(null);
    etUserNameClick = null;
    btnSexClick.setOnClickListener(null);
    btnSexClick = null;
    btnBirthdayClick.setOnClickListener(null);
    btnBirthdayClick = null;
    btnTitleLeftClick.setOnClickListener(null);
    btnTitleLeftClick = null;

    this.target = null;
  }
}
