/*
 * Shows a paged, searchable list of commodities that can be narrowed to one area, and opens
 * screens to add or edit them. initView wires the list, search box and pull-to-refresh, then asks
 * for the user's areas; when that reply arrives, a leading "全部" entry is added and the first page
 * is requested. Every request goes through load(), which writes into the shared param map, so the
 * search name and area id stay applied across paging. Both kinds of reply come back through the
 * single vipModel listener, where the type constant selects the branch and isLoader decides
 * whether rows are replaced or appended. Area changes arrive from the popup, the picker or
 * VipAreaSearchActivity (request code 2), and an EventBus event of type 5 reloads the first page.
 */
package com.quadevan.hotel.fragment.vipmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.common.myapplibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.personal.vip.VipAreaSearchActivity;
import com.quadevan.hotel.activity.personal.vipmanager.CommodityAddActivity;
import com.quadevan.hotel.adapter.BaseNotEmptyRecyclerAdapter;
import com.quadevan.hotel.bean.CommodityBean;
import com.quadevan.hotel.bean.MessageEvent;
import com.quadevan.hotel.custom.PopupCategory;
import com.quadevan.hotel.entity.BaseEntity;
import com.quadevan.hotel.entity.VipUserBean;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.listener.OnCallback;
import com.quadevan.hotel.model.VipModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.senab.ImgDetailsactivity;

/**
 * @ClassName VipCommodityManFragment
 * @Description 商品管理页面
 */
public class VipCommodityManFragment extends BaseFrament {

    /**
     * These view fields are assigned by VipCommodityManFragment_ViewBinding, which is why they are
     * not private; they are null after its unbind.
     */
    RecyclerView rvCommodityList;//商品列表
    FrameLayout layout_title;//标题
    TextView tvArea;//区域
    SmartRefreshLayout refreshLayout2;//下拉刷新，上拉加载更多
    EditText btn_search;//搜索
    LinearLayout layoutNodata;//无数据显示

    private VipModel vipModel;//获取区域

    private BaseNotEmptyRecyclerAdapter<CommodityBean> commodityAdapter;//商品管理列表适配器
    /**
     * The adapter reads rows from this same list by position, so it must be changed in place and
     * followed by notifyDataSetChanged.
     */
    private List<CommodityBean> commodityList = new ArrayList<>();
    /**
     * Reused for every cover tap; it holds at most one URL at a time.
     */
    private ArrayList<String> imgslist = new ArrayList<>();
    private VipUserBean vipBean;
    /**
     * Once areas load, index 0 is the "全部" entry with no id, and the rest follow in server order;
     * the whole list is passed as "data" to CommodityAddActivity.
     */
    private ArrayList<VipUserBean> vipAreaList = new ArrayList<>();
    /**
     * Holds the area names in the same order as vipAreaList.
     */
    private ArrayList<String> vipAreaNameList = new ArrayList<>();
    private int index = 0;
    private static final String ARG_PARAM1 = "param1";
    private String mParam1;
    private PopupCategory popupCategory;
    /**
     * Pages are 1-based. Any fresh query resets this to 1; load-more increments it, and a failed
     * load-more decrements it again.
     */
    private int pageIndex = 1;//当前页
    private int pageSize = 20;//每页条数
    /**
     * An empty value means no area filter, and load() then drops the "vipId" key.
     */
    private String vipId = "";
    /**
     * Read when the reply arrives, not when the request is sent. It chooses between replacing and
     * appending rows and between finishing refresh and finishing load-more.
     */
    private boolean isLoader = false;//是否是加载更多操作
    /**
     * Keys survive between requests until they are overwritten or removed, so a search term stays
     * applied through paging and area changes.
     */
    HashMap<String, String> param = new HashMap<String, String>();//请求参数

    public static VipCommodityManFragment newInstance(String param1) {
        VipCommodityManFragment fragment = new VipCommodityManFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.fragment_vip_commodity_man;
    }

