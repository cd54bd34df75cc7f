/*
 * Shows a paged, filterable list of VIP orders with the total goods count and total money for the
 * current query, and exports the same query as a file. Every filter change (area, staff member,
 * status, date range, product-name search, or an EventBus event of type 7) sets pageIndex to 1,
 * clears isLoader and calls load(). Every request goes through the one VipModel, and all replies
 * arrive at a single listener that branches on the request tag. The order-list reply either
 * replaces or extends dataList and then refreshes the adapter through the handler. A successful
 * row action (ship, cancel, confirm receipt, return) reloads the first page.
 */
package com.quadevan.hotel.activity.personal.vip;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.adapter.BaseRecyclerViewAdapter;
import com.common.myapplibrary.adapter.BaseViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.httpclient.DownLoadUtil;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.permissions.PermissionListener;
import com.common.myapplibrary.permissions.PermissionsUtil;
import com.common.myapplibrary.picker.PickerUtils;
import com.common.myapplibrary.picker.entity.TimeBean;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.ScreenUtil;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.personal.vipmanager.VipUserListActivity;
import com.quadevan.hotel.adapter.OrderImgsAdapter;
import com.quadevan.hotel.bean.CommodityBean;
import com.quadevan.hotel.bean.MessageEvent;
import com.quadevan.hotel.bean.OrderBean;
import com.quadevan.hotel.custom.NotVipDialog;
import com.quadevan.hotel.custom.PopupCategory;
import com.quadevan.hotel.custom.PopupOrderStatus;
import com.quadevan.hotel.custom.PopupOther;
import com.quadevan.hotel.entity.BaseEntity;
import com.quadevan.hotel.entity.VipUserBean;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.listener.OnCallback;
import com.quadevan.hotel.model.VipModel;
import com.quadevan.hotel.util.DateUtils;
import com.quadevan.hotel.util.OrderUtils;
import com.quadevan.hotel.util.SDCardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述    ： 对账明细
 */
public class ReconciliationActivity extends BaseActivity {

    /**
     * Header and filter-bar views. tvReconciliation shows the chosen area name, which is also used
     * as the export file name, and the text of tvPerson is what load() sends as the nickname
     * filter.
     */
    ImageView imgRight;
    ImageView imgBottom;
    FrameLayout titleBar;
    TextView tvReconciliation;
    TextView tvNum;
    EditText btnSearch;
    TextView tvOrderTime;
    TextView tvPerson;
    TextView tvOrderStatus;
    TextView tvTotalPrice;
    TextView tvExport;
    RelativeLayout rlNoData;
    RecyclerView rvOrder;
    SmartRefreshLayout refresh;

    //是否上啦
    private boolean isLoader = false;

    /**
     * Position removed from dataList when a POST_ORDER_DEL reply reports state "1".
     */
    private int selectIndex = 0;

    /**
     * The one request channel for this screen; each call passes a tag constant, and the listener
     * set in addListener() uses that tag to tell replies apart.
     */
    private VipModel vipModel;
    /**
     * Built over the same dataList instance, so changing dataList and then calling
     * notifyDataSetChanged is enough to redraw the rows.
     */
    private BaseRecyclerViewAdapter<OrderBean> dataAdapter;
    private PopupOther popupOther;
    /**
     * Orders loaded so far across pages: cleared when a first-page reply arrives, appended to when
     * a load-more reply arrives.
     */
    private List<OrderBean> dataList = new ArrayList<>();
    //选择区域
    private PopupCategory popupCategory;
    //订单状态
    private PopupOrderStatus popupOrderStatus;
    /**
     * Text of the last chosen status entry, kept alongside flowState.
     */
    private String orderStatus = "全部";
    /**
     * The position of each entry is one more than the flowState code it maps to: "全部" gives -1,
     * and "已完成" at index 3 gives 2.
     */
    private List<String> statusList = Arrays.asList("全部", "待发货", "待收货", "已完成", "已取消", "已退货");
    //选中的时间
    private String startTime = "";
    /**
     * An empty startTime or endTime means the date filter is off, because load() sends minTime and
     * maxTime only when both are set.
     */
    private String endTime = "";
    /**
     * Last TimeBean passed back by the picker; its type decides whether onTimeSelect may fill in
     * endTime.
     */
    private TimeBean timeBean;
    //订单状态
    private int flowState = -1;
    //vip用户的手机号
    private String userPhone = "";
    /**
     * Copied from the chosen area's getIndex() each time a concrete area is picked.
     */
    private int index = 0;
    //vip区域id
    private String vipId;
    /**
     * Currently chosen concrete area; it stays unchanged when "全部" is picked.
     */
    private VipUserBean vipBean;
    /**
     * Kept parallel to vipAreaNameList, so both share positions. With areaType 1, position 0 holds
     * a made-up "全部" entry that has no id.
     */
    private List<VipUserBean> vipAreaList = new ArrayList<>();
    private List<String> vipAreaNameList = new ArrayList<>();
    /**
     * Starts each staff batch with "全部", followed by the nicknames in the same order as userList,
     * so entry i+1 here matches userList entry i.
     */
    private List<String> vipPersonList = new ArrayList<>();
    private List<VipUserBean> userList = new ArrayList<>();

