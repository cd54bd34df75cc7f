package com.common.myapplibrary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.myapplibrary.utils.Wating;

import butterknife.ButterKnife;

/**
 * Base of the fragments: inflates the layout, binds the views, then runs initView, initData and
 * addListener. onFragmentVisibleChange reports the fragment being shown or hidden (as a pager page
 * or by show/hide), only once its views exist. The views stay bound after onDestroyView, as late
 * answers still write to them.
 */
public abstract class BaseFrament extends Fragment {

    private View rootView;
    private Wating wating;
    private boolean visible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(findViewByLayout(), container, false);
        ButterKnife.bind(this, rootView);
        initView();
        initData();
        addListener();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dispatchVisible(getUserVisibleHint() && !isHidden());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisible(isVisibleToUser && !isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisible(!hidden && getUserVisibleHint());
    }

    /**
     * Reports a change of visibility, once the views exist.
     */
    private void dispatchVisible(boolean isVisible) {
        if (rootView != null && isVisible != visible) {
            visible = isVisible;
            onFragmentVisibleChange(isVisible);
        }
    }

    @Override
    public void onDestroyView() {
        stopLoading();
        rootView = null;
        visible = false;
        super.onDestroyView();
    }

    protected abstract int findViewByLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void addListener();

    /**
     * @param isVisible true when the fragment has just been shown, false when hidden
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    protected void setImmerseLayout(View titleView, boolean lightStatusBar) {
        BaseActivity.immerse(getActivity(), getActivity().getWindow(), titleView, lightStatusBar);
    }

    protected void setImmerseLayout(boolean lightStatusBar) {
        BaseActivity.immerse(getActivity(), getActivity().getWindow(), null, lightStatusBar);
    }

    protected void mystartActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    protected void mystartActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Started through the fragment, so the answer comes to the fragment's onActivityResult.
     */
    protected void mystartActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void startLoading() {
        if (wating == null) {
            wating = new Wating();
        }
        wating.startProgressDialog(getActivity());
    }

    protected void stopLoading() {
        if (wating != null) {
            wating.stopProgressDialog();
        }
    }
}
