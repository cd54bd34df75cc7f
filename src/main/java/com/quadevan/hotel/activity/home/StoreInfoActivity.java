/*
 * Shows one shop's header details with a product tab for each goods category, and lets the user
 * toggle whether the shop is favorited. initData reads the shop id from the intent and requests
 * the shop info. The listener set in addListener routes each reply by its tag: shop info fills the
 * header and, when a category list arrives, builds the pager through initPage, while a favorite
 * reply flips the toggle. myClick sends a save or delete request based on the toggle's current
 * state. The shared id field ties the info request, the favorite call and each tab's arguments to
 * the same shop.
 */
package com.quadevan.hotel.activity.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.adapter.CommonViewPagerAdapter;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.BaseFragmentActivity;
import com.quadevan.hotel.activity.home.fragment.ShoppingFragment;
import com.quadevan.hotel.entity.StoreInfoEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.GoodsMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

//商铺信息
public class StoreInfoActivity extends BaseFragmentActivity {
    ImageView ivStoreImg;
    TextView tvStoreName;
    TextView tvSaleNum;
    MagicIndicator magic;
    ViewPager viewpager;
    CheckedTextView ctvCollect;
    BaseTitleBar baseTitle;

    /**
     * Fragments backing the pager, one per category, cleared and rebuilt by initPage.
     */
    private List<Fragment> datas = new ArrayList<>();
    /**
     * Shop id from the intent, kept as "" until initData runs; reused as objId for the favorite
     * call and as shopId for every tab.
     */
    private String id = "";
    /**
     * Categories from the last shop-info reply; the navigator adapter also reads it, so its titles
     * line up index for index with the fragments in datas.
     */
    private List<StoreInfoEntity.TypeBean> typeslist;
    private GoodsMode mode;

    @Override
    protected void initView() {
        // Created here because initData and addListener both call into mode and would fail on a
        // null field.
        mode = new GoodsMode(this);


    }

    @Override
    protected void initData() {
        setImmerseLayout(baseTitle.layout_title,false);
        Bundle bundle = getIntent().getExtras();
        // The "" default keeps id non-null when the extras lack an "id" entry.
        id = bundle.getString("id","");

        HashMap<String,String> params = new HashMap<>();
        params.put("id",id);
        HashMap<String,String> headers = new HashMap<>();
        headers.put("api-version","1");
        // The reply comes back through the listener registered in addListener, tagged
        // GET_STORE_INFO.
        mode.sendGet(GoodsMode.GET_STORE_INFO, Constants.SERVERIP + "app/shopApi/findShopById",params,headers);

    }

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_home_storeinfo;
    }

    @Override
    protected void addListener() {
        // One listener serves both the shop-info and the favorite requests; the tag tells them
        // apart.
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object data, int tag) {
                String collected = "已收藏";
                if(GoodsMode.GET_STORE_INFO == tag){
                    HttpResult result = (HttpResult) data;
                    // Only a state of "1" counts as success; any other state shows the server's
                    // message as a toast.
                    if("1".equals(result.getState())){
                        StoreInfoEntity entity = (StoreInfoEntity)result.getData();
                        // The head image path is appended to the server address, and ic_stub is
                        // shown until the image loads.
                        ImageLoadUtils.showImageView(StoreInfoActivity.this, R.drawable.ic_stub, Constants.SERVERIP + entity.getHeadImg(), ivStoreImg);
                        tvStoreName.setText(entity.getShopName());
                        // For example, totalSales 120 and goodsNum 8 give the text "销售量 120", two
                        // tabs, then "共8件宝贝".
                        tvSaleNum.setText("销售量 " + entity.getTotalSales() + "\t\t" + "共" + entity.getGoodsNum() + "件宝贝");
                        ctvCollect.setChecked("1".equals(entity.getIsCollect()));
                        // The label is derived from the checked state, so the text always matches
                        // it.
                        ctvCollect.setText(ctvCollect.isChecked()?collected:"收藏");

                        typeslist = entity.getType();
                        // A null category list leaves the pager and tab strip unset.
                        if(typeslist != null)
                            initPage();
                    }else{
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }else if(GoodsMode.DO_COLL_SHOP == tag){
                    HttpResult result = (HttpResult) data;
                    if("1".equals(result.getState())){
                        // The toggle is flipped locally only after the server confirms, so it
                        // follows the state that was in effect when the request was sent.
                        ctvCollect.setChecked(!ctvCollect.isChecked());
                        ctvCollect.setText(ctvCollect.isChecked()?collected:"收藏");
                    }else{
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // onError and onNet show the same no-network message whatever the tag.
                String msg = StoreInfoActivity.this.getResources().getString(R.string.nonet);
                ToastUtils.showToast(msg, 100);
            }

            @Override
            public void onNet() {
                String msg = StoreInfoActivity.this.getResources().getString(R.string.nonet);
                ToastUtils.showToast(msg, 100);
            }
        });
    }

    public void myClick(View v){
        switch (v.getId()){
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.ctv_collect://收藏

                // A checked toggle sends "delete" and an unchecked one sends "save"; the toggle
                // itself changes only in the DO_COLL_SHOP success branch.
                String operateType = ctvCollect.isChecked()?"delete":"save";
                HashMap<String,String> params = new HashMap<>();
                params.put("objId",id);
                params.put("type","0");
                params.put("operateType",operateType);
                HashMap<String,String> headers = new HashMap<>();
                headers.put("api-version","1");
                mode.sendPost(GoodsMode.DO_COLL_SHOP, Constants.SERVERIP + "app/userCollectionApi/auth/changeCollection.app",params,headers);
                break;
            default:
                break;
        }
    }

    private void initPage(){
        // Clearing first keeps a repeated shop-info reply from appending duplicate fragments.
        datas.clear();
        for(int i = 0;i < typeslist.size(); i++){
            Fragment fragment = new ShoppingFragment();
            Bundle bundle = new Bundle();
            bundle.putString("typeId",typeslist.get(i).getId());
            bundle.putString("shopId",id);
            fragment.setArguments(bundle);
            datas.add(fragment);
        }
        // A new adapter is built on each call and replaces any earlier one.
        CommonViewPagerAdapter pagerAdapter = new CommonViewPagerAdapter(getSupportFragmentManager(), datas);
        viewpager.setAdapter(pagerAdapter);


        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Counting from typeslist gives the strip exactly one title per fragment.
                return typeslist==null?0:typeslist.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(StoreInfoActivity.this.getResources().getColor(R.color.black_33));
                titleView.setSelectedColor(StoreInfoActivity.this.getResources().getColor(R.color.green));
                titleView.setText(typeslist.get(index).getName());
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The captured index makes a tap on a title switch to the page it was
                        // built for.
                        viewpager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(StoreInfoActivity.this.getResources().getColor(R.color.green));
                linePagerIndicator.setMode(1);
                linePagerIndicator.setBackgroundColor(Color.WHITE);
                return linePagerIndicator;
            }
        });
        magic.setNavigator(navigator);
        // Binding keeps the indicator following pager swipes as well as title taps.
        ViewPagerHelper.bind(magic,viewpager);
    }
}
