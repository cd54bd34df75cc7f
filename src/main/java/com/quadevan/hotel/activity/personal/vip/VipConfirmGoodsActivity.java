/*
 * Lets the user attach a photo of a signed delivery note and confirm that an order has been
 * received. Tapping imgFile checks the storage and camera permissions, then opens a single-photo
 * picker. The picked photo is shown and compressed, and the compressed path is stored in
 * imgLocalData and comppaths. The title bar's submit button uploads those paths, then posts the
 * server's file reference together with the order id to sureReceive.app. On a success state the
 * screen posts an EventBus MessageEvent(2), returns RESULT_OK and closes.
 */
package com.quadevan.hotel.activity.personal.vip;

import android.Manifest;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.httpclient.UploadMultiFile;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.permissions.PermissionListener;
import com.common.myapplibrary.permissions.PermissionsUtil;
import com.common.myapplibrary.selectimage.SelectPicUtils;
import com.common.myapplibrary.utils.DataCleanManager;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.quadevan.hotel.R;
import com.quadevan.hotel.bean.MessageEvent;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.VipModel;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class VipConfirmGoodsActivity extends BaseActivity {
    BaseTitleBar titleBar;
    ImageView imgFile;

    private UploadMultiFile uploadMultiFile;
    private VipModel vipModel;
    /**
     * Paths of the compressed images waiting to be uploaded. It is cleared at the start of every
     * compression.
     */
    private List<String> comppaths = new ArrayList<>();
    private String id = "";
    /**
     * imgResultData is the file reference the upload returns. imgLocalData is the compressed file
     * path, and the submit button checks it to make sure a photo was picked.
     */
    private String imgResultData = "", imgLocalData = "";

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_vip_confirm_goods;
    }

    /**
     * ButterKnife calls this for the back button in the title bar.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        setImmerseLayout(titleBar.layout_title, false);
        // Shows the title bar's right button with the text "提交", which acts as the submit action.
        titleBar.setRightTxt("提交");
        titleBar.setTitleRigthColor(getResources().getColor(R.color.white));
        titleBar.setRightLayoutVisibility2(View.VISIBLE);

        //订单id
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initData() {
        uploadMultiFile = new UploadMultiFile(this);
        //提交
        titleBar.setRightLayoutClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting is only possible after compression has reported at least one file.
                // Otherwise the user is asked to upload the signed note.
                if (!TextUtils.isEmpty(imgLocalData)) {
                    startLoading();
                    // Uploads comppaths exactly as it stands when tapped. If compression is still
                    // running, the list may not yet hold the file.
                    uploadMultiFile.MultiUploadfile(Constants.SERVERIP + "commonApi/updateFile", null, "file", comppaths);
                } else {
                    ToastUtils.showToast("请上传签货单", Toast.LENGTH_SHORT);
                }
            }
        });
        vipModel = new VipModel(this);
        uploadMultiFile.setOnResultLisener(new UploadMultiFile.OnResultLisener() {
            @Override
            public void UploadSuccess(String result) {
                stopLoading();
                // Once the server answers, the upload folder is passed to
                // DataCleanManager.deleteDir.
                DataCleanManager.deleteDir(new File(getFilePath()));
                LogUtil.v("TAG=", result + "====");
                if (!TextUtils.isEmpty(result)) {
                    Type type = new TypeToken<HttpResult<String>>() {
                    }.getType();
                    // The reply is parsed as HttpResult<String>, and its data string becomes the
                    // voucher sent with the order.
                    HttpResult<String> data = GsonUtils.getInstance().gsonJson(result, type);
                    imgResultData = data.getData();

                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", id);
                    map.put("receiveVoucher", imgResultData);
                    // The second request links the uploaded file to the order. Its reply arrives
                    // in the BackDataLisener tagged POST_ORDER_COMPLETE.
                    vipModel.sendPost(VipModel.POST_ORDER_COMPLETE, Constants.SERVERIP + "auth/vipOrders/sureReceive.app", map, null);
                }
            }

            @Override
            public void UoloadFail(IOException e) {
                stopLoading();
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    @Override
    protected void addListener() {
        imgFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage and camera permission are all needed before the picker opens. If any is
                // missing, the same picker setup runs only after the request is granted.
                if (PermissionsUtil.hasPermission(VipConfirmGoodsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    GalleryConfig config = SelectPicUtils.getInstance(VipConfirmGoodsActivity.this).initSelectPic(new ArrayList(), 1, callBack);
                    // Single selection with a limit of 1, so callBack receives exactly one photo
                    // to show and compress.
                    config.getBuilder().multiSelect(false).build();
                    config.getBuilder().build();
                    GalleryPick.getInstance().setGalleryConfig(config).open(VipConfirmGoodsActivity.this);
                } else {
                    PermissionsUtil.requestPermission(VipConfirmGoodsActivity.this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            GalleryConfig config = SelectPicUtils.getInstance(VipConfirmGoodsActivity.this).initSelectPic(new ArrayList(), 1, callBack);
                            config.getBuilder().multiSelect(false).build();
                            config.getBuilder().build();
                            GalleryPick.getInstance().setGalleryConfig(config).open(VipConfirmGoodsActivity.this);
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                }
            }
        });
        vipModel.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                if (VipModel.POST_ORDER_COMPLETE == tag) {
                    HttpResult result = (HttpResult) o;
                    // The server's message is shown whether or not the confirmation succeeded.
                    ToastUtils.showToast(result.getMsg(), Toast.LENGTH_SHORT);
                    if (result != null) {
                        if (result.getState().equals("1")) {
                            // The EventBus MessageEvent(2) and RESULT_OK both tell other screens
                            // that the order's state has changed.
                            EventBus.getDefault().post(new MessageEvent(2));
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }


    /**
     * 设置图片选择回调接口
     */
    IHandlerCallBack callBack = new IHandlerCallBack() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(List<String> photoList) {
            //压缩图片
            LogUtil.e("TAG", "返回的图===" + photoList.get(0));
            // The original photo is shown right away while compression runs in the background.
            ImageLoadUtils.showImageView(VipConfirmGoodsActivity.this, R.drawable.ic_stub, photoList.get(0), imgFile);
            compressImg(photoList);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onError() {

        }
    };

    /**
     * 压缩图片
     *
     * @param paths
     */
    private void compressImg(List<String> paths) {
        comppaths.clear();
        // Compressed output goes to the shared upload folder, and files whose size falls under
        // Luban's ignoreBy(150) threshold are handled by Luban's own rule.
        Luban.with(this).load(paths).ignoreBy(150).setTargetDir(getFilePath()).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                // Empty paths and files ending in .gif (in any letter case) are excluded from
                // compression.
                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));//压缩图片,并过滤gif
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                LogUtil.e("TAG-path", file.getAbsolutePath());
                // Sets both the submit check and the upload list from the compressed file, so
                // submitting is only allowed after this point.
                imgLocalData = file.getAbsolutePath();
                comppaths.add(file.getAbsolutePath());
            }

            @Override
            public void onError(Throwable e) {

            }
        }).launch();
    }

    /**
     * Builds the path of the "upload" folder under the external storage root, with a trailing
     * slash so Luban and the cleanup use the same folder.
     */
    private static String getFilePath() {
        String file_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/upload/";
        File file = new File(file_dir);
        if (!file.exists()) {
            // mkdir creates only the last folder, which is enough here because the storage root
            // already exists.
            file.mkdir();
        }
        return file_dir;
    }
}
