/*
 * Shows a shop's orders for one status tab and lets the user open or delete them. The tab label
 * from the fragment arguments becomes a server filter, and each list request sends it with the
 * page number through one GoodsMode instance. Becoming visible and pull-to-refresh load page 1,
 * and load-more asks for the next page. One callback sorts list and delete responses by their tag.
 * A long press on a finished or cancelled order opens a confirmation dialog, whose OK posts the
 * delete. The model is created in initView and must exist before addListener registers that
 * callback.
 */
package com.quadevan.hotel.activity.personal.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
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
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.StringUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.view.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.personal.manage.ManageOrdetailsActivity;
import com.quadevan.hotel.entity.OrderlistEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.GoodsMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;

/**
 * 商家订单列表界面
 */
public class ManageOrderlistFragment extends BaseFrament {

    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.layout_nodata)
    LinearLayout layoutNodata;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The same list object is handed to the adapter at construction, and a successful delete
     * removes the order from it directly before notifying the adapter.
     */
    private List<OrderlistEntity.DataListBean> datas = new ArrayList<>();
    /**
     * 1-based page number that goes into every list request; the success handler reads it to
     * decide between replace and append.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Total page count from the latest list response. It stays 0 until a response arrives, so
     * load-more sends nothing before the first page is in.
     */
    private int totalPage = 0;
    private GoodsMode mode = null;
    private OrderListAdapter adapter = null;
    /**
     * Tab label read from the fragment arguments; it is only compared against the four Chinese
     * labels below.
     */
    private String type = "";
    /**
     * Server-side filter sent as stateStr. It is empty for the all-orders tab and stays at its
     * last value if the label matches none of the four.
     */
    private String state = ""; // 类型
    /**
     * Set by a row's long press and read when the delete response arrives, so the right entry can
     * be removed from the list.
     */
    private OrderlistEntity.DataListBean selectedOrder = null;

    @Override
    protected void initView() {
        // addListener calls setBackDataLisener on this object, so it has to be created first.
        mode = new GoodsMode(getActivity());
    }

    @Override
    protected void initData() {
        list.setBackgroundColor(getResources().getColor(R.color.bgColor));
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle; a missing "type" key falls back to "".
        type = getArguments().getString("type", "");
        adapter = new OrderListAdapter(getActivity(), datas, R.layout.item_manage_orderlist);
        list.setAdapter(adapter);
        list.setDivider(new ColorDrawable(getResources().getColor(R.color.bgColor)));
        list.setDividerHeight(15);

        // Maps the tab label to a filter value: all → "", awaiting shipment → wait, awaiting
        // receipt → receive, completed → perform.
        if ("全部".equals(type)) {
            state = "";
        } else if ("待发货".equals(type)) {
            state = "wait";
        } else if ("待收货".equals(type)) {
            state = "receive";
        } else if ("已完成".equals(type)) {
            state = "perform";

        }
    }

    @Override
    protected void addListener() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!FastDoubleClick.isFastDoubleClick()) {
                    return;
                }
                // The details screen gets the order's own state code and id, not this tab's
                // filter.
                Bundle b = new Bundle();
                b.putString("type", datas.get(position).getState());
                b.putString("id", datas.get(position).getId());
                mystartActivity(ManageOrdetailsActivity.class, b);
            }
        });

        // One listener serves both request kinds; the tag passed to sendGet or sendPost picks the
        // branch.
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object object, int tag) {
                if (GoodsMode.GET_INDENT_LIST == tag) {
                    HttpResult result = (HttpResult<OrderlistEntity>) object;
                    // A state of "1" means success; any other value shows the server's message
                    // instead.
                    if ("1".equals(result.getState())) {
                        if (null == result.getData())
                            return;
                        List<OrderlistEntity.DataListBean> orders = ((OrderlistEntity) result.getData()).getDataList();
                        totalPage = ((OrderlistEntity) result.getData()).getTotalPages();
                        if (null != orders) {
                            // Load-more increments pageIndex before sending, so a response for
                            // page 3 arrives with pageIndex already 3 and is appended. Page 1
                            // replaces the whole list.
                            if (1 == pageIndex) {
                                adapter.setData(orders);
                            } else {
                                adapter.addData(orders);
                            }
                        }
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                    // The empty view is attached only after a list response, so the no-data layout
                    // cannot show before the first load finishes.
                    list.setEmptyView(layoutNodata);
                } else if (GoodsMode.DO_INDENT_DEL == tag) {
                    HttpResult result = (HttpResult<OrderlistEntity>) object;
                    if ("1".equals(result.getState())) {
                        // The removal is skipped if no order was recorded by a long press, but the
                        // success toast still shows.
                        if (selectedOrder != null) {
                            datas.remove(selectedOrder);
                            adapter.notifyDataSetChanged();
                        }
                        ToastUtils.showToast("删除订单成功!", 100);
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Request errors and the no-network callback show the same message.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 上拉加载
                if (pageIndex < totalPage) {
                    pageIndex++;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("pageIndex", pageIndex + "");
                    params.put("pageSize", pageSize + "");
                    params.put("stateStr", state);
                    params.put("userType", "shop");
                    HashMap<String, String> header = new HashMap<>();
                    header.put("api-version", "1");
                    mode.sendGet(GoodsMode.GET_INDENT_LIST, Constants.SERVERIP + "indentApi/auth/findIndentList", params, header);
                    // The footer is closed after a fixed 1500 ms whatever the response, so it does
                    // not wait for the data.
                    refreshLayout.finishLoadMore(1500);
                } else {
                    refreshLayout.finishLoadMore(100);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 刷新
                pageIndex = 1;
                HashMap<String, String> params = new HashMap<>();
                params.put("pageIndex", pageIndex + "");
                params.put("pageSize", pageSize + "");
                params.put("stateStr", state);
                params.put("userType", "shop");
                HashMap<String, String> header = new HashMap<>();
                header.put("api-version", "1");
                mode.sendGet(GoodsMode.GET_INDENT_LIST, Constants.SERVERIP + "indentApi/auth/findIndentList", params, header);
                // The header is ended after a fixed delay and always reported as a success,
                // independent of the actual response.
                refreshLayout.finishRefresh(1500, true);
            }
        });

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {

            // Repeats the label-to-filter mapping from initData before each reload on becoming
            // visible.
            if ("全部".equals(type)) {
                state = "";
            } else if ("待发货".equals(type)) {
                state = "wait";
            } else if ("待收货".equals(type)) {
                state = "receive";
            } else if ("已完成".equals(type)) {
                state = "perform";

            }

            // Each time the fragment becomes visible it reloads from page 1, which replaces
            // whatever pages were loaded before.
            pageIndex = 1;
            HashMap<String, String> params = new HashMap<>();
            params.put("pageIndex", pageIndex + "");
            params.put("pageSize", pageSize + "");
            params.put("userType", "shop");
            params.put("stateStr", state);
            HashMap<String, String> header = new HashMap<>();
            header.put("api-version", "1");
            mode.sendGet(GoodsMode.GET_INDENT_LIST, Constants.SERVERIP + "indentApi/auth/findIndentList", params, header);

        }
    }

    /**
     * Shows a confirm dialog for deleting order id. OK closes the dialog and then posts the
     * delete, and the result comes back through the DO_INDENT_DEL branch of the shared listener.
     */
    private void showDialog(final String id) {
        final AlertDialog dialog = BaseDialog.creatDialog(getActivity(), R.layout.layout_dialog, Gravity.CENTER);
        TextView tv_title = dialog.getWindow().findViewById(R.id.tv_dialog_title);
        TextView btn_cancel = dialog.getWindow().findViewById(R.id.btn_cancel);
        TextView btn_ok = dialog.getWindow().findViewById(R.id.btn_ok);
        tv_title.setText("确定删除当前订单？");
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                HashMap<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("userType", "shop");
                HashMap<String, String> header = new HashMap<>();
                header.put("api-version", "1");
                mode.sendPost(GoodsMode.DO_INDENT_DEL, Constants.SERVERIP + "indentApi/auth/updateDeleteIndent", params, header);
            }
        });

    }

    @Override
    protected int findViewByLayout() {
        return R.layout.fragment_personal_orderlist;
    }

    /**
     * Binds one order card: number, time, total, status label and a nested list of its goods.
     */
    private class OrderListAdapter extends CommonAdapter<OrderlistEntity.DataListBean> {

        public OrderListAdapter(Context context, List<OrderlistEntity.DataListBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final OrderlistEntity.DataListBean data) {

            holder.setText(R.id.tv_ord_no, "订单号：" + data.getIndentNum());
            holder.setText(R.id.tv_time, data.getCreateTime());

            String price = "合计: ￥" + data.getPrice();
            // The prefix "合计: ￥" is five characters, so indexes 5 to the end cover only the
            // amount. For a price of 12.50 the string is "合计: ￥12.50", and characters 5–10 get
            // size 15.
            SpannableStringBuilder style = StringUtils.changePartTextSize(getActivity(), price, 15, 5, price.length());
            ((TextView) holder.getView(R.id.tv_price)).setText(style);

            // 订单状态
            TextView tv_state = holder.getView(R.id.tv_state);
            String state = data.getState();
            // Codes 1 and 4 both show the awaiting-receipt label.
            if ("0".equals(state)) {
                tv_state.setText("待发货");
            } else if ("1".equals(state)) {
                tv_state.setText("等待收货");
            } else if ("2".equals(state)) {
                tv_state.setText("交易成功");
            } else if ("3".equals(state)) {
                tv_state.setText("交易取消");
            } else if ("4".equals(state)) {
                tv_state.setText("等待收货");
            }


            // The goods adapter is cached in the nested list's tag. A recycled card reuses it
            // through refreshData instead of building a new adapter on every bind.
            MyListView mlist = holder.getView(R.id.lv_shop_list);
            ShoplistAdapetr listAdapetr = (ShoplistAdapetr) mlist.getTag();
            List<OrderlistEntity.DataListBean.SonListBean> datalist = data.getSonList();
            if (null == listAdapetr) {
                LogUtil.v("TAG---", "创建的--");
                listAdapetr = new ShoplistAdapetr(getActivity(), datalist, R.layout.item_order_shoplist);
                mlist.setAdapter(listAdapetr);
                mlist.setTag(listAdapetr);
            } else {
                LogUtil.v("TAG---", "复用的--");
                listAdapetr.refreshData(datalist);
            }

            // Tapping a goods line opens the same details screen as tapping the card, using the
            // captured order.
            mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!FastDoubleClick.isFastDoubleClick()) {
                        return;
                    }
                    Bundle b = new Bundle();
                    b.putString("type", data.getState());
                    b.putString("id", data.getId());
                    mystartActivity(ManageOrdetailsActivity.class, b);
                }
            });
            // Here state is the local row code from data.getState(), not the fragment's filter
            // field. Only completed (2) or cancelled (3) orders open the delete dialog. Returning
            // false leaves the long press unconsumed.
            holder.getView(R.id.layout_root).setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if ("2".equals(state) || "3".equals(state)) {
                        selectedOrder = data;
                        showDialog(data.getId());
                    }
                    return false;
                }
            });
        }

    }

    /**
     * Binds one goods line of an order. The image path is joined to the server address to form the
     * URL.
     */
    private class ShoplistAdapetr extends CommonAdapter<OrderlistEntity.DataListBean.SonListBean> {

        public ShoplistAdapetr(Context context, List<OrderlistEntity.DataListBean.SonListBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, OrderlistEntity.DataListBean.SonListBean data) {
            holder.setImageByUrl(R.id.iv_shopimg, Constants.SERVERIP + data.getImg());
            holder.setText(R.id.tv_shopname, data.getGoodsName());
            holder.setText(R.id.tv_sku, data.getNorms());
            // Unit price and quantity are shown as separate labels; no line total is calculated
            // here.
            holder.setText(R.id.tv_price, "￥" + data.getPrice());
            holder.setText(R.id.tv_number, "x" + data.getNumber());
        }

    }
}
