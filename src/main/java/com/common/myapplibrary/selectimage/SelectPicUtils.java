/*
 * Configures the GalleryPick image chooser with a Glide-based thumbnail loader. initSelectPic
 * builds a multi-select config capped at max_size. buildSingle builds a config limited to one
 * image, and openSingle installs that config on the shared GalleryPick instance, opens it and
 * passes only the success list on to the caller. One instance is shared, and each getInstance call
 * replaces the static context. That context's package name forms the file provider authority, so
 * getInstance must run before either builder is used.
 */
package com.common.myapplibrary.selectimage;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.myapplibrary.R;
import com.common.myapplibrary.utils.OnCallback;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.inter.ImageLoader;
import com.yancy.gallerypick.widget.GalleryImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectPicUtils {

    private static Context context;
    private static SelectPicUtils instance;

    private SelectPicUtils() {

    }

    public static SelectPicUtils getInstance(Context context1) {
        context = context1;
        if (instance == null) {
            instance = new SelectPicUtils();
        }
        return instance;
    }


    /**
     * The provider authority is the package name plus ".myfileprovider"; for package a.b it is
     * a.b.myfileprovider. The path list marks images that are already selected.
     */
    public GalleryConfig initSelectPic(List<String> path, int max_size, IHandlerCallBack callBack) {
        return new GalleryConfig.Builder()
                .imageLoader(new GlideLoader())    // ImageLoader 加载框架
                .iHandlerCallBack(callBack)
                .provider(context.getPackageName() + ".myfileprovider") // provider
                .pathList(path)       // 记录已选的图片
                .multiSelect(true, max_size)          // 配置是否多选的同时 配置多选数量
                .isShowCamera(true)                 // 是否显示相机按钮
                .filePath("/ImageSelector/Pictures") // 图片存放路径
                .build();
    }

    /**
     * Only onSuccess is forwarded. Start, cancel, finish and error are ignored, so the caller's
     * callback runs only when photos come back.
     */
    public void openSingle(Activity activity, ArrayList<String> snatchPicSelects, final OnCallback<List<String>> callback) {
        GalleryPick.getInstance().setGalleryConfig(buildSingle(snatchPicSelects, new IHandlerCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<String> photoList) {
                callback.callback(photoList);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        })).open(activity);
    }

    /**
     * Single selection is requested three ways in a row: multiSelect(false), multiSelect(false, 1)
     * and maxSize(1). Each of them limits the chooser to one image.
     */
    public GalleryConfig buildSingle(ArrayList<String> mSelected, IHandlerCallBack iHandlerCallBack) {
        return new GalleryConfig.Builder()
                .imageLoader(new GlideLoader())    // ImageLoader 加载框架
                .iHandlerCallBack(iHandlerCallBack)     // 监听接口
                .provider(String.format("%s.myfileprovider", context.getPackageName()))   // provider
                .pathList(mSelected)                         // 记录已选的图片
                .multiSelect(false)                          // 是否多选
                .multiSelect(false, 1)   // 配置是否多选的同时 配置多选数量
                .maxSize(1)             // 配置多选时 的多选数量
                .isShowCamera(true)     // 是否显示相机按钮
                .filePath("/ImageSelector/Pictures")          // 图片存放路径
                .build();
    }

    private class GlideLoader implements ImageLoader {

        @Override
        public void displayImage(Activity activity, Context context, String path, GalleryImageView imageView, int width, int height) {
            // Thumbnails are center-cropped, requested at high priority and never stored in
            // Glide's disk cache. The gallery placeholder shows until loading ends.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.gallery_pick_photo)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            // Loads with the context the gallery passes in, not the static one held by
            // SelectPicUtils.
            Glide.with(context).load(path).apply(options).into(imageView);
        }

        @Override
        public void clearMemoryCache() {

        }
    }
}
