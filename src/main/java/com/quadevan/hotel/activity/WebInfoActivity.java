/*
 * Shows one page in a WebView, filled from a source chosen by the intent extras: a system code
 * fetched from the server by key, a direct URL, or inline HTML content. initView reads the extras
 * and then either sends a GET through PersonalMode, loads the URL, or posts a delayed load of the
 * content. The listener registered in addListener receives the server reply and passes the code
 * value to initWebView. The type field decides whether content is wrapped as HTML or loaded as a
 * URL, and whether the page title replaces the bar title. Back presses step through the WebView
 * history before leaving.
 */
package com.quadevan.hotel.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

import butterknife.BindView;

public class WebInfoActivity extends BaseActivity implements BaseModel.BackDataLisener<HttpResult<String>> {

    @BindView(R.id.appBar)
    BaseTitleBar appBar;
    @BindView(R.id.webView)
    WebView webView;

    private PersonalMode mode;
    private String type = "imgtxt";//imgtxt 为图文详情  url为网页资源
    private String codeKey = "";
    private String url = "";
    /**
     * Sent to the server as the "type" parameter beside codeKey.
     */
    private String codeType="";
    @Override
    public void initView() {
        mode = new PersonalMode(this);
        setImmerseLayout(appBar.layout_title,false);

        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            codeType =  b.getString("codeType","");
           type = b.getString("typeurl", "imgtxt");
            codeKey = b.getString("codeKey", "");
           url =b.getString("url", "");
            appBar.setTitle(b.getString("title", "用户协议"));
            // Sources are checked in order: a non-empty codeKey wins, so a url passed with it is
            // ignored; content is used only when both are empty.
            if(!TextUtils.isEmpty(codeKey)){
                HashMap<String,String> headers = new HashMap<String,String>();
                headers.put("api-version", "1");
                HashMap<String,String> params = new HashMap<String,String>();
                params.put("codeKey", codeKey);
                params.put("type", codeType);
                // The reply arrives in onSuccess with tag GET_SYS_CODE, and its code value is
                // rendered according to type.
                mode.sendGet(PersonalMode.GET_SYS_CODE, Constants.SERVERIP + "commonApi/getSysCode", params, headers);
            }else if(!TextUtils.isEmpty(url)){
                initWebView(url);
            }else{
                final String content = b.getString("content", "图文详情");
                // The Handler runs the load on this thread's looper after 800 ms, so the WebView
                // stays blank until then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initWebView(content);
                    }
                },800);
            }
        }

    }

    @Override
    public void addListener() {
        appBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Cancelling stops the load of any page whose certificate check fails instead of
                // proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false keeps link navigation inside this WebView, which builds the
                // history that onBackPressed walks.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only in URL mode does the loaded page's title replace the bar title; an empty
                // page title falls back to a fixed label.
                if (!"imgtxt".equals(type)) {
                    if (!TextUtils.isEmpty(webView.getTitle())) appBar.setTitle(webView.getTitle());
                    else appBar.setTitle("详情");
                }

            }
        });
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object data, int tag) {
                switch (tag) {
                    case PersonalMode.GET_SYS_CODE:
                        // Raw cast of the untyped data; a state of "1" marks success, and any
                        // other state shows the server message.
                        HttpResult<SyscodeEntity> result = (HttpResult) data;
                        if("1".equals(result.getState())){
                            SyscodeEntity model = result.getData();
                            if(model!=null){
                                initWebView(model.getCodeValue());
                            }
                        }else{
                            ToastUtils.showToast(result.getMsg(),100);
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                ToastUtils.showToast(getResources().getString(R.string.nonet),100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet),100);
            }
        });
    }

    /**
     * Treats content as an HTML body when type is "imgtxt" and as a URL otherwise; the settings
     * are reapplied on every call.
     */
    private void initWebView(String content){
        webView.setScrollContainer(false);
        webView.setScrollbarFadingEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        // An empty base URL is passed, and the body is first wrapped into a full page by
        // getHtmlData.
        if ("imgtxt".equals(type))
            webView.loadDataWithBaseURL("", getHtmlData(content), "text/html", "UTF-8", "");
        else webView.loadUrl(content);
    }

    /**
     * 对html的数据进行包装
     */
    private String getHtmlData(String bodyHTML) {
        // The viewport meta fits the page to the device width and blocks user scaling, and images
        // are capped at the container width.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body style=\"margin: 0; padding: 15\">";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    @Override
    public void onBackPressed() {

        // Goes back one page while history exists, and closes the activity only when none is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSuccess(HttpResult<String> data, int tag) {
        // Same success rule as the mode listener: state "1" passes the string data straight to
        // initWebView.
        if("1".equals(data.getState())){
            initWebView(data.getData());
        }else{
            ToastUtils.showToast(data.getMsg(),100);
        }
    }

    @Override
    public void onError(Exception e, int tag) {
        // Errors and no-network both show the same no-network message.
        ToastUtils.showToast(getResources().getString(R.string.nonet),100);
    }

    @Override
    public void onNet() {
        ToastUtils.showToast(getResources().getString(R.string.nonet),100);
    }

    @Override
    public int findViewByLayout() {
        return R.layout.activity_deal;
    }


    @Override
    protected void initData() {

    }

}
