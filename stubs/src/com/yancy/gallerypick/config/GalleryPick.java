// Replacement (stubs/) for GalleryPick's entry point: holds the config and opens the gallery screen.
package com.yancy.gallerypick.config;

import android.app.Activity;
import android.content.Intent;

import com.yancy.gallerypick.activity.GalleryPickActivity;

public class GalleryPick {
    private static GalleryPick galleryPick;
    private GalleryConfig galleryConfig;

    public static GalleryPick getInstance() {
        if (galleryPick == null) {
            galleryPick = new GalleryPick();
        }
        return galleryPick;
    }

    public GalleryPick setGalleryConfig(GalleryConfig galleryConfig) {
        this.galleryConfig = galleryConfig;
        return this;
    }

    public GalleryConfig getGalleryConfig() {
        return galleryConfig;
    }

    /** Tells the callback onStart and starts the gallery screen over activity. */
    public void open(Activity activity) {
        if (galleryConfig == null) {
            return;
        }
        if (galleryConfig.getIHandlerCallBack() != null) {
            galleryConfig.getIHandlerCallBack().onStart();
        }
        activity.startActivity(new Intent(activity, GalleryPickActivity.class));
    }
}
