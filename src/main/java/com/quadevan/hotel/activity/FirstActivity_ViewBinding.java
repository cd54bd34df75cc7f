/*
 * Finds three required TextViews in the source view, assigns them to the activity's fields, and
 * clears them on unbind. A missing id or a view of the wrong type makes findRequiredViewAsType
 * throw.
 */
package com.quadevan.hotel.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadevan.hotel.R;

public class FirstActivity_ViewBinding<T extends FirstActivity> implements Unbinder {
    protected T target;

    public FirstActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", TextView.class);
        target.btnAgree = Utils.findRequiredViewAsType(source, R.id.btnAgree, "field 'btnAgree'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target serves as the bound flag, so a second unbind throws, because the first one set
        // target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvInfo = null;
        target.btnCancel = null;
        target.btnAgree = null;

        this.target = null;
    }
}
