/*
 * Shows one VIP order, fetched by the id passed in the launching Intent, and offers only the
 * actions its state allows. initView sets up the screen and the commodity list and sends the
 * detail request. The listener installed in addListener receives every VipModel response by tag: a
 * detail result refills the screen through setData, and a successful action reloads the detail and
 * posts EventBus events. setData picks the visible buttons from the order's flow state and the
 * launch type. myClick routes some taps by comparing a button's current label text, so labels and
 * dispatch must stay in step. Export downloads a spreadsheet on a worker thread and reports back
 * on the UI thread.
 */
package com.quadevan.hotel.activity.personal.vip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.adapter.BaseRecyclerViewAdapter;
import com.common.myapplibrary.adapter.BaseViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.httpclient.DownLoadUtil;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.hotel.R;
import com.quadevan.hotel.bean.CommodityBean;
import com.quadevan.hotel.bean.MessageEvent;
import com.quadevan.hotel.bean.OrderBean;
import com.quadevan.hotel.custom.NotVipDialog;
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

import butterknife.BindView;
import uk.co.senab.ImgDetailsactivity;

public class VipOrderDetailActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    BaseTitleBar titleBar;
    @BindView(R.id.imgVoucher)
    ImageView imgVoucher;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvAreaName)
    TextView tvAreaName;
    @BindView(R.id.tvRemark)
    TextView tvRemark;
    @BindView(R.id.tvOrderNum)
    TextView tvOrderNum;
    @BindView(R.id.tvCreateTime)
    TextView tvCreateTime;
    @BindView(R.id.rvCommodity)
    RecyclerView rvCommodity;
    @BindView(R.id.tvOrderPrice)
    TextView tvOrderPrice;
    @BindView(R.id.tv_ord_state)
    TextView tv_ord_state;
    @BindView(R.id.tvSendTime)
    TextView tvSendTime;
    @BindView(R.id.tvOrderCancel)
    TextView tvOrderCancel;
    @BindView(R.id.tvOrderComplete)
    TextView tvOrderComplete;
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.tvCompleteTime)
    TextView tvCompleteTime;
    @BindView(R.id.tvOrderDel)
    TextView tvOrderDel;
    @BindView(R.id.rlVoucher)
    RelativeLayout rlVoucher;
    @BindView(R.id.linBottom)
    LinearLayout linBottom;
    @BindView(R.id.tvExport)
    TextView tvExport;
    @BindView(R.id.tvLook)
    TextView tvLook;

    /**
     * Adapter over dataList. setData changes dataList in place and then notifies the adapter, so
     * the list instance must never be replaced with a new one.
     */
    private BaseRecyclerViewAdapter<CommodityBean> adapter;
    private List<CommodityBean> dataList = new ArrayList<>();
    /**
     * Null until the first successful detail response. The voucher, export and action handlers in
     * myClick read it without a check, so they assume the details have already loaded.
     */
    private OrderBean orderBean;
    private VipModel vipModel;
    private String orderId = "";

    /**
     * Launch mode from the "type" extra, default 0. A value of 1 relabels the cancel button as the
     * ship action, hides some buttons in setData, and picks event 3 instead of 2 after each
     * successful action.
     */
    private int type = 0;

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_vip_order_detail;
    }

    /**
     * Reused by every loadData call. Putting "id" again overwrites the previous value, so the map
     * never grows. The click handlers build their own local maps instead.
     */
    private HashMap<String, String> param = new HashMap<>();

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setImmerseLayout(titleBar.layout_title, false);

        vipModel = new VipModel(this);
        // A missing extra gives null here, and that null is what loadData later sends as the id.
        orderId = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        // With type 1 the cancel button becomes "ship now". myClick tells the two meanings apart
        // only by this exact label text, so changing one string without the other sends taps to
        // the wrong request.
        if (type == 1) {
            tvOrderCancel.setText("立即发货");
            tvOrderCancel.setTextColor(Color.parseColor("#6ECF4C"));
            tvOrderCancel.setBackgroundResource(R.drawable.bg_order_complete);
        }
        // With nested scrolling off, the list hands scroll gestures to its scrolling parent.
        // Making it unfocusable keeps it from taking focus when its rows are filled in.
        rvCommodity.setNestedScrollingEnabled(false);
        rvCommodity.setLayoutManager(new LinearLayoutManager(this));
        //设置适配器布局
        adapter = new BaseRecyclerViewAdapter<>(this, R.layout.view_order_create_list, dataList);
        rvCommodity.setAdapter(adapter);
        rvCommodity.setFocusable(false);
        //设置布局内容
        adapter.setItemDataListener(new BaseRecyclerViewAdapter.ItemDataListener() {
            @Override
            public void setItemData(BaseViewHolder helper, Object item) {
                CommodityBean bean = (CommodityBean) item;
                ImageView imgCover = helper.getView(R.id.imgCover);
                TextView tvTitle = helper.getView(R.id.tvTitle);
                TextView tvPrice = helper.getView(R.id.tvPrice);
                TextView tvTotalPrice = helper.getView(R.id.tvTotalPrice);
                TextView tvNum = helper.getView(R.id.tvNum);
                TextView tvSpec = helper.getView(R.id.tvSpec);
                tvSpec.setText(String.format("规格：%s", bean.getSpecName()));
                tvTitle.setText(bean.getGoodsName());
                tvPrice.setText(String.format("商品单价：¥%.2f", bean.getPrice()));
                tvTotalPrice.setText(String.format("¥%.2f", bean.getSubtotal()));
                tvNum.setText(String.format("x%s", bean.getNum()));
                ImageLoadUtils.showImageView(VipOrderDetailActivity.this, R.drawable.ic_stub, Constants.SERVERIP + bean.getGoodsImg(), imgCover);
            }
        });

        // Runs last, after vipModel and the adapter exist, because the response fills both the
        // views and dataList.
        loadData();

    }

    /**
     * The order id travels as the "id" query parameter of a GET. The reply comes back through the
     * listener under the POST_ORDER_DETAIL tag.
     */
    private void loadData() {
        param.put("id", orderId);
        vipModel.sendGet(VipModel.POST_ORDER_DETAIL, Constants.SERVERIP + "auth/vipOrders/queryVipOrders.app", param, null);
    }

    @Override
    protected void addListener() {
        vipModel.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                // A state of "1" counts as success, and only a non-null order is shown. Any other
                // state just toasts the server's message and leaves the screen as it was.
                if (VipModel.POST_ORDER_DETAIL == tag) {
                    HttpResult httpResult = (HttpResult) o;
                    if ("1".equals(httpResult.getState())) {
                        orderBean = (OrderBean) httpResult.getData();
                        if (orderBean != null) {
                            setData();
                        }
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 100);
                    }

                } else if (VipModel.POST_ORDER_CANCEL == tag) {
                    // Same pattern for each action tag below: on state "1", reload the detail so
                    // the buttons follow the new flow state, post event 7, then post event 3 or 2
                    // depending on type. Otherwise, toast the server's message.
                    HttpResult result = (HttpResult) o;
                    if (result != null && result.getState().equals("1")) {
                        loadData();
                        EventBus.getDefault()
                                .post(new MessageEvent(7));
                        if (type == 1) {

                            EventBus.getDefault().post(new MessageEvent(3));
                        } else {
                            EventBus.getDefault().post(new MessageEvent(2));
                        }

                    } else {
                        ToastUtils.showToast(result.getMsg(), 0);
                    }
                } else if (VipModel.POST_ORDER_COMPLETE == tag) {
                    HttpResult result = (HttpResult) o;
                    if (result != null && result.getState().equals("1")) {
                        EventBus.getDefault()
                                .post(new MessageEvent(7));
                        loadData();
                        if (type == 1) {

                            EventBus.getDefault().post(new MessageEvent(3));
                        } else {
                            EventBus.getDefault().post(new MessageEvent(2));
                        }
                    } else {
                        ToastUtils.showToast(result.getMsg(), 0);
                    }
                } else if (VipModel.POST_ORDER_DEL == tag) {
                    // Delete posts the same events but closes the screen instead of reloading it.
                    HttpResult result = (HttpResult) o;
                    if (result != null && result.getState().equals("1")) {

                        EventBus.getDefault()
                                .post(new MessageEvent(7));
                        if (type == 1) {

                            EventBus.getDefault().post(new MessageEvent(3));
                        } else {
                            EventBus.getDefault().post(new MessageEvent(2));
                        }
                        finish();

                    } else {
                        ToastUtils.showToast(result.getMsg(), 0);
                    }
                } else if (VipModel.POST_ORDER_SEND == tag) {
                    HttpResult result = (HttpResult) o;
                    if (result != null && result.getState().equals("1")) {

                        loadData();
                        EventBus.getDefault().post(new MessageEvent(7));
                        if (type == 1) {

                            EventBus.getDefault().post(new MessageEvent(3));
                        } else {
                            EventBus.getDefault().post(new MessageEvent(2));
                        }
                    } else {
                        ToastUtils.showToast(result.getMsg(), 0);
                    }
                } else if (VipModel.VIP_ORDER_TH == tag) {
                    HttpResult result = (HttpResult) o;
                    if (result != null && result.getState().equals("1")) {
                        // A return request also toasts a confirmation before the reload.
                        ToastUtils.showToast("已提交申请", 0);
                        loadData();
                        EventBus.getDefault().post(new MessageEvent(7));
                        if (type == 1) {

                            EventBus.getDefault().post(new MessageEvent(3));
                        } else {
                            EventBus.getDefault().post(new MessageEvent(2));
                        }
                    } else {
                        ToastUtils.showToast(result.getMsg(), 0);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Both failure paths show the same no-network string and make no retry, so the
                // screen keeps whatever it last showed.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    private void setData() {

        tv_ord_state.setText(OrderUtils.orderStatus(orderBean.getFlowState()));
        tvNickname.setText(orderBean.getLinkMan());
        tvPhone.setText(orderBean.getLinkPhone());
        // Province/city and street are joined with no separator, so "A" and "B" show as "AB".
        tvAddress.setText(orderBean.getProvinceCity() + orderBean.getAddress());
        tvArea.setText(orderBean.getAreaName());
        tvAreaName.setText("专区名称：" + orderBean.getAreaName());
        tvRemark.setText("留言：" + orderBean.getRemarks());
        tvOrderNum.setText("订单编号：" + orderBean.getOrderNo());
        tvCreateTime.setText("下单时间：" + orderBean.getCreateTime());
        ImageLoadUtils.showImage(this, Constants.SERVERIP + orderBean.getReceiveVoucher(), R.drawable.ic_stub, imgVoucher);
        // A null son list leaves the earlier rows in place. Otherwise the rows are copied one by
        // one into the adapter's own list.
        if(orderBean.getSonList() != null){
            dataList.clear();
            for (CommodityBean bean:orderBean.getSonList()){
                dataList.add(bean);
            }
            adapter.notifyDataSetChanged();
        }
        // A null or empty send time hides the row. The completion time below works the same way.
        if(TextUtils.isEmpty(orderBean.getSendTime()))
            tvSendTime.setVisibility(View.GONE);
        else tvSendTime.setText("发货时间："+orderBean.getSendTime());

        if(TextUtils.isEmpty(orderBean.getReceiveTime()))
            tvCompleteTime.setVisibility(View.GONE);
        else tvCompleteTime.setText("完成时间："+ orderBean.getReceiveTime());

        // Every action button and the bottom bar are hidden first, so each reload starts from
        // nothing and only the switch reveals what the current flow state permits. Without this,
        // buttons from an earlier state would stay visible after an action.
        tvOrderCancel.setVisibility(View.GONE);
        tvOrderComplete.setVisibility(View.GONE);
        tvOrderDel.setVisibility(View.GONE);

        linBottom.setVisibility(View.GONE);

        tvExport.setVisibility(View.GONE);
        tvLook.setVisibility(View.GONE);
        // Flow states outside 0 to 4 match no case and leave everything hidden.
        switch (orderBean.getFlowState()) {
            case 0://待发货

                tvOrderCancel.setVisibility(View.VISIBLE);
                linBottom.setVisibility(View.VISIBLE);
                tvExport.setVisibility(View.VISIBLE);
                tvLook.setVisibility(View.VISIBLE);
                break;
            case 1:


                if (type == 1) {

                    tvOrderCancel.setVisibility(View.GONE);

                }
                tvOrderComplete.setVisibility(View.VISIBLE);
                linBottom.setVisibility(View.VISIBLE);
                break;
            // In state 2, only a view with type other than 1 can get the return button, and only
            // when getIsRefund() is 1. The label is set in both branches, so the text check in
            // myClick matches whenever the button is visible.
            case 2://已发货
                rlVoucher.setVisibility(View.VISIBLE);

                if(type == 1){

                    tvOrderComplete.setVisibility(View.GONE);
                }else{
                    if(orderBean.getIsRefund() == 1){
                        tvOrderComplete.setText("申请退货");
                        tvOrderComplete.setVisibility(View.VISIBLE);
                        linBottom.setVisibility(View.VISIBLE);
                    }else{
                        tvOrderComplete.setText("申请退货");
                        tvOrderComplete.setVisibility(View.GONE);

                    }

                }
                tvOrderCancel.setVisibility(View.GONE);
                break;
            case 3:

                tvOrderCancel.setVisibility(View.GONE);
                tvOrderComplete.setVisibility(View.GONE);
                break;
            case 4:
                tvOrderComplete.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.GONE);
                break;
        }

        // The order total uses two decimals, so 99 shows as ¥99.00.
        tvOrderPrice.setText(String.format("订单金额：¥%.2f", orderBean.getPayMoney()));
    }

    public void myClick(View view) {
        // Dispatches by view id. The cancel and complete buttons each have two meanings, chosen by
        // their label text.
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.imgVoucher:
                showImg(Constants.SERVERIP + orderBean.getReceiveVoucher());
                break;
            case R.id.tvExport:
                // NotVipDialog hands back a string, and only a non-empty one counts as
                // confirmation. The dialogs below follow the same rule.
                NotVipDialog.show(this, "确认要导出订单吗？", new OnCallback<String>() {
                    @Override
                    public void callback(String o) {
                        if (!TextUtils.isEmpty(o)) {

                            // A null area name is replaced with "" because fileNameOf calls
                            // replace on the name.
                            if (orderBean.getAreaName() != null) {

                                export(orderBean.getAreaName(),orderBean.getId());
                            }else{

                                export("",orderBean.getId());
                            }

                        }
                    }
                });
                break;
            case R.id.tvLook:
                mystartActivity(FileListActivity.class);
                break;
            case R.id.tvOrderCancel:
                // The label set in initView for type 1 picks sending the shipment. Any other label
                // cancels the order.
                if (tvOrderCancel.getText().toString().equals("立即发货")) {
                    NotVipDialog.show(this, "确认要发货吗?", new OnCallback<String>() {
                        @Override
                        public void callback(String o) {
                            if (!TextUtils.isEmpty(o)) {

                                HashMap<String, String> param = new HashMap<>();
                                param.put("id", orderBean.getId());
                                vipModel.sendPost(VipModel.POST_ORDER_SEND, Constants.SERVERIP + "auth/vipOrders/sendProduct.app", param, null);

                            }
                        }
                    });
                } else {
                    NotVipDialog.show(this, "确认要取消订单吗?", new OnCallback<String>() {
                        @Override
                        public void callback(String o) {
                            if (!TextUtils.isEmpty(o)) {
                                HashMap<String, String> param = new HashMap<>();
                                param.put("id", orderBean.getId());
                                vipModel.sendPost(VipModel.POST_ORDER_CANCEL, Constants.SERVERIP + "auth/vipOrders/cancelOrder.app", param, null);

                            }
                        }
                    });
                }
                break;
            case R.id.tvOrderComplete:
                // Only the label set in setData for returnable orders triggers the return request.
                if (tvOrderComplete.getText().toString().equals("申请退货")) {

                    NotVipDialog.show(this, "确认要申请退货吗?", new OnCallback<String>() {
                        @Override
                        public void callback(String o) {
                            if (!TextUtils.isEmpty(o)) {

                                HashMap<String, String> param = new HashMap<>();
                                param.put("id", orderBean.getId());
                                vipModel.sendPost(VipModel.VIP_ORDER_TH, Constants.SERVERIP + "auth/vipOrders/refundProduct.app", param, null);

                            }
                        }
                    });


                } else {
                    // Otherwise the button opens VipConfirmGoodsActivity with request code 2, and
                    // onActivityResult reloads the order when it returns RESULT_OK.
                    Bundle bundle = new Bundle();
                    bundle.putString("id", orderBean.getId());
                    mystartActivityForResult(VipConfirmGoodsActivity.class, bundle, 2);
                }
                break;
        }
    }

    /**
     * Shows the loading indicator, then runs the download on a new thread so the network and file
     * work stay off the UI thread.
     */
    private void export(final String name, final String oId) {
        startLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The session token from preferences key u_token goes in the query string. A
                // missing token gives an empty value.
                String url = Constants.SERVERIP + "export/exportVipOrders?token=" + (String) SharedPreferencesUtils.getParam("u_token", "")
                        + "&id=" + oId;
                // the token is left out of the log
                LogUtil.e("TAG", "下载路径==" + url.substring(0, url.indexOf("?token=")) + "?id=" + oId);
                // The file goes into the SDCardUtil spreadsheet folder, named by fileNameOf. The
                // success and failure callbacks both switch to the UI thread for their toast and
                // call stopLoading, so the indicator ends on either outcome. Progress is only
                // logged.
                DownLoadUtil.get().download(url, fileNameOf(name), SDCardUtil.getExcelDoc(), new DownLoadUtil.OnDownloadListener() {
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

    /**
     * Slashes and backslashes become underscores, so "A/B" becomes "A_B", and a bare "." or ".."
     * becomes "". The name therefore cannot add directory levels to the target folder.
     */
    private static String fileNameOf(String name) {
        String base = name.replace('/', '_').replace('\\', '_');
        return ".".equals(base) || "..".equals(base) ? "" : base;
    }

    /**
     * Opens the image viewer at index 0 with a one-item list. It continues only when
     * FastDoubleClick.isFastDoubleClick() returns true.
     */
    private void showImg(String url) {
        ArrayList<String> list = new ArrayList<>();
        list.clear();
        if (!FastDoubleClick.isFastDoubleClick()) {
            return;
        }
        list.add(url);
        Bundle bundle = new Bundle();
        bundle.putInt("index", 0);
        bundle.putStringArrayList("image", list);
        mystartActivity(ImgDetailsactivity.class, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the confirm-goods screen started with request code 2 triggers a reload, and only
        // when it reports RESULT_OK.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            loadData();
        }
    }

}
