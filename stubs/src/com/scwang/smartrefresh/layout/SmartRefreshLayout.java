// Stand-in replacement for the SmartRefreshLayout library: a layout around one content view that refreshes on pull down and loads more on pull up.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private final TextView header;
    private final TextView footer;
    private final int headerHeight;
    private final int footerHeight;
    private final int touchSlop;
    private View content;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = STATE_NONE;
    private float downY;
    private boolean dragging;

    /** Hides the header or footer again some time after a refresh or load has finished. */
    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            header.setText("下拉刷新");
            footer.setText("上拉加载更多");
            scrollTo(0, 0);
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        footerHeight = (int) (50 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeBar("下拉刷新");
        footer = makeBar("上拉加载更多");
    }

    private TextView makeBar(String text) {
        TextView bar = new TextView(getContext());
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.GRAY);
        bar.setText(text);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        header.layout(0, -headerHeight, width, 0);
        footer.layout(0, height, width, height + footerHeight);
    }

    private boolean canContentScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_NONE) {
                    break;
                }
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !canContentScroll(-1)) {
                    dragging = true;
                } else if (dy < -touchSlop && enableLoadMore && !canContentScroll(1)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (state != STATE_NONE) {
                    return true;
                }
                int offset = (int) ((ev.getY() - downY) / 2);
                if (offset > 0 && canContentScroll(-1)) {
                    offset = 0;
                }
                if (offset < 0 && (!enableLoadMore || canContentScroll(1))) {
                    offset = 0;
                }
                offset = Math.max(-footerHeight * 2, Math.min(headerHeight * 2, offset));
                scrollTo(0, -offset);
                header.setText(offset >= headerHeight ? "释放立即刷新" : "下拉刷新");
                footer.setText(-offset >= footerHeight ? "释放立即加载" : "上拉加载更多");
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                if (state != STATE_NONE) {
                    return true;
                }
                int offset = -getScrollY();
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= headerHeight) {
                    autoRefresh();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && -offset >= footerHeight && enableLoadMore) {
                    autoLoadMore();
                } else {
                    scrollTo(0, 0);
                }
                return true;
            }
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Starts a refresh as a pull down does: shows the header and calls the refresh listener.
     * Returns false while a refresh or load is already running.
     */
    public boolean autoRefresh() {
        if (state != STATE_NONE) {
            return false;
        }
        removeCallbacks(resetRunnable);
        state = STATE_REFRESHING;
        header.setText("正在刷新...");
        // The header jumps into place with no animation, and the refresh listener runs before
        // autoRefresh returns. The library animates the header in and calls onRefresh only when
        // that animation ends.
        scrollTo(0, -headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    /**
     * Starts loading more as a pull up does: shows the footer and calls the load-more listener.
     * Returns false while load more is disabled or a refresh or load is already running.
     */
    public boolean autoLoadMore() {
        if (state != STATE_NONE || !enableLoadMore) {
            return false;
        }
        removeCallbacks(resetRunnable);
        state = STATE_LOADING;
        footer.setText("正在加载...");
        // As in autoRefresh, the footer jumps into place and onLoadMore runs at once. The library
        // animates the footer first.
        scrollTo(0, footerHeight);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success) {
        if (state == STATE_REFRESHING) {
            header.setText(success ? "刷新完成" : "刷新失败");
            finishAfter(delayed);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        if (state == STATE_LOADING) {
            footer.setText("加载完成");
            finishAfter(delayed);
        }
        return this;
    }

    /** The refresh or load is over at once (another may start); the header or footer goes after delayed ms. */
    private void finishAfter(int delayed) {
        // In the library, the refresh or load state lasts until delayed ms have passed. Here the
        // state ends before the delay, and only the reset of the header or footer waits.
        state = STATE_NONE;
        removeCallbacks(resetRunnable);
        if (delayed <= 0) {
            resetRunnable.run();
        } else {
            postDelayed(resetRunnable, delayed);
        }
    }
}
