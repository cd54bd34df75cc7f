/*
 * Binds the title bar and password view on LoginVipActivity and sends clicks on the
 * change-password link and the title back button to onClick through debouncing listeners. unbind
 * nulls both fields, removes both listeners and clears the target, so calling it twice throws
 * IllegalStateException.
 */
package com.quadevan.hotel.activity.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;
import com.quadevan.hotel.view.PasswdInputView;

public class LoginVipActivity_ViewBinding<T extends LoginVipActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View view2131231302;
    private View view2131230842;

    public LoginVipActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
        target.passwd = Utils.findRequiredViewAsType(source, R.id.passwd, "field 'passwd'", PasswdInputView.class);
        // Both views below get click bindings but no fields on the activity.
        View view;
        view = Utils.findRequiredView(source, R.id.tvChangePwd, "method 'onClick'");
        view2131231302 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
        view2131230842 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.passwd = null;

        view2131231302.setOnClickListener(null);
        view2131231302 = null;
        view2131230842.setOnClickListener(null);
        view2131230842=null;

        this.target = null;
    }
}
