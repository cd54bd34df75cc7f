/*
 * Shows a paged, selectable list of VIP-area goods, lets the user choose quantities and items,
 * totals the selection and hands it to order creation or a share popup. An area request picks the
 * first area, stores its id and then requests page one of that area's goods. Refresh, load-more,
 * area changes from the popup, the picker or the search screen, and the public updateData all
 * reuse one shared query map and the isLoader flag. The response handler reads isLoader to decide
 * whether to clear or append the list. Every selection change goes through update(), which
 * rebuilds the total, the selected list and the id string from the position-keyed selection map.
 */
package com.quadevan.hotel.fragment.vip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.common.myapplibrary.BaseFrament;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.ScreenUtil;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.personal.vip.OrderCreateActivity;
import com.quadevan.hotel.activity.personal.vip.VipAreaSearchActivity;
import com.quadevan.hotel.bean.CommodityBean;
import com.quadevan.hotel.custom.PopupCategory;
import com.quadevan.hotel.custom.PopupShare;
import com.quadevan.hotel.entity.BaseEntity;
import com.quadevan.hotel.entity.VipUserBean;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.listener.OnCallback;
import com.quadevan.hotel.model.VipModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import uk.co.senab.ImgDetailsactivity;

public class VipAreaFragment extends BaseFrament {
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.layoutNodata)
    LinearLayout layoutNodata;
    @BindView(R.id.rlType)
    RelativeLayout rlType;
    @BindView(R.id.rvCommodity)
    RecyclerView rvCommodity;
    @BindView(R.id.cbAll)
    CheckBox cbAll;
    @BindView(R.id.tvAll)
    TextView tvAll;
    @BindView(R.id.tvTotalPrice)
    TextView tvTotalPrice;

    /**
     * Bundle key under which newInstance stores its string argument and initView reads it back.
     */
    private static final String ARG_PARAM1 = "param";

    private String mParam1 = "";

    /**
     * Receives the index of the area last chosen through the popup, the picker or the search
     * screen.
     */
    private int index = 0;

    /**
     * When true, the adapter checks every row's box without consulting the selection map.
     */
    private boolean isCheckAll = false;
    /**
     * Selected goods keyed by their adapter position, so positions must stay stable while entries
     * are kept; load-more appends, which keeps existing keys valid.
     */
    private HashMap<Integer, CommodityBean> map = new HashMap<>();
    private List<CommodityBean> dataList = new ArrayList<>();

    private List<VipUserBean> vipAreaList = new ArrayList<>();
    private List<String> vipAreaNames = new ArrayList<>();

    private VipModel vipModel;
    /**
     * One query map reused by every goods request, so a vipId put here stays in effect for later
     * refresh and load-more calls until replaced.
     */
    private HashMap<String, String> param = new HashMap<>();

    private ArrayList<CommodityBean> selectData = new ArrayList<>();
    /**
     * Sum of price times chosen quantity over the selected goods, recomputed by update().
     */
    double totalPrice = 0.0f;

    /**
     * Tells the shared response and error handlers whether the pending request was a load-more
     * (append, finish load-more) or a first page (clear, finish refresh).
     */
    private boolean isLoader = false;
    private int pageIndex = 1;
    private int pageSize = 20;

    private DataAdapter adapter;

    private ArrayList<String> imgslist = new ArrayList<>();

    private VipUserBean vipBean;
    /**
     * Comma-terminated ids of the selected goods, rebuilt by update() and sent in the share link.
     */
    private String ids = "";

    private PopupCategory popupCategory;

    private PopupShare popupShare;

    public VipAreaFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the string argument into the fragment's arguments so it is available again after the
     * system recreates the fragment.
     */
    public static VipAreaFragment newInstance(String param1) {
        VipAreaFragment fragment = new VipAreaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.fragment_vip_area;
    }

    @Override
    protected void initView() {
        // Arguments may be absent when the fragment is built without newInstance, so mParam1 then
        // keeps its empty default.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
        layoutNodata.setVisibility(View.GONE);
        refresh.setEnableLoadMore(true);
        vipModel = new VipModel(getActivity());
        // Nested scrolling is turned off so the list scrolls as part of the refresh layout instead
        // of on its own.
        rvCommodity.setNestedScrollingEnabled(false);
        rvCommodity.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DataAdapter();
        rvCommodity.setAdapter(adapter);
        rvCommodity.setFocusable(false);

        // Pull-to-refresh starts again from page one and clears select-all; the selection map
        // itself is cleared later, when the response arrives with isLoader false.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLoader = false;
                pageIndex = 1;
                param.put("pageIndex", "" + pageIndex);
                param.put("pageSize", "" + pageSize);
                param.put("state", "1");
                isCheckAll = false;
                vipModel.sendGet(VipModel.GET_VIP_COMMODITY_LIST, Constants.SERVERIP + "auth/vipGoods/queryGoodsList.app", param, null);
            }
        });
        // Load-more asks for the next page with the same query map, so the current vipId and page
        // size carry over.
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoader = true;
                pageIndex += 1;
                param.put("pageIndex", "" + pageIndex);
                param.put("pageSize", "" + pageSize);
                param.put("state", "1");
                vipModel.sendGet(VipModel.GET_VIP_COMMODITY_LIST, Constants.SERVERIP + "auth/vipGoods/queryGoodsList.app", param, null);
            }
        });

        // The first request fetches the user's areas; its success branch then starts the goods
        // request, so goods are never loaded before an area is known.
        vipModel.sendGet(VipModel.GET_VIP_AREA, Constants.SERVERIP + "auth/vipArea/findUserArea.app", null, null);

    }

    @Override
    protected void initData() {
        // The category popup takes the full screen width and a third of the screen height; picking
        // an area there resets selection and paging and reloads page one for that area.
        popupCategory = new PopupCategory(getActivity(), ScreenUtil.getScreenDisplay(getActivity())[0],
                ScreenUtil.getScreenDisplay(getActivity())[1] / 3, new OnCallback<VipUserBean>() {
            @Override
            public void callback(VipUserBean object) {
                vipBean = object;
                index = vipBean.getIndex();
                tvArea.setText(vipBean.getName());
                SharedPreferencesUtils.setParam("vipId", vipBean.getId());
                // The old selection is dropped before the reload because its position keys would
                // point at the wrong goods in the new area's list.
                map.clear();
                update();
                isCheckAll = false;
                param.put("vipId", vipBean.getId());
                param.put("state", "1");
                isLoader = false;
                pageIndex = 1;
                param.put("pageIndex", "" + pageIndex);
                param.put("pageSize", "" + pageSize);
                vipModel.sendGet(VipModel.GET_VIP_COMMODITY_LIST, Constants.SERVERIP + "auth/vipGoods/queryGoodsList.app", param, null);
            }
        });
        popupShare = new PopupShare(getActivity());
    }

    /**
     * Recomputes the select-all box, the selected list, the total and the id string from the
     * selection map; with an empty list it returns at once and leaves the previous values in
     * place.
     */
    private void update() {
        if (dataList.size() <= 0) {
            return;
        }
        // Select-all is checked only when every row is selected, e.g. three loaded goods with
        // three map entries.
        if (map.size() == dataList.size()) {
            cbAll.setChecked(true);
        } else {
            cbAll.setChecked(false);
        }
        isCheckAll = cbAll.isChecked();

        selectData.clear();
        totalPrice = 0.0;
        ids = "";

        // Each selected item adds price times its quantity, e.g. 12.50×2 plus 3.00×1 gives 28.00,
        // and appends its id plus a comma, so ids "a" and "b" give "a,b,".
        for (Map.Entry<Integer, CommodityBean> entry : map.entrySet()) {
            CommodityBean data = entry.getValue();
            totalPrice += data.getPrice() * data.getLocalNum();
            selectData.add(data);
            ids += data.getId() + ",";
        }

        tvTotalPrice.setText(String.format("￥%.2f", totalPrice));
    }

    @Override
    protected void addListener() {
        // One listener serves both request types; the tag passed to sendGet tells them apart.
        vipModel.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                // The spinner is stopped before the tag is examined, so both success paths end the
                // pending refresh or load-more.
                if (isLoader) {
                    refresh.finishLoadMore();
                } else {
                    refresh.finishRefresh();
                }

                if (VipModel.GET_VIP_AREA == tag) {
                    HttpResult<List<VipUserBean>> httpResult = (HttpResult<List<VipUserBean>>) o;
                    // A state of "1" means success; any other state only shows the server message
                    // and keeps the old areas.
                    if ("1".equals(httpResult.getState())) {
                        vipAreaList.clear();
                        vipAreaNames.clear();

                        // With no areas returned, the lists stay empty and no goods request is
                        // made.
                        if (httpResult.getData() == null || httpResult.getData().size() <= 0) {
                            return;
                        }

                        for (VipUserBean bean : httpResult.getData()) {
                            vipAreaList.add(bean);
                            vipAreaNames.add(bean.getName());
                        }

                        // The first returned area becomes the current one by default.
                        vipBean = vipAreaList.get(0);

                        tvArea.setText(vipBean.getName());

                        SharedPreferencesUtils.setParam("vipId", vipBean.getId());

                        pageIndex = 1;
                        param.put("pageIndex", "" + pageIndex);
                        param.put("pageSize", "" + pageSize);
                        param.put("state", "1");
                        param.put("vipId", vipBean.getId());
                        vipModel.sendGet(VipModel.GET_VIP_COMMODITY_LIST, Constants.SERVERIP + "auth/vipGoods/queryGoodsList.app", param, null);
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 100);
                    }

                } else if (VipModel.GET_VIP_COMMODITY_LIST == tag) {

                    HttpResult<BaseEntity<CommodityBean>> result = (HttpResult<BaseEntity<CommodityBean>>) o;
                    // On a failed state the message is shown and the list is left as it was.
                    if (result != null && result.getState().equals("1")) {

                        // Only a first-page load clears the list; a load-more appends the new page
                        // after the existing rows.
                        if (!isLoader) {
                            dataList.clear();
                        }

                        if (result.getData() != null && result.getData().getList() != null) {
                            for (CommodityBean bean : result.getData().getList()) {
                                dataList.add(bean);
                            }
                        }

                        if (result.getData() != null) {
                            // Load-more is turned off once the loaded count equals the server
                            // total, e.g. total 45 with pages of 20: 20, then 40, then 45 stops
                            // further paging.
                            if (dataList.size() == result.getData().getTotal()) {
                                refresh.setEnableLoadMore(false);
                            } else {
                                refresh.setEnableLoadMore(true);
                            }
                        }

                        adapter.notifyDataSetChanged();

                        if (dataList.size() <= 0) {
                            layoutNodata.setVisibility(View.VISIBLE);
                        } else {
                            layoutNodata.setVisibility(View.GONE);
                        }

                        // A first-page load also clears the selection, because the position keys
                        // no longer match the new rows; appending keeps it.
                        if (!isLoader) map.clear();
                        update();

                    } else {
                        ToastUtils.showToast(result.getMsg(), 0);
                    }

                }

            }

            // Network failures close the matching spinner and show the no-network text, leaving
            // the list unchanged.
            @Override
            public void onError(Exception e, int tag) {
                if (isLoader) {
                    refresh.finishLoadMore();
                } else {
                    refresh.finishRefresh();
                }
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                if (isLoader) {
                    refresh.finishLoadMore();
                } else {
                    refresh.finishRefresh();
                }
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    @OnClick({R.id.rlType, R.id.linCheck, R.id.tvSubmit, R.id.imgShare})
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the area search screen with request code 1, which onActivityResult handles.
            case R.id.rlType:
                Intent intent = new Intent(getActivity(), VipAreaSearchActivity.class);
                startActivityForResult(intent, 1);
                break;
            // Toggles select-all: checking puts every loaded position into the map, unchecking
            // empties it, and the adapter redraws all row boxes.
            case R.id.linCheck:
                cbAll.setChecked(!cbAll.isChecked());
                isCheckAll = cbAll.isChecked();
                if (cbAll.isChecked()) {
                    for (int i = 0; i < dataList.size(); i++) {
                        map.put(i, dataList.get(i));
                    }
                    update();
                } else {
                    map.clear();
                    update();
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tvSubmit:

                // Ordering requires at least one selected item; the total, area id and name, and
                // the selected list travel to the order screen in a bundle.
                if (selectData.isEmpty()) {
                    ToastUtils.showToast("请选择商品", 0);
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("id", vipBean.getId());
                bundle.putString("name", vipBean.getName());
                bundle.putDouble("totalPrice", totalPrice);
                bundle.putSerializable("data", selectData);
                mystartActivity(OrderCreateActivity.class, bundle);
                break;
            case R.id.imgShare:

                // Sharing needs an area and a popup that is not already showing; the link carries
                // the area id, the selected ids string and the area name.
                if (popupShare != null && !popupShare.isShowing() && vipBean != null) {
                    popupShare.showPopupWindow();

                    String url = "http://share.example/cookManage/share/index.html#/order?id=" + vipBean.getId() + "&ids=" + ids + "&name=" +
                            vipBean.getName();

                    // With no goods, the share uses the app icon; otherwise it uses the first
                    // item's image from the server.
                    if (dataList.isEmpty()) {
                        popupShare.updateData(vipBean.getName(), "vip专区内容", url, R.mipmap.ic_launcher);
                    } else {
                        popupShare.updateData2(vipBean.getName(), "vip专区内容", url, Constants.SERVERIP + dataList.get(0).getFirstImg());
                    }
                }

                break;
        }
    }

    /**
     * Opens the image viewer at index 0 with a single image; the list is cleared first, and the
     * viewer opens only when FastDoubleClick.isFastDoubleClick() returns true.
     */
    private void showImg(String url) {
        imgslist.clear();
        if (!FastDoubleClick.isFastDoubleClick()) {
            return;
        }
        imgslist.add(url);
        Bundle bundle = new Bundle();
        bundle.putInt("index", 0);
        bundle.putStringArrayList("image", imgslist);
        mystartActivity(ImgDetailsactivity.class, bundle);
    }

    /**
     * 专区选择
     */
    private void showPickerView(String title, final List<String> datas, final TextView lable) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The chosen row index is used in both datas and vipAreaList, so the two lists
                // must be filled in the same order, as the area response does.
                String content = datas.get(options1);
                lable.setText(content);

                vipBean = vipAreaList.get(options1);
                index = vipBean.getIndex();
                tvArea.setText(vipBean.getName());
                SharedPreferencesUtils.setParam("vipId", vipBean.getId());
                // Same reset as the other area changes: clear selection and select-all, return to
                // page one, then reload with the new vipId.
                map.clear();
                update();
                isCheckAll = false;
                param.put("vipId", vipBean.getId());
                isLoader = false;
                pageIndex = 1;
                param.put("state", "1");
                param.put("pageIndex", "" + pageIndex);
                param.put("pageSize", "" + pageSize);
                vipModel.sendGet(VipModel.GET_VIP_COMMODITY_LIST, Constants.SERVERIP + "auth/vipGoods/queryGoodsList.app", param, null);
            }
        }).setTitleText(title).
                setCancelColor(Color.parseColor("#333333")).
                setSubmitColor(Color.parseColor("#333333")).
                setTitleColor(Color.parseColor("#666666")).
                setDividerColor(Color.GRAY).
                setTextColorCenter(Color.BLACK).
                setContentTextSize(18).build();
        pvOptions.setPicker(datas);

        // Preselects the row whose text matches the label's current text, falling back to the
        // first row when none matches.
        int index = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).equals(lable.getText().toString())) {
                index = i;
                break;
            }
        }

        pvOptions.setSelectOptions(index);

        pvOptions.show();
    }

    /**
     * Reloads page one with the current query map; isLoader is left as is, so the response handler
     * clears or appends according to the last refresh or load-more.
     */
    public void updateData() {
        pageIndex = 1;
        param.put("pageIndex", "" + pageIndex);
        param.put("pageSize", "" + pageSize);
        param.put("state", "1");
        vipModel.sendGet(VipModel.GET_VIP_COMMODITY_LIST, Constants.SERVERIP + "auth/vipGoods/queryGoodsList.app", param, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search screen can return no intent, so nothing is read in that case.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                //处理返回的data;
                if (requestCode == 1) {
                    // The search screen returns the chosen area under the "area" extra; it is
                    // applied with the same reset and reload as the popup and picker.
                    VipUserBean bean = (VipUserBean) data.getExtras().getSerializable("area");
                    LogUtil.e("area", "区域名称===" + bean.getName());
                    vipBean = bean;
                    index = vipBean.getIndex();
                    tvArea.setText(vipBean.getName());
                    SharedPreferencesUtils.setParam("vipId", vipBean.getId());
                    map.clear();
                    update();
                    isCheckAll = false;
                    param.put("vipId", vipBean.getId());
                    param.put("state", "1");
                    isLoader = false;
                    pageIndex = 1;
                    param.put("pageIndex", "" + pageIndex);
                    param.put("pageSize", "" + pageSize);
                    vipModel.sendGet(VipModel.GET_VIP_COMMODITY_LIST, Constants.SERVERIP + "auth/vipGoods/queryGoodsList.app", param, null);
                }
                break;
        }
    }

    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

        @NonNull
        @Override
        public DataAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.view_vip_list, viewGroup, false));
        }

        /**
         * Binds one commodity row; every click handler captures this row's item and position i, so
         * selection keys and quantities refer to the row as it was bound.
         */
        @Override
        public void onBindViewHolder(@NonNull final DataAdapter.ViewHolder viewHolder, final int i) {

            final CommodityBean data = dataList.get(i);
            // The item is stored as the quantity field's tag so a text watcher left over from an
            // earlier binding can tell that the holder now shows another item.
            viewHolder.tvAddNum.setTag(data);

            // Select-all forces the box on; otherwise the box reflects whether this position is in
            // the selection map.
            if (isCheckAll) {
                viewHolder.cb1.setChecked(isCheckAll);
            } else {
                viewHolder.cb1.setChecked(map.get(i) != null);
            }

            // Stock count used as the upper limit for the chosen quantity.
            final int totalNum = data.getNum();

            viewHolder.tvStockNum.setText("库存  " + totalNum);
            viewHolder.tvCommodityName.setText("名称：" + data.getName());
            viewHolder.tvSpecName.setText("规格：" + data.getSpecName());
            viewHolder.tvPrice.setText(String.format("¥%.2f", data.getPrice()));
            viewHolder.tvAddNum.setText(data.getLocalNum() + "");

            Log.e("TAG", "====当前数量==" + totalNum);

            ImageLoadUtils.showImageView(getActivity(), R.drawable.ic_stub, Constants.SERVERIP + data.getFirstImg(), viewHolder.imgLogo);

            viewHolder.linCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this row's selection by position and recomputes the totals.
                    if (viewHolder.cb1.isChecked()) {
                        viewHolder.cb1.setChecked(false);
                        map.remove(i);
                    } else {
                        viewHolder.cb1.setChecked(true);
                        map.put(i, data);
                    }
                    update();
                }
            });

            viewHolder.tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding stops at the stock, e.g. quantity 5 with stock 5 stays 5.
                    int num = data.getLocalNum() >= totalNum ? totalNum : data.getLocalNum() + 1;
                    data.setLocalNum(num);
                    viewHolder.tvAddNum.setText(num + "");
                    update();
                }
            });

            viewHolder.tvAddNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean b) {
                    // On gaining focus the previous watcher is removed before a new one is added,
                    // so each holder has at most one watcher at a time.
                    if (b) {
                        viewHolder.tvAddNum.removeTextChangedListener(viewHolder.watcher);
                        viewHolder.tvAddNum.addTextChangedListener(viewHolder.watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                                // Empty text is ignored, and so is any change when the holder has
                                // since been bound to a different item.
                                if (TextUtils.isEmpty(s.toString()) || viewHolder.tvAddNum.getTag() != data) return;

                                int num = Integer.parseInt(s.toString());
                                Log.e("TAG", "====当前数量222==" + totalNum + "===" + num);
                                // A typed value above the stock is replaced by the stock and a
                                // toast is shown; the replacement fires this watcher again, e.g.
                                // stock 8 and typed 12 becomes "8", which is then stored.
                                if (num <= totalNum) {
                                    data.setLocalNum(num);
                                    update();
                                } else {
                                    viewHolder.tvAddNum.setText(String.format("%s", totalNum));
                                    ToastUtils.showToast("不能大于库存数量", 0);
                                }
                            }
                        });

                    }
                }
            });

            viewHolder.tvReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reducing never goes below 1, e.g. quantity 1 stays 1.
                    int num = data.getLocalNum() <= 1 ? 1 : data.getLocalNum() - 1;
                    data.setLocalNum(num);
                    viewHolder.tvAddNum.setText(num + "");
                    update();
                }
            });

            viewHolder.imgLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the picture opens it full screen through showImg.
                    showImg(Constants.SERVERIP + data.getFirstImg());
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Caches the row's views; watcher holds the text watcher currently attached to the
         * quantity field so it can be removed before another is added.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            CheckBox cb1;
            ImageView imgLogo;
            TextView tvCommodityName;
            TextView tvSpecName;
            TextView tvPrice;
            TextView tvStockNum;
            TextView tvReduce;
            TextView tvAdd;
            EditText tvAddNum;
            RelativeLayout rlContent;
            LinearLayout linCheck;
            TextWatcher watcher;

            public ViewHolder(@NonNull View v) {
                super(v);
                cb1 = v.findViewById(R.id.cb1);
                imgLogo = v.findViewById(R.id.imgLogo);
                tvCommodityName = v.findViewById(R.id.tvCommodityName);
                tvSpecName = v.findViewById(R.id.tvSpecName);
                tvPrice = v.findViewById(R.id.tvPrice);
                tvStockNum = v.findViewById(R.id.tvStockNum);
                tvReduce = v.findViewById(R.id.tvReduce);
                tvAdd = v.findViewById(R.id.tvAdd);
                tvAddNum = v.findViewById(R.id.tvAddNum);
                rlContent = v.findViewById(R.id.rlContent);
                linCheck = v.findViewById(R.id.linCheck);
            }
        }
    }

}
