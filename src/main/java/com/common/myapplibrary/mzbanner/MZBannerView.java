/*
 * Holds a ViewPager and a row of indicator dots from its own layout. setPages gives the pager an
 * adapter that offers LOOP_FACTOR times as many pages as there are items. Each page index maps to
 * an item by remainder, and the pager opens in the middle of that range. Auto play is a Runnable
 * on a main-thread Handler that moves one page forward and reposts itself. mWantPlay records that
 * the caller asked for play, and mIsPlaying that the loop is live. This split lets touches and
 * detaching stop the loop and later resume it without losing the caller's request.
 */
package com.common.myapplibrary.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.common.myapplibrary.R;
import com.common.myapplibrary.mzbanner.holder.MZHolderCreator;
import com.common.myapplibrary.mzbanner.holder.MZViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A banner that pages through its items in a loop, with a dot indicator and auto play.
 * setPages builds the pages, start plays them every delayed time, pause stops; a touch pauses
 * the play until the finger lifts.
 */
public class MZBannerView<T> extends RelativeLayout {
    /**
     * Pages the adapter offers per item when there is more than one, so the pager can run on
     * in both directions.
     */
    private static final int LOOP_FACTOR = 500;

    private ViewPager mViewPager;
    private LinearLayout mIndicatorContainer;
    private final List<ImageView> mIndicators = new ArrayList<>();
    /**
     * setPages replaces a null list with an empty one, so this field never becomes null.
     */
    private List<T> mDatas = new ArrayList<>();
    /**
     * Must be set through setPages before the adapter builds any page.
     */
    private MZHolderCreator mHolderCreator;
    private BannerPageClickListener mBannerPageClickListener;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Default gap between pages: 3000 ms.
     */
    private int mDelayedTime = 3000;
    /**
     * True only while mLoopRunnable is scheduled or running. pause, a touch, and detaching all
     * clear it.
     */
    private boolean mIsPlaying = false;
    /**
     * The caller's choice from start and pause. It survives touches and detaching, so play resumes
     * afterwards.
     */
    private boolean mWantPlay = false;

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            // Both conditions are checked on every run, so the loop stops itself once paused or
            // once the list has fewer than two items.
            if (mIsPlaying && getRealCount() > 1) {
                // Moves to the next index with animation. The remainder mapping wraps this from
                // the last item back to the first.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                // Reposting from inside run keeps the loop going. mDelayedTime is read at each
                // step, so setDelayedTime takes effect from the next page.
                mHandler.postDelayed(this, mDelayedTime);
            }
        }
    };

    /**
     * Both shorter constructors chain into the three-argument one, where all the setup happens.
     */
    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true makes the pager and the dot container children of this layout, so the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.mz_banner_layout, this, true);
        mViewPager = findViewById(R.id.mzbanner_vp);
        mIndicatorContainer = findViewById(R.id.banner_indicator_container);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pager reports its looped index; the remainder turns it into the item index
                // the dots use.
                updateIndicators(toRealPosition(position));
            }
        });
    }

    /**
     * Time between two pages while playing, in milliseconds.
     */
    public void setDelayedTime(int delayedTime) {
        mDelayedTime = delayedTime;
    }

    public void setIndicatorVisible(boolean visible) {
        // GONE also frees the space the dots took.
        mIndicatorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIndicatorAlign(IndicatorAlign indicatorAlign) {
        int gravity;
        // Any value other than LEFT or RIGHT, null included, centres the dots.
        if (indicatorAlign == IndicatorAlign.LEFT) {
            gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        } else if (indicatorAlign == IndicatorAlign.RIGHT) {
            gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        } else {
            gravity = Gravity.CENTER;
        }
        mIndicatorContainer.setGravity(gravity);
    }

    /**
     * How long sliding from one page to the next takes, in milliseconds. The support ViewPager
     * has no setter for it, so its scroller is replaced by one with this fixed duration.
     */
    public void setDuration(int duration) {
        try {
            // The fields are read by name. If either lookup or the set throws, the stack trace is
            // printed and the pager keeps its own scroller.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            // sInterpolator is static, hence get(null). Reusing it keeps ViewPager's easing curve
            // and changes only the duration.
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scrollerField.set(mViewPager, new FixedDurationScroller(getContext(),
                    (Interpolator) interpolatorField.get(null), duration));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBannerPageClickListener(BannerPageClickListener bannerPageClickListener) {
        mBannerPageClickListener = bannerPageClickListener;
    }

    /**
     * Shows datas, one page each, built by holders from mzHolderCreator. Replaces any earlier
     * pages and opens on the first item; plays them if start was called before.
     */
    public void setPages(List<T> datas, MZHolderCreator mzHolderCreator) {
        // The given list is kept by reference. A null list becomes empty and shows no pages.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mHolderCreator = mzHolderCreator;
        // Dots are rebuilt for the new count; fewer than two items get none.
        initIndicators();
        mViewPager.setAdapter(new BannerPagerAdapter());
        int realCount = getRealCount();
        if (realCount > 1) {
            // With 3 items the adapter offers 1500 pages, so middle is 750 and 750 % 3 = 0. The
            // pager therefore opens at 750, which is item 0. Subtracting the remainder makes the
            // start a multiple of realCount, so it always maps to item 0.
            int middle = realCount * LOOP_FACTOR / 2;
            mViewPager.setCurrentItem(middle - middle % realCount, false);
        }
        // Marks the first dot, matching the item the pager opens on.
        updateIndicators(0);
        // If start was called earlier, play restarts here with the new item count.
        if (mWantPlay) {
            start();
        }
    }

    /**
     * Starts playing. It may be called before setPages: the play begins once there are two or
     * more pages.
     */
    public void start() {
        mWantPlay = true;
        // Removing any pending post first means repeated start calls never leave two loops
        // running.
        mHandler.removeCallbacks(mLoopRunnable);
        // With fewer than two items nothing plays, but mWantPlay stays set, so a later setPages
        // with more items begins playing.
        mIsPlaying = getRealCount() > 1;
        if (mIsPlaying) {
            mHandler.postDelayed(mLoopRunnable, mDelayedTime);
        }
    }

    public void pause() {
        mWantPlay = false;
        mIsPlaying = false;
        mHandler.removeCallbacks(mLoopRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A finger down stops the loop but leaves mWantPlay alone.
        if (action == MotionEvent.ACTION_DOWN) {
            if (mIsPlaying) {
                mIsPlaying = false;
                mHandler.removeCallbacks(mLoopRunnable);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // On lift or cancel the loop restarts, with a full delay before the next page, unless
            // the caller paused.
            if (mWantPlay) {
                start();
            }
        }
        // Events are always passed on, so the pager can still be swiped by hand.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while the view is off screen. mWantPlay is kept so onAttachedToWindow can
        // resume it.
        mHandler.removeCallbacks(mLoopRunnable);
        mIsPlaying = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Playing resumes only if the caller had started it and not paused since.
        if (mWantPlay) {
            start();
        }
    }

    private int getRealCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    private int toRealPosition(int position) {
        int realCount = getRealCount();
        // With 3 items, page 751 maps to 751 % 3 = 1, the second item. An empty list maps to 0,
        // which avoids a division by zero.
        return realCount == 0 ? 0 : position % realCount;
    }

    private void initIndicators() {
        mIndicatorContainer.removeAllViews();
        mIndicators.clear();
        int realCount = getRealCount();
        // One item gets no dots, since there is nothing to page through.
        if (realCount < 2) {
            return;
        }
        // The size is 6 dp in pixels. At density 2.0 each dot is 12 px, with 6 px margins on the
        // left and right.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        int margin = size / 2;
        for (int i = 0; i < realCount; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            dot.setLayoutParams(params);
            mIndicators.add(dot);
            mIndicatorContainer.addView(dot);
        }
    }

    private void updateIndicators(int realPosition) {
        // Only the dot at realPosition gets the selected drawable. With no dots the loop does
        // nothing.
        for (int i = 0; i < mIndicators.size(); i++) {
            mIndicators.get(i).setImageResource(i == realPosition
                    ? R.drawable.mz_indicator_selected : R.drawable.mz_indicator_normal);
        }
    }

    /**
     * Called when a page is tapped, with the page's index in the list given to setPages.
     */
    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public enum IndicatorAlign {
        LEFT,
        CENTER,
        RIGHT
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int realCount = getRealCount();
            // For example, 4 items give 2000 pages, while a single item gives just 1 page and
            // cannot be swiped round.
            return realCount > 1 ? realCount * LOOP_FACTOR : realCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the view itself.
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = toRealPosition(position);
            // Every page gets a new holder and a new view; nothing is reused between pages.
            MZViewHolder<T> holder = mHolderCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), realPosition, mDatas.get(realPosition));
            // The click reports the item index captured here, not the looped pager index.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBannerPageClickListener != null) {
                        mBannerPageClickListener.onPageClick(v, realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view when the pager drops that page.
            container.removeView((View) object);
        }
    }

    private static class FixedDurationScroller extends Scroller {
        private final int mDuration;

        FixedDurationScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            mDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration passed in by the pager is replaced by the fixed one, so every scroll,
            // flings included, takes mDuration.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }
}
