/*
 * Fetches the service agreement text from the server and shows it in a WebView. initData sends a
 * GET for the serviceProtocol system code. The listener registered in addListener passes the
 * returned code value into initWebView. That value is treated as an HTML body: getHtmlData wraps
 * it in a page with a mobile viewport and an image-scaling style before it is loaded. mode is
 * created in initView and used by both initData and addListener.
 */
package com.quadevan.hotel.activity.personal;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.hotel.R;
import com.quadevan.hotel.entity.SyscodeEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.PersonalMode;

import java.util.HashMap;

/**
 * @Description:服务协议
 */

public class ProtocolActivity extends BaseActivity {
    BaseTitleBar baseTitle;
    WebView webView;
    private PersonalMode mode;

    @Override
    protected void initView() {
        mode = new PersonalMode(this);
    }

    @Override
    protected void initData() {
        setImmerseLayout(baseTitle.layout_title, false);
        HashMap<String, String> map = new HashMap<>();
        // Both codeKey and type name the same code, serviceProtocol.
        map.put("codeKey", "serviceProtocol");
        map.put("type", "serviceProtocol");
        HashMap<String, String> head = new HashMap<>();
        head.put("api-version", "1");
        mode.sendGet(PersonalMode.GET_SYS_CODE, Constants.SERVERIP + "commonApi/getSysCode", map, head);
    }

    @Override
    protected void addListener() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load of any resource whose SSL certificate fails validation instead
                // of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load navigated links itself instead of handing
                // them to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int requsetCode) {
                if (PersonalMode.GET_SYS_CODE == requsetCode) {
                    HttpResult<SyscodeEntity> result = (HttpResult<SyscodeEntity>) o;
                    // With state "1" and non-null data the page is rendered; a null entity leaves
                    // the WebView empty, and any other state shows the server message as a toast.
                    if ("1".equals(result.getState())) {
                        SyscodeEntity entity = result.getData();
                        if (entity != null) {
                            initWebView(entity.getCodeValue());
                        }
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int requsetCode) {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    /**
     * Only the title bar's left button is handled; it behaves like the system back action.
     */
    public void myClick(View view) {
        if (view.getId() == R.id.btn_title_left) {
            onBackPressed();
        }
    }


    /**
     * The parameter carries HTML body content, not an address; it is wrapped into a page and
     * loaded as a data string.
     */
    private void initWebView(String url) {
        webView.setScrollContainer(false);
        webView.setScrollbarFadingEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8"); //设置字符编码集
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        webSettings.setBuiltInZoomControls(false); //不使用内置缩放控件
        webSettings.setSupportZoom(false); //不支持缩放
        // The page is loaded from an inline HTML string decoded as UTF-8, so no page is fetched
        // over the network here.
        webView.loadDataWithBaseURL("", getHtmlData(url), "text/html", "UTF-8", "");
    }

    /**
     * 将正文包装成完整的html页面
     */
    private String getHtmlData(String bodyHTML) {
        // The viewport meta fixes the page to the device width with user zoom off, and the img
        // rule caps images at the screen width while keeping their aspect ratio.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return head + "<body style=\"margin: 0; padding: 15\">" + bodyHTML + "</body></html>";
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_personal_protocol;
    }
}
