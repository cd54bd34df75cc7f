/*
 * Shows the confirm-order screen for a VIP purchase. It takes the chosen goods, area name and
 * total from the launching Intent, lists the goods, picks a delivery address and posts the order
 * as JSON. initView reads the extras and sets up the list, and initData builds the order's line
 * items from those goods. onResume fetches the user's address list each time the screen becomes
 * visible, and the reply handler decides which address to show through the shared fields
 * addressBean and isExits, passing display to the Handler with message 0. An address picked in
 * AddressManageActivity comes back through onActivityResult, and submitting asks for confirmation
 * before posting.
 */
package com.quadevan.hotel.activity.personal.vip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.adapter.BaseRecyclerViewAdapter;
import com.common.myapplibrary.adapter.BaseViewHolder;
import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.personal.address.AddressManageActivity;
import com.quadevan.hotel.bean.CommodityBean;
import com.quadevan.hotel.bean.MessageEvent;
import com.quadevan.hotel.bean.OrderCommodityBean;
import com.quadevan.hotel.bean.OrderCreateBean;
import com.quadevan.hotel.custom.NotVipDialog;
import com.quadevan.hotel.entity.AddresslistEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.listener.OnCallback;
import com.quadevan.hotel.model.VipModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Vip订单            确认订单
 */
