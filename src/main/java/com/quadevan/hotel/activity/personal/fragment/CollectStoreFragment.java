/*
 * Lists the user's collected stores and reloads from the server when the fragment becomes visible,
 * on pull-to-refresh, and when a store page opened with request code 101 returns. One PersonalMode
 * instance carries every request. Its listener dispatches on the type code: GET_COLLSTOR_LIST
 * replaces the list and DO_COLL_SHOP deletes one row. A row's swipe-menu delete button stores its
 * position in curpostion and opens a confirm dialog. Confirming posts the change with type "0",
 * and a successful reply removes the row at that stored position.
 */
package com.quadevan.hotel.activity.personal.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.myapplibrary.BaseDialog;
import com.common.myapplibrary.BaseFrament;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.ToastUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.home.StoreInfoActivity;
import com.quadevan.hotel.entity.CollectStoreEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.PersonalMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;

public class CollectStoreFragment extends BaseFrament {
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout_nodata)
    LinearLayout layoutNodata;
    private SearchAdapter adapter = null;
    /**
     * Backing list for the ListView. A successful load replaces it with the server's list, so
     * later removals index into the latest reply.
     */
    private List<CollectStoreEntity.ListMapBean> datas = new ArrayList<>();
    private PersonalMode mode;
    /**
     * Row position captured by the delete button and consumed when the DO_COLL_SHOP reply
     * succeeds.
     */
    private int curpostion = 0;

    @Override
    protected int findViewByLayout() {
        return R.layout.layout_listview;
    }

    @Override
    protected void initView() {
        mode = new PersonalMode(getActivity());
    }

    @Override
    protected void initData() {
        // The list request sends no paging parameters, so load-more stays off and only
        // pull-to-refresh is used.
        refreshLayout.setEnableLoadMore(false);
        adapter = new SearchAdapter(getActivity(), datas, R.layout.item_collectstore_list);
        list.setAdapter(adapter);

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Each change to visible fetches the full list again, with no body and only the
        // api-version header.
        if (isVisible) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("api-version", "1");
            mode.sendPost(PersonalMode.GET_COLLSTOR_LIST,
                    Constants.SERVERIP + "app/userCollectionApi/auth/findCollectionShopList.app", null,
                    headers);
        }
    }

    @Override
    protected void addListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("api-version", "1");
                mode.sendPost(PersonalMode.GET_COLLSTOR_LIST,
                        Constants.SERVERIP + "app/userCollectionApi/auth/findCollectionShopList.app",
                        null, headers);
                // Closes the refresh indicator after a fixed 1500 ms, independent of the reply.
                // The parameter shadows the field of the same name.
                refreshLayout.finishRefresh(1500, true);
            }
        });
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int type) {
                if (PersonalMode.GET_COLLSTOR_LIST == type) {
                    HttpResult<CollectStoreEntity> result = (HttpResult<CollectStoreEntity>) o;
                    if ("1".equals(result.getState())) {//success
                        // Reassigns the field, so datas and the later remove act on the server's
                        // list.
                        datas = result.getData().getListMap();
                        adapter.refreshData(datas);
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                    // Set after every list reply, successful or not, so an empty or failed load
                    // can fall back to the no-data layout.
                    list.setEmptyView(layoutNodata);
                } else if (PersonalMode.DO_COLL_SHOP == type) {
                    HttpResult<CollectStoreEntity> result = (HttpResult<CollectStoreEntity>) o;
                    if ("1".equals(result.getState())) {//success
                        ToastUtils.showToast("取消收藏成功!", 100);
                        // Drops the row whose delete button was pressed. For example, deleting the
                        // first row sets curpostion to 0, and a success reply removes index 0.
                        datas.remove(curpostion);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception ex, int type) {
                // Both request kinds share this no-network message, and the list is left
                // unchanged.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so returning from a store page started with 101 in any
        // way reloads the list.
        if (101 == (requestCode)) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("api-version", "1");
            mode.sendPost(PersonalMode.GET_COLLSTOR_LIST,
                    Constants.SERVERIP + "app/userCollectionApi/auth/findCollectionShopList.app", null,
                    headers);
        }
    }

    private class SearchAdapter extends CommonAdapter<CollectStoreEntity.ListMapBean> {
        public SearchAdapter(Context context, List<CollectStoreEntity.ListMapBean> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void convert(final ViewHolder holder, final CollectStoreEntity.ListMapBean data) {
            // Each row is a SwipeMenuLayout whose front content and hidden delete button get
            // separate listeners.
            final SwipeMenuLayout swipeMenuLayout = holder.getView(R.id.swipemenu);
            holder.setImageByUrl(R.id.iv_store_img, Constants.SERVERIP + data.getHeadImg());
            holder.setText(R.id.tv_store_name, data.getShopName());
            // For example, payNum 12 and goodNum 5 give "销售量 12  共5件宝贝".
            holder.setText(R.id.tv_sale_num, "销售量 " + data.getPayNum() + "  共" + data.getGoodNum() + "件宝贝");
            holder.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the store page goes ahead only when
                    // FastDoubleClick.isFastDoubleClick() returns true.
                    if (!FastDoubleClick.isFastDoubleClick())
                        return;

                    Bundle bundle = new Bundle();
                    bundle.putString("id", data.getShopId());
                    // The request code 101 makes onActivityResult refresh the list afterwards.
                    mystartActivityForResult(StoreInfoActivity.class, bundle, 101);
                }
            });
            holder.getView(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the row position for the success branch and closes the swipe menu
                    // before the confirm dialog opens.
                    curpostion = holder.getPosition();
                    swipeMenuLayout.smoothClose();
                    showDialog(data);
                }
            });
        }
    }

    private void showDialog(final CollectStoreEntity.ListMapBean data) {
        // A centered confirm dialog; cancel only dismisses it, and OK dismisses it and then posts
        // the change.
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
                map.put("id", data.getId());
                map.put("objId", data.getShopId());
                // Type "0" marks a store collection, and the goods fragment sends "1" to the same
                // endpoint.
                map.put("type", "0");
                HashMap<String, String> headers = new HashMap<>();
                headers.put("api-version", "1");
                // Tagged DO_COLL_SHOP so that the listener's removal branch handles the reply.
                mode.sendPost(PersonalMode.DO_COLL_SHOP,
                        Constants.SERVERIP + "app/userCollectionApi/auth/changeCollection.app", map,
                        headers);
            }
        });
    }
}
