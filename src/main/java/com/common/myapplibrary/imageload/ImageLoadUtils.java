/*
 * Each of the four methods first checks that the context can still take a Glide request. It then
 * loads a URL or a drawable resource into the ImageView, using the same drawable for loading and
 * for error. The methods differ only in cropping: centre crop, circle crop, or none.
 */
package com.common.myapplibrary.imageload;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Pictures through Glide. Nothing is loaded for an activity that is already going away.
 */
public class ImageLoadUtils {

    public static void showImageView(Context context, int placeholder, String url, ImageView imageView) {
        // Glide refuses loads for a destroyed activity, so such calls return quietly here.
        if (isGone(context)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().centerCrop().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * circleCrop crops the picture to a circle inside the view.
     */
    public static void showImageViewCircle(Context context, int placeholder, String url, ImageView imageView) {
        if (isGone(context)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().circleCrop().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    public static void showImage(Context context, String url, int placeholder, ImageView imageView) {
        if (isGone(context)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * The resource goes through Glide rather than being set directly, so it gets the same
     * placeholder and lifecycle check as the URL loads.
     */
    public static void showImage(Context context, int drawableRes, int placeholder, ImageView imageView) {
        if (isGone(context)) {
            return;
        }
        Glide.with(context).load(drawableRes)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    private static boolean isGone(Context context) {
        // A context that is not an Activity, such as the application context, passes this check as
        // long as it is not null.
        return context == null || (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()));
    }
}
