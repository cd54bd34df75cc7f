/*
 * Downloads a file over HTTP on OkHttp's background thread and saves it in a folder of external
 * storage, reporting progress, success and failure through OnDownloadListener. The lazily created
 * singleton keeps one OkHttpClient and the most recent Call, so CanceDownLoad cancels only the
 * last download that was started. On a response, download creates the target directory, streams
 * the body into a timestamped .xls file in 2048-byte chunks and calls the listener from that same
 * background thread.
 */
package com.common.myapplibrary.httpclient;

import android.os.Environment;

import com.common.myapplibrary.utils.DateUtils;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载工具类
 */

public class DownLoadUtil {

    private static DownLoadUtil downloadUtil;
    private final OkHttpClient okHttpClient;
    /**
     * Replaced by each download call, so CanceDownLoad reaches only the latest one.
     */
    private Call call;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static DownLoadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownLoadUtil();
        }
        return downloadUtil;
    }

    private DownLoadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * @param url      下载连接
     * @param areaName 文件名前缀
     * @param saveDir  储存下载文件的SDCard目录
     * @param listener 下载监听
     */
    public void download(final String url, final String areaName, final String saveDir, final OnDownloadListener listener) {
        // The Connection: close header asks the server not to keep the connection open after this
        // transfer.
        Request request = new Request.Builder().url(url).addHeader("Connection", "close").build();
        call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("tag", "下载失败===" + e.toString());
                // 下载失败
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                String savePath = isExistDir(saveDir);
                try {
                    is = response.body().byteStream();
                    // The body stream is opened before the status check; a non-200 code is thrown
                    // as an IOException and handled by the catch below.
                    if (200 != response.code()) {
                        throw new IOException("下载失败code=" + response.code());
                    }
                    long total = response.body().contentLength();
                    // The name is areaName followed by the formatted current time in parentheses,
                    // for example report(<time>).xls inside savePath; the extension is .xls
                    // whatever the server sends.
                    File file = new File(savePath + File.separator + areaName + "(" + DateUtils.toTime2(System.currentTimeMillis()) + ").xls");
                    if (!file.exists()) {
                        LogUtil.e("atg", "创建失败===" + String.valueOf(file.createNewFile()));
                    }
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Bytes so far as a share of Content-Length, for example 1024 of 4096
                        // bytes gives 0.25 * 100 = 25. The listener is called once per chunk, so
                        // the same value can repeat.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        listener.onDownloading(progress);
                    }
                    // Flushed before onDownloadSuccess so the file handed to the listener already
                    // holds all written bytes.
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    // An error status or any read or write error reports failure; the partly written
                    // file is left on disk.
                    LogUtil.e("tag", "下载失败===" + e.toString());
                    listener.onDownloadFailed();
                } finally {
                    // Each stream is closed in its own try, so a failing close on one does not
                    // skip the other; errors on close are ignored.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * 取消下载
     */

    public void CanceDownLoad() {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * 判断下载目录是否存在，不存在则创建
     *
     * @return 下载目录的绝对路径
     */
    private String isExistDir(String saveDir) throws IOException {
        // saveDir is resolved below the external storage root rather than used as an absolute
        // path.
        File downloadFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), saveDir);
        if (!downloadFile.exists()) {
            // The mkdirs result is only logged; if it fails, the error shows up later when the
            // file is created or opened inside the try.
            LogUtil.e("atg", "创建是否失败===" + String.valueOf(downloadFile.mkdirs()));
        }
        return downloadFile.getAbsolutePath();
    }

    /**
     * @return 以当前时间的MD5生成的文件名
     */
    private String getNameFromUrl(String url) {
        return MD5Utils.MD5("" + System.currentTimeMillis()) + ".xls";
    }

    /**
     * Every method is called on OkHttp's worker thread, so implementations that touch the UI need
     * to post to the main thread.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
