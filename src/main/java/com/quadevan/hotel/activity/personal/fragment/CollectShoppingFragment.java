/*
 * Shows the user's collected goods in a grid and reloads the list from the server when the
 * fragment becomes visible, on pull-to-refresh, and when a goods detail screen opened with request
 * code 101 returns. Every request goes through one PersonalMode instance. Its single listener
 * tells replies apart by the type code passed to sendPost: GET_COLLGOODS_LIST replaces the grid
 * contents and DO_COLL_SHOP removes one entry. Removing takes two steps. A tile's cancel button
 * stores its position in curpostion and opens a confirm dialog, the OK button posts the change,
 * and a successful reply deletes the item at curpostion.
 */
package com.quadevan.hotel.activity.personal.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.myapplibrary.BaseDialog;
import com.common.myapplibrary.BaseFrament;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.home.ShoppingDetailsActivity;
import com.quadevan.hotel.entity.CollectGoodsEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.PersonalMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;

public class CollectShoppingFragment extends BaseFrament {
    @BindView(R.id.gv_list)
    GridView gvList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout_nodata)
    LinearLayout layout_nodata;
    private SearchAdapter adapter;
    private PersonalMode mode;

    /**
     * Backing list for the grid. A successful load replaces it with the server's list, so item
     * clicks and removals index into whichever list arrived last.
     */
    private List<CollectGoodsEntity.ListMapBean> datas = new ArrayList<>();
    /**
     * Position of the tile whose cancel button was pressed last. It is set in the adapter before
     * the dialog opens and read when the DO_COLL_SHOP reply arrives.
     */
    private int curpostion = 0;

    @Override
    protected int findViewByLayout() {
        return R.layout.fragment_gridview_list;
    }

    @Override
    protected void initView() {
        // The model is built once per fragment, and the listener set in addListener and every
        // sendPost call share this instance.
        mode = new PersonalMode(getActivity());
    }

    @Override
    protected void initData() {
        // The list request sends no paging parameters, so only pull-to-refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        adapter = new SearchAdapter(getActivity(), datas, R.layout.item_collectshopping_list);
        gvList.setAdapter(adapter);

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // The list reloads each time the fragment turns visible. The null body means the request
        // carries only the api-version header.
        if (isVisible) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("api-version", "1");
            mode.sendPost(PersonalMode.GET_COLLGOODS_LIST,
                    Constants.SERVERIP + "app/userCollectionApi/auth/findCollectionGoodsList.app",
                    null, headers);
        }
    }

    @Override
    protected void addListener() {
        gvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click is handled only when FastDoubleClick.isFastDoubleClick() returns true;
                // otherwise it is dropped.
                if (!FastDoubleClick.isFastDoubleClick())
                    return;
                Bundle bundle = new Bundle();
                bundle.putString("id", datas.get(position).getGoodsId());
                // Request code 101 is matched in onActivityResult to reload the list when the
                // detail screen returns.
                mystartActivityForResult(ShoppingDetailsActivity.class, bundle, 101);
            }
        });
        gvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Gets the tile view from the adapter, passing the clicked view for reuse, and
                // flips the visibility of its cancel-collection panel. Returning true consumes the
                // long press, so no ordinary click follows it.
                View item = parent.getAdapter().getView(position, view, null);
                LinearLayout layoutAbolish = item.findViewById(R.id.layou_abolish_concern);
                if (layoutAbolish.getVisibility() == View.VISIBLE) {
                    layoutAbolish.setVisibility(View.GONE);
                } else {
                    layoutAbolish.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int type) {

                // Both request kinds report here, and type is the code that was given to sendPost.
                if (PersonalMode.GET_COLLGOODS_LIST == type) {
                    HttpResult<CollectGoodsEntity> result = (HttpResult<CollectGoodsEntity>) o;
                    if ("1".equals(result.getState())) {//success
                        // The field is reassigned rather than filled, so datas now refers to the
                        // server's list.
                        datas = result.getData().getListMap();
                        adapter.refreshData(datas);
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                    // This runs after every list reply, success or not, so an empty or failed load
                    // can show the no-data layout.
                    gvList.setEmptyView(layout_nodata);
                } else if (PersonalMode.DO_COLL_SHOP == type) {
                    HttpResult<CollectGoodsEntity> result = (HttpResult<CollectGoodsEntity>) o;
                    if ("1".equals(result.getState())) {//success
                        ToastUtils.showToast("取消收藏成功!", 100);
                        // Removes the entry recorded when its cancel button was pressed. For
                        // example, pressing cancel on the third tile sets curpostion to 2, and a
                        // success reply removes index 2.
                        datas.remove(curpostion);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception ex, int type) {
                // Any failed request, whether list or removal, shows the same no-network text and
                // leaves the grid as it was.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("api-version", "1");
                mode.sendPost(PersonalMode.GET_COLLGOODS_LIST,
                        Constants.SERVERIP + "app/userCollectionApi/auth/findCollectionGoodsList.app",
                        null, headers);
                // Ends the refresh animation after a fixed 1500 ms, however long the reply takes.
                // The parameter here shadows the field of the same name.
                refreshLayout.finishRefresh(1500, true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not checked, so any return from a screen started with 101,
        // including pressing back, triggers a reload.
        if (101 == (requestCode)) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("api-version", "1");
            mode.sendPost(PersonalMode.GET_COLLGOODS_LIST,
                    Constants.SERVERIP + "app/userCollectionApi/auth/findCollectionGoodsList.app",
                    null, headers);
        }
    }

    /**
     * Binds one collected goods item to each tile using item_collectshopping_list.
     */
    private class SearchAdapter extends CommonAdapter<CollectGoodsEntity.ListMapBean> {
        public SearchAdapter(Context context, List<CollectGoodsEntity.ListMapBean> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void convert(final ViewHolder holder, final CollectGoodsEntity.ListMapBean data) {
            final LinearLayout layout = holder.getView(R.id.layou_abolish_concern);
            TextView oldPrice = holder.getView(R.id.tv_old_price);
            TextView buyNum = holder.getView(R.id.tv_buy_num);
            // Draws the original price with a strike-through and anti-aliased text.
            oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The image is requested only when a path exists, and the path is prefixed with the
            // server address.
            if (!TextUtils.isEmpty(data.getTitleImg()))
                holder.setImageByUrl(R.id.iv_image, Constants.SERVERIP + data.getTitleImg());
            holder.setText(R.id.tv_name, data.getCommodityName());
            holder.setText(R.id.tv_price, "￥" + data.getMinPrice());
            String orginPrice = data.getOrginPrice();
            // The original price is hidden when it is empty or exactly "0.00", and INVISIBLE keeps
            // its space in the tile. For example, "12.50" shows as ￥12.50, while "0" still shows
            // because only the exact string "0.00" is matched.
            if (TextUtils.isEmpty(orginPrice) || "0.00".equals(orginPrice)) {
                oldPrice.setVisibility(View.INVISIBLE);
            } else {
                oldPrice.setVisibility(View.VISIBLE);
                oldPrice.setText("￥" + orginPrice);
            }

            // The sold-count label is visible only when the stored isShowSale preference is "1".
            // An absent value falls back to "0" and hides it. The cast expects the stored value to
            // be a String.
            String showSale = (String) SharedPreferencesUtils.getParam("isShowSale", "0");
            if (showSale.equals("1")) {
                buyNum.setVisibility(View.VISIBLE);
            } else {
                buyNum.setVisibility(View.GONE);
            }
            // The text is set whatever the label's visibility.
            holder.setText(R.id.tv_buy_num, "已售" + data.getPayNum() + "件");
            holder.getView(R.id.btn_abolish_concern).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the holder's position for the DO_COLL_SHOP success branch and hides
                    // the panel the long press opened, then asks for confirmation.
                    curpostion = holder.getPosition();
                    layout.setVisibility(View.GONE);
                    showDialog(data);
                }
            });
        }
    }

    private void showDialog(final CollectGoodsEntity.ListMapBean data) {
        // Builds a centered confirm dialog from layout_dialog; its cancel button only dismisses
        // it.
        final AlertDialog dialog = BaseDialog.creatDialog(getActivity(), R.layout.layout_dialog, Gravity.CENTER);
        TextView title = dialog.getWindow().findViewById(R.id.tv_dialog_title);
        Button cancel = dialog.getWindow().findViewById(R.id.btn_cancel);
        Button ok = dialog.getWindow().findViewById(R.id.btn_ok);
        title.setText("确定取消收藏?");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HashMap<String, String> map = new HashMap<>();
                // id identifies the collection record and objId the goods. type "1" is sent here,
                // while the store fragment sends "0" to the same endpoint.
                map.put("id", data.getId());
                map.put("objId", data.getGoodsId());
                map.put("type", "1");
                HashMap<String, String> headers = new HashMap<>();
                headers.put("api-version", "1");
                // Tagged DO_COLL_SHOP so that the success branch in addListener removes the entry
                // at curpostion.
                mode.sendPost(PersonalMode.DO_COLL_SHOP,
                        Constants.SERVERIP + "app/userCollectionApi/auth/changeCollection.app", map,
                        headers);
            }
        });
    }
}
