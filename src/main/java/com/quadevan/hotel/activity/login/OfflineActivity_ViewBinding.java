/*
 * Wires an offline dialog screen: two text views and an OK button are looked up by id into the
 * activity's fields, and clicks on the button go to target.myClick. unbind() clears the fields and
 * detaches the listener, and a second call throws.
 */
package com.quadevan.hotel.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadevan.hotel.R;

public class OfflineActivity_ViewBinding<T extends OfflineActivity> implements Unbinder {
    protected T target;

    private View viewOk;

    public OfflineActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tvDialogTitle, "field 'tvDialogTitle'", TextView.class);
        target.tvDialogContext = Utils.findRequiredViewAsType(source, R.id.tvDialogContext, "field 'tvDialogContext'", TextView.class);
        // One lookup serves both the field and the click handler, and castView then fails if the
        // view is not a Button.
        View view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'myClick'");
        target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
        viewOk = view;
        // The debouncing listener ignores further clicks until a task posted to the main thread
        // re-enables them, so a fast double tap reaches myClick once.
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

        target.tvDialogTitle = null;
        target.tvDialogContext = null;
        target.btnOk = null;

        // Removing the listener drops the anonymous class's reference from the view back to
        // target.
        viewOk.setOnClickListener(null);
        viewOk = null;

        this.target = null;
    }
}
