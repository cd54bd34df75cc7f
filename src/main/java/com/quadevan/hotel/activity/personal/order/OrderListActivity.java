/*
 * Shows orders in swipeable pages, one OrderlistFragment per label in types, with a tab strip
 * above the pager. initData calls initPage, which builds the fragments with their label under the
 * "type" argument and hands them to the pager adapter. It then builds the tab strip, whose tabs
 * and indicator follow the pager through ViewPagerHelper. An optional "page" extra picks the
 * starting page. addListener posts a MessageEvent built with 8 on the default EventBus.
 */
package com.quadevan.hotel.activity.personal.order;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.adapter.CommonViewPagerAdapter;
import com.common.myapplibrary.utils.ScreenUtil;
import com.common.myapplibrary.view.ViewPagerCompat;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.BaseFragmentActivity;
import com.quadevan.hotel.activity.personal.fragment.OrderlistFragment;
import com.quadevan.hotel.bean.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class OrderListActivity extends BaseFragmentActivity {


    /**
     * Assigned by the view binding; the three view fields are null until it runs.
     */
    BaseTitleBar baseTitle;
    ViewPagerCompat viewpager;
    MagicIndicator magic;
    /**
     * Filled in initPage in the order of types, so page i and tab i share the same label.
     */
    private List<Fragment> datas = new ArrayList<>();
    /**
     * Each label is both the tab text and its fragment's "type" argument; the tab count and the
     * tab width come from this array's length.
     */
    private String[] types = {"全部", "待发货", "待收货", "已完成"};

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        setImmerseLayout(baseTitle.layout_title, false);
        initPage();
    }

    @Override
    protected void addListener() {
        // Posts on every call to addListener.
        EventBus.getDefault().post(new MessageEvent(8));
    }

    public void myClick(View view) {
        // Only the title-bar left button is handled here; the binding routes its clicks to this
        // method.
        if (view.getId() == R.id.btn_title_left) {
            onBackPressed();
        }
    }

    private void initPage() {
        // One fragment per label, each with its own Bundle, so the fragments do not share
        // arguments.
        for (int i = 0; i < types.length; i++) {
            OrderlistFragment contentFragment = new OrderlistFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type",types[i]);
            contentFragment.setArguments(bundle);
            datas.add(contentFragment);
        }
        CommonViewPagerAdapter pagerFragmentAdapter = new CommonViewPagerAdapter(getSupportFragmentManager(), datas);
        viewpager.setAdapter(pagerFragmentAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {

                return types == null ? 0 : types.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                //设置颜色
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.black_33));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.green));
                //设置当前项文字
                colorTransitionPagerTitleView.setText(types[index]);
                // Tabs split the first value from ScreenUtil.getScreenDisplay evenly: with 1080
                // and four labels, each tab is 270 wide.
                colorTransitionPagerTitleView.setWidth(ScreenUtil.getScreenDisplay(OrderListActivity.this)[0]/types.length);
                //设置点击监听
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                //设置颜色
                linePagerIndicator.setColors(getResources().getColor(R.color.green));
                linePagerIndicator.setMode(1);
                linePagerIndicator.setBackgroundColor(Color.WHITE);
                return linePagerIndicator;
            }
        });

        magic.setNavigator(commonNavigator);
        // Ties the indicator to the pager's page changes, so swiping updates the selected tab
        // colour and the line.
        ViewPagerHelper.bind(magic, viewpager);

        // Without extras the pager stays on page 0. A "page" value is passed to the pager
        // unchecked.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int page = bundle.getInt("page", 0);
            viewpager.setCurrentItem(page);
        }
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_personal_orderlist;
    }
}
