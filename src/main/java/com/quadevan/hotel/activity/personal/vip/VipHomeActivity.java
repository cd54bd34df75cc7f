/*
 * Drives a VIP home screen with two tabs, the VIP area and the VIP order list, switched through a
 * two-button RadioGroup. Tab state lives in isOrder and the two cached fragments. show() begins a
 * fragment transaction, hides both tabs, then adds or re-shows the chosen one. The radio listener
 * and the EventBus handler both restyle the tab buttons and call show(). The search icon appears
 * only on the VIP area tab, and the reconciliation link only on the order tab.
 */
package com.quadevan.hotel.activity.personal.vip;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.myapplibrary.BaseFragmentActivity;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.quadevan.hotel.R;
import com.quadevan.hotel.bean.MessageEvent;
import com.quadevan.hotel.fragment.vip.VipAreaFragment;
import com.quadevan.hotel.fragment.vip.VipOrderListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipHomeActivity extends BaseFragmentActivity {
    /**
     * These views are package-visible so the companion binding class can assign them directly when
     * the activity is bound.
     */
    FrameLayout layout_title;
    RadioButton rbVip;
    RadioButton rbOrder;
    RadioGroup rbGroup;
    LinearLayout linContent;
    TextView tvReconciliation;
    ImageView imgSearch;
    /**
     * Tab fragment whose transaction show() last began. hide() adds its hide operations to this
     * same transaction, so it must be begun first.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentTransaction fragmentTransaction;

    private VipAreaFragment vipAreaFragment;
    private VipOrderListFragment vipOrderListFragment;
    /**
     * True while the order-list tab is selected. It starts false, so the VIP area tab is the
     * default.
     */
    private boolean isOrder = false;

    @Override
    protected void initView() {
        setImmerseLayout(layout_title, false);
        setSwipeBackEnable(false);
        // Opens the VIP area tab as the initial content.
        show(0);
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initData() {
        // Styles the buttons to match isOrder: the selected tab gets text colour #6ECF4C and its
        // "true" background, and the other tab gets white text and its "false" background.
        if (isOrder) {
            tvReconciliation.setVisibility(View.VISIBLE);
            imgSearch.setVisibility(View.GONE);
            // The radio listener is attached only after this check. That way the initial check()
            // calls do not fire it and do not trigger a second show().
            rbGroup.check(R.id.rbOrder);
            rbVip.setTextColor(Color.parseColor("#FFFFFF"));
            rbOrder.setTextColor(Color.parseColor("#6ECF4C"));
            rbVip.setBackgroundResource(R.drawable.bg_check_1_rb_false);
            rbOrder.setBackgroundResource(R.drawable.bg_check_2_rb_true);
        } else {
            tvReconciliation.setVisibility(View.GONE);
            imgSearch.setVisibility(View.VISIBLE);
            rbGroup.check(R.id.rbVip);
            rbVip.setTextColor(Color.parseColor("#6ECF4C"));
            rbOrder.setTextColor(Color.parseColor("#FFFFFF"));
            rbVip.setBackgroundResource(R.drawable.bg_check_1_rb_true);
            rbOrder.setBackgroundResource(R.drawable.bg_check_2_rb_false);
        }
        rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case repeats the initData styling for the newly checked tab, updates
                // isOrder, then swaps the fragment.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rbVip:
                        tvReconciliation.setVisibility(View.GONE);
                        imgSearch.setVisibility(View.VISIBLE);
                        isOrder = false;
                        rbVip.setTextColor(Color.parseColor("#6ECF4C"));
                        rbOrder.setTextColor(Color.parseColor("#FFFFFF"));
                        rbVip.setBackgroundResource(R.drawable.bg_check_1_rb_true);
                        rbOrder.setBackgroundResource(R.drawable.bg_check_2_rb_false);
                        show(0);
                        break;
                    case R.id.rbOrder:
                        isOrder = true;
                        tvReconciliation.setVisibility(View.VISIBLE);
                        imgSearch.setVisibility(View.GONE);
                        rbVip.setTextColor(Color.parseColor("#FFFFFF"));
                        rbOrder.setTextColor(Color.parseColor("#6ECF4C"));
                        rbVip.setBackgroundResource(R.drawable.bg_check_1_rb_false);
                        rbOrder.setBackgroundResource(R.drawable.bg_check_2_rb_true);
                        show(1);
                        break;
                    default:
                        break;
                }
            }
        });
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mystartActivity(VipAreaCommoditySearchActivity.class);
            }
        });
    }

    /**
     * Position 0 is the VIP area tab and 1 is the order list; any other value only hides both.
     * Example: on the first switch to the order tab, the area fragment is hidden, and
     * findFragmentByTag("order") returns null, so a new list fragment is added. Switching back
     * hides both, then finds "area" and shows it again.
     */
    private void show(int position) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hide();
        switch (position) {
            case 0:
                // Looking up by tag first reuses a fragment the manager already holds instead of
                // adding a duplicate.
                vipAreaFragment = (VipAreaFragment) getSupportFragmentManager().findFragmentByTag("area");
                if (vipAreaFragment == null) {
                    vipAreaFragment = new VipAreaFragment();
                    fragmentTransaction.add(R.id.linContent, vipAreaFragment, "area");
                } else {
                    fragmentTransaction.show(vipAreaFragment);
                }
                break;
            case 1:
                vipOrderListFragment = (VipOrderListFragment) getSupportFragmentManager().findFragmentByTag("order");
                if (vipOrderListFragment == null) {
                    vipOrderListFragment = new VipOrderListFragment();
                    fragmentTransaction.add(R.id.linContent, vipOrderListFragment, "order");
                } else {
                    fragmentTransaction.show(vipOrderListFragment);
                }
                break;
            default:
                break;
        }
        // Unlike commit(), this does not throw if the activity state was already saved, but the
        // change can then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Only queues hide operations on the current transaction and commits nothing itself. It is
     * meant to run inside show(), after beginTransaction().
     */
    public void hide() {
        if (vipAreaFragment != null) {
            fragmentTransaction.hide(vipAreaFragment);
        }
        if (vipOrderListFragment != null) {
            fragmentTransaction.hide(vipOrderListFragment);
        }
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_vip_home;
    }


    /**
     * Click target wired by the binding class for the back control and the reconciliation link.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fanhui_sousuo:
                onBackPressed();
                break;
            case R.id.tvReconciliation:
                if (!FastDoubleClick.isFastDoubleClick()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The reconciliation screen is opened with type 0 in its extras.
                bundle.putInt("type", 0);
                mystartActivity(ReconciliationActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }

    }

    /**
     * Delivered on the main thread, so views can be touched directly. Only events with type 1 act:
     * they switch to the order tab with the same styling as selecting it by hand.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            if (event.getType() == 1) {
                isOrder = true;
                show(1);
                tvReconciliation.setVisibility(View.VISIBLE);
                imgSearch.setVisibility(View.GONE);
                rbOrder.setTextColor(Color.parseColor("#6ECF4C"));
                rbVip.setTextColor(Color.parseColor("#FFFFFF"));
                rbOrder.setBackgroundResource(R.drawable.bg_check_2_rb_true);
                rbVip.setBackgroundResource(R.drawable.bg_check_1_rb_false);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart so the bus stops referencing the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
