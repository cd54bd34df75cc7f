/*
 * A small popup with two options, tvExport and tvLook, that reports which was tapped as 1 or 2
 * through an optional OnCallback and then dismisses. The two sizing constructors set a transparent
 * background, enable back-key dismissal and call init to attach the click listeners. The callback
 * is read at click time, so setOnCallback may be called after construction.
 */
package com.quadevan.hotel.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.quadevan.hotel.R;
import com.quadevan.hotel.listener.OnCallback;

import razerdp.basepopup.BasePopupWindow;

public class PopupOther extends BasePopupWindow {
    private OnCallback<Integer> onCallback;

    public PopupOther(Context context) {
        super(context);

        setBackPressEnable(true);
        setAlignBackground(true);
        setBackgroundColor(Color.parseColor("#00000000"));
        init();
    }


    /**
     * Only calls the base constructor: no background, back-key setting or init, so the two options
     * get no click listeners this way.
     */
    public PopupOther(Context context, boolean delayInit) {
        super(context, delayInit);
    }

    public PopupOther(Context context, int width, int height) {
        super(context, width, height);
        // The given size is also applied as the maximum height and width.
        this.setMaxHeight(height);
        this.setMaxWidth(width);
        setBackgroundColor(Color.parseColor("#00000000"));
        setBackPressEnable(true);
        setAlignBackground(true);
        init();

    }

    public OnCallback<Integer> getOnCallback() {
        return onCallback;
    }

    public void setOnCallback(OnCallback<Integer> onCallback) {
        this.onCallback = onCallback;
    }

    private void init() {
        TextView tvExport = (TextView) findViewById(R.id.tvExport);
        TextView tvLook = (TextView) findViewById(R.id.tvLook);
        tvExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1 is reported for tvExport and 2 for tvLook below; the popup dismisses even when
                // no callback is set.
                if (onCallback != null)
                    onCallback.callback(1);
                dismiss();
            }
        });

        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCallback != null)
                    onCallback.callback(2);
                dismiss();
            }
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in from one popup height above to its place; no duration is set on either
        // animation here, unlike the list popups.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);

       return translateAnimation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {

        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);

       return translateAnimation;
    }

    @Override
    public View onCreateContentView() {

        return createPopupById(R.layout.popup_other);
    }
}
