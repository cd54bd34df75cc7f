/*
 * Shows one tab of a paged order list for a VIP manager and lets the user export, ship or confirm
 * receipt of each order. Becoming visible builds the adapter and pull listeners in init() and asks
 * for a page. load() builds the query from pageIndex, pageSize, the tab index and a stored vipId.
 * The single listener set in addListener() then handles every reply by its tag. The shared fields
 * pageIndex and isLoader carry the state of the pending request between the pull listeners, load()
 * and that callback; shipping, completion and EventBus events trigger reloads and ask the parent
 * fragment to request its data again.
 */
package com.quadevan.hotel.fragment.vipmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import butterknife.BindView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link BaseFrament} subclass.
 * Use the {@link VipOrderManDataFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VipOrderManDataFragment extends BaseFrament {
    /**
     * Bundle key under which newInstance stores the tab index and initView reads it back.
     */
    private static final String ARG_PARAM1 = "index";
    @BindView(R.id.v_list)
    RecyclerView rvList;
    @BindView(R.id.layout_nodata)
    LinearLayout layoutNodata;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Tab index taken from the arguments; load() maps 1 to 4 onto a flowState filter, while 0 or
     * any other value sends no filter at all.
     */
    private int index = 0;
    /**
     * Backing list shared with the adapter: replies in replace mode clear it, load-more replies
     * append to it, and every adapter built by init() wraps this same list object.
     */
    private List<OrderBean> dataList = new ArrayList<>();

    /**
     * pageIndex is 1-based: refresh sets it to 1, load-more adds 1 and a failed load-more takes 1
     * back. pageSize is sent unchanged with every list query.
     */
    private int pageIndex = 1, pageSize = 20;
    /**
     * isLoader tells the shared response callback whether the pending request was a load-more
     * (append, finishLoadMore) or a refresh (replace the list, finishRefresh). It has to be set
     * before load() is called; the page's answer or failure clears it.
     */
    private boolean isLoader = false;
    private int selectIndex = 0;
    private BaseRecyclerViewAdapter<OrderBean> orderDataAdapter;
    private VipModel vipModel;
    /**
     * Message 0 makes the adapter redraw. The no-argument Handler posts to the looper of the
     * thread that constructs the fragment, and the list callback sends to it after dataList has
     * changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (orderDataAdapter != null) {
                    orderDataAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    public VipOrderManDataFragment() {
        // Required empty public constructor
    }

    /**
     * For example, newInstance(2) yields a tab whose query filters on flowState "1".
     */
    public static VipOrderManDataFragment newInstance(int index) {
        VipOrderManDataFragment fragment = new VipOrderManDataFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            pageIndex = 1;
            init();
        }
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.fragment_vip_order_man_data;
    }

    @Override
    protected void initView() {
        // A missing arguments Bundle leaves index at 0, the unfiltered tab. vipModel is created
        // here, and addListener and load() both rely on it already existing.
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_PARAM1);
        }
        layoutNodata.setVisibility(View.GONE);
        vipModel = new VipModel(getActivity());
        refreshLayout.setEnableLoadMore(true);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void initData() {
    }

    private void init() {
        // A new adapter is bound to the shared dataList on each call; each row is filled in
        // setItemData below from the OrderBean at its position.
        orderDataAdapter = new BaseRecyclerViewAdapter<OrderBean>(getActivity(), R.layout.view_vip_order_man_data_list, dataList);
        rvList.setAdapter(orderDataAdapter);
        orderDataAdapter.setItemDataListener(new BaseRecyclerViewAdapter.ItemDataListener() {
            @Override
            public void setItemData(BaseViewHolder holder, Object o) {
                final OrderBean orderData = (OrderBean) o;
                LinearLayout linSingle = (LinearLayout) holder.getView(R.id.linSingle);
                LinearLayout linMore = (LinearLayout) holder.getView(R.id.linMore);
                RecyclerView rvImgs = (RecyclerView) holder.getView(R.id.rvImgs);
                TextView tvCommodityName = (TextView) holder.getView(R.id.tvCommodityName);
                TextView tvArea = (TextView) holder.getView(R.id.tvArea);
                TextView tvOrderStatus = (TextView) holder.getView(R.id.tvOrderStatus);
                TextView tvOrderNum = (TextView) holder.getView(R.id.tvOrderNum);
                TextView tvOrderPrice = (TextView) holder.getView(R.id.tvOrderPrice);
                TextView tvOrderSend = (TextView) holder.getView(R.id.tvOrderSend);
                TextView tvOrderComplete = (TextView) holder.getView(R.id.tvOrderComplete);
                TextView tvExport = (TextView) holder.getView(R.id.tvExport);
                TextView tvLook = (TextView) holder.getView(R.id.tvLook);
                ImageView imgCover = (ImageView) holder.getView(R.id.imgCover);
                // size and price start at 0, so an order with a null or empty item list shows 0
                // items and 0.00.
                int size = 0;
                double price = 0;
                if (orderData.getSonList() != null && orderData.getSonList().size() >= 1) {
                    // With several items, quantities and subtotals are summed. For example, items
                    // with num 2 and 3 and subtotals 10.5 and 4 give size 5 and price 14.5.
                    if (orderData.getSonList().size() > 1) {
                        linSingle.setVisibility(View.GONE);
                        linMore.setVisibility(View.VISIBLE);
                        for (CommodityBean bean : orderData.getSonList()) {
                            size += bean.getNum();
                            price += bean.getSubtotal();
                        }
                        rvImgs.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        rvImgs.setNestedScrollingEnabled(false);
                        OrderImgsAdapter imgsAdapter = new OrderImgsAdapter(getActivity(), orderData.getSonList());
                        rvImgs.setAdapter(imgsAdapter);
                        rvImgs.setFocusable(false);
                        // Tapping any thumbnail opens the order detail with type 0, while tapping
                        // the row itself, further down, passes type 1.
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
                        // With a single item, the count is fixed at 1 whatever its num, and the
                        // price is that item's subtotal. The image URL is the server address plus
                        // goodsImg, with ic_stub as the placeholder.
                        price = orderData.getSonList().get(0).getSubtotal();
                        size = 1;
                        tvCommodityName.setText(orderData.getSonList().get(0).getGoodsName());
                        ImageLoadUtils.showImageView(getActivity(), R.drawable.ic_stub, Constants.SERVERIP + orderData.getSonList().get(0).getGoodsImg(), imgCover);
                    }
                } else {
                    linSingle.setVisibility(View.VISIBLE);
                    linMore.setVisibility(View.GONE);
                }
                // All four action buttons are hidden first because recycled rows keep their old
                // visibility. The flow state then turns on only the buttons it allows, and any
                // state other than 0 or 1 shows none.
                tvOrderSend.setVisibility(View.GONE);
                tvOrderComplete.setVisibility(View.GONE);
                tvExport.setVisibility(View.GONE);
                tvLook.setVisibility(View.GONE);
                switch (orderData.getFlowState()) {
                    case 0:
                        //下单
                        tvExport.setVisibility(View.VISIBLE);
                        tvLook.setVisibility(View.VISIBLE);
                        tvOrderSend.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        //发货
                        tvOrderComplete.setVisibility(View.VISIBLE);
                        break;
                }
                // Continuing the example above, size 5 and price 14.5 are shown as "共5件商品" and
                // "14.50".
                tvOrderNum.setText(String.format("共%s件商品", size));
                tvOrderPrice.setText(String.format("%.2f", price));
                // The area line shows the area name followed by the nickname in full-width
                // parentheses, or by the account when the nickname is null or empty.
                if (TextUtils.isEmpty(orderData.getNickname())) {
                    tvArea.setText(String.format(orderData.getAreaName() + "（%s）", orderData.getAccount()));
                } else {
                    tvArea.setText(String.format(orderData.getAreaName() + "（%s）", orderData.getNickname()));
                }
                // The status label text comes from OrderUtils, keyed by the same flow state value.
                tvOrderStatus.setText(OrderUtils.orderStatus(orderData.getFlowState()));

                //查看
                tvLook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mystartActivity(FileListActivity.class);
                    }
                });
                //导出
                tvExport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog calls back with a string, and only a non-empty one counts as
                        // confirmation. A null area name is passed to export as an empty string.
                        NotVipDialog.show(getActivity(), "确认要导出订单吗？", new OnCallback<String>() {
                            @Override
                            public void callback(String s) {
                                if (!TextUtils.isEmpty(s)) {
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
                //发货
                tvOrderSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NotVipDialog.show(getActivity(), "确认要发货吗?", new OnCallback<String>() {
                            @Override
                            public void callback(String s) {
                                if (!TextUtils.isEmpty(s)) {
                                    // The ship request posts only the order id. Its reply returns
                                    // to the addListener callback under POST_ORDER_SEND, which
                                    // reloads page 1 and refreshes the parent.
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("id", orderData.getId());
                                    vipModel.sendPost(VipModel.POST_ORDER_SEND, Constants.SERVERIP + "auth/vipOrders/sendProduct.app", params, null);
                                }
                            }
                        });
                    }
                });
                //确认收货
                tvOrderComplete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming receipt happens in a separate screen; this row only hands
                        // over the order id.
                        Bundle bundle = new Bundle();
                        bundle.putString("id", orderData.getId());
                        mystartActivity(VipConfirmGoodsActivity.class, bundle);
                    }
                });
                holder.setOnClickListener(R.id.linContent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", orderData.getId());
                        bundle.putInt("type", 1);
                        mystartActivity(VipOrderDetailActivity.class, bundle);
                    }
                });
            }
        });

        // A pull-down reloads from page 1 in replace mode, and a pull-up asks for the next page in
        // append mode. isLoader is set before load() because the reply callback reads it to choose
        // the finish call and whether to clear the list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLoader = false;
                pageIndex = 1;
                load();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoader = true;
                pageIndex++;
                load();
            }
        });
        // Requests the current pageIndex straight away; when reached from onFragmentVisibleChange
        // this is page 1.
        load();
    }

    private void load() {
        // vipId is read from SharedPreferences on every call and added to the query only when
        // non-empty.
        String vipId = (String) SharedPreferencesUtils.getParam("vipManId", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        // For example, index 4 sends flowState "4", and index 0 adds no flowState entry.
        switch (index) {
            case 1:
                params.put("flowState", "0");
                break;
            case 2:
                params.put("flowState", "1");
                break;
            case 3:
                params.put("flowState", "2");
                break;
            case 4:
                params.put("flowState", "4");
                break;
        }
        if (!TextUtils.isEmpty(vipId)) {
            params.put("vipId", vipId);
        }
        // The GET returns asynchronously; its result reaches the addListener callback with tag
        // POST_ORDER_LIST.
        vipModel.sendGet(VipModel.POST_ORDER_LIST, Constants.SERVERIP + "auth/vipOrders/queryVipOrders.app", params, null);
    }

    @Override
    protected void addListener() {
        // One listener serves every request vipModel sends, and the tag tells the replies apart.
        // The pull indicator is finished first for every tag, with isLoader choosing between
        // finishLoadMore and finishRefresh.
        vipModel.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                if (isLoader) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
                if (VipModel.POST_ORDER_LIST == tag) {
                    HttpResult result = (HttpResult) o;
                    // State "1" means success. Any other state only toasts the server message and
                    // leaves dataList untouched.
                    if ("1".equals(result.getState())) {
                        if (!isLoader) {
                            dataList.clear();
                        }
                        // A null data or list adds nothing. In replace mode the list has already
                        // been cleared, so such a reply ends in the empty view.
                        if (result.getData() != null && ((BaseEntity) result.getData()).getList() != null) {
                            for (OrderBean data : (List<OrderBean>) ((BaseEntity) result.getData()).getList()) {
                                dataList.add(data);
                            }
                        }
                        isLoader = false;
                        // Load-more is switched off once the local count equals the server total,
                        // and on again while it is short of it. For example, a total of 45 is
                        // reached after pages of 20, 20 and 5.
                        if (((BaseEntity) result.getData()).getTotal() == dataList.size()) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                        // The empty view follows the list size after every successful list reply,
                        // for both refresh and load-more.
                        if (dataList.size() <= 0) {
                            layoutNodata.setVisibility(View.VISIBLE);
                        } else {
                            layoutNodata.setVisibility(View.GONE);
                        }
                        // The adapter redraw is posted through handler rather than called here
                        // directly.
                        handler.sendEmptyMessage(0);
                        // After a successful list load, the parent fragment (tagged "orderman") is
                        // asked to request its data again, if it is present.
                        VipOrderManFragment froder = (VipOrderManFragment) getParentFragment();
                        if (froder != null) {
                            froder.requestData();
                        }
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                } else if (VipModel.POST_ORDER_SEND == tag) {
                    HttpResult result = (HttpResult) o;
                    // A successful shipment resets to page 1 and reloads, because the order's flow
                    // state and therefore its tab may have changed. The parent is also asked to
                    // refresh.
                    if (result != null && result.getState().equals("1")) {
                        pageIndex = 1;
                        load();
                        VipOrderManFragment froder = (VipOrderManFragment) getParentFragment();
                        if (froder != null) {
                            froder.requestData();
                        }
                    } else {
                        ToastUtils.showToast(result.getMsg(), 0);
                    }
                } else if (VipModel.POST_ORDER_COMPLETE == tag) {
                    HttpResult result = (HttpResult) o;
                    if (result != null && result.getState().equals("1")) {
                        // A completion reply reloads with the current pageIndex rather than
                        // resetting it to 1.
                        load();
                        VipOrderManFragment froder = (VipOrderManFragment) getParentFragment();
                        if (froder != null) {
                            froder.requestData();
                        }
                    } else {
                        ToastUtils.showToast(result.getMsg(), 0);
                    }
                } else if (VipModel.POST_ORDER_DEL == tag) {
                    HttpResult result = (HttpResult) o;
                    if (result != null && result.getState().equals("1")) {
                        // Removes the entry at selectIndex and redraws the adapter directly,
                        // without going through handler.
                        dataList.remove(selectIndex);
                        orderDataAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(result.getMsg(), 0);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // onError and onNet are handled the same way: the pull indicator is finished and
                // R.string.nonet is toasted. For example, if load-more for page 3 fails, pageIndex
                // drops back to 2 and the next pull-up asks for page 3 again.
                if (isLoader) {
                    refreshLayout.finishLoadMore();
                    // The page that failed is asked for again by the next load-more.
                    isLoader = false;
                    pageIndex--;
                } else {
                    refreshLayout.finishRefresh();
                }
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                if (isLoader) {
                    refreshLayout.finishLoadMore();
                    // The page that failed is asked for again by the next load-more.
                    isLoader = false;
                    pageIndex--;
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
        // Registers only if not already registered, because onStart runs on every restart while
        // the registration lasts until onDetach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Nothing is unregistered here, so events keep arriving while the fragment is stopped;
        // onMessageEvent ignores them when there is no view.
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Type 3 reloads page 1 on every tab except 2 and 3, but always
     * refreshes the parent fragment. Type 2 forces a replacing reload. A page whose view the pager
     * has destroyed skips the event; it loads again when it is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null && getView() != null) {
            switch (event.getType()) {
                case 3:
                    // isLoader is cleared once each page's answer is in, so this reply replaces
                    // the list.
                    pageIndex = 1;
                    // On type 3, tabs 2 and 3 (filters flowState "1" and "2") keep their list, but
                    // pageIndex is still reset to 1 for them.
                    if (index != 2 && index != 3) {
                        load();
                    }
                    VipOrderManFragment froder = (VipOrderManFragment) getParentFragment();
                    if (froder != null) {
                        froder.requestData();
                    }
                    break;
                case 2:
                    // isLoader is cleared explicitly so that this reply replaces the list instead
                    // of appending to it.
                    isLoader=false;
                    pageIndex = 1;
                    load();
                    break;
            }
        }
    }

    private void export(final String area, final String oId) {
        // The loading indicator is shown before the thread starts, and only the download callbacks
        // below stop it.
        startLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download runs off the main thread. The stored "u_token" and the order id
                // travel as query parameters of the export URL.
                String token = (String) SharedPreferencesUtils.getParam("u_token", "");
                String url = Constants.SERVERIP + "export/exportVipOrders?token=" + token + "&id=" + oId;
                // the token is masked before logging
                LogUtil.e("TAG", "下载路径==" + url.replace("token=" + token, "token=***"));
                // The file goes into SDCardUtil.getExcelDoc(), with the area name passed as the
                // second argument. Progress is only logged.
                DownLoadUtil.get().download(url, area, SDCardUtil.getExcelDoc(), new DownLoadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        LogUtil.e("TAG", "下载成功=" + file.getAbsolutePath());
                        // These callbacks do not run on the UI thread, so the toast and
                        // stopLoading are posted with runOnUiThread, and both are skipped once the
                        // fragment has no activity.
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
