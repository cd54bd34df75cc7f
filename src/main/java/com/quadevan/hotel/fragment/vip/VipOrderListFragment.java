/*
 * Shows a member's orders under five status tabs. A five-column RecyclerView holds the status
 * labels with count badges, a ViewPager holds one VipOrderDataFragment per status, and an animated
 * underline cursor sits under the selected tab. Tapping a label and swiping a page both write the
 * shared selectIndex and redraw the labels, so the two stay in step. Order counts come from a GET
 * request whose handler, set in addListener, stores a MessageBean and redraws the labels. The
 * request is sent at init, on selecting page 2 or 3, and whenever the fragment is shown again.
 */
package com.quadevan.hotel.fragment.vip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.common.myapplibrary.BaseFrament;
import com.common.myapplibrary.adapter.BaseRecyclerViewAdapter;
import com.common.myapplibrary.adapter.BaseViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.hotel.R;
import com.quadevan.hotel.adapter.PageAdapter;
import com.quadevan.hotel.bean.MessageBean;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.VipModel;
import com.wuhenzhizao.sku.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 会员中心，会员管理/会员订单
 */
public class VipOrderListFragment extends BaseFrament {
    /**
     * Key under which newInstance stores param1 and from which initView reads it back into
     * mParam1.
     */
    private static final String ARG_PARAM1 = "param2";
    private String mParam1;

    @BindView(R.id.mTab)
    MagicIndicator mTab;

    @BindView(R.id.vPager)
    ViewPager vPager;

    @BindView(R.id.rvStatus)
    RecyclerView rvStatus;

    @BindView(R.id.imgCursor)
    ImageView imgCursor;

    //对应的title
    private String[] titles = {"全部","待发货","待收货","已完成","已退货"};
    //对应title的fragment列表
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Created in initView; sends the count request, whose result reaches the listener registered
     * in addListener.
     */
    private VipModel vipModel;
    private CommonNavigator commonNavigator;
    private PageAdapter fragmentPageAdapter;
    private List<String> mTitleDataList = new ArrayList<>();    //magic_indicator


    /**
     * Only param1 is put into the arguments Bundle.
     */
    public static VipOrderListFragment newInstance(String param1, String param2) {
        VipOrderListFragment fragment = new VipOrderListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Index 0 to 4 of the highlighted tab, shared by the label binder, the label click handler and
     * the page listener.
     */
    private int selectIndex = 0;
    /**
     * Stays null until the first successful count response; while null every badge stays hidden.
     */
    private MessageBean messageBean=null;
    private BaseRecyclerViewAdapter<String> statusAdapter=null;
    @Override
    protected int findViewByLayout() {
        return R.layout.fragment_order_list;
    }

    /**
     * Tab index the cursor currently sits under; checkTab uses it as the animation's start
     * position.
     */
    int page=0;
    /**
     * Pixel margin that centres the underline bitmap inside one fifth of the screen width, set in
     * initCorsor.
     */
    private float offset = 0;
    private int lineWidth = 0;
    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
        // Five columns put all five status labels on one row, matching the fifth-of-screen cell
        // width the cursor math assumes.
        rvStatus.setLayoutManager(new GridLayoutManager(getActivity(),5));
        vipModel = new VipModel(getActivity());
        init();

    }



