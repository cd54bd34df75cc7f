/*
 * A TextSwitcher ticker driven by a Handler on the main looper. Each start message advances a
 * counter, writes the next list entry into the hidden child, switches to that child and posts
 * itself again after stillTime. setText installs this view as the factory that builds the lines,
 * setAnimTime gives the slide-up animations, and setTextList replaces the entries and resets the
 * counter. A stop message only removes pending start messages. A tap on a line reports the index
 * of the entry last shown.
 */
package com.quadevan.hotel.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line ticker: the texts of a list scroll up one after another, each staying still for a while.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private static final int FLAG_START_AUTO_SCROLL = 0;
    private static final int FLAG_STOP_AUTO_SCROLL = 1;

    private float mTextSize = 16;
    private int mPadding = 5;
    private int textColor = 0xff000000;
    private long stillTime = 3000;
    private List<String> textList = new ArrayList<>();
    /**
     * The counter of ticks since the last setTextList, where -1 means nothing has been shown yet.
     * The shown entry is currentId modulo the list size: with three entries the fifth tick has
     * currentId 4 and shows entry 1.
     */
    private int currentId = -1;
    private OnItemClickListener itemClickListener;
    private Handler handler;

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == FLAG_START_AUTO_SCROLL) {
                    if (textList.size() > 0) {
                        currentId++;
                        // The switcher holds two children. The one not on show gets the new text,
                        // so the animation runs from the old line to the new one.
                        int next = getDisplayedChild() == 0 ? 1 : 0;
                        ((TextView) getChildAt(next)).setText(textList.get(currentId % textList.size()));
                        setDisplayedChild(next);
                    }
                    // The message is reposted even while the list is empty, so the loop keeps
                    // running and shows entries as soon as they are set.
                    sendEmptyMessageDelayed(FLAG_START_AUTO_SCROLL, stillTime);
                } else if (msg.what == FLAG_STOP_AUTO_SCROLL) {
                    removeMessages(FLAG_START_AUTO_SCROLL);
                }
            }
        };
    }

    /**
     * Text size in sp, padding in px and colour of the lines; call once before the first text.
     */
    public void setText(float textSize, int padding, int textColor) {
        this.mTextSize = textSize;
        this.mPadding = padding;
        this.textColor = textColor;
        // setFactory adds the two child lines. The guard keeps a later call from adding more, so
        // only the values set before the first call style the lines.
        if (getChildCount() == 0) {
            setFactory(this);
        }
    }

    public void setAnimTime(long animDuration) {
        // The incoming line slides up from one own height below into place. The outgoing line
        // slides from its place to one height above.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        setInAnimation(in);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setOutAnimation(out);
    }

    public void setTextStillTime(long time) {
        this.stillTime = time;
    }

    public void setTextList(List<String> titles) {
        textList.clear();
        if (titles != null) {
            textList.addAll(titles);
        }
        currentId = -1;
    }

    public void startAutoScroll() {
        // Clearing pending ticks first keeps repeated starts from running two loops at once.
        handler.removeMessages(FLAG_START_AUTO_SCROLL);
        handler.sendEmptyMessage(FLAG_START_AUTO_SCROLL);
    }

    public void stopAutoScroll() {
        handler.sendEmptyMessage(FLAG_STOP_AUTO_SCROLL);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        t.setMaxLines(1);
        t.setPadding(mPadding, mPadding, mPadding, mPadding);
        t.setTextColor(textColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        t.setClickable(true);
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && textList.size() > 0 && currentId != -1) {
                    itemClickListener.onItemClick(currentId % textList.size());
                }
            }
        });
        return t;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
