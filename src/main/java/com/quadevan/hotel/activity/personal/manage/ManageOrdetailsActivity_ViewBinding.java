/*
 * Attaches ManageOrdetailsActivity's nine view fields to views found in a source view and routes
 * clicks on btn_title_left to target.myClick. unbind reverses both steps and releases the target,
 * so it can succeed only once.
 */
package com.quadevan.hotel.activity.personal.manage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.view.MyListView;
import com.quadevan.hotel.R;

public class ManageOrdetailsActivity_ViewBinding<T extends ManageOrdetailsActivity> implements Unbinder {

    protected T target;

    /**
     * Kept so unbind can detach the click listener from the title's left button.
     */
    private View view2131230842;

    public ManageOrdetailsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The description string names the field; ButterKnife puts it in the exception thrown when
        // the id is missing or the view has another type.
        target.baseTitle = Utils.findRequiredViewAsType(source, R.id.baseTitle, "field 'baseTitle'", BaseTitleBar.class);
        target.tvOrdState = Utils.findRequiredViewAsType(source, R.id.tv_ord_state, "field 'tvOrdState'", TextView.class);
        target.tvOrdNo = Utils.findRequiredViewAsType(source, R.id.tv_ord_no, "field 'tvOrdNo'", TextView.class);
        target.lvShopList = Utils.findRequiredViewAsType(source, R.id.lv_shop_list, "field 'lvShopList'", MyListView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvFinalPrice = Utils.findRequiredViewAsType(source, R.id.tv_final_price, "field 'tvFinalPrice'", TextView.class);
        target.tvOrdNo2 = Utils.findRequiredViewAsType(source, R.id.tv_ord_no2, "field 'tvOrdNo2'", TextView.class);
        target.tvPayWay = Utils.findRequiredViewAsType(source, R.id.tv_pay_way, "field 'tvPayWay'", TextView.class);
        target.tvOrdTime = Utils.findRequiredViewAsType(source, R.id.tv_ord_time, "field 'tvOrdTime'", TextView.class);
        view2131230842 = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
        // DebouncingOnClickListener ignores a click that comes before the previous one has been
        // handled, so rapid taps reach myClick once.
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
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.baseTitle = null;
        target.tvOrdState = null;
        target.tvOrdNo = null;
        target.lvShopList = null;
        target.tvPrice = null;
        target.tvFinalPrice = null;
        target.tvOrdNo2 = null;
        target.tvPayWay = null;
        target.tvOrdTime = null;

        // The listener is cleared before the reference is dropped, so the button no longer holds
        // the activity.
        view2131230842.setOnClickListener(null);
        view2131230842 = null;

        this.target = null;
    }
}
