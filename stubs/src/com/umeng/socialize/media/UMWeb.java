// Stand-in for the Umeng share SDK (share service, not rebuilt): a web page to share.
// Nothing is ever sent, so the stand-in keeps nothing of it.
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
