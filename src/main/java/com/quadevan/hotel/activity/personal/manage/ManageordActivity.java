/*
 * Shows managed orders in swipeable pages. initData calls initPage, which makes one
 * ManageOrderlistFragment per entry of types and gives them to the pager. It then attaches a
 * MagicIndicator tab strip with one coloured title per entry. ViewPagerHelper links strip and
 * pager, so swipes move the indicator and tab taps change the page. The types array sets the page
 * count, tab count, tab text and tab width alike.
 */
package com.quadevan.hotel.activity.personal.manage;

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
import com.quadevan.hotel.activity.personal.fragment.ManageOrderlistFragment;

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

public class ManageordActivity extends BaseFragmentActivity {

    BaseTitleBar baseTitle;
    MagicIndicator magic;
    ViewPagerCompat viewpager;

    private List<Fragment> datas = new ArrayList<>();
    /**
     * Tab labels in page order. Changing the entries changes the fragments, tabs and tab widths
     * together, since all are derived from this array.
     */
    private String[] types = {"全部","待发货","待收货","已完成"};

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setImmerseLayout(baseTitle.layout_title,false);
        initPage();
    }

    @Override
    protected void addListener() {

    }

    public void myClick(View v){
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_personal_orderlist;
    }

    /**
     * Called from initData; datas is only ever appended to here.
     */
    private void initPage() {
        for (int i = 0; i < types.length; i++) {
            ManageOrderlistFragment fragment = new ManageOrderlistFragment();
            Bundle bundle = new Bundle();
            // The fragment's "type" argument is the label text itself, e.g. page 1 gets "待发货", not
            // a numeric code.
            bundle.putString("type",types[i]);
            fragment.setArguments(bundle);
            datas.add(fragment);
        }
        // List order is page order, so entry i of types names page i.
        CommonViewPagerAdapter adapter = new CommonViewPagerAdapter(getSupportFragmentManager(), datas);
        viewpager.setAdapter(adapter);


        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return types == null ? 0 : types.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.black_33));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.green));
                colorTransitionPagerTitleView.setText(types[index]);
                // Tabs split the first value from ScreenUtil.getScreenDisplay evenly; if it is
                // 1080, each of the four tabs is 270 wide.
                colorTransitionPagerTitleView.setWidth(ScreenUtil.getScreenDisplay(ManageordActivity.this)[0]/types.length);
                // index is final so the listener can capture it; tapping tab i shows page i.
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
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.green));
                // MODE_WRAP_CONTENT makes the underline as wide as the title text, not the whole
                // tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setBackgroundColor(Color.WHITE);
                return indicator;
            }

        });
        magic.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so swiping moves the
        // underline and recolours the titles.
        ViewPagerHelper.bind(magic, viewpager);

    }
}
