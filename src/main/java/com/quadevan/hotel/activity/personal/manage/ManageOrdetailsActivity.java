/*
 * Shows one order's details. initData reads the "type" and "id" extras, sets a first status label
 * from type, and sends a GET for the order through GoodsMode. The listener registered in
 * addListener receives the reply and fills the price, order number, payment, time, status and item
 * views. The shops list is shared between ShoplistAdapetr and that reply handler.
 */
package com.quadevan.hotel.activity.personal.manage;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.view.MyListView;
import com.quadevan.hotel.R;
import com.quadevan.hotel.entity.IndentInfoEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.GoodsMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManageOrdetailsActivity extends BaseActivity {

    BaseTitleBar baseTitle;
    TextView tvOrdState;
    TextView tvOrdNo;
    MyListView lvShopList;
    TextView tvPrice;
    TextView tvFinalPrice;
    TextView tvOrdNo2;
    TextView tvPayWay;
    TextView tvOrdTime;

    /**
     * Created in initView; initData sends the request through it and addListener registers the
     * callback that receives the reply.
     */
    private GoodsMode mode;

    /**
     * Starts empty so the adapter has a list before any reply arrives; replaced by the server's
     * item list on success.
     */
    private List<IndentInfoEntity.SonListBean> shops = new ArrayList<>();
    private String type = "";
    private String id = "";
    private ShoplistAdapetr adapetr = null;

    @Override
    protected void initView() {
        mode = new GoodsMode(this);

    }

    @Override
    protected void initData() {
        // The second argument makes a missing key give "" rather than null.
        type = getIntent().getExtras().getString("type", "");
        id = getIntent().getExtras().getString("id", "");

        setImmerseLayout(baseTitle.layout_title, false);
        adapetr = new ShoplistAdapetr(ManageOrdetailsActivity.this, shops, R.layout.item_order_shoplist);
        lvShopList.setAdapter(adapetr);

        // Provisional status from the caller's code, shown until the reply arrives; codes other
        // than "0" to "3" leave the layout's text.
        if ("0".equals(type)){
            tvOrdState.setText("待发货");
        }else if ("1".equals(type)){
            tvOrdState.setText("等待收货");
        }else if ("2".equals(type)){
            tvOrdState.setText("交易成功");
        }else if ("3".equals(type)){
            tvOrdState.setText("交易取消");
        }

        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("id",id);
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("api-version","1");
        // The tag GET_INDENT_INFO passed here is what onSuccess checks to recognise this reply.
        mode.sendGet(GoodsMode.GET_INDENT_INFO, Constants.SERVERIP + "indentApi/auth/findIndentInfo",maps,header);
    }

    @Override
    protected void addListener() {
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object data, int tag) {
                if (GoodsMode.GET_INDENT_INFO==tag){
                    HttpResult result = (HttpResult) data;
                    // State "1" means success; otherwise the server message is toasted. A
                    // successful reply with null data returns before any view is touched.
                    if ("1".equals(result.getState())) {
                        if (result.getData() == null) return;

                        // Amounts get a yuan sign prefix, e.g. a payMoney of 25.5 shows as
                        // "￥25.5"; both order-number views receive the same text.
                        tvPrice.setText("￥" + ((IndentInfoEntity) result.getData()).getPayMoney());
                        tvFinalPrice.setText("￥"+((IndentInfoEntity) result.getData()).getRealMoney());
                        tvOrdNo.setText("订单编号："+((IndentInfoEntity) result.getData()).getIndentNum());
                        tvOrdNo2.setText("订单编号："+((IndentInfoEntity) result.getData()).getIndentNum());
                        String paytype = ((IndentInfoEntity) result.getData()).getPayType();
                        // Any payType other than "alipay" or "wechat", null included, is shown as
                        // cash on delivery.
                        if ("alipay".equals(paytype)){
                            tvPayWay.setText("支付方式：支付宝");
                        }else if ("wechat".equals(paytype)){
                            tvPayWay.setText("支付方式：微信");
                        }else {
                            tvPayWay.setText("支付方式：货到付款");
                        }
                        tvOrdTime.setText("下单时间："+((IndentInfoEntity) result.getData()).getCreateTime());

                        shops = ((IndentInfoEntity) result.getData()).getSonList();
                        adapetr.refreshData(shops);

                        // The server's state replaces the label set from the intent; an unknown
                        // state keeps the earlier text.
                        String state = ((IndentInfoEntity) result.getData()).getState();
                        if ("0".equals(state)){
                            tvOrdState.setText("待发货");
                        }else if ("1".equals(state)){
                            tvOrdState.setText("等待收货");
                        }else if ("2".equals(state)){
                            tvOrdState.setText("交易成功");
                        }else if ("3".equals(state)){
                            tvOrdState.setText("交易取消");
                        }
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception er, int tag) {
                // Errors and onNet show the same no-network string, and the views keep whatever
                // they already showed.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);

            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    public void myClick(View v){
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_manageorder_details;
    }

    private class ShoplistAdapetr extends CommonAdapter<IndentInfoEntity.SonListBean>{

        public ShoplistAdapetr(Context context, List<IndentInfoEntity.SonListBean> datas, int layout) {
            super(context, datas, layout);
        }

        @Override
        public void convert(com.common.myapplibrary.adapter.ViewHolder holder, IndentInfoEntity.SonListBean data) {
            // The item's image path is appended to Constants.SERVERIP, e.g. "a/b.png" becomes
            // SERVERIP + "a/b.png".
            holder.setImageByUrl(R.id.iv_shopimg, Constants.SERVERIP+data.getImg());
            holder.setText(R.id.tv_shopname,data.getGoodsName());
            holder.setText(R.id.tv_sku,data.getNorms());
            holder.setText(R.id.tv_price,"￥"+data.getPrice());
            // Quantity gets an "x" prefix, e.g. 3 shows as "x3".
            holder.setText(R.id.tv_number,"x"+data.getNumber());
        }
    }
}
