/*
 * Inflates its own layout into itself, looks each child up once, and sets the title from the XML
 * attribute. Every setter after that acts directly on those cached views. The only constructor
 * takes an AttributeSet, which is the one layout inflation calls.
 */
package com.common.myapplibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The title bar used in the screens' layouts. Its title comes from the attribute titleText (or
 * setTitle); the left (back) area is btn_title_left, the right button btn_title_right and the right
 * text btn_title_right2, both hidden until a screen shows them.
 */
public class BaseTitleBar extends FrameLayout {

    /**
     * The bar itself, handed to setImmerseLayout.
     */
    public View layout_title;
    private View leftLayout;
    private TextView tvTitle;
    private View rightLayout;
    private TextView rightLayout2;

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true places the inflated views inside this FrameLayout, so the findViewById
        // calls below search the bar's own subtree.
        LayoutInflater.from(context).inflate(R.layout.layout_base_title_bar, this, true);
        layout_title = findViewById(R.id.layout_title);
        leftLayout = findViewById(R.id.btn_title_left);
        tvTitle = findViewById(R.id.tv_title_name);
        rightLayout = findViewById(R.id.btn_title_right);
        rightLayout2 = findViewById(R.id.btn_title_right2);
        // If the layout does not set titleText, getString returns null and the title shows no
        // text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseTitleBar);
        tvTitle.setText(a.getString(R.styleable.BaseTitleBar_titleText));
        // recycle hands the TypedArray back to the system, so it must come after the last read
        // from it.
        a.recycle();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setLeftLayoutVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setRightLayoutVisibility2(int visibility) {
        rightLayout2.setVisibility(visibility);
    }

    public void setRightLayoutClickListener2(View.OnClickListener listener) {
        rightLayout2.setOnClickListener(listener);
    }

    /**
     * The second right-hand view is a TextView, so unlike the right button it can hold text and a
     * colour.
     */
    public void setRightTxt(String text) {
        rightLayout2.setText(text);
    }

    /**
     * Returns the text currently shown. For example, after setRightTxt("Edit") it returns "Edit".
     */
    public String getRightTxt() {
        return rightLayout2.getText().toString();
    }

    public void setTitleRigthColor(int color) {
        rightLayout2.setTextColor(color);
    }
}
