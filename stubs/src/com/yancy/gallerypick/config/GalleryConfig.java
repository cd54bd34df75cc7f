// Replacement (stubs/) for GalleryPick's settings: what the gallery screen offers. The Builder edits the one
// config it built, so getBuilder().multiSelect(false).build() changes that config.
package com.yancy.gallerypick.config;

import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.inter.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the gallery settings in plain fields that only the nested Builder writes and the getters
 * read back. Unset values keep the field defaults: up to 9 pictures, a 1:1 crop scaled to 500 by
 * 500, and the folder /Gallery/Pictures. pathList stores its own copy of the given list, or an
 * empty list for null, and getPathList returns that stored list itself.
 */
public class GalleryConfig {
    private final Builder builder;
    private ImageLoader imageLoader;
    private IHandlerCallBack iHandlerCallBack;
    private String provider;
    private List<String> pathList = new ArrayList<>();
    private boolean multiSelect;
    private int maxSize = 9;
    private boolean showCamera;
    private String filePath = "/Gallery/Pictures";
    private boolean crop;
    private float aspectRatioX = 1;
    private float aspectRatioY = 1;
    private int maxWidth = 500;
    private int maxHeight = 500;

    private GalleryConfig(Builder builder) {
        this.builder = builder;
    }

    public Builder getBuilder() {
        return builder;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public IHandlerCallBack getIHandlerCallBack() {
        return iHandlerCallBack;
    }

    public String getProvider() {
        return provider;
    }

    public List<String> getPathList() {
        return pathList;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isCrop() {
        return crop;
    }

    public float getAspectRatioX() {
        return aspectRatioX;
    }

    public float getAspectRatioY() {
        return aspectRatioY;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public static class Builder {
        private final GalleryConfig config = new GalleryConfig(this);

        public Builder imageLoader(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public Builder iHandlerCallBack(IHandlerCallBack iHandlerCallBack) {
            config.iHandlerCallBack = iHandlerCallBack;
            return this;
        }

        /** Authority of the app's FileProvider, used to hand the camera a file to write. */
        public Builder provider(String provider) {
            config.provider = provider;
            return this;
        }

        /** Pictures already chosen; they start selected. */
        public Builder pathList(List<String> pathList) {
            config.pathList = pathList == null ? new ArrayList<String>() : new ArrayList<>(pathList);
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder multiSelect(boolean multiSelect, int maxSize) {
            config.multiSelect = multiSelect;
            config.maxSize = maxSize;
            return this;
        }

        public Builder maxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder isShowCamera(boolean showCamera) {
            config.showCamera = showCamera;
            return this;
        }

        /** Folder, below external storage, for photos taken and pictures cropped. */
        public Builder filePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        /** A single picked picture is cut to aspectRatioX:aspectRatioY and scaled to maxWidth x maxHeight. */
        public Builder crop(boolean crop, float aspectRatioX, float aspectRatioY, int maxWidth, int maxHeight) {
            config.crop = crop;
            config.aspectRatioX = aspectRatioX;
            config.aspectRatioY = aspectRatioY;
            config.maxWidth = maxWidth;
            config.maxHeight = maxHeight;
            return this;
        }

        public GalleryConfig build() {
            return config;
        }
    }
}
