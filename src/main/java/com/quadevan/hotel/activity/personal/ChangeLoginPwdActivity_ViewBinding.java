/*
 * Binds a password change screen: the title bar and three password inputs go into the activity's
 * fields, and the title bar's left and right2 buttons both send clicks to target.myClick, which
 * must tell them apart by the view it receives. unbind() nulls the fields, detaches both listeners
 * and may run once.
 */
package com.quadevan.hotel.activity.personal;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;

public class ChangeLoginPwdActivity_ViewBinding<T extends ChangeLoginPwdActivity> implements Unbinder {
    protected T target;

    private View viewTitleLeft;
    private View viewTitleRight2;

    public ChangeLoginPwdActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
        target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.etOldPwd, "field 'etOldPwd'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
        target.etPwd2 = Utils.findRequiredViewAsType(source, R.id.etPwd2, "field 'etPwd2'", EditText.class);
        // The local view is reused for both buttons, and each button is also kept in its own field
        // so unbind() can find it again.
        View view;
        // This lookup binds only the method, so no target field receives the button, but a missing
        // id still throws.
        view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
        viewTitleLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_title_right2, "method 'myClick'");
        viewTitleRight2 = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.etOldPwd = null;
        target.etPwd = null;
        target.etPwd2 = null;

        // Detaching the listeners drops the anonymous classes' references to target, so the
        // buttons no longer hold the activity.
        viewTitleLeft.setOnClickListener(null);
        viewTitleLeft = null;
        viewTitleRight2.setOnClickListener(null);
        viewTitleRight2 = null;

        this.target = null;
    }
}
