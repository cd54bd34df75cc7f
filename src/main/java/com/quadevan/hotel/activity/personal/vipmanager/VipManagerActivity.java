/*
 * Hosts three VIP management tabs (order, commodity and user fragments) in the R.id.linContent
 * container, and switches between them when one of three header TextViews is tapped. The binding
 * class routes those taps to onClick, which stores the tab number in index and calls check. check
 * recolours the headers and then calls show. show opens one transaction, hides every known
 * fragment, and then either adds the chosen fragment under its tag on first use or shows the
 * existing one. The tags let the fragment manager return the same instances on later switches and
 * after recreation.
 */
package com.quadevan.hotel.activity.personal.vipmanager;

import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.common.myapplibrary.BaseFragmentActivity;
import com.quadevan.hotel.R;
import com.quadevan.hotel.fragment.vipmanager.VipCommodityManFragment;
import com.quadevan.hotel.fragment.vipmanager.VipOrderManFragment;
import com.quadevan.hotel.fragment.vipmanager.VipUserManFragment;

/**
 * VIP管理
 * */
public class VipManagerActivity extends BaseFragmentActivity {


    /**
     * Set by VipManagerActivity_ViewBinding; a tap on any of these three headers reaches onClick.
     */
    TextView tvOrderMan;
    TextView tvCommodityMan;
    TextView tvUserMan;

    /**
     * Cached fragment references, reloaded by tag in initData and show. Each stays null until its
     * tab has been added once, and hide skips the null ones.
     */
    private VipOrderManFragment vipOrderManFragment;//VIP订单管理
    private VipCommodityManFragment vipCommodityManFragment;//VIP商品管理
    private VipUserManFragment vipUserManFragment;//VIP用户管理


    /**
     * Opened by show and shared with hide, which only queues operations into it. hide therefore
     * needs show to have begun a fresh transaction first, and each transaction is committed once
     * at the end of show.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Selected tab: 0 orders, 1 commodities, 2 users. It starts at 0, so the first tab opens at
     * start.
     */
    private int index = 0;
    @Override
    protected int findViewByLayout() {
        return R.layout.activity_vip_manager;
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // After a recreation the restored tabs are found by tag, so show() hides them.
        vipOrderManFragment = (VipOrderManFragment) getSupportFragmentManager().findFragmentByTag("orderman");
        vipCommodityManFragment = (VipCommodityManFragment) getSupportFragmentManager().findFragmentByTag("commodityman");
        vipUserManFragment = (VipUserManFragment) getSupportFragmentManager().findFragmentByTag("userman");
        // index is still 0 here, including after a recreation, so the order tab is the one
        // displayed.
        show(index);
    }

    @Override
    protected void addListener() {

    }


    /**
     * Each case only sets index; check does both the header styling and the fragment switch.
     * Tapping the already selected header still runs a transaction that hides and re-shows the
     * same fragment.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvOrderMan:// VIP订单管理
                index = 0;
                check();
                break;
            case R.id.tvCommodityMan://VIP商品管理
                index = 1;
                check();
                break;
            case R.id.tvUserMan://VIP用户管理
                index = 2;
                check();
                break;
        }
    }

    /**
     * Builds one transaction per switch, hiding everything first so only the chosen fragment is
     * visible after the commit. A tagged instance that already exists is shown again and keeps its
     * state; otherwise a new fragment is created and added under the tag. An index outside 0 to 2
     * commits a transaction that only hides.
     */
    private void show(int index) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Must follow beginTransaction, because hide records its operations into
        // fragmentTransaction.
        hide();
        switch (index) {
            case 0:
                vipOrderManFragment = (VipOrderManFragment) getSupportFragmentManager().findFragmentByTag("orderman");
                if (vipOrderManFragment == null) {
                    vipOrderManFragment = new VipOrderManFragment();
                    // The tag given here is the one looked up on the next switch, so it must match
                    // the findFragmentByTag string above.
                    fragmentTransaction.add(R.id.linContent, vipOrderManFragment, "orderman");
                } else {
                    fragmentTransaction.show(vipOrderManFragment);
                }
                break;
            case 1:
                vipCommodityManFragment= (VipCommodityManFragment) getSupportFragmentManager().findFragmentByTag("commodityman");
                if (vipCommodityManFragment == null) {
                    vipCommodityManFragment = new VipCommodityManFragment();
                    fragmentTransaction.add(R.id.linContent, vipCommodityManFragment, "commodityman");
                } else {
                    fragmentTransaction.show(vipCommodityManFragment);
                }
                break;
            case 2:
                vipUserManFragment = (VipUserManFragment) getSupportFragmentManager().findFragmentByTag("userman");
                if (vipUserManFragment == null) {
                    vipUserManFragment = new VipUserManFragment();
                    fragmentTransaction.add(R.id.linContent, vipUserManFragment, "userman");
                } else {
                    fragmentTransaction.show(vipUserManFragment);
                }
                break;

        }
        fragmentTransaction.commit();
    }

    /**
     * Queues a hide for each non-null fragment reference but does not commit; the caller owns the
     * commit.
     */
    public void hide() {
        if (vipOrderManFragment != null) {
            fragmentTransaction.hide(vipOrderManFragment);
        }
        if (vipCommodityManFragment != null) {
            fragmentTransaction.hide(vipCommodityManFragment);
        }
        if (vipUserManFragment != null) {
            fragmentTransaction.hide(vipUserManFragment);
        }
    }

    /**
     * The header for index gets white text on green, and the other two get grey text on white. The
     * fragment switch then always follows the colour change.
     */
    private void check() {
        switch (index) {
            case 0:
                tvOrderMan.setTextColor(Color.parseColor("#FFFFFF"));
                tvOrderMan.setBackgroundColor(Color.parseColor("#6ECF4C"));

                tvCommodityMan.setTextColor(Color.parseColor("#999999"));
                tvCommodityMan.setBackgroundColor(Color.parseColor("#FFFFFF"));

                tvUserMan.setTextColor(Color.parseColor("#999999"));
                tvUserMan.setBackgroundColor(Color.parseColor("#FFFFFF"));

                break;
            case 1:
                tvCommodityMan.setTextColor(Color.parseColor("#FFFFFF"));
                tvCommodityMan.setBackgroundColor(Color.parseColor("#6ECF4C"));

                tvOrderMan.setTextColor(Color.parseColor("#999999"));
                tvOrderMan.setBackgroundColor(Color.parseColor("#FFFFFF"));

                tvUserMan.setTextColor(Color.parseColor("#999999"));
                tvUserMan.setBackgroundColor(Color.parseColor("#FFFFFF"));

                break;
            case 2:
                tvUserMan.setTextColor(Color.parseColor("#FFFFFF"));
                tvUserMan.setBackgroundColor(Color.parseColor("#6ECF4C"));

                tvOrderMan.setTextColor(Color.parseColor("#999999"));
                tvOrderMan.setBackgroundColor(Color.parseColor("#FFFFFF"));

                tvCommodityMan.setTextColor(Color.parseColor("#999999"));
                tvCommodityMan.setBackgroundColor(Color.parseColor("#FFFFFF"));

                break;
        }

        show(index);
    }
}
