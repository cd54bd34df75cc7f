/*
 * Shows one tab of a user's VIP orders as a paged list fetched from the server and filtered by
 * order state. The tab is chosen by the index argument. Each time the fragment becomes visible,
 * init rebuilds the adapter, attaches pull-to-refresh and load-more listeners and calls load. The
 * single response listener set in addListener then replaces or extends dataList, toggles load-more
 * and the empty view, and asks the parent VipOrderListFragment to requestData. Row buttons start
 * cancel, return, receipt, export and detail flows, and their successes reload page one. initView
 * must run before init and addListener because it creates vipModel, and MessageEvents are only
 * received between onStart and onStop.
 */
package com.quadevan.hotel.fragment.vip;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.common.myapplibrary.BaseFrament;
import com.common.myapplibrary.adapter.BaseRecyclerViewAdapter;
import com.common.myapplibrary.adapter.BaseViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.httpclient.DownLoadUtil;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.personal.vip.FileListActivity;
import com.quadevan.hotel.activity.personal.vip.VipConfirmGoodsActivity;
import com.quadevan.hotel.activity.personal.vip.VipOrderDetailActivity;
import com.quadevan.hotel.adapter.OrderImgsAdapter;
import com.quadevan.hotel.bean.CommodityBean;
import com.quadevan.hotel.bean.MessageEvent;
import com.quadevan.hotel.bean.OrderBean;
import com.quadevan.hotel.custom.NotVipDialog;
import com.quadevan.hotel.entity.BaseEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.listener.OnCallback;
import com.quadevan.hotel.model.VipModel;
import com.quadevan.hotel.util.OrderUtils;
import com.quadevan.hotel.util.SDCardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * VIP订单列表
 */
public class VipOrderDataFragment extends BaseFrament {

