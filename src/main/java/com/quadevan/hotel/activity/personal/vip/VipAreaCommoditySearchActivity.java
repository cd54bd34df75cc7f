/*
 * Shows one VIP area's goods in a pull-to-refresh list, lets the user tick rows and set
 * quantities, keeps a running total, and hands the ticked goods to OrderCreateActivity. On start
 * only the user's VIP areas are requested; the first area becomes vipBean and its id is saved
 * under "vipId" in shared preferences before the first page of goods is fetched. Refresh,
 * load-more, a pick in the category popup and a keyboard search each rewrite the shared param map
 * and call the same list endpoint. Both replies land in the one listener set in addListener, where
 * isLoader decides whether the list is replaced or appended. Ticked rows live in map, and update()
 * rebuilds selectData and totalPrice from it after every change.
 */
package com.quadevan.hotel.activity.personal.vip;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.adapter.BaseRecyclerViewAdapter;
import com.common.myapplibrary.adapter.BaseViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.ScreenUtil;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadevan.hotel.R;
import com.quadevan.hotel.bean.CommodityBean;
import com.quadevan.hotel.custom.PopupCategory;
import com.quadevan.hotel.entity.BaseEntity;
import com.quadevan.hotel.entity.VipUserBean;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.listener.OnCallback;
import com.quadevan.hotel.model.VipModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.ImgDetailsactivity;

/**
 * vip专区 商品搜索
 */
