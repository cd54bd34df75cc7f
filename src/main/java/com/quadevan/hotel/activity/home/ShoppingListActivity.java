/*
 * Shows a paged grid of goods, filtered by a two-level category menu and ordered by a sort menu.
 * initData sends two GoodsMode requests: one for the category tree and one for page 1 of goods. A
 * shared callback tells the two responses apart by their flag. The category response builds the
 * drop-down menus in initType, and each menu choice updates typeIds or sort and reloads page 1
 * through getGoods. Pull-to-refresh restarts at page 1, and load-more asks for the next page while
 * pageIndex is below totalPage. When a response arrives, pageIndex decides whether the results
 * replace or extend the adapter's data.
 */
package com.quadevan.hotel.activity.home;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.DisplayUtil;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.ScreenUtil;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.qlh.dropdownmenu.DropDownMenu;
import com.qlh.dropdownmenu.view.MultiMenusView;
import com.qlh.dropdownmenu.view.SingleMenuView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadevan.hotel.R;
import com.quadevan.hotel.entity.ClassifiEntity;
import com.quadevan.hotel.entity.GoodsEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.GoodsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 分内容（下拉刷新）、分类、排序
 */
public class ShoppingListActivity extends BaseActivity {
    @BindView(R.id.baseTitle)
    BaseTitleBar baseTitle;
    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    /**
     * Holds the grid, the refresh layout and the empty view. It is inflated separately and later
     * handed to dropDownMenu as the content shown below the tabs.
     */
    private View contentView;

    private GoodsMode mode;
    private GridView gvList;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout layoutNodata;

    private List<View> popupViews = new ArrayList<>();
    /**
     * Tab titles, one for each popup view that initType adds: the category menu first, then the
     * sort menu.
     */
    String headers[] = {"商品分类", "智能排序"};
    /**
     * Labels of the sort menu. The switch in initType maps each label to a sort value, so a label
     * changed here must also be changed there.
     */
    String sorts[] = {"智能排序", "销量最高", "价格最低", "价格最高"};
    /**
     * initType overwrites both arrays with the names from the server's category tree before it
     * builds the menu.
     */
    private String[] levelOneMenu = {"全部", "塑料盒", "高端吸塑餐盒", "锡纸餐盒", "竹浆餐盒"};
    private String[][] levelTwoMenu = {{"全部", "正方形", "长方形", "圆形", "其他"}, {"全部", "正方形", "其他"}, {"全部", "正方形", "圆形", "其他"}, {"全部", "正方形", "长方形", "圆形", "其他"}, {"全部"}};

    private ShoplistAdapter adapter;
    private List<GoodsEntity.DataBean> datas = new ArrayList<>();
    /**
     * pageIndex is the last page requested, and it is read again when the response arrives: 1
     * means replace the list, and any other value means append. totalPage comes from each list
     * response and caps load-more.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int totalPage = 0;

    private String sort = "default";       //“default”(智能排序),“sales”（销量最高）,“priceLow”(价格最低),“priceHigh”(价格最高)
    /**
     * Starts as the id from the intent. Later it becomes a level-one or sub-category id chosen in
     * the menu.
     */
    private String typeIds = "";         //类型


    private ClassifiEntity classif;                //标签entity
    /**
     * Index, taken from the intent, into the category list the server returns. It picks the
     * top-level entry that initType builds the menus from.
     */
    private int position = 0;                   //一级分类的位置
    private String typeName = "";               //类型标签的名字

    @Override
    protected int findViewByLayout() {
        // Inflated with no parent because dropDownMenu places it later. initData and addListener
        // use the views found here, so this method must run before them.
        contentView = LayoutInflater.from(this).inflate(R.layout.fragment_gridview_list, null);   //查找组件
        gvList = contentView.findViewById(R.id.gv_list);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        layoutNodata = contentView.findViewById(R.id.layout_nodata);        //暂无数据
        return R.layout.activity_shopping_list;
    }

    @Override
    protected void initView() {
        mode = new GoodsMode(this);
    }

