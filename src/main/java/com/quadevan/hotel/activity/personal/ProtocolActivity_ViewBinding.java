/*
 * Binds ProtocolActivity's title bar and WebView fields from the inflated layout and routes taps
 * on the title's left button to myClick. unbind reverses this by nulling the fields, detaching the
 * listener and dropping the target, after which a second unbind throws IllegalStateException.
 */
package com.quadevan.hotel.activity.personal;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;

public class ProtocolActivity_ViewBinding<T extends ProtocolActivity> implements Unbinder {
    protected T target;

    private View viewTitleLeft;

    public ProtocolActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is of another class; the
        // string names the field in that error.
        target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web, "field 'webView'", WebView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
        viewTitleLeft = view;
        // DebouncingOnClickListener suppresses rapid repeat taps before myClick sees them.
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

        target.baseTitle = null;
        target.webView = null;

        viewTitleLeft.setOnClickListener(null);
        viewTitleLeft = null;

        this.target = null;
    }
}
