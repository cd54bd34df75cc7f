// Stand-in for the Umeng share SDK (share service, not rebuilt): the per-app share handle. No share app is ever
// opened (every ShareAction fails at once), so there is no result to take back from onActivityResult.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Takes back the result of a share app's screen; the stand-in opens none, so there is nothing to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Lets go of the handle; the next get makes a new one. */
    public void release() {
        instance = null;
    }
}
