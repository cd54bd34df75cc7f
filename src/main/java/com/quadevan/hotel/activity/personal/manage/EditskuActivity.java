/*
 * Lets the user edit product specifications: each type row holds a list of values, and the rows
 * below hold combinations of those values, each with an image, price and stock. Adding a value
 * rebuilds the combinations and keeps rows that still match. Removing a value or a row prunes the
 * other side and records server ids of dropped rows in delIds. Row and batch images go through the
 * gallery picker, compression and upload, and the returned server path is stored. Confirm checks
 * every row and returns both lists as JSON with result code 103.
 */
package com.quadevan.hotel.activity.personal.manage;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseDialog;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.UploadMultiFile;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.permissions.PermissionListener;
import com.common.myapplibrary.permissions.PermissionsUtil;
import com.common.myapplibrary.selectimage.SelectPicUtils;
import com.common.myapplibrary.utils.DataCleanManager;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.itheima.roundedimageview.RoundedImageView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.quadevan.hotel.R;
import com.quadevan.hotel.entity.SkuTypeEntity;
import com.quadevan.hotel.entity.SkugroupEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.sku.SKUtils;
import com.quadevan.hotel.view.MyLinearLayoutListView;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import butterknife.BindView;
import butterknife.OnClick;
import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Shared state is typeList (type names with their value lists) and groupsku (one entity per
 * combination), which the two adapters render and every edit handler rewrites.
 */
public class EditskuActivity extends BaseActivity {
    @BindView(R.id.baseTitle)
    BaseTitleBar baseTitle;
    @BindView(R.id.lv_type)
    MyListView lvType;
    @BindView(R.id.btn_setall)
    TextView btnSetall;
    @BindView(R.id.lv_sku)
    MyLinearLayoutListView lvSku;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * Renders typeList, one row per type, each with a grid of its values plus an input cell.
     */
    private SkuTypeAdapter adapter = null;
    /**
     * Renders groupsku, one editable row per combination with image, price and stock.
     */
    private SkuGroupAdapter groupAdapter = null;
    private List<SkuTypeEntity> typeList = new ArrayList<>();
    private List<SkugroupEntity> groupsku = new ArrayList<>();
    /**
     * Empty from the pick of an image until its upload succeeds, then the path the server
     * returned. The batch dialog copies this value into every row.
     */
    private String imageUrl = "";
    /**
     * Server ids of combination rows removed on this screen; only rows with a non-empty id are
     * added, and the list goes back to the caller on confirm.
     */
    private List<String> delIds = new ArrayList<>();
    /**
     * True from a tap on the batch dialog's image or confirm until that dialog's dismissal. While
     * true, a picked image and a finished upload are not written into the single row at curpostion.
     */
    private boolean isBatch;
    /**
     * The image view that shows the next picked picture, either the batch dialog's image or the
     * tapped row's image.
     */
    private RoundedImageView shopImg = null;
    /**
     * Index in groupsku of the row whose image was last tapped; the picker and upload callbacks
     * write into this row when isBatch is false.
     */
    private int curpostion = 0;
    /**
     * Created in initView so that addListener can register its result listener on it.
     */
    private UploadMultiFile uploadMultiFile;


    @Override
    protected void initView() {
        uploadMultiFile = new UploadMultiFile(this);
    }

