/*
 * Drives the home screen. One HomeMode instance sends every request, and a single listener set in
 * addListener sends each response, by its tag, to the view it fills: the banner, the scrolling
 * notice line, seven fixed recommendation images, the paged icon grid and the promotion goods
 * grid. initData fires the home-info, first sales page and sales-switch requests; onResume asks
 * for the unread count; the refresh layout re-requests home info and pages through sales. mode is
 * created in initView and used by initData, addListener and requestNum, so initView has to have
 * run first. The fields recomList, boardBeans, banner, datas, pageIndex, totalPage and isShowSale
 * are written by responses and read later by click handlers and the adapters.
 */
package com.quadevan.hotel.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.myapplibrary.BaseFrament;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.mzbanner.MZBannerView;
import com.common.myapplibrary.mzbanner.holder.MZHolderCreator;
import com.common.myapplibrary.mzbanner.holder.MZViewHolder;
import com.common.myapplibrary.utils.DisplayUtil;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.ScreenUtil;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.view.MyGridView;
import com.common.myapplibrary.view.ViewPagerCompat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.WebInfoActivity;
import com.quadevan.hotel.activity.home.MessageMainActivity;
import com.quadevan.hotel.activity.home.SearchActivity;
import com.quadevan.hotel.activity.home.ShoppingDetailsActivity;
import com.quadevan.hotel.activity.home.StoreInfoActivity;
import com.quadevan.hotel.adapter.HomeRecomAdapter;
import com.quadevan.hotel.bean.CommodityBean;
import com.quadevan.hotel.bean.MessageBean;
import com.quadevan.hotel.entity.HomeSalesEntity;
import com.quadevan.hotel.entity.HomeinfoEntity;
import com.quadevan.hotel.entity.SyscodeEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.HomeMode;
import com.quadevan.hotel.page.MudeFrament;
import com.quadevan.hotel.page.SimplePageAdapter;
import com.quadevan.hotel.page.TagList;
import com.quadevan.hotel.view.VerticalTextview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home fragment built on fragment_home_layout; the view fields below are read from initData onward
 * and must be bound to layout views by then.
 */
public class HomeFragment extends BaseFrament {
    SmartRefreshLayout refreshLayout;
    MyGridView gvList;
    ViewPagerCompat vp_mude;
    MZBannerView viewpager;
    TextView btnSearch;
    FrameLayout title;
    VerticalTextview scTextview;
    /**
     * Seven recommendation slots: slot n shows recomList item n-1 in the handler and opens that
     * item in myClick, so items past the seventh are never displayed or opened.
     */
    ImageView img1, img2, img3, img4, img5, img6, img7;
    //精品推荐得实体
    private List<CommodityBean> recomList = new ArrayList<>();
    private HomeRecomAdapter homeRecomAdapter;
    LinearLayout layout_point;//点集合
    /**
     * Page indicator dots for vp_mude, one per grid page; rebuilt by initMoudle and restyled in
     * onPageSelected, with dot index equal to page position.
     */
    private List<ImageView> imgs = new ArrayList<>();

    //消息条数
    View viewPoint;
    /**
     * Sales-count switch from the server: "1" shows the buy count in each goods item and any other
     * value hides it. It stays "0" until the GET_SYS_CODE_2 response arrives.
     */
    private String isShowSale = "0";

    /**
     * Texts fed to scTextview. Once board data arrives they are cleared and refilled in boardBeans
     * order, so ticker position i matches boardBeans index i when a notice is tapped.
     */
    private List<String> msgData = new ArrayList<String>();

    {
        // Default notice lines, shown by initshowText until a home-info response carries board
        // data and replaces them.
        msgData.add("最新商品正在打折！");
        msgData.add("十一国庆黄金周大甩卖，买一送一优惠多多！");
    }

    /**
     * Grid entries built by initmuen from the server type list, with icon URLs already prefixed by
     * SERVERIP; the whole list is handed to every grid page.
     */
    private List<TagList> tagList = new ArrayList<>();//九宫格数据

    public HomeFragment() {
    }

