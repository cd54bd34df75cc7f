/*
 * Shows product search results in a paged grid. A keyword arrives either through serchGoods or
 * through pull-to-refresh, which reads the host SearchActivity's search text. Each request goes
 * through one GoodsMode to the goods list endpoint. The response listener set in addListener
 * replaces the adapter's items for page 1 and appends them for later pages, and load-more raises
 * pageIndex until it reaches the page count from the last reply. The request paths and the
 * listener share pageIndex, totalPage and commodityName, so a reply is handled with whatever
 * pageIndex holds when it arrives. initView must run before addListener or serchGoods, since both
 * use mode.
 */
package com.quadevan.hotel.activity.home.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.myapplibrary.BaseFrament;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.DisplayUtil;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.ScreenUtil;
import com.common.myapplibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.home.SearchActivity;
import com.quadevan.hotel.activity.home.ShoppingDetailsActivity;
import com.quadevan.hotel.entity.GoodsEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.GoodsMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;

public class SearchShoppingFragment extends BaseFrament{

    @BindView(R.id.gv_list)
    GridView gvList;

    @BindView(R.id.layout_nodata)
    LinearLayout layoutNodata;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Backing list handed to the adapter when it is built; item clicks look up the tapped row in
     * it by position.
     */
    private List<GoodsEntity.DataBean> datas = new ArrayList<>();
    private SearchAdapter adapter;
    private GoodsMode mode;
    /**
     * 1-based number of the page last requested. The response listener reads it to choose between
     * replacing and appending.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Page count from the last successful reply. It stays 0 until one arrives, so load-more sends
     * nothing before the first search.
     */
    private int totalPage = 0;
    private String commodityName = "";//商品名称
    /**
     * Sort key sent with every request; nothing in this class changes it.
     */
    private String sort = "sales";


    @Override
    protected void initView() {
        // Created here so that addListener and serchGoods can register on it and send through it.
        mode = new GoodsMode(getActivity());
    }

    @Override
    protected void initData() {
        adapter = new SearchAdapter(getActivity(),datas, R.layout.item_searchshopping_list);
        gvList.setAdapter(adapter);
    }

