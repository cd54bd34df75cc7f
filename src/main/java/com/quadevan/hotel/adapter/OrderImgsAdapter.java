/*
 * Shows each commodity's image in a row and reports taps by position. onBindViewHolder builds the
 * image URL from the server base plus the item's image path. It then sets a click listener on the
 * row container that forwards the position to the optional OnCallback. The callback is read at
 * click time, so setOnCallback may be called after the adapter is attached.
 */
package com.quadevan.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.quadevan.hotel.R;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.bean.CommodityBean;
import com.quadevan.hotel.listener.OnCallback;

import java.util.List;

public class OrderImgsAdapter extends RecyclerView.Adapter<OrderImgsAdapter.ViewHolder> {

    private Context mContext;
    private List<CommodityBean> mList;
    private OnCallback<Integer> onCallback;

    public OnCallback<Integer> getOnCallback() {
        return onCallback;
    }

    public void setOnCallback(OnCallback<Integer> onCallback) {
        this.onCallback = onCallback;
    }

    public OrderImgsAdapter(Context context, List<CommodityBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public OrderImgsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new OrderImgsAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_order_img_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(OrderImgsAdapter.ViewHolder viewHolder, final int position) {
        // The image path is appended directly to Constants.SERVERIP, so it must be relative to
        // that base; ic_stub is the placeholder.
        ImageLoadUtils.showImage(mContext, Constants.SERVERIP + mList.get(position).getGoodsImg(), R.drawable.ic_stub, viewHolder.img);
        viewHolder.linImgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time; with no callback set, a tap does
                // nothing.
                if (onCallback != null)
                    onCallback.callback(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linImgs;
        ImageView img;

        public ViewHolder(View view) {
            super(view);
            linImgs = view.findViewById(R.id.linImgs);
            img = view.findViewById(R.id.img);
        }
    }
}