    /**
     * Bundle key under which newInstance stores the tab index and initView reads it back.
     */
    private static final String ARG_PARAM1 = "index";

    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout_nodata)
    LinearLayout layoutNodata;
    /**
     * Tab selector used by load: 1 sends flowState 0, 2 sends 1, 3 sends 2 and 4 sends 4; 0 or any
     * other value sends no flowState, so every order is requested.
     */
    private int index = 0;
    private VipModel vipModel;

    private BaseRecyclerViewAdapter<OrderBean> dataAdapter;
    /**
     * Backing list shared with whichever adapter init last created; cleared by a page-one response
     * and appended to by a load-more response.
     */
    private List<OrderBean> dataList = new ArrayList<>();

    /**
     * The first page is 1. It is reset to 1 on pull-to-refresh, on becoming visible, after
     * requests 6, 7 and 18 succeed and on MessageEvent types 1 and 2.
     */
    private int pageIndex = 1;
    /**
     * Sent with every list request; the end of the list is detected by comparing the server total
     * with dataList.size, not by this size.
     */
    private int pageSize = 20;

    /**
     * True while the latest list request is a load-more. It decides which spinner the response
     * listener closes and whether a successful list response clears dataList first.
     */
    private boolean isLoader = false;

    /**
     * Position removed from dataList when a POST_ORDER_DEL request succeeds.
     */
    private int selectIndex = 0;

    /**
     * Putting index in the arguments Bundle lets it be read back in initView even when the
     * fragment is recreated by the system.
     */
    public static VipOrderDataFragment newInstance(int index) {
        VipOrderDataFragment fragment = new VipOrderDataFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, index);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Handler() binds to the looper of the thread that creates the fragment; message 0 is sent
     * after dataList changes so the adapter refresh runs as a posted message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (0 == msg.what) {
                if (dataAdapter != null) {
                    dataAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    private boolean isShow = false;

    /**
     * Each time the tab becomes visible it starts again from page one with a new adapter, so
     * switching tabs always shows a fresh first page.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            LogUtil.e("TAG", "====onFragmentVisibleChange==" + isVisible + "==" + index);
            isLoader = false;
            pageIndex = 1;
            init();
            isShow = true;
        }
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.fragment_vip_order_data;
    }

    @Override
    protected void initView() {
        // Without arguments index stays 0 and load sends no state filter.
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_PARAM1);
        }

        layoutNodata.setVisibility(View.GONE);

        // Created here because init, load and addListener all use vipModel.
        vipModel = new VipModel(getActivity());

        refreshLayout.setEnableLoadMore(true);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void initData() {

    }

    /**
     * Builds a new adapter over the same dataList on each call, binds every row, attaches the
     * refresh and load-more listeners and ends by requesting the current page.
     */
    private void init() {
        dataAdapter = new BaseRecyclerViewAdapter(getActivity(), R.layout.view_vip_order_data_list, dataList);
        rvList.setAdapter(dataAdapter);

        dataAdapter.setItemDataListener(new BaseRecyclerViewAdapter.ItemDataListener() {
            @Override
            public void setItemData(final BaseViewHolder holder, Object row) {
                final OrderBean orderData = (OrderBean) row;
                LinearLayout linSingle = holder.getView(R.id.linSingle);
                LinearLayout linMore = holder.getView(R.id.linMore);
                RecyclerView rvImgs = holder.getView(R.id.rvImgs);
                TextView tvCommodityName = holder.getView(R.id.tvCommodityName);
                TextView tvArea = holder.getView(R.id.tvArea);
                TextView tvOrderStatus = holder.getView(R.id.tvOrderStatus);
                TextView tvOrderNum = holder.getView(R.id.tvOrderNum);
                TextView tvOrderPrice = holder.getView(R.id.tvOrderPrice);
                TextView tvOrderCancel = holder.getView(R.id.tvOrderCancel);
                TextView tvOrderComplete = holder.getView(R.id.tvOrderComplete);
                ImageView imgCover = holder.getView(R.id.imgCover);
                TextView tvExport = holder.getView(R.id.tvExport);
                TextView tvLook = holder.getView(R.id.tvLook);
                //==获取子订单
                List<CommodityBean> sonList = orderData.getSonList();
                Log.e("===", "----订单长度==" + (sonList != null ? sonList.size() : 0));
                //==计算总数和总价
                double totalPrice = 0;
                int count = 0;
                // With several child orders count sums getNum and the price sums getSubtotal, e.g.
                // children (num 2, subtotal 10.5) and (num 1, subtotal 4) give 3 items and 14.50.
                // A single child always counts as 1 whatever its num, and a null or empty list
                // leaves 0 and 0.00.
                if (sonList != null && sonList.size() > 0) {
                    if (sonList.size() > 1) {
                        for (CommodityBean commodityBean : sonList) {
                            count += commodityBean.getNum();
                            totalPrice += commodityBean.getSubtotal();
                        }
                        linSingle.setVisibility(View.GONE);
                        linMore.setVisibility(View.VISIBLE);
                        rvImgs.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        rvImgs.setNestedScrollingEnabled(false);
                        // A new image adapter is created for each bind; tapping any image opens
                        // the same detail screen as tapping the row, with type 0.
                        OrderImgsAdapter imgsAdapter = new OrderImgsAdapter(getActivity(), sonList);
                        rvImgs.setAdapter(imgsAdapter);
                        rvImgs.setFocusable(false);
                        imgsAdapter.setOnCallback(new OnCallback<Integer>() {
                            @Override
                            public void callback(Integer integer) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", orderData.getId());
                                bundle.putInt("type", 0);
                                mystartActivity(VipOrderDetailActivity.class, bundle);
                            }
                        });
                    } else {
                        linSingle.setVisibility(View.VISIBLE);
                        linMore.setVisibility(View.GONE);
                        count = 1;
                        totalPrice = sonList.get(0).getSubtotal();
                        tvCommodityName.setText(sonList.get(0).getGoodsName());
                        // The image path from the server is relative and is prefixed with
                        // SERVERIP; ic_stub is the placeholder.
                        ImageLoadUtils.showImageView(getActivity(), R.drawable.ic_stub, Constants.SERVERIP + sonList.get(0).getGoodsImg(), imgCover);
                    }
                } else {
                    linSingle.setVisibility(View.VISIBLE);
                    linMore.setVisibility(View.GONE);
                }
                //==设置隐藏和显示
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderComplete.setVisibility(View.GONE);
                tvExport.setVisibility(View.GONE);
                tvLook.setVisibility(View.GONE);
                // All four buttons were hidden just above because rows are reused. State 0 then
                // shows cancel, export and view, state 1 shows receipt confirmation, and state 2
                // shows the return button only when isRefund is 1. Any other state shows no
                // button.
                switch (orderData.getFlowState()) {
                    case 0:
                        tvOrderCancel.setVisibility(View.VISIBLE);
                        tvExport.setVisibility(View.VISIBLE);
                        tvLook.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        // a recycled row may still carry the return label of a state-2 order
                        tvOrderComplete.setText("确认收货");
                        tvOrderComplete.setVisibility(View.VISIBLE);

                        break;
                    case 2:
                        // The label is set in both branches because the click handler on
                        // tvOrderComplete picks its action by comparing this text.
                        if (orderData.getIsRefund() == 1) {
                            tvOrderComplete.setText("申请退货");
                            tvOrderComplete.setVisibility(View.VISIBLE);
                        } else {
                            tvOrderComplete.setText("申请退货");
                            tvOrderComplete.setVisibility(View.GONE);
                        }


                        break;
                }

                tvOrderNum.setText(String.format("共%s件商品", count));
                // Uses the default locale, so 14.5 becomes "14.50" with the locale's decimal mark.
                tvOrderPrice.setText(String.format("%.2f", totalPrice));
                // Falls back to the account when the nickname is null or empty; the area name is
                // joined into the format string itself.
                if (TextUtils.isEmpty(orderData.getNickname())) {
                    tvArea.setText(String.format(orderData.getAreaName() + "（%s）", orderData.getAccount()));
                } else {
                    tvArea.setText(String.format(orderData.getAreaName() + "（%s）", orderData.getNickname()));
                }

                tvOrderStatus.setText(OrderUtils.orderStatus(orderData.getFlowState()));

                //==查看
                tvLook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the file list without passing any order data.
                        mystartActivity(FileListActivity.class);
                    }
                });
                //==导出
                tvExport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NotVipDialog.show(getActivity(), "确认要导出订单吗？", new OnCallback<String>() {
                            @Override
                            public void callback(String t) {
                                // Export runs only when the dialog callback returns a non-empty
                                // string; a null area name becomes "", which export passes to the
                                // downloader as the file name.
                                if (!TextUtils.isEmpty(t)) {
                                    if (orderData.getAreaName() != null) {
                                        export(orderData.getAreaName(), orderData.getId());
                                    } else {
                                        export("", orderData.getId());
                                    }

                                }
                            }
                        });


                    }
                });
                //==取消
                tvOrderCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NotVipDialog.show(getActivity(), "确认要取消订单吗?", new OnCallback<String>() {
                            @Override
                            public void callback(String t) {
                                if (!TextUtils.isEmpty(t)) {
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("id", orderData.getId());
                                    // The outcome arrives in the response listener under
                                    // POST_ORDER_CANCEL; on success the list reloads from page
                                    // one.
                                    vipModel.sendPost(VipModel.POST_ORDER_CANCEL, Constants.SERVERIP + "auth/vipOrders/cancelOrder.app", hashMap, null);
                                }
                            }
                        });
                    }
                });
                //==确认收货或退货
                tvOrderComplete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label set in the state switch drives this branch. "申请退货" (state 2)
                        // sends a return request after confirmation, and any other label (state 1)
                        // opens VipConfirmGoodsActivity with the order id.
                        if (tvOrderComplete.getText().toString().equals("申请退货")) {
                            NotVipDialog.show(getActivity(), "确认要申请退货吗?", new OnCallback<String>() {
                                @Override
                                public void callback(String t) {
                                    if (!TextUtils.isEmpty(t)) {
                                        HashMap<String, String> hashMap = new HashMap<>();
                                        hashMap.put("id", orderData.getId());
                                        // Handled under VIP_ORDER_TH, which shows a toast and then
                                        // reloads from page one.
                                        vipModel.sendPost(VipModel.VIP_ORDER_TH, Constants.SERVERIP + "auth/vipOrders/refundProduct.app", hashMap, null);
                                    }
                                }
                            });

                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", orderData.getId());
                            mystartActivity(VipConfirmGoodsActivity.class, bundle);
                        }
                    }
                });

                // A tap anywhere on the row content opens the order detail with type 0.
                holder.setOnClickListener(R.id.linContent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", orderData.getId());
                        bundle.putInt("type", 0);
                        mystartActivity(VipOrderDetailActivity.class, bundle);
                    }
                });
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always replaces the list with page one, so the listener must know it
                // is not a load-more.
                isLoader = false;
                pageIndex = 1;
                load();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageIndex is advanced before the request, e.g. after page 1 the next call asks
                // for page 2.
                isLoader = true;
                pageIndex += 1;
                load();
            }
        });
        load();
    }

    /**
     * Builds the query from pageIndex, pageSize and the tab's flowState, e.g. index 2 on a second
     * load-more sends pageIndex 3, pageSize 20, flowState 1.
     */
    private void load() {
        LogUtil.e("TAG", "===请求订单列表==" + index);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pageIndex", pageIndex + "");
        hashMap.put("pageSize", pageSize + "");
        switch (index) {
            case 1:
                hashMap.put("flowState", "0");
                break;
            case 2:
                hashMap.put("flowState", "1");
                break;
            case 3:
                hashMap.put("flowState", "2");
                break;
            case 4:
                hashMap.put("flowState", "4");
                break;
        }

        // The reply is delivered to the listener set in addListener and told apart by the
        // POST_ORDER_LIST code.
        vipModel.sendGet(VipModel.POST_ORDER_LIST, Constants.SERVERIP + "auth/vipOrders/queryVipOrders.app", hashMap, null);
    }

    @Override
    protected void addListener() {
        // One listener serves every request code of vipModel. Whatever the code, it first closes
        // the spinner that isLoader points to, then branches on the code.
        vipModel.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object obj, int code) {
                if (isLoader) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
                if (VipModel.POST_ORDER_LIST == code) {
                    HttpResult httpResult = (HttpResult) obj;
                    if ("1".equals(httpResult.getState())) {
                        // A page-one response replaces the list and a load-more response appends
                        // to it.
                        if (!isLoader) {
                            dataList.clear();
                        }
                        if (httpResult.getData() != null) {
                            if (((BaseEntity) httpResult.getData()).getList() != null && ((BaseEntity) httpResult.getData()).getList().size() > 0) {
                                for (OrderBean orderEntity : (List<OrderBean>) ((BaseEntity) httpResult.getData()).getList()) {
                                    dataList.add(orderEntity);
                                }
                            }
                            // With a total of 45 and pageSize 20, the list holds 20, 40 and then
                            // 45 rows, so load-more is switched off only after the third page.
                            // When data is null the load-more setting is left as it was.
                            if (((BaseEntity) httpResult.getData()).getTotal() == dataList.size()) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        }
                        if (dataList.size() <= 0) {
                            layoutNodata.setVisibility(View.VISIBLE);
                        } else {
                            layoutNodata.setVisibility(View.GONE);
                        }
                        // The parent is cast to VipOrderListFragment, so this fragment must be
                        // hosted by one, or by none, for the cast to hold; the parent is asked to
                        // requestData after each successful list load.
                        VipOrderListFragment myOrderFragment = (VipOrderListFragment) getParentFragment();
                        if (myOrderFragment != null) {
                            myOrderFragment.requestData();
                        }

                        // The adapter refresh is queued through the handler rather than called
                        // directly.
                        handler.sendEmptyMessage(0);
                    } else {
                        // Any state other than "1" shows the server's message instead of touching
                        // the list.
                        ToastUtils.showToast(httpResult.getMsg(), 100);
                    }
                } else if (VipModel.POST_ORDER_CANCEL == code) {
                    HttpResult httpResult = (HttpResult) obj;
                    // Codes 6, 7 and 18 behave alike on success: reload from page 1 and refresh the
                    // parent fragment.
                    if (httpResult != null && httpResult.getState().equals("1")) {

                        isLoader = false;
                        pageIndex = 1;
                        load();
                        VipOrderListFragment myOrderFragment = (VipOrderListFragment) getParentFragment();
                        if (myOrderFragment != null) {
                            myOrderFragment.requestData();
                        }
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 0);
                    }
                } else if (VipModel.POST_ORDER_COMPLETE == code) {

                    HttpResult httpResult = (HttpResult) obj;
                    if (httpResult != null && httpResult.getState().equals("1")) {
                        isLoader = false;
                        pageIndex = 1;
                        load();
                        VipOrderListFragment myOrderFragment = (VipOrderListFragment) getParentFragment();
                        if (myOrderFragment != null) {
                            myOrderFragment.requestData();
                        }
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 0);
                    }

                } else if (VipModel.VIP_ORDER_TH == code) {
                    HttpResult httpResult = (HttpResult) obj;
                    if (httpResult != null && httpResult.getState().equals("1")) {
                        // Unlike the cancel and receipt branches, this one also confirms the
                        // submission with a toast before reloading.
                        ToastUtils.showToast("已提交申请", 0);
                        //刷新
                        isLoader = false;
                        pageIndex = 1;
                        load();
                        VipOrderListFragment myOrderFragment = (VipOrderListFragment) getParentFragment();
                        if (myOrderFragment != null) {
                            myOrderFragment.requestData();
                        }
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 0);
                    }
                } else if (VipModel.POST_ORDER_DEL == code) {
                    HttpResult httpResult = (HttpResult) obj;
                    if (httpResult != null && httpResult.getState().equals("1")) {
                        // A successful delete removes the row at selectIndex locally and refreshes
                        // the adapter at once, without a reload.
                        dataList.remove(selectIndex);
                        dataAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 0);
                    }
                }
            }

            @Override
            public void onError(Exception e, int code) {
                if (isLoader) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                if (isLoader) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is limited to the started state, so events posted while the fragment is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent != null) {
            // Types 1 and 2 reset pageIndex in every tab, but tabs 2 and 3 do not reload here;
            // they reload when they next become visible. The parent is asked to requestData in all
            // tabs.
            if (messageEvent.getType() == 1 || messageEvent.getType() == 2) {
                pageIndex = 1;
                if (index != 2 && index != 3) {
                    isLoader = false;
                    load();
                }
                VipOrderListFragment myOrderFragment = (VipOrderListFragment) getParentFragment();
                if (myOrderFragment != null) {
                    myOrderFragment.requestData();
                }
            }
        }
    }


    /**
     * startLoading runs on the calling thread before the download is handed to a background
     * thread. The success and failure callbacks switch to the UI thread to show a toast and
     * stopLoading, and skip that when the fragment is no longer attached to an activity.
     */
    private void export(final String area, final String oId) {
        startLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                //下载的url
                String url = Constants.SERVERIP + "export/exportVipOrders?token=" + (String) SharedPreferencesUtils.getParam("u_token", "") + "&id=" + oId;
                //日志中不输出token
                LogUtil.e("TAG", "下载路径==" + url.substring(0, url.indexOf("?token=")) + "?id=" + oId);
                //下载地址保存路径
                String file_savePath = SDCardUtil.getExcelDoc();
                // The file is saved in the Excel folder from SDCardUtil under the area name passed
                // in.
                DownLoadUtil.get().download(url, area, file_savePath, new DownLoadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        LogUtil.e("TAG", "下载成功=" + file.getAbsolutePath());
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast("下载成功", 0);
                                    stopLoading();
                                }
                            });
                        }
                    }

                    @Override
                    public void onDownloading(int progress) {
                        //下载进度
                        LogUtil.e("TAG", "下载进度==" + progress);
                    }

                    @Override
                    public void onDownloadFailed() {
                        LogUtil.e("TAG", "下载失败=");
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast("下载失败", 0);
                                    stopLoading();
                                }
                            });
                        }

                    }
                });
            }
        }).start();
    }

}