    @Override
    protected void addListener() {
        gvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tap only opens the detail screen when FastDoubleClick.isFastDoubleClick()
                // returns true; otherwise it is dropped.
                if(!FastDoubleClick.isFastDoubleClick()){
                    return;
                }
                Bundle bundle = new Bundle();
                // The product id goes to ShoppingDetailsActivity under the key "id".
                bundle.putString("id",datas.get(i).getId());
                mystartActivity(ShoppingDetailsActivity.class,bundle);
            }
        });
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int requestCode) {
                // The listener receives replies for every request this mode sends, so only those
                // tagged GET_GOODS_LIST are handled here.
                if(GoodsMode.GET_GOODS_LIST == requestCode){
                    HttpResult resultData = (HttpResult) o;
                    // State "1" marks success; any other state shows the server's message and
                    // leaves the list as it was.
                    if("1".equals(resultData.getState())){
                        GoodsEntity entity = (GoodsEntity)resultData.getData();
                        List<GoodsEntity.DataBean> data = entity.getData();
                        // totalPage is updated even when the item list in the reply is null.
                        totalPage = entity.getTotalPages();
                        if(data != null){
                            // For example, a new search resets pageIndex to 1, so its reply
                            // replaces the grid; after one load-more, pageIndex is 2 and the reply
                            // is appended.
                            if(1 == pageIndex){
                                adapter.setData(data);
                            }else {
                                adapter.addData(data);
                            }
                        }
                    }else {
                        ToastUtils.showToast(resultData.getMsg(), 100);
                    }
                    // Runs after every GET_GOODS_LIST reply, failed ones included, so an empty
                    // adapter shows layoutNodata instead of a blank grid.
                    gvList.setEmptyView(layoutNodata);
                }
            }

            @Override
            public void onError(Exception e, int requestCode) {
                // onError and onNet both show the same no-network text.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With totalPage 3 and pageIndex 3, no request is sent and the footer closes after
                // 100 ms.
                if(pageIndex < totalPage){
                    // Raised before the request is sent, so the reply sees a page above 1 and
                    // appends its items.
                    pageIndex ++;
                    HashMap<String, String> param = new HashMap<>();
                    HashMap<String, String> head = new HashMap<>();
                    param.put("pageIndex",pageIndex+"");
                    param.put("pageSize",pageSize+"");
                    param.put("commodityName",commodityName);
                    param.put("sort",sort);
                    head.put("api-version","1");
                    mode.sendGet(GoodsMode.GET_GOODS_LIST,Constants.SERVERIP + "goodsApi/findGoodsList",param,head);

                    // The footer closes after a fixed 1500 ms, whether or not the reply has
                    // arrived by then.
                    refreshLayout. finishLoadMore(1500);
                }else {
                    refreshLayout. finishLoadMore(100);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The cast requires the host to be a SearchActivity; a refresh re-runs whatever
                // text is currently in its search box.
                commodityName = ((SearchActivity)getActivity()).getSearchText();
                if(TextUtils.isEmpty(commodityName)){
                    // With empty search text, the refresh ends after 150 ms, no request is sent
                    // and the current items stay.
                    refreshLayout.finishRefresh(150,true);
                }else {
                    // Back to the first page, so the reply replaces the grid instead of extending
                    // it.
                    pageIndex = 1;
                    HashMap<String, String> param = new HashMap<>();
                    HashMap<String, String> head = new HashMap<>();
                    param.put("pageIndex",pageIndex+"");
                    param.put("pageSize",pageSize+"");
                    param.put("commodityName",commodityName);
                    param.put("sort",sort);
                    head.put("api-version","1");
                    mode.sendGet(GoodsMode.GET_GOODS_LIST,Constants.SERVERIP + "goodsApi/findGoodsList",param,head);

                    refreshLayout.finishRefresh(1500,true);
                }

            }
        });
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.fragment_gridview_list;
    }

    /**
     * Public entry that starts a new search from page 1 and stores the name for later load-more
     * requests. Unlike onRefresh, it sends the request even when the name is empty.
     */
    public void serchGoods(String commodityName) {
        this.commodityName = commodityName;
        pageIndex = 1;

        HashMap<String, String> param = new HashMap<>();
        HashMap<String, String> head = new HashMap<>();
        param.put("pageIndex",pageIndex+"");
        param.put("pageSize",pageSize+"");
        param.put("commodityName",commodityName);
        param.put("sort",sort);
        head.put("api-version","1");
        mode.sendGet(GoodsMode.GET_GOODS_LIST,Constants.SERVERIP + "goodsApi/findGoodsList",param,head);
    }


    private class SearchAdapter extends CommonAdapter<GoodsEntity.DataBean> {
        public SearchAdapter(Context context, List<GoodsEntity.DataBean> mDatas, int mLayoutId) {
            super(context, mDatas, mLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, GoodsEntity.DataBean data) {
            TextView tvOldPrice = (TextView)holder.getView(R.id.tv_old_price);
            // setFlags replaces all paint flags with strike-through plus anti-alias. It runs on
            // every bind, so a reused row view always gets both.
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ImageView iv_image = (ImageView)holder.getView(R.id.iv_image);
            // Each image is half of the first ScreenUtil value minus 5 dp. For example, a first
            // value of 1080 with 5 dp as 15 px gives (1080 - 15) / 2 = 532 px high, by integer
            // division.
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (ScreenUtil.getScreenDisplay(getActivity())[0] - DisplayUtil.dip2px(getActivity(),5))/2);
            iv_image.setLayoutParams(layoutParams1);
            holder.setImageByUrl(R.id.iv_image, Constants.SERVERIP +data.getTitleImg());
            holder.setText(R.id.tv_name,data.getCommodityName());
            holder.setText(R.id.tv_price,"￥"+data.getMinPrice());
            holder.setText(R.id.tv_buy_num,"已售"+data.getSales()+"件");
            String orginPrice = data.getOrginPrice();
            // The old price is hidden when it is empty or parses to zero or less. A non-numeric
            // string makes Float.parseFloat throw NumberFormatException.
            if(TextUtils.isEmpty(orginPrice) || Float.parseFloat(orginPrice) <= 0){
                tvOldPrice.setVisibility(View.GONE);
            }else {
                tvOldPrice.setText("￥"+orginPrice);
                tvOldPrice.setVisibility(View.VISIBLE);
            }
        }
    }
}
