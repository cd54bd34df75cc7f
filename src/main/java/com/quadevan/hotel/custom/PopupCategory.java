/*
 * A popup that drops down with a list of VipUserBean names and returns the tapped one. The
 * constructor wires a RecyclerView to a library adapter whose item listener sets each name. It
 * colors the row at position index green and the rest dark gray. On a tap it writes the row
 * position into the bean, invokes the callback and dismisses. reload swaps in new data and a new
 * selected index; the list starts empty, so no rows show until reload is called.
 */
package com.quadevan.hotel.custom;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.common.myapplibrary.adapter.BaseRecyclerViewAdapter;
import com.common.myapplibrary.adapter.BaseViewHolder;
import com.quadevan.hotel.R;
import com.quadevan.hotel.entity.VipUserBean;
import com.quadevan.hotel.listener.OnCallback;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * <p>描述：分类选择</p>
 */
public class PopupCategory extends BasePopupWindow {
    private BaseRecyclerViewAdapter<VipUserBean> dataAdapter;
    /**
     * Position of the highlighted row, compared against the adapter's real position on every bind.
     */
    private int index = 0;
    private Context mContext;
    private OnCallback<VipUserBean> callback;
    private List<VipUserBean> list = new ArrayList<>();

    public PopupCategory(final Context context, int width, int height, final OnCallback<VipUserBean> callback) {
        super(context);
        this.setMaxHeight(height);
        mContext = context;
        this.callback = callback;
        // Back key presses do not close the popup.
        setBackPressEnable(false);
        setAlignBackground(true);

        RecyclerView rvCategory = (RecyclerView) findViewById(R.id.rvCategory);
        rvCategory.setLayoutManager(new LinearLayoutManager(mContext));
        dataAdapter = new BaseRecyclerViewAdapter<>(mContext, R.layout.popup_category_area_list, list);
        rvCategory.setAdapter(dataAdapter);
        dataAdapter.setItemDataListener(new BaseRecyclerViewAdapter.ItemDataListener() {
            @Override
            public void setItemData(final BaseViewHolder holder, Object data) {
                final VipUserBean data1 = (VipUserBean) data;
                TextView tvName = (TextView) holder.getView(R.id.tvName);
                tvName.setText(data1.getName());
                if (index == dataAdapter.getRealPosition(holder)) {
                    tvName.setTextColor(Color.parseColor("#6ECF4C"));
                } else {
                    tvName.setTextColor(Color.parseColor("#333333"));
                }

                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is stored on the bean itself so the callback receiver knows
                        // which row was chosen; for example, tapping the third row sets index 2.
                        data1.setIndex(dataAdapter.getRealPosition(holder));
                        PopupCategory.this.callback.callback(data1);
                        dismiss();
                    }
                });


            }
        });
    }


    public void reload(List<VipUserBean> vipAreaList, int index) {
        this.list = vipAreaList;
        // index is set before setDatas so any rebind caused by setDatas paints the new selection.
        this.index = index;
        dataAdapter.setDatas(vipAreaList);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in from one full popup height above to its resting place over 450 ms; the dismiss
        // animation below runs the same path in reverse.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(450);
        return translateAnimation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        translateAnimation.setDuration(450);
        return translateAnimation;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_category_area);
    }
}
