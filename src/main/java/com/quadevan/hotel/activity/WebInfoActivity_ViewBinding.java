/*
 * Binds the activity's title bar and WebView fields to required views in source, and nulls both on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.quadevan.hotel.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;

public class WebInfoActivity_ViewBinding<T extends WebInfoActivity> implements Unbinder {
    protected T target;

    public WebInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", BaseTitleBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target serves as the bound flag: null means the bindings are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.appBar = null;
        target.webView = null;

        this.target = null;
    }
}
