/*
 * Shows a shop's goods as a paged list that can be refreshed, extended page by page, switched
 * between on-sale and off-sale, and opened for editing. Every list request goes through
 * ShopManageMode.sendPost with GET_MY_GOODSLIST. Each reply comes back to the single listener set
 * in addListener, which uses pageIndex to decide whether the page replaces or extends the
 * adapter's data. pageIndex and totalPage are shared by the refresh and load-more handlers, the
 * reply listener and onActivityResult. State changes go out with DO_UPDATA_GOODSTATE and are
 * applied to the row at once, without waiting for the reply.
 */
package com.quadevan.hotel.activity.personal.manage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseDialog;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadevan.hotel.R;
import com.quadevan.hotel.entity.GoodsManageEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.ShopManageMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsManageActivity extends BaseActivity {

    /**
     * Created in initData around datas; the list view has no adapter before that call.
     */
    private GoodsManageAdapter adapter = null;
    private List<GoodsManageEntity.GoodsManage> datas = new ArrayList<>();

    /**
     * One-based number of the last page requested. Load-more increments it before sending, while
     * refresh and onActivityResult reset it to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Page count from the last successful list reply. Because it stays 0 until then, load-more
     * refuses to ask for page 2 before page 1 has arrived.
     */
    private int totalPage = 0;

    private ShopManageMode mode;

    BaseTitleBar baseTitle;

    ListView list;

    SmartRefreshLayout refreshLayout;

    LinearLayout layoutNodata;

    @Override
    protected void initView() {
        // initData and addListener both call mode, so it is created here; they would fail if it
        // did not yet exist.
        mode = new ShopManageMode(this);
    }

    @Override
    protected void initData() {
        setImmerseLayout(baseTitle.layout_title,false);

        adapter = new GoodsManageAdapter(this,datas,R.layout.item_manage_goodsmanage);
        list.setAdapter(adapter);
        list.setDivider(new ColorDrawable(getResources().getColor(R.color.bgColor)));
        list.setDividerHeight(10);

        // First page request: map1 carries the paging fields, and map2 carries api-version as the
        // fourth argument of sendPost.
        HashMap<String,String> map1 = new HashMap<>();
        map1.put("pageIndex",pageIndex+"");
        map1.put("pageSize",pageSize+"");
        HashMap<String,String> map2 = new HashMap<>();
        map2.put("api-version","1");
        mode.sendPost(ShopManageMode.GET_MY_GOODSLIST,Constants.SERVERIP + "goodsApi/auth/getShopGoodsList",map1,map2);
    }

    @Override
    protected void addListener() {

        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                // One listener handles both request kinds, told apart by the tag passed to
                // sendPost.
                if(ShopManageMode.GET_MY_GOODSLIST == tag){
                    HttpResult<GoodsManageEntity> result = (HttpResult<GoodsManageEntity>) o;
                    if("1".equals(result.getState())){
                        List<GoodsManageEntity.GoodsManage> data = result.getData().getData();
                        // totalPage is refreshed on every successful reply, so the load-more limit
                        // follows the latest count the server sends.
                        totalPage = result.getData().getTotalPages();

                        if(data != null){
                            // pageIndex still holds the page that was requested, so 1 means a
                            // fresh first page and any higher value means a following page.
                            if(1 == pageIndex){
                                adapter.setData(data);
                            }else{
                                adapter.addData(data);
                            }
                        }
                    }else{
                        // Undoes the increment made in onLoadMore. For example, pageIndex goes
                        // from 2 to 3 for the request, the server rejects it, and it drops back to
                        // 2, so the next load-more asks for page 3 again.
                        if(pageIndex > 1) pageIndex--;
                        ToastUtils.showToast(result.getMsg(),100);
                    }

                    // Set after every list reply, successful or not, so the no-data layout takes
                    // the list's place whenever the adapter is empty.
                    list.setEmptyView(layoutNodata);

                }else if(ShopManageMode.DO_UPDATA_GOODSTATE == tag){
                    HttpResult<Object> result = (HttpResult<Object>) o;
                    if("1".equals(result.getState())){
                        ToastUtils.showToast("修改成功!",100);
                    }else ToastUtils.showToast(result.getMsg(),100);
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Only list failures touch paging; a failed state update leaves pageIndex as it
                // is. Both kinds of failure show the same no-network toast.
                if(ShopManageMode.GET_MY_GOODSLIST == tag && pageIndex > 1) pageIndex--;
                ToastUtils.showToast(getResources().getString(R.string.nonet),100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet),100);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With totalPage 3 and pageIndex 3, nothing is sent. The same holds before the
                // first reply, while totalPage is still 0.
                if(pageIndex >= totalPage){
                    refreshlayout.finishLoadMore(100);
                    ToastUtils.showToast("暂无更多数据",100);
                }else {
                    pageIndex++;

                    HashMap<String,String> map1 = new HashMap<>();
                    map1.put("pageIndex",pageIndex+"");
                    map1.put("pageSize",pageSize+"");
                    HashMap<String,String> map2 = new HashMap<>();
                    map2.put("api-version","1");
                    mode.sendPost(ShopManageMode.GET_MY_GOODSLIST,Constants.SERVERIP + "goodsApi/auth/getShopGoodsList",map1,map2);

                    // The footer closes after a fixed 1500 ms delay, not when the reply arrives.
                    refreshlayout.finishLoadMore(1500);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from page 1, so its reply goes through the replace branch of
                // the listener.
                pageIndex = 1;

                HashMap<String,String> map1 = new HashMap<>();
                map1.put("pageIndex",pageIndex+"");
                map1.put("pageSize",pageSize+"");
                HashMap<String,String> map2 = new HashMap<>();
                map2.put("api-version","1");
                mode.sendPost(ShopManageMode.GET_MY_GOODSLIST,Constants.SERVERIP + "goodsApi/auth/getShopGoodsList",map1,map2);

                refreshlayout.finishRefresh(1500,true);
            }
        });

    }

    /**
     * Only the title bar's back button is handled; any other id falls through with no effect.
     */
    public void myClick(View view) {

        switch (view.getId()){

            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }

    //更新菜品状态dialog
    private void showDialog(final String title, final GoodsManageEntity.GoodsManage data){
        final AlertDialog dialog = BaseDialog.creatDialog(this,R.layout.layout_dialog,Gravity.CENTER);
        Window window = dialog.getWindow();
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_dialog_title);
        Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btnOk = (Button) window.findViewById(R.id.btn_ok);
        tvTitle.setText(title);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The title decides the new state: the take-down prompt sends "0" and any other
                // title sends "1". This matches the adapter, which shows the take-down label when
                // state is "1".
                String state = "确认下架此商品？".equals(title) ? "0" :"1";

                HashMap<String,String> map1 = new HashMap<>();
                map1.put("id",data.getId());
                map1.put("state",state);
                HashMap<String,String> map2 = new HashMap<>();
                map2.put("api-version","1");
                mode.sendPost(ShopManageMode.DO_UPDATA_GOODSTATE,Constants.SERVERIP + "goodsApi/auth/updateGoodsState",map1,map2);
                // The row changes right after sending, without waiting for the reply; the
                // DO_UPDATA_GOODSTATE branch of the listener only shows a toast.
                data.setState(state);
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_manage_goodsmanage;
    }

    //更新列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 is the request code the edit button passes to mystartActivityForResult. The list
        // reloads from page 1 only when the edit screen also returns result code 101.
        if(101 == requestCode && 101 == resultCode){
            pageIndex = 1;

            HashMap<String,String> map1 = new HashMap<>();
            map1.put("pageIndex",pageIndex+"");
            map1.put("pageSize",pageSize+"");
            HashMap<String,String> map2 = new HashMap<>();
            map2.put("api-version","1");
            mode.sendPost(ShopManageMode.GET_MY_GOODSLIST,Constants.SERVERIP + "goodsApi/auth/getShopGoodsList",map1,map2);
        }
    }

    private class GoodsManageAdapter extends CommonAdapter<GoodsManageEntity.GoodsManage>{

        public GoodsManageAdapter(Context context, List<GoodsManageEntity.GoodsManage> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final GoodsManageEntity.GoodsManage data) {
            holder.setImageByUrl(R.id.iv_shopimg,Constants.SERVERIP + data.getTitleImg());
            holder.setText(R.id.tv_shopname,data.getCommodityName());
            holder.setText(R.id.tv_sku,"库存 " + data.getStock());

            // A positive original price is shown, and an empty or zero one falls back to the
            // minimum price. For example, "0" shows getMinPrice(), while "25" shows "￥25".
            String orginPrice = data.getOrginPrice();
            if(!TextUtils.isEmpty(orginPrice) && Float.parseFloat(orginPrice) > 0)
                holder.setText(R.id.tv_price,"￥" + data.getOrginPrice());
            else holder.setText(R.id.tv_price,"￥" + data.getMinPrice());

            final TextView btn_down = (TextView) holder.getView(R.id.btn_down);
            // The label comes from state: "1" gets the take-down label, and any other value gets
            // the put-on-sale label.
            if("1".equals(data.getState())){
                btn_down.setText("下架商品");
            }else {
                btn_down.setText("上架商品");
            }
            final TextView btnGoodsEdit = (TextView) holder.getView(R.id.btn_goods_edit);

            btn_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads the label back instead of the entity, so the prompt always
                    // matches what the button currently shows.
                    if("下架商品".equals(btn_down.getText() + "")){
                        showDialog("确认下架此商品？",data);
                    }else showDialog("确认上架此商品？",data);
                }
            });

            btnGoodsEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id",data.getId());
                    // Request code 101 is what lets onActivityResult reload the list when this
                    // edit screen returns.
                    mystartActivityForResult(EditGoodsActivity.class,bundle,101);
                }
            });

        }
    }
}
