/*
 * Form screen for adding a commodity to a VIP area, or for editing or deleting one. The intent's
 * "type" extra picks the mode: 0 adds, 1 edits the CommodityBean passed as "commodity". initView
 * reads the extras and fills the form. The gallery callback previews a picked photo and compresses
 * it into a local upload folder. On submit, onClick validates the fields into the shared param
 * map. An image path starting with "uploadFile" is already on the server and is posted at once;
 * any other path is uploaded first, and the upload listener adds the returned server path as
 * "firstImg" before posting. A successful add, edit or delete posts MessageEvent(5) and closes the
 * screen.
 */
package com.quadevan.hotel.activity.personal.vipmanager;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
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
import com.common.myapplibrary.utils.ScreenUtil;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.personal.vip.VipAreaSearchActivity;
import com.quadevan.hotel.bean.CommodityBean;
import com.quadevan.hotel.bean.MessageEvent;
import com.quadevan.hotel.custom.NotVipDialog;
import com.quadevan.hotel.custom.PopupCategory;
import com.quadevan.hotel.entity.VipUserBean;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.listener.OnCallback;
import com.quadevan.hotel.model.VipModel;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 添加商品
 */
public class CommodityAddActivity extends BaseActivity {

    BaseTitleBar titleBar;
    LinearLayout linCategory;
    TextView tvArea;
    EditText editName;
    EditText editPrice;
    EditText editNum;
    EditText editSpec;
    EditText editSort;

    Switch state;
    ImageView imgCover;
    LinearLayout linStatus;
    LinearLayout linSort;

    /**
     * Area list from the "data" extra, with its first entry removed in initView. It stays null if
     * the extra is absent or of another type, and then the category row does nothing.
     */
    private ArrayList<VipUserBean> vipAreaList = null;
    /**
     * Names in the same order as vipAreaList, so a picker position indexes both lists.
     */
    private ArrayList<String> vipAreaNameList = new ArrayList<>();
    /**
     * Area id sent as "vipId" on submit. It is cleared to empty whenever "全部" is chosen.
     */
    private String vipId = "";
    private int index=-1;

    private CommodityBean commodityBean;

    private VipModel vipModel;
    private UploadMultiFile uploadMultiFile;
    private int type = 0;//0 新增 1 修改

    /**
     * Latest image path. It is a server-relative path when it comes from the existing commodity or
     * from the upload response, and the absolute local file path after compression.
     */
    private String img;
    /**
     * Holds the one image to submit. onClick reads entry 0 to choose between posting directly and
     * uploading first.
     */
    private ArrayList<String> imgs = new ArrayList<>();//图片
    /**
     * Request body for insertOrUpdate. It is a field so the upload callback can add "firstImg" to
     * the same map that onClick filled and then send it.
     */
    HashMap<String, String> param = new HashMap<String, String>();

    /**
     * Gallery result handler; only onSuccess does anything.
     */
    IHandlerCallBack callBack = new IHandlerCallBack() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(List<String> photoList) {
            if (photoList==null||photoList.isEmpty()) return;
            // The original photo is previewed at once, but img and imgs change only when the
            // asynchronous compression reports success. A submit before that still sends the
            // earlier image.
            ImageLoadUtils.showImageView(CommodityAddActivity.this, R.drawable.ic_stub, photoList.get(0), imgCover);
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

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_commodity_add;
    }