    private HomeMode mode;
    /**
     * 请求商品列表
     **/
    private List<HomeSalesEntity.Saleslist> datas = new ArrayList<HomeSalesEntity.Saleslist>();
    private SpecialAdapter adapter = null;
    /**
     * pageIndex is the last sales page requested and starts at 1. totalPage stays 0 until the
     * first sales response, so load-more does nothing before then.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int totalPage = 0;
    public static final int PAGE_SIZE = 10;

    @Override
    protected void initView() {
        // The model that carries every request here; its responses come back to the listener
        // registered in addListener.
        mode = new HomeMode(getActivity());
    }

    @Override
    public int findViewByLayout() {

        return R.layout.fragment_home_layout;
    }

    @Override
    protected void initData() {
        setImmerseLayout(title, false);
        // Starts the notice ticker with the default msgData before any response has arrived.
        initshowText();

        // The adapter is created and attached before the requests below, so it exists when the
        // sales and switch responses use it.
        adapter = new SpecialAdapter(getActivity(), datas, R.layout.item_special_list);
        gvList.setAdapter(adapter);


        HashMap<String, String> maps = new HashMap<>();
        maps.put("api-version", "1");
        // Home-info request with no query parameters. The last map carries api-version 1, as in
        // every request in this class.
        mode.sendGet(HomeMode.GET_HOME_INFO, Constants.SERVERIP + "homeApi/findHomePage", null, maps);

        //首页商品初始化
        HashMap<String, String> map2 = new HashMap<String, String>();
        map2.put("pageIndex", pageIndex + "");
        map2.put("pageSize", pageSize + "");
        HashMap<String, String> maps3 = new HashMap<>();
        maps3.put("api-version", "1");
        // First page of promotion goods: pageIndex 1 and pageSize 10 are sent as query parameters.
        mode.sendGet(HomeMode.GET_HOME_SALES, Constants.SERVERIP + "goodsApi/findPromotionGoodsList", map2, maps3);
        loadSys();
    }

    @Override
    public void onResume() {
        super.onResume();

        //获取消息条数
        requestNum();

    }

    @Override
    protected void addListener() {

        gvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap is handled only when isFastDoubleClick returns true; otherwise it is
                // dropped.
                if (!FastDoubleClick.isFastDoubleClick()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // position indexes datas, the list the adapter was built on, so the tapped item's
                // id opens its detail page.
                bundle.putString("id", datas.get(position).getId());
                mystartActivity(ShoppingDetailsActivity.class, bundle);
            }
        });


        vp_mude.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selected dot: 17x6 dp with the current-page icon and no left margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 17), DisplayUtil.dip2px(getActivity(), 6));
                layoutParams.setMargins(0, 0, 0, 0); // 4个参数按顺序分别是左上右下
                imgs.get(position).setLayoutParams(layoutParams);
                imgs.get(position).setImageResource(R.mipmap.icon_dqy);
                // Every other dot gets 17x6 dp, an 8 dp left margin and the plain icon. imgs needs
                // at least position+1 entries, which holds because initMoudle adds exactly one dot
                // per page.
                for (int i = 0; i < imgs.size(); i++) {
                    if (position != i) {
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 17), DisplayUtil.dip2px(getActivity(), 6));
                        layoutParams2.setMargins(DisplayUtil.dip2px(getActivity(), 8), 0, 0, 0); // 4个参数按顺序分别是左上右下
                        imgs.get(i).setLayoutParams(layoutParams2);
                        imgs.get(i).setImageResource(R.mipmap.icon_circle);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Single listener for all requests. tag tells which request answered, and a state of "1"
        // marks success for every tag.
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {

            @Override
            public void onSuccess(Object object, int tag) {
                if (HomeMode.GET_HOME_SALES == tag) {
                    HttpResult<HomeSalesEntity> result = (HttpResult<HomeSalesEntity>) object;
                    if ("1".equals(result.getState())) {
                        List<HomeSalesEntity.Saleslist> data = result.getData().getData();
                        // totalPage is refreshed from each successful sales response.
                        totalPage = result.getData().getTotalPages();

                        LogUtil.v("TAG--", totalPage + "==========");
                        if (data != null) {
                            // Uses pageIndex as it stands when the response arrives: 1 replaces
                            // the grid content and anything higher appends. onRefresh resets
                            // pageIndex to 1 before requesting, so a refresh replaces.
                            if (1 == pageIndex) {//第一页
                                adapter.setData(data);
                            } else {
                                adapter.addData(data);
                            }

                        }

                    } else {
                        // A failure state shows the server's message.
                        ToastUtils.showToast(result.getMsg(), 100);
                    }

                } else if (HomeMode.GET_HOME_INFO == tag) {
                    HttpResult<HomeinfoEntity> result = (HttpResult<HomeinfoEntity>) object;
                    if ("1".equals(result.getState())) {
                        // Nothing on the screen changes when home info comes back without data.
                        if (result.getData() == null) {
                            return;
                        }
                        //banner图
                        banner = result.getData().getBanner();
                        //消息
                        result.getData().getNewMessage();
                        //公告
                        boardBeans = result.getData().getBoard();
                        //九宫格
                        List<HomeinfoEntity.TypeBean> mun = result.getData().getType();
                        //初始化banner 设置banner
                        if (banner != null && banner.size() > 0) {
                            // The banner is styled and filled only when at least one entry exists;
                            // an empty or missing list leaves the previous banner as it was.
                            initBanner();
                            setBanner(banner);
                        }
                        //公告数据
                        if (boardBeans != null) {
                            // msgData is rebuilt in boardBeans order, so a tapped ticker position
                            // maps back to the same board entry.
                            msgData.clear();
                            for (int i = 0; i < boardBeans.size(); i++) {
                                msgData.add(boardBeans.get(i).getShowContent());
                            }

                            scTextview.setTextList(msgData);
                        }
                        //精品推荐数据
                        if (result.getData() != null) {
                            // recomList is replaced only when extend is present; message 0 then
                            // makes the handler load the images.
                            if (result.getData().getExtend() != null) {
                                recomList.clear();
                                for (CommodityBean recombean : result.getData().getExtend()
                                        ) {
                                    recomList.add(recombean);
                                }
                                // Image loading is posted through the handler's message queue
                                // rather than run inline.
                                handler.sendEmptyMessage(0);
                            }

                        }
                        //九宫格
                        if (mun != null) {
                            // Rebuilds the grid pages and indicator dots from the new type list.
                            initmuen(mun);
                        }

                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }

                } else if (HomeMode.GET_SYS_CODE_2 == tag) {//获取是否开关 打折开关
                    HttpResult<SyscodeEntity> result = (HttpResult<SyscodeEntity>) object;
                    if ("1".equals(result.getState())) {
                        SyscodeEntity data = result.getData();
                        if (data != null) {
                            Log.e("===", "===是否显示==" + data.getCodeValue());
                            if (data.getCodeValue() != null) {
                                // A null codeValue keeps the previous isShowSale.
                                isShowSale = data.getCodeValue();
                            }
                            // The redraw makes convert reapply the buy-count visibility. The value
                            // is also saved under isShowSale in shared preferences.
                            adapter.notifyDataSetChanged();
                            SharedPreferencesUtils.setParam("isShowSale", isShowSale);
                        }
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                } else if (HomeMode.GET_MSG_NUM == tag) {
                    HttpResult<MessageBean> result = (HttpResult<MessageBean>) object;
                    if ("1".equals(result.getState())) {
                        if (result.getData() != null) {

                            // The dot is hidden only when both counts are zero or less; a failure
                            // state or missing data leaves it unchanged.
                            if (result.getData().getMessageNum() <= 0 && result.getData().getNoticeNum() <= 0) {
                                viewPoint.setVisibility(View.INVISIBLE);
                            } else {
                                viewPoint.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(Exception e, int tag) {
                // Errors and the no-network callback both show the same no-network toast, whatever
                // the tag.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example with totalPage 3: pulls at pageIndex 1 and 2 request pages 2 and 3. At 3
                // the condition fails and loading simply finishes after 100 ms.
                if (pageIndex < totalPage) {

                    pageIndex++;
                    //首页商品初始化
                    HashMap<String, String> mapT2 = new HashMap<String, String>();
                    mapT2.put("pageIndex", pageIndex + "");
                    mapT2.put("pageSize", pageSize + "");
                    HashMap<String, String> maps2 = new HashMap<>();
                    maps2.put("api-version", "1");
                    mode.sendGet(HomeMode.GET_HOME_SALES, Constants.SERVERIP + "goodsApi/findPromotionGoodsList", mapT2, maps2);
                    // Load-more is marked finished after a fixed 1500 ms, whenever the response
                    // arrives.
                    refreshlayout.finishLoadMore(1500);

                    // The unread count is refreshed with every page requested here.
                    requestNum();

                } else {
                    refreshlayout.finishLoadMore(100);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset first so the sales response below replaces the grid instead of appending.
                pageIndex = 1;
                HashMap<String, String> maps = new HashMap<>();
                maps.put("api-version", "1");
                mode.sendGet(HomeMode.GET_HOME_INFO, Constants.SERVERIP + "homeApi/findHomePage", null, maps);

                //首页商品初始化
                HashMap<String, String> mapT2 = new HashMap<String, String>();
                mapT2.put("pageIndex", pageIndex + "");
                mapT2.put("pageSize", pageSize + "");
                HashMap<String, String> maps2 = new HashMap<>();
                maps2.put("api-version", "1");
                mode.sendGet(HomeMode.GET_HOME_SALES, Constants.SERVERIP + "goodsApi/findPromotionGoodsList", mapT2, maps2);
                // The refresh is marked done after 1500 ms, whether or not the responses have
                // arrived.
                refreshlayout.finishRefresh(1500, true);
            }
        });


        scTextview.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!FastDoubleClick.isFastDoubleClick()) {
                    return;
                }
                // 公告尚未加载时显示的是默认文字，没有对应数据
                if (boardBeans == null || position < 0 || position >= boardBeans.size()) {
                    return;
                }
                // Same skipWay routing as the banner: imgTxt opens the content as a web detail,
                // outside opens it as a URL, and goods and shop treat it as an id. Any other value
                // does nothing.
                String skipWay = boardBeans.get(position).getSkipWay();
                if ("imgTxt".equals(skipWay)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "图文详情");
                    bundle.putString("content", boardBeans.get(position).getContent());
                    mystartActivity(WebInfoActivity.class, bundle);
                } else if ("outside".equals(skipWay)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "图文详情");
                    bundle.putString("typeurl", "url");
                    bundle.putString("url", boardBeans.get(position).getContent());
                    mystartActivity(WebInfoActivity.class, bundle);
                } else if ("goods".equals(skipWay)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", boardBeans.get(position).getContent());
                    mystartActivity(ShoppingDetailsActivity.class, bundle);
                } else if ("shop".equals(skipWay)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", boardBeans.get(position).getContent());
                    mystartActivity(StoreInfoActivity.class, bundle);
                }
            }
        });

    }

    /**
     * 获取是否显示销量的系统配置
     */
    private void loadSys() {
        // codeKey and type both name isShowSales; the answer comes back under GET_SYS_CODE_2.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("codeKey", "isShowSales");
        maps.put("type", "isShowSales");
        HashMap<String, String> maps3 = new HashMap<>();
        maps3.put("api-version", "1");
        mode.sendGet(HomeMode.GET_SYS_CODE_2, Constants.SERVERIP + "commonApi/getSysCode", maps, maps3);

    }

