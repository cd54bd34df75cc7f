/*
 * Binds LoginTwoActivity's views by id from the source view and sends clicks on six views to
 * myClick through debouncing listeners. Each clicked view is kept in a field so unbind can remove
 * its listener. A required lookup throws when its id is not in the layout. unbind nulls the
 * target's view fields, removes the six listeners and clears the target, so a second call throws
 * IllegalStateException.
 */
package com.quadevan.hotel.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;

public class LoginTwoActivity_ViewBinding<T extends LoginTwoActivity> implements Unbinder {
    /**
     * The bound activity; it is null after unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Views held only so unbind can detach their click listeners.
     */
    private View view2131230802;
    private View view2131230816;
    private View view2131230979;
    private View view2131230842;
    private View view2131231320;
    private View view2131231347;

    public LoginTwoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
        target.etInputTel = Utils.findRequiredViewAsType(source, R.id.et_inputTel, "field 'etInputTel'", EditText.class);
        // One lookup serves both the field and the click binding; castView checks that the view is
        // a TextView.
        View view = Utils.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'myClick'");
        target.btnCode = Utils.castView(view, R.id.btn_code, "field 'btnCode'", TextView.class);
        view2131230802 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });
        target.etInputCode = Utils.findRequiredViewAsType(source, R.id.et_inputCode, "field 'etInputCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'myClick'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        view2131230816 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });
        target.cbXieyi = Utils.findRequiredViewAsType(source, R.id.cbXieyi, "field 'cbXieyi'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'myClick'");
        target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
        view2131230979 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });

        // These three views get a click binding but no field on the activity.
        view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
        view2131230842 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvLoginPwd, "method 'myClick'");
        view2131231320 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRegister, "method 'myClick'");
        view2131231347 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws if unbind already ran, since target is cleared at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.etInputTel = null;
        target.btnCode = null;
        target.etInputCode = null;
        target.btnLogin = null;
        target.cbXieyi = null;
        target.imgClose = null;

        view2131230802.setOnClickListener(null);
        view2131230802 = null;
        view2131230816.setOnClickListener(null);
        view2131230816 = null;
        view2131230979.setOnClickListener(null);
        view2131230979 = null;
        view2131230842.setOnClickListener(null);
        view2131230842=null;
        view2131231320.setOnClickListener(null);
        view2131231320=null;
        view2131231347.setOnClickListener(null);
        view2131231347=null;

        this.target = null;
    }
}
