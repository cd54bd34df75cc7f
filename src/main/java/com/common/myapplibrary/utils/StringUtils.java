package com.common.myapplibrary.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class StringUtils {

    /**
     * The text with the characters from start to end in the given size (sp).
     */
    public static SpannableStringBuilder changePartTextSize(Context context, String text, int size, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * The text with the characters from start to end in the colour resource given.
     */
    public static SpannableStringBuilder changePartTextColor(Context context, String text, int colorRes, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