    /**
     * Public click entry for the search button, the seven recommendation images and the message
     * button, told apart by view id and subject to the same fast-click check as the other
     * handlers.
     */
    public void myClick(View v) {
        if (!FastDoubleClick.isFastDoubleClick()) {
            return;
        }
        // The bundle is filled only in the image cases.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_search://搜索
                mystartActivity(SearchActivity.class);
                break;
            case R.id.img1:
                // Each image case opens the goods at the matching recomList index. It does nothing
                // when the list is shorter than that index or the goodsId is empty.
                if (recomList.size() > 0) {
                    String goodsId1 = recomList.get(0).getGoodsId();
                    if (TextUtils.isEmpty(goodsId1)) {
                        return;
                    }
                    bundle.putString("id", recomList.get(0).getGoodsId());
                    mystartActivity(ShoppingDetailsActivity.class, bundle);
                }
                break;
            case R.id.img2:
                if (recomList.size() > 1) {
                    String goodsId2 = recomList.get(1).getGoodsId();
                    if (TextUtils.isEmpty(goodsId2)) {
                        return;
                    }
                    bundle.putString("id", recomList.get(1).getGoodsId());
                    mystartActivity(ShoppingDetailsActivity.class, bundle);
                }
                break;
            case R.id.img3:
                if (recomList.size() > 2) {
                    String goodsId3 = recomList.get(2).getGoodsId();
                    if (TextUtils.isEmpty(goodsId3)) {
                        return;
                    }
                    bundle.putString("id", recomList.get(2).getGoodsId());
                    mystartActivity(ShoppingDetailsActivity.class, bundle);
                }
                break;
            case R.id.img4:
                if (recomList.size() > 3) {
                    String goodsId4 = recomList.get(3).getGoodsId();
                    if (TextUtils.isEmpty(goodsId4)) {
                        return;
                    }
                    bundle.putString("id", recomList.get(3).getGoodsId());
                    mystartActivity(ShoppingDetailsActivity.class, bundle);
                }
                break;
            case R.id.img5:
                if (recomList.size() > 4) {
                    String goodsId5 = recomList.get(4).getGoodsId();
                    if (TextUtils.isEmpty(goodsId5)) {
                        return;
                    }
                    bundle.putString("id", recomList.get(4).getGoodsId());
                    mystartActivity(ShoppingDetailsActivity.class, bundle);
                }
                break;
            case R.id.img6:
                if (recomList.size() > 5) {
                    String goodsId6 = recomList.get(5).getGoodsId();
                    if (TextUtils.isEmpty(goodsId6)) {
                        return;
                    }
                    bundle.putString("id", recomList.get(5).getGoodsId());
                    mystartActivity(ShoppingDetailsActivity.class, bundle);
                }
                break;
            case R.id.img7:
                if (recomList.size() > 6) {
                    String goodsId7 = recomList.get(6).getGoodsId();
                    if (TextUtils.isEmpty(goodsId7)) {
                        return;
                    }
                    bundle.putString("id", recomList.get(6).getGoodsId());
                    mystartActivity(ShoppingDetailsActivity.class, bundle);
                }
                break;
            case R.id.btn_message://消息
                mystartActivity(MessageMainActivity.class);
                break;
            default:
                break;
        }
    }


    /**
     * Handler created on the thread that constructs the fragment. Message 0 loads recomList images
     * into img1..img7 by index, with ic_stub as the placeholder and SERVERIP prefixed to each
     * image path.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (recomList != null) {
                    // Entries beyond index 6 match no case and are skipped.
                    for (int i = 0; i < recomList.size(); i++) {
                        switch (i) {
                            case 0:
                                ImageLoadUtils.showImage(getActivity(), Constants.SERVERIP + recomList.get(i).getImg(), R.drawable.ic_stub, img1);
                                break;
                            case 1:
                                ImageLoadUtils.showImage(getActivity(), Constants.SERVERIP + recomList.get(i).getImg(), R.drawable.ic_stub, img2);
                                break;
                            case 2:
                                ImageLoadUtils.showImage(getActivity(), Constants.SERVERIP + recomList.get(i).getImg(), R.drawable.ic_stub, img3);
                                break;
                            case 3:
                                ImageLoadUtils.showImage(getActivity(), Constants.SERVERIP + recomList.get(i).getImg(), R.drawable.ic_stub, img4);
                                break;
                            case 4:
                                ImageLoadUtils.showImage(getActivity(), Constants.SERVERIP + recomList.get(i).getImg(), R.drawable.ic_stub, img5);
                                break;
                            case 5:
                                ImageLoadUtils.showImage(getActivity(), Constants.SERVERIP + recomList.get(i).getImg(), R.drawable.ic_stub, img6);
                                break;
                            case 6:
                                ImageLoadUtils.showImage(getActivity(), Constants.SERVERIP + recomList.get(i).getImg(), R.drawable.ic_stub, img7);
                                break;
                        }
                    }
                }


            }

        }
    };

    /**
     * 请求header数字
     */
    private void requestNum() {
        // Skipped when no u_token is stored, so without a token the auth request is never sent and
        // the dot keeps its current state.
        if (TextUtils.isEmpty((String) SharedPreferencesUtils.getParam("u_token", ""))) {
            return;
        }
        HashMap<String, String> headMaps = new HashMap<>();
        headMaps.put("api-version", "1");
        // No query parameters; the result is handled under GET_MSG_NUM.
        mode.sendGet(HomeMode.GET_MSG_NUM, Constants.SERVERIP + "messageApi/auth/findNoReadNum", null, headMaps);
    }

    /**
     * 吧滚动的目的视图添加控件中
     */
    private void initshowText() {
        // 设置文字大小
        scTextview.setText(14, 3, Color.parseColor("#4e4e4e"));

        // 设置停顿时间
        scTextview.setTextStillTime(3500);
        // 设置动画时间
        scTextview.setAnimTime(2 * 1000L);
        // Auto scrolling starts with whatever msgData holds, which is the default lines on the
        // first call.
        scTextview.startAutoScroll();

    }

    /**
     * Converts the server types to TagList entries in the same order, then rebuilds the grid
     * pages.
     */
    private void initmuen(List<HomeinfoEntity.TypeBean> muenList) {
        tagList.clear();
        for (int i = 0; i < muenList.size(); i++) {
            TagList tagList1 = new TagList();
            tagList1.setId(muenList.get(i).getId());
            tagList1.setName(muenList.get(i).getTypeName());
            // Icon paths are relative, so SERVERIP is prefixed.
            tagList1.setIcon(Constants.SERVERIP + muenList.get(i).getIcon());
            tagList.add(tagList1);

        }

        initMoudle(tagList);
    }

    /**
     * 初始化banner 设置样式
     */

    private void initBanner() {
        // The delay, indicator and duration settings are applied before setBanner adds the pages.
        viewpager.setDelayedTime(3000);//设置轮播
        viewpager.setIndicatorVisible(true);//设置指示器可见
        viewpager.setIndicatorAlign(MZBannerView.IndicatorAlign.CENTER);
        viewpager.setDuration(1000);

    }

    /**
     * Latest banner list from home info; null until the first response with data.
     */
    private List<HomeinfoEntity.BannerBean> banner = null;

    /**
     * 加载banner 内容
     **/

    private void setBanner(final List<HomeinfoEntity.BannerBean> banner) {
        // The click listener reads the list passed in, so each setBanner call installs a new
        // listener bound to that list.
        viewpager.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {

                if (!FastDoubleClick.isFastDoubleClick()) {
                    return;
                }

                // position indexes the same list that was given to setPages.
                String skipWay = banner.get(position).getSkipWay();
                if ("imgTxt".equals(skipWay)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "图文详情");
                    bundle.putString("content", banner.get(position).getContent());
                    mystartActivity(WebInfoActivity.class, bundle);
                } else if ("outside".equals(skipWay)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "图文详情");
                    bundle.putString("typeurl", "url");
                    bundle.putString("url", banner.get(position).getContent());
                    mystartActivity(WebInfoActivity.class, bundle);
                } else if ("goods".equals(skipWay)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", banner.get(position).getContent());
                    mystartActivity(ShoppingDetailsActivity.class, bundle);
                } else if ("shop".equals(skipWay)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", banner.get(position).getContent());
                    mystartActivity(StoreInfoActivity.class, bundle);
                }
            }
        });

        viewpager.setPages(banner, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        // Rotation begins only after the pages are set.
        viewpager.start();
    }

    /**
     * 设置九宫图
     *
     * @param tagList
     */
    private void initMoudle(List<TagList> tagList) {
        // Ten entries per page. Example: 23 entries give 23 % 10 = 3, so 23 / 10 + 1 = 3 pages; 20
        // entries give exactly 2 pages; 0 entries give 0 pages and no dots.
        int count = tagList.size();//子项的总个数
        int pageSize = 10;//规定分页个数
        int currentPageSize = 0;//分页个数
        //判断是否能整除 得到分页
        if (count % pageSize == 0) {
            currentPageSize = count / pageSize;
        } else {
            currentPageSize = count / pageSize + 1;
        }
        //Fragment
        ArrayList<Fragment> listFrafment = new ArrayList<>();

        for (int i = 0; i < currentPageSize; i++) {
            // Each page fragment receives its page index and the whole list, not a slice of it.
            listFrafment.add(MudeFrament.newInstance(i,(ArrayList)tagList));
        }
        // Uses the child fragment manager because the pages live inside this fragment.
        SimplePageAdapter simplePageAdapter = new SimplePageAdapter(getChildFragmentManager(), listFrafment);
        vp_mude.setAdapter(simplePageAdapter);

        //轮播
        layout_point.removeAllViews();
        imgs.clear();
        for (int i = 0; i < currentPageSize; i++) {
            ImageView imageView = new ImageView(getActivity());
            imgs.add(imageView);
            // The first dot starts selected at 17x6 dp. The rest start at 6x6 dp with an 8 dp left
            // margin and the plain icon; onPageSelected later sizes the non-selected dots at 17x6
            // dp.
            if (i == 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 17), DisplayUtil.dip2px(getActivity(), 6));
                layoutParams.setMargins(0, 0, 0, 0);
                imageView.setLayoutParams(layoutParams);
                imgs.get(i).setImageResource(R.mipmap.icon_dqy);

            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 6), DisplayUtil.dip2px(getActivity(), 6));
                layoutParams.setMargins(DisplayUtil.dip2px(getActivity(), 8), 0, 0, 0);
                imageView.setLayoutParams(layoutParams);
                imgs.get(i).setImageResource(R.mipmap.icon_circle);
            }
            layout_point.addView(imageView);
        }
    }


    /**
     * Board entries from the latest home info; null until then, which the notice click handler
     * checks.
     */
    private List<HomeinfoEntity.BoardBean> boardBeans = null;

    /**
     * Builds each banner page from layout_image and loads the entry's showContent path, prefixed
     * with SERVERIP, into its gimg view.
     */
    private class BannerViewHolder implements MZViewHolder<HomeinfoEntity.BannerBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.layout_image, null);
            // The holder keeps the view found here for onBind, so one holder serves one page view.
            imageView = (ImageView) view.findViewById(R.id.gimg);
            return view;
        }

        @Override
        public void onBind(Context context, int position, HomeinfoEntity.BannerBean data) {
            // 数据绑定
            ImageLoadUtils.showImageView(getActivity(), R.drawable.ic_stub, Constants.SERVERIP + data.getShowContent(), imageView);
        }
    }


    /**
     * 数据填充
     */
    private class SpecialAdapter extends CommonAdapter<HomeSalesEntity.Saleslist> {

        /**
         * Binds promotion goods to item_special_list over the datas list.
         */
        public SpecialAdapter(Context context, List<HomeSalesEntity.Saleslist> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, HomeSalesEntity.Saleslist bean) {
            // The old price is drawn struck through, with anti-aliasing.
            TextView text = viewHolder.getView(R.id.tv_old_price);
            text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ImageView productIv = viewHolder.getView(R.id.iv_image);
            TextView tv_buy_num = viewHolder.getView(R.id.tv_buy_num);
            // Image height is half of the first value from getScreenDisplay minus 35 dp. For
            // example, 1080 px with 35 dp at 105 px gives (1080 - 105) / 2 = 487 px, using integer
            // division.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtil.getScreenDisplay(getActivity())[0] - DisplayUtil.dip2px(getActivity(), 35)) / 2);
            productIv.setLayoutParams(rl);
            viewHolder.setImageByUrl(R.id.iv_image, Constants.SERVERIP + bean.getTitleImg());
            viewHolder.setText(R.id.tv_name, bean.getCommodityName());
            // Prices come from the bean as they are and are shown with a ￥ prefix.
            viewHolder.setText(R.id.tv_price, "￥" + bean.getMinPrice());
            viewHolder.setText(R.id.tv_buy_num, bean.getSales() + "人购买");
            // The buy-count text is always set, but it is visible only when isShowSale is "1".
            if (isShowSale.equals("1")) {
                tv_buy_num.setVisibility(View.VISIBLE);
            } else {
                tv_buy_num.setVisibility(View.GONE);

            }
            String orginPrice = bean.getOrginPrice();
            // The old price appears only when it is non-empty and parses above 0. Non-empty values
            // must be numeric text, since Float.parseFloat throws otherwise.
            if (!TextUtils.isEmpty(orginPrice)) {
                if (Float.parseFloat(orginPrice) > 0F) {
                    text.setText("￥" + orginPrice);
                    text.setVisibility(View.VISIBLE);
                } else {
                    text.setVisibility(View.GONE);
                }

            } else {
                text.setVisibility(View.GONE);

            }

        }


    }
}
