/*
 * Shows one product's detail page and lets the user share, favourite, add it to the cart or start
 * buying it. The product id comes from the launching intent, and one GET fills the banner, price,
 * shop card, recommended grid and HTML description. Every server reply returns through one
 * listener and is told apart by its request code. Share, cart and buy work only once `details` is
 * set by that reply. The cart and buy buttons first set `tag`, then open the SKU dialog, whose
 * callback stores `sku` and `quantity` and sends either the cart POST or the pre-pay GET.
 */
package com.quadevan.hotel.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.mzbanner.MZBannerView;
import com.common.myapplibrary.mzbanner.holder.MZHolderCreator;
import com.common.myapplibrary.mzbanner.holder.MZViewHolder;
import com.common.myapplibrary.utils.DisplayUtil;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.ScreenUtil;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.StringUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.view.MyGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.login.LoginTwoActivity;
import com.quadevan.hotel.custom.PopupShare;
import com.quadevan.hotel.entity.GoodsdetailsEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.GoodsMode;
import com.quadevan.hotel.sku.ProductSkuDialog;
import com.umeng.socialize.UMShareAPI;
import com.wuhenzhizao.sku.bean.Sku;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import uk.co.senab.ImgDetailsactivity;

@SuppressLint("NewApi")
public class ShoppingDetailsActivity extends BaseActivity {
    @Override
    protected int findViewByLayout() {
        return R.layout.activity_shoppingdetails;
    }

