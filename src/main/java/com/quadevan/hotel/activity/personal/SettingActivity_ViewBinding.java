/*
 * Connects SettingActivity's layout to the activity: seven view fields are assigned on the target,
 * and nine views get click listeners that all forward to the single myClick, which tells them
 * apart by id. Each clickable view is also kept in a private field so unbind can detach its
 * listener later. unbind nulls the target's fields, removes the listeners and drops the target. A
 * second call to unbind throws IllegalStateException.
 */
package com.quadevan.hotel.activity.personal;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
    /**
     * Null after unbind; the null check there detects a repeated unbind.
     */
    protected T target;

    /**
     * References to the clickable views, held only so unbind can clear their listeners.
     */
    private View viewProblem;

    private View viewProtocol;

    private View viewFeedback;

    private View viewVersion;

    private View viewExit;

    private View viewTitleLeft;

    private View viewPwd;

    private View viewPrivacy;

    private View viewZx;

    public SettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
        View view;
        // One lookup serves both the field and the click binding; the description string names
        // both in any missing-view error.
        view = Utils.findRequiredView(source, R.id.btn_problem, "field 'btnProblem' and method 'myClick'");
        // castView checks that the found view is a TextView before assigning it.
        target.btnProblem = Utils.castView(view, R.id.btn_problem, "field 'btnProblem'", TextView.class);
        viewProblem = view;
        // DebouncingOnClickListener drops rapid repeat taps before they reach myClick, which
        // applies its own fast-click check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_protocol, "field 'btnProtocol' and method 'myClick'");
        target.btnProtocol = Utils.castView(view, R.id.btn_protocol, "field 'btnProtocol'", TextView.class);
        viewProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_feedback, "field 'btnFeedback' and method 'myClick'");
        target.btnFeedback = Utils.castView(view, R.id.btn_feedback, "field 'btnFeedback'", TextView.class);
        viewFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        // tvVersion is bound as a field only and gets no listener.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_version, "field 'btnVersion' and method 'myClick'");
        // btnVersion is bound as a RelativeLayout, not a TextView.
        target.btnVersion = Utils.castView(view, R.id.btn_version, "field 'btnVersion'", RelativeLayout.class);
        viewVersion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_exit, "field 'btnExit' and method 'myClick'");
        target.btnExit = Utils.castView(view, R.id.btn_exit, "field 'btnExit'", TextView.class);
        viewExit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        // The title-left, password, privacy and account-deletion views from here on are bound for
        // clicks only and set no target field.
        view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
        viewTitleLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnPwd, "method 'myClick'");
        viewPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_privacy, "method 'myClick'");
        viewPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnZx, "method 'myClick'");
        viewZx = view;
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

        target.baseTitle = null;
        target.btnProblem = null;
        target.btnProtocol = null;
        target.btnFeedback = null;
        target.tvVersion = null;
        target.btnVersion = null;
        target.btnExit = null;

        // Removing the listeners stops the views from holding the anonymous listeners that
        // reference the activity.
        viewProblem.setOnClickListener(null);
        viewProblem = null;
        viewProtocol.setOnClickListener(null);
        viewProtocol = null;
        viewFeedback.setOnClickListener(null);
        viewFeedback = null;
        viewVersion.setOnClickListener(null);
        viewVersion = null;
        viewExit.setOnClickListener(null);
        viewExit = null;
        viewTitleLeft.setOnClickListener(null);
        viewTitleLeft = null;
        viewPwd.setOnClickListener(null);
        viewPwd = null;
        viewPrivacy.setOnClickListener(null);
        viewPrivacy = null;
        viewZx.setOnClickListener(null);
        viewZx = null;

        // Cleared last so the guard above trips on any later call.
        this.target = null;
    }
}
