/*
 * Shows a paged, searchable list of VIP users fetched from the server, and returns the tapped user
 * to the caller as the activity result. initView reads the launch extras, wires the adapter and
 * the refresh and load-more callbacks, and starts the first load. initData adds the keyboard
 * search action, and addListener installs one response handler on vipModel, which initView must
 * create first. Every request goes through load(), which writes paging and filter values into the
 * shared param map. The isLoader flag, set before each load, tells the handler whether to append a
 * page or replace the list.
 */
package com.quadevan.hotel.activity.personal.vipmanager;

import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.adapter.BaseRecyclerViewAdapter;
import com.common.myapplibrary.adapter.BaseViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadevan.hotel.R;
import com.quadevan.hotel.custom.PopupCategory;
import com.quadevan.hotel.entity.BaseEntity;
import com.quadevan.hotel.entity.VipUserBean;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.VipModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VipUserListActivity extends BaseActivity {

    /**
     * VipUserListActivity_ViewBinding assigns these five views by writing the fields directly, so
     * they cannot be private, and they are null after unbind.
     */
    FrameLayout titleBar;
    RecyclerView rvUserList;
    SmartRefreshLayout refreshLayout3;
    LinearLayout layout_nodata;
    EditText btn_search;

    private BaseRecyclerViewAdapter<VipUserBean> userAdapter;
    /**
     * One-based page number: refresh and search reset it to 1, load-more increments it, and a
     * failed load-more steps it back.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private String vipId ="";
    /**
     * True only for load-more requests; the response handler uses it to pick finishLoadMore or
     * finishRefresh and to decide whether to keep the existing rows.
     */
    private boolean isLoader = false;
    /**
     * Position in userList that is removed when a delete succeeds.
     */
    private int selectIndex = 0;
    private VipModel vipModel;

    private PopupCategory popupCategory;
    private VipUserBean vipBean;
    
    /**
     * Kept parallel with vipAreaNameList: entry i of one matches entry i of the other, and both
     * start with the same added "全部" entry.
     */
    private List<VipUserBean> vipAreaList = new ArrayList<>();
    private List<String>vipAreaNameList = new ArrayList<>();
    private int index = 0;
    /**
     * Keys persist between requests: pageIndex and pageSize are overwritten on every load, name is
     * added or removed by search, and vipId and isShowOther are only ever added.
     */
    HashMap<String, String> param = new HashMap<>();//请求参数
    
    /**
     * Passed to the adapter by reference, so changing this list and then calling
     * notifyDataSetChanged updates the screen.
     */
    private List<VipUserBean> userList = new ArrayList<>();
    
    /**
     * Taken from the "type" extra, defaulting to 1; a value of 0 makes load send isShowOther=1.
     */
    private int type = 1;


    @Override
    protected int findViewByLayout() {
        return R.layout.activity_vip_user_list;
    }

    @Override
    protected void initView() {
        setImmerseLayout(titleBar,false);
        layout_nodata.setVisibility(View.GONE);
        refreshLayout3.setEnableLoadMore(true);
        type = getIntent().getIntExtra("type",1);
        // getStringExtra gives null when the extra is absent, and load skips null or empty ids
        // through TextUtils.isEmpty.
        vipId = getIntent().getStringExtra("areaId");

        LogUtil.e("tag","type===="+type);
        rvUserList.setLayoutManager(new LinearLayoutManager(this));
        vipModel = new VipModel(this);
        userAdapter = new BaseRecyclerViewAdapter<>(VipUserListActivity.this, R.layout.view_vip_user_man_list, userList);
        rvUserList.setAdapter(userAdapter);
        userAdapter.setItemDataListener(new BaseRecyclerViewAdapter.ItemDataListener() {
            @Override
            public void setItemData(final BaseViewHolder holder, Object data) {
                final VipUserBean vipUserBean = (VipUserBean) data;
                RelativeLayout rlItem = (RelativeLayout) holder.getView(R.id.rlItem);
                ImageView imgCover = (ImageView) holder.getView(R.id.imgCover);
                TextView tvUserName = (TextView) holder.getView(R.id.tvUserName);
                TextView tvPhone = (TextView) holder.getView(R.id.tvPhone);
                TextView tvAreaName = (TextView) holder.getView(R.id.tvAreaName);
                tvUserName.setText(vipUserBean.getNickname());
                tvPhone.setText(vipUserBean.getAccount());
                tvAreaName.setText(vipUserBean.getAreaName());
                // The image URL is the server root followed by the user's headImg path, with
                // gray_f7 as the placeholder.
                ImageLoadUtils.showImage(VipUserListActivity.this,Constants.SERVERIP+vipUserBean.getHeadImg(), R.color.gray_f7, imgCover);
                // Tapping a row puts the user in the result under "user" with RESULT_OK and closes
                // the screen.
                rlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("user",vipUserBean);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });
            }
        });

        // Pull-to-refresh restarts at page 1 with isLoader false, so the response replaces the
        // list.
        refreshLayout3.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLoader = false;
                pageIndex = 1;
                load();
            }
        });

        // Load-more asks for the next page, and the response is appended to the rows already
        // shown.
        refreshLayout3.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoader = true;
                pageIndex++;
                load();
            }
        });
        load();
    }

    @Override
    protected void initData() {
        btn_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false for other actions leaves them
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager)btn_search.getContext().getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(VipUserListActivity.this.getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    // Empty or whitespace-only input removes the name filter, so the next load
                    // lists everyone; otherwise the trimmed text is sent as name.
                    String search = btn_search.getText().toString().trim();
                    if (!TextUtils.isEmpty(search)) {
                        param.put("name", search);
                    } else {
                        param.remove("name");
                    }
                    // A new search restarts at page 1 and replaces the list, as a refresh does.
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

        vipModel.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                // The spinner is stopped before the tag is checked, so it stops even when the
                // server reports a failure state.
                if (isLoader) {
                    refreshLayout3.finishLoadMore();
                } else {
                    refreshLayout3.finishRefresh();
                }

                if (VipModel.VIP_USER_LIST == tag) {
                    HttpResult<BaseEntity<VipUserBean>> result = (HttpResult<BaseEntity<VipUserBean>>)o;
                    // A state of "1" means success; any other state shows the server's message
                    // instead.
                    if ("1".equals(result.getState())) {
                        if (result != null && result.getData() != null) {
                            BaseEntity<VipUserBean> baseEntity = result.getData();
                            // Refresh and search start from an empty list; load-more keeps the
                            // earlier pages.
                            if (!isLoader) {
                                userList.clear();
                            }

                            if (baseEntity != null && baseEntity.getList() != null) {
                                for (VipUserBean vipUserBean : baseEntity.getList()) {
                                    userList.add(vipUserBean);
                                }
                            }

                            // With a total of 45 and pageSize 20, the list holds 45 after pages 1,
                            // 2 and 3, so load more is switched off; a shorter list turns it on.
                            if (userList.size() >= baseEntity.getTotal()) {
                                refreshLayout3.setEnableLoadMore(false);
                            } else {
                                refreshLayout3.setEnableLoadMore(true);
                            }
                            userAdapter.notifyDataSetChanged();
                        }

                        // The no-data view shows only when the list is still empty after a
                        // successful response.
                        if (userList.size() <= 0) {
                            layout_nodata.setVisibility(View.VISIBLE);
                        } else {
                            layout_nodata.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                } else if (VipModel.GET_VIP_AREA == tag) {
                    // Rebuilds both area lists with a leading "全部" entry that has only a name,
                    // selects that entry, clears vipId and reloads from page 1.
                    HttpResult<List<VipUserBean>> result = (HttpResult<List<VipUserBean>>)o;
                    if ("1".equals(result.getState())) {
                        vipAreaList.clear();
                        vipAreaNameList.clear();
                        if (result.getData() != null) {
                            // An empty area list leaves both lists empty and starts no reload.
                            if (result.getData().size() > 0) {
                                VipUserBean model = new VipUserBean();
                                model.setName("全部");
                                vipAreaNameList.add("全部");
                                vipAreaList.add(model);
                                for (VipUserBean vipUserModel :result.getData()) {
                                    vipAreaList.add(vipUserModel);
                                    vipAreaNameList.add(vipUserModel.getName());
                                }
                                vipBean = vipAreaList.get(0);
                                vipId = "";
                                pageIndex=1;
                               load();
                            }

                        }
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
                else if (VipModel.VIP_USER_DEL == tag) {
                    HttpResult result = (HttpResult)o;
                    if ("1".equals(result.getState())) {
                        // Relies on selectIndex naming the row that the delete request targeted.
                        userList.remove(selectIndex);
                        userAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }else if (VipModel.VIP_USER_ADD == tag) {
                    HttpResult result = (HttpResult)o;
                    // A successful add shows nothing; only a failure message is shown.
                    if (!"1".equals(result.getState())) {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }

            }

            @Override
            public void onError(Exception e, int tag) {
                // Network errors stop the matching spinner and show the nonet string.
                if (isLoader) {
                    refreshLayout3.finishLoadMore();
                    // The page that failed is asked for again by the next load-more.
                    pageIndex--;
                } else {
                    refreshLayout3.finishRefresh();
                }
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                if (isLoader) {
                    refreshLayout3.finishLoadMore();
                    // The page that failed is asked for again by the next load-more.
                    pageIndex--;
                } else {
                    refreshLayout3.finishRefresh();
                }
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    /**
     * Writes the paging and filter values into param, then sends a GET request whose reply reaches
     * the handler under VIP_USER_LIST. For example, page 2 with vipId "7" and type 0 sends
     * pageIndex=2, pageSize=20, vipId=7 and isShowOther=1, plus name if a search is active.
     */
    private void load() {
        param.put("pageIndex",""+pageIndex);
        param.put("pageSize",""+pageSize);
        // A vipId put by an earlier call stays in param even when this check is skipped.
        if (!TextUtils.isEmpty(vipId)) {
            param.put("vipId",vipId);
        }
        if(type==0){
            param.put("isShowOther","1");
        }
        LogUtil.e("tag","===="+param.toString());
        vipModel.sendGet(VipModel.VIP_USER_LIST, Constants.SERVERIP + "auth/vipAreaJoin/queryUserByLog", param, null);
    }

    /**
     * The binding class routes clicks on imgBack, linTitle and tvAll here; linTitle has no case,
     * so its clicks do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack://返回
                finish();
                break;
            // Returns RESULT_OK with a null "user" extra, unlike imgBack, which finishes without
            // setting a result.
            case R.id.tvAll:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("user",null);
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

}
