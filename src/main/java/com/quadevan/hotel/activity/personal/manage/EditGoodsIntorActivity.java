/*
 * Lets the user build a goods description as rich text made of paragraphs and images, and returns
 * it as a tagged string. initData reads the "content" extra and rebuilds the editor from it
 * through showEditData. The add-image button checks storage and camera permissions, then opens a
 * gallery picker whose result reaches compressImg through callBack. Compressed copies are written
 * to getFilePath and uploaded together. The upload listener inserts the returned images and
 * deletes the compression folder. Finish serializes the editor with getEditData and hands the
 * result back under code 104.
 */
package com.quadevan.hotel.activity.personal.manage;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.UploadMultiFile;
import com.common.myapplibrary.permissions.PermissionListener;
import com.common.myapplibrary.permissions.PermissionsUtil;
import com.common.myapplibrary.selectimage.SelectPicUtils;
import com.common.myapplibrary.utils.DataCleanManager;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.quadevan.hotel.R;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.util.StringUtils;
import com.sendtion.xrichtext.RichTextEditor;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class EditGoodsIntorActivity extends BaseActivity {

    @BindView(R.id.baseTitle)
    BaseTitleBar baseTitle;
    @BindView(R.id.et_new_content)
    RichTextEditor etNewContent;
    @BindView(R.id.btn_addimg)
    Button btnAddimg;
    @BindView(R.id.btn_finish)
    Button btnFinish;

    /**
     * Holds the description passed in by the caller; it is used only to seed the editor.
     */
    private String content;
    /**
     * Created in initView; it must exist before addListener attaches its result listener.
     */
    private UploadMultiFile uploadMultiFile;

    @Override
    protected void initView() {
        uploadMultiFile = new UploadMultiFile(this);
    }

    @Override
    protected void initData() {
        setImmerseLayout(baseTitle.layout_title, false);
        // The starting intent must carry an extras bundle. A missing "content" key falls back to
        // empty, which leaves the editor as laid out.
        content = getIntent().getExtras().getString("content", "");
        if(!TextUtils.isEmpty(content)){
            showEditData(content);
        }
    }

    @Override
    protected void addListener() {
        uploadMultiFile.setOnResultLisener(new UploadMultiFile.OnResultLisener() {
            @Override
            public void UploadSuccess(String resultmsg) {
                // Ends the loading state that compressImg started.
                stopLoading();
                //删除压缩的图片
                String filePath = getFilePath();
                // The whole upload directory is removed once the server holds the files;
                // getFilePath recreates it on the next compression.
                DataCleanManager.deleteDir(new File(filePath));
                LogUtil.v("TAG=", resultmsg + "====");
                if (!TextUtils.isEmpty(resultmsg)) {
                    // The response is parsed as HttpResult<String>, whose data is a
                    // comma-separated list of paths. For example "a.jpg,b.jpg" yields two images,
                    // SERVERIP+"a.jpg" and SERVERIP+"b.jpg", appended in that order.
                    Type type = new TypeToken<HttpResult<String>>() {}.getType();
                    HttpResult<String> result = GsonUtils.getInstance().gsonJson(resultmsg, type);
                    String urls = result.getData();
                    if(!TextUtils.isEmpty(urls)) {
                        String[] split = urls.split(",");
                        for (int i = 0; i < split.length; i++) {
                            // getLastIndex is read again on every pass, so each image goes after
                            // the previous one.
                            etNewContent.addImageViewAtIndex(etNewContent.getLastIndex(), Constants.SERVERIP + split[i]);
                        }
                        // An empty text block after the images gives the user a place to keep
                        // typing.
                        etNewContent.addEditTextAtIndex(etNewContent.getLastIndex(), "");

                    }
                }
            }

            @Override
            public void UoloadFail(IOException e) {
                stopLoading();
                // Any IOException from the upload is shown as the no-network message.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_manage_goodsintor;
    }


    @OnClick({R.id.btn_title_left, R.id.btn_addimg, R.id.btn_finish})
    public void myClick(View view){
        switch (view.getId()){
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_addimg:
                // If any of the three permissions is missing, they are requested, and the picker
                // opens only on grant; a denial does nothing.
                if (!PermissionsUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    PermissionsUtil.requestPermission(this, new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permissions) {
                            // A new empty list is passed, so no earlier selection is preselected;
                            // the picked paths come back through callBack.
                            GalleryConfig galleryConfig = SelectPicUtils.getInstance(EditGoodsIntorActivity.this).initSelectPic(new ArrayList<String>(), 6, callBack);
                            GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(EditGoodsIntorActivity.this);
                        }

                        @Override
                        public void permissionDenied(String[] permissions) {

                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                } else {
                    GalleryConfig galleryConfig = SelectPicUtils.getInstance(EditGoodsIntorActivity.this).initSelectPic(new ArrayList<String>(), 6, callBack);
                    GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(EditGoodsIntorActivity.this);
                }
                break;
            case R.id.btn_finish:
                // An empty editor shows a toast and keeps the screen open.
                String editData = getEditData();
                if(!TextUtils.isEmpty(editData)){
                    Intent intent=new Intent();
                    intent.putExtra("content",editData);
                    // The caller must match result code 104 and read the "content" extra.
                    setResult(104,intent);
                    onBackPressed();
                }
                else{
                    ToastUtils.showToast("请添加商品描述信息!", 100);
                }
                // Calls getEditData again, building the string a second time just to log it.
                LogUtil.v("TAG==", getEditData());
                break;
        }
    }

    /**
     * Only onSuccess acts; cancelling or an error leaves the editor unchanged.
     */
    IHandlerCallBack callBack = new IHandlerCallBack() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(List<String> photoList) {
            //压缩后上传图片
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
     * 获取编辑框的所有数据
     */
    private String getEditData() {
        // Items come in display order, and each is either a text block or an image.
        List<RichTextEditor.EditData> dataList = etNewContent.buildEditData();
        StringBuffer content = new StringBuffer();
        for (RichTextEditor.EditData itemData : dataList) {
            // Text wins when an item has both; items with neither are skipped. Text "Soft"
            // followed by image "u/a.jpg" gives "<p>Soft</p><img src=\"u/a.jpg\"/>".
            if (itemData.inputStr != null) {
                content.append("<p>" + itemData.inputStr + "</p>");
            } else if (itemData.imagePath != null) {
                content.append("<img src=\"");
                content.append(itemData.imagePath);
                content.append("\"/>");
            }
        }
        return content.toString();
    }

    /**
     * 显示数据
     */
    protected void showEditData(String resultData) {
        LogUtil.v("TAG=", "content=" + resultData + "====");
        // Clearing first keeps repeated calls from adding the content twice.
        etNewContent.clearAllLayout();
        List<String> textList = StringUtils.cutStringByImgTag(resultData);
        for (int i = 0; i < textList.size(); i++) {
            String text = textList.get(i);
            // Any segment containing "<img" is treated as an image; an empty src is dropped
            // instead of adding an image.
            if (text.contains("<img")) {
                String imagePath = StringUtils.getImgSrc(text);
                etNewContent.measure(0, 0);
                if (!TextUtils.isEmpty(imagePath)) {
                    etNewContent.addImageViewAtIndex(etNewContent.getLastIndex(), null, imagePath);
                }
                LogUtil.v("TAG=", "imagePath=" + imagePath + "====");
            } else {
                LogUtil.v("TAG=", "text=" + StringUtils.getStr(text) + "====");
                // Text segments go through StringUtils.getStr before insertion and always produce
                // a new text block.
                etNewContent.addEditTextAtIndex(etNewContent.getLastIndex(), StringUtils.getStr(text));
            }
        }
    }

    /**
     * 压缩图片
     */
    private void compressImg(final List<String> paths) {
        // The loading state is cleared either by the upload result or by a compression error.
        startLoading();
        final List<String> comppaths = new ArrayList<>();
        // Luban leaves files under 100 KB uncompressed. The filter excludes empty paths and GIFs
        // from compression.
        Luban.with(this).load(paths).ignoreBy(100).setTargetDir(getFilePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtil.e("TAG" + "-path", file.getAbsolutePath());
                        comppaths.add(file.getAbsolutePath());
                        // Upload starts only when the count of compressed files reaches the number
                        // picked. With 3 picked, the third onSuccess triggers it.
                        if (comppaths.size() == paths.size()) {
                            // Every compressed file is sent in a single multipart request under
                            // the form field "file".
                            uploadMultiFile.MultiUploadfile(Constants.SERVERIP + "commonApi/updateFile", null, "file", comppaths);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error the count can no longer reach the target, so no upload
                        // follows; the loading state ends here.
                        stopLoading();
                        ToastUtils.showToast("图片压缩失败", 100);
                    }
                }).launch();
    }

    /**
     * 图片压缩文件夹
     */
    private static String getFilePath() {
        // The directory sits directly under the external storage root. mkdir creates only this
        // last level, and only when it is missing.
        String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/upload/";
        File file = new File(file_path);
        if (!file.exists()) {
            file.mkdir();
        }
        return file_path;
    }
}
