/*
 * Shows one order's details and lets the user cancel it or confirm receipt. The launching Intent
 * supplies the order id and a state code. A provisional state label and button visibility are set
 * at once, then a GET by id fills the contact, shop, prices, order number, payment method, time,
 * goods list and the server's own state. The cancel and confirm buttons open a yes/no dialog whose
 * OK sends a POST, and a successful reply sets result code 101 and leaves the screen. All three
 * requests answer through one listener that branches on the request tag.
 */
package com.quadevan.hotel.activity.personal.order;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseDialog;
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

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 描述      订单详情
 */
public class OrderDetailsActivity extends BaseActivity {
    @BindView(R.id.baseTitle)
    BaseTitleBar baseTitle;
    @BindView(R.id.icon_address)
    ImageView iconAddress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.lv_shop_list)
    MyListView lvShopList;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_final_price)
    TextView tvFinalPrice;
    @BindView(R.id.tv_ord_no)
    TextView tvOrdNo;
    @BindView(R.id.tv_ord_time)
    TextView tvOrdTime;
    @BindView(R.id.btn_cancel_ord)
    TextView btnCancelOrd;
    @BindView(R.id.btn_confirm_ord)
    TextView btnConfirmOrd;
    @BindView(R.id.tv_ord_state)
    TextView tvOrdState;
    @BindView(R.id.tv_pay_way)
    TextView tvPayWay;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.icon)
    ImageView icon;
    /**
     * Goods lines of the order. The list is empty until the detail reply replaces it and passes it
     * to the adapter.
     */
    private List<IndentInfoEntity.SonListBean> shops=new ArrayList<>();
    /**
     * State code from the Intent, used only for the first display before the server's state
     * arrives.
     */
    private String type="";
    /**
     * Order id from the Intent. It is sent with the detail request and with cancel or confirm.
     */
    private String id="";
    private GoodsMode mode=null;
    private ShoplistAdapetr adapetr=null;

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void initView() {
        mode=new GoodsMode(this);
    }

    @Override
    protected void initData() {
        // Expects the Intent to carry extras. A missing key falls back to an empty string, which
        // matches no state below and leaves the layout's own label and buttons.
        type=getIntent().getExtras().getString("type","");
        id=getIntent().getExtras().getString("id","");
        setImmerseLayout(baseTitle.layout_title,false);
        adapetr=new ShoplistAdapetr(this,shops,R.layout.item_order_shoplist);
        lvShopList.setAdapter(adapetr);
        // State "0" means waiting for shipment, and only cancel is offered. "1" means shipped, and
        // only confirm is offered. "2" (completed) and "3" (cancelled) offer neither button.
        if("0".equals(type)){
            tvOrdState.setText("待卖家发货");
            btnCancelOrd.setVisibility(View.VISIBLE);
            btnConfirmOrd.setVisibility(View.GONE);
        }else if("1".equals(type)){
            tvOrdState.setText("卖家已发货");
            btnCancelOrd.setVisibility(View.GONE);
            btnConfirmOrd.setVisibility(View.VISIBLE);
        }else if("2".equals(type)){
            tvOrdState.setText("交易成功");
            btnCancelOrd.setVisibility(View.GONE);
            btnConfirmOrd.setVisibility(View.GONE);
        }else if("3".equals(type)){
            tvOrdState.setText("交易取消");
            btnCancelOrd.setVisibility(View.GONE);
            btnConfirmOrd.setVisibility(View.GONE);
        }

        HashMap<String,String>params=new HashMap<>();
        params.put("id",id);
        HashMap<String,String>header=new HashMap<>();
        header.put("api-version","1");
        mode.sendGet(GoodsMode.GET_INDENT_INFO,Constants.SERVERIP + "indentApi/auth/findIndentInfo",params,header);

    }

    @Override
    protected void addListener() {
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                // Each request carries its own tag, so one listener handles the detail, cancel and
                // confirm replies.
                if(GoodsMode.GET_INDENT_INFO==tag){
                    HttpResult<IndentInfoEntity> httpResult= (HttpResult<IndentInfoEntity>) o;
                    if("1".equals(httpResult.getState())){
                        // A successful reply without data leaves the provisional display from
                        // initData unchanged.
                        if(httpResult.getData()==null){
                            return;
                        }
                        tvName.setText(httpResult.getData().getLinkMan());
                        tvTel.setText(httpResult.getData().getLinkPhone());
                        tvAddress.setText(httpResult.getData().getAddress());
                        tvStoreName.setText(httpResult.getData().getShopName());
                        // Amounts are shown after a yuan sign exactly as sent; for example,
                        // payMoney 12.5 becomes "￥12.5". tvPrice shows payMoney and tvFinalPrice
                        // shows realMoney.
                        tvPrice.setText("￥"+httpResult.getData().getPayMoney());
                        tvFinalPrice.setText("￥"+httpResult.getData().getRealMoney());
                        tvOrdNo.setText("订单编号："+httpResult.getData().getIndentNum());
                        String payWay=httpResult.getData().getPayType();
                        // Only the "alipay" and "wechat" codes get their own labels. Any other
                        // value, null included, is shown as cash on delivery.
                        if("alipay".equals(payWay)){
                            tvPayWay.setText("支付方式：支付宝");
                        }else if("wechat".equals(payWay)){
                            tvPayWay.setText("支付方式：微信");
                        }else{
                            tvPayWay.setText("支付方式：货到付款");
                        }
                        tvOrdTime.setText("下单时间："+httpResult.getData().getCreateTime());
                        // The list from the reply replaces the field and is handed to the adapter.
                        shops=httpResult.getData().getSonList();
                        adapetr.refreshData(shops);
                        // The server's state overrides the Intent's. Besides codes 0 to 3 it may
                        // be "4", labelled as shipped but with both buttons hidden. An unknown
                        // code keeps whatever initData showed.
                        String state=httpResult.getData().getState();
                        if("0".equals(state)){
                            tvOrdState.setText("待卖家发货");
                            btnCancelOrd.setVisibility(View.VISIBLE);
                            btnConfirmOrd.setVisibility(View.GONE);
                        }else if("1".equals(state)){
                            tvOrdState.setText("卖家已发货");
                            btnCancelOrd.setVisibility(View.GONE);
                            btnConfirmOrd.setVisibility(View.VISIBLE);
                        }else if("2".equals(state)){
                            tvOrdState.setText("交易成功");
                            btnCancelOrd.setVisibility(View.GONE);
                            btnConfirmOrd.setVisibility(View.GONE);
                        }else if("3".equals(state)){
                            tvOrdState.setText("交易取消");
                            btnCancelOrd.setVisibility(View.GONE);
                            btnConfirmOrd.setVisibility(View.GONE);
                        }else if("4".equals(state)){
                            tvOrdState.setText("卖家已发货");
                            btnCancelOrd.setVisibility(View.GONE);
                            btnConfirmOrd.setVisibility(View.GONE);
                        }
                    }else{
                        ToastUtils.showToast(httpResult.getMsg(),100);
                    }
                }else if(GoodsMode.DO_INDENT_CANCEL==tag){
                    HttpResult<String> httpResult= (HttpResult<String>) o;
                    if("1".equals(httpResult.getState())){
                        // setResult must run before the activity finishes for the caller to
                        // receive code 101, so it comes before onBackPressed.
                        setResult(101);
                        onBackPressed();
                        ToastUtils.showToast("取消订单成功!",100);
                    }else{
                        ToastUtils.showToast(httpResult.getMsg(),100);
                    }
                }else if(GoodsMode.DO_INDENT_SURE==tag){
                    HttpResult<String> httpResult= (HttpResult<String>) o;
                    if("1".equals(httpResult.getState())){
                        setResult(101);
                        onBackPressed();
                        ToastUtils.showToast("确认订单成功!",100);
                    }else{
                        ToastUtils.showToast(httpResult.getMsg(),100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Errors and the no-network callback show the same message and change nothing on
                // screen.
                ToastUtils.showToast(getResources().getString(R.string.nonet),100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet),100);
            }
        });
    }
    /**
     * The title bar's back view and the two order buttons share this handler. Cancel and confirm
     * only ask first; the dialog sends the request.
     */
    @OnClick({R.id.btn_title_left, R.id.btn_cancel_ord, R.id.btn_confirm_ord})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left: {
                onBackPressed();
                break;
            }
            case R.id.btn_cancel_ord: {
                showDialog("确定取消当前订单？",0,id);
                break;
            }
            case R.id.btn_confirm_ord: {
                showDialog("确定完成当前订单？",1,id);
                break;
            }
        }
    }

    /**
     * Binds one goods line of the order into item_order_shoplist.
     */
    private class ShoplistAdapetr extends CommonAdapter<IndentInfoEntity.SonListBean>{

        public ShoplistAdapetr(Context context, List<IndentInfoEntity.SonListBean> data, int layout) {
            super(context, data, layout);
        }

        @Override
        public void convert(ViewHolder holder,  IndentInfoEntity.SonListBean data) {
            // The reply holds an image path, so the server root is put in front of it to form the
            // URL.
            holder.setImageByUrl(R.id.iv_shopimg, Constants.SERVERIP+data.getImg());
            holder.setText(R.id.tv_shopname,data.getGoodsName());
            holder.setText(R.id.tv_sku,data.getNorms());
            holder.setText(R.id.tv_price,"￥"+data.getPrice());
            // Quantity is shown with an x in front; for example, 3 becomes "x3".
            holder.setText(R.id.tv_number,"x"+data.getNumber());

        }
    }

    /**
     * Shows a centred confirmation dialog titled str. Flag 0 sends the cancel request and any
     * other flag sends the confirm request, both as a POST with the order id and the api-version
     * header. The reply reaches the listener under DO_INDENT_CANCEL or DO_INDENT_SURE.
     */
    private void showDialog(String str, final int flag, final String id){
        final AlertDialog dialog = BaseDialog.creatDialog(this,R.layout.layout_dialog, Gravity.CENTER);
        TextView tvTitle = dialog.getWindow().findViewById(R.id.tv_dialog_title);
        TextView btnCancel = dialog.getWindow().findViewById(R.id.btn_cancel);
        TextView btnOk = dialog.getWindow().findViewById(R.id.btn_ok);
        tvTitle.setText(str);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent, so it does not stay open while the
                // reply is pending.
                dialog.dismiss();
                if(flag==0){
                    HashMap<String,String>params=new HashMap<>();
                    params.put("id",id);
                    HashMap<String,String>header=new HashMap<>();
                    header.put("api-version","1");
                    mode.sendPost(GoodsMode.DO_INDENT_CANCEL,Constants.SERVERIP + "indentApi/auth/updateCancelIndent",params,header);
                }else{
                    HashMap<String,String>params=new HashMap<>();
                    params.put("id",id);
                    HashMap<String,String>header=new HashMap<>();
                    header.put("api-version","1");
                    mode.sendPost(GoodsMode.DO_INDENT_SURE,Constants.SERVERIP + "indentApi/auth/updateConfirmIndent",params,header);
                }
            }
        });
    }
}
