/*
 * Two-pane category screen: the left ListView lists category names, and the right ListView shows
 * each category's name with a GridView of its subcategories; both adapters share one category
 * list, and a banner image is added as the right list's header. initData wires the adapters and
 * sends two GET requests, one for the banner and one for the category tree. The callback set in
 * addListener routes each response by its request type, and pull-to-refresh sends the same pair
 * again. Tapping a left row scrolls the right list to that category, and scrolling the right list
 * moves the left highlight, with indexes shifted by one for the header.
 */
package com.quadevan.hotel.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.myapplibrary.BaseFrament;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.WebInfoActivity;
import com.quadevan.hotel.activity.home.ShoppingDetailsActivity;
import com.quadevan.hotel.activity.home.ShoppingListActivity;
import com.quadevan.hotel.activity.home.StoreInfoActivity;
import com.quadevan.hotel.entity.ClassifiEntity;
import com.quadevan.hotel.entity.HeadImageEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.ClassifiMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;

public class ClassifFragment extends BaseFrament {
    @BindView(R.id.baseTitle)
    BaseTitleBar baseTitle;
    @BindView(R.id.leftMenu)
    ListView leftMenu;
    @BindView(R.id.rightMenu)
    ListView rightMenu;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    /**
     * Category list shared by both adapters; each successful category response replaces it, and
     * the left-tap handler reads its size.
     */
    private List<ClassifiEntity> datas = new ArrayList<ClassifiEntity>();
    private ClassifiMode mode = null;
    private LeftdataAdapter leftdataAdapter;
    private RightdataAdapter rightdataAdapter;
    private View headView = null;
    private ImageView headImg = null;

    /**
     * Last first-visible right-list row seen while scrolling, so the left highlight is updated
     * only when that row changes.
     */
    private int currentItem;

    /**
     * Banner data from the last successful banner response; the banner click reads it, and the
     * image stays GONE while it is null, so the click cannot fire without it.
     */
    private HeadImageEntity headImageEntity = null;


    @Override
    protected int findViewByLayout() {
        // headView is inflated here because initView looks up the banner image in it and initData
        // adds it as the right list's header, so both depend on this running first.
        headView = getActivity().getLayoutInflater().inflate(R.layout.layout_headimage, null);
        return R.layout.fragment_home_classif;
    }

    @Override
    protected void initView() {
        mode = new ClassifiMode(this.getActivity());
        setImmerseLayout(baseTitle.layout_title, false);
        baseTitle.setLeftLayoutVisibility(View.INVISIBLE);

        headImg = (ImageView) headView.findViewById(R.id.gimg);
        // Hidden until a banner response with data arrives.
        headImg.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The header takes row 0 of the right list, so category i sits at row i + 1 there; the
        // left-tap and scroll handlers depend on that offset.
        rightMenu.addHeaderView(headView);

        // Only pull-down refresh is used; loading more is off.
        refreshLayout.setEnableLoadMore(false);

        leftdataAdapter = new LeftdataAdapter(getActivity(), datas, R.layout.layout_classif_left);
        leftMenu.setAdapter(leftdataAdapter);
        rightdataAdapter = new RightdataAdapter(getActivity(), datas, R.layout.layout_classif_right);
        rightMenu.setAdapter(rightdataAdapter);

        HashMap<String, String> params = new HashMap<>();
        params.put("api-version", "1");
        // Both requests go through the same mode with the same params; the type constant passed
        // here, not the order of arrival, tells the callback which response came back.
        mode.sendGet(ClassifiMode.GET_CLASS_BANNER, Constants.SERVERIP + "homeApi/findTypeAdvertis.app", null, params);
        mode.sendGet(ClassifiMode.GET_ALL_TYPES, Constants.SERVERIP + "typeApi/findTypeList", null, params);
    }

