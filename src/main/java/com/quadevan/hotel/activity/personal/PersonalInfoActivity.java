/*
 * Shows and edits the signed-in user's profile (avatar, nickname, sex and birthday), starting from
 * values kept in shared preferences. Each change is sent to the server as a DO_UPDATA_INFO post
 * through PersonalMode. updateType records which field the pending post carries, so the shared
 * success callback writes only that field back to preferences once the server answers with state
 * "1". The avatar takes a longer path: gallery pick and crop, Luban compression into the upload
 * folder, multipart upload through UploadMultiFile, then the same update post with the path the
 * server returned.
 */
package com.quadevan.hotel.activity.personal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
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
import com.common.myapplibrary.utils.DateUtils;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.itheima.roundedimageview.RoundedImageView;
import com.quadevan.hotel.R;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.PersonalMode;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PersonalInfoActivity extends BaseActivity {
    /**
     * The view fields are assigned by PersonalInfoActivity_ViewBinding, which is why they are
     * package-visible; they stay null until that binding runs.
     */
    RoundedImageView ivHead;
    TextView etUserName;
    TextView tvSex;
    LinearLayout btnSex;
    TextView tvBirthday;
    LinearLayout btnBirthday;
    BaseTitleBar baseTitle;
    private PersonalMode mode;
    private UploadMultiFile uploadMultiFile;
    /**
     * These hold the values of the latest edit, so the update callback can store them and refresh
     * labels after the server accepts; they start empty.
     */
    private String headImg="";
    private String  sex="";
    private String  birthday="";
    /**
     * Selects what the update callback stores: 0 head image, 1 nickname, 2 sex, 3 birthday. It is
     * overwritten by each new edit, so an older reply is applied to whichever field was edited
     * last.
     */
    private int updateType=0;

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initView() {
        // Both helpers must exist before addListener registers callbacks on them.
        mode=new PersonalMode(this);
        uploadMultiFile=new UploadMultiFile(this);
    }
    /**
     * Picker options in fixed order: index 0 (男) is sent as "1", index 1 (女) as "0".
     */
    private List<String> sexs=new ArrayList<>();
    {
        sexs.add("男");
        sexs.add("女");
    }
    @Override
    protected void initData() {
        setImmerseLayout(baseTitle.layout_title,false);
        // Preferences are the only local source of profile data here; a missing key yields an
        // empty string, or "1" for sex.
        headImg=(String)SharedPreferencesUtils.getParam("headImg","");
        birthday=(String)SharedPreferencesUtils.getParam("birthday","");
        String name=(String)SharedPreferencesUtils.getParam("nickName","");
        etUserName.setText(name);
        if(!TextUtils.isEmpty(headImg)){
            ImageLoadUtils.showImageViewCircle(this,R.drawable.default_head,Constants.SERVERIP+headImg,ivHead);
        }
        // A local copy that shadows the field, so the sex field stays empty until a picker choice;
        // any stored value other than "1" is shown as 女.
        String sex=(String)SharedPreferencesUtils.getParam("sex","1");
        tvSex.setText("1".equals(sex)?"男":"女");
        tvBirthday.setText(birthday);
    }

    @Override
    protected void addListener() {
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object result, int tag) {
                // Other tags from PersonalMode are ignored by this callback.
                if(PersonalMode.DO_UPDATA_INFO==tag){
                    HttpResult httpResult= (HttpResult) result;
                    if("1".equals(httpResult.getState())){
                        switch (updateType){
                            case 1:
                                SharedPreferencesUtils.setParam("nickName",etUserName.getText()+"");
                                break;
                            case 2:
                                // sex holds the label, so it is mapped back to "1" or "0" to match
                                // the format read in initData.
                                SharedPreferencesUtils.setParam("sex","男".equals(sex)?"1":"0");
                                if(!TextUtils.isEmpty(sex)){
                                    tvSex.setText(sex);
                                }
                                break;
                            case 3:
                                SharedPreferencesUtils.setParam("birthday",birthday+"");
                                if(!TextUtils.isEmpty(birthday)) {
                                    tvBirthday.setText(birthday);
                                }
                                break;
                            case 0:
                                // headImg is the server path from the upload reply, not a local
                                // file, so initData can prefix SERVERIP to it next time.
                                SharedPreferencesUtils.setParam("headImg",headImg);
                                break;
                        }
                        ToastUtils.showToast("修改成功！",100);
                    }else{
                        // A state other than "1" leaves preferences and labels untouched and shows
                        // the server's message.
                        ToastUtils.showToast(httpResult.getMsg(),100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Both failure callbacks show the same no-network message and roll nothing back;
                // the avatar preview set in the picker callback stays on screen.
                ToastUtils.showToast(getResources().getString(R.string.nonet),100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet),100);
            }
        });
        uploadMultiFile.setOnResultLisener(new UploadMultiFile.OnResultLisener() {
            @Override
            public void UploadSuccess(String response) {
                stopLoading();
                // The compressed copies are deleted once the upload has returned, whatever the
                // reply says.
                DataCleanManager.deleteDir(new File(getFilePath()));
                // The reply is parsed as HttpResult<String>, so its data is taken as the uploaded
                // image's path; an empty reply skips the profile update.
                Type type = new TypeToken<HttpResult<String>>(){}.getType();
                LogUtil.v("TAG=",response+"====");
                if(!TextUtils.isEmpty(response)){
                    HttpResult headresult= GsonUtils.getInstance().gsonJson(response,type);
                    headImg= (String) headresult.getData();
                    updateType=0;
                    // infoId identifies the user in every update post; empty if it was never
                    // stored.
                    String userId=(String)SharedPreferencesUtils.getParam("infoId","");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id",userId);
                    map.put("headImg",headImg);
                    HashMap<String, String> header = new HashMap<>();
                    header.put("api-version", "1");
                    mode.sendPost(PersonalMode.DO_UPDATA_INFO, Constants.SERVERIP + "app/userInfoApi/auth/updateUserInfo.app", map, header);
                }
            }

            @Override
            public void UoloadFail(IOException e) {
                stopLoading();
                ToastUtils.showToast(getResources().getString(R.string.nonet),100);
            }
        });
    }
    /**
     * Gallery result handler: only success acts; start, cancel, finish and error do nothing.
     */
    IHandlerCallBack callBack=new IHandlerCallBack() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(List<String> list) {
            // The cropped local file is shown at once as a preview, before compression and upload
            // finish; only the first path is used because multi-select is off.
            ImageLoadUtils.showImageViewCircle(PersonalInfoActivity.this,R.drawable.default_head,list.get(0),ivHead);
            compressImg(list);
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
     * Shared click handler for all bound views, told apart by id.
     */
    public void myClick(View view){
        switch (view.getId()){
            case R.id.btn_sex:
                // The soft keyboard is hidden first so it does not cover the picker that opens
                // next.
                InputMethodManager imm = (InputMethodManager) etUserName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etUserName.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                showPickerView("性别",sexs,tvSex);
                break;
            case R.id.btn_Birthday:
                InputMethodManager im = (InputMethodManager) etUserName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(etUserName.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                showTime(tvBirthday);
                break;
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.iv_head:
                // All three permissions are needed to open the gallery; if they are denied nothing
                // opens and no message is shown.
                if (!PermissionsUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)) {
                    PermissionsUtil.requestPermission(PersonalInfoActivity.this, new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permissions) {
                            GalleryConfig galleryConfig= SelectPicUtils.getInstance(PersonalInfoActivity.this).initSelectPic(new ArrayList<>(), 1,callBack);
                            // Single selection with a 1:1 crop to 300 by 300 pixels, so the picked
                            // list holds one path.
                            galleryConfig.getBuilder().multiSelect(false).build();
                            galleryConfig.getBuilder().crop(true,1,1,300,300).build();
                            GalleryPick.getInstance().setGalleryConfig(galleryConfig).
                                    open(PersonalInfoActivity.this);
                        }
                        @Override
                        public void permissionDenied(String[] permissions) {

                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA);
                }else{
                    GalleryConfig galleryConfig= SelectPicUtils.getInstance(PersonalInfoActivity.this).initSelectPic(new ArrayList<>(), 1,callBack);
                    galleryConfig.getBuilder().multiSelect(false).build();
                    galleryConfig.getBuilder().crop(true,1,1,300,300).build();
                    GalleryPick.getInstance().setGalleryConfig(galleryConfig).
                            open(this);
                }
                break;
            case R.id.et_userName:
                Bundle bundle=new Bundle();
                bundle.putString("name",etUserName.getText()+"");
                // The current name is passed in the bundle; the result is handled in
                // onActivityResult with request code 101.
                mystartActivityForResult(EditUserNameActivity.class,bundle,101);
                break;
            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new nickname is read back from preferences, not from the Intent, and updateType is
        // set to 1 with no update post sent from here.
        if((101==requestCode)&&101==resultCode){
            String name=(String)SharedPreferencesUtils.getParam("nickName","");
            updateType=1;
            etUserName.setText(name);
        }
    }

    private void showTime(final TextView lable){
        Calendar calendar = Calendar.getInstance();
        // Lower bound of the picker range; Calendar months start at 0, so this is 1 February 1900,
        // and the upper bound is now.
        calendar.set(1900, 1, 1);
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Both dates use yyyy-MM-dd so compareDate compares strings in a single format,
                // e.g. picked 1990-05-20 against today's date.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String today = sdf.format(System.currentTimeMillis());
                String picked = sdf.format(date);
                birthday=picked;
                updateType=3;
                // Only when compareDate accepts the picked date against today is the post sent;
                // otherwise birthday keeps the rejected value and a toast asks for a date not
                // after today.
                if(DateUtils.compareDate(picked,today,sdf.toPattern())) {
                    String userId=(String)SharedPreferencesUtils.getParam("infoId","");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id",userId);
                    map.put("birthday",picked);
                    HashMap<String, String> header = new HashMap<>();
                    header.put("api-version", "1");
                    mode.sendPost(PersonalMode.DO_UPDATA_INFO, Constants.SERVERIP + "app/userInfoApi/auth/updateUserInfo.app", map, header);
                }else{
                    ToastUtils.showToast("选择的生日不能大于当前日期",100);
                }
            }
        })
                .setRangDate(calendar, Calendar.getInstance())
                .build();
        pvTime.setTitleText("选择时间");
        // The picker opens on the current birthday when the label parses as yyyy-MM-dd; an empty
        // label or a parse failure leaves it on today.
        Calendar selectedDate = Calendar.getInstance();
        if(!TextUtils.isEmpty(tvBirthday.getText()+"")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                selectedDate.setTime(sdf.parse(tvBirthday.getText() + ""));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        pvTime.setDate(selectedDate);
        pvTime.show();
    }

    /**
     * Built for the sex list only: the listener always posts a sex update, whatever datas holds.
     */
    private void showPickerView(String title,final List<String> datas, final TextView textView) {
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String value = datas.get(options1);
                // Only the first-level index is used; the label is kept in sex so the success
                // callback can show it.
                sex=value;
                String userId=(String)SharedPreferencesUtils.getParam("infoId","");
                HashMap<String, String> map = new HashMap<>();
                map.put("id",userId);
                updateType=2;
                map.put("sex",("男".equals(value)?"1":"0"));
                HashMap<String, String> header = new HashMap<>();
                header.put("api-version", "1");
                mode.sendPost(PersonalMode.DO_UPDATA_INFO, Constants.SERVERIP + "app/userInfoApi/auth/updateUserInfo.app", map, header);
            }
        }).setTitleText(title)
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .build();
        pickerView.setPicker(datas);
        // Preselects the row matching the label: 男 gives 0, any other text gives 1.
        pickerView.setSelectOptions("男".equals(tvSex.getText())?0:1);
        pickerView.show();
    }
    /**
     * startLoading here is balanced by stopLoading on a compression error or on either upload
     * callback.
     */
    private void compressImg(final List<String> path){
        startLoading();
        final List<String> comppaths=new ArrayList<>();
        // Luban leaves files under 100 KB uncompressed, writes its output into the upload folder
        // and compresses each path separately.
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(getFilePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIF files are filtered out of compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        LogUtil.e("TAG-path",file.getAbsolutePath());
                        comppaths.add(file.getAbsolutePath());
                        // onSuccess fires once per compressed file, so the upload starts only when
                        // every path has a result; with the single cropped image, the first
                        // success triggers it.
                        if(comppaths.size()==path.size()){
                            uploadMultiFile.MultiUploadfile(Constants.SERVERIP + "commonApi/updateFile",null,"file",comppaths);
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression error just clears the loading state; the preview stays and
                        // nothing is uploaded.
                        stopLoading();
                    }
                }).launch();    //启动压缩
    }
    /**
     * Returns the upload folder path with a trailing slash under external storage.
     */
    private static String getFilePath() {
        String filePath=Environment.getExternalStorageDirectory().getAbsolutePath() + "/upload/";
        File file = new File(filePath);
        if (!file.exists()) {
            // mkdir creates only the last folder level and its result is not checked.
            file.mkdir();
        }
        return filePath;
    }
}
