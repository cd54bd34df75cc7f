/*
 * Lets the user pick a category three levels deep and returns the choice to the caller. On start,
 * and on each pull-to-refresh, a GET fetches the full category tree. Its success callback stores
 * the top level in datas and selects index 0. Selecting a top-level row swaps datas2 to that row's
 * sub-groups and rebuilds the expandable list with every group open. Tapping a leaf returns its
 * joined path, id and property as result code 102 and finishes. datas and datas2 are shared by
 * both adapters and the listeners, so they must be changed together.
 */
package com.quadevan.hotel.activity.personal.manage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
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
import com.quadevan.hotel.entity.ClassifiEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.ShopManageMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;

/**
 * 描述   选择分类
 */
public class SelectclassifiActivity extends BaseActivity {
    @BindView(R.id.baseTitle)
    BaseTitleBar baseTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lv_type)
    ListView lvType;
    @BindView(R.id.elv_classifi)
    ExpandableListView elvClassifi;

    /**
     * Top-level categories from the latest successful response. The list is replaced whole, not
     * appended to, and left-list positions and getSelectItem index into it.
     */
    private List<ClassifiEntity> datas = new ArrayList<>();
    /**
     * Sub-groups of the currently selected top-level category. setselectItem reassigns this and
     * passes the same list to ClassifiAdapter, so the child click handler and the adapter index
     * the same data.
     */
    private List<ClassifiEntity.DataListBean> datas2 = new ArrayList<>();
    private LeftdataAdapter leftdataAdapter;
    private ClassifiAdapter adapter;

    /**
     * Sends the category request and reports through the listener set in addListener. It must
     * exist before initData sends the first request.
     */
    private ShopManageMode mode;
    @Override
    protected int findViewByLayout() {
        return R.layout.activity_shopmanage_selectclassifi;
    }

    @Override
    protected void initView() {
        mode = new ShopManageMode(this);
    }

    @Override
    protected void initData() {
        setImmerseLayout(baseTitle.layout_title,false);
        // There is no paging here: one request fetches the whole list, so only pull-to-refresh is
        // enabled.
        refreshLayout.setEnableLoadMore(false);
        leftdataAdapter = new LeftdataAdapter(this, datas, R.layout.layout_classif_left);
        lvType.setAdapter(leftdataAdapter);

        // Starts on the still-empty datas2. Content appears only after setselectItem calls
        // refreshUI.
        adapter = new ClassifiAdapter(this, datas2);
        elvClassifi.setAdapter(adapter);

        HashMap<String, String> header = new HashMap<>();
        header.put("api-version", "1");
        // The GET_ALL_TYPES tag lets onSuccess pick out this reply. The request has no query
        // parameters, only the api-version header.
        mode.sendGet(ShopManageMode.GET_ALL_TYPES, Constants.SERVERIP + "typeApi/findTypeList", null, header);

    }

    @Override
    protected void addListener() {
        baseTitle.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the refresh animation after 1500 ms, marked as success, whatever the
                // request below returns. A failed reload leaves the old lists in place.
                refreshLayout.finishRefresh(1500, true);
                HashMap<String, String> header = new HashMap<>();
                header.put("api-version", "1");
                mode.sendGet(ShopManageMode.GET_ALL_TYPES, Constants.SERVERIP + "typeApi/findTypeList", null, header);


            }
        });

        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                // Replies with any other tag are ignored here.
                if (ShopManageMode.GET_ALL_TYPES == tag) {
                    HttpResult<List<ClassifiEntity>> backDatas = (HttpResult<List<ClassifiEntity>>) o;
                    // State "1" means success: the left list is rebuilt and its first row
                    // selected, which also loads that row's groups. Any other state only shows the
                    // server message and keeps the current data.
                    if ("1".equals(backDatas.getState())) {
                        datas = backDatas.getData();
                        leftdataAdapter.refreshData(datas);
                        // Selecting row 0 after every load resets any earlier choice, so a refresh
                        // always shows the first category's groups.
                        leftdataAdapter.setselectItem(0);
                    } else {
                        ToastUtils.showToast(backDatas.getMsg(), 100);
                    }
                }

            }

            @Override
            public void onError(Exception e, int tag) {
                // A request error and the no-network callback show the same message, and neither
                // changes the lists.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);

            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });

        lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes datas, because leftdataAdapter was refreshed with that same
                // list.
                leftdataAdapter.setselectItem(position);
            }
        });

        elvClassifi.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Builds the path for the caller from the selected top-level name, the group name
                // and the child name. For example, "Food", "Drinks" and "Tea" give
                // "Food>>Drinks>>Tea".
                String type = datas.get(leftdataAdapter.getSelectItem()).getTypeName() + ">>" +
                        datas2.get(groupPosition).getTypeName() +
                        ">>" + datas2.get(groupPosition).getDataList().get(childPosition).getTypeName();
                String typeid = datas2.get(groupPosition).getDataList().get(childPosition).getId();
                String norms = datas2.get(groupPosition).getDataList().get(childPosition).getProperty();
                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("id", typeid);
                intent.putExtra("norms", norms);
                // Result code 102 carries the extras type, id and norms; norms holds the child's
                // property value.
                setResult(102, intent);
                finish();

                return false;
            }
        });
    }


    /**
     * Left-hand list of top-level categories. It keeps the selected index and, when that changes,
     * drives the right-hand expandable list.
     */
    private class LeftdataAdapter extends CommonAdapter<ClassifiEntity> {
        /**
         * Index of the highlighted row in datas. It starts at 0 to match the default selection
         * after a load.
         */
        private int selectItem = 0;

        /**
         * 构造函数
         *
         * @param context
         * @param data    数据
         * @param layout  布局id
         */
        public LeftdataAdapter(Context context, List<ClassifiEntity> data, int layout) {
            super(context, data, layout);
        }

        @Override
        public void convert(ViewHolder holder, ClassifiEntity data) {
            View mark = holder.getView(R.id.view);
            TextView type = (TextView) holder.getView(R.id.tv_type);
            type.setText(data.getTypeName());
            // The selected row gets a white background, green text and a visible marker. Every
            // other row gets the grey background, dark text and a hidden marker. Both branches set
            // all three, so a row's look depends only on its position.
            if (holder.getPosition() == selectItem) {
                type.setBackgroundColor(Color.parseColor("#ffffff"));
                type.setTextColor(getResources().getColor(R.color.green));
                mark.setVisibility(View.VISIBLE);
            } else {
                type.setBackgroundColor(Color.parseColor("#f4f4f4"));
                type.setTextColor(getResources().getColor(R.color.black_66));
                mark.setVisibility(View.GONE);
            }
        }

        public int getSelectItem() {
            return selectItem;
        }

        /**
         * Redraws the left list with the new highlight, then shows that category's groups on the
         * right. On an empty datas it shows an empty list instead of calling get, so a load with
         * no categories does not fail. Otherwise position must be a valid index into datas.
         */
        public void setselectItem(int position) {
            selectItem = position;
            notifyDataSetChanged();
            datas2 = datas.isEmpty() ? new ArrayList<ClassifiEntity.DataListBean>() : datas.get(position).getDataList();
            adapter.refreshUI(datas2);
            adapter.notifyDataSetChanged();
            //默认展开二级列表
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                elvClassifi.expandGroup(i);
            }


        }
    }

    /**
     * Two-level adapter over datas2. Each group is a DataListBean, and its children are the
     * entries of that bean's own getDataList.
     */
    private class ClassifiAdapter extends BaseExpandableListAdapter {
        private Context context;
        private LayoutInflater inflater;
        /**
         * Shadows the activity field of the same name. Only the constructor and refreshUI set it.
         */
        private List<ClassifiEntity.DataListBean> datas;

        public ClassifiAdapter(Context context, List<ClassifiEntity.DataListBean> datas) {
            this.context = context;
            this.datas = datas;
            inflater = getLayoutInflater();
        }

        @Override
        public int getGroupCount() {
            // A null list counts as no groups.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public int getChildrenCount(int i) {
            return datas.get(i).getDataList().size();
        }

        @Override
        public Object getGroup(int i) {
            return datas.get(i);
        }

        @Override
        public Object getChild(int i, int i1) {
            return datas.get(i).getDataList().get(i1);
        }

        @Override
        public long getGroupId(int i) {
            // Ids are plain positions, which is why hasStableIds returns false.
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Group and child rows share one layout. A group row shows its name in tv_gp_title and
         * hides tv_child_title.
         */
        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            HorldView horldView = null;
            if (view == null) {
                horldView = new HorldView();
                view = inflater.inflate(R.layout.item_layout_classifi, null);
                horldView.tv_gp_title = (TextView) view.findViewById(R.id.tv_gp_title);
                horldView.tv_child_title = (TextView) view.findViewById(R.id.tv_child_title);
                view.setTag(horldView);
            }
            // The holder is read back from the tag for both new and reused views, so the lines
            // below follow one path.
            horldView = (HorldView) view.getTag();
            ClassifiEntity.DataListBean item = datas.get(i);
            horldView.tv_gp_title.setText(item.getTypeName());
            horldView.tv_child_title.setVisibility(View.GONE);
            return view;
        }

        /**
         * A child row uses the same layout but shows only tv_child_title. It sets both
         * visibilities explicitly instead of relying on the layout's defaults.
         */
        @Override
        public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
            HorldView horldView = null;
            if (view == null) {
                horldView = new HorldView();
                view = inflater.inflate(R.layout.item_layout_classifi, null);
                horldView.tv_gp_title = (TextView) view.findViewById(R.id.tv_gp_title);
                horldView.tv_child_title = (TextView) view.findViewById(R.id.tv_child_title);
                view.setTag(horldView);
            }
            horldView = (HorldView) view.getTag();
            ClassifiEntity.DataListBean item = datas.get(i).getDataList().get(i1);
            horldView.tv_child_title.setText(item.getTypeName());
            horldView.tv_gp_title.setVisibility(View.GONE);
            horldView.tv_child_title.setVisibility(View.VISIBLE);
            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }

        /**
         * Replaces the list reference and redraws. setselectItem calls notifyDataSetChanged again
         * after this, so the adapter is notified twice.
         */
        public void refreshUI(List<ClassifiEntity.DataListBean> list) {

            datas = list;
            notifyDataSetChanged();

        }

        private class HorldView {
            TextView tv_gp_title;
            TextView tv_child_title;

        }
    }
}
