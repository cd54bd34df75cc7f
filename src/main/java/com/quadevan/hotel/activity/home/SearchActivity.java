/*
 * Hosts two result fragments, goods and stores, in one container under a single search box. Both
 * are added once and then shown or hidden, so each keeps its results while the other is on show.
 * current records which tab is visible. The search button, the keyboard's search action and a tab
 * switch with text in the box all send the trimmed query to that tab's fragment only.
 */
package com.quadevan.hotel.activity.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.BaseFragmentActivity;
import com.quadevan.hotel.activity.home.fragment.SearchShoppingFragment;
import com.quadevan.hotel.activity.home.fragment.SearchStoreFragment;

/**
 * 搜索：商品 / 店铺 两个页签，共用一个搜索框
 */
public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener {
    FrameLayout layoutTitle;
    EditText edSearch;
    TextView tvTabGoods;
    TextView tvTabStore;

    private SearchShoppingFragment shoppingFragment;
    private SearchStoreFragment storeFragment;
    private int current = 0;//0 商品 1 店铺

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_home_search;
    }

    @Override
    protected void initView() {
        layoutTitle = findViewById(R.id.layout_title);
        edSearch = findViewById(R.id.ed_search);
        tvTabGoods = findViewById(R.id.tv_tab_goods);
        tvTabStore = findViewById(R.id.tv_tab_store);
        setImmerseLayout(layoutTitle, false);
    }

    @Override
    protected void initData() {
        shoppingFragment = new SearchShoppingFragment();
        storeFragment = new SearchStoreFragment();
        // commitNow adds both fragments at once, with stores hidden, so they exist before any
        // click can call search on them.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_content, shoppingFragment)
                .add(R.id.layout_content, storeFragment)
                .hide(storeFragment)
                .commitNow();
        // Goods is the tab on show at start, matching current = 0.
        tvTabGoods.setSelected(true);
    }

    @Override
    protected void addListener() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        tvTabGoods.setOnClickListener(this);
        tvTabStore.setOnClickListener(this);
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Other IME actions return false and get the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_search:
                search();
                break;
            case R.id.tv_tab_goods:
                showTab(0);
                break;
            case R.id.tv_tab_store:
                showTab(1);
                break;
            default:
                break;
        }
    }

    /**
     * 当前搜索框中的文字（两个页签下拉刷新时读取）
     */
    public String getSearchText() {
        // The text is trimmed, so a query of only spaces counts as empty in showTab.
        return edSearch.getText().toString().trim();
    }

    private void search() {
        // The text, even if empty, goes only to the fragment of the tab on show.
        if (0 == current) {
            shoppingFragment.serchGoods(getSearchText());
        } else {
            storeFragment.serchStore(getSearchText());
        }
    }

    private void showTab(int index) {
        // Reselecting the current tab neither redraws nor searches again.
        if (current == index) return;
        current = index;
        Fragment show = 0 == index ? shoppingFragment : storeFragment;
        Fragment hide = 0 == index ? storeFragment : shoppingFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // commit runs asynchronously, unlike commitNow in initData. Both fragments already exist,
        // so the search below can reach them at once.
        transaction.show(show).hide(hide).commit();
        tvTabGoods.setSelected(0 == index);
        tvTabStore.setSelected(1 == index);
        // Switching tabs with text in the box searches the newly shown tab, so both tabs show
        // results for the same words.
        if (!TextUtils.isEmpty(getSearchText())) {
            search();
        }
    }
}
