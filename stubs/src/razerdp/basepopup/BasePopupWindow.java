// Replacement (stubs/) for BasePopup: a popup shown in a full-screen, see-through dialog. The subclass's content
// view sits at the popup gravity (or below an anchor view) over a tinted background; a tap on the background
// closes it, the back key closes it when enabled, and the show animation plays on the content.
package razerdp.basepopup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public abstract class BasePopupWindow {
    private final Context context;
    private final PopupRoot root;
    private View contentView;
    private Dialog dialog;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean sizeGiven;
    private boolean backPressEnable = true;
    private boolean alignBackground;
    private int popupGravity = Gravity.CENTER;

    public BasePopupWindow(Context context) {
        this(context, false);
    }

    /** With delayInit the content view is made at the first show or lookup instead of now. */
    public BasePopupWindow(Context context, boolean delayInit) {
        this.context = context;
        root = new PopupRoot(context);
        root.setBackgroundColor(Color.parseColor("#8f000000"));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (!delayInit) {
            initContent();
        }
    }

    public BasePopupWindow(Context context, int width, int height) {
        this(context, true);
        this.width = width;
        this.height = height;
        this.sizeGiven = true;
        initContent();
    }

    private void initContent() {
        if (contentView != null) {
            return;
        }
        contentView = onCreateContentView();
        if (contentView == null) {
            return;
        }
        ViewGroup.LayoutParams given = contentView.getLayoutParams();
        FrameLayout.LayoutParams params = given == null
                ? new FrameLayout.LayoutParams(width, height)
                : new FrameLayout.LayoutParams(given.width, given.height);
        if (sizeGiven) {
            params.width = width;
            params.height = height;
        }
        contentView.setClickable(true);
        root.addView(contentView, params);
    }

    /** The popup's content; subclasses usually return createPopupById(layout). */
    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, root, false);
    }

    public View findViewById(int id) {
        initContent();
        return contentView == null ? null : contentView.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    public View getContentView() {
        initContent();
        return contentView;
    }

    public BasePopupWindow setBackPressEnable(boolean backPressEnable) {
        this.backPressEnable = backPressEnable;
        if (dialog != null) {
            dialog.setCancelable(backPressEnable);
        }
        return this;
    }

    public BasePopupWindow setPopupGravity(int popupGravity) {
        this.popupGravity = popupGravity;
        return this;
    }

    /** When shown below an anchor, the tinted background starts below the anchor too. */
    public BasePopupWindow setAlignBackground(boolean alignBackground) {
        this.alignBackground = alignBackground;
        return this;
    }

    public BasePopupWindow setMaxHeight(int maxHeight) {
        root.maxHeight = maxHeight;
        root.requestLayout();
        return this;
    }

    public BasePopupWindow setMaxWidth(int maxWidth) {
        root.maxWidth = maxWidth;
        root.requestLayout();
        return this;
    }

    public BasePopupWindow setBackgroundColor(int color) {
        root.setBackgroundColor(color);
        return this;
    }

    /** Slides vertically from fromY to toY, in units of the view's own height. */
    public Animation getTranslateVerticalAnimation(float fromY, float toY, int duration) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        return animation;
    }

    /** Shows the content at the popup gravity. */
    public void showPopupWindow() {
        show(null);
    }

    /** Shows the content just below anchor, on the anchor's side of the screen. */
    public void showPopupWindow(View anchor) {
        show(anchor);
    }

    private void show(View anchor) {
        initContent();
        if (contentView == null || isShowing()) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        root.setPadding(0, 0, 0, 0);
        if (anchor == null) {
            params.gravity = popupGravity;
            params.topMargin = 0;
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int below = location[1] + anchor.getHeight();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            boolean rightSide = location[0] + anchor.getWidth() / 2 > screenWidth / 2;
            // With an anchor, popupGravity is ignored and the side depends on which half of the
            // screen holds the anchor's centre: on a 1080 px wide screen, an anchor at x 700 that
            // is 200 wide has its centre at 800, which is more than 540, so the content sits at
            // END. The library instead places an anchored popup by its popup gravity relative to
            // the anchor.
            params.gravity = Gravity.TOP | (rightSide ? Gravity.END : Gravity.START);
            if (alignBackground) {
                root.setPadding(0, below, 0, 0);
                params.topMargin = 0;
            } else {
                params.topMargin = below;
            }
        }
        contentView.setLayoutParams(params);

        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        // A new Dialog is made for each show, whereas the library shows its popups in a
        // PopupWindow.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(backPressEnable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        dialog.show();
        Animation animation = onCreateShowAnimation();
        if (animation != null) {
            contentView.startAnimation(animation);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        // Closes at once: the dismiss animation is not played, so isShowing() is false as soon as this returns.
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    /** The background frame: measures its content no larger than the max width and height. */
    private static class PopupRoot extends FrameLayout {
        int maxWidth;
        int maxHeight;

        PopupRoot(Context context) {
            super(context);
        }

        @Override
        protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                               int parentHeightMeasureSpec, int heightUsed) {
            super.measureChildWithMargins(child, clamp(parentWidthMeasureSpec, maxWidth), widthUsed,
                    clamp(parentHeightMeasureSpec, maxHeight), heightUsed);
        }

        private static int clamp(int spec, int max) {
            if (max <= 0) {
                return spec;
            }
            int mode = MeasureSpec.getMode(spec);
            if (mode == MeasureSpec.UNSPECIFIED) {
                return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            }
            return MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(spec), max), mode);
        }
    }
}