public class VipAreaCommoditySearchActivity extends BaseActivity  {
    /**
     * The non-private view fields are filled by VipAreaCommoditySearchActivity_ViewBinding and set
     * back to null when it unbinds.
     */
    RecyclerView rvCommodity;
    private VipModel vipModel;
    /**
     * Extra key whose string initView copies into mParam1 when the intent has extras.
     */
    private static final String ARG_PARAM1 = "param";
    private String mParam1 = "";
    /**
     * Set from the VipUserBean chosen in the category popup.
     */
    private int index = 0;//切换的位置
    private boolean isCheckAll = false;//全选标识 默认为否
    /**
     * Ticked rows, keyed by adapter position; when its size equals dataList's size the select-all
     * box is checked, and it is emptied on every list reply and every area pick.
     */
    private HashMap<Integer, CommodityBean> map = new HashMap<>();
    private BaseRecyclerViewAdapter<CommodityBean> adapter;
    private List<CommodityBean> dataList = new ArrayList<>();
    CheckBox cbAll;
    TextView tvAll;
    TextView tvTotalPrice;
    SmartRefreshLayout refresh;
    FrameLayout layoutTitle;
    LinearLayout layoutNodata;
    EditText edSearch;
    private List<VipUserBean> vipAreaList = new ArrayList<>();
    private List<String> vipAreaNames = new ArrayList<>();
    /**
     * One query map reused by every list request, so keys such as name and vipId stay in place
     * across refresh and load-more until overwritten or removed.
     */
    private HashMap<String, String> param = new HashMap<>();
    /**
     * Rebuilt from map by update(); the submit button sends it in the bundle and refuses to go on
     * while it is empty.
     */
    private ArrayList<CommodityBean> selectData = new ArrayList<>();//选择的item
    /**
     * Sum of price times local quantity over the ticked rows, for example 12.50 x 2 plus 3.00 x 1
     * gives 28.00.
     */
    double totalPrice = 0;
    /**
     * True only for a load-more request; the shared reply listener uses it to choose
     * finishLoadMore over finishRefresh and to append instead of replace.
     */
    private boolean isLoader = false;
    /**
     * Starts at 1; refresh, search, area pick and the area reply reset it to 1, and each load-more
     * adds 1.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private VipUserBean vipBean;
    private PopupCategory popupCategory;


    @Override
    protected void initView() {
        setImmerseLayout(layoutTitle, false);
        if (getIntent().getExtras() != null) {
            mParam1 = getIntent().getExtras().getString(ARG_PARAM1);
        }
        // The empty-state view stays hidden until a list reply leaves dataList empty.
        layoutNodata.setVisibility(View.GONE);
        refresh.setEnableLoadMore(true);
        // vipModel must exist before initData sends requests and addListener attaches the reply
        // listener.
        vipModel = new VipModel(this);
    }


    @Override
    protected void initData() {
        rvCommodity.setNestedScrollingEnabled(false);
        rvCommodity.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on dataList itself, so the reply handler only edits that list and
        // then calls notifyDataSetChanged.
        adapter = new BaseRecyclerViewAdapter<CommodityBean>(this, R.layout.view_vip_list, dataList);
        rvCommodity.setAdapter(adapter);
        rvCommodity.setFocusable(false);
        // Runs on every bind, so each bind attaches fresh listeners to the row's views, each
        // closing over the bean shown at that moment.
        adapter.setItemDataListener(new BaseRecyclerViewAdapter.ItemDataListener() {
            @Override
            public void setItemData(final BaseViewHolder holder, Object o) {
                final CheckBox cb = holder.getView(R.id.cb1);
                ImageView imgLogo = holder.getView(R.id.imgLogo);
                TextView tvCommodityName = holder.getView(R.id.tvCommodityName);
                TextView tvSpecName = holder.getView(R.id.tvSpecName);
                TextView tvPrice = holder.getView(R.id.tvPrice);
                TextView tvStockNum = holder.getView(R.id.tvStockNum);
                TextView tvReduce = holder.getView(R.id.tvReduce);
                TextView tvAdd = holder.getView(R.id.tvAdd);
                final EditText tvAddNum = holder.getView(R.id.tvAddNum);
                RelativeLayout rlContent = holder.getView(R.id.rlContent);
                LinearLayout linCheck = holder.getView(R.id.linCheck);
                final CommodityBean data = (CommodityBean) o;

                // The tick follows the bean object held in map, not the row view, so a reused row
                // shows the state of the bean it now displays.
                cb.setChecked(map.containsValue(data));
                tvStockNum.setText("库存  " + data.getNum());
                tvCommodityName.setText("名称：" + data.getName());
                tvSpecName.setText("规格：" + data.getSpecName());
                tvPrice.setText(String.format("¥%.2f", data.getPrice()));
                ImageLoadUtils.showImageView(VipAreaCommoditySearchActivity.this, R.drawable.ic_stub, Constants.SERVERIP + data.getFirstImg(), imgLogo);
                // The tag marks which bean this EditText currently shows; the next setText also
                // fires the text watchers.
                tvAddNum.setTag(data);
                tvAddNum.setText(data.getLocalNum() + "");

                // Toggles this row's tick and adds or removes its bean under the row's real
                // adapter position, then refreshes the total.
                linCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cb.isChecked()) {
                            cb.setChecked(false);
                            map.remove(adapter.getRealPosition(holder));
                        } else {
                            cb.setChecked(true);
                            map.put(adapter.getRealPosition(holder), data);
                        }
                        update();
                    }
                });

                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The plus button stops at the stock count: with stock 5 and quantity 5
                        // the value stays 5.
                        int add = data.getLocalNum();
                        if (add < data.getNum()) {
                            add++;
                        }
                        data.setLocalNum(add);
                        tvAddNum.setText("" + add);
                        update();
                    }
                });
                tvAddNum.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // A reused row keeps watchers from earlier binds; only the one whose bean
                        // matches the current tag acts, and an empty box is skipped so the user
                        // can clear it before typing.
                        if (TextUtils.isEmpty(tvAddNum.getText().toString()) || tvAddNum.getTag() != data) {
                            return;
                        }
                        int add = Integer.parseInt(tvAddNum.getText().toString());
                        // A value above stock drops the last typed character, for example stock 30
                        // and input 305 reverts to 30, and that setText fires this watcher again
                        // with the valid value.
                        if (add <= data.getNum()) {
                            data.setLocalNum(add);
                            update();
                        } else {
                            tvAddNum.setText(tvAddNum.getText().toString().substring(0, tvAddNum.getText().toString().length() - 1));
                            ToastUtils.showToast("不能大于库存数量", 0);

                        }
                    }
                });
                tvReduce.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int reduce = data.getLocalNum();
                        // The minus button stops at 1; a quantity of 0 can only be typed in.
                        if (reduce > 1) {
                            reduce--;
                        }
                        data.setLocalNum(reduce);
                        tvAddNum.setText("" + reduce);
                        update();
                    }
                });
                imgLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the row's first image on its own in the image viewer.
                        showImg(Constants.SERVERIP + data.getFirstImg());
                    }
                });
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh goes back to page 1 and clears the select-all flag, while name and vipId
                // already in param are sent again.
                isLoader = false;
                pageIndex = 1;
                param.put("pageIndex", pageIndex + "");
                param.put("pageSize", pageSize + "");
                param.put("state", "1");
                isCheckAll = false; //恢复成默认的不选中
                vipModel.sendGet(VipModel.GET_VIP_COMMODITY_LIST, Constants.SERVERIP + "auth/vipGoods/queryGoodsList.app", param, null);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page with the same filters; the reply is appended to
                // dataList.
                isLoader = true;
                pageIndex += 1;
                param.put("pageIndex", pageIndex + "");
                param.put("pageSize", pageSize + "");
                param.put("state", "1");
                vipModel.sendGet(VipModel.GET_VIP_COMMODITY_LIST, Constants.SERVERIP + "auth/vipGoods/queryGoodsList.app", param, null);
            }
        });
        // Only the area request is sent here; the first list request is sent from its reply.
        vipModel.sendGet(VipModel.GET_VIP_AREA, Constants.SERVERIP + "auth/vipArea/findUserArea.app", null, null);//查询vip区域
        // The popup's width is the first value from getScreenDisplay and its height a third of the
        // second.
        popupCategory = new PopupCategory(VipAreaCommoditySearchActivity.this, ScreenUtil.getScreenDisplay(VipAreaCommoditySearchActivity.this)[0],
                ScreenUtil.getScreenDisplay(VipAreaCommoditySearchActivity.this)[1] / 3, new OnCallback<VipUserBean>() {
            @Override
            public void callback(VipUserBean vipUserBean) {
                // A picked area clears the selection and total before reloading, saves its id in
                // shared preferences and puts it into param as vipId for this and later list
                // requests.
                vipBean = vipUserBean;
                index = vipUserBean.getIndex();
                SharedPreferencesUtils.setParam("vipId", vipUserBean.getId());
                map.clear();
                update();
                isCheckAll = false; //恢复成默认的不选中
                param.put("vipId", vipUserBean.getId());
                param.put("state", "1");
                isLoader = false;
                pageIndex = 1;
                param.put("pageIndex", pageIndex + "");
                param.put("pageSize", pageSize + "");
                vipModel.sendGet(VipModel.GET_VIP_COMMODITY_LIST, Constants.SERVERIP + "auth/vipGoods/queryGoodsList.app", param, null);
            }
        });
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false leaves every other editor
                // action to its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    InputMethodManager mInputManager = (InputMethodManager) edSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mInputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String text = edSearch.getText().toString().trim();
                    // Blank input removes the name key, so this and later requests carry no name.
                    if (!TextUtils.isEmpty(text)) {
                        param.put("name", text);
                    } else {
                        param.remove("name");
                    }
                    isLoader = false;
                    pageIndex = 1;
                    param.put("pageIndex", pageIndex + "");
                    param.put("pageSize", pageSize + "");
                    param.put("state", "1");
                    isCheckAll = false; //恢复成默认的不选中
                    vipModel.sendGet(VipModel.GET_VIP_COMMODITY_LIST, Constants.SERVERIP + "auth/vipGoods/queryGoodsList.app", param, null);
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    protected void addListener() {
        vipModel.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int cmd) {
                // Both request types share this listener, so isLoader also picks which indicator
                // to close when the area reply arrives.
                if (isLoader) {
                    refresh.finishLoadMore();
                } else {
                    refresh.finishRefresh();
                }
                if (cmd == VipModel.GET_VIP_AREA) {//vip区域
                    HttpResult<List<VipUserBean>> bean = (HttpResult<List<VipUserBean>>) o;
                    // A state of "1" means success; any other state shows the server's message.
                    if ("1".equals(bean.getState())) {
                        vipAreaList.clear();
                        vipAreaNames.clear();
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            for (VipUserBean vipView : bean.getData()) {
                                vipAreaList.add(vipView);
                                vipAreaNames.add(vipView.getName());
                            }
                            // The first area is selected by default and drives the first list
                            // request.
                            vipBean = vipAreaList.get(0);
                            SharedPreferencesUtils.setParam("vipId", vipBean.getId());
                            //处理页
                            pageIndex = 1;
                            param.put("pageIndex", pageIndex + "");
                            param.put("pageSize", pageSize + "");
                            param.put("state", "1");
                            vipModel.sendGet(VipModel.GET_VIP_COMMODITY_LIST, Constants.SERVERIP + "auth/vipGoods/queryGoodsList.app", param, null);//处理列表
                        }

                    } else {
                        ToastUtils.showToast(bean.getMsg(), 100);
                    }
                } else if (cmd == VipModel.GET_VIP_COMMODITY_LIST) {
                    // A reply for the list replaces dataList on refresh or search and appends to
                    // it on load-more.
                    HttpResult<BaseEntity<CommodityBean>> bean = (HttpResult<BaseEntity<CommodityBean>>) o;
                    if (bean == null || !bean.getState().equals("1")) {
                        ToastUtils.showToast(bean.getMsg(), 0);
                        return;
                    }
                    if (!isLoader) {
                        dataList.clear();
                    }

                    if (bean.getData() != null && bean.getData().getList() != null) {
                        for (CommodityBean object : bean.getData().getList()) {
                            dataList.add(object);
                        }
                    }
                    if (bean.getData()!=null) {
                        // Load-more turns off once dataList holds as many rows as the reported
                        // total; with total 45 and page size 20 that happens after the third page.
                        if (dataList.size() == bean.getData().getTotal()) {
                            refresh.setEnableLoadMore(false);
                        } else {
                            refresh.setEnableLoadMore(true);
                        }
                    }
                    // The empty-state view shows only when no rows remain after the merge.
                    if (dataList.size() <= 0) {
                        layoutNodata.setVisibility(View.VISIBLE);
                    } else {
                        layoutNodata.setVisibility(View.GONE);
                    }
                    // Every list reply, appended pages included, drops the selection; update()
                    // then recomputes the total unless the list is empty.
                    map.clear();
                    update();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception ex, int cmd) {
                // On failure the open indicator is closed so the list does not stay in its loading
                // state, then a no-network message is shown.
                if (isLoader) {
                    refresh.finishLoadMore();
                } else {
                    refresh.finishRefresh();
                }
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                // Same handling as onError for the no-network callback.
                if (isLoader) {
                    refresh.finishLoadMore();
                } else {
                    refresh.finishRefresh();
                }
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    /**
     * Returns early on an empty list, leaving the select-all box, selectData and the total text as
     * they were; with three of three rows ticked the select-all box is checked.
     */
    private void update() {
        if (dataList.size() <= 0) {
            return;
        }
        if (map.size() == dataList.size()) {
            cbAll.setChecked(true);
        } else {
            cbAll.setChecked(false);
        }
        selectData.clear();
        totalPrice = 0;
        for (Map.Entry<Integer, CommodityBean> entry : map.entrySet()) {
            CommodityBean value = entry.getValue();
            // Each ticked row adds price times quantity, for example 19.90 x 3 adds 59.70.
            totalPrice += value.getPrice() * value.getLocalNum();
            selectData.add(value);
        }
        tvTotalPrice.setText(String.format("￥%.2f", totalPrice));
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_vip_area_commodity_search;
    }


