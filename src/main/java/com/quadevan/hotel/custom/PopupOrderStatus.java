/*
 * A bottom popup on a transparent background that lists six fixed order-status labels and returns
 * the tapped label's text. The labels are copied into a list that backs a library adapter. Each
 * bind colors a row green when its text equals content and dark gray otherwise. A tap passes the
 * text to the callback and dismisses. update sets content and refreshes all rows so the highlight
 * follows the current choice.
 */
package com.quadevan.hotel.custom;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.common.myapplibrary.adapter.BaseRecyclerViewAdapter;
import com.common.myapplibrary.adapter.BaseViewHolder;
import com.quadevan.hotel.R;
import com.quadevan.hotel.listener.OnCallback;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class PopupOrderStatus extends BasePopupWindow {
    /**
     * Empty matches no label, so no row is highlighted until update is called.
     */
    private String content = "";
    private List<String> statusList = new ArrayList<>();
    /**
     * The label text itself is what the callback receives, so callers must match on these exact
     * strings.
     */
    private String[] statusNames = {"全部", "待发货", "待收货", "已完成", "已取消", "已退货"};
    private Context mContext;
    private BaseRecyclerViewAdapter<String> statusAdapter;
    private OnCallback<String> callback;

    public PopupOrderStatus(final Context context, int width, int height, final OnCallback<String> callback) {
        super(context);
        this.setMaxHeight(height);
        mContext = context;
        this.callback = callback;
        setBackPressEnable(false);
        setBackgroundColor(Color.parseColor("#00000000"));
        setPopupGravity(Gravity.BOTTOM);
        RecyclerView rvStatus = (RecyclerView) findViewById(R.id.rvStatus);
        rvStatus.setLayoutManager(new LinearLayoutManager(mContext));
        for (String status : statusNames) {
            statusList.add(status);
        }

        statusAdapter = new BaseRecyclerViewAdapter<>(mContext, R.layout.popup_order_status_list, statusList);
        rvStatus.setAdapter(statusAdapter);
        statusAdapter.setItemDataListener(new BaseRecyclerViewAdapter.ItemDataListener() {
            @Override
            public void setItemData(BaseViewHolder viewHolder, Object data) {
                final String data1 = (String) data;

                TextView tvStatus = (TextView) viewHolder.getView(R.id.tvStatus);
                tvStatus.setText(data1);
                // Matching is by text equality, so update must be given a label exactly as written
                // above to highlight it.
                if (content.equals(data1)) {
                    tvStatus.setTextColor(Color.parseColor("#6ECF4C"));
                } else {
                    tvStatus.setTextColor(Color.parseColor("#333333"));
                }

                viewHolder.setOnClickListener(R.id.tvStatus, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupOrderStatus.this.callback.callback(data1);
                        dismiss();
                    }
                });


            }
        });


    }

    public void update(String content) {
        this.content = content;
        // notifyDataSetChanged rebinds every row, which recolors both the previous and the new
        // selection.
        statusAdapter.notifyDataSetChanged();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Vertical slide from offset 1f to 0 over 500 ms; dismiss uses the same values reversed.
        return getTranslateVerticalAnimation(1f, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1f, 500);

    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_order_status);
    }
}
