package com.quadevan.hotel.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.quadevan.hotel.R;

/**
 * The main screen: the tabs 首页, 分类, 购物车 and 我的. Each tab's fragment is added the first
 * time it is chosen and then hidden and shown, so a tab reloads through onHiddenChanged.
 */
public class MainActivity extends BaseFragmentActivity {

    private static final String[] TAGS = {"home", "classif", "shoppingcar", "personal"};
    private RadioGroup rgTab;
    private int current = -1;

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        rgTab = findViewById(R.id.rg_main_tab);
    }

    @Override
    protected void initData() {
        rgTab.check(R.id.rb_main_home);
        show(0);
    }

    @Override
    protected void addListener() {
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_main_home:
                        show(0);
                        break;
                    case R.id.rb_main_classif:
                        show(1);
                        break;
                    case R.id.rb_main_shoppingcar:
                        show(2);
                        break;
                    case R.id.rb_main_personal:
                        show(3);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The fragment of a tab. A tab whose fragment is not in the build yet shows an empty page.
     */
    private Fragment newTabFragment(int position) {
        switch (position) {
            case 0:
                return new Fragment(); // HomeFragment
            case 1:
                return new Fragment(); // ClassifFragment
            case 2:
                return new com.quadevan.hotel.fragment.ShoppingCarFragment();
            default:
                return new Fragment(); // PersonalFragment
        }
    }

    private void show(int position) {
        if (position == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAGS[i]);
            if (i == position) {
                if (fragment == null) {
                    transaction.add(R.id.main_content, newTabFragment(i), TAGS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        current = position;
    }
}
