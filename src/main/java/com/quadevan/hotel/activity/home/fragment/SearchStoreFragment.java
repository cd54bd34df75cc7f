/*
 * Lists shops matching a shop name in a paged list. The same kind of GoodsMode request goes to the
 * shop list endpoint and is tagged GET_STORE_LIST. A search starts from serchStore or from
 * pull-to-refresh, which reads the host SearchActivity's search text. Load-more raises pageIndex
 * until it reaches the page count from the last reply. The shared response listener replaces the
 * adapter's items for page 1 and appends them for later pages, reading pageIndex when the reply
 * arrives.
 */
package com.quadevan.hotel.activity.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.myapplibrary.BaseFrament;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.home.SearchActivity;
import com.quadevan.hotel.activity.home.StoreInfoActivity;
import com.quadevan.hotel.entity.StorelistEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.GoodsMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;

public class SearchStoreFragment extends BaseFrament{

    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.layout_nodata)
    LinearLayout layoutNodata;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Backing list given to the adapter; item clicks index into it by position.
     */
    private List<StorelistEntity.DataBean> datas = new ArrayList<>();
    private SearchAdapter adapter;
    private GoodsMode mode;
    /**
     * 1-based page last requested; the response listener uses it to choose between replacing and
     * appending.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Page count from the last successful reply; while it is 0, load-more sends nothing.
     */
    private int totalPage = 0;
    /**
     * Last searched shop name, reused by every load-more request.
     */
    private String shopName = ""; // 商铺名称

    @Override
    protected void initView() {
        // Must exist before addListener registers its callback and before serchStore sends a
        // request.
        mode = new GoodsMode(getActivity());
    }

    @Override
    protected void initData() {
        adapter = new SearchAdapter(getActivity(),datas, R.layout.item_searchstore_list);
        list.setAdapter(adapter);
    }

    @Override
    protected void addListener() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The store screen only opens when FastDoubleClick.isFastDoubleClick() returns
                // true; otherwise the tap is ignored.
                if(!FastDoubleClick.isFastDoubleClick()){
                    return;
                }
                Bundle bundle = new Bundle();
                // The shop id goes to StoreInfoActivity under the key "id".
                bundle.putString("id",datas.get(i).getId());
                mystartActivity(StoreInfoActivity.class,bundle);
            }
        });
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int requestCode) {
                // Only replies tagged GET_STORE_LIST are handled; other request codes sent through
                // this mode are ignored here.
                if(GoodsMode.GET_STORE_LIST == requestCode){
                    HttpResult resultData = (HttpResult) o;
                    // "1" is the success state; anything else shows the server message and keeps
                    // the current rows.
                    if("1".equals(resultData.getState())){
                        StorelistEntity entity = (StorelistEntity)resultData.getData();
                        List<StorelistEntity.DataBean> data = entity.getData();
                        // The page count is taken even when the data list is null, so load-more
                        // limits follow the latest reply.
                        totalPage = entity.getTotalPages();
                        if(data != null){
                            // For example, serchStore sets pageIndex to 1 and its reply replaces
                            // the list; a load-more moves pageIndex to 2 and its reply is
                            // appended.
                            if(1 == pageIndex){
                                adapter.setData(data);
                            }else {
                                adapter.addData(data);
                            }
                        }
                    }else {
                        ToastUtils.showToast(resultData.getMsg(), 100);
                    }
                    // Set after every store reply, so an empty adapter falls back to layoutNodata.
                    list.setEmptyView(layoutNodata);
                }
            }

            @Override
            public void onError(Exception e, int requestCode) {
                // Both failure callbacks show the same no-network text.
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
                // With pageIndex 2 and totalPage 2, nothing is sent and the footer closes after
                // 100 ms.
                if(pageIndex < totalPage){
                    pageIndex ++;
                    HashMap<String, String> param = new HashMap<>();
                    HashMap<String, String> head = new HashMap<>();
                    param.put("pageIndex",pageIndex+"");
                    param.put("pageSize",pageSize+"");
                    param.put("shopName",shopName);
                    head.put("api-version","1");
                    mode.sendGet(GoodsMode.GET_STORE_LIST,Constants.SERVERIP + "app/shopApi/findShopList",param,head);
                    // The footer closes after a fixed 1500 ms, not when the reply arrives.
                    refreshLayout. finishLoadMore(1500);
                }else {
                    refreshLayout. finishLoadMore(100);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The cast requires the host to be a SearchActivity; the refresh re-runs its
                // current search text.
                shopName = ((SearchActivity)getActivity()).getSearchText();
                // An empty search box ends the refresh after 150 ms without sending a request or
                // clearing rows.
                if(TextUtils.isEmpty(shopName)){
                    refreshLayout.finishRefresh(150,true);
                }else {
                    pageIndex = 1;
                    HashMap<String, String> param = new HashMap<>();
                    HashMap<String, String> head = new HashMap<>();
                    param.put("pageIndex",pageIndex+"");
                    param.put("pageSize",pageSize+"");
                    param.put("shopName",shopName);
                    head.put("api-version","1");
                    mode.sendGet(GoodsMode.GET_STORE_LIST,Constants.SERVERIP + "app/shopApi/findShopList",param,head);
                    refreshLayout.finishRefresh(1500,true);
                }

            }
        });
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.layout_listview;
    }



    /**
     * Public entry that starts a new shop search at page 1 and stores the name for later pages. It
     * sends even an empty name, unlike onRefresh.
     */
    public void serchStore(String shopName) {
        this.shopName = shopName;
        pageIndex = 1;

        HashMap<String, String> param = new HashMap<>();
        HashMap<String, String> head = new HashMap<>();
        param.put("pageIndex",pageIndex+"");
        param.put("pageSize",pageSize+"");
        param.put("shopName",shopName);
        head.put("api-version","1");
        mode.sendGet(GoodsMode.GET_STORE_LIST,Constants.SERVERIP + "app/shopApi/findShopList",param,head);
    }

    private class SearchAdapter extends CommonAdapter<StorelistEntity.DataBean> {
        public SearchAdapter(Context context, List<StorelistEntity.DataBean> mDatas, int mLayoutId) {
            super(context, mDatas, mLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, StorelistEntity.DataBean data) {
            holder.setImageByUrl(R.id.iv_store_img, Constants.SERVERIP +data.getHeadImg());
            holder.setText(R.id.tv_store_name,data.getShopName());
            // Shows total sales and the number of goods on one line, with two tab characters
            // between them.
            holder.setText(R.id.tv_sale_num,"销售量 "+data.getTotalSales()+"\t\t共"+data.getGoodsNum()+"件宝贝");
        }
    }
}