    /**
     * One-based page counter. It is raised by load-more and reset to 1 by every refresh or filter
     * change.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * Comes from the intent extra "type" and defaults to 0. Value 1 allows an all-areas query and
     * shows the ship button on pending orders; any other value always sends a vipId.
     */
    private int areaType = 0;


    /**
     * Storage permissions requested in initData before any export writes a file.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_reconciliation;
    }

    @Override
    protected void initView() {
        // Builds the list, the area popup, the pull-to-refresh handlers and the search box, then
        // starts two requests: the area list and a first order page.
        setImmerseLayout(titleBar, false);
        vipModel = new VipModel(this);
        // A missing "type" extra gives 0, which is the single-area mode.
        areaType = getIntent().getIntExtra("type", 0);
        LogUtil.e("tag", "type====" + areaType);
        // Load-more starts enabled and is switched on or off after each list reply by comparing
        // the loaded count with the server total.
        refresh.setEnableLoadMore(true);
        // In all-areas mode the label starts as "全部". Otherwise it stays blank until the area
        // reply fills in the first area.
        if (areaType == 1) {
            tvReconciliation.setText("全部");
        } else {
            tvReconciliation.setText("");
        }
        rvOrder.setLayoutManager(new LinearLayoutManager(this));
        dataAdapter = new BaseRecyclerViewAdapter<>(this, R.layout.view_vip_order_data_list, dataList);
        rvOrder.setAdapter(dataAdapter);
        rvOrder.setFocusable(false);
        // Binds one order row. Holders are reused, so every visibility, text and listener is set
        // again on each bind.
        dataAdapter.setItemDataListener(new BaseRecyclerViewAdapter.ItemDataListener() {
            @Override
            public void setItemData(BaseViewHolder holder, Object o) {
                OrderBean orderBean = (OrderBean) o;
                LinearLayout linSingle = holder.getView(R.id.linSingle);
                LinearLayout linMore = holder.getView(R.id.linMore);
                RecyclerView rvImgs = holder.getView(R.id.rvImgs);
                TextView tvArea = holder.getView(R.id.tvArea);
                TextView tvOrderStatus = holder.getView(R.id.tvOrderStatus);
                TextView tvOrderNum = holder.getView(R.id.tvOrderNum);
                TextView tvCommodityName = holder.getView(R.id.tvCommodityName);
                TextView tvOrderPrice = holder.getView(R.id.tvOrderPrice);
                TextView tvOrderCancel = holder.getView(R.id.tvOrderCancel);
                TextView tvOrderSend = holder.getView(R.id.tvOrderSend);
                TextView tvOrderComplete = holder.getView(R.id.tvOrderComplete);
                ImageView imgCover = holder.getView(R.id.imgCover);
                TextView tvExport = holder.getView(R.id.tvExport);
                TextView tvLook = holder.getView(R.id.tvLook);

                // The row layout is shared and includes export and view buttons, which this screen
                // always hides.
                tvExport.setVisibility(View.GONE);
                tvLook.setVisibility(View.GONE);

                tvArea.setText(orderBean.getAreaName());
                tvOrderStatus.setText(OrderUtils.orderStatus(orderBean.getFlowState()));

                double totalMoney = 0;
                int totalNum = 0;

                // Three cases. With no sub-items, the single layout shows with totals of 0 and no
                // name or image set. With more than one, counts and subtotals are summed and
                // thumbnails are shown. With exactly one, its name, image and subtotal are shown.
                if (orderBean.getSonList() == null || orderBean.getSonList().size() < 1) {
                    linSingle.setVisibility(View.VISIBLE);
                    linMore.setVisibility(View.GONE);
                } else if (orderBean.getSonList().size() > 1) {
                    // Example: items with num 2 and subtotal 10.5, and num 1 and subtotal 4, give
                    // totalNum 3 and totalMoney 14.5, shown as "共3件商品" and "14.50".
                    for (CommodityBean goodsBean : orderBean.getSonList()) {
                        totalNum += goodsBean.getNum();
                        totalMoney += goodsBean.getSubtotal();
                    }
                    linSingle.setVisibility(View.GONE);
                    linMore.setVisibility(View.VISIBLE);
                    // A new layout manager and adapter are set on every bind because the nested
                    // RecyclerView may still hold a previous order's items.
                    rvImgs.setLayoutManager(new LinearLayoutManager(ReconciliationActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    rvImgs.setNestedScrollingEnabled(false);
                    OrderImgsAdapter orderImgsAdapter = new OrderImgsAdapter(ReconciliationActivity.this, orderBean.getSonList());
                    rvImgs.setAdapter(orderImgsAdapter);
                    rvImgs.setFocusable(false);
                    // Tapping any thumbnail opens the order detail. The position passed in is
                    // ignored, and only the order id and areaType are passed on.
                    orderImgsAdapter.setOnCallback(new OnCallback<Integer>() {
                        @Override
                        public void callback(Integer integer) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", orderBean.getId());
                            bundle.putInt("type", areaType);
                            mystartActivity(VipOrderDetailActivity.class, bundle);
                        }
                    });

                } else {
                    linSingle.setVisibility(View.VISIBLE);
                    linMore.setVisibility(View.GONE);
                    // The count is set to 1 here, whatever the single item's getNum() returns.
                    totalNum = 1;
                    totalMoney = orderBean.getSonList().get(0).getSubtotal();
                    tvCommodityName.setText(orderBean.getSonList().get(0).getGoodsName());
                    // The image path from the server is relative and gets Constants.SERVERIP as
                    // its prefix; ic_stub is the placeholder image.
                    ImageLoadUtils.showImageView(ReconciliationActivity.this, R.drawable.ic_stub, Constants.SERVERIP + orderBean.getSonList().get(0).getGoodsImg(), imgCover);
                }

                // All three action buttons are hidden first, so a reused holder never keeps a
                // button from the order it showed before.
                tvOrderSend.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderComplete.setVisibility(View.GONE);

                //订单状态
                switch (orderBean.getFlowState()) {
                    case 0:
                        if (areaType == 1)
                            tvOrderSend.setVisibility(View.VISIBLE);
                        else
                            tvOrderCancel.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        // The label set on tvOrderComplete chooses the request its click sends, so
                        // this text must match the "申请退货" check in the click handler.
                        tvOrderComplete.setText("确认收货");
                        tvOrderComplete.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        if (orderBean.getIsRefund() == 1) {
                            tvOrderComplete.setText("申请退货");
                            tvOrderComplete.setVisibility(View.VISIBLE);
                        } else {
                            tvOrderComplete.setText("申请退货");
                            tvOrderComplete.setVisibility(View.GONE);
                        }
                        break;
                }
                tvOrderNum.setText(String.format("共%s件商品", totalNum));
                // Formatting to two decimals rounds the summed doubles, so 14.499 shows as
                // "14.50".
                tvOrderPrice.setText(String.format("%.2f", totalMoney));
                tvOrderSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request is sent only when the dialog returns a non-empty string; an
                        // empty or null result sends nothing.
                        NotVipDialog.show(ReconciliationActivity.this, "确认要发货吗?", new OnCallback<String>() {
                            @Override
                            public void callback(String s) {
                                if (!TextUtils.isEmpty(s)) {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("id", orderBean.getId());
                                    // The reply comes back with tag POST_ORDER_SEND, and on state
                                    // "1" the listener reloads the first page.
                                    vipModel.sendPost(VipModel.POST_ORDER_SEND, Constants.SERVERIP + "auth/vipOrders/sendProduct.app", params, null);
                                }
                            }
                        });
                    }
                });
                tvOrderCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NotVipDialog.show(ReconciliationActivity.this, "确认要取消订单吗?", new OnCallback<String>() {
                            @Override
                            public void callback(String s) {
                                if (!TextUtils.isEmpty(s)) {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("id", orderBean.getId());
                                    vipModel.sendPost(VipModel.POST_ORDER_CANCEL, Constants.SERVERIP + "auth/vipOrders/cancelOrder.app", params, null);
                                }
                            }
                        });
                    }
                });
                tvOrderComplete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Chooses between the return request and the confirm-receipt request by
                        // reading the button's current label.
                        if (tvOrderComplete.getText().toString().equals("申请退货")) {
                            NotVipDialog.show(ReconciliationActivity.this, "确认要申请退货吗?", new OnCallback<String>() {
                                @Override
                                public void callback(String s) {
                                    if (!TextUtils.isEmpty(s)) {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("id", orderBean.getId());
                                        vipModel.sendPost(VipModel.VIP_ORDER_TH, Constants.SERVERIP + "auth/vipOrders/refundProduct.app", params, null);
                                    }
                                }
                            });
                        } else {
                            NotVipDialog.show(ReconciliationActivity.this, "确认收货吗?", new OnCallback<String>() {
                                @Override
                                public void callback(String s) {
                                    if (!TextUtils.isEmpty(s)) {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("id", orderBean.getId());
                                        vipModel.sendPost(VipModel.POST_ORDER_COMPLETE, Constants.SERVERIP + "auth/vipOrders/sureReceive.app", params, null);
                                    }
                                }
                            });
                        }
                    }
                });
                // Tapping the row body opens the same detail screen as a thumbnail tap, passing
                // the order id and areaType.
                holder.setOnClickListener(R.id.linContent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", areaType);
                        bundle.putString("id", orderBean.getId());
                        mystartActivity(VipOrderDetailActivity.class, bundle);
                    }
                });
            }
        });

        // Width and height are both given the first value of getScreenDisplay. Picking "全部" clears
        // vipId so that, in all-areas mode, load() leaves out the area filter.
        popupCategory = new PopupCategory(this, ScreenUtil.getScreenDisplay(this)[0], ScreenUtil.getScreenDisplay(this)[0], new OnCallback<VipUserBean>() {
            @Override
            public void callback(VipUserBean vipUserBean) {
                if (vipUserBean.getName().equals("全部")) {
                    tvReconciliation.setText(vipUserBean.getName());
                    vipId = "";
                    isLoader = false;
                    pageIndex = 1;
                    load();
                } else {
                    vipBean = vipUserBean;
                    index = vipUserBean.getIndex();
                    tvReconciliation.setText(vipUserBean.getName());
                    vipId = vipBean.getId();
                    isLoader = false;
                    pageIndex = 1;
                    load();
                }
            }
        });


        // Sets isLoader before loading, so the reply adds rows rather than replacing them and ends
        // the load-more indicator instead of the refresh indicator.
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoader = true;
                pageIndex++;
                load();
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isLoader = false;
                pageIndex = 1;
                load();
            }
        });
        // The reply to this request picks the default area, then calls loadUserList() and load()
        // again.
        vipModel.sendGet(VipModel.GET_VIP_AREA, Constants.SERVERIP + "auth/vipArea/findUserArea.app", null, null);

        btnSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) btnSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard before the search runs. The trimmed text is kept in
                    // searchName, which load() sends as goodsName.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    searchName = btnSearch.getText().toString().trim();
                    isLoader = false;
                    pageIndex = 1;
                    load();
                    return true;
                }
                return false;
            }
        });
        // Asks for the first page with the vipId held at this point; the area reply asks again
        // once an area is known.
        load();
    }

    @Override
    protected void initData() {
        // Both permission callbacks are empty, so the outcome changes nothing on this screen.
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
            }

            @Override
            public void permissionDenied(String[] permission) {

            }
        }, permissions);
        // Uses the same text-to-flowState mapping as showStatusView. An unknown string leaves
        // flowState unchanged but still updates the label and reloads.
        popupOrderStatus = new PopupOrderStatus(this, ScreenUtil.getScreenDisplay(this)[0], ScreenUtil.getScreenDisplay(this)[0], new OnCallback<String>() {
            @Override
            public void callback(String s) {
                switch (s) {
                    case "全部":
                        flowState = -1;
                        break;
                    case "待发货":
                        flowState = 0;
                        break;
                    case "待收货":
                        flowState = 1;
                        break;
                    case "已完成":
                        flowState = 2;
                        break;
                    case "已取消":
                        flowState = 3;
                        break;
                    case "已退货":
                        flowState = 4;
                        break;
                    default:
                        break;
                }
                orderStatus = s;
                tvOrderStatus.setText(s);
                isLoader = false;
                pageIndex = 1;
                load();
            }
        });
    }

    @Override

    protected void addListener() {
        popupOther = new PopupOther(this);
        // Menu choice 2 opens the list of downloaded files, and choice 1 exports the current
        // filters.
        popupOther.setOnCallback(new OnCallback<Integer>() {
            @Override
            public void callback(Integer integer) {
                if (integer == 2) {
                    mystartActivity(FileListActivity.class);
                } else if (integer == 1) {
                    startLoading();
                    String token = (String) SharedPreferencesUtils.getParam("u_token", "");

                    // A null vipId is replaced with an empty string, because Java string
                    // concatenation would otherwise put "null" into the URL.
                    if (vipId == null) {
                        vipId = "";
                    }
                    final String url;
                    // A negative flowState exports every state by sending an empty flowState;
                    // otherwise the code goes in as is, so state 2 gives "&flowState=2".
                    if (flowState < 0) {
                        url = Constants.SERVERIP + "export/exportVipOrders?token=" + token + "&vipId=" + vipId + "&minTime=" + startTime + "&maxTime=" + endTime + "&flowState=" + "" + "&account=" + (userPhone + "");
                    } else {
                        url = Constants.SERVERIP + "export/exportVipOrders?token=" + token + "&vipId=" + vipId + "&minTime=" + startTime + "&maxTime=" + endTime + "&flowState=" + flowState + "&account=" + (userPhone + "");
                    }
                    // The download runs on a new thread. The toast and stopLoading() go through
                    // runOnUiThread so they run on the main thread whichever thread the listener
                    // is called on.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The file is named after the area label text and saved under the
                            // directory returned by SDCardUtil.getExcelDoc().
                            DownLoadUtil.get().download(url, tvReconciliation.getText().toString(), SDCardUtil.getExcelDoc(), new DownLoadUtil.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess(File file) {
                                    LogUtil.e("TAG", "下载成功=" + file.getAbsolutePath());
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast("下载成功", 0);
                                            stopLoading();
                                        }
                                    });
                                }

                                @Override
                                public void onDownloading(int progress) {
                                    LogUtil.e("TAG", "下载进度==" + progress);
                                }

                                @Override
                                public void onDownloadFailed() {
                                    LogUtil.e("TAG", "下载失败=");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast("下载失败", 0);
                                            stopLoading();
                                        }
                                    });
                                }
                            });
                        }
                    }).start();
                }
            }
        });

        // The single reply handler for every VipModel request on this screen, branching on the tag
        // passed when the request was sent.
        vipModel.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                // Stops the indicator that matches isLoader for every tag, not only list replies,
                // so an action reply also ends any running spinner.
                if (isLoader) {
                    refresh.finishLoadMore();
                } else {
                    refresh.finishRefresh();
                }
                if (VipModel.POST_ORDER_LIST == tag) {
                    HttpResult<BaseEntity<OrderBean>> result = (HttpResult<BaseEntity<OrderBean>>) o;
                    if ("1".equals(result.getState())) {
                        // A first-page reply clears the old rows before adding the new ones, and a
                        // load-more reply keeps them.
                        if (!isLoader) {
                            dataList.clear();
                        }
                        if (result.getData() != null && result.getData().getList() != null) {
                            for (OrderBean listBean : result.getData().getList()) {
                                dataList.add(listBean);
                            }
                        }

                        // The remark holds the goods count and total money for the whole query,
                        // not just this page, and fills the header.
                        if (result.getRemark() != null) {
                            tvNum.setText(String.format("（数量：%s）", result.getRemark().getGoodsNum()));
                            tvTotalPrice.setText(String.format("%.2f", result.getRemark().getTotalMoney()));
                        }
                        if (result.getData() != null) {
                            // Example: with a total of 45 and pages of 20, load-more stays on
                            // after 20 and 40 rows and turns off once 45 are loaded.
                            refresh.setEnableLoadMore(dataList.size() < result.getData().getTotal());
                        }

                        if (dataList.size() <= 0) {
                            rlNoData.setVisibility(View.VISIBLE);
                        } else {
                            rlNoData.setVisibility(View.GONE);
                        }
                        // Message 0 makes the handler call notifyDataSetChanged, after the
                        // empty-state view has been updated.
                        handler.sendEmptyMessage(0);
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                } else if (VipModel.POST_ORDER_CANCEL == tag) {
                    HttpResult result = (HttpResult) o;
                    if (result != null) {
                        if (result.getState().equals("1")) {
                            // Each successful row action refreshes from page 1, because the
                            // order's state, and so the rows that match the filter, may have
                            // changed.
                            isLoader = false;
                            pageIndex = 1;
                            load();
                        } else {
                            ToastUtils.showToast(result.getMsg(), 0);
                        }
                    }
                } else if (VipModel.POST_ORDER_COMPLETE == tag) {
                    HttpResult result = (HttpResult) o;
                    if (result != null) {
                        if (result.getState().equals("1")) {
                            isLoader = false;
                            pageIndex = 1;
                            load();
                        } else {
                            ToastUtils.showToast(result.getMsg(), 0);

                        }
                    }
                } else if (VipModel.VIP_ORDER_TH == tag) {
                    HttpResult result = (HttpResult) o;
                    if (result != null) {
                        if (result.getState().equals("1")) {
                            isLoader = false;
                            pageIndex = 1;
                            load();
                        } else {
                            ToastUtils.showToast(result.getMsg(), 0);
                        }
                    }
                } else if (VipModel.POST_ORDER_SEND == tag) {
                    HttpResult result = (HttpResult) o;
                    if (result != null) {
                        if (result.getState().equals("1")) {
                            isLoader = false;
                            pageIndex = 1;
                            load();
                        } else {
                            ToastUtils.showToast(result.getMsg(), 0);

                        }
                    }
                } else if (VipModel.POST_ORDER_DEL == tag) {
                    HttpResult result = (HttpResult) o;
                    if (result != null) {
                        if (result.getState().equals("1")) {
                            // Removes the row at selectIndex and redraws the whole list, without
                            // reloading from the server.
                            dataList.remove(selectIndex);
                            dataAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(result.getMsg(), 0);
                        }
                    }
                } else if (VipModel.GET_VIP_AREA == tag) {
                    HttpResult<List<VipUserBean>> result = (HttpResult<List<VipUserBean>>) o;
                    if ("1".equals(result.getState())) {
                        // Both lists are cleared before being rebuilt. With an empty reply they
                        // stay empty, and neither loadUserList() nor load() runs.
                        vipAreaList.clear();
                        vipAreaNameList.clear();
                        if (result.getData() != null && result.getData().size() > 0) {
                            // All-areas mode adds a made-up "全部" entry with no id at position 0,
                            // which the pickers treat as clearing vipId.
                            if (areaType == 1) {
                                VipUserBean bean = new VipUserBean();
                                bean.setName("全部");
                                vipAreaList.add(bean);
                                vipAreaNameList.add("全部");
                            }
                            for (VipUserBean bean : result.getData()) {
                                vipAreaList.add(bean);
                                vipAreaNameList.add(bean.getName());
                            }
                            // Single-area mode selects the first area by default. In all-areas
                            // mode vipId keeps its value, and an empty one means all areas.
                            if (areaType != 1 && vipAreaList.size() > 0) {
                                vipBean = vipAreaList.get(0);
                                vipId = vipBean.getId();
                                tvReconciliation.setText(vipAreaList.get(0).getName());
                            }
                            //加载店员
                            loadUserList();
                            load();
                        }
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                } else if (VipModel.VIP_USER_LIST == tag) {
                    HttpResult<BaseEntity<VipUserBean>> result = (HttpResult<BaseEntity<VipUserBean>>) o;
                    if ("1".equals(result.getState())) {
                        if (result != null && result.getData() != null) {
                            BaseEntity<VipUserBean> baseEntity = result.getData();
                            if (baseEntity != null && baseEntity.getList() != null) {
                                // Each successful reply appends "全部" and the nicknames to the
                                // existing lists instead of replacing them.
                                vipPersonList.add("全部");
                                for (VipUserBean bean : baseEntity.getList()) {
                                    userList.add(bean);
                                    vipPersonList.add(bean.getNickname());
                                }
                            }
                        }
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Network failure: stops the matching indicator and shows the nonet message, and
                // leaves dataList and pageIndex unchanged.
                if (isLoader) {
                    refresh.finishLoadMore();
                } else {
                    refresh.finishRefresh();
                }
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                // Same handling as onError, for the no-network callback.
                if (isLoader) {
                    refresh.finishLoadMore();
                } else {
                    refresh.finishRefresh();
                }
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });

    }

    /**
     * Builds the order query from the shared filter fields and sends it with tag POST_ORDER_LIST;
     * the reply is handled in the listener set in addListener().
     */
    private void load() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        // All-areas mode leaves out vipId when it is empty. Other modes always put vipId in the
        // map, even when it is empty or null.
        if (areaType == 1) {
            if (!TextUtils.isEmpty(vipId)) {
                map.put("vipId", vipId);
            }
        } else {
            map.put("vipId", vipId);
        }