    @BindView(R.id.loop_viewpager)
    MZBannerView viewpager;
    @BindView(R.id.tv_shopping_name)
    TextView tvShoppingName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_sale_num)
    TextView tvSaleNum;
    @BindView(R.id.iv_store_img)
    ImageView ivStoreImg;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_sale_total)
    TextView tvSaleTotal;
    @BindView(R.id.gv_list)
    MyGridView gvList;
    @BindView(R.id.btn_Collection)
    CheckedTextView btnCollection;

    @BindView(R.id.baseTitle)
    BaseTitleBar baseTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.tv_tuijian)
    TextView tvTuijian;
    /**
     * Stays null until the first goods-info reply with state "1" and non-null data; share, cart
     * and buy check it first, and a refresh replaces it.
     */
    private GoodsdetailsEntity details;

    private GoodsMode mode;
    /**
     * The recommended-items grid shows this list, and item clicks read it by position. The
     * goods-info handler replaces it with the server's list, which may be null.
     */
    private List<GoodsdetailsEntity.RecommendListBean> datas = new ArrayList<>();
    private SpecialAdapter adapter;
    /**
     * Stays "" until a reply carries shop info; btn_goto passes whatever value it holds at the
     * time.
     */
    private String shopId = "";
    /**
     * Taken from the intent extra "id" ("" if absent) and reused for the first load,
     * pull-to-refresh and the favourite request.
     */
    private String id = "";
    /**
     * Holds "addcar" or "buy", set by the button just before the SKU dialog opens; the dialog
     * callback reads it to choose cart or checkout.
     */
    private String tag = "addcar";
    /**
     * Written only by the SKU dialog callback; read when building the cart or checkout request.
     */
    private Sku sku = null;
    private int quantity = 0; //选择的数量
    /**
     * Created on the first showSkuDialog call and reused afterwards, so its data and callback are
     * bound only once.
     */
    private ProductSkuDialog dialog = null;

    private PopupShare popupShare;

    @Override
    protected void initView() {
        // Every request and reply goes through this one GoodsMode, so it must exist before
        // initData sends the first request and addListener attaches the result listener.
        mode = new GoodsMode(this);
        baseTitle.setRightLayoutVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        popupShare = new PopupShare(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The banner height comes from the first value of ScreenUtil.getScreenDisplay; the grid
        // cells at the adapter derive their height from the same value.
        layoutParams.height = ScreenUtil.getScreenDisplay(this)[0];
        viewpager.setLayoutParams(layoutParams);
        initBanner();
        // The page only supports pull-to-refresh; loading more is turned off.
        refreshLayout.setEnableLoadMore(false);
        adapter = new SpecialAdapter(this, datas, R.layout.item_special_list);
        gvList.setAdapter(adapter);
        setImmerseLayout(baseTitle.layout_title, false);
        // The extra defaults to "", in which case the favourite and shop buttons do nothing.
        id = getIntent().getExtras().getString("id", "");
        HashMap<String, String> mapinfo = new HashMap<>();
        mapinfo.put("id", id);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("api-version", "1");
        // The reply comes back through the listener set in addListener, under request code
        // GET_GOODS_INFO.
        mode.sendGet(GoodsMode.GET_GOODS_INFO, Constants.SERVERIP + "goodsApi/findGoodsInfo", mapinfo, headers);
    }

    @Override
    protected void addListener() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels loading on any certificate error instead of continuing.
                handler.cancel();//拒绝无效证书
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView itself load any link tapped inside the
                // description.
                return false;
            }
        });

        baseTitle.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (details == null) {
                    ToastUtils.showToast("未获取到商品数据", 0);
                    return;
                }
                String imgStr = details.getImgList();
                // The image list is comma-separated relative paths; e.g. "a.jpg,b.jpg" gives
                // imgs[0] = "a.jpg", which gets the server prefix and becomes the share image.
                String[] imgs  = imgStr.split(",");
                // Fills and opens the popup only when it is not already showing, so a repeat tap
                // does not open it twice.
                if (popupShare != null && !popupShare.isShowing()) {
                    popupShare.showPopupWindow();
                    LogUtil.e("TAG","====分享的图片===" + Constants.SERVERIP + imgs[0]);
                    popupShare.updateData2("每餐每厨", details.getCommodityName(), "http://share.example/cookManage/share/index.html#/?id=" + details.getId(), Constants.SERVERIP + imgs[0]);
                }
            }
        });

        gvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the item only when FastDoubleClick.isFastDoubleClick() returns true;
                // otherwise the tap is ignored.
                if (!FastDoubleClick.isFastDoubleClick()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // Reads from the current `datas`, which matches what the adapter was last
                // refreshed with, and opens a new instance of this same screen for that item.
                bundle.putString("id", datas.get(i).getId());
                mystartActivity(ShoppingDetailsActivity.class, bundle);
            }
        });
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object result, int requestCode) {
                // One listener serves all four request codes; in each branch, state "1" means
                // success and anything else shows the server's message.
                if (GoodsMode.GET_GOODS_INFO == requestCode) {
                    //成功
                    HttpResult<GoodsdetailsEntity> httpResult = (HttpResult<GoodsdetailsEntity>) result;
                    if ("1".equals(httpResult.getState())) {
                        details = httpResult.getData();
                        if (details == null) return;
                        // IsNorms "1" marks goods with specifications, which show their minimum
                        // price; other goods show their single price.
                        if ("1".equals(details.getIsNorms())) {
                            tvPrice.setText("￥" + details.getMinPrice());
                        } else {
                            tvPrice.setText("￥" + details.getPrice());
                        }
                        // Rebuilds the price text with changePartTextSize(…, 14, 0, 1), whose
                        // range covers index 0, the leading currency sign.
                        SpannableStringBuilder span = StringUtils.changePartTextSize(ShoppingDetailsActivity.this, "" + tvPrice.getText(), 14, 0, 1);
                        tvPrice.setText(span);
                        // The "isShowSale" preference (default "0") controls only whether the
                        // count is shown; its text is set either way.
                        String isShowSale = (String) SharedPreferencesUtils.getParam("isShowSale", "0");
                        if (isShowSale.equals("1")) {
                            tvSaleNum.setVisibility(View.VISIBLE);
                        } else {
                            tvSaleNum.setVisibility(View.GONE);
                        }
                        tvSaleNum.setText("已售" + details.getSales() + "件");
                        tvShoppingName.setText(details.getCommodityName());
                        String topimgStr = details.getImgList();
                        String[] topimgs = topimgStr.split(",");
                        // Passes the raw relative paths; setBanner and BannerViewHolder add the
                        // server prefix themselves.
                        setBanner(Arrays.asList(topimgs));
                        //是否收藏
                        btnCollection.setChecked("1".equals(details.getIsCollect()));
                        // The label is always taken from the checked state, so the two stay in
                        // step.
                        btnCollection.setText(btnCollection.isChecked() ? "已收藏" : "收藏");
                        GoodsdetailsEntity.ShopInfoBean shopInfoBean = details.getShopInfo();
                        if (shopInfoBean != null) {
                            ImageLoadUtils.showImageView(ShoppingDetailsActivity.this, R.drawable.ic_stub, Constants.SERVERIP + shopInfoBean.getHeadImg(), ivStoreImg);
                            shopId = shopInfoBean.getId();
                            tvStoreName.setText(shopInfoBean.getShopName());
                            tvSaleTotal.setText("销售量 " + shopInfoBean.getTotalSales() + "\t\t共" + shopInfoBean.getGoodsNum() + "件宝贝");
                        }
                        datas = details.getRecommendList();
                        // The grid and its heading are shown only when the list is non-null and
                        // non-empty, and hidden together otherwise.
                        if (datas != null && datas.size() > 0) {
                            gvList.setVisibility(View.VISIBLE);
                            tvTuijian.setVisibility(View.VISIBLE);
                            adapter.refreshData(datas);
                        } else {
                            gvList.setVisibility(View.GONE);
                            tvTuijian.setVisibility(View.GONE);
                        }
                        //详情
                        initWebView(details.getDetail());
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 100);
                    }
                } else if (GoodsMode.DO_COLL_SHOP == requestCode) {
                    HttpResult<Object> httpResult = (HttpResult<Object>) result;
                    if ("1".equals(httpResult.getState())) {
                        // The request chose "delete" or "save" from the old checked state, so the
                        // toggle and its label change only after the server confirms.
                        btnCollection.setChecked(!btnCollection.isChecked());
                        btnCollection.setText(btnCollection.isChecked() ? "已收藏" : "收藏");
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 100);
                    }
                } else if (GoodsMode.DO_ADD_SHOPCAR == requestCode) {
                    HttpResult<Object> httpResult = (HttpResult<Object>) result;
                    if ("1".equals(httpResult.getState())) {
                        ToastUtils.showToast("添加购物车成功！", 100);
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 100);
                    }
                } else if (GoodsMode.GET_CONFIG_INFO == requestCode) {
                    HttpResult<Object> httpResult = (HttpResult<Object>) result;
                    if ("1".equals(httpResult.getState())) {
                        if ("addcar".equals(requestCode)) {
                            if ("1".equals(details.getIsNorms())) {
                                HashMap<String, String> mapinfo = new HashMap<>();
                                mapinfo.put("productId", sku.getId());
                                mapinfo.put("number", "" + quantity);
                                HashMap<String, String> headers = new HashMap<>();
                                headers.put("api-version", "1");
                                mode.sendPost(GoodsMode.DO_ADD_SHOPCAR, Constants.SERVERIP + "auth/shopCar/saveShopCar", mapinfo, headers);
                            } else {
                                HashMap<String, String> mapinfo = new HashMap<>();
                                mapinfo.put("productId", details.getProductId());
                                mapinfo.put("number", "" + quantity);
                                HashMap<String, String> headers = new HashMap<>();
                                headers.put("api-version", "1");
                                mode.sendPost(GoodsMode.DO_ADD_SHOPCAR, Constants.SERVERIP + "auth/shopCar/saveShopCar", mapinfo, headers);
                            }
                        } else {
                            // Goods with specifications send the chosen sku id; other goods send
                            // the product's own id, along with the chosen quantity, to the order
                            // screen.
                            if ("1".equals(details.getIsNorms())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("number", "" + quantity);
                                bundle.putSerializable("productId", sku.getId());
                                mystartActivity(ConfirmOrderActivity.class, bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("number", "" + quantity);
                                bundle.putSerializable("productId", details.getProductId());
                                mystartActivity(ConfirmOrderActivity.class, bundle);
                            }
                        }
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int requestCode) {
                // Request failures and the no-network case show the same string resource.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh animation after 1500 ms whether or not the reply has arrived.
                refreshlayout.finishRefresh(1500, true);
                HashMap<String, String> mapinfo = new HashMap<>();
                mapinfo.put("id", id);
                HashMap<String, String> headers = new HashMap<>();
                headers.put("api-version", "1");
                // Repeats the initial request, and its reply runs the same handler, which
                // overwrites `details`, the banner, the grid and the WebView.
                mode.sendGet(GoodsMode.GET_GOODS_INFO, Constants.SERVERIP + "goodsApi/findGoodsInfo", mapinfo, headers);
            }
        });
    }

    /**
     * A single handler covers five buttons; the cart and buy buttons check the login token before
     * they check `details`.
     */
    @OnClick({R.id.btn_goto, R.id.btn_Collection, R.id.btn_title_left, R.id.btn_addCar, R.id.btn_buy})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_goto:
                // An empty id means the screen was opened without a product, so the shop button
                // does nothing.
                if (TextUtils.isEmpty(id))
                    return;
                //品牌店铺
                if (!FastDoubleClick.isFastDoubleClick()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // If shop info has not arrived yet, the shop screen receives an empty id.
                bundle.putString("id", shopId);
                mystartActivity(StoreInfoActivity.class, bundle);
                break;
            case R.id.btn_Collection:
                if (TextUtils.isEmpty(id))
                    return;
                // An empty "u_token" preference counts as logged out and sends the user to login
                // instead of making the request.
                String token = (String) SharedPreferencesUtils.getParam("u_token", "");
                if (TextUtils.isEmpty(token)) {
                    mystartActivity(LoginTwoActivity.class);
                    return;
                }
                // The next action depends on the current toggle state: checked sends "delete",
                // unchecked sends "save".
                String operateType = btnCollection.isChecked() ? "delete" : "save";
                HashMap<String, String> mapinfo = new HashMap<>();
                mapinfo.put("objId", id);
                mapinfo.put("type", "1");
                mapinfo.put("operateType", operateType);
                HashMap<String, String> headers = new HashMap<>();
                headers.put("api-version", "1");
                mode.sendPost(GoodsMode.DO_COLL_SHOP, Constants.SERVERIP + "app/userCollectionApi/auth/changeCollection.app", mapinfo, headers);
                break;
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_addCar:
                //加入购物车
                String token0 = (String) SharedPreferencesUtils.getParam("u_token", "");
                if (TextUtils.isEmpty(token0)) {
                    mystartActivity(LoginTwoActivity.class);
                    return;
                }
                //弹出弹窗选择规格
                if (details != null) {
                    // The tag must be set before the dialog opens, because its callback reads
                    // `tag` when the user confirms.
                    tag = "addcar";
                    showSkuDialog();
                }
                break;
            case R.id.btn_buy:
                String token1 = (String) SharedPreferencesUtils.getParam("u_token", "");
                if (TextUtils.isEmpty(token1)) {
                    mystartActivity(LoginTwoActivity.class);
                    return;
                }
                //去结算
                if (details != null) {
                    tag = "buy";
                    showSkuDialog();
                }
                break;
        }
    }

    /**
     * Sets up the banner once: pages switch every 3000 ms with a 1000 ms transition, and a centred
     * indicator is shown.
     */
    private void initBanner() {
        //设置页面切换时间间隔
        viewpager.setDelayedTime(3000);
        //设置是否显示指示器
        viewpager.setIndicatorVisible(true);
        //设置指示器的方向
        viewpager.setIndicatorAlign(MZBannerView.IndicatorAlign.CENTER);
        viewpager.setDuration(1000);
    }

    private void setBanner(final List<String> data) {
        // The full-screen viewer needs absolute URLs, so each path gets the server prefix here;
        // e.g. "a.jpg" becomes SERVERIP + "a.jpg". The banner pages themselves keep the raw paths.
        ArrayList<String> imgslist = new ArrayList<>();
        for (String advBean : data) {
            imgslist.add(Constants.SERVERIP + advBean);
        }
        // Each call installs a new click listener that captures this call's list, so the viewer
        // always matches the latest images.
        viewpager.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                if (!FastDoubleClick.isFastDoubleClick()) {
                    return;
                }
                Bundle mbundle = new Bundle();
                mbundle.putInt("index", position);
                mbundle.putStringArrayList("image", imgslist);
                mystartActivity(ImgDetailsactivity.class, mbundle);
            }
        });

        // Each page gets its own BannerViewHolder from this creator.
        viewpager.setPages(data, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {

                return new BannerViewHolder();
            }
        });
        // Starts auto-play after the pages are set; setBanner runs again on each refresh.
        viewpager.start();
    }

    /**
     * The dialog gets `details` only when it is first created, so later calls reopen the same
     * dialog with the data it was given then.
     */
    private void showSkuDialog() {
        if (dialog == null) {
            dialog = new ProductSkuDialog(this);
            dialog.setData(details, new ProductSkuDialog.Callback() {
                @Override
                public void onAdded(Sku sku, int quantity) {
                    //确认选择
                    ShoppingDetailsActivity.this.sku = sku;
                    ShoppingDetailsActivity.this.quantity = quantity;
                    // Cart mode posts the item straight away; any other tag asks the server for
                    // pre-pay info, whose reply is handled under GET_CONFIG_INFO.
                    if ("addcar".equals(tag)) {
                        if ("1".equals(details.getIsNorms())) {
                            HashMap<String, String> mapinfo = new HashMap<>();
                            mapinfo.put("productId", sku.getId());
                            mapinfo.put("number", "" + ShoppingDetailsActivity.this.quantity);
                            HashMap<String, String> headers = new HashMap<>();
                            headers.put("api-version", "1");
                            mode.sendPost(GoodsMode.DO_ADD_SHOPCAR, Constants.SERVERIP + "auth/shopCar/saveShopCar", mapinfo, headers);
                        } else {
                            HashMap<String, String> mapinfo = new HashMap<>();
                            mapinfo.put("productId", details.getProductId());
                            mapinfo.put("number", "" + ShoppingDetailsActivity.this.quantity);
                            HashMap<String, String> headers = new HashMap<>();
                            headers.put("api-version", "1");
                            mode.sendPost(GoodsMode.DO_ADD_SHOPCAR, Constants.SERVERIP + "auth/shopCar/saveShopCar", mapinfo, headers);
                        }
                    } else {
                        //跳转到订单页
                        String productId = details.getProductId();
                        String grade = details.getIsNorms();
                        // With grade "1" (goods with specifications) the chosen sku id replaces
                        // the product id; otherwise the product id is kept.
                        productId = "1".equals(grade) ? sku.getId() : productId;
                        HashMap<String, String> mapinfo = new HashMap<>();
                        mapinfo.put("productId", productId);
                        mapinfo.put("number", "" + ShoppingDetailsActivity.this.quantity);
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("api-version", "1");
                        mode.sendGet(GoodsMode.GET_CONFIG_INFO, Constants.SERVERIP + "goodsApi/auth/findPrePayInfo", mapinfo, headers);
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Each banner page gets its own holder: createView inflates the page and stores its ImageView,
     * and onBind loads the server-prefixed image into that view.
     */
    private class BannerViewHolder implements MZViewHolder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.layout_image, null);
            imageView = (ImageView) view.findViewById(R.id.gimg);
            return view;
        }

        @Override
        public void onBind(Context context, final int position, String data) {
            // 数据绑定
            ImageLoadUtils.showImageView(ShoppingDetailsActivity.this, R.drawable.ic_stub, Constants.SERVERIP + data, imageView);
        }

    }

    /**
     * Fills each cell of the recommended-items grid from one RecommendListBean.
     */
    private class SpecialAdapter extends CommonAdapter<GoodsdetailsEntity.RecommendListBean> {
        public SpecialAdapter(Context context, List<GoodsdetailsEntity.RecommendListBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, GoodsdetailsEntity.RecommendListBean item) {
            TextView tv_old_price = (TextView) holder.getView(R.id.tv_old_price);
            // Adds strike-through (and anti-aliasing) to the old price without replacing the
            // paint's other flags.
            tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
            TextView tv_buy_num = (TextView) holder.getView(R.id.tv_buy_num);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // A cell is half of (screen value − 35 dp); e.g. 1080 px with 35 dp = 105 px gives
            // (1080 − 105) / 2 = 487 px.
            relativeParams.height = (ScreenUtil.getScreenDisplay(ShoppingDetailsActivity.this)[0] - DisplayUtil.dip2px(ShoppingDetailsActivity.this, 35)) / 2;
            iv_image.setLayoutParams(relativeParams);
            holder.setImageByUrl(R.id.iv_image, Constants.SERVERIP + item.getTitle_img());
            holder.setText(R.id.tv_name, item.getCommodity_name());
            holder.setText(R.id.tv_price, "￥" + item.getMinPrice());
            holder.setText(R.id.tv_buy_num, "" + item.getSales() + "人购买");
            // Reads the preference again for every cell, so a changed setting shows up the next
            // time cells are bound.
            String isShowSale = (String) SharedPreferencesUtils.getParam("isShowSale", "0");
            if (isShowSale.equals("1")) {
                tv_buy_num.setVisibility(View.VISIBLE);
            } else {
                tv_buy_num.setVisibility(View.GONE);
            }
            String old_price = item.getOrgin_price();
            // The old price is shown only when the string is non-empty and parses to a number
            // above 0; "" or "0" hides it.
            if (!TextUtils.isEmpty(old_price) && Float.parseFloat(old_price) > 0) {
                tv_old_price.setText("￥" + old_price);
                tv_old_price.setVisibility(View.VISIBLE);
            } else {
                tv_old_price.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化webview
     */
    private void initWebView(String bodyHTML) {
        // All settings are applied again on every load, including each refresh, before the page is
        // loaded.
        webView.setScrollContainer(false);
        webView.setScrollbarFadingEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);//启用js
        WebSettings settings = webView.getSettings();
        // 设置文本的显示编码
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        // Loads the wrapped page with an empty base URL and UTF-8 encoding.
        webView.loadDataWithBaseURL("",getHtmlData(bodyHTML), "text/html", "UTF-8", "");

    }

    /**
     * @return 将html的body标签内容包装成完整的html页面
     */
    private String getHtmlData(String bodyHTML) {
        // Wraps a body fragment in a page whose viewport is the device width with zoom off, and
        // whose images shrink to fit; e.g. "<p>x</p>" becomes head + "<body
        // …><p>x</p></body></html>".
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}" +
                "</style></head>";
        return head + "<body style=\"margin: 0; padding: 0\">" + bodyHTML + "</body></html>";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI so the share flow started from the popup gets its
        // result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases UMShareAPI's resources for this activity after the base teardown.
        UMShareAPI.get(this).release();
    }
}
