/*
 * Shows a list of image URLs as home recommendation tiles whose size depends on their position.
 * The constructor reads the screen width once and builds four LayoutParams from it.
 * onBindViewHolder picks one of them by position and then loads that row's image into the holder's
 * ImageView. Each params object is shared by every row that uses it.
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
import com.common.myapplibrary.utils.ScreenUtil;
import com.quadevan.hotel.R;

import java.util.List;

import q.rorbin.badgeview.DisplayUtil;

public class HomeRecomAdapter extends RecyclerView.Adapter<HomeRecomAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mList;
    private LinearLayout.LayoutParams param;
    private LinearLayout.LayoutParams param3;
    private LinearLayout.LayoutParams param4;
    private LinearLayout.LayoutParams param2;
    private int width = 0;

    public HomeRecomAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
        // Screen width in pixels, taken as the first entry of the returned array; every tile width
        // below is derived from it.
        width = ScreenUtil.getScreenDisplay(mContext)[0];
        // Widths subtract 10 dp while margins are raw pixels. On a 1080 px screen at 3x density,
        // 10 dp is 30 px, so this tile is 1050 px wide and 80 dp tall.
        param = new LinearLayout.LayoutParams(width - DisplayUtil.dp2px(context, 10), DisplayUtil.dp2px(context, 80));
        param.setMargins(10, 10, 10, 10);
        param3 = new LinearLayout.LayoutParams(width / 2 - DisplayUtil.dp2px(context, 10), DisplayUtil.dp2px(context, 110));
        param3.setMargins(10, 10, 10, 10);
        // Third-width tiles on that screen are 360 − 30 = 330 px wide. This one is 52 dp tall;
        // param2 below is 55 dp tall with a 5 px right margin.
        param4 = new LinearLayout.LayoutParams(width / 3 - DisplayUtil.dp2px(context, 10), DisplayUtil.dp2px(context, 52));
        param4.setMargins(10, 10, 10, 10);
        param2 = new LinearLayout.LayoutParams(width / 3 - DisplayUtil.dp2px(context, 10), DisplayUtil.dp2px(context, 55));
        param2.setMargins(10, 10, 5, 10);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_home_recom_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Item size depends on its position: full width, half width, then thirds
        switch (i) {
            case 0:
                viewHolder.linHot.setLayoutParams(param);
                break;

            case 1:
                viewHolder.linHot.setLayoutParams(param3);
                break;

            case 2:
                viewHolder.linHot.setLayoutParams(param4);
                break;
            case 3:
                viewHolder.linHot.setLayoutParams(param4);
                break;
            // Every row from index 4 onward uses param2.
            default:
                viewHolder.linHot.setLayoutParams(param2);
                break;
        }

        ImageLoadUtils.showImageView(mContext, R.drawable.ic_stub,mList.get(i), viewHolder.imgHot);


    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgHot;
        LinearLayout linHot;

        public ViewHolder(View view) {
            super(view);
            linHot = view.findViewById(R.id.linHot);
            imgHot = view.findViewById(R.id.imgHot);


        }
    }
}
