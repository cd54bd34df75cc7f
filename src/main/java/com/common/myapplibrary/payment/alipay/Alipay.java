package com.common.myapplibrary.payment.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Singleton around the Alipay SDK, beside WXPay. doPay runs the SDK's pay call off the main
 * thread and reports its resultStatus to the callback on the main thread: 9000 success, 8000
 * still being dealt with, 6001 cancelled by the user, 6002 network error, anything else failure.
 */
public class Alipay {
    public static final int ERROR_RESULT = 0x01;   // 支付结果解析错误
    public static final int ERROR_PAY = 0x02;      // 支付失败
    public static final int ERROR_NETWORK = 0x03;  // 网络连接错误

    private static Alipay mAliPay;
    private Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Alipay(Context context) {
        mContext = context;
    }

    /**
     * The latest caller's Activity is kept, as the SDK's pay page needs the one on show.
     */
    public static Alipay getInstance(Context context) {
        if (mAliPay == null) {
            mAliPay = new Alipay(context);
        } else {
            mAliPay.mContext = context;
        }
        return mAliPay;
    }

    /**
     * @param payParams the signed order string the server made for this order
     */
    public void doPay(final String payParams, final AlipayResultCallBack callBack) {
        final Activity activity = (Activity) mContext;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(payParams, true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result, callBack);
                    }
                });
            }
        }).start();
    }

    private void deliver(Map<String, String> result, AlipayResultCallBack callBack) {
        if (callBack == null) {
            return;
        }
        String resultStatus = result == null ? null : result.get("resultStatus");
        if (TextUtils.isEmpty(resultStatus)) {
            callBack.onError(ERROR_RESULT);
            return;
        }
        switch (resultStatus) {
            case "9000":
                callBack.onSuccess();
                break;
            case "8000":
                callBack.onDealing();
                break;
            case "6001":
                callBack.onCancel();
                break;
            case "6002":
                callBack.onError(ERROR_NETWORK);
                break;
            default:
                callBack.onError(ERROR_PAY);
                break;
        }
    }

    public interface AlipayResultCallBack {
        /**
         * 支付成功
         */
        void onSuccess();

        /**
         * 正在处理中，小概率事件，此时以验证服务端异步通知结果为准
         */
        void onDealing();

        /**
         * 支付失败
         */
        void onError(int error_code);

        /**
         * 支付取消
         */
        void onCancel();
    }
}
