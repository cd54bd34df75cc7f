/*
 * updataApp sends the installed versionCode to the server, checks the reply and, when the server
 * has a newer one, shows showUpdateDialog. Accepting it calls download, which streams the APK into
 * the app's external files folder on an OkHttp thread. Progress, completion and failure are all
 * posted to the main thread. install runs only after both streams are closed, so the installer
 * gets the whole file. The same Activity is passed down every step and hosts both dialogs.
 */
package com.common.myapplibrary.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.common.myapplibrary.R;
import com.common.myapplibrary.httpclient.HttpCallBack;
import com.common.myapplibrary.httpclient.OkHttpManager;
import com.common.myapplibrary.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks the server for a newer version of the app and offers it. The check is a GET of checkUrl
 * with versionCode (the installed one) and type "android"; the answer is the usual envelope with
 * data {"versionCode":int, "versionName":"…", "content":"…", "downloadUrl":"http…apk"}. A higher
 * versionCode than the installed one brings up a dialog; 立即更新 downloads the APK and opens the
 * installer through the FileProvider "<package>.myfileprovider".
 */
public class UpdataAPP {

    /**
     * Every outcome ends in a toast or a dialog on activity, so it should be an Activity that is
     * still on show.
     */
    public static void updataApp(final Activity activity, String checkUrl) {
        // Read once before the request, so the reply is compared with the same value that was
        // sent; it is 0 when lookup fails, so any server versionCode above 0 offers an update.
        final int versionCode = installedVersionCode(activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("versionCode", "" + versionCode);
        params.put("type", "android");
        OkHttpManager.getInstance(activity).executGet(checkUrl, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The answer can arrive after the user has left; a dialog on a finishing Activity
                // can fail, so nothing is shown.
                if (activity.isFinishing()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(o.toString());
                    // Any resultState other than "1", a missing one included, shows the server's
                    // msg instead.
                    if (!"1".equals(json.optString("resultState"))) {
                        ToastUtils.showToast(json.optString("msg"), 100);
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    // optInt gives 0 for a missing versionCode, so such a reply counts as up to
                    // date. Installed 12 and server 12 shows the toast; server 13 shows the
                    // dialog.
                    if (data == null || data.optInt("versionCode") <= versionCode) {
                        ToastUtils.showToast("已是最新版本", 100);
                        return;
                    }
                    showUpdateDialog(activity, data.optString("versionName"), data.optString("content"),
                            data.optString("downloadUrl"));
                } catch (JSONException e) {
                    // Only the JSONObject constructor throws here, when the body is not JSON; the
                    // opt getters return defaults instead.
                    ToastUtils.showToast("版本信息有误", 100);
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showToast(activity.getString(R.string.nonet), 100);
            }

            @Override
            public void notNet() {
                ToastUtils.showToast(activity.getString(R.string.nonet), 100);
            }
        });
    }

    private static int installedVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The null listener on 以后再说 just closes the dialog.
     */
    private static void showUpdateDialog(final Activity activity, String versionName, String content, final String downloadUrl) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 V" + versionName)
                .setMessage(content)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity, downloadUrl);
                    }
                })
                .show();
    }

    private static void download(final Activity activity, String downloadUrl) {
        // Not cancelable, so it stays up until the success or failure path dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
        final Handler handler = new Handler(Looper.getMainLooper());
        // A fixed name, so each download overwrites the last one.
        final File apk = new File(activity.getExternalFilesDir(null), "update.apk");
        Request request = new Request.Builder().url(downloadUrl).build();
        // OkHttp runs these callbacks on its own thread, which is why every UI change goes through
        // handler.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status closes the response and reports failure without writing the
                // file.
                if (!response.isSuccessful()) {
                    response.close();
                    failed();
                    return;
                }
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // contentLength is -1 when unknown; then no progress is posted and the bar
                    // stays at 0 until the download ends.
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(apk);
                    byte[] buf = new byte[8192];
                    long sum = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Multiplying before dividing keeps the integer percent exact:
                            // 4,000,000 of 10,000,000 bytes gives 40.
                            final int progress = (int) (sum * 100 / total);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.setProgress(progress);
                                }
                            });
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    // finally still closes both streams, and the partly written file is left in
                    // place.
                    failed();
                    return;
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                }
                // Posted only after both streams are closed, so the installer reads a complete
                // file.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        install(activity, apk);
                    }
                });
            }

            // The one failure path for network errors, bad status and write errors; dismissing and
            // toasting must happen on the main thread.
            private void failed() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        ToastUtils.showToast("下载失败", 100);
                    }
                });
            }
        });
    }

    private static void install(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".myfileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The installer is started in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
