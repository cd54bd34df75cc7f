/*
 * Binds the title bar field and sends clicks on the back button and the system-message button to
 * the activity's myClick. It keeps both views so that unbind can detach their listeners. Clicks
 * pass through DebouncingOnClickListener, which suppresses rapid repeat clicks.
 */
package com.quadevan.hotel.activity.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.hotel.R;

public class MessageMainActivity_ViewBinding<T extends MessageMainActivity> implements Unbinder {
    protected T target;

    private View viewTitleLeft;
    private View viewSystemMessage;

    /**
     * target is final so the anonymous listeners can call it. They pass along the clicked view,
     * and myClick tells the views apart by id.
     */
    public MessageMainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
        viewTitleLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_system_message, "method 'myClick'");
        viewSystemMessage = view;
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

        // Removing the listeners drops their references to the activity, together with the stored
        // views.
        viewTitleLeft.setOnClickListener(null);
        viewTitleLeft = null;
        viewSystemMessage.setOnClickListener(null);
        viewSystemMessage = null;

        this.target = null;
    }
}