    @Override
    protected void initView() {
        setImmerseLayout(titleBar.layout_title, false);
        titleBar.setRightTxt("删除");
        titleBar.setTitleRigthColor(getResources().getColor(R.color.white));
        // The "删除" action starts visible and is hidden again below when the screen is in add mode.
        titleBar.setRightLayoutVisibility2(View.VISIBLE);

        vipModel = new VipModel(this);
        uploadMultiFile =new UploadMultiFile(this);
        // A failed cast of an extra is swallowed and leaves the field null.
        try {
            vipAreaList = (ArrayList<VipUserBean>) getIntent().getSerializableExtra("data");
        }catch (Exception e){

        }
        try {
            commodityBean = (CommodityBean) getIntent().getSerializableExtra("commodity");
        }catch (Exception e){

        }
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            titleBar.setRightLayoutVisibility2(View.VISIBLE);
            linStatus.setVisibility(View.VISIBLE);
            // When editing, the category row is disabled so the area cannot be changed.
            linCategory.setEnabled(false);
            linSort.setVisibility(View.VISIBLE);
        } else {
            titleBar.setRightLayoutVisibility2(View.GONE);
            linStatus.setVisibility(View.GONE);
            linCategory.setEnabled(true);
        }
        // The first entry is dropped before the names are built, so this list is one shorter than
        // the one the caller sent.
        if (vipAreaList != null && vipAreaList.size() > 0) {
            vipAreaList.remove(0);
            for (VipUserBean vipUserBean : vipAreaList)
                vipAreaNameList.add(vipUserBean.getName());
        }
        // setData runs after the trim, so the area-name lookup searches the shortened list.
        if (commodityBean != null) setData();
        // The popup gets the screen width for both of its size arguments. Its callback follows the
        // same rule as the other area pickers: "全部" clears vipId, any other area sets index and
        // vipId.
        popupCategory = new PopupCategory(this, ScreenUtil.getScreenDisplay(this)[0], ScreenUtil.getScreenDisplay(this)[0], new OnCallback<VipUserBean>() {
            @Override
            public void callback(VipUserBean vipUserBean) {
                tvArea.setText(vipUserBean.getName());

                if (vipUserBean.getName().equals("全部")) {
                    vipId = "";
                    return;
                }
                index = vipUserBean.getIndex();
                vipId = vipUserBean.getId();
            }
        });
    }


    private void setData() {
        if (commodityBean != null) {
            // The stored image path is relative, so the server prefix is added to build the load
            // URL.
            ImageLoadUtils.showImage(this, Constants.SERVERIP+commodityBean.getFirstImg(), R.drawable.ic_stub, imgCover);
            editName.setText(commodityBean.getName());
            // The price is shown with two decimals; for example, 12.5 becomes "12.50".
            editPrice.setText(String.format("%.2f", commodityBean.getPrice()));
            editNum.setText(String.format("%s", commodityBean.getNum()));
            editSpec.setText(commodityBean.getSpecName()==null?"":commodityBean.getSpecName());
            if (commodityBean.getState() == 1) {
                state.setChecked(true);
            } else {
                state.setChecked(false);
            }
            // Keeping the stored area id means an edit resubmits the same area unless a new one is
            // picked.
            vipId = commodityBean.getVipId();
            img = commodityBean.getFirstImg();
            // Seeding imgs with the server path lets an edit be saved without picking a new photo,
            // through the direct-post branch in onClick.
            imgs.add(img);
            if (vipAreaList != null) {
                for (VipUserBean vipUserBean : vipAreaList) {
                    // The area label is set only in edit mode, from the first area whose id
                    // matches the commodity's.
                    if (type == 1 && vipUserBean.getId().equals(commodityBean.getVipId())) {
                        tvArea.setText(vipUserBean.getName());
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void initData() {
        titleBar.setRightLayoutClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting needs a loaded commodity; in add mode there is nothing to delete.
                if(commodityBean==null) {
                    ToastUtils.showToast("商品不存在",0);
                    return;
                }
                NotVipDialog.show(CommodityAddActivity.this, "确认要删除该商品吗?", new OnCallback<String>() {
                    @Override
                    public void callback(String s) {

                        // The delete request is sent only when the dialog callback passes a
                        // non-empty string.
                        if(!TextUtils.isEmpty(s)) {
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("id", commodityBean.getId());
                            vipModel.sendPost(VipModel.VIP_COMMODITY_DEL, Constants.SERVERIP + "auth/vipGoods/delete", params, null);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void addListener() {
        // One listener serves both the save and the delete requests, told apart by tag. A state of
        // "1" counts as success; otherwise the server message is shown.
        vipModel.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object data, int tag) {
                if (VipModel.VIP_COMMODITY_ADD == tag) {
                    HttpResult httpResult = (HttpResult) data;
                    if ("1".equals(httpResult.getState())) {
                        if (type == 1)
                            ToastUtils.showToast("修改成功", 0);
                        else
                            ToastUtils.showToast("新增成功", 0);
                        EventBus.getDefault().post(new MessageEvent(5));
                        finish();
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(),100);
                    }
                }else if (VipModel.VIP_COMMODITY_DEL == tag) {
                    HttpResult httpResult = (HttpResult) data;
                    if ("1".equals(httpResult.getState())) {
                        ToastUtils.showToast("已删除该商品", 0);
                        EventBus.getDefault().post(new MessageEvent(5));
                        finish();
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(),100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Request errors and the no-network case show the same nonet text.
                LogUtil.e("TAG", "====接口异常===" + e.toString());
                ToastUtils.showToast(getResources().getString(R.string.nonet),100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet),100);
            }
        });

        uploadMultiFile.setOnResultLisener(new UploadMultiFile.OnResultLisener() {
            @Override
            public void UploadSuccess(String str) {
                // Loading stops and the upload folder is deleted whatever the response holds. An
                // empty response therefore ends the flow silently, with nothing posted.
                stopLoading();
                DataCleanManager.deleteDir(new File(getFilePath()));
                LogUtil.v("TAG=",str+"====1111");
                if (!TextUtils.isEmpty(str)) {
                    TypeToken typeToken = new TypeToken<HttpResult<String>>() {
                    };
                    // The body is parsed as HttpResult<String>, and its data is the server path of
                    // the stored file.
                    HttpResult httpResult = (HttpResult) GsonUtils.getInstance().gsonJson(str, typeToken.getType());
                    img = (String) httpResult.getData();
                    param.put("firstImg",img);
                    vipModel.sendPost(VipModel.VIP_COMMODITY_ADD, Constants.SERVERIP + "auth/vipGoods/insertOrUpdate.app", param, null);
                }
            }

            @Override
            public void UoloadFail(IOException exception) {
                stopLoading();
                LogUtil.e("TAG", "===上传文件出错==" + exception.toString());
                ToastUtils.showToast(getResources().getString(R.string.nonet),100);
            }
        });
        editPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Limits price input. A lone "." is cleared. If there are more than two decimals, the
            // last character is removed, so "12.345" becomes "12.34". Without a point, a tenth
            // character is cut at index 9, so "1234567890" becomes "123456789". Each delete fires
            // this watcher again on the shorter text.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 1 && s.toString().equals(".")) {
                    s.clear();
                } else {
                    String string = s.toString();
                    if (string.contains(".")) {
                        if (string.substring(string.indexOf(".") + 1, string.length()).length() > 2) {
                            s.delete(string.length() - 1, string.length());
                        }
                    } else if (string.length() >= 10) {
                        s.delete(9, 10);
                    }
                }
            }
        });
    }



    /**
     * Compresses the chosen photos into the upload folder, skipping empty paths and GIFs. Luban
     * reports each result on its own, and every success replaces imgs with that single file.
     */
    private void compressImg(List<String> list_path) {
        List<File> photoList = new ArrayList<>();
        Luban.with(this)
                .load(list_path) // 传人要压缩的图片列表
                .ignoreBy(150)                                  // 忽略不压缩图片的大小
                .setTargetDir(getFilePath())                        // 设置压缩后文件存储位置
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })//设置不压缩文件
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File files) {
                        // A null result leaves img and imgs unchanged and asks the user to pick
                        // again.
                        if (files==null) {
                            ToastUtils.showToast("请重新选择图片",0);
                            return;
                        }
                        LogUtil.e("TAG-path",files.getAbsolutePath());
                        imgs.clear();
                        imgs.add(files.getAbsolutePath());
                        img=files.getAbsolutePath();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("TAG", "===压缩异常==" + e.toString());
                    }
                }).launch();
    }

    /**
     * Returns the "upload" directory under external storage and creates it if it is missing. mkdir
     * creates only that last level, and its result is not checked.
     */
    private static String getFilePath() {
        String cameraPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/upload/";
        File file = new File(cameraPath);
        if (!file.exists()) {
            file.mkdir();
        }
        return cameraPath;
    }

    /**
     * Click target for the four views wired in CommodityAddActivity_ViewBinding.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.imgCover:
                // The gallery opens only once the storage and camera permissions are held. If they
                // are missing, the same single-photo gallery setup runs in the grant callback, and
                // a denial does nothing.
                if (PermissionsUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    /** 单选一张图片 */
                    GalleryConfig galleryConfig2 = SelectPicUtils.getInstance(this)
                            .initSelectPic(new ArrayList<String>(), 1, callBack);
                    galleryConfig2.getBuilder()
                            .multiSelect(false)
                            .build();
                    galleryConfig2.getBuilder().build();
                    GalleryPick.getInstance().setGalleryConfig(galleryConfig2).open(this);
                } else {
                    PermissionsUtil.requestPermission(this, new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permissions) {

                            /** 单选一张图片 */
                            GalleryConfig galleryConfig2 = SelectPicUtils.getInstance(CommodityAddActivity.this)
                                    .initSelectPic(new ArrayList<String>(), 1, callBack);
                            galleryConfig2.getBuilder()
                                    .multiSelect(false)
                                    .build();
                            galleryConfig2.getBuilder().build();
                            GalleryPick.getInstance().setGalleryConfig(galleryConfig2).open(CommodityAddActivity.this);
                        }

                        @Override
                        public void permissionDenied(String[] permissions) {

                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                }
                break;
            // Area choice goes through VipAreaSearchActivity with request code 1, handled in
            // onActivityResult. Nothing happens when no area list was passed.
            case R.id.linCategory:{
                if(vipAreaList==null)return;
                startActivityForResult(new Intent(this, VipAreaSearchActivity.class),1);
            }break;
            case R.id.tvSubmit: {
                String name = editName.getText().toString().trim();
                String spec = editSpec.getText().toString().trim();
                String price = editPrice.getText().toString().trim();
                String num = editNum.getText().toString().trim();
                String sort = editSort.getText().toString().trim();
                // The switch maps to state 1 when on and 0 when off.
                int statte = state.isChecked() ? 1 : 0;
                // Checks run in this order and stop at the first failure. Sort is never required
                // and is sent only when editing and not empty.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("请输入商品名称", 0);
                    return;
                } else if (TextUtils.isEmpty(spec)) {
                    ToastUtils.showToast("请输入商品规格", 0);
                    return;
                } else if (TextUtils.isEmpty(price)) {
                    ToastUtils.showToast("请输入商品单价", 0);
                    return;
                } else if (TextUtils.isEmpty(num)) {
                    ToastUtils.showToast("请输入商品库存", 0);
                    return;
                } else if (imgs.isEmpty()) {
                    ToastUtils.showToast("请选择商品图片", 0);
                    return;
                } else {
                    // Clearing first keeps fields from an earlier failed attempt, such as a stale
                    // "id" or "firstImg", out of this request.
                    param.clear();
                    if (type == 1 && commodityBean != null) {
                        param.put("id", commodityBean.getId());
                        if(!TextUtils.isEmpty(sort))
                            param.put("sort", sort);
                    }
                    param.put("vipId", vipId);
                    param.put("name", name);
                    param.put("specName", spec);
                    param.put("price", price);
                    param.put("num", num);
                    param.put("state", statte+"");
                    LogUtil.e("TAG",imgs.get(0)+"====222=");
                    // Image already on the server: submit its path directly
                    if(imgs.get(0).startsWith("uploadFile")||imgs.get(0).startsWith("/uploadFile")) {
                        param.put("firstImg",imgs.get(0));
                        vipModel.sendPost(VipModel.VIP_COMMODITY_ADD, Constants.SERVERIP + "auth/vipGoods/insertOrUpdate.app", param, null);
                        return;
                    }
                }
                // Reached only when imgs holds a local path. If img is empty or local, imgs is
                // uploaded and UploadSuccess finishes the post. If img is a server path, it is
                // posted directly.
                if (TextUtils.isEmpty(img)) {
                    startLoading();
                    uploadMultiFile.MultiUploadfile(Constants.SERVERIP + "commonApi/updateFile", null, "file", imgs);
                } else {
                    if(img.startsWith("uploadFile")||img.startsWith("/uploadFile")) {
                        param.put("firstImg",img);
                        vipModel.sendPost(VipModel.VIP_COMMODITY_ADD, Constants.SERVERIP + "auth/vipGoods/insertOrUpdate.app", param, null);
                    }else{
                        startLoading();
                        uploadMultiFile.MultiUploadfile(Constants.SERVERIP + "commonApi/updateFile", null, "file", imgs);
                    }
                }
            }
            break;
        }
    }
    /**
     * Shows a single-column picker of datas, preselecting the entry equal to the label's text, or
     * position 0 if none matches.
     */
    private void showPickerView(String titile, final List<String> datas, final TextView lable) {
        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(CommodityAddActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes vipAreaList directly, so datas must be in the same order, as
                // vipAreaNameList is.
                VipUserBean vipUserBean = vipAreaList.get(options1);
                tvArea.setText(vipUserBean.getName());
                if (vipUserBean.getName().equals("全部")) {
                    vipId = "";
                    return;
                }
                index = vipUserBean.getIndex();
                vipId = vipUserBean.getId();
            }
        })
                .setTitleText(titile)
                .setCancelColor(Color.parseColor("#333333"))
                .setSubmitColor(Color.parseColor("#333333"))
                .setTitleColor(Color.parseColor("#666666"))
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        pvCustomOptions.setPicker(datas);
        int position=0;
        for (int i=0;i<datas.size();i++){
            if (datas.get(i).equals(lable.getText().toString())) {
                position=i;
                break;
            }
        }


        pvCustomOptions.setSelectOptions(position);
        pvCustomOptions.show();
    }

    private PopupCategory popupCategory;

    /**
     * Handles the area chosen in VipAreaSearchActivity: the "area" extra on RESULT_OK for request
     * 1.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if(resultCode==RESULT_OK&&requestCode==1){
            VipUserBean bean = (VipUserBean)data.getExtras().getSerializable("area");
            LogUtil.e("area","区域名称==="+bean.getName());
            // The id is saved to preferences before the "全部" check, so it is stored even when
            // vipId is then cleared.
            SharedPreferencesUtils.setParam("vipId",bean.getId());
            tvArea.setText(bean.getName());

            if (bean.getName().equals("全部")) {
                vipId = "";
                return;
            }
            index = bean.getIndex();
            vipId = bean.getId();
        }

    }
}
