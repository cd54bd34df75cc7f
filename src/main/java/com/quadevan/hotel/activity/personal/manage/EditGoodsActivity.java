/*
 * Screen for creating a new goods listing or editing an existing one, then sending it to the
 * server. When the starting intent carries an "id", it fetches that item's details and fills the
 * views and fields from them; otherwise it starts empty. Name, category, SKU and description are
 * edited in child screens. Each returns to onActivityResult under request code 101, with the
 * result code saying which screen it was. Picked photos are compressed, uploaded, and the server's
 * reply becomes the image list. The release button checks the collected fields in a fixed order
 * and posts either an add or an update, depending on whether an id is present.
 */
package com.quadevan.hotel.activity.personal.manage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.httpclient.UploadMultiFile;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.mzbanner.MZBannerView;
import com.common.myapplibrary.mzbanner.holder.MZHolderCreator;
import com.common.myapplibrary.mzbanner.holder.MZViewHolder;
import com.common.myapplibrary.permissions.PermissionListener;
import com.common.myapplibrary.permissions.PermissionsUtil;
import com.common.myapplibrary.selectimage.SelectPicUtils;
import com.common.myapplibrary.utils.DataCleanManager;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.quadevan.hotel.R;
import com.quadevan.hotel.entity.GoodsInfoEntity;
import com.quadevan.hotel.entity.SkuTypeEntity;
import com.quadevan.hotel.entity.SkugroupEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.ShopManageMode;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class EditGoodsActivity extends BaseActivity {
    @BindView(R.id.baseTitle)
    BaseTitleBar baseTitle;
    @BindView(R.id.viewpager)
    MZBannerView viewpager;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.layout_type)
    RelativeLayout layoutType;
    @BindView(R.id.tv_sku)
    TextView tvSku;
    @BindView(R.id.tv_price)
    EditText tvPrice;
    @BindView(R.id.tv_goodsnum)
    EditText tvGoodsnum;
    @BindView(R.id.layout_intor)
    RelativeLayout layoutIntor;
    @BindView(R.id.tv_intor)
    TextView tvIntor;
    @BindView(R.id.btn_release)
    Button btnRelease;
    @BindView(R.id.et_zhekou)
    EditText etZhekou;
    /**
     * Network model whose single callback, set in addListener, routes each response by the tag
     * passed with the request.
     */
    private ShopManageMode mode;
    /**
     * Multi-file uploader for the compressed photos; its result listener replaces imgList with the
     * server's reply.
     */
    private UploadMultiFile uploadMultiFile;
    @BindView(R.id.layout_price)
    RelativeLayout layout_price;
    @BindView(R.id.layout_stock)
    RelativeLayout layout_stock;

    /**
     * Local paths of the photos picked last; handed back to the picker as the preselection, and
     * cleared and refilled on each successful pick.
     */
    private List<String> imgs = new ArrayList<>();
    /**
     * Comma-separated image paths as the server knows them, filled either by setData or by an
     * upload reply; while empty, release is refused.
     */
    private String imgList = "";
    private String commodityName = "";
    /**
     * Category id sent on release: the third item of the loaded typeIds, or the id returned by the
     * category picker.
     */
    private String typeIds = "";
    /**
     * JSON of skuGrouplist; an empty value means the plain price and stock fields must be filled
     * instead.
     */
    private String sku = "";                  //含有规格、库存、价格
    private String price = "";
    private String stock = "";
    private String orginPrice = "";
    private String detail = "";
    private String norms = "";
    /**
     * Empty means add mode; a value means edit mode, which locks the category, passes the id to
     * the SKU editor and uses the update endpoint.
     */
    private String id = "";
    /**
     * Comma-separated ids from the SKU editor with the brackets removed; sent only with an update.
     */
    private String delIds = "";

    /**
     * SKU groups and the spec types below it are replaced by setData or by the SKU editor's JSON
     * result, and are passed back to that editor as Serializable extras.
     */
    private List<SkugroupEntity> skuGrouplist = new ArrayList<>();
    private List<SkuTypeEntity> normsSku = new ArrayList<>();

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_manage_editgoods;
    }

    @Override
    protected void initView() {

        mode = new ShopManageMode(this);
        uploadMultiFile = new UploadMultiFile(this);

    }

    @Override
    protected void initData() {
        initBanner();
        setImmerseLayout(baseTitle.layout_title, false);

        // getExtras() returns null when the intent has no extras, so with no bundle the screen
        // stays in add mode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id", "");
            if (!TextUtils.isEmpty(id)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("id", id);

                HashMap<String, String> headers = new HashMap<>();
                headers.put("api-version", "1");
                // The GET_GOODS_DETAILS tag makes the shared callback hand the response to
                // setData.
                mode.sendGet(ShopManageMode.GET_GOODS_DETAILS, Constants.SERVERIP + "goodsApi/auth/getShopGoodsInfo", params, headers);
            }
        }

    }

    @Override
    protected void addListener() {

        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object data, int tag) {
                // A state of "1" counts as success in each branch; any other state shows the
                // server's own message.
                if (ShopManageMode.DO_ADD_GOODS == tag) {
                    HttpResult result = (HttpResult) data;
                    if ("1".equals(result.getState())) {
                        ToastUtils.showToast("添加成功！", 100);
                        onBackPressed();
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                } else if (ShopManageMode.GET_GOODS_DETAILS == tag) {
                    HttpResult result = (HttpResult) data;
                    if ("1".equals(result.getState())) {
                        // The cast relies on the model having parsed this tag's data as a
                        // GoodsInfoEntity.
                        GoodsInfoEntity entity = (GoodsInfoEntity) result.getData();
                        setData(entity);
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                } else if (ShopManageMode.DO_UPDATA_GOODS == tag) {
                    HttpResult result = (HttpResult) data;
                    if ("1".equals(result.getState())) {
                        ToastUtils.showToast("修改成功！", 100);
                        // Result code 101 tells the caller the item changed; the add branch closes
                        // without setting a result.
                        setResult(101);
                        onBackPressed();
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Request errors and the no-network callback both show the same network message.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });

        uploadMultiFile.setOnResultLisener(new UploadMultiFile.OnResultLisener() {
            @Override
            public void UploadSuccess(String result) {
                // Ends the loading state started in compressImg and deletes the compressed copies
                // in the upload folder. It then parses the reply as HttpResult<String> and takes
                // its data as the new imgList. An empty reply leaves the old imgList unchanged.
                stopLoading();
                DataCleanManager.deleteDir(new File(getFilePath()));
                LogUtil.v("TAG=", result + "====");
                if (!TextUtils.isEmpty(result)) {
                    Type type = new TypeToken<HttpResult<String>>() {
                    }.getType();
                    HttpResult result1 = (HttpResult) GsonUtils.getInstance().gsonJson(result, type);
                    imgList = (String) result1.getData();
                }
            }

            @Override
            public void UoloadFail(IOException e) {
                stopLoading();
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });


    }

    private void setData(GoodsInfoEntity entity) {
        // Only the third level of the comma path is kept: "3,17,42" splits into three parts and
        // gives "42". With two or fewer parts, typeIds keeps its current value.
        if (!TextUtils.isEmpty(entity.getTypeIds()) && entity.getTypeIds().split(",").length > 2) {
            typeIds = entity.getTypeIds().split(",")[2];
        }

        tvGoodsName.setText(entity.getCommodityName());
        // Counter shows the name length out of 40; a 12-character name gives "12/40".
        tvCount.setText(entity.getCommodityName().length() + "/40");
        //将“,”替换为“>>”
        tvType.setText(entity.getTypeNames().replaceAll(",", ">>"));

        //规格、库存、价格集合不为空，显示已设置
        if (entity.getSku() != null && entity.getSku().size() > 0) {
            // With SKU groups present, per-group values replace a single price and stock, so those
            // rows are hidden and their inputs emptied.
            tvSku.setText("已设置");
            layout_price.setVisibility(View.GONE);
            layout_stock.setVisibility(View.GONE);
            tvPrice.setText("");
            tvGoodsnum.setText("");
        } else {
            tvSku.setText("");
            layout_price.setVisibility(View.VISIBLE);
            layout_stock.setVisibility(View.VISIBLE);
            tvPrice.setText(entity.getPrice());
            tvGoodsnum.setText(entity.getStock());
        }

        // The orginPrice value is shown in the etZhekou input and read back from it on release.
        etZhekou.setText(entity.getOrginPrice());

        // The full description stays in the field for release and for the description editor; the
        // view only shows whether one exists.
        detail = entity.getDetail();
        if (!TextUtils.isEmpty(detail)) {
            tvIntor.setText("已设置");
        } else {
            tvIntor.setText("");
        }

        //图片回填，将字符变成数组
        if (!TextUtils.isEmpty(entity.getImgList())) {
            // imgList is kept as loaded so that release can resend it unchanged; "a.jpg,b.jpg"
            // becomes a two-page banner.
            imgList = entity.getImgList();
            String[] img = entity.getImgList().split(",");
            setBanner(initBanners(img));
        }

        // A non-empty norms is what enables the SKU editor and passes the last release check.
        norms = entity.getNorms();
        skuGrouplist = entity.getSku();
        normsSku = entity.getNormsSku();
        if (skuGrouplist != null && skuGrouplist.size() > 0) {
            // The group list is serialised back to JSON so that release sends sku in the same form
            // the SKU editor returns.
            sku = GsonUtils.gsonToString(skuGrouplist);
        } else {
            sku = "";
        }


    }

    /**
     * Sets up auto-scrolling with a 3000 ms delay between pages, a 1000 ms page-change duration
     * and a centred indicator, then starts it.
     */
    private void initBanner() {
        viewpager.setDelayedTime(3000);
        viewpager.setIndicatorVisible(true);
        viewpager.setIndicatorAlign(MZBannerView.IndicatorAlign.CENTER);
        viewpager.setDuration(1000);
        viewpager.start();
    }

    /**
     * Copies the split array into a new list, in the form setPages takes.
     */
    private List<String> initBanners(String[] banners) {
        List<String> images = new ArrayList<>();
        for (int i = 0; i < banners.length; i++) {
            images.add(banners[i]);
        }
        return images;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Rotation is paused while the screen is hidden and restarted in onResume.
        viewpager.pause();//暂停轮播
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewpager.start();//开始轮播
    }

    /**
     * Used both for server images from setData and for local paths right after a pick. Page clicks
     * pass the double-click check but then do nothing.
     */
    private void setBanner(List<String> imgurl) {
        viewpager.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                if (!FastDoubleClick.isFastDoubleClick()) {
                    //点击图片
                }
            }
        });
        viewpager.setPages(imgurl, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
    }

    /**
     * Page holder for the banner: it inflates a single image view and loads one path into it per
     * page.
     */
    private class BannerViewHolder implements MZViewHolder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.layout_image, null);
            imageView = (ImageView) view.findViewById(R.id.gimg);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            // 数据绑定
            if (data.contains("uploadFile")) {
                // A path containing "uploadFile" is treated as server-relative and prefixed with
                // SERVERIP. Anything else, such as a freshly picked local file, is loaded as
                // given.
                ImageLoadUtils.showImageView(EditGoodsActivity.this, R.drawable.ic_stub, Constants.SERVERIP + data, imageView);
            } else {
                ImageLoadUtils.showImageView(EditGoodsActivity.this, R.drawable.ic_stub, data, imageView);
            }
        }
    }


    /**
     * Click handler for the layout's views, dispatched by view id. It builds fresh params and
     * headers maps on each call.
     */
    public void myClick(View view) {
        // Work goes on only when FastDoubleClick.isFastDoubleClick() returns true; otherwise the
        // method returns before any branch runs.
        if (!FastDoubleClick.isFastDoubleClick()) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> headers = new HashMap<>();

        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.layout_type:
                // The category can be chosen only in add mode; in edit mode a toast refuses it.
                if(TextUtils.isEmpty(id)) {
                    mystartActivityForResult(SelectclassifiActivity.class, 101);
                }else {
                    ToastUtils.showToast("分类不可重新编辑！", 100);
                }
                break;
            case R.id.layout_sku:
                // The SKU editor needs the norms from a chosen category. In edit mode it also gets
                // the id; the other extras are the same in both branches.
                if (!TextUtils.isEmpty(norms)) {
                    if (!TextUtils.isEmpty(id)) {
                        Bundle bundle0 = new Bundle();
                        bundle0.putString("id", id);
                        bundle0.putString("types", norms);
                        bundle0.putSerializable("typelist", (Serializable) normsSku);
                        bundle0.putSerializable("gplist", (Serializable) skuGrouplist);
                        mystartActivityForResult(EditskuActivity.class, bundle0, 101);
                    } else {
                        Bundle bundle0 = new Bundle();
                        bundle0.putString("types", norms);
                        bundle0.putSerializable("typelist", (Serializable) normsSku);
                        bundle0.putSerializable("gplist", (Serializable) skuGrouplist);
                        mystartActivityForResult(EditskuActivity.class, bundle0, 101);
                    }
                } else {
                    ToastUtils.showToast("请选择商品分类!", 100);
                }

                break;
            case R.id.btn_release:
                // Fields are re-read from the views on every release, so earlier values set in
                // onActivityResult are overwritten here. The checks run in order (images, name,
                // category, price and stock, description, norms), and the first failure shows a
                // toast and stops.
                commodityName = tvGoodsName.getText() + "";
                price = tvPrice.getText() + "";
                stock = tvGoodsnum.getText() + "";
                orginPrice = etZhekou.getText() + "";
                if (TextUtils.isEmpty(imgList)) {
                    ToastUtils.showToast("请上传商品图片!", 100);
                    return;
                }
                if (TextUtils.isEmpty(commodityName)) {
                    ToastUtils.showToast("请填写商品名称!", 100);
                    return;
                }
                if (TextUtils.isEmpty(typeIds)) {
                    ToastUtils.showToast("请选择商品分类!", 100);
                    return;
                }
                // Price and stock are required only without SKU data. With sku empty, price "10"
                // and stock "" the release is blocked; with sku set, both may be empty.
                if ((TextUtils.isEmpty(sku) && (TextUtils.isEmpty(price) || TextUtils.isEmpty(stock)))) {
                    ToastUtils.showToast("请填写价格和库存!", 100);
                    return;
                }
                if (TextUtils.isEmpty(detail)) {
                    ToastUtils.showToast("请添加商品描述!", 100);
                    return;
                }

                if (TextUtils.isEmpty(norms)) {
                    ToastUtils.showToast("请添加商品规格!", 100);
                    return;
                }

                // With no id a new item is saved; otherwise the update also carries id and delIds.
                // The response is handled under the matching tag.
                if (TextUtils.isEmpty(id)) {
                    params.put("imgList", imgList);
                    params.put("commodityName", commodityName);
                    params.put("typeIds", typeIds);
                    params.put("sku", sku);
                    params.put("price", price);
                    params.put("stock", stock);
                    params.put("detail", detail);
                    params.put("norms", norms);
                    params.put("orginPrice", orginPrice);

                    headers.put("api-version", "1");
                    mode.sendPost(ShopManageMode.DO_ADD_GOODS, Constants.SERVERIP + "goodsApi/auth/saveGoods", params, headers);
                } else {
                    params.put("id", id);
                    params.put("delIds", delIds);
                    params.put("imgList", imgList);
                    params.put("commodityName", commodityName);
                    params.put("typeIds", typeIds);
                    params.put("sku", sku);
                    params.put("price", price);
                    params.put("stock", stock);
                    params.put("detail", detail);
                    params.put("norms", norms);
                    params.put("orginPrice", orginPrice);

                    headers.put("api-version", "1");
                    mode.sendPost(ShopManageMode.DO_UPDATA_GOODS, Constants.SERVERIP + "goodsApi/auth/updateGoods", params, headers);
                }

                break;
            case R.id.layout_intor:
                // The current description is passed in so the editor opens with it, and it comes
                // back with result code 104.
                Bundle bundle = new Bundle();
                bundle.putString("content", detail);
                mystartActivityForResult(EditGoodsIntorActivity.class, bundle, 101);
                break;
            case R.id.btn_add_img:
                // The storage and camera permissions must all be held before the picker opens. It
                // allows up to 6 photos, with the current imgs preselected.
                if (PermissionsUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    //有权限
                    GalleryConfig galleryConfig = SelectPicUtils.getInstance(this).initSelectPic(imgs, 6, callBack);
                    GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
                } else {
                    //没有权限，申请权限
                    PermissionsUtil.requestPermission(EditGoodsActivity.this, new PermissionListener() {
                                @Override
                                public void permissionGranted(String[] permissions) {
                                    //权限申请成功
                                    GalleryConfig galleryConfig = SelectPicUtils.getInstance(EditGoodsActivity.this).
                                            initSelectPic(imgs, 6, callBack);
                                    // After permissions are granted, the picker opens with the
                                    // same settings as the branch above; a denial does nothing.
                                    GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(EditGoodsActivity.this);
                                }

                                @Override
                                public void permissionDenied(String[] permissions) {
                                    //权限申请失败
                                }
                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                }
                break;
            case R.id.tv_goods_name:
                Bundle bundle1 = new Bundle();
                // The current name is passed to the name editor, which returns the new name and
                // its counter text with result code 101.
                bundle1.putString("name", tvGoodsName.getText() + "");
                mystartActivityForResult(EditGoodsNameActivity.class, bundle1, 101);

                break;
        }


    }

    /**
     * Picker callback in which only onSuccess acts: it replaces imgs, shows the local files in the
     * banner at once, then compresses and uploads them.
     */
    IHandlerCallBack callBack = new IHandlerCallBack() {


        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(List<String> photoList) {
            imgs.clear();
            imgs.addAll(photoList);
            setBanner(imgs);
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
     * Compresses the picked photos into the upload folder and starts one multi-file upload when
     * enough results have come in. The loading state started here is ended by the upload listener
     * or by a compression error.
     */
    private void compressImg(final List<String> paths) {
        final List<String> comppaths = new ArrayList<>();

        startLoading();
        Luban.with(this)
                .load(paths)
                .ignoreBy(100)
                .setTargetDir(getFilePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths, GIF files and paths whose file does not exist are excluded
                        // from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"))
                                && new File(path).exists();
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtil.e("TAG-path", file.getAbsolutePath());
                        // Results are collected in callback order, not in the order of the input
                        // paths.
                        comppaths.add(file.getAbsolutePath());
                        // The upload starts only when the collected count equals the input count;
                        // with 3 photos it starts after the third onSuccess.
                        if (comppaths.size() == paths.size()) {
                            //确认压缩的张数与上传的张数相同
                            uploadMultiFile.MultiUploadfile(Constants.SERVERIP + "commonApi/updateFile", null, "file", comppaths);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression error ends the loading state and shows a toast.
                        stopLoading();
                        ToastUtils.showToast("图片压缩失败", 100);
                    }
                }).launch();
    }


    /**
     * Returns the "upload" folder under the external storage root, creating it with mkdir (one
     * level only) if it is missing. It is the compression target, and it is deleted again after a
     * successful upload.
     */
    private static String getFilePath() {
        String file_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/upload/";
        File file = new File(file_dir);
        if (!file.exists()) {
            file.mkdir();
        }
        return file_dir;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every child screen is started with request code 101; result 101 is the name editor, 102
        // the category, 103 the SKU editor, 104 the description.
        if (101 == requestCode && 101 == resultCode) {//修改商品名称
            // Only this branch checks for missing result data.
            if (data == null) {
                return;
            }
            String str = data.getStringExtra("name");
            String num = data.getStringExtra("num");
            tvGoodsName.setText(str);
            // The counter text is taken as returned by the name editor rather than recomputed
            // here.
            tvCount.setText(num);
            commodityName = str;

        } else if (101 == requestCode && 102 == resultCode) {//选择商品分类
            String str = data.getExtras().getString("type", "");
            // A new category replaces norms and typeIds together, so the SKU editor then works
            // from the new category's norms.
            norms = data.getExtras().getString("norms", "");
            typeIds = data.getExtras().getString("id", "");
            tvType.setText(str);
        } else if (101 == requestCode && 103 == resultCode) {//商品规格
            String types = data.getExtras().getString("types", "");
            sku = data.getExtras().getString("sku", "");
            delIds = data.getExtras().getString("delIds", "");
            // The ids arrive in list form; "[5,9]" becomes "5,9" for the update request.
            delIds = delIds.replace("[", "");
            delIds = delIds.replace("]", "");
            skuGrouplist = GsonUtils.gsonToList(sku, SkugroupEntity.class);
            normsSku = GsonUtils.gsonToList(types, SkuTypeEntity.class);

            // With groups, the single price and stock rows are hidden and their stored strings
            // cleared. With none, sku is emptied so that release requires price and stock again.
            if (skuGrouplist.size() > 0) {
                //设置了规格、库存
                layout_price.setVisibility(View.GONE);
                layout_stock.setVisibility(View.GONE);
                tvSku.setText("已设置");
                price = "";
                stock = "";
            } else {
                sku = "";
                tvSku.setText("");
                layout_price.setVisibility(View.VISIBLE);
                layout_stock.setVisibility(View.VISIBLE);
            }

        } else if (101 == requestCode && 104 == resultCode) {//编辑商品描述
            // The description is kept in full for release, and the view only marks whether it is
            // set.
            detail = data.getStringExtra("content");
            if (TextUtils.isEmpty(detail)) {
                tvIntor.setText("");
            } else {
                tvIntor.setText("已设置");
            }

        }
    }
}
