/*
 * Each instance owns an OkHttpClient and a main-thread Handler. MultiUploadfile builds the form,
 * adds the saved token header, and enqueues the call on OkHttp's own thread. Both outcomes are
 * posted through the handler to the single listener. A 200 answer delivers the body as text; any
 * other code or a network failure delivers an IOException.
 */
package com.common.myapplibrary.httpclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.myapplibrary.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends files as one multipart POST, one part per file under the given key; the answer comes back
 * on the main thread.
 */
public class UploadMultiFile {

    /**
     * Every file part is sent as generic binary data, so the server gets no content type for
     * individual files.
     */
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private OkHttpClient client;
    private Handler handler;
    private OnResultLisener lisener;

    public UploadMultiFile(Context context) {
        // Connecting may take up to 15 seconds. A read or write that stalls for 60 seconds fails
        // the call through onFailure.
        this.client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // Results are posted to the main looper so the listener can update views directly.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public interface OnResultLisener {
        void UploadSuccess(String response);

        void UoloadFail(IOException e);
    }

    public void setOnResultLisener(OnResultLisener lisener) {
        this.lisener = lisener;
    }

    public void MultiUploadfile(String url, Map<String, String> params, String fileKey, List<String> filePaths) {
        // FORM produces a multipart/form-data body.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Text fields are added before any file, in the map's iteration order.
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        if (filePaths != null) {
            for (String path : filePaths) {
                // Each path becomes its own part under the same fileKey, with the file's name as
                // filename. For example, two paths ending in a.jpg and b.jpg give two fileKey
                // parts named a.jpg and b.jpg. The file is read only while the request is being
                // sent.
                File file = new File(path);
                builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(FILE_TYPE, file));
            }
        }
        // The token is read from saved preferences each time a request is built, so a new login
        // applies to the next upload.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("api-version", "1")
                .addHeader("token", (String) SharedPreferencesUtils.getParam("u_token", ""))
                .post(builder.build())
                .build();
        // enqueue returns at once and the caller's thread is never blocked.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (200 == response.code()) {
                    // string() reads the body from the network and closes it, so it has to run
                    // here on OkHttp's thread. Only the resulting text is passed to the main
                    // thread.
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (lisener != null) {
                                lisener.UploadSuccess(body);
                            }
                        }
                    });
                } else {
                    // Any code other than 200, for example 500, becomes an IOException whose
                    // message carries that code.
                    fail(new IOException("请求错误code=" + response.code()));
                    // The body is not read on this path, so closing the response releases the
                    // connection.
                    response.close();
                }
            }
        });
    }

    /**
     * Both network failures and non-200 answers go through here, so the listener sees them the
     * same way.
     */
    private void fail(final IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the post runs, so one set after the upload started
                // still gets the result.
                if (lisener != null) {
                    lisener.UoloadFail(e);
                }
            }
        });
    }
}
