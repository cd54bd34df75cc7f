/*
 * A full-screen pager of pictures loaded with Glide, with a page label and pinch zoom on each
 * page. onCreate reads the URL list and the start index from the extras and fills a ViewPager
 * through an inner adapter that builds one ImageView per page. A page-change listener keeps the
 * "n/total" label current. Each ImageView has its own touch listener that feeds a scale detector
 * and a tap detector. It stops the pager from intercepting touches while the picture is enlarged
 * or more than one finger is down.
 */
package uk.co.senab;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.common.myapplibrary.R;

import java.util.ArrayList;

/**
 * Full-screen viewer: extra "image" (ArrayList of picture URLs) shown one a page, opening on
 * extra "index". Pinch to zoom a picture, tap it to close.
 */
public class ImgDetailsactivity extends Activity {
    private static final float MAX_SCALE = 3f;

    private ArrayList<String> images = new ArrayList<>();
    private TextView tvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_details);
        Bundle bundle = getIntent().getExtras();
        int index = 0;
        if (bundle != null) {
            if (bundle.getStringArrayList("image") != null) {
                // Without this extra the list stays empty: the pager has no pages and the label is
                // blank.
                images = bundle.getStringArrayList("image");
            }
            index = bundle.getInt("index", 0);
        }
        tvIndex = findViewById(R.id.tv_img_index);
        ViewPager viewPager = findViewById(R.id.vp_img_details);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Page 0 is the pager's default, and an out-of-range index is ignored. For example, index
        // 5 with three pictures opens on the first picture.
        if (index > 0 && index < images.size()) {
            viewPager.setCurrentItem(index, false);
        }
        // The label is set here directly because at index 0 no page change happens, so the
        // listener is never called.
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // The label is 1-based: position 0 of 4 pictures shows 1/4.
        tvIndex.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key that instantiateItem returns is the ImageView itself, so an identity check
            // finds the page's view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnTouchListener(new ZoomTouchListener(container.getContext(), imageView));
            // The same stub drawable shows while the picture loads and again if the load fails.
            Drawable stub = ContextCompat.getDrawable(ImgDetailsactivity.this, R.drawable.ic_stub);
            Glide.with(ImgDetailsactivity.this).load(images.get(position))
                    .apply(new RequestOptions().placeholder(stub).error(stub))
                    .into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Pinch scales the picture between 1x and 3x around the fingers; while it is enlarged the
     * pager does not turn. A single tap closes the viewer.
     */
    private class ZoomTouchListener implements View.OnTouchListener {
        private final ImageView imageView;
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector tapDetector;

        ZoomTouchListener(Context context, ImageView view) {
            imageView = view;
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    imageView.setPivotX(detector.getFocusX());
                    imageView.setPivotY(detector.getFocusY());
                    return true;
                }

                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The new scale is the current scale times the gesture factor, clamped to the
                    // range 1 to 3. At 2.5x a factor of 1.5 gives 3.75, which is kept at 3; at 1x
                    // a factor of 0.8 stays at 1.
                    float scale = Math.max(1f, Math.min(MAX_SCALE, imageView.getScaleX() * detector.getScaleFactor()));
                    imageView.setScaleX(scale);
                    imageView.setScaleY(scale);
                    return true;
                }
            });
            tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    finish();
                    return true;
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    // Claiming onDown lets the detector keep tracking the gesture, so a single tap
                    // can be confirmed.
                    return true;
                }
            });
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            tapDetector.onTouchEvent(event);
            // A scale above 1 or a second finger keeps the ViewPager from taking the gesture as a
            // swipe. Back at 1x with one finger, the pager can turn pages again.
            v.getParent().requestDisallowInterceptTouchEvent(
                    imageView.getScaleX() > 1f || event.getPointerCount() > 1);
            return true;
        }
    }
}