    /**
     * The adapters are first built over the empty field lists and then given the lists read from
     * the intent through refreshData.
     */
    @Override
    protected void initData() {
        setImmerseLayout(baseTitle.layout_title, false);
        adapter = new SkuTypeAdapter(this, typeList, R.layout.item_manage_skutype);
        lvType.setAdapter(adapter);
        groupAdapter = new SkuGroupAdapter(this, groupsku, R.layout.item_group_sku);
        lvSku.setAdapter(groupAdapter);

        // Both branches read the same extras: typeList from "typelist", groupsku from "gplist" and
        // a comma-separated name list from "types". getExtras() is dereferenced directly, so the
        // activity needs a non-null extras bundle.
        if (!TextUtils.isEmpty(getIntent().getExtras().getString("id", ""))) {
            typeList = (List<SkuTypeEntity>) getIntent().getExtras().getSerializable("typelist");
            groupsku = (List<SkugroupEntity>) getIntent().getExtras().getSerializable("gplist");
            String types = getIntent().getExtras().getString("types", "");
            // When no stored type list came with the intent, one is built from the "types" names,
            // each with an empty value list.
            if (typeList == null || typeList.size() <= 0) {
                initTypes(types);
            }
            adapter.refreshData(typeList);
            groupAdapter.refreshData(groupsku);
            lvSku.setAdapter(groupAdapter);
        } else {
            String types = getIntent().getExtras().getString("types", "");
            typeList = (List<SkuTypeEntity>) getIntent().getExtras().getSerializable("typelist");
            groupsku = (List<SkugroupEntity>) getIntent().getExtras().getSerializable("gplist");
            if (typeList == null || typeList.size() <= 0) {
                initTypes(types);
            }
            adapter.refreshData(typeList);
            groupAdapter.refreshData(groupsku);
            lvSku.setAdapter(groupAdapter);
        }
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_manage_editsku;
    }

