/*
 * Attaches ManageordActivity's title bar, indicator and pager fields from a source view and sends
 * btn_title_left clicks to target.myClick. unbind clears those fields and the listener, and throws
 * if called a second time.
 */
package com.quadevan.hotel.activity.personal.manage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.view.ViewPagerCompat;
import com.quadevan.hotel.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ManageordActivity_ViewBinding<T extends ManageordActivity> implements Unbinder {

    protected T target;

    /**
     * Held only so unbind can remove the click listener.
     */
    private View view2131230842;

    public ManageordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
        target.magic = Utils.findRequiredViewAsType(source, R.id.magic, "field 'magic'", MagicIndicator.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPagerCompat.class);
        view2131230842 = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
        // Debounced, so a fast double tap on the back button calls myClick once.
        view2131230842.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws on a repeat call because the first unbind set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.baseTitle = null;
        target.magic = null;
        target.viewpager = null;

        view2131230842.setOnClickListener(null);
        view2131230842 = null;

        this.target = null;
    }
}
