/*
 * Shows an order confirmation screen: it loads pre-payment info for the product or cart selection
 * passed in the Intent, lets the user pick a delivery address and a payment method, then saves the
 * order and passes the returned payment parameters to Alipay or WeChat Pay. Data flows from
 * initData's GET through the one GoodsMode listener set in addListener, which fills the address
 * block, the shop-grouped item list and the total. myClick sends the save POST, and the listener's
 * response branch, chosen by tag, picks the payment path from payWay. addressId, payWay, ordId and
 * isRefresh are state shared by the click handler, the network listener, onActivityResult and the
 * payment callbacks. Result code 101 tells the caller to refresh.
 */
package com.quadevan.hotel.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.payment.alipay.Alipay;
import com.common.myapplibrary.payment.weixin.WXPay;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.StringUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.view.MyListView;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.personal.address.AddressManageActivity;
import com.quadevan.hotel.entity.AddresslistEntity;
import com.quadevan.hotel.entity.ConfimOrderEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.GoodsMode;
import com.quadevan.hotel.sku.NumberUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseActivity {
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
    @BindView(R.id.layout_yesaddr)
    RelativeLayout layoutYesaddr;
    @BindView(R.id.layout_noaddr)
    LinearLayout layoutNoaddr;
    @BindView(R.id.lv_ord_list)
    ListView lvOrdList;
    @BindView(R.id.ctv_pay_wx)
    CheckedTextView ctvPayWx;
    @BindView(R.id.ctv_pay_ailpay)
    CheckedTextView ctvPayAilpay;
    @BindView(R.id.ctv_pay_topay)
    CheckedTextView ctvPayTopay;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    /**
     * Request parameters and order choices kept between calls. payWay starts as "wechat", so a
     * commit with no method tapped takes the WeChat branch. addressId stays empty until a default
     * or chosen address arrives, and while it is empty commit is blocked.
     */
    private String productId = "", carIds = "", addressId = "", number = "", payWay = "wechat";
    /**
     * Shop groups from the last pre-pay response, replaced as a whole on each GET_CONFIG_INFO
     * success.
     */
    private List<ConfimOrderEntity.InfoListBean> datas;
    private GoodsMode mode;
    private OrderListAdapter adapter = null;
    /**
     * Set by pending, failed or cancelled payments so that leaving the screen still returns result
     * 101 to the caller.
     */
    private boolean isRefresh;

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void initView() {
        // One model instance serves both the pre-pay GET and the save POST; responses are told
        // apart by the tag passed with each request.
        mode = new GoodsMode(this);
    }
    private Alipay alipay = null;
    private WXPay wxPay = null;

    @Override
    protected void initData() {
        alipay = Alipay.getInstance(this);
        wxPay = WXPay.getInstance(this, "YOUR_WECHAT_APP_ID");
        setImmerseLayout(baseTitle.layout_title, false);
        Bundle b = getIntent().getExtras();
        // Without extras no adapter is made and no request is sent, so the listener never reaches
        // adapter.refreshData with a null adapter from this path.
        if (null != b) {
            carIds = b.getString("ids", "");
            productId = b.getString("productId", "");
            number = b.getString("number", "");
            // The adapter is built on the datas field, which is not yet set here; rows appear once
            // the response calls refreshData.
            adapter = new OrderListAdapter(this, datas, R.layout.item_confirm_orderlist);
            lvOrdList.setAdapter(adapter);
            // This local map shadows the datas field, so the item list field is not touched by the
            // request parameters.
            HashMap<String, String> datas = new HashMap<>();
            datas = new HashMap<>();
            datas.put("productId", productId);
            datas.put("carIds", carIds);
            datas.put("number", number);
            HashMap<String, String> heads = new HashMap<>();
            heads.put("api-version", "1");
            // productId, carIds and number go out as received; the reply arrives in the
            // GET_CONFIG_INFO branch of the listener below.
            mode.sendGet(GoodsMode.GET_CONFIG_INFO, Constants.SERVERIP + "goodsApi/auth/findPrePayInfo", datas, heads);
        }
    }

    @Override
    protected void addListener() {
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object data, int tag) {
                // Dispatches by tag: GET_CONFIG_INFO fills the screen and DO_SAVE_ORD starts
                // payment; other tags are ignored.
                if (GoodsMode.GET_CONFIG_INFO == tag) {
                    HttpResult r = (HttpResult) data;
                    // State "1" marks success; any other state shows the server message. A null
                    // payload leaves the screen as it is.
                    if ("1".equals(r.getState())) {
                        if (null == r.getData()) {
                            return;
                        }
                        // Only when isDefault is "1" is the default address shown and its id
                        // stored; otherwise the prompt to choose an address is shown and addressId
                        // keeps whatever it held.
                        if ("1".equals(((ConfimOrderEntity) r.getData()).getIsDefault())) {
                            ConfimOrderEntity.AddressInfoBean addressInfo = ((ConfimOrderEntity) r.getData()).getAddressInfo();
                            addressId = addressInfo.getAddressId();
                            tvName.setText(addressInfo.getName());
                            tvTel.setText(addressInfo.getPhone());
                            tvAddress.setText(addressInfo.getProvinceCity() + addressInfo.getAddress());
                            layoutYesaddr.setVisibility(View.VISIBLE);
                            layoutNoaddr.setVisibility(View.GONE);
                        } else {
                            layoutYesaddr.setVisibility(View.GONE);
                            layoutNoaddr.setVisibility(View.VISIBLE);
                        }
                        datas = ((ConfimOrderEntity) r.getData()).getInfoList();
                        adapter.refreshData(datas);
                        String str = "总额：￥" + ((ConfimOrderEntity) r.getData()).getTotalPrice();
                        // The colored range starts at index 3, just past the three-character
                        // label, so for a total of 88 the text from ￥ through 88 is colored.
                        SpannableStringBuilder builder = StringUtils.changePartTextColor(ConfirmOrderActivity.this, str, R.color.orange, 3, str.length());
                        tvPrice.setText(builder);
                        // The cash option is visible only when isCash is "1".
                        if ("1".equals(((ConfimOrderEntity) r.getData()).getIsCash())) {
                            ctvPayTopay.setVisibility(View.VISIBLE);
                        } else {
                            ctvPayTopay.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.showToast(r.getMsg(), 100);
                    }
                } else if (GoodsMode.DO_SAVE_ORD == tag) {
                    try {
                        // The save reply is taken as raw text and parsed here; a parse failure or
                        // a missing key only prints the stack trace.
                        JSONObject jsonObject = new JSONObject("" + data);
                        if ("1".equals(jsonObject.getString("resultState"))) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            if (null == object) {
                                return;
                            }
                            // payParams is passed on as a string whatever its JSON type. indentId
                            // is kept in ordId, so a later commit sends it as id.
                            String sData = "" + object.get("payParams");
                            ordId = object.getString("indentId");
                            // payWay picks the path: both payment SDKs report through the
                            // callbacks at the end of the class, while cash closes the screen with
                            // result 101 at once.
                            if ("alipay".equals(payWay)) {
                                alipay.doPay(sData, alipaycallback);
                            } else if ("wechat".equals(payWay)) {
                                wxPay.doPay(sData, wxPayResultCallBack);
                            } else {
                                setResult(101);
                                finish();
                                ToastUtils.showToast("购买成功！", 100);
                            }
                        } else {
                            ToastUtils.showToast(jsonObject.getString("msg"), 100);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Exception ex, int tag) {
                // Both failure paths show the same no-network string resource.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    @OnClick({R.id.btn_title_left, R.id.layout_yesaddr, R.id.layout_noaddr, R.id.ctv_pay_wx,
            R.id.ctv_pay_ailpay, R.id.ctv_pay_topay, R.id.tv_commit})
    public void myClick(View view) {
        // A click goes through only when FastDoubleClick.isFastDoubleClick() returns true;
        // otherwise the tap is dropped.
        if (!FastDoubleClick.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.layout_yesaddr:
            case R.id.layout_noaddr:
                // Both address rows open the address manager with form "xz" under request code
                // 101; its reply is handled in onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putString("form", "xz");
                mystartActivityForResult(AddressManageActivity.class, bundle,
                        101);
                break;
            case R.id.ctv_pay_wx:
                // Each payment option sets payWay to the value the server gets as payType and
                // keeps exactly one of the three boxes checked.
                payWay = "wechat";
                ctvPayWx.setChecked(true);
                ctvPayAilpay.setChecked(false);
                ctvPayTopay.setChecked(false);
                break;
            case R.id.ctv_pay_ailpay:
                payWay = "alipay";
                ctvPayWx.setChecked(false);
                ctvPayAilpay.setChecked(true);
                ctvPayTopay.setChecked(false);
                break;
            case R.id.ctv_pay_topay:
                payWay = "cash";
                ctvPayWx.setChecked(false);
                ctvPayAilpay.setChecked(false);
                ctvPayTopay.setChecked(true);
                break;
            case R.id.tv_commit:
                // Commit needs an address id. It sends payType and the id of any order saved
                // before, along with the original request parameters.
                if (!TextUtils.isEmpty(addressId)) {
                    HashMap<String, String> datas = new HashMap<>();
                    datas = new HashMap<>();
                    datas.put("productId", productId);
                    datas.put("carIds", carIds);
                    datas.put("number", number);
                    datas.put("addressId", addressId);
                    datas.put("payType", payWay);
                    datas.put("id", ordId);
                    HashMap<String, String> heads = new HashMap<>();
                    heads.put("api-version", "1");
                    // The reply is handled by the DO_SAVE_ORD branch of the listener.
                    mode.sendPost(GoodsMode.DO_SAVE_ORD, Constants.SERVERIP + "indentApi/auth/saveIndent", datas, heads);
                } else {
                    ToastUtils.showToast("请选择收货地址!", 100);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Result 101 after a payment that did not succeed here still lets the caller refresh.
        if (isRefresh) {
            setResult(101);
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Overriding finish as well covers paths that close the screen without the back key.
        if (isRefresh) {
            setResult(101);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 with result 101 carries a chosen address under "data"; result 102 reloads
        // the pre-pay info.
        if (101 == requestCode && 101 == resultCode) {
            AddresslistEntity.ListMapBean addressBean = (AddresslistEntity.ListMapBean) data.getSerializableExtra("data");
            // A null address hides the address block but leaves addressId as it was, so commit may
            // still use an earlier id.
            if (null != addressBean) {
                addressId = addressBean.getId();
                tvName.setText(addressBean.getName());
                tvTel.setText(addressBean.getPhone());
                tvAddress.setText(addressBean.getProvinceCity() + addressBean.getAddress());
                layoutYesaddr.setVisibility(View.VISIBLE);
                layoutNoaddr.setVisibility(View.GONE);
            } else {
                layoutYesaddr.setVisibility(View.GONE);
                layoutNoaddr.setVisibility(View.VISIBLE);
            }
        } else if (101 == requestCode && 102 == resultCode) {
            // Same request as in initData, so the address block, item list and total are rebuilt
            // from the server.
            HashMap<String, String> datas = new HashMap<>();
            datas = new HashMap<>();
            datas.put("productId", productId);
            datas.put("carIds", carIds);
            datas.put("number", number);
            HashMap<String, String> heads = new HashMap<>();
            heads.put("api-version", "1");
            mode.sendGet(GoodsMode.GET_CONFIG_INFO, Constants.SERVERIP + "goodsApi/auth/findPrePayInfo", datas, heads);
        }
    }

    /**
     * Renders one row per shop with an image, a name, a subtotal and a nested list of that shop's
     * cart items.
     */
    private class OrderListAdapter extends CommonAdapter<ConfimOrderEntity.InfoListBean> {

        public OrderListAdapter(Context context, List<ConfimOrderEntity.InfoListBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ConfimOrderEntity.InfoListBean bean) {
            holder.setImageByUrl(R.id.icon, Constants.SERVERIP + bean.getShopImg());
            holder.setText(R.id.tv_store_name, bean.getShopName());
            MyListView lvShopList = (MyListView) holder.getView(R.id.lv_shop_list);
            // The nested adapter is cached in the inner list's tag. A recycled row refreshes the
            // existing adapter with this shop's items instead of building a new one.
            ShoplistAdapetr adapetr = (ShoplistAdapetr) lvShopList.getTag();
            List<ConfimOrderEntity.InfoListBean.ShopCarListBean> datas = bean.getShopCarList();
            if (null == adapetr) {
                LogUtil.v("TAG---", "创建的--");
                adapetr = new ShoplistAdapetr(ConfirmOrderActivity.this, datas, R.layout.item_order_shoplist);
                lvShopList.setAdapter(adapetr);
                lvShopList.setTag(adapetr);
            } else {
                LogUtil.v("TAG---", "复用的--");
                adapetr.refreshData(datas);
            }
            lvShopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!FastDoubleClick.isFastDoubleClick()) {
                        return;
                    }
                }
            });
            TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
            // formatNumber shapes the subtotal, and size 10 applies to range 0..1, the leading ￥
            // only. For a subtotal of 120, only ￥ changes size and the number keeps its size.
            String str = "￥" + NumberUtils.formatNumber(bean.getTotalPrice());
            tvPrice.setText(StringUtils.changePartTextSize(ConfirmOrderActivity.this, str, 10, 0, 1));
        }
    }

    /**
     * Renders one cart item: image, name, spec text, unit price after ￥ and quantity after x, e.g.
     * x2.
     */
    private class ShoplistAdapetr extends CommonAdapter<ConfimOrderEntity.InfoListBean.ShopCarListBean> {

        public ShoplistAdapetr(Context context, List<ConfimOrderEntity.InfoListBean.ShopCarListBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ConfimOrderEntity.InfoListBean.ShopCarListBean bean) {
            holder.setImageByUrl(R.id.iv_shopimg, Constants.SERVERIP + bean.getImg());
            holder.setText(R.id.tv_shopname, bean.getCommodityName());
            holder.setText(R.id.tv_sku, bean.getNorms());
            holder.setText(R.id.tv_price, "￥" + bean.getPrice());
            holder.setText(R.id.tv_number, "x" + bean.getNumber());
        }
    }

    /**
     * Id of the order saved by the last successful commit. It is empty until then, and every
     * commit sends it as id.
     */
    private String ordId = "";
    /**
     * Alipay outcomes: success returns 101 and closes the screen; pending, error and cancel keep
     * it open and set isRefresh.
     */
    private Alipay.AlipayResultCallBack alipaycallback = new Alipay.AlipayResultCallBack() {
        @Override
        public void onSuccess() {
            ToastUtils.showToast("支付成功！", 100);
            setResult(101);
            finish();
        }

        @Override
        public void onDealing() {
            isRefresh = true;
            ToastUtils.showToast("支付失败！", 100);
        }

        @Override
        public void onError(int error_code) {
            isRefresh = true;
            ToastUtils.showToast("支付异常！code=" + error_code, 100);
        }

        @Override
        public void onCancel() {
            isRefresh = true;
            ToastUtils.showToast("支付取消！", 100);
        }
    };
    /**
     * WeChat Pay outcomes follow the Alipay ones but have no pending state.
     */
    private WXPay.WXPayResultCallBack wxPayResultCallBack = new WXPay.WXPayResultCallBack() {
        @Override
        public void onSuccess() {
            ToastUtils.showToast("支付成功！", 100);
            setResult(101);
            finish();
        }

        @Override
        public void onError(int error_code) {
            isRefresh = true;
            ToastUtils.showToast("支付异常！code=" + error_code, 100);
        }

        @Override
        public void onCancel() {
            isRefresh = true;
            ToastUtils.showToast("支付取消！", 100);
        }
    };
}
