/*
 * Shows a list of common questions fetched from the server, each row a question title that expands
 * to show its answer. initView creates the PersonalMode request model, and initData binds an
 * adapter to the datas list and sends the first GET. addListener registers the single callback
 * that receives responses, plus a pull-to-refresh handler that resends the same GET. The callback
 * matches the GET_QUESTION request code and hands the new list to the adapter. Each row's expanded
 * state is stored on its data bean so it survives view recycling.
 */
package com.quadevan.hotel.activity.personal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadevan.hotel.R;
import com.quadevan.hotel.entity.QuestionEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.PersonalMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description:常见问题
 */

public class ProblemActivity extends BaseActivity {
    /**
     * View fields are package-private and not assigned in this class; they must be filled in
     * before initData runs, since initData dereferences refreshLayout, baseTitle and list.
     */
    BaseTitleBar baseTitle;
    SmartRefreshLayout refreshLayout;
    ListView list;
    LinearLayout layoutNodata;

    /**
     * Created in initView; initData and addListener both call it, so it must exist before either
     * runs.
     */
    private PersonalMode mode;
    private ProblemAdapter adapter = null;
    /**
     * Backing list handed to the adapter; on each successful response it is replaced by the
     * server's list.
     */
    private List<QuestionEntity.ListMapBean> datas = new ArrayList<>();


    @Override
    protected void initView() {
        mode = new PersonalMode(this);
    }

    @Override
    protected void initData() {
        //取消默认加载更多
        refreshLayout.setEnableLoadMore(false);
        setImmerseLayout(baseTitle.layout_title, false);
        adapter = new ProblemAdapter(this, datas, R.layout.item_personal_problem);
        list.setAdapter(adapter);

        // Query parameter selecting the common-problem code type; the refresh handler builds an
        // identical request.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "commonProblem");

        HashMap<String, String> head = new HashMap<>();
        head.put("api-version", "1");
        mode.sendGet(PersonalMode.GET_QUESTION, Constants.SERVERIP + "app/codeApi/findCodeTypeList.app", map, head);
    }

    @Override
    protected void addListener() {
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int requsetCode) {
                // Only GET_QUESTION responses are handled; other request codes on this model are
                // ignored.
                if (PersonalMode.GET_QUESTION == requsetCode) {
                    HttpResult<QuestionEntity> result = (HttpResult<QuestionEntity>) o;
                    // State "1" marks success; any other state shows the server message as a toast
                    // and leaves the list unchanged.
                    if ("1".equals(result.getState())) {
                        QuestionEntity entity = result.getData();
                        // The new list replaces the old one both in this field and, through
                        // refreshData, in the adapter.
                        datas = entity.getListMap();
                        adapter.refreshData(datas);
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int requsetCode) {
                // Request failures and the no-network case both show the same no-network message.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {

                HashMap<String, String> map = new HashMap<>();
                map.put("type", "commonProblem");

                HashMap<String, String> head = new HashMap<>();
                head.put("api-version", "1");
                mode.sendGet(PersonalMode.GET_QUESTION, Constants.SERVERIP + "app/codeApi/findCodeTypeList.app", map, head);

                // Closes the refresh header after a fixed 1500 ms delay and marks it successful,
                // regardless of when or whether the response arrives.
                refreshlayout.finishRefresh(1500, true);
            }
        });
    }

    /**
     * Bound to the title bar's left button; any other view id does nothing.
     */
    public void myClick(View view) {
        if (view.getId() == R.id.btn_title_left) {
            onBackPressed();
        }
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_personal_problem;
    }

    /**
     * @Description:常见问题适配
     */

    private class ProblemAdapter extends CommonAdapter<QuestionEntity.ListMapBean> {

        public ProblemAdapter(Context context, List<QuestionEntity.ListMapBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        /**
         * Rows are recycled, so the answer's visibility and the arrow icon are reset from
         * data.isShow() on every bind instead of being left over from a previous item.
         */
        @Override
        public void convert(ViewHolder holder, final QuestionEntity.ListMapBean data) {
            final TextView view = holder.getView(R.id.tv_question);
            final TextView tv_content = holder.getView(R.id.tv_content);
            view.setText(data.getCodeKey());
            tv_content.setText(data.getCodeValue());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the question toggles the answer and records the new state in the
                    // bean; notifyDataSetChanged then re-runs convert so the arrow icon follows.
                    if (tv_content.getVisibility() == View.VISIBLE) {
                        tv_content.setVisibility(View.GONE);
                        data.setShow(false);
                    } else {
                        tv_content.setVisibility(View.VISIBLE);
                        data.setShow(true);
                    }
                    notifyDataSetChanged();
                }
            });
            if (data.isShow()) {
                tv_content.setVisibility(View.VISIBLE);
            } else {
                tv_content.setVisibility(View.GONE);
            }
            // The arrow follows the visibility just set: icon_right when the answer is hidden,
            // icon_down when it is shown.
            if (tv_content.getVisibility() == View.GONE) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_right);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set from its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                view.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                view.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }
}
