package com.quadevan.hotel.util;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * Shares a web link or a file to WeChat / QQ through the share SDK.
 */
public class ShareDialog {
    private static ShareDialog instance;

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.v("share", "start " + platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.v("share", "done " + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.v("share", "error " + platform + " " + t);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.v("share", "cancel " + platform);
        }
    };

    public static synchronized ShareDialog getInstance() {
        if (instance == null) {
            instance = new ShareDialog();
        }
        return instance;
    }

    /**
     * Shares a link with a title, a text and a picture from the app's resources.
     */
    public void show(Activity activity, String title, String content, String url, int imgRes, SHARE_MEDIA media) {
        share(activity, title, content, url, new UMImage(activity, imgRes), media);
    }

    /**
     * Shares a link with a title, a text and a picture from the web.
     */
    public void show(Activity activity, String title, String content, String url, String imgUrl, SHARE_MEDIA media) {
        share(activity, title, content, url, new UMImage(activity, imgUrl), media);
    }

    /**
     * Shares a local file.
     */
    public void shareFile(Activity activity, SHARE_MEDIA media, String path) {
        new ShareAction(activity).setPlatform(media).withFile(new File(path)).setCallback(shareListener).share();
    }

    private void share(Activity activity, String title, String content, String url, UMImage thumb, SHARE_MEDIA media) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(thumb);
        new ShareAction(activity).setPlatform(media).withMedia(web).setCallback(shareListener).share();
    }
}
