/*
 * Shows a searchable list of VIP areas and returns the one the user taps to the calling screen as
 * a result. Every request goes through VipModel with the tag GET_VIP_AREA, and the single listener
 * set in addListener rebuilds vipAreaList from each successful reply. The opening load,
 * pull-to-refresh and the keyboard search action all send requests. They share the param map, so a
 * refresh repeats whatever keyword filter the last search left in place. When the caller passes 1
 * as the "index" extra, a "全部" row is placed before the server's areas.
 */
package com.quadevan.hotel.activity.personal.vip;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.adapter.BaseRecyclerViewAdapter;
import com.common.myapplibrary.adapter.BaseViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadevan.hotel.R;
import com.quadevan.hotel.entity.VipUserBean;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.VipModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VipAreaSearchActivity extends BaseActivity {
    RecyclerView rvArea;
    SmartRefreshLayout refresh;
    FrameLayout layoutTitle;
    LinearLayout layoutNodata;
    EditText edSearch;
    TextView btn_cel;

    private BaseRecyclerViewAdapter<VipUserBean> adapter;
    private VipModel vipModel;
    private int index = 0;
    private List<VipUserBean> vipAreaList = new ArrayList<>();
    /**
     * Picks which SmartRefreshLayout call ends a request. This class only ever sets it to false.
     */
    private boolean isLoader = false;
    private int pageIndex = 1, pageSize = 20;
    private VipUserBean vipBean;
    //来源，为1时列表首项加“全部”
    private int from = 0;

    /**
     * Holds the current keyword filter under "name". The search action fills or clears it, and the
     * refresh listener reads it.
     */
    private HashMap<String, String> param = new HashMap<>();

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_vip_area_search;
    }

    @Override
    protected void initView() {
        setImmerseLayout(layoutTitle, false);
        layoutNodata.setVisibility(View.GONE);
        if (getIntent().getExtras() != null) {
            // Defaults to 0 when the extra is missing. Only the value 1 changes behaviour, by
            // adding the "全部" row.
            from = getIntent().getIntExtra("index", 0);
        }
        // Load-more is switched off, so pull-to-refresh is the only gesture that triggers a
        // reload.
        refresh.setEnableLoadMore(false);
        vipModel = new VipModel(this);
    }

    @Override
    protected void initData() {
        rvArea.setNestedScrollingEnabled(false);
        rvArea.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is backed by vipAreaList itself, so the listener can change that list in
        // place and then call notifyDataSetChanged.
        adapter = new BaseRecyclerViewAdapter<VipUserBean>(this, R.layout.view_vip_area_name, vipAreaList);
        rvArea.setAdapter(adapter);

        adapter.setItemDataListener(new BaseRecyclerViewAdapter.ItemDataListener() {
            @Override
            public void setItemData(final BaseViewHolder holder, Object o) {
                final VipUserBean data = (VipUserBean) o;

                TextView tvAreaName = holder.getView(R.id.tvAreaName);
                tvAreaName.setText(data.getName());
                tvAreaName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The tapped row's position is stamped onto the bean so the caller can
                        // tell which row was chosen. When from is 1, the "全部" bean can be returned
                        // too, carrying only its name.
                        data.setIndex(adapter.getRealPosition(holder));
                        bundle.putSerializable("area", data);
                        intent.putExtras(bundle);
                        // The caller receives RESULT_OK with the chosen bean under the "area" key.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isLoader = false;
                //请求数据
                if (param.isEmpty()) {
                    // With no keyword set, the four-argument sendGet is used and its last argument
                    // is null.
                    vipModel.sendGet(VipModel.GET_VIP_AREA, Constants.SERVERIP + "auth/vipArea/findUserArea.app", param, null);
                } else {
                    // A keyword is still in param, so the refresh re-runs the last filtered search
                    // rather than the full list.
                    vipModel.sendGet(VipModel.GET_VIP_AREA, Constants.SERVERIP + "auth/vipArea/findUserArea.app", param);
                }
            }
        });
        // Opening load with no parameters, so the full area list is requested.
        vipModel.sendGet(VipModel.GET_VIP_AREA, Constants.SERVERIP + "auth/vipArea/findUserArea.app", null, null);

        //关键字查询
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) edSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before searching so the results are not covered.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    String keywords = edSearch.getText().toString().trim();
                    // The text is trimmed first, so input of only spaces counts as empty. It
                    // removes "name" and reloads the unfiltered list.
                    if (!TextUtils.isEmpty(keywords)) {
                        param.put("name", keywords);
                        vipModel.sendGet(VipModel.GET_VIP_AREA, Constants.SERVERIP + "auth/vipArea/findUserArea.app", param);
                    } else {
                        param.remove("name");
                        vipModel.sendGet(VipModel.GET_VIP_AREA, Constants.SERVERIP + "auth/vipArea/findUserArea.app", null);
                    }

                    isLoader = false;
                    pageIndex = 1;
                    return true;
                }
                return false;
            }
        });

        btn_cel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void addListener() {
        vipModel.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                // Because isLoader is only assigned false here, finishRefresh is the branch that
                // runs.
                if (isLoader) {
                    refresh.finishLoadMore();
                } else {
                    refresh.finishRefresh();
                }
                if (VipModel.GET_VIP_AREA == tag) {
                    HttpResult<List<VipUserBean>> result = (HttpResult<List<VipUserBean>>) o;
                    // A state of "1" means success. Any other state shows the server's message and
                    // leaves the current list as it is.
                    if ("1".equals(result.getState())) {
                        // Each success replaces the list rather than adding to it. This is why
                        // searches and refreshes never show duplicate rows.
                        vipAreaList.clear();
                        if (result.getData() != null && result.getData().size() > 0) {
                            // For example, with from == 1 and three areas returned, the list holds
                            // four rows with "全部" first. If no areas come back, no "全部" row is
                            // added.
                            if (from == 1) {
                                VipUserBean bean = new VipUserBean();
                                bean.setName("全部");
                                vipAreaList.add(bean);
                            }
                            for (VipUserBean bean : result.getData()) {
                                vipAreaList.add(bean);
                            }
                        }
                        adapter.notifyDataSetChanged();

                        // The no-data panel is shown only when nothing at all was added, including
                        // the "全部" row.
                        if (vipAreaList.size() <= 0) {
                            layoutNodata.setVisibility(View.VISIBLE);
                        } else {
                            layoutNodata.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                if (isLoader) {
                    refresh.finishLoadMore();
                } else {
                    refresh.finishRefresh();
                }
                // Errors and lost connections both stop the spinner and show the same no-network
                // message.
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
}