    @Override
    protected void initData() {
        adapter = new ShoplistAdapter(this, datas, R.layout.item_searchshopping_list);
        gvList.setAdapter(adapter);

        setImmerseLayout(baseTitle.layout_title, false);
        // getExtras() is used without a null check, so the launching intent must carry a Bundle.
        // Missing keys fall back to an empty id, an empty name and position 0.
        typeIds = getIntent().getExtras().getString("id", "");          //一级id
        typeName = getIntent().getExtras().getString("typeName", "");
        position = getIntent().getExtras().getInt("position", 0);
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("api-version", "1");
        // Requests the category tree. Its response reaches the GET_ALL_TYPES branch of the
        // callback, which calls initType.
        mode.sendGet(GoodsMode.GET_ALL_TYPES, Constants.SERVERIP + "typeApi/findTypeList", null, headMap);      //请求类型信息
        // Loads page 1, using the id from the intent as the filter and the default sort.
        getGoods();
    }

    private void initType(final ClassifiEntity classif) {
        // A null entry leaves the drop-down menu unbuilt.
        if (classif == null) return;
        //获取标签信息，设置试图
        ClassifiEntity.DataListBean content = new ClassifiEntity.DataListBean();
        content.setTypeName("全部");
        content.setId(typeIds);
        content.setDataList(new ArrayList<ClassifiEntity.DataListBean>());

        // Prepending this entry makes level-one index 0 the "全部" choice and shifts every server
        // category up by one.
        classif.getDataList().add(0, content);

        String[] ones = new String[classif.getDataList().size()];
        String[][] twos = new String[classif.getDataList().size()][];
        for (int i = 0; i < classif.getDataList().size(); i++) {
            ones[i] = classif.getDataList().get(i).getTypeName();
            List<ClassifiEntity.DataListBean> datalist = classif.getDataList().get(i).getDataList();
            // Every sub-list, including that of the new entry itself, gets "全部" at index 0.
            // Example: server categories with 2, 0 and 1 children give ones a length of 4 and twos
            // lengths of 1, 3, 1 and 2.
            datalist.add(0, content);       //全部
            String[] two = new String[datalist.size()];

            for (int j = 0; j < datalist.size(); j++) {
                two[j] = datalist.get(j).getTypeName();
            }
            twos[i] = two;
        }
        levelOneMenu = ones;
        levelTwoMenu = twos;

        // Built only after levelOneMenu and levelTwoMenu hold the final arrays, since the view
        // receives them in its constructor.
        MultiMenusView multiMenusView = new MultiMenusView(ShoppingListActivity.this, levelOneMenu, levelTwoMenu);      //刷新一级标签
        popupViews.add(multiMenusView);
        SingleMenuView singleMenuView = new SingleMenuView(ShoppingListActivity.this, sorts);
        popupViews.add(singleMenuView);

        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);

        // Shows the category name from the intent on the first tab in place of the header text.
        dropDownMenu.setTabText(typeName, 0);
        multiMenusView.updateShowText(typeName, "");
        multiMenusView.setOnSelectListener(new MultiMenusView.OnSelectListener() {            //刷新试图
            @Override
            public void getValue(int one, int two, String showText) {
                //做逻辑筛选分类
                dropDownMenu.setTabText(showText);
                dropDownMenu.closeMenu();
                //采集id
                typeIds = classif.getDataList().get(one).getDataList().get(two).getId();     //子标签id
                // Choosing "全部" filters by the level-one id instead. For level-one index 0, that
                // is the id received in the intent.
                if ("全部".equals(showText)) {
                    typeIds = classif.getDataList().get(one).getId();     //一级分类id
                }
                getGoods();
            }
        });

