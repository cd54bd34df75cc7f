// Stand-in replacement for the XRichText library's RichTextEditor: a scrolling column of text paragraphs and pictures.
package com.sendtion.xrichtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class RichTextEditor extends ScrollView {

    /** One block of the content: a text paragraph (inputStr) or a picture (imagePath). */
    public static class EditData {
        public String inputStr;
        public String imagePath;
    }

    /** A picture block; it keeps its path for buildEditData (the view's tag belongs to the image loader). */
    private static class PictureView extends ImageView {
        private final String imagePath;

        PictureView(Context context, String imagePath) {
            super(context);
            this.imagePath = imagePath;
        }
    }

    private final LinearLayout allLayout;

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addEditTextAtIndex(0, "");
    }

    /** The index just past the last block, where a new block goes at the end. */
    public int getLastIndex() {
        return allLayout.getChildCount();
    }

    public void clearAllLayout() {
        allLayout.removeAllViews();
    }

    public void addEditTextAtIndex(int index, CharSequence text) {
        EditText editText = new EditText(getContext());
        editText.setText(text);
        editText.setBackground(null);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        editText.setPadding(padding, padding, padding, padding);
        allLayout.addView(editText, Math.min(Math.max(0, index), allLayout.getChildCount()),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void addImageViewAtIndex(int index, String imagePath) {
        addImageViewAtIndex(index, null, imagePath);
    }

    /** Adds a picture; bitmap is shown if given, otherwise the picture is loaded from imagePath (file or URL). */
    public void addImageViewAtIndex(int index, Bitmap bitmap, String imagePath) {
        ImageView imageView = new PictureView(getContext(), imagePath);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        allLayout.addView(imageView, Math.min(Math.max(0, index), allLayout.getChildCount()),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            Glide.with(getContext()).load(imagePath).into(imageView);
        }
    }

    /** The blocks in order; text paragraphs with no text are left out. */
    public List<EditData> buildEditData() {
        List<EditData> dataList = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                if (text.length() > 0) {
                    EditData data = new EditData();
                    data.inputStr = text;
                    dataList.add(data);
                }
            } else if (child instanceof PictureView && ((PictureView) child).imagePath != null) {
                EditData data = new EditData();
                data.imagePath = ((PictureView) child).imagePath;
                dataList.add(data);
            }
        }
        return dataList;
    }
}