    @Override
    protected void initView() {
        setImmerseLayout(layout_title, false);
        if (getArguments() != null) {
            // The argument stored by newInstance is copied into mParam1 here.
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
        // Kept hidden until a list reply decides whether any rows exist.
        layoutNodata.setVisibility(View.GONE);
        //实例化model
        vipModel = new VipModel(getActivity());
        //商品列表
        rvCommodityList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Load-more starts on. onSuccess switches it off once every row reported by the server is
        // held, and on again while rows are missing.
        refreshLayout2.setEnableLoadMore(true);
        commodityAdapter = new BaseNotEmptyRecyclerAdapter<>(R.layout.view_order_man_commodity_list, commodityList, new BaseNotEmptyRecyclerAdapter.OnBindViewListener<CommodityBean>() {
            @Override
            public void onItemViewBinding(BaseNotEmptyRecyclerAdapter.ViewHolder holder, int position) {
                LinearLayout linContent = holder.itemView.findViewById(R.id.linContent);
                ImageView imgCover = holder.itemView.findViewById(R.id.imgCover);
                ImageView imgStatus = holder.itemView.findViewById(R.id.imgStatus);
                TextView tvTitle = holder.itemView.findViewById(R.id.tvTitle);
                TextView tvSpec = holder.itemView.findViewById(R.id.tvSpec);
                TextView tvPrice = holder.itemView.findViewById(R.id.tvPrice);
                TextView tvVolume = holder.itemView.findViewById(R.id.tvVolume);

                // Declared final so the click listeners below capture this row's bean.
                final CommodityBean commodityBean = commodityList.get(position);
                tvVolume.setText(String.format("销量：%s    库存：%s", commodityBean.getSale(), commodityBean.getNum()));
                // %.2f always prints two decimals; for example, a price of 12.5 shows as "￥
                // 12.50".
                tvPrice.setText(String.format("￥ %.2f", commodityBean.getPrice()));
                tvTitle.setText("名称：" + commodityBean.getName());
                tvSpec.setText("规格：" + commodityBean.getSpecName());

                // The cover URL is the server base joined with the bean's first image path, and
                // the cover click handler builds the same URL.
                ImageLoadUtils.showImageView(getActivity(), R.color.gray_f7, Constants.SERVERIP + commodityBean.getFirstImg(), imgCover);
                // A state of 1 shows icon_sj; any other state shows icon_xj.
                if (commodityBean.getState() == 1) {
                    ImageLoadUtils.showImage(getActivity(), R.mipmap.icon_sj, R.color.gray_f7, imgStatus);
                } else {
                    ImageLoadUtils.showImage(getActivity(), R.mipmap.icon_xj, R.color.gray_f7, imgStatus);
                }
                // A row tap opens CommodityAddActivity with type 1, the area list and this
                // commodity; the add button uses type 0 and sends no commodity.
                linContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putSerializable("data", vipAreaList);
                        bundle.putSerializable("commodity", commodityBean);
                        mystartActivity(CommodityAddActivity.class, bundle);
                    }
                });
                imgCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showImg(Constants.SERVERIP + commodityBean.getFirstImg());
                    }
                });
            }
        });
        rvCommodityList.setAdapter(commodityAdapter);

        //搜索
        btn_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false for other actions leaves them
                // to the editor's default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) btn_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(btn_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String s = btn_search.getText().toString().trim();
                    // A blank or whitespace-only query removes the name filter, so searching with
                    // an empty box brings back the unfiltered list.
                    if (!TextUtils.isEmpty(s)) {
                        param.put("name", s);
                    } else {
                        param.remove("name");
                    }
                    // A search always starts again at page 1 and replaces the current rows.
                    isLoader = false;
                    pageIndex = 1;
                    load();
                    return true;
                }
                return false;
            }
        });

        //下拉刷新，上拉加载
        refreshLayout2.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLoader = false;
                pageIndex = 1;
                load();
            }
        });
        refreshLayout2.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request, so load() asks for the next page;
                // onError and onNet lower it again on failure.
                isLoader = true;
                pageIndex++;
                load();
            }
        });
        // Commodities are first requested only from this call's reply, and only when the user has
        // at least one area.
        vipModel.sendGet(VipModel.GET_VIP_AREA, Constants.SERVERIP + "auth/vipArea/findUserArea.app", null, null);//查询用户下的区域
    }

    @Override
    protected void initData() {
        // Element 0 of getScreenDisplay is passed for both size arguments. In the callback, "全部"
        // clears the area filter and any other entry filters by its id; either way, page 1 is
        // loaded.
        popupCategory = new PopupCategory(getActivity(), ScreenUtil.getScreenDisplay(getActivity())[0],
                ScreenUtil.getScreenDisplay(getActivity())[0], new OnCallback<VipUserBean>() {
            @Override
            public void callback(VipUserBean vipUserBean) {
                tvArea.setText(vipUserBean.getName());
                if (vipUserBean.getName().equals("全部")) {
                    vipId = "";
                    pageIndex = 1;
                    load();
                } else {
                    vipBean = vipUserBean;
                    index = vipUserBean.getIndex();
                    vipId = vipBean.getId();
                    pageIndex = 1;
                    load();
                }
            }
        });
    }

    /**
     * 查看大图
     *
     * @param url
     */
    private void showImg(String url) {
        // The list is cleared before the click check, so a rejected tap leaves it empty.
        imgslist.clear();
        // The viewer opens only when isFastDoubleClick returns true.
        if (!FastDoubleClick.isFastDoubleClick()) {
            return;
        }
        imgslist.add(url);
        Bundle bundle = new Bundle();
        // Index 0 points the viewer at the only URL in the list.
        bundle.putInt("index", 0);
        bundle.putStringArrayList("image", imgslist);
        mystartActivity(ImgDetailsactivity.class, bundle);
    }

    @Override
    protected void addListener() {
        // A single listener receives the replies to every vipModel request, and the type argument
        // tells them apart.
        vipModel.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object body, int type) {
                // The indicator is finished before the type is checked, so an area reply also
                // finishes whichever indicator isLoader names.
                if (isLoader) {
                    refreshLayout2.finishLoadMore();
                } else {
                    refreshLayout2.finishRefresh();
                }
                if (VipModel.VIP_COMMODITY_MAN_LIST == type) {//商品列表
                    // The type constant fixes the payload shape, which makes this unchecked cast
                    // match the list request.
                    HttpResult<BaseEntity<CommodityBean>> result = (HttpResult<BaseEntity<CommodityBean>>) body;
                    if ("1".equals(result.getState())) {
                        if (result != null && result.getData() != null) {
                            BaseEntity<CommodityBean> data = result.getData();
                            // On page 1 the old rows are dropped; on load-more, the new page is
                            // appended after them.
                            if (!isLoader) {//如果不是加载更多操作
                                commodityList.clear();
                            }
                            // A null page list adds nothing, but the total check below still runs.
                            if (data != null && data.getList() != null) {
                                commodityList.addAll(data.getList());
                            }
                            // When the rows held reach the server total, load-more is switched
                            // off, and on again while they are short of it. For example, a total
                            // of 45 means after three pages of 20 the list holds 45 rows.
                            if (commodityList.size() >= data.getTotal()) {
                                refreshLayout2.setEnableLoadMore(false);
                            } else {
                                refreshLayout2.setEnableLoadMore(true);
                            }
                            commodityAdapter.notifyDataSetChanged();
                        }
                        // The empty view follows the list size after every successful list reply,
                        // including one that carries no data.
                        if (commodityList.size() <= 0) {//无数据
                            layoutNodata.setVisibility(View.VISIBLE);
                        } else {
                            layoutNodata.setVisibility(View.GONE);
                        }
                    } else {
                        // A state other than "1" shows the server message and leaves the rows as
                        // they were.
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                } else if (VipModel.GET_VIP_AREA == type) {//查询用户下的所有区域
                    HttpResult<List<VipUserBean>> result = (HttpResult<List<VipUserBean>>) body;
                    if ("1".equals(result.getState())) {
                        vipAreaList.clear();
                        vipAreaNameList.clear();
                        // An empty or missing area list leaves both area lists cleared, and no
                        // commodity request is made.
                        if (result.getData() != null && result.getData().size() > 0) {
                            // Putting the "全部" entry first, with no id, makes position 0 in both
                            // area lists mean "no filter".
                            VipUserBean bean = new VipUserBean();
                            bean.setName("全部");
                            vipAreaList.add(bean);
                            vipAreaNameList.add("全部");
                            for (VipUserBean areaBean : result.getData()) {
                                vipAreaList.add(areaBean);
                                vipAreaNameList.add(areaBean.getName());
                            }
                            // The screen starts on "全部" with no area filter before the first page
                            // is requested.
                            vipBean = vipAreaList.get(0);
                            vipId = "";
                            tvArea.setText(vipBean.getName());
                            //加载列表数据
                            pageIndex = 1;
                            load();
                        }
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception ex, int type) {
                // onNet below does the same: it finishes the active indicator, undoes a load-more
                // page step and shows the nonet message.
                if (isLoader) {
                    refreshLayout2.finishLoadMore();
                    // The page that failed is asked for again by the next load-more.
                    pageIndex--;
                } else {
                    refreshLayout2.finishRefresh();
                }
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                if (isLoader) {
                    refreshLayout2.finishLoadMore();
                    // The page that failed is asked for again by the next load-more.
                    pageIndex--;
                } else {
                    refreshLayout2.finishRefresh();
                }
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    /**
     * 请求商品列表
     */
    private void load() {
        // The page keys are rewritten on every call, while "name" is left as the last search set
        // it.
        param.put("pageIndex", pageIndex + "");
        param.put("pageSize", pageSize + "");
        // Removing the key when the id is empty stops an earlier area filter from carrying over to
        // a "全部" query.
        if (!TextUtils.isEmpty(vipId)) {
            param.put("vipId", vipId);
        } else {
            param.remove("vipId");
        }
        // The reply comes back to onSuccess with type VIP_COMMODITY_MAN_LIST.
        vipModel.sendGet(VipModel.VIP_COMMODITY_MAN_LIST, Constants.SERVERIP + "auth/vipGoods/queryGoodsList.app", param, null);
    }

    /**
     * Called by the debouncing click listeners that the view binding attaches to these three ids.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fanhui_sousuo://返回按钮
                getActivity().finish();
                break;
            case R.id.linTitle://区域选择
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                // Request code 2 is the one onActivityResult checks for the area result.
                mystartActivityForResult(VipAreaSearchActivity.class, bundle, 2);
                break;
            case R.id.tvAddCommodity://添加商品
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type", 0);
                bundle1.putSerializable("data", vipAreaList);
                mystartActivity(CommodityAddActivity.class, bundle1);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered until onDestroy, so events posted by the screen on top (which stops this one)
        // still arrive.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);    //注册事件总线
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The chosen position is looked up in vipAreaList, not in datas, so datas must list names in
     * the same order as vipAreaList. The entry whose text matches the label's current text is
     * preselected, or position 0 if none matches.
     */
    private void showPickerView(String title, final List<String> datas, final TextView lable) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String options = vipAreaList.get(options1).getName();
                VipUserBean bean = vipAreaList.get(options1);
                tvArea.setText(options);
                if (bean.getName().equals("全部")) {
                    vipId = "";
                    pageIndex = 1;
                    load();
                } else {
                    vipBean = bean;
                    index = bean.getIndex();
                    vipId = vipBean.getId();
                    pageIndex = 1;
                    load();
                }
            }
        }).setTitleText(title).setCancelColor(Color.parseColor("#333333")).setSubmitColor(Color.parseColor("#333333")).setTitleColor(Color.parseColor("#666666")).setDividerColor(Color.GRAY) // 设置分割线的颜色
                .setTextColorCenter(Color.BLACK) // 设置选中项的颜色
                .setContentTextSize(18).build();
        pvOptions.setPicker(datas);
        // This local variable hides the field of the same name, which the select callback still
        // updates.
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
     * Delivered on the main thread, so load() and the view updates it triggers run there; only
     * events of type 5 cause a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        if (event.getType() == 5) {
            //加载列表数据
            isLoader = false;
            pageIndex = 1;
            load();
        }
    }

    /**
     * 接受子窗体返回的参数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored before any extras are read.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            // The area screen returns the chosen area as a Serializable "area" extra; a name of
            // "全部" clears the filter.
            VipUserBean area = (VipUserBean) data.getExtras().getSerializable("area");
            LogUtil.e("area", "区域名称===" + area.getName());
            LogUtil.e("area", "区域id==" + area.getId());
            tvArea.setText(area.getName());
            if (area.getName().equals("全部")) {
                isLoader = false;
                vipId = "";
                pageIndex = 1;
                load();
            } else {
                isLoader = false;
                vipBean = area;
                index = area.getIndex();
                vipId = vipBean.getId();
                pageIndex = 1;
                load();
            }
        }
    }
}