    /**
     * 初始化顶部tab
     */
    private void init() {
        // Labels are backed by titles, so an adapter position equals the ViewPager page index and
        // the index passed to VipOrderDataFragment.
        statusAdapter=new BaseRecyclerViewAdapter<String>(getActivity(), R.layout.view_vip_order_status_list, Arrays.asList(titles));
        statusAdapter.setItemDataListener(new BaseRecyclerViewAdapter.ItemDataListener() {
            @Override
            public void setItemData(final BaseViewHolder holder, Object item) {
                TextView tvStatus=holder.getView(R.id.tvStatus);
                TextView tvNumber=holder.getView(R.id.tvNumber);
                tvStatus.setText(item.toString());
                // Each badge is first set INVISIBLE and shown only for a count above zero, because
                // recycled rows would otherwise keep an old number. Position 0 never shows one.
                // Example: getWaitSend() of 3 shows "3" on position 1, while 0 keeps it hidden.
                if(holder.getAdapterPosition()==0){
                    tvNumber.setVisibility(View.INVISIBLE);
                }
                else if(holder.getAdapterPosition()==1){
                    tvNumber.setVisibility(View.INVISIBLE);
                    if(messageBean!=null){
                        if(messageBean.getWaitSend()>0){
                            tvNumber.setVisibility(View.VISIBLE);
                            tvNumber.setText(messageBean.getWaitSend()+"");
                        }
                    }
                }
                else if(holder.getAdapterPosition()==2){
                    tvNumber.setVisibility(View.INVISIBLE);
                    if(messageBean!=null){
                        if(messageBean.getWaitReceive()>0){
                            tvNumber.setVisibility(View.VISIBLE);
                            tvNumber.setText(messageBean.getWaitReceive()+"");
                        }
                    }
                }
                else if(holder.getAdapterPosition()==3){
                    tvNumber.setVisibility(View.INVISIBLE);
                    if(messageBean!=null){
                        if(messageBean.getIsOver()>0){
                            tvNumber.setVisibility(View.VISIBLE);
                            tvNumber.setText(messageBean.getIsOver()+"");
                        }
                    }
                }
                else if(holder.getAdapterPosition()==4){
                    tvNumber.setVisibility(View.INVISIBLE);
                    if(messageBean!=null){
                        if(messageBean.getIsReturn()>0){
                            tvNumber.setVisibility(View.VISIBLE);
                            tvNumber.setText(messageBean.getIsReturn()+"");
                        }
                    }
                }
                else {
                    tvNumber.setVisibility(View.INVISIBLE);
                }


                // Only the label whose position equals selectIndex gets the highlight colour; the
                // rest are reset, again because rows are reused.
                if(selectIndex==holder.getAdapterPosition()){
                    tvStatus.setTextColor(Color.parseColor("#6ECF4C"));
                }
                else {
                    tvStatus.setTextColor(Color.parseColor("#444444"));
                }
                // A click stores the new index, redraws all labels so only it is highlighted, and
                // moves the pager; the pager's onPageSelected then moves the cursor.
                holder.setOnClickListener(R.id.linContent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectIndex=statusAdapter.getRealPosition(holder);
                        statusAdapter.notifyDataSetChanged();
                        vPager.setCurrentItem(selectIndex);
                    }
                });
            }
        });
        rvStatus.setAdapter(statusAdapter);
        // Sent after the adapter is attached, so the response handler has labels to refresh.
        requestData();

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Keeps the pages and the page listener from being added a second time if initData runs
        // again.
        if(!fragments.isEmpty())return;
        for(int i=0;i<titles.length;i++){
            fragments.add(VipOrderDataFragment.newInstance(i));
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        fragmentPageAdapter = new PageAdapter(getChildFragmentManager(),fragments);
        vPager.setAdapter(fragmentPageAdapter);
        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                selectIndex=position;
                statusAdapter.notifyDataSetChanged();
                checkTab(position);
                // Counts are refreshed on selection only for pages 2 and 3; other pages reuse the
                // last counts.
                if(position==2){
                    requestData();
                }
                else if(position==3){
                    requestData();
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        initCorsor();
    }
    /**
     * 请求数据
     */
    public void requestData() {
        // Sent without parameters; the VIP_ORDER_NUMBER tag lets the shared listener pick this
        // response out.
        vipModel.sendGet(VipModel.VIP_ORDER_NUMBER, Constants.SERVERIP + "auth/vipOrders/countNoReadNum", null, null);

    }

    @Override
    protected void addListener() {
        vipModel.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object data, int tag) {
                if (VipModel.VIP_ORDER_NUMBER == tag) {
                    HttpResult result = (HttpResult) data;
                    if (result != null) {
                        // Only state "1" updates the counts; any other state shows the server
                        // message. A null data keeps the previous counts on screen.
                        if (result.getState().equals("1")) {
                            messageBean=(MessageBean)result.getData();
                            if(messageBean!=null){
                                statusAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showToast(result.getMsg(), 100);
                        }
                    }

                }
            }

            @Override
            public void onError(Exception e,int tag) {
                // Both a request error and a missing network show the same no-network string.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    // 初始化游标的动画
    private void initCorsor() {
        Bitmap cursor = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_underline);
        lineWidth = cursor.getWidth();
        // Width of one tab cell, matching the five grid columns.
        int screenW = ScreenUtils.getScreenWidth(getActivity())/5;
        // Integer division runs before the float assignment. Example: a 1080 px screen gives 216
        // per cell; with a 60 px bitmap, (216-60)/2 = 78.
        offset = (screenW - lineWidth) / 2;
        // Has no duration, so it jumps the cursor to the first tab's margin; fill-after keeps it
        // there.
        TranslateAnimation animation = new TranslateAnimation(0, offset, 0, 0);// 平移动画
        animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
        imgCursor.startAnimation(animation);// 执行动画
    }
    private void checkTab(int position) {
        // One cell width, 2*offset+lineWidth. Example: 78*2+60 = 216, so moving from tab 1 to tab
        // 3 slides from 294 to 726.
        int one = (int) (offset * 2 + lineWidth);// 页卡1 -> 页卡2 偏移量
        Animation animation = new TranslateAnimation(one * page+offset,
                one * position+offset, 0, 0);
        // Updated only after the animation is built, so the start point uses the previous tab.
        page=position;
        selectIndex=position;
        animation.setFillAfter(true);//True:图片停在动画结束位置
        animation.setDuration(300);//动画时间
        imgCursor.startAnimation(animation);
        statusAdapter.notifyDataSetChanged();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the badges each time the fragment becomes visible again.
        if(!hidden){
            requestData();
        }


    }

}