    @Override
    protected void addListener() {
        // Handles the end of every image upload started by compressImg, whether from a row or the
        // batch dialog.
        uploadMultiFile.setOnResultLisener(new UploadMultiFile.OnResultLisener() {
            @Override
            public void UploadSuccess(String result) {
                stopLoading();
                // Removes the compressed copies that Luban wrote into the upload directory once
                // the upload has finished.
                DataCleanManager.deleteDir(new File(getFilePath()));
                LogUtil.v("TAG=", result + "====");
                if (!TextUtils.isEmpty(result)) {
                    Type type = new TypeToken<HttpResult<String>>() {
                    }.getType();
                    HttpResult<String> httpResult = GsonUtils.getInstance().gsonJson(result, type);
                    // Only state "1" is taken as success; any other state shows the server's
                    // message and leaves imageUrl empty, which keeps the batch confirm blocked.
                    if ("1".equals(httpResult.getState())) {
                        imageUrl = httpResult.getData();
                        // During a batch edit the path is only kept in imageUrl, and the dialog's
                        // confirm writes it into all rows.
                        if (!isBatch) {
                            groupsku.get(curpostion).setImg(imageUrl);
                        }
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 100);
                    }
                }
            }

            @Override
            public void UoloadFail(IOException e) {
                stopLoading();
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    /**
     * The title back button, the batch-set button and the confirm button all route here by view
     * id.
     */
    @OnClick({R.id.btn_title_left, R.id.btn_setall, R.id.btn_confirm})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_setall:
                // Batch setting needs at least one combination row to fill.
                if (groupsku != null && groupsku.size() > 0) {
                    showSetskuall();
                } else {
                    ToastUtils.showToast("请先添加生成规格组合！", 100);
                }
                break;
            case R.id.btn_confirm:
                // Every row must have an image, price and stock before the result is sent. With no
                // rows (null or empty), no check runs and the lists are returned as they are.
                if (groupsku != null && groupsku.size() > 0) {
                    for (int i = 0; i < groupsku.size(); i++) {
                        SkugroupEntity entity = groupsku.get(i);
                        if (TextUtils.isEmpty(entity.getImg()) || TextUtils.isEmpty(entity.getPrice()) || TextUtils.isEmpty(entity.getStock())) {
                            ToastUtils.showToast("请填写完所有规格参数！", 100);
                            return;
                        }
                    }
                }
                // Both lists are serialized with Gson, so the caller gets the entities' fields as
                // JSON arrays.
                Gson gson = new Gson();
                String sku = gson.toJson(groupsku);
                String type = gson.toJson(typeList);
                LogUtil.v("TAG--SKU", sku);
                LogUtil.v("TAG--TYPE", type);
                Intent intent = new Intent();
                intent.putExtra("sku", sku);
                intent.putExtra("types", type);
                // delIds is sent in List.toString form, for example two ids a and b become "[a,
                // b]".
                intent.putExtra("delIds", delIds.toString());
                // The caller tells this result apart by code 103.
                setResult(103, intent);
                finish();
                break;
        }
    }

    /**
     * Resets typeList, or creates it if the intent gave none, and adds one type per
     * comma-separated name, each with an empty value list. For example, "Color,Size" yields two
     * types with no values.
     */
    private void initTypes(String types) {
        if (typeList != null) {
            typeList.clear();
        } else {
            typeList = new ArrayList<>();
        }
        String[] names = types.split(",");
        for (int i = 0; i < names.length; i++) {
            SkuTypeEntity entity = new SkuTypeEntity();
            entity.setName(names[i]);
            entity.setTypes(new ArrayList<String>());
            typeList.add(entity);
        }
    }

    /**
     * Builds the dialog that applies one image, price and stock to every combination row at once.
     */
    private void showSetskuall() {
        AlertDialog dialog = BaseDialog.creatDialog(this, R.layout.layout_setskuall_dialog, Gravity.CENTER);
        Window window = dialog.getWindow();
        EditText et_inputprice = (EditText) window.findViewById(R.id.et_inputprice);
        EditText et_skunum = (EditText) window.findViewById(R.id.et_skunum);
        RoundedImageView iv_shopimg = (RoundedImageView) window.findViewById(R.id.iv_shopimg);
        TextView btnCancel = (TextView) window.findViewById(R.id.btn_cancel);
        TextView btnConfirm = (TextView) window.findViewById(R.id.btn_confirm);
        // Tapping the dialog image marks a batch edit so the picker and upload callbacks don't
        // write into the row at curpostion.
        iv_shopimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopImg = iv_shopimg;
                isBatch = true;
                // The gallery opens at once if storage and camera permissions are held; otherwise
                // it opens only after they are granted, and a denial does nothing.
                if (PermissionsUtil.hasPermission(EditskuActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    GalleryConfig galleryConfig = SelectPicUtils.getInstance(EditskuActivity.this)
                            .initSelectPic(new ArrayList<String>(), 1, callBack);
                    galleryConfig.getBuilder().multiSelect(false).build();
                    GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(EditskuActivity.this);
                } else {
                    PermissionsUtil.requestPermission(EditskuActivity.this, new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permissions) {
                            GalleryConfig galleryConfig = SelectPicUtils.getInstance(EditskuActivity.this)
                                    .initSelectPic(new ArrayList<String>(), 1, callBack);
                            galleryConfig.getBuilder().multiSelect(false).build();
                            GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(EditskuActivity.this);
                        }

                        @Override
                        public void permissionDenied(String[] permissions) {

                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Also sets isBatch, so an upload still running when confirm is tapped won't overwrite a
        // single row.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBatch = true;
                String price = et_inputprice.getText() + "";
                String num = et_skunum.getText() + "";
                if (TextUtils.isEmpty(price)) {
                    ToastUtils.showToast("请输入价格!", 100);
                } else if (TextUtils.isEmpty(num)) {
                    ToastUtils.showToast("请输入库存!", 100);
                } else if (iv_shopimg.getDrawable() == null || TextUtils.isEmpty(imageUrl)) {
                    ToastUtils.showToast("请上传商品图片!", 100);
                } else {
                    // Overwrites the image, price and stock of every row, including values entered
                    // one by one earlier.
                    for (int i = 0; i < groupsku.size(); i++) {
                        groupsku.get(i).setImg(imageUrl);
                        groupsku.get(i).setPrice(price);
                        groupsku.get(i).setStock(num);
                    }
                    groupAdapter.notifyDataSetChanged();
                    lvSku.setAdapter(groupAdapter);
                    dialog.dismiss();
                }
            }
        });
        // Any way the dialog closes ends the batch mode, so later row image picks go back to
        // writing into their row.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isBatch = false;
            }
        });
    }

    /**
     * Receives the gallery result for both row and batch picks; which one it serves is chosen by
     * isBatch and curpostion.
     */
    IHandlerCallBack callBack = new IHandlerCallBack() {
        @Override
        public void onStart() {

        }

        // The picker is configured for a single image, so only the first path is used. Clearing
        // imageUrl makes the batch confirm wait for this picture's upload instead of reusing an
        // older path.
        @Override
        public void onSuccess(List<String> photoList) {
            // A row (isBatch false) first gets the local path. The upload callback then replaces
            // it with the server path.
            imageUrl = "";
            ImageLoadUtils.showImageView(EditskuActivity.this, R.drawable.default_head, photoList.get(0), shopImg);
            if (!isBatch) {
                groupsku.get(curpostion).setImg(photoList.get(0));
            }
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
     * Called after a value is added while every type has values. It appends a row for each
     * combination from SKUtils.descartes that no row has yet, so existing rows keep their image,
     * price and stock.
     */
    private void skuGroup() {
        List<List<String>> skuList = new ArrayList<>();
        for (int i = 0; i < typeList.size(); i++) {
            List<String> datas = typeList.get(i).getTypes();
            skuList.add(datas);
        }
        List<String> groups = SKUtils.descartes(skuList);
        //开始去重
        for (int i = 0; i < groups.size(); i++) {
            // A combination is new only if no existing row has an equal sku string. For example,
            // with rows for "Color-Red,Size-S" and a new size L, only the Red/L combination gets a
            // row.
            boolean isOnly = true;
            for (SkugroupEntity entity : groupsku) {
                if (groups.get(i).equals(entity.getSku())) {
                    isOnly = false;
                }
            }
            if (isOnly) {
                SkugroupEntity entity = new SkugroupEntity();
                entity.setSku(groups.get(i));
                groupsku.add(entity);
            }
        }
        groupAdapter.notifyDataSetChanged();
        lvSku.setAdapter(groupAdapter);
        LogUtil.v("TAG-SKU=====", groups.size() + "===" + groups.toString() + "===");
    }

    /**
     * Called after a value is removed while every type still has values. It drops rows whose sku
     * is no longer among the rebuilt combinations.
     */
    private void skudelGroup() {
        List<List<String>> skuList = new ArrayList<>();
        for (int i = 0; i < typeList.size(); i++) {
            List<String> datas = typeList.get(i).getTypes();
            skuList.add(datas);
        }
        List<String> groups = SKUtils.descartes(skuList);
        List<SkugroupEntity> delList = new ArrayList<>();
        // Removal is collected first and done in a second loop, because removing from groupsku
        // while iterating over it with for-each would throw ConcurrentModificationException.
        for (SkugroupEntity entity : groupsku) {
            boolean isDelete = true;
            for (int j = 0; j < groups.size(); j++) {
                if (entity.getSku().equals(groups.get(j))) {
                    isDelete = false;
                }
            }
            if (isDelete) {
                delList.add(entity);
            }
        }
        // Only rows that carry a server id are reported back through delIds; rows created on this
        // screen are simply dropped.
        for (SkugroupEntity entity : delList) {
            if (!TextUtils.isEmpty(entity.getId())) {
                delIds.add(entity.getId());
            }
            groupsku.remove(entity);
        }
        groupAdapter.notifyDataSetChanged();
        lvSku.setAdapter(groupAdapter);
        LogUtil.v("TAG-SKU=====", groups.size() + "===" + groups.toString() + "====");
    }

    /**
     * True when the number of types with at least one value equals the type adapter's count,
     * meaning combinations can be built. For example, with Color {Red} and Size {}, the count is 1
     * against 2 rows, so it is false.
     */
    private boolean cheakSku() {
        int count = 0;
        for (int i = 0; i < typeList.size(); i++) {
            List<String> skus = typeList.get(i).getTypes();
            if (skus != null && skus.size() > 0) {
                count++;
            }
        }
        if (count == adapter.getCount()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each bind adds fresh listeners that write straight into the bound entity, so edits are kept
     * in groupsku without a separate save step.
     */
    private class SkuGroupAdapter extends CommonAdapter<SkugroupEntity> {


        public SkuGroupAdapter(Context context, List<SkugroupEntity> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(final ViewHolder holder, final SkugroupEntity data) {
            TextView tvLabel = holder.getConvertView().findViewById(R.id.tv_sku_label);
            final EditText et_price = holder.getConvertView().findViewById(R.id.et_price);
            final EditText et_number = holder.getConvertView().findViewById(R.id.et_number);
            final SwipeMenuLayout swipemenu = holder.getConvertView().findViewById(R.id.swipemenu);
            TextView btnDelete = holder.getConvertView().findViewById(R.id.btnDelete);
            final RoundedImageView img = holder.getConvertView().findViewById(R.id.iv_shopimg);
            tvLabel.setText(data.getSku());
            // Row image picks open the gallery without the permission check that the batch dialog
            // makes.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopImg = img;
                    // Remembering the row index lets the picker and upload callbacks find this
                    // row's entity later.
                    curpostion = holder.getPosition();
                    GalleryConfig galleryConfig = SelectPicUtils.getInstance(EditskuActivity.this)
                            .initSelectPic(new ArrayList<String>(), 1, callBack);
                    galleryConfig.getBuilder().multiSelect(false).build();
                    GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(EditskuActivity.this);
                }
            });
            // Swipe delete removes the row and then drops any value that no remaining row uses.
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(data.getId())) {
                        delIds.add(data.getId());
                    }
                    swipemenu.smoothClose();
                    // Removes by index, so the entity list and the displayed rows must stay in the
                    // same order.
                    groupsku.remove(holder.getPosition());
                    notifyDataSetChanged();
                    lvSku.setAdapter(groupAdapter);
                    cheakTypeBysku();
                }
            });
            // The watchers are added before setText below, so setting the stored text also fires
            // them and writes back the same value.
            et_price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    data.setPrice(et_price.getText() + "");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            et_number.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    data.setStock(et_number.getText() + "");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            LogUtil.v("TAG---", data.getPrice() + "????");
            et_price.setText(data.getPrice());
            et_number.setText(data.getStock());
            // The shown image is the stored path prefixed with the server base address.
            ImageLoadUtils.showImageView(EditskuActivity.this, R.drawable.ic_stub, Constants.SERVERIP + data.getImg(), img);
        }
    }

    /**
     * Each type row shows its name and a grid of its values; the grid adapter gets the row
     * position so new values can be prefixed with that type's name.
     */
    private class SkuTypeAdapter extends CommonAdapter<SkuTypeEntity> {

        public SkuTypeAdapter(Context context, List<SkuTypeEntity> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final SkuTypeEntity type) {
            holder.setText(R.id.tv_type, type.getName());
            GridView gridView = (GridView) holder.getView(R.id.gv_list);
            List<String> datas = type.getTypes();
            // The grid works on the type's own value list, so its add and delete change typeList
            // in place.
            gridView.setAdapter(new GirdlistAdapter(EditskuActivity.this, datas, holder.getPosition()));
        }
    }

    /**
     * A value stays as long as at least one row's sku has it as one of its parts.
     */
    private void cheakTypeBysku() {
        for (int i = 0; i < typeList.size(); i++) {
            List<String> types = typeList.get(i).getTypes();
            // Each value is kept only if it appears as a comma-separated part of some row's sku;
            // with no rows left, every value is removed.
            for (int j = 0; j < types.size(); j++) {
                String type = types.get(j);
                boolean isdelete = true;
                for (int k = 0; k < groupsku.size(); k++) {
                    if (Arrays.asList(groupsku.get(k).getSku().split(",")).contains(type)) {
                        isdelete = false;
                        break;
                    }
                }
                if (isdelete) {
                    // Decrementing j after removal makes the loop re-check the element that moved
                    // into slot j.
                    types.remove(j--);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Grid of one type's values followed by one extra input cell for adding a value.
     */
    private class GirdlistAdapter extends BaseAdapter {
        private Context context;
        private List<String> datas;
        /**
         * Index of the type row in typeList, used to prefix new values with the type's name.
         */
        private int position;

        public GirdlistAdapter(Context context, List<String> datas, int position) {
            this.context = context;
            this.datas = datas;
            this.position = position;
        }

        @Override
        public int getCount() {
            // One cell more than the number of values, for the trailing input cell; with a null
            // list only the input cell is shown.
            return datas != null ? datas.size() + 1 : 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            // Each call inflates a fresh view, so convertView is not reused.
            convertView = getLayoutInflater().inflate(R.layout.item_sku_label, null);
            ViewHorder horder = new ViewHorder();
            horder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
            horder.btn_del = (ImageView) convertView.findViewById(R.id.btn_del);
            convertView.setTag(horder);
            // Indices below the value count are value cells; the last index is the input cell.
            if (index < datas.size()) {
                // Values are stored as "Name-value", so the label shows only the part after the
                // first dash, for example "Size-L" shows "L".
                if (datas.get(index).contains("-")) {
                    String str = datas.get(index).split("-")[1];
                    horder.tv_label.setText(str);
                } else {
                    horder.tv_label.setText(datas.get(index));
                }
                horder.btn_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing by index changes typeList directly, because datas is the type's
                        // own list.
                        datas.remove(index);
                        notifyDataSetChanged();
                        // If every type still has values, only rows with the removed value go. If
                        // a type is now empty, no combination can exist, so all rows are cleared
                        // and their server ids recorded.
                        if (cheakSku()) {
                            skudelGroup();
                        } else {
                            for (SkugroupEntity entity : groupsku) {
                                if (!TextUtils.isEmpty(entity.getId())) {
                                    delIds.add(entity.getId());
                                }
                            }
                            groupsku.clear();
                            groupAdapter.notifyDataSetChanged();
                            lvSku.setAdapter(groupAdapter);
                        }
                    }
                });
            } else {
                // The input cell replaces the view inflated above.
                convertView = getLayoutInflater().inflate(R.layout.item_edit, null);
                final EditText etInput = (EditText) convertView.findViewById(R.id.et_input);
                // Values are later joined and split by "-" and ",", so the filter keeps these
                // characters out of user input.
                etInput.setFilters(new InputFilter[]{filter});
                etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Other editor actions are left to the default handling.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            InputMethodManager imm = (InputMethodManager) etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            // Blank input only shows a prompt; the action is still consumed so the
                            // keyboard stays hidden.
                            String str = etInput.getText().toString().trim();
                            if (!TextUtils.isEmpty(str)) {
                                // Stored as the type's name, a dash and the value, which is the
                                // form that sku strings and cheakTypeBysku match against.
                                datas.add(typeList.get(position).getName() + "-" + str);
                                notifyDataSetChanged();
                                // Rows are generated only once every type has a value; until then
                                // the combination list is emptied.
                                if (cheakSku()) {
                                    skuGroup();
                                } else {
                                    groupsku.clear();
                                    groupAdapter.notifyDataSetChanged();
                                    lvSku.setAdapter(groupAdapter);
                                }
                            } else {
                                ToastUtils.showToast("请输入关键词", 100);
                            }
                            return true;
                        }
                        return false;
                    }
                });
            }
            return convertView;
        }

        private class ViewHorder {
            TextView tv_label;
            ImageView btn_del;
        }

        /**
         * Rejects the whole inserted chunk if it contains "-" or ","; returning null keeps the
         * input as typed. Pasting "a-b" therefore inserts nothing.
         */
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern p = null;
                Matcher m = null;
                String rex = "[-,]";
                p = Pattern.compile(rex);
                m = p.matcher(source.toString());
                if (m.find()) {
                    return "";
                }
                return null;
            }
        };

    }

    /**
     * 图片压缩
     *
     * @param photoList
     */
    private void compressImg(final List<String> photoList) {
        //上传图片
        startLoading();
        // Collects the compressed files; the upload starts only when their count equals the number
        // of picked paths.
        final List<String> path = new ArrayList<>();
        // Compressed copies go into the upload directory, which the upload listener deletes
        // afterwards. ignoreBy(100) sets the size below which Luban keeps a file as it is.
        Luban.with(this).load(photoList).ignoreBy(100).setTargetDir(getFilePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String img) {
                        // Empty paths and GIF files are excluded from compression.
                        return !(TextUtils.isEmpty(img) || img.toLowerCase().endsWith(".gif"));
                    }
                }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                LogUtil.e("TAG-path", file.getAbsolutePath());
                path.add(file.getAbsolutePath());
                // With the single-image picker this is one file, so the upload starts on the first
                // success.
                if (path.size() == photoList.size()) {
                    uploadMultiFile.MultiUploadfile(Constants.SERVERIP + "commonApi/updateFile", null, "file", path);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A compression failure ends the loading state here, because no upload will follow
                // to end it.
                stopLoading();
                ToastUtils.showToast("图片压缩失败", 100);
            }
        }).launch();
    }

    /**
     * Returns the "upload" directory under external storage and creates it if it does not exist;
     * mkdir creates only that last level.
     */
    private static String getFilePath() {
        String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/upload/";
        File file = new File(defaultPath);
        if (!file.exists()) {
            file.mkdir();
        }
        return defaultPath;
    }

}
