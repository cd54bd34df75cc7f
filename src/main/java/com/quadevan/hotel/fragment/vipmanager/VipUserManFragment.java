/*
 * Shows a paged list of users who belong to VIP areas. The list can be filtered by area or by
 * name, a user can be deleted after confirmation, and the password-change and add-user screens
 * open from here. Every user-list request goes through load(), which writes paging, the optional
 * area id and the current param entries into the shared param map and sends a GET through
 * vipModel. All replies arrive in the one listener set in addListener and are told apart by their
 * tag. Each trigger (refresh, load-more, search, area choice, event type 4, area search result)
 * sets pageIndex, vipId and usually isLoader before calling load(), and the reply handler reads
 * isLoader to choose between appending and replacing rows.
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
import com.common.myapplibrary.adapter.BaseRecyclerViewAdapter;
import com.common.myapplibrary.adapter.BaseViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.ScreenUtil;
import com.common.myapplibrary.utils.ToastUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.personal.vip.VipAreaSearchActivity;
import com.quadevan.hotel.activity.personal.vipmanager.VipUserAddActivity;
import com.quadevan.hotel.activity.personal.vipmanager.VipUserChangePwdActivity;
import com.quadevan.hotel.bean.MessageEvent;
import com.quadevan.hotel.custom.NotVipDialog;
import com.quadevan.hotel.custom.PopupCategory;
import com.quadevan.hotel.entity.BaseEntity;
import com.quadevan.hotel.entity.VipUserBean;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.listener.OnCallback;
import com.quadevan.hotel.model.VipModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipUserManFragment extends BaseFrament {


    //布局
    @BindView(R.id.rvUserList)
    RecyclerView rvUserList;
    @BindView(R.id.layout_title)
    FrameLayout layout_title;
    @BindView(R.id.refreshLayout3)
    SmartRefreshLayout refreshLayout3;
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.layout_nodata)
    LinearLayout layout_nodata;
    @BindView(R.id.btn_search)
    EditText btn_search;
    /**
     * Bundle key under which newInstance stores its argument and from which initView reads it back
     * into mParam1.
     */
    private static final String ARG_PARAM1 = "param1";

    private String mParam1;

    private PopupCategory popupCategory;

    /**
     * Bound to userList, so any change to userList needs notifyDataSetChanged before the rows on
     * screen follow it.
     */
    private BaseRecyclerViewAdapter<VipUserBean> userAdapter;

    /**
     * Page number sent to the server, counted from 1. Each fresh query sets it back to 1,
     * load-more adds one, and a failed load-more takes that one back.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per page. For example, with a total of 45 the pages hold 20, 20 and 5; after
     * the third, userList holds 45 >= 45 and load-more is switched off.
     */
    private int pageSize = 20;
    /**
     * Area filter. Empty means every area, and then load() drops the vipId key rather than sending
     * an empty value.
     */
    private String vipId = "";
    private VipUserBean vipBean;
    /**
     * True while a load-more is pending. Responses and errors use it to choose append or replace,
     * and finishLoadMore or finishRefresh; the page's answer or failure clears it.
     */
    private boolean isLoader = false;
    /**
     * Id of the row whose delete is pending. It is removed from userList only when the tag 12
     * response succeeds.
     */
    private String selectId = "";

    /**
     * Kept parallel to vipAreaNameList: the same position names the same area, with the added "全部"
     * entry at position 0 after a successful area reply.
     */
    private List<VipUserBean> vipAreaList = new ArrayList<>();
    private List<String> vipAreaNameList = new ArrayList<>();

    private int index = 0;

    /**
     * Query map reused by every list request. A searched name stays in it until a blank search
     * removes it, so the name filter carries through refresh, load-more and area changes.
     */
    HashMap<String, String> param = new HashMap<>();
    /**
     * Rows on screen: replaced by a fresh page-1 reply, extended by a load-more reply, and trimmed
     * by a successful delete.
     */
    private List<VipUserBean> userList = new ArrayList<>();
    private VipModel vipModel;


    /**
     * The argument goes into the fragment's arguments bundle so it is still there if the fragment
     * is recreated; initView reads it back.
     */
    public static VipUserManFragment newInstance(String param1) {
        VipUserManFragment fragment = new VipUserManFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.fragment_vip_user_man;
    }

    @Override
    protected void initView() {
        //适配状态栏
        setImmerseLayout(layout_title, false);
        //默认无资料
        layout_nodata.setVisibility(View.GONE);
        //可以加载更多
        refreshLayout3.setEnableLoadMore(true);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
        rvUserList.setLayoutManager(new LinearLayoutManager(getActivity()));
        vipModel = new VipModel(getActivity());
        //圈主用户列表
        userAdapter = new BaseRecyclerViewAdapter<>(getActivity(), R.layout.view_vip_user_man_list, userList);
        rvUserList.setAdapter(userAdapter);

        userAdapter.setItemDataListener(new BaseRecyclerViewAdapter.ItemDataListener() {
            @Override
            public void setItemData(final BaseViewHolder holder, Object o) {
                // The adapter hands each row's item as Object, so it is cast back to the row type
                // here.
                final VipUserBean vipUserBean = (VipUserBean) o;

                //侧滑
                SwipeMenuLayout swipemenu = (SwipeMenuLayout) holder.getView(R.id.swipemenu);
                //头像
                ImageView imgCover = (ImageView) holder.getView(R.id.imgCover);
                //修改密码
                TextView tvChange = (TextView) holder.getView(R.id.tvChange);
                //删除
                TextView tvDel = (TextView) holder.getView(R.id.tvDel);
                //用户名
                TextView tvUserName = (TextView) holder.getView(R.id.tvUserName);
                //手机号
                TextView tvPhone = (TextView) holder.getView(R.id.tvPhone);
                //加入的圈子
                TextView tvAreaName = (TextView) holder.getView(R.id.tvAreaName);

                tvUserName.setText(vipUserBean.getNickname());
                tvPhone.setText(vipUserBean.getAccount());
                tvAreaName.setText(vipUserBean.getAreaName());
                // The head image path from the server is relative; Constants.SERVERIP is put in
                // front to form the full address.
                ImageLoadUtils.showImage(getActivity(),
                        Constants.SERVERIP + vipUserBean.getHeadImg(),
                        R.color.gray_f7, imgCover);

                //修改密码
                tvChange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The password screen gets getUserId under "id", while delete below sends
                        // getId; the two ids are different fields of the row.
                        bundle.putString("id", vipUserBean.getUserId());
                        mystartActivity(VipUserChangePwdActivity.class, bundle);
                    }
                });


                //删除用户
                tvDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NotVipDialog.show(getActivity(), "确定要删除该用户吗?", new OnCallback<String>() {
                            @Override
                            public void callback(String o) {

                                // The request is sent only when the dialog calls back with a
                                // non-empty string; an empty or null value sends nothing.
                                if (!TextUtils.isEmpty(o)) {

                                    // Only one pending delete is tracked.
                                    selectId = vipUserBean.getId();
                                    HashMap<String, String> del = new HashMap<>();
                                    del.put("id", vipUserBean.getId());
                                    // The VIP_USER_DEL tag routes the reply to the delete branch
                                    // of onSuccess, which removes rows matching selectId.
                                    vipModel.sendPost(VipModel.VIP_USER_DEL, Constants.SERVERIP + "auth/vipAreaJoin/delete.app", del, null);
                                }
                            }
                        });

                    }
                });


            }
        });


        refreshLayout3.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // isLoader is cleared so the reply replaces the list and ends the refresh spinner
                // rather than the load-more one.
                isLoader = false;
                pageIndex = 1;
                load();


            }
        });
        //加载更多事件
        refreshLayout3.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // isLoader is set before load() so the reply appends its rows; pageIndex moves on
                // by one, for example from 2 to 3.
                isLoader = true;
                pageIndex += 1;
                load();

            }
        });

        //请求区域列表
        vipModel.sendGet(VipModel.GET_VIP_AREA, Constants.SERVERIP + "auth/vipArea/findUserArea.app", null, null);

        load();

    }

    @Override
    protected void initData() {

        popupCategory = new PopupCategory(getActivity(),
                ScreenUtil.getScreenDisplay(getActivity())[0],
                ScreenUtil.getScreenDisplay(getActivity())[0],
                new OnCallback<VipUserBean>() {
                    @Override
                    public void callback(VipUserBean vipUserBean) {
                        tvArea.setText(vipUserBean.getName());
                        // The choice is matched by display name: "全部" clears the area filter, and
                        // any other entry stores the bean and filters by its id. Both start again
                        // from page 1.
                        if (vipUserBean.getName().equals("全部")) {
                            vipId = "";
                            pageIndex = 1;
                            load();

                        } else {
                            vipBean = vipUserBean;
                            index = vipBean.getIndex();
                            vipId = vipBean.getId();
                            pageIndex = 1;
                            load();
                        }

                    }
                });

        /**
         * 搜索事件
         */
        btn_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; any other action returns false and
                // is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) btn_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //取得查询数据
                    String name = btn_search.getText().toString().trim();
                    // A blank search removes the name key, so searching with empty text lists all
                    // names again.
                    if (!TextUtils.isEmpty(name)) {
                        param.put("name", name);
                    } else {
                        param.remove("name");
                    }
                    isLoader = false;
                    pageIndex = 1;
                    load();
                    return true;
                }
                return false;
            }
        });


    }

    @Override
    protected void addListener() {
        // One listener serves every request this model sends, so each callback branches on the
        // tag.
        vipModel.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                // Which spinner to end is chosen from isLoader, not from the tag, so a delete or
                // area reply also ends the refresh spinner.
                if (isLoader) {
                    refreshLayout3.finishLoadMore();
                } else {
                    refreshLayout3.finishRefresh();
                }
                if (VipModel.VIP_USER_LIST == tag) {
                    HttpResult<BaseEntity<VipUserBean>> result =
                            (HttpResult<BaseEntity<VipUserBean>>) o;
                    // State "1" means success; any other state shows the server's message and
                    // leaves the list as it was.
                    if ("1".equals(result.getState())) {
                        if (result != null && result.getData() != null) {
                            BaseEntity<VipUserBean> base = result.getData();

                            // A load-more reply keeps the rows already shown; any other list reply
                            // starts from an empty list.
                            if (!isLoader) {
                                userList.clear();
                            }
                            if (base != null && base.getList() != null) {
                                for (VipUserBean bean : base.getList()) {
                                    userList.add(bean);
                                }
                            }
                            // Load-more stays on only while fewer rows are held than the server's
                            // total for the current filters.
                            if (userList.size() >= base.getTotal()) {
                                refreshLayout3.setEnableLoadMore(false);
                            } else {
                                refreshLayout3.setEnableLoadMore(true);
                            }

                            userAdapter.notifyDataSetChanged();
                            // isLoader is cleared here only after a successful list reply with
                            // data.
                            isLoader = false;
                        }
                        // The empty view is shown whenever a successful reply leaves no rows,
                        // whether from an empty page or an empty result.
                        if (userList.size() <= 0) {
                            layout_nodata.setVisibility(View.VISIBLE);
                        } else {
                            layout_nodata.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                } else if (VipModel.GET_VIP_AREA == tag) {
                    HttpResult<List<VipUserBean>> result =
                            (HttpResult<List<VipUserBean>>) o;
                    if ("1".equals(result.getState())) {
                        vipAreaList.clear();
                        vipAreaNameList.clear();
                        // When the server returns no areas, both lists stay empty and no reload is
                        // triggered.
                        if (result.getData() != null && result.getData().size() > 0) {
                            VipUserBean bean = new VipUserBean();
                            bean.setName("全部");
                            vipAreaNameList.add("全部");
                            vipAreaList.add(bean);
                            for (VipUserBean b : result.getData()) {
                                vipAreaList.add(b);
                                vipAreaNameList.add(b.getName());
                            }
                            // "全部" at position 0 becomes the current choice and page 1 is reloaded
                            // without an area filter.
                            vipBean = vipAreaList.get(0);
                            vipId = "";
                            tvArea.setText(vipBean.getName());
                            pageIndex = 1;
                            load();
                        }

                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }

                } else if (VipModel.VIP_USER_DEL == tag) {
                    HttpResult<String> result =
                            (HttpResult<String>) o;
                    if ("1".equals(result.getState())) {
                        // Removes by id, as the list may have changed since the confirmation.
                        for (int i = userList.size() - 1; i >= 0; i--) {
                            if (TextUtils.equals(selectId, userList.get(i).getId())) {
                                userList.remove(i);
                            }
                        }
                        userAdapter.notifyDataSetChanged();

                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }

                } else if (VipModel.VIP_USER_ADD == tag) {
                    HttpResult<String> result =
                            (HttpResult<String>) o;
                    // An add reply only matters when it fails; then its message is shown.
                    if (!"1".equals(result.getState())) {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }

                }
            }

            @Override
            public void onError(Exception ex, int tag) {
                if (isLoader) {
                    refreshLayout3.finishLoadMore();
                    // The page that failed is asked for again by the next load-more.
                    isLoader = false;
                    pageIndex -= 1;
                } else {
                    refreshLayout3.finishRefresh();
                }
                // The same no-network text is shown whichever request failed.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                if (isLoader) {
                    refreshLayout3.finishLoadMore();
                    // The page that failed is asked for again by the next load-more.
                    isLoader = false;
                    pageIndex -= 1;
                } else {
                    refreshLayout3.finishRefresh();
                }
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    /**
     * 请求列表
     */
    private void load() {
        // Paging values are sent as strings, for example pageIndex 3 becomes "3".
        param.put("pageIndex", pageIndex + "");
        param.put("pageSize", pageSize + "");
        // The area key is written only for a real area; otherwise it is removed so an earlier
        // filter does not linger in the shared map.
        if (!TextUtils.isEmpty(vipId)) {
            param.put("vipId", vipId);
        } else {
            param.remove("vipId");
        }
        vipModel.sendGet(VipModel.VIP_USER_LIST, Constants.SERVERIP + "auth/vipAreaJoin/queryUserByLog", param, null);
    }

    @OnClick({R.id.fanhui_sousuo, R.id.linTitle, R.id.tvAddUser})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fanhui_sousuo:
                getActivity().finish();
                break;
            case R.id.linTitle:
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                mystartActivityForResult(VipAreaSearchActivity.class, bundle, 3);
                break;
            case R.id.tvAddUser:
                mystartActivity(VipUserAddActivity.class);
                break;
        }
    }

    /**
     * 显示选择器
     */
    private void showPickerView(String title, final List<String> ss, final TextView lable) {
        final OptionsPickerView pickerView = new OptionsPickerBuilder(getActivity(),
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        final VipUserBean userBean = vipAreaList.get(options1);
                        tvArea.setText(userBean.getName());
                        if (userBean.getName().equals("全部")) {
                            vipId = "";
                            pageIndex = 1;
                            load();

                        } else {
                            vipBean = userBean;
                            index = vipBean.getIndex();
                            vipId = vipBean.getId();
                            pageIndex = 1;
                            load();
                        }
                    }
                }).
                setTitleText(title)
                .setCancelColor(Color.parseColor("#333333"))
                .setSubmitColor(Color.parseColor("#333333"))
                .setTitleColor(Color.parseColor("#666666"))
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        pickerView.setPicker(ss);
        // Stays at 0 when no entry matches the label text, so the wheel then opens on the first
        // entry.
        int p = 0;
        String s = "";
        for (int i = 0; i < ss.size(); i++) {
            s = ss.get(i);
            if (s.equals(lable.getText().toString())) {
                p = i;
                break;
            }
        }
        pickerView.setSelectOptions(p);
        pickerView.show();
    }

    /**
     * Registered until onDestroy, so events posted by the screen on top (which stops this one)
     * still arrive. The guard keeps a second onStart from registering twice, which EventBus throws on.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onStart, which is kept until this point.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Type 4 reloads page 1 with the current filters, since vipId and any searched name are
        // still set.
        if (null != event && event.getType() == 4) {
            isLoader = false;
            pageIndex = 1;
            load();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent, such as a cancel with no data, changes nothing.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    //区域搜索
                    case 3:
                        // The area search returns its choice as a serializable row under "area".
                        VipUserBean bean = (VipUserBean) data.getExtras().getSerializable("area");
                        LogUtil.e("area", "区域名称===" + bean.getName());
                        LogUtil.e("area", "区域id===" + bean.getId());
                        tvArea.setText(bean.getName());
                        // Same rule as the other area choices: "全部" clears the filter, and any
                        // other area filters by its id. In both cases isLoader is cleared and page
                        // 1 is loaded.
                        if (bean.getName().equals("全部")) {
                            isLoader = false;
                            vipId = "";
                            pageIndex = 1;
                            load();

                        } else {
                            isLoader = false;
                            vipBean = bean;
                            index = vipBean.getIndex();
                            vipId = vipBean.getId();
                            pageIndex = 1;
                            load();
                        }

                        break;
                }
                break;
        }

    }


}