        if (!TextUtils.isEmpty(searchName)) {
            map.put("goodsName", searchName);
        }
        // The staff filter is read from the label text, not from userPhone. An empty label or "全部"
        // means no staff filter, and userPhone is only used in the export URL.
        String person = tvPerson.getText().toString();
        if (!TextUtils.isEmpty(person) && !person.equals("全部")) {
            map.put("nickname", person);
        }

        // A flowState of -1 ("全部") leaves the status filter out.
        if (flowState >= 0)
            map.put("flowState", flowState + "");

        // A date range is sent only when both ends are set, so a start date alone never filters.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            map.put("minTime", startTime);
            map.put("maxTime", endTime);
        }
        vipModel.sendGet(VipModel.POST_ORDER_LIST, Constants.SERVERIP + "auth/vipOrders/queryVipOrders.app", map, null);
    }

    /**
     * Asks for up to 100 staff members of the current area, using the shared pageIndex.
     * isShowOther is added only when areaType is 0.
     */
    private void loadUserList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", "100");
        if (!TextUtils.isEmpty(vipId)) {
            map.put("vipId", vipId);
        }
        if (areaType == 0) {
            map.put("isShowOther", "1");
        }

        LogUtil.e("tag", "====" + map.toString());
        vipModel.sendGet(VipModel.VIP_USER_LIST, Constants.SERVERIP + "auth/vipAreaJoin/queryUserByLog", map, null);
    }

    /**
     * Sends a "commonProblem" code-type query with an "api-version" header of 1, under tag 14.
     */
    private void getIsShowCustomer() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "commonProblem");

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("api-version", "1");
        vipModel.sendGet(14, Constants.SERVERIP + "app/codeApi/findCodeTypeList.app", map, hashMap);
    }

    public void myClick(View view) {
        switch (view.getId()) {
            // Click handler for the header and filter views, chosen by view id.
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgRight:
                // Shows the menu under imgRight only when it exists and is not already showing.
                if (popupOther != null && !popupOther.isShowing()) {
                    popupOther.showPopupWindow(imgRight);
                }
                break;
            case R.id.linTitle:
                if (!FastDoubleClick.isFastDoubleClick()) {
                    return;
                }
                // Request code 3 is handled in onActivityResult, which applies the returned area.
                startActivityForResult(new Intent(this, VipAreaSearchActivity.class), 3);
                break;
            case R.id.linOrderTime:
                if (!FastDoubleClick.isFastDoubleClick()) {
                    return;
                }
                // Opening the picker resets the start date to today and keeps the previous end
                // date in the label until the picker reports something new.
                startTime = DateUtils.toYMD(System.currentTimeMillis());
                tvOrderTime.setText(startTime + " ~ " + endTime);
                // Two callbacks work together. The TimeBean callback records which end is being
                // edited (type 0 for start, 1 for end) and sets that date. onTimeSelect fills
                // endTime only when the last TimeBean had type 1 and endTime is still empty.
                PickerUtils.getInstance(this).showTimePickerView(new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        if (timeBean != null) {
                            if (timeBean.getType() == 1) {
                                if (TextUtils.isEmpty(endTime)) {
                                    endTime = DateUtils.toYMD(date.getTime());
                                    tvOrderTime.setText(startTime + " ~ " + endTime);
                                }
                            }
                        }
                    }
                }, new com.common.myapplibrary.utils.OnCallback<TimeBean>() {
                    @Override
                    public void callback(TimeBean data) {
                        timeBean = data;
                        if (data != null) {
                            // Choosing a new start clears the end, so no reload happens until an
                            // end is chosen; entries where isCheck() is true leave both dates
                            // alone.
                            if (data.getType() == 0 && !data.isCheck()) {
                                startTime = DateUtils.toYMD(data.getDate().getTime());
                                endTime = "";
                            } else if (data.getType() == 1 && !data.isCheck()) {
                                endTime = DateUtils.toYMD(data.getDate().getTime());
                            }
                            tvOrderTime.setText(startTime + " ~ " + endTime);

                            // Reloads from page 1 only once both ends are set.
                            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                                isLoader = false;
                                pageIndex = 1;
                                load();
                            }
                        }
                    }
                });

                break;
            case R.id.linStatus:
                showStatusView("状态", statusList, tvOrderStatus);
                break;
            // Opens the staff picker for the current area with request code 2; onActivityResult
            // sets tvPerson and userPhone from what comes back.
            case R.id.linPerson:
                LogUtil.e("tag", "type====" + areaType);
                Bundle bundle = new Bundle();
                bundle.putInt("type", areaType);
                bundle.putString("areaId", vipId);
                mystartActivityForResult(VipUserListActivity.class, bundle, 2);
                break;
            case R.id.tvExport:
                startLoading();
                String token = (String) SharedPreferencesUtils.getParam("u_token", "");
                // Unlike the menu export, vipId and flowState go into the URL unchanged, so with
                // no status chosen the query carries flowState=-1.
                final String url = Constants.SERVERIP + "export/exportVipOrders?token=" + token + "&vipId=" + vipId + "&minTime=" + startTime + "&maxTime=" + endTime + "&flowState=" + flowState + "&account=" + (userPhone + "");
                // Same background download and main-thread result handling as the menu export.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DownLoadUtil.get().download(url, tvReconciliation.getText().toString(), SDCardUtil.getExcelDoc(), new DownLoadUtil.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess(File file) {
                                LogUtil.e("TAG", "下载成功=" + file.getAbsolutePath());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast("下载成功", 0);
                                        stopLoading();
                                    }
                                });
                            }

                            @Override
                            public void onDownloading(int progress) {
                                LogUtil.e("TAG", "下载进度==" + progress);
                            }

                            @Override
                            public void onDownloadFailed() {
                                LogUtil.e("TAG", "下载失败=");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast("下载失败", 0);
                                        stopLoading();
                                    }
                                });
                            }
                        });
                    }
                }).start();
                break;
            case R.id.tvLook:
                // Opens the list of downloaded files.
                mystartActivity(FileListActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Area picker. The chosen position indexes vipAreaList, so data must be the matching
     * vipAreaNameList, which keeps the same positions.
     */
    private void showPickerView(String title, final List<String> data, final TextView label) {
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(final int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VipUserBean bean = vipAreaList.get(options1);
                        if (bean.getName().equals("全部")) {
                            tvReconciliation.setText(bean.getName());
                            vipId = "";
                            isLoader = false;
                            pageIndex = 1;
                            load();
                        } else {
                            vipBean = bean;
                            index = vipBean.getIndex();
                            tvReconciliation.setText(bean.getName());
                            vipId = vipBean.getId();
                            isLoader = false;
                            pageIndex = 1;
                            load();
                        }
                    }
                }, 300);

            }
        }).setTitleText(title)
                .setCancelColor(Color.parseColor("#333333")).setSubmitColor(Color.parseColor("#333333")).setTitleColor(Color.parseColor("#666666"))
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        pvNoLinkOptions.setPicker(data);
        // Preselects the entry whose text matches the label, and falls back to position 0 when
        // none matches.
        int select = 0;
        for (int i = 0; i < data.size(); i++) {
            String dt = data.get(i);
            if (dt.equals(label.getText().toString())) {
                select = i;
                break;
            }
        }
        pvNoLinkOptions.setSelectOptions(select);
        pvNoLinkOptions.show();
    }

    /**
     * Status picker. The chosen text is turned into a flowState code and the first page is
     * reloaded.
     */
    private void showStatusView(String title, final List<String> data, final TextView label) {
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String text = data.get(options1);
                // Text that is not in the mapping leaves flowState at its previous value.
                switch (text) {
                    case "全部":
                        flowState = -1;
                        break;
                    case "待发货":
                        flowState = 0;
                        break;
                    case "待收货":
                        flowState = 1;
                        break;
                    case "已完成":
                        flowState = 2;
                        break;
                    case "已取消":
                        flowState = 3;
                        break;
                    case "已退货":
                        flowState = 4;
                        break;
                    default:
                        break;
                }
                orderStatus = text;
                tvOrderStatus.setText(text);
                isLoader = false;
                pageIndex = 1;
                load();
            }
        }).setTitleText(title)
                .setCancelColor(Color.parseColor("#333333")).setSubmitColor(Color.parseColor("#333333")).setTitleColor(Color.parseColor("#666666"))
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        pvNoLinkOptions.setPicker(data);
        int select = 0;
        for (int i = 0; i < data.size(); i++) {
            String dt = data.get(i);
            if (dt.equals(label.getText().toString())) {
                select = i;
                break;
            }
        }
        pvNoLinkOptions.setSelectOptions(select);
        pvNoLinkOptions.show();
    }

    /**
     * Staff picker. It writes the chosen nickname into the label, which load() reads as the
     * nickname filter, and reloads.
     */
    private void showPersonView(String title, final List<String> data, final TextView label) {
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String text = data.get(options1);
                label.setText(text);
                isLoader = false;
                pageIndex = 1;
                load();
            }
        }).setTitleText(title)
                .setCancelColor(Color.parseColor("#333333")).setSubmitColor(Color.parseColor("#333333")).setTitleColor(Color.parseColor("#666666"))
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        pvNoLinkOptions.setPicker(data);
        int select = 0;
        for (int i = 0; i < data.size(); i++) {
            String dt = data.get(i);
            if (dt.equals(label.getText().toString())) {
                select = i;
                break;
            }
        }
        pvNoLinkOptions.setSelectOptions(select);
        pvNoLinkOptions.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so events posted while the screen is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Only events of type 7 act here, by reloading the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            if (event.getType() == 7) {
                isLoader = false;
                pageIndex = 1;
                load();
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the activity. Message 0 redraws the order list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                dataAdapter.notifyDataSetChanged();
            }

        }
    };

    /**
     * Product-name search text set by the search box; empty means no goodsName parameter.
     */
    private String searchName = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data Intent is ignored and keeps every filter as it was.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // A null user means "全部": the label is reset and the export's account filter
                    // is cleared.
                    VipUserBean bean = (VipUserBean) data.getExtras().getSerializable("user");
                    if (bean != null) {
                        userPhone = bean.getAccount();
                        tvPerson.setText(bean.getNickname());
                    } else {
                        tvPerson.setText("全部");
                        userPhone = "";
                    }
                    isLoader = false;
                    pageIndex = 1;
                    load();
                    break;
                case 3:
                    // The chosen area id is also saved under "vipId" in SharedPreferences. "全部"
                    // clears the in-memory vipId, and any other area becomes vipBean.
                    VipUserBean vipAreaBean = (VipUserBean) data.getExtras().getSerializable("area");
                    LogUtil.e("area", "区域名称===" + vipAreaBean.getName());
                    SharedPreferencesUtils.setParam("vipId", vipAreaBean.getId());
                    if (vipAreaBean.getName().equals("全部")) {
                        tvReconciliation.setText(vipAreaBean.getName());
                        vipId = "";
                        isLoader = false;
                        pageIndex = 1;
                        load();
                    } else {
                        vipBean = vipAreaBean;
                        index = vipAreaBean.getIndex();
                        tvReconciliation.setText(vipAreaBean.getName());
                        vipId = vipBean.getId();
                        isLoader = false;
                        pageIndex = 1;
                        load();
                    }
                    break;
            }
        }
    }

}