    @Override
    protected void addListener() {
        //头部 首页广告位
        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // skipWay picks the destination and content carries its payload: page content, an
                // outside URL, a product id or a store id; any other value does nothing.
                String state = headImageEntity.getSkipWay();
                if ("imgTxt".equals(state)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "图文详情");
                    bundle.putString("content", headImageEntity.getContent());
                    mystartActivity(WebInfoActivity.class, bundle);
                } else if ("outside".equals(state)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "图文详情");
                    bundle.putString("typeurl", "url");
                    bundle.putString("url", headImageEntity.getContent());
                    mystartActivity(WebInfoActivity.class, bundle);
                } else if ("goods".equals(state)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", headImageEntity.getContent());
                    mystartActivity(ShoppingDetailsActivity.class, bundle);
                } else if ("shop".equals(state)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", headImageEntity.getContent());
                    mystartActivity(StoreInfoActivity.class, bundle);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the refresh animation after a fixed delay and reports success, whenever or
                // whether the two requests return.
                refreshLayout.finishRefresh(1500, true);
                //请求数据
                HashMap<String, String> params = new HashMap<>();
                params.put("api-version", "1");
                mode.sendGet(ClassifiMode.GET_CLASS_BANNER, Constants.SERVERIP + "homeApi/findTypeAdvertis.app", null, params);
                mode.sendGet(ClassifiMode.GET_ALL_TYPES, Constants.SERVERIP + "typeApi/findTypeList", null, params);
            }
        });

        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object object, int type) {
                if (ClassifiMode.GET_ALL_TYPES == type) {
                    HttpResult<List<ClassifiEntity>> result = (HttpResult<List<ClassifiEntity>>) object;
                    // Only a state of "1" counts as success; otherwise the server's message is
                    // shown and the lists keep their old data.
                    if ("1".equals(result.getState())) {
                        // The field is reassigned and both adapters get the new list, so they keep
                        // showing the same categories.
                        datas = result.getData();
                        leftdataAdapter.refreshData(datas);
                        rightdataAdapter.refreshData(datas);
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                } else if (ClassifiMode.GET_CLASS_BANNER == type) {
                    HttpResult<HeadImageEntity> result = (HttpResult<HeadImageEntity>) object;
                    if ("1".equals(result.getState())) {
                        headImageEntity = result.getData();
                        // A successful response with no data hides the banner, which also stops
                        // its click.
                        if (headImageEntity != null) {
                            headImg.setVisibility(View.VISIBLE);
                            ImageLoadUtils.showImageView(getActivity(), R.drawable.ic_stub, Constants.SERVERIP + headImageEntity.getShowContent(), headImg);
                        } else {
                            headImg.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception exception, int type) {
                // Errors and the no-network case show the same message, whichever request failed.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
        leftMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                leftdataAdapter.setSelectItem(position);
                leftdataAdapter.notifyDataSetInvalidated();
                // Left row p maps to right row p + 1 because of the header; tapping left row 2
                // selects right row 3, the third category. The check caps the row at datas.size(),
                // the last category's row.
                int position2 = position + 1;
                if (position2 >= datas.size())
                    position2 = datas.size();
                rightMenu.setSelection(position2);
            }
        });
        rightMenu.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The highlight moves only while the list is scrolling; idle callbacks are
                // ignored.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    return;
                } else {
                    if (currentItem != firstVisibleItem) {
                        if (firstVisibleItem >= 0) {
                            // Rows 0 and 1, the header and the first category, both map to left
                            // row 0; beyond that, row r maps to r - 1. Example: first visible row
                            // 4 highlights left row 3, and row 1 becomes 0, where Math.max turns 0
                            // - 1 into 0.
                            if (firstVisibleItem <= 1) {
                                firstVisibleItem = 0;
                            }
                            currentItem = firstVisibleItem;
                            leftdataAdapter.setSelectItem(Math.max(0, currentItem - 1));
                            leftdataAdapter.notifyDataSetInvalidated();
                        }

                    }

                }
            }
        });
    }

    /**
     * 更新详情
     *
     * @param gridView
     * @param list
     */
    public void updateDetailsRecycle(GridView gridView, List<ClassifiEntity.DataListBean> list) {
        // A new adapter is built and set on every call, so each bind replaces the grid's previous
        // adapter.
        GridviewAdapter gridviewAdapter = new GridviewAdapter(getActivity(), list, R.layout.item_classif_list);
        gridView.setAdapter(gridviewAdapter);
    }

    private class LeftdataAdapter extends CommonAdapter<ClassifiEntity> {
        /**
         * Position of the highlighted category; setSelectItem alone does not redraw, so the
         * callers follow it with notifyDataSetInvalidated.
         */
        private int selectItem = 0;

        public LeftdataAdapter(Context context, List<ClassifiEntity> data, int layoutId) {
            super(context, data, layoutId);
        }

        public int getSelectItem() {
            return selectItem;
        }

        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }

        @Override
        public void convert(ViewHolder holder, ClassifiEntity data) {
            //获取布局中的组件
            View view = holder.getView(R.id.view);
            TextView typeName = (TextView) holder.getView(R.id.tv_type);
            typeName.setText(data.getTypeName());

            // The highlighted row gets a white background, green text and a visible marker; the
            // others get grey and a hidden marker.
            if (holder.getPosition() == selectItem) {
                typeName.setBackgroundColor(Color.parseColor("#ffffff"));
                typeName.setTextColor(getResources().getColor(R.color.green));
                view.setVisibility(View.VISIBLE);
            } else {
                typeName.setBackgroundColor(Color.parseColor("#f4f4f4"));
                typeName.setTextColor(getResources().getColor(R.color.black_66));
                view.setVisibility(View.GONE);
            }
        }
    }

    private class RightdataAdapter extends CommonAdapter<ClassifiEntity> {
        public RightdataAdapter(Context context, List<ClassifiEntity> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void convert(final ViewHolder holder, final ClassifiEntity data) {
            holder.setText(R.id.tv_type, data.getTypeName());
            GridView gridView = (GridView) holder.getView(R.id.gv_list);
            // Each category row fills its own grid with that category's subcategories.
            updateDetailsRecycle(gridView, data.getDataList());
            //分类明细点击二级界面
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click goes on only when isFastDoubleClick returns true.
                    if (!FastDoubleClick.isFastDoubleClick())
                        return;

                    Bundle bundle = new Bundle();
                    // Passes the tapped subcategory's id and name, plus the category row's
                    // position from the holder.
                    bundle.putString("id", data.getDataList().get(position).getId());
                    bundle.putString("typeName", data.getDataList().get(position).getTypeName());
                    bundle.putInt("position", holder.getPosition());
                    mystartActivity(ShoppingListActivity.class, bundle);
                }
            });
        }
    }

    private class GridviewAdapter extends CommonAdapter<ClassifiEntity.DataListBean> {
        public GridviewAdapter(Context context, List<ClassifiEntity.DataListBean> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ClassifiEntity.DataListBean data) {

            // Icon paths get the server address prefixed, as the banner image path does.
            holder.setImageByUrl(R.id.iv_type_img, Constants.SERVERIP + data.getIcon());
            holder.setText(R.id.tv_type_name, data.getTypeName());

        }
    }

}