        singleMenuView.setOnSelectListener(new SingleMenuView.OnSelectListener() {
            @Override
            public void getValue(int position, String showText) {
                dropDownMenu.setTabText(showText);
                dropDownMenu.closeMenu();
                //请求数据啦
                switch (showText) {
                    case "智能排序":
                        sort = "default";
                        break;
                    case "销量最高":
                        sort = "sales";
                        break;
                    case "价格最低":
                        sort = "priceLow";
                        break;
                    case "价格最高":
                        sort = "priceHigh";
                        break;
                }
                // Reloads from page 1 with the new sort and the current typeIds.
                getGoods();
            }
        });
    }

    private void getGoods() {
        // Resetting to 1 makes the response replace the adapter's data rather than append to it.
        pageIndex = 1;
        //获取网络数据，设置适配器
        HashMap<String, String> objectObjectHashMap = new HashMap<String, String>();   //查询列表时需要的参数
        objectObjectHashMap.put("pageIndex", pageIndex + "");
        objectObjectHashMap.put("pageSize", pageSize + "");
        objectObjectHashMap.put("sort", sort);
        // Both filter fields are read when the request is built, so the menu listeners set them
        // before calling here.
        objectObjectHashMap.put("typeIds", typeIds);

        HashMap<String, String> headMap = new HashMap<String, String>();
        headMap.put("api-version", "1");
        mode.sendGet(GoodsMode.GET_GOODS_LIST, Constants.SERVERIP + "goodsApi/findGoodsList", objectObjectHashMap, headMap);
    }

    @Override
    protected void addListener() {
        gvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item opens only when FastDoubleClick.isFastDoubleClick() returns true.
                // Otherwise the click is ignored.
                if (!FastDoubleClick.isFastDoubleClick()) {  //防止多次点击按钮
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", datas.get(position).getId());
                mystartActivity(ShoppingDetailsActivity.class, bundle);
            }
        });

        mode.setBackDataLisener(new BaseModel.BackDataLisener() {        //继承的方法（成功失败回调，必须重写）
            @Override
            public void onSuccess(Object obj, int flag) {        //正确的回调
                // Both requests share this callback, and flag tells which one answered.
                if (GoodsMode.GET_GOODS_LIST == flag) {
                    final HttpResult result = (HttpResult) obj;
                    if ("1".equals(result.getState())) {
                        GoodsEntity goodsEntity = (GoodsEntity) result.getData();
                        List<GoodsEntity.DataBean> dataList = goodsEntity.getData();
                        // Updated from every list response, and used as the bound in onLoadMore.
                        totalPage = ((GoodsEntity) result.getData()).getTotalPages();
                        if (dataList != null) {
                            // pageIndex is read when the response arrives. It is 1 after getGoods
                            // or onRefresh and higher after onLoadMore. A null list leaves the
                            // grid as it was.
                            if (1 == pageIndex) {
                                adapter.setData(dataList);
                            } else {
                                adapter.addData(dataList);
                            }
                        }
                    } else {
                        // A state other than "1" shows the server message and leaves the data
                        // unchanged.
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                    // Set after every list response, so the no-data layout shows whenever the
                    // adapter is empty.
                    gvList.setEmptyView(layoutNodata);          //在无数据时显示

                } else if (GoodsMode.GET_ALL_TYPES == flag) {
                    final HttpResult result = (HttpResult) obj;
                    if ("1".equals(result.getState())) {
                        // Unchecked cast, so the data must be a List of ClassifiEntity. The
                        // position from the intent must be a valid index, or get throws
                        // IndexOutOfBoundsException.
                        List<ClassifiEntity> classis = (List<ClassifiEntity>) result.getData();
                        if (classis != null && classis.size() > 0) {
                            initType(classis.get(position));
                        }
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception ex, int flag) {   //错误回调
                // A failure of either request shows the same no-network message and leaves the
                // list and the menus unchanged.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
            @Override
            public void onNet() {   //没有网络
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });

        //刷新控件        //可以上拉加载，下拉刷新
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // Example: with totalPage 3, load-more requests page 2 and then page 3. After that
                // it only finishes the indicator after 100 ms.
                if (pageIndex < totalPage) {
                    // Incremented before the request is sent, so the response sees a pageIndex
                    // above 1 and appends.
                    pageIndex++;
                    //获取网络数据，设置适配器
                    HashMap<String, String> objectObjectHashMap = new HashMap<String, String>();   //查询列表时需要的参数
                    objectObjectHashMap.put("pageIndex", pageIndex + "");
                    objectObjectHashMap.put("pageSize", pageSize + "");
                    objectObjectHashMap.put("sort", sort);
                    objectObjectHashMap.put("typeIds", typeIds);

                    HashMap<String, String> headMap = new HashMap<String, String>();
                    headMap.put("api-version", "1");
                    mode.sendGet(GoodsMode.GET_GOODS_LIST, Constants.SERVERIP + "goodsApi/findGoodsList", objectObjectHashMap, headMap);
                    // The indicator stops after a fixed 1.5 s, not when the response arrives.
                    refreshlayout.finishLoadMore(1500);   //表示完成了（1.5秒）
                } else {
                    refreshlayout.finishLoadMore(100);//全部加载完毕(100毫秒)
                }
            }

            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Sends the same request as getGoods. Resetting pageIndex makes the response
                // replace the list.
                pageIndex = 1;
                //获取网络数据，设置适配器
                HashMap<String, String> objectObjectHashMap = new HashMap<String, String>();   //查询列表时需要的参数
                objectObjectHashMap.put("pageIndex", pageIndex + "");
                objectObjectHashMap.put("pageSize", pageSize + "");
                objectObjectHashMap.put("sort", sort);
                objectObjectHashMap.put("typeIds", typeIds);

                HashMap<String, String> headMap = new HashMap<String, String>();
                headMap.put("api-version", "1");
                mode.sendGet(GoodsMode.GET_GOODS_LIST, Constants.SERVERIP + "goodsApi/findGoodsList", objectObjectHashMap, headMap);
                //延迟1.5秒完成刷新，true表示刷新成功
                refreshlayout.finishRefresh(1500, true);
            }
        });

    }

    @OnClick({R.id.btn_title_left})
    public void myClick(View view) {
        // Only the title's back button is routed here, and it closes the screen through
        // onBackPressed.
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }

    /**
     * convert fills one cell of item_searchshopping_list from one GoodsEntity.DataBean.
     */
    private class ShoplistAdapter extends CommonAdapter<GoodsEntity.DataBean> {
        public ShoplistAdapter(Context context, List<GoodsEntity.DataBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, GoodsEntity.DataBean data) {
            TextView tvoldPrice = holder.getView(R.id.tv_old_price);
            // setFlags replaces every flag on the paint, so anti-aliasing is set again together
            // with the strike-through.
            tvoldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中间横线
            ImageView imageView = holder.getView(R.id.iv_image);
            TextView tvBuyNum = holder.getView(R.id.tv_buy_num);

            // Image height is the first value from ScreenUtil.getScreenDisplay minus 5 dp in
            // pixels, halved by integer division. Example: 1080 and 15 px give 532.
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtil.getScreenDisplay(ShoppingListActivity.this)[0] - DisplayUtil.dip2px(ShoppingListActivity.this, 5)) / 2));      //修改图片大小

            // The sales count shows only when the saved flag is exactly "1". The default "0" hides
            // it.
            String isShowSale = (String) SharedPreferencesUtils.getParam("isShowSale", "0");
            if (isShowSale.equals("1")) {
                tvBuyNum.setVisibility(View.VISIBLE);
            } else {
                tvBuyNum.setVisibility(View.GONE);
            }

            holder.setImageByUrl(R.id.iv_image, Constants.SERVERIP + data.getTitleImg());
            holder.setText(R.id.tv_name, data.getCommodityName());
            holder.setText(R.id.tv_price, "￥" + data.getMinPrice());
            holder.setText(R.id.tv_buy_num, "已售" + data.getSales() + "件");

            // The old price shows only when it is non-empty and greater than 0. For example, "0"
            // hides it and "12.5" shows "￥12.5". A non-numeric value makes parseFloat throw
            // NumberFormatException.
            String price = data.getOrginPrice();
            if (!TextUtils.isEmpty(price) && Float.parseFloat(price) > 0) {
                tvoldPrice.setText("￥" + price);
                tvoldPrice.setVisibility(View.VISIBLE);
            } else {
                tvoldPrice.setVisibility(View.GONE);
            }
        }
    }



}
