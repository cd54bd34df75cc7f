/*
 * Shows one tab of the member's order list, filtered by the "type" argument, and lets the user
 * cancel, confirm or delete orders. initData turns the tab label into a server state filter. Every
 * fetch sends a GET tagged GET_INDENT_LIST through the shared GoodsMode: on becoming visible, on
 * pull-to-refresh, on load-more, and on return from the detail screen with result 101. The one
 * listener registered in addListener handles every response by its tag. Row buttons store the
 * tapped order in selectedOrder and open showDialog, whose OK button posts the matching action,
 * and the response callback then edits datas in place.
 */
package com.quadevan.hotel.activity.personal.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import com.quadevan.hotel.activity.personal.order.OrderDetailsActivity;
import com.quadevan.hotel.entity.OrderlistEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.GoodsMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderlistFragment extends BaseFrament {

    SmartRefreshLayout refreshLayout;
    ListView list;
    LinearLayout layoutNodata;

    /**
     * List handed to OrderListAdapter at construction; the cancel, confirm and delete callbacks
     * remove entries from this list directly and then call notifyDataSetChanged.
     */
    private List<OrderlistEntity.DataListBean> datas = new ArrayList<>();
    /**
     * Paging is 1-based. totalPage stays 0 until the first list response arrives, so a load-more
     * before then fails the check pageIndex < totalPage (1 < 0) and fetches nothing.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int totalPage = 0;

    private GoodsMode mode = null;
    /**
     * type holds the tab label from the arguments, and state holds the server filter derived from
     * it. An unrecognised label leaves state as "", which sends the same filter as the "全部" tab.
     */
    private String type = "";
    private String state = "";
    private OrderListAdapter adapter = null;
    /**
     * Order whose button or long-press opened the last dialog; the action callbacks apply their
     * result to this object, not to the id sent.
     */
    private OrderlistEntity.DataListBean selectedOrder;


    @Override
    protected void initView() {
        // GoodsMode bound to the host activity; addListener installs its only response listener,
        // so all requests from this fragment share one callback.
        mode = new GoodsMode(getActivity());
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.fragment_personal_orderlist;
    }

    @Override
    protected void initData() {
        list.setBackgroundColor(getResources().getColor(R.color.bgColor));
        // Reads the "type" argument, falling back to "" when it is absent; getArguments() itself
        // must not be null here.
        type = getArguments().getString("type", "");
        adapter = new OrderListAdapter(getActivity(), datas, R.layout.item_personal_orderlist);
        list.setAdapter(adapter);
        list.setDivider(new ColorDrawable(getResources().getColor(R.color.bgColor)));
        list.setDividerHeight(15);
        // Maps the tab label to the stateStr filter sent to findIndentList: "全部" gives "", "待发货"
        // gives "wait", "待收货" gives "receive" and "已完成" gives "perform".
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
                Bundle bundle = new Bundle();
                // The detail screen receives the order's own state code under "type". Request code
                // 101 is the one onActivityResult checks to reload the list.
                bundle.putString("type", datas.get(position).getState());
                bundle.putString("id", datas.get(position).getId());
                mystartActivityForResult(OrderDetailsActivity.class, bundle, 101);
            }
        });
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                // A single listener serves four request kinds, so each branch is chosen by the tag
                // passed to sendGet or sendPost.
                if (GoodsMode.GET_INDENT_LIST == tag) {
                    HttpResult result = (HttpResult) o;
                    // "1" is the success code. On success with null data the method returns early,
                    // skipping setEmptyView below.
                    if ("1".equals(result.getState())) {
                        if (result.getData() == null) {
                            return;
                        }
                        List<OrderlistEntity.DataListBean> data = ((OrderlistEntity) result.getData()).getDataList();
                        // totalPage is overwritten by every list response, so onLoadMore always
                        // compares against the most recent count.
                        totalPage = ((OrderlistEntity) result.getData()).getTotalPages();
                        if (data != null) {
                            // Page 1 (from a refresh, a visibility change or a detail return) goes
                            // through setData, and later pages through addData.
                            if (1 == pageIndex) {
                                adapter.setData(data);
                            } else {
                                adapter.addData(data);
                            }
                        }
                    } else {//获取失败
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                    // Set after each list response, success or failure, so layoutNodata shows
                    // whenever the adapter ends up empty.
                    list.setEmptyView(layoutNodata);
                } else if (GoodsMode.DO_INDENT_CANCEL == tag) {//取消订单
                    HttpResult result = (HttpResult) o;
                    if ("1".equals(result.getState())) {
                        if (selectedOrder != null) {
                            // In the awaiting-shipment tab a cancelled order no longer belongs, so
                            // it is removed. In the other tabs it stays and is relabelled with
                            // code "3", which convert shows as "交易取消" with no buttons.
                            if ("待发货".equals(type)) {
                                datas.remove(selectedOrder);
                            } else {
                                selectedOrder.setState("3");
                            }
                            adapter.notifyDataSetChanged();
                        }
                        ToastUtils.showToast("取消订单成功!", 100);
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                } else if (GoodsMode.DO_INDENT_SURE == tag) {//确认订单
                    HttpResult result = (HttpResult) o;
                    if ("1".equals(result.getState())) {
                        if (selectedOrder != null) {
                            // Both confirm and delete take the order out of the current list
                            // rather than reloading from the server.
                            datas.remove(selectedOrder);
                            adapter.notifyDataSetChanged();
                        }
                        ToastUtils.showToast("确认订单成功!", 100);
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                } else if (GoodsMode.DO_INDENT_DEL == tag) {//删除订单
                    HttpResult result = (HttpResult) o;
                    if ("1".equals(result.getState())) {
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
                // Errors and the no-network callback show the same toast for every tag. Paging
                // fields and selectedOrder are left as they were.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
        //刷新
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPage 3, successive load-mores request pages 2 and then 3; at
                // pageIndex 3 the else branch only closes the footer. pageIndex advances before
                // the request is sent and stays advanced whatever the response.
                if (pageIndex < totalPage) {
                    pageIndex++;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("pageIndex", pageIndex + "");
                    params.put("pageSize", pageSize + "");
                    params.put("stateStr", state);
                    params.put("userType", "member");
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("api-version", "1");
                    //查询订单列表
                    mode.sendGet(GoodsMode.GET_INDENT_LIST, Constants.SERVERIP + "indentApi/auth/findIndentList", params, headers);
                    // The footer closes after a fixed 1500 ms delay rather than when the response
                    // arrives; the delay is 100 ms when there is nothing more to load.
                    refreshLayout.finishLoadMore(1500);
                } else {
                    refreshLayout.finishLoadMore(100);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, so the response branch uses setData and drops
                // the pages loaded before.
                pageIndex = 1;
                HashMap<String, String> params = new HashMap<>();
                params.put("pageIndex", pageIndex + "");
                params.put("pageSize", pageSize + "");
                params.put("stateStr", state);
                params.put("userType", "member");
                HashMap<String, String> headers = new HashMap<>();
                headers.put("api-version", "1");
                //查询订单列表
                mode.sendGet(GoodsMode.GET_INDENT_LIST, Constants.SERVERIP + "indentApi/auth/findIndentList", params, headers);
                // Closes the header as successful after 1500 ms regardless of the request's
                // outcome.
                refreshLayout.finishRefresh(1500, true);
            }
        });
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Recomputes state from type and reloads page 1 every time the fragment becomes visible,
        // so switching tabs always shows fresh data.
        if (isVisible) {
            if ("全部".equals(type)) {
                state = "";
            } else if ("待发货".equals(type)) {
                state = "wait";
            } else if ("待收货".equals(type)) {
                state = "receive";
            } else if ("已完成".equals(type)) {
                state = "perform";
            }
            pageIndex = 1;
            HashMap<String, String> params = new HashMap<>();
            params.put("pageIndex", pageIndex + "");
            params.put("pageSize", pageSize + "");
            params.put("stateStr", state);
            params.put("userType", "member");
            HashMap<String, String> headers = new HashMap<>();
            headers.put("api-version", "1");
            //查询订单列表
            mode.sendGet(GoodsMode.GET_INDENT_LIST, Constants.SERVERIP + "indentApi/auth/findIndentList", params, headers);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when both codes are 101: the request code used when opening
        // OrderDetailsActivity and a result code the detail screen must set.
        if (101 == requestCode && 101 == resultCode) {
            pageIndex = 1;
            HashMap<String, String> params = new HashMap<>();
            params.put("pageIndex", pageIndex + "");
            params.put("pageSize", pageSize + "");
            params.put("stateStr", state);
            params.put("userType", "member");
            HashMap<String, String> headers = new HashMap<>();
            headers.put("api-version", "1");
            //查询订单列表
            mode.sendGet(GoodsMode.GET_INDENT_LIST, Constants.SERVERIP + "indentApi/auth/findIndentList", params, headers);
        }
    }

    /**
     * Binds one order card: shop name, item count, price, state label and action buttons, plus a
     * nested list of that order's goods.
     */
    private class OrderListAdapter extends CommonAdapter<OrderlistEntity.DataListBean> {

        public OrderListAdapter(Context mContext, List<OrderlistEntity.DataListBean> mData, int mLayoutId) {
            super(mContext, mData, mLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, final OrderlistEntity.DataListBean data) {
            TextView cancel = holder.getView(R.id.btn_cancel_ord);
            TextView confirm = holder.getView(R.id.btn_confirm_ord);
            holder.setText(R.id.tv_store_name, data.getShopName());
            holder.setText(R.id.tv_total, "共" + data.getGoodsNum() + "件商品");
            String str = "合计: ￥" + data.getPrice();
            // The range from 5 to str.length() begins just after the five-character prefix "合计:
            // ￥", so it covers only the price text; for price 128.00 it spans "128.00".
            SpannableStringBuilder builder = StringUtils.changePartTextSize(getActivity(), str, 15, 5, str.length());
            ((TextView) holder.getView(R.id.tv_price)).setText(builder);
            TextView tv_state = holder.getView(R.id.tv_state);
            // This local row state shadows the fragment's state filter field and is the one the
            // long-press listener below captures.
            String state = data.getState();
            // Code "0" (awaiting shipment) shows only cancel. Codes "2", "3" and "4" hide both
            // buttons. Any other code leaves the label and buttons as the recycled row last had
            // them.
            if ("0".equals(state)) {
                tv_state.setText("待卖家发货");
                cancel.setVisibility(View.VISIBLE);
                confirm.setVisibility(View.GONE);
            } else if ("1".equals(state)) {
                tv_state.setText("卖家已发货");
                cancel.setVisibility(View.GONE);
                // A shipped order paid by "cash" shows no confirm button; any other pay type can
                // be confirmed from the list.
                if ("cash".equals(data.getPayType())) {
                    confirm.setVisibility(View.GONE);
                } else {
                    confirm.setVisibility(View.VISIBLE);
                }
            } else if ("2".equals(state)) {
                tv_state.setText("交易成功");
                cancel.setVisibility(View.GONE);
                confirm.setVisibility(View.GONE);
            } else if ("3".equals(state)) {
                tv_state.setText("交易取消");
                cancel.setVisibility(View.GONE);
                confirm.setVisibility(View.GONE);
            } else if ("4".equals(state)) {
                tv_state.setText("卖家已发货");
                cancel.setVisibility(View.GONE);
                confirm.setVisibility(View.GONE);
            }

            // 商品列表的适配器挂在 tag 上，复用时只刷新数据
            MyListView listView = holder.getView(R.id.lv_shop_list);
            // The goods adapter is cached in the nested list's tag. A recycled row refreshes it
            // with the new sonList instead of building a new adapter, and a fresh row creates and
            // stores one.
            ShoplistAdapetr adapetr = (ShoplistAdapetr) listView.getTag();
            List<OrderlistEntity.DataListBean.SonListBean> sonList = data.getSonList();
            if (adapetr == null) {
                LogUtil.v("TAG---", "创建的--");
                adapetr = new ShoplistAdapetr(getActivity(), sonList, R.layout.item_order_shoplist);
                listView.setAdapter(adapetr);
                listView.setTag(adapetr);
            } else {
                LogUtil.v("TAG---", "复用的--");
                adapetr.refreshData(sonList);
            }
            // Re-attached on every bind because it captures this row's data; tapping any goods
            // line opens the same detail screen as tapping the order card.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!FastDoubleClick.isFastDoubleClick()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("type", data.getState());
                    bundle.putString("id", data.getId());
                    mystartActivityForResult(OrderDetailsActivity.class, bundle, 101);
                }
            });

            holder.getView(R.id.btn_cancel_ord).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recording the order before showing the dialog lets the DO_INDENT_CANCEL
                    // response update the right row.
                    selectedOrder = data;
                    showDialog("确定取消当前订单？", 0, data.getId());
                }
            });
            holder.getView(R.id.btn_confirm_ord).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedOrder = data;
                    showDialog("确定完成当前订单？", 1, data.getId());
                }
            });
            holder.getView(R.id.layout_root).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Deletion is offered only for completed ("2") or cancelled ("3") orders.
                    // Returning false leaves the long-press unconsumed.
                    if ("2".equals(state) || "3".equals(state)) {
                        selectedOrder = data;
                        showDialog("确定删除当前订单？", 2, data.getId());
                    }
                    return false;
                }
            });

        }
    }

    /**
     * Binds one goods line inside an order card: image, name, spec text, unit price and quantity.
     */
    private class ShoplistAdapetr extends CommonAdapter<OrderlistEntity.DataListBean.SonListBean> {

        public ShoplistAdapetr(Context mContext, List<OrderlistEntity.DataListBean.SonListBean> mData, int mLayoutId) {
            super(mContext, mData, mLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, OrderlistEntity.DataListBean.SonListBean data) {
            // getImg() is treated as a path relative to the server address, so a full URL is built
            // by prefixing Constants.SERVERIP.
            holder.setImageByUrl(R.id.iv_shopimg, Constants.SERVERIP + data.getImg());
            holder.setText(R.id.tv_shopname, data.getGoodsName());
            holder.setText(R.id.tv_sku, data.getNorms());
            holder.setText(R.id.tv_price, "￥" + data.getPrice());
            holder.setText(R.id.tv_number, "x" + data.getNumber());
        }
    }

    /**
     * 订单操作确认dialog（0 取消，1 确认，2 删除）
     */
    private void showDialog(String value, final int flag, final String id) {
        // The dialog comes from BaseDialog using layout_dialog, and its title and two buttons are
        // looked up through the dialog's window. Cancel only dismisses.
        final AlertDialog dialog = BaseDialog.creatDialog(getActivity(), R.layout.layout_dialog, Gravity.CENTER);
        TextView title = dialog.getWindow().findViewById(R.id.tv_dialog_title);
        TextView cancel = dialog.getWindow().findViewById(R.id.btn_cancel);
        TextView ok = dialog.getWindow().findViewById(R.id.btn_ok);
        title.setText(value);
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
                // OK dismisses first and then sends the POST for flag 0 (cancel), 1 (confirm) or 2
                // (delete). Any other flag only dismisses. The response is handled by the listener
                // in addListener under the matching tag.
                if (flag == 0) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", id);
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("api-version", "1");
                    // 取消订单
                    mode.sendPost(GoodsMode.DO_INDENT_CANCEL, Constants.SERVERIP + "indentApi/auth/updateCancelIndent", params, headers);
                } else if (1 == flag) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", id);
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("api-version", "1");
                    // 确认订单
                    mode.sendPost(GoodsMode.DO_INDENT_SURE, Constants.SERVERIP + "indentApi/auth/updateConfirmIndent", params, headers);
                } else if (2 == flag) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", id);
                    // Only the delete request carries userType "member", the same value the list
                    // query sends.
                    params.put("userType", "member");
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("api-version", "1");
                    //删除订单
                    mode.sendPost(GoodsMode.DO_INDENT_DEL, Constants.SERVERIP + "indentApi/auth/updateDeleteIndent", params, headers);
                }
            }
        });
    }
}
