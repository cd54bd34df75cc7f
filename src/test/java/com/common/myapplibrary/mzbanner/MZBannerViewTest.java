/*
 * A Robolectric test of MZBannerView with three text pages, laid out by hand at 400 by 200. It
 * finds the page on show by its left edge and taps it, recording the item index given to the click
 * listener. It checks the first page, the wrap back from the first item to the last, one autoplay
 * step after the delay, and that pause stops further steps.
 */
package com.common.myapplibrary.mzbanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.common.myapplibrary.R;
import com.common.myapplibrary.mzbanner.holder.MZHolderCreator;
import com.common.myapplibrary.mzbanner.holder.MZViewHolder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MZBannerViewTest {

    static class TextHolder implements MZViewHolder<String> {
        TextView view;

        public View createView(Context context) {
            view = new TextView(context);
            return view;
        }

        public void onBind(Context context, int position, String data) {
            view.setText(data);
        }
    }

    private final List<Integer> clicks = new ArrayList<>();

    private View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
            // Decor views are skipped. The page on show is the one whose left edge equals the
            // pager's horizontal scroll, which holds only after a layout and once a slide has
            // settled.
            if (!lp.isDecor && child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page on show");
    }

    /**
     * Exact measure specs give each page a fixed width, which the left-edge check relies on.
     */
    private void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 200);
    }

    @Test
    public void pagesLoopAndAutoPlayReportTheItemTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MZBannerView<String> banner = new MZBannerView<>(activity);
        activity.setContentView(banner);
        banner.setDelayedTime(3000);
        banner.setDuration(10);
        banner.start(); // asked before any page: the play begins with setPages
        banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                clicks.add(position);
            }
        });
        banner.setPages(Arrays.asList("a", "b", "c"), new MZHolderCreator<TextHolder>() {
            @Override
            public TextHolder createViewHolder() {
                return new TextHolder();
            }
        });
        ViewPager pager = (ViewPager) banner.findViewById(R.id.mzbanner_vp);
        layout(banner);
        assertEquals("a", ((TextView) currentPage(pager)).getText().toString());
        currentPage(pager).performClick();

        // Swiping back from the first item shows the last one.
        pager.setCurrentItem(pager.getCurrentItem() - 1, false);
        // The jump is instant, so one layout puts the new page in place.
        layout(banner);
        assertEquals("c", ((TextView) currentPage(pager)).getText().toString());
        currentPage(pager).performClick();

        // Playing turns one page every delayed time, from the last item on to the first.
        int before = pager.getCurrentItem();
        // 3100 ms of looper time covers one 3000 ms delay but not two, so exactly one step is
        // expected.
        banner.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(before + 1, pager.getCurrentItem());
        pager.computeScroll(); // the slide has ended: draw would end it the same way
        pager.computeScroll();
        layout(banner);
        currentPage(pager).performClick();
        banner.pause();
        // 6100 ms covers two delays, so an unchanged item shows that pause stopped the steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6100));
        assertEquals(before + 1, pager.getCurrentItem());
        // Clicks report item indices, not pager positions: a, then c, then a again after the step
        // wraps from the last item to the first.
        assertEquals(Arrays.asList(0, 2, 0), clicks);
    }
}
