// Stand-in for the Umeng share SDK (share service, not rebuilt): a picture to share, by address or drawable.
// Nothing is ever sent, so the stand-in keeps nothing of it.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String imageUrl) {
    }

    public UMImage(Context context, int imageResId) {
    }
}