    /**
     * Receives clicks on the bottom linCheck, tvSubmit and btn_cel through the view binding.
     */
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.linCheck:
                cbAll.setChecked(!cbAll.isChecked());
                // The assignment stores the new select-all state in isCheckAll; selecting all keys
                // rows 0 to n-1 by index to match the keys the row taps use.
                if (isCheckAll = cbAll.isChecked()) {
                    for (int i = 0; i < dataList.size(); i++) {
                        map.put(i, dataList.get(i));
                    }
                    update();
                } else {
                    map.clear();
                    update();
                }
                // Redraws every row so each checkbox matches the new contents of map.
                adapter.notifyDataSetChanged();
                break;
            case R.id.tvSubmit:
                // selectData is whatever update() last built from map.
                if (selectData.isEmpty()) {
                    ToastUtils.showToast("请选择商品", 0);
                    return;
                }
                Bundle bundle = new Bundle();
                // vipBean comes from the area reply or the popup pick; the order screen receives
                // its id and name, the total and the ticked beans.
                bundle.putString("id", vipBean.getId());
                bundle.putString("name", vipBean.getName());
                bundle.putDouble("totalPrice", totalPrice);
                bundle.putSerializable("data", selectData);
                mystartActivity(OrderCreateActivity.class, bundle);
                break;
            case R.id.btn_cel:
                finish();
                break;
        }
    }
    private ArrayList<String> imgslist = new ArrayList<>();

    /**
     * The list is emptied before the double-click check, so a rejected click leaves it empty.
     */
    private void showImg(String url) {
        imgslist.clear();
        // 防止多次点击
        if (!FastDoubleClick.isFastDoubleClick()) {
            return;
        }
        imgslist.add(url);
        Bundle bundle = new Bundle();
        // Index 0 points the viewer at the only image in the list.
        bundle.putInt("index", 0);
        bundle.putStringArrayList("image", imgslist);
        mystartActivity(ImgDetailsactivity.class, bundle);
    }
}
