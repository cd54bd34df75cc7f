/*
 * Shows the user's shopping cart as an expandable list of groups of items, with a total, a
 * select-all box and one action button that either checks out or deletes. Every list load goes
 * through ShopcarMode.sendGet with tag GET_LIST_SHOPCAR. Its single BackDataLisener handles
 * replies by tag: a list reply refreshes the adapter, a successful delete reloads the list, and a
 * successful product check opens order confirmation. The adapter reports totals and the
 * all-checked state back through listeners. The button's own text tracks whether the page is in
 * delete mode, and getIds collects the checked item ids for both actions.
 */
package com.quadevan.hotel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.myapplibrary.BaseFrament;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.StringUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.cart.ShopcarAdapter;
import com.quadevan.hotel.activity.home.ConfirmOrderActivity;
import com.quadevan.hotel.entity.CarlistEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.ShopcarMode;
import com.quadevan.hotel.sku.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingCarFragment extends BaseFrament {

    BaseTitleBar baseTitle;
    ExpandableListView cartExpandablelistview;
    TextView tvTotal;
    Button btnBalance;
    CheckBox cb_all;
    SmartRefreshLayout refreshLayout;
    LinearLayout noData;
    /**
     * Created in initData, so addListener, which dereferences it, must run after initData.
     */
    private ShopcarAdapter adapter=null;
    /**
     * Replaced by each successful list reply; getIds reads the checked flags from the entities in
     * this list.
     */
    private List<CarlistEntity> datas=new ArrayList<>();
    private ShopcarMode mode;
    /**
     * Last item count reported by the adapter, or 0 after an empty list reply. It restores the
     * "结算(n)" label when leaving delete mode.
     */
    private int number;

    @Override
    protected void initView() {
        // mode must exist before initData and addListener, which both call it.
        mode = new ShopcarMode(getActivity());
    }

    @Override
    protected void initData() {
        // The cart comes in one request, so only pull-to-refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        setImmerseLayout(baseTitle.layout_title, false);
        baseTitle.setLeftLayoutVisibility(View.INVISIBLE);
        baseTitle.setRightTxt("管理");
        baseTitle.setTitleRigthColor(getResources().getColor(R.color.white));
        baseTitle.setRightLayoutVisibility2(View.VISIBLE);
        adapter = new ShopcarAdapter(getActivity(), datas);
        cartExpandablelistview.setAdapter(adapter);
        //设置合计的颜色
        SpannableStringBuilder builder = StringUtils.changePartTextColor(getActivity(), tvTotal.getText() + "", R.color.red,3, tvTotal.getText().length());
        // The colored range runs from index 3 to the end of the current text, i.e. everything
        // after the "合计:" prefix.
        tvTotal.setText(builder);
        // Every request made in this fragment sends the header api-version=1.
        HashMap<String, String> pd = new HashMap<>();
        pd.put("api-version", "1");
        mode.sendGet(ShopcarMode.GET_LIST_SHOPCAR, Constants.SERVERIP + "auth/shopCar/getShopCarList", null, pd);
    }




    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The cart is reloaded each time the fragment becomes visible again, so changes made
        // elsewhere show up.
        if(!hidden){
            HashMap<String, String> pd = new HashMap<>();
            pd.put("api-version", "1");
            mode.sendGet(ShopcarMode.GET_LIST_SHOPCAR, Constants.SERVERIP + "auth/shopCar/getShopCarList", null, pd);
        }
    }

    @Override
    protected void addListener() {
        //屏蔽掉购物车组的点击展开事件
        cartExpandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes the group click, so the groups expanded after a load
                // cannot be collapsed by tapping.
                return true;
            }
        });

        // The adapter reports whether every item is checked, which keeps the select-all box in
        // step with item-level checks.
        adapter.setCheckedAllListener(new ShopcarAdapter.isCheckedAllListener() {
            @Override
            public void isCheckedAll(boolean ischecked) {
                cb_all.setChecked(ischecked);
            }
        });

        // Toggles between checkout mode ("管理" shown) and delete mode ("完成" shown). The button text
        // "删除" is the flag that myClick and the list and price callbacks read to pick the action.
        baseTitle.setRightLayoutClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("管理".equals(baseTitle.getRightTxt())){
                    baseTitle.setRightTxt("完成");
                    tvTotal.setVisibility(View.INVISIBLE);
                    btnBalance.setText("删除");
                    btnBalance.setBackgroundResource(R.drawable.border_circle_green);
                    btnBalance.setTextColor(getResources().getColor(R.color.green));
                }else{
                    baseTitle.setRightTxt("管理");
                    tvTotal.setVisibility(View.VISIBLE);
                    // Restores the checkout label from the last reported count, e.g. 3 selected
                    // items gives "结算(3)".
                    btnBalance.setText("结算("+number+")");
                    btnBalance.setBackgroundResource(R.drawable.circle_bg_gradient_green);
                    btnBalance.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });

        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object data, int tag) {
                // One listener serves every request, so the tag passed to sendGet or sendPost
                // selects the branch.
                if(ShopcarMode.GET_LIST_SHOPCAR==tag){
                    HttpResult<List<CarlistEntity>> result= (HttpResult<List<CarlistEntity>>) data;
                    // A state of "1" marks success; any other state shows the server's message in
                    // a toast.
                    if("1".equals(result.getState())){
                        datas=result.getData();
                        adapter.refreshUI(datas);
                        //默认全部展开
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            // Expands every group after a load, which together with the consumed
                            // group clicks keeps all items visible.
                            cartExpandablelistview.expandGroup(i);
                        }
                        // A fresh list resets the select-all box.
                        cb_all.setChecked(false);
                        cartExpandablelistview.setEmptyView(noData);
                        // An empty cart resets the total to "合计:￥0.00" and the count to 0 here.
                        // With 8 characters, the range 3 to 8 colors "￥0.00".
                        if(datas.size()<=0){
                            number=0;
                            SpannableStringBuilder builder = StringUtils.changePartTextColor(getActivity(), "合计:￥0.00", R.color.red,3, 8);
                            tvTotal.setText(builder);
                            // In delete mode the button keeps "删除", so clearing the count does not
                            // switch modes.
                            if(!"删除".equals(btnBalance.getText()+"")){
                                btnBalance.setText("结算("+number+")");
                            }
                            cb_all.setChecked(false);
                        }
                    }else{
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }else if(ShopcarMode.DO_DEL_SHOPCAR==tag){
                    HttpResult result= (HttpResult) data;
                    if("1".equals(result.getState())){
                        HashMap<String, String> pd = new HashMap<>();
                        pd.put("api-version", "1");
                        // A successful delete reloads the whole list instead of removing rows
                        // locally, so totals and checks come from the server state.
                        mode.sendGet(ShopcarMode.GET_LIST_SHOPCAR, Constants.SERVERIP + "auth/shopCar/getShopCarList", null, pd);
                    }else{
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }else if(ShopcarMode.DO_CHEACK_GOODS==tag){
                    HttpResult result= (HttpResult) data;
                    if("1".equals(result.getState())){
                        // The ids are collected again after the check replies, so they reflect the
                        // checked flags at that moment.
                        String ids=getIds();
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("ids",ids);
                        // Request code 101 pairs with onActivityResult, which reloads the cart
                        // when the activity returns result 101.
                        mystartActivityForResult(ConfirmOrderActivity.class,bundle,101);
                    }else{
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Errors and the onNet callback both show the same no-network string.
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
                // The refresh indicator is told to finish after 1500 ms no matter when the list
                // reply arrives.
                refreshlayout.finishRefresh(1500, true);
                HashMap<String, String> pd = new HashMap<>();
                pd.put("api-version", "1");
                mode.sendGet(ShopcarMode.GET_LIST_SHOPCAR, Constants.SERVERIP + "auth/shopCar/getShopCarList", null, pd);
            }
        });

        adapter.setRefreshUILisener(new ShopcarAdapter.RefreshUILisener() {
            @Override
            public void onRefresh(float price, int num) {
                // Called by the adapter with the selected total and count, e.g. price 12.5 and num
                // 2 gives "合计:￥" plus NumberUtils.formatNumber(12.5) and a "结算(2)" label.
                number=num;
                String text="合计:￥"+ NumberUtils.formatNumber(price);
                SpannableStringBuilder builder = StringUtils.changePartTextColor(getActivity(), text, R.color.red,3, text.length());
                tvTotal.setText(builder);
                // The label is left unchanged while the button reads "删除".
                if(!"删除".equals(btnBalance.getText()+"")){
                    btnBalance.setText("结算("+num+")");
                }
            }
        });
    }

    /**
     * Walks groups and items in list order and joins the ids of checked items with commas. Checked
     * ids 5 and 9 give "5,9"; with nothing checked the result is empty.
     */
    private String getIds(){
        String ids="";
        for(int i=0;i<datas.size();i++){
            List<CarlistEntity.ShopCarListBean> datas1=datas.get(i).getShopCarList();
            for(int j=0;j<datas1.size();j++){
                if(datas1.get(j).isChecked()){
                    // The separator is added only once ids is non-empty, so the result never
                    // starts with a comma.
                    if(TextUtils.isEmpty(ids)){
                        ids+=datas1.get(j).getId();
                    }else{
                        ids+=","+datas1.get(j).getId();
                    }
                }
            }
        }
        return ids;
    }

    /**
     * Receives clicks from the view binding for btn_balance and cb_all.
     */
    public void myClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_balance) {
            // The click goes on only when FastDoubleClick.isFastDoubleClick() returns true;
            // otherwise it is dropped.
            if (!FastDoubleClick.isFastDoubleClick()) {
                return;
            }
            String operate=btnBalance.getText()+"";
            String idStr=getIds();
            // Neither delete nor checkout is sent with an empty selection; a toast asks the user
            // to select items.
            if(!TextUtils.isEmpty(idStr)){
                // The button text picks the action: "删除" posts the ids to deleteShopCar, anything
                // else asks checkProduct to validate them before checkout.
                if("删除".equals(operate)){
                    HashMap<String, String> params = new HashMap<>();
                    params.put("ids", idStr);
                    HashMap<String, String> pd = new HashMap<>();
                    pd.put("api-version", "1");
                    mode.sendPost(ShopcarMode.DO_DEL_SHOPCAR, Constants.SERVERIP + "auth/shopCar/deleteShopCar", params, pd);
                }else{
                    HashMap<String, String> params = new HashMap<>();
                    // The same comma-joined ids go to the server as carId here and as ids for the
                    // delete request.
                    params.put("carId", idStr);
                    HashMap<String, String> pd = new HashMap<>();
                    pd.put("api-version", "1");
                    mode.sendGet(ShopcarMode.DO_CHEACK_GOODS, Constants.SERVERIP + "auth/shopCar/checkProduct", params, pd);
                }
            }else{
                ToastUtils.showToast("请选择商品!", 100);
            }
        } else if (viewId == R.id.cb_all) {
            // cb_all has already toggled when the click arrives, so its new state is pushed to
            // every item.
            adapter.allCheck(cb_all.isChecked());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only when both the request code and the result code are 101.
        if(101==requestCode&&101==resultCode){
            HashMap<String, String> pd = new HashMap<>();
            pd.put("api-version", "1");
            mode.sendGet(ShopcarMode.GET_LIST_SHOPCAR, Constants.SERVERIP + "auth/shopCar/getShopCarList", null, pd);
        }
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.fragment_home_shoppingcar;
    }

}
