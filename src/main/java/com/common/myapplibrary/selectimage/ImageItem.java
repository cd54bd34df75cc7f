package com.common.myapplibrary.selectimage;

/**
 * A picture in ImagePublishAdapter: a local file path, or a server path holding "uploadFile".
 */
public class ImageItem {
    public String sourcePath;
}
