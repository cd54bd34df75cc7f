/*
 * Shows a two-page collection screen, with goods (商品) on one page and shops (商铺) on the other,
 * under a tab strip. findViewByLayout names the layout. initData applies the immersive title bar
 * and then runs initPage, which fills the pager with two fragments and builds a matching tab for
 * each label in types. The view fields baseTitle, magic and viewpager must already be bound before
 * initData runs. Tab index is used directly as page index, so the order of types and datas must
 * match.
 */
package com.quadevan.hotel.activity.personal;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;

import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.adapter.CommonViewPagerAdapter;
import com.common.myapplibrary.utils.ScreenUtil;
import com.common.myapplibrary.view.ViewPagerCompat;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.BaseFragmentActivity;
import com.quadevan.hotel.activity.personal.fragment.CollectShoppingFragment;
import com.quadevan.hotel.activity.personal.fragment.CollectStoreFragment;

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

public class CollectionActivity extends BaseFragmentActivity {

    BaseTitleBar baseTitle;
    MagicIndicator magic;
    ViewPagerCompat viewpager;

    /**
     * Page fragments in display order. Entry i is the page opened by tab types[i]. initPage
     * appends to this list, so it should run once per activity.
     */
    private List<Fragment> datas = new ArrayList<>();
    /**
     * Tab labels. The array length sets both the number of tabs and each tab's width.
     */
    private String[] types = {"商品", "商铺"};

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_personal_collection;
    }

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

    }

    /**
     * Builds the pager and the tab strip from the same index order. The two are then bound, so
     * swiping moves the tab highlight and tapping a tab moves the pager.
     */
    private void initPage() {
        datas.add(new CollectShoppingFragment());
        datas.add(new CollectStoreFragment());

        CommonViewPagerAdapter adapter = new CommonViewPagerAdapter(getSupportFragmentManager(), datas);
        viewpager.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null guard yields 0 tabs. Because the field is initialised, this returns 2.
                return types == null ? 0 : types.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.black_33));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.green));
                colorTransitionPagerTitleView.setText(types[index]);
                // Each tab gets an equal share of the first value from
                // ScreenUtil.getScreenDisplay. For example, 1080 / 2 tabs = 540 per tab.
                colorTransitionPagerTitleView.setWidth(ScreenUtil.getScreenDisplay(CollectionActivity.this)[0]/types.length);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final and captured per tab, so each tab jumps to its own page.
                        viewpager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.green));
                indicator.setMode(1);
                indicator.setBackgroundColor(Color.WHITE);
                return indicator;
            }
        });
        magic.setNavigator(commonNavigator);
        // Without this binding, the indicator would not follow page swipes.
        ViewPagerHelper.bind(magic , viewpager);
    }

    /**
     * Only the back button is handled here. Clicks are routed in by
     * CollectionActivity_ViewBinding.
     */
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }
}
