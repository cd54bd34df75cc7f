/*
 * Runs Alipay.doPay from a started activity and checks the single callback it returns. Each
 * callback is tagged with whether it ran on the main looper, so the test also shows that the
 * answer is posted back to the main thread.
 */
package com.common.myapplibrary.payment.alipay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest {

    @Test
    public void unpaidAnswerReachesTheCallerOnTheMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        Alipay.getInstance(activity).doPay("app_id=1&biz_content={}&sign=x", new Alipay.AlipayResultCallBack() {
            private void note(String what) {
                // Comparing Looper.myLooper with the main looper tells which thread ran the
                // callback.
                results.add(what + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other"));
            }

            public void onSuccess() {
                note("success");
            }

            public void onDealing() {
                note("dealing");
            }

            public void onError(int error_code) {
                note("error" + error_code);
            }

            public void onCancel() {
                note("cancel");
            }
        });
        // The answer arrives asynchronously, so the test idles the main looper in 20 ms steps for
        // up to ten seconds, until a callback is recorded.
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The billing stand-in never takes money: its answer 6001 is a cancel, never a success.
        assertEquals("[cancel@main]", results.toString());
    }
}