public class OrderCreateActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    BaseTitleBar titleBar;
    @BindView(R.id.rvCommodity)
    RecyclerView rvCommodity;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvAreaName)
    TextView tvAreaName;
    @BindView(R.id.tvOrderTotal)
    TextView tvOrderTotal;
    @BindView(R.id.editRemark)
    EditText editRemark;
    @BindView(R.id.linAdd)
    LinearLayout linAdd;
    @BindView(R.id.linAddress)
    LinearLayout linAddress;


    private BaseRecyclerViewAdapter<CommodityBean> adapter;
    /**
     * Goods passed in under the "data" extra; when the extra is absent this stays null and
     * initData adds no line items.
     */
    private ArrayList<CommodityBean> dataList = null;
    private String areaId = "";
    private String areaName = "";
    /**
     * Order total supplied by the caller under "totalPrice" (0 when absent); it is shown as given
     * and not recomputed from dataList.
     */
    private double totalPrice = 0;
    /**
     * Request body filled in by initData (line items) and the submit click (remark, address id),
     * then serialised with Gson for the create-order call.
     */
    private OrderCreateBean orderCreateBean = new OrderCreateBean();
    private List<AddresslistEntity.ListMapBean> addressList = new ArrayList<>();
    private HashMap<String, String> param = new HashMap<>();
    HashMap<String, String> header = new HashMap<>();
    private VipModel vipModel;
    /**
     * True only while addressBean has been matched against the latest address list; the Handler
     * fills the address views only when it is true.
     */
    private boolean isExits = false;
    /**
     * Currently chosen delivery address; null means none is chosen, and submitting is refused with
     * a toast.
     */
    private AddresslistEntity.ListMapBean addressBean = null;


    @Override
    protected void initView() {
        setImmerseLayout(titleBar.layout_title, false);
        vipModel = new VipModel(this);
        areaId = getIntent().getStringExtra("id");
        areaName = getIntent().getStringExtra("name");
        totalPrice = getIntent().getDoubleExtra("totalPrice", 0);
        // The cast assumes the extra was stored as an ArrayList of CommodityBean.
        dataList = (ArrayList<CommodityBean>) getIntent().getSerializableExtra("data");

        // Nested scrolling is off and focus is removed so the list scrolls with the outer page
        // instead of capturing scroll or focus itself.
        rvCommodity.setNestedScrollingEnabled(false);
        rvCommodity.setLayoutManager(new LinearLayoutManager(OrderCreateActivity.this));
        adapter = new BaseRecyclerViewAdapter<>(OrderCreateActivity.this, R.layout.view_order_create_list, dataList);
        rvCommodity.setAdapter(adapter);
        rvCommodity.setFocusable(false);

        adapter.setItemDataListener(new BaseRecyclerViewAdapter.ItemDataListener() {
            @Override
            public void setItemData(BaseViewHolder baseViewHolder, Object item) {
                CommodityBean commodityBean = (CommodityBean) item;
                ImageView imgCover = baseViewHolder.getView(R.id.imgCover);
                TextView tvTitle = baseViewHolder.getView(R.id.tvTitle);
                TextView tvPrice = baseViewHolder.getView(R.id.tvPrice);
                TextView tvTotalPrice = baseViewHolder.getView(R.id.tvTotalPrice);
                TextView tvNum = baseViewHolder.getView(R.id.tvNum);
                TextView tvSpec = baseViewHolder.getView(R.id.tvSpec);

                tvTitle.setText(commodityBean.getName());
                tvNum.setText("x" + commodityBean.getLocalNum());
                tvSpec.setText(String.format("规格:%s", commodityBean.getSpecName()));
                tvPrice.setText("商品单价：" + "¥" + commodityBean.getPrice());
                // Line total is unit price times local quantity, e.g. price 12.5 and quantity 3
                // show "¥37.50".
                tvTotalPrice.setText(String.format("¥%.2f", commodityBean.getPrice() * commodityBean.getLocalNum()));
                // The image URL is the server root plus the item's relative image path; ic_stub is
                // shown until it loads.
                ImageLoadUtils.showImageView(OrderCreateActivity.this, R.drawable.ic_stub, Constants.SERVERIP + commodityBean.getFirstImg(), imgCover);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        header.put("api-version", "1");
        // Requesting on every resume also covers the return from the address manager, so edits or
        // deletions made there are picked up and the current choice is checked again.
        vipModel.sendPost(VipModel.GET_ADDRESS_LIST, Constants.SERVERIP + "app/addressApi/auth/findUserAddressList.app", null, header);

    }

    @Override
    protected void initData() {
        if (dataList != null) {
            List<OrderCommodityBean> list = new ArrayList<>();
            // Each displayed item becomes one line item carrying only its goods id and chosen
            // quantity; prices are not sent.
            for (CommodityBean data : dataList) {
                OrderCommodityBean commodityBean = new OrderCommodityBean();
                commodityBean.setGoodsId(data.getId());
                commodityBean.setNum(data.getLocalNum());
                list.add(commodityBean);
            }
            orderCreateBean.setOrderSons(list);
        }
        if (!TextUtils.isEmpty(areaName)) {
            tvAreaName.setText(areaName);
        }
        // Formatted to two decimals, e.g. 99.5 shows "¥99.50".
        tvOrderTotal.setText(String.format("¥%.2f", totalPrice));


    }

    @Override
    protected void addListener() {
        vipModel.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object result, int tag) {
                if (VipModel.GET_ADDRESS_LIST == tag) {
                    HttpResult httpResult = (HttpResult) result;
                    if ("1".equals(httpResult.getState())) {
                        if (httpResult.getData() != null) {
                            addressList = ((AddresslistEntity) httpResult.getData()).getListMap();
                            // A non-empty list swaps the add-address prompt for the address panel
                            // before the choice is resolved.
                            if (addressList != null && addressList.size() > 0) {
                                linAdd.setVisibility(View.GONE);
                                linAddress.setVisibility(View.VISIBLE);
                                // With no choice yet, the first entry marked default "1" wins; if
                                // none is, the loop reaches the last entry and falls back to the
                                // first, e.g. three non-default entries select index 0. With a
                                // choice already made, it is kept only if its id still appears.
                                for (AddresslistEntity.ListMapBean bean : addressList) {
                                    if (addressBean == null) {
                                        if (bean.getIsDefault().equals("1")) {
                                            isExits = true;
                                            addressBean = bean;
                                            handler.sendEmptyMessage(0);
                                            break;
                                        } else if (bean == addressList.get(addressList.size() - 1)) {
                                            isExits = true;
                                            addressBean = addressList.get(0);
                                            handler.sendEmptyMessage(0);
                                            break;
                                        }
                                    } else {
                                        if (addressBean.getId().equals(bean.getId())) {
                                            isExits = true;
                                            handler.sendEmptyMessage(0);
                                            break;
                                        } else {
                                            // Reset on every non-matching entry so a true left
                                            // from an earlier response cannot survive when the
                                            // chosen id is missing.
                                            isExits = false;
                                        }
                                    }
                                }
                                // The chosen address is no longer in the list, so it is dropped
                                // and the Handler shows the add prompt.
                                if (!isExits) {
                                    addressBean = null;
                                    handler.sendEmptyMessage(0);
                                }
                            } else {
                                // An empty or null list clears any choice and shows only the add
                                // prompt.
                                addressBean = null;
                                linAdd.setVisibility(View.VISIBLE);
                                linAddress.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        // A state other than "1" means the request failed; the server's message is
                        // shown.
                        ToastUtils.showToast(httpResult.getMsg(), 100);
                    }

                } else if (VipModel.POST_CREATE_ORDER == tag) {
                    HttpResult httpResult = (HttpResult) result;
                    // Only state "1" counts as success; a null reply is ignored without a toast.
                    if (httpResult!=null&&httpResult.getState().equals("1")){
                        // Posts MessageEvent code 1 on the default EventBus before closing, so
                        // subscribers learn an order was placed.
                        EventBus.getDefault().post(new MessageEvent(1));
                        ToastUtils.showToast("提交成功",0);
                        finish();
                    }else if (httpResult != null) {
                        ToastUtils.showToast(httpResult.getMsg(),0);
                    }

                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Both a request error and a missing connection show the same no-network message.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_order_create;
    }

    @OnClick({R.id.linAdd, R.id.linAddress, R.id.btn_title_left, R.id.tvSubmitOrder})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.tvSubmitOrder:
                // An address is required before anything is written to the order.
                if (addressBean == null) {
                    ToastUtils.showToast("请选择地址", 0);
                    return;
                }

                String remark = editRemark.getText().toString().trim();
                // The remark is only set when non-empty.
                if (!TextUtils.isEmpty(remark)) {
                    orderCreateBean.setRemarks(remark);
                }
                orderCreateBean.setAddressId(addressBean.getId());
                // The order is sent only when the dialog's callback receives a non-empty result.
                NotVipDialog.show(this, "确认提交订单吗？", new OnCallback<String>() {
                    @Override
                    public void callback(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            Log.e("===", "提交订单参数===" + GsonUtils.gsonToString(orderCreateBean));
                            vipModel.sendPostJson(VipModel.POST_CREATE_ORDER, Constants.SERVERIP + "auth/vipOrders/addVipOrder.app", GsonUtils.gsonToString(orderCreateBean), null);
                        }
                    }
                });


                break;
            case R.id.btn_title_left:
                onBackPressed();
                break;
            // Both the add prompt and the address panel open the address manager with "form" set
            // to "xz" under request code 1; the pick returns in onActivityResult.
            case R.id.linAdd:
                Bundle bundle1 = new Bundle();
                bundle1.putString("form", "xz");
                mystartActivityForResult(AddressManageActivity.class, bundle1, 1);
                break;
            case R.id.linAddress:
                Bundle bundle2 = new Bundle();
                bundle2.putString("form", "xz");
                mystartActivityForResult(AddressManageActivity.class, bundle2, 1);

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 for request code 1 carries a picked address, under the "data"
        // extra.
        if (resultCode == 101) {
            if (data == null) {
                return;
            }
            if (requestCode == 1) {
                addressBean = (AddresslistEntity.ListMapBean) data.getSerializableExtra("data");
                if (addressBean != null) {
                    // isExits is left as it was, so the views are filled only if the last list
                    // check succeeded; the list fetch in onResume checks the new pick by id.
                    handler.sendEmptyMessage(0);
                }
            }


        }
    }

    /**
     * Created on the main thread, so message 0 updates views there; it fills name, phone and
     * province-city plus address, or shows the add prompt when isExits is false or no address is
     * chosen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    if (isExits == true && addressBean != null) {
                        tvNickname.setText(addressBean.getName());
                        tvPhone.setText(addressBean.getPhone());
                        tvAddress.setText(addressBean.getProvinceCity() + addressBean.getAddress());

                    } else {
                        linAdd.setVisibility(View.VISIBLE);
                        linAddress.setVisibility(View.GONE);
                    }

                    break;
            }
        }
    };
}
