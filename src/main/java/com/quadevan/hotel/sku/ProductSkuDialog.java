/*
 * A bottom-anchored dialog where the user picks one SKU of a GoodsdetailsEntity product by its
 * attribute values and chooses a quantity, then hands the chosen Sku and count to a Callback.
 * setData must run before the dialog is used, because every listener wired in initView reads
 * product and skuList. setData stores the data, then updateSkuData fills the initial view and may
 * preselect the first SKU. The SkuSelectScrollView listener keeps selectedSku and imageUrl in step
 * with the user's choice. The quantity buttons, the keyboard Done action and submit check the
 * count against the selected SKU's stock, or the product's stock when there are no SKUs, and
 * updateQuantityOperator sets which quantity controls are enabled.
 */
package com.quadevan.hotel.sku;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.itheima.roundedimageview.RoundedImageView;
import com.quadevan.hotel.R;
import com.quadevan.hotel.entity.GoodsdetailsEntity;
import com.quadevan.hotel.info.Constants;
import com.wuhenzhizao.sku.bean.Sku;
import com.wuhenzhizao.sku.bean.SkuAttribute;
import com.wuhenzhizao.sku.view.OnSkuListener;
import com.wuhenzhizao.sku.view.SkuSelectScrollView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.ImgDetailsactivity;

public class ProductSkuDialog extends Dialog {
    private Context context;
    private LayoutInflater inflater;

    private ImageButton ib_sku_close;
    private TextView tv_sku_selling_price;
    private TextView tv_sku_selling_price_unit;
    private TextView tv_sku_info;
    private SkuSelectScrollView scroll_sku_list;
    private TextView tv_skutips;
    private TextView btn_sku_quantity_minus;
    private EditText et_sku_quantity_input;
    private TextView btn_sku_quantity_plus;
    private TextView tv_sku_quantity;
    private Button btn_submit;
    private RoundedImageView iv_sku_logo;

    private GoodsdetailsEntity product;
    private List<Sku> skuList;
    private Callback callback;
    /**
     * Both format strings are read from string resources in setData and used with String.format,
     * so they are null until setData has run.
     */
    private String priceFormat;
    private String stockQuantityFormat;
    /**
     * Holds the URL of whichever image the logo currently shows (the selected SKU's or the
     * product's), so a tap on the logo opens that same image full screen.
     */
    private String imageUrl="";//大图链接

    /**
     * Set only when a complete attribute combination matches a SKU, and reset to null as soon as
     * any attribute is deselected; the quantity controls and submit treat null as "nothing
     * chosen".
     */
    private Sku selectedSku;

    /**
     * Called once per accepted submit, just before the dialog dismisses itself.
     */
    public interface Callback {
        void onAdded(Sku sku, int count);
    }

    public ProductSkuDialog(Context context) {
        this(context, R.style.dialog);
    }

    public ProductSkuDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // On KitKat and later, the window is given a translucent status bar, which lets the dialog
        // draw up to the top edge of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Views and listeners are set up here, but the listeners only work after setData has
        // supplied product and skuList.
        initView();
    }

    private void initView() {
        View root = inflater.inflate(R.layout.dialog_product_sku, null, false);
        setContentView(root);
        ib_sku_close = root.findViewById(R.id.ib_sku_close);
        tv_sku_selling_price = root.findViewById(R.id.tv_sku_selling_price);
        tv_sku_selling_price_unit = root.findViewById(R.id.tv_sku_selling_price_unit);
        tv_sku_info = root.findViewById(R.id.tv_sku_info);
        scroll_sku_list = root.findViewById(R.id.scroll_sku_list);
        btn_sku_quantity_minus = root.findViewById(R.id.btn_sku_quantity_minus);
        et_sku_quantity_input = root.findViewById(R.id.et_sku_quantity_input);
        btn_sku_quantity_plus = root.findViewById(R.id.btn_sku_quantity_plus);
        btn_submit = root.findViewById(R.id.btn_submit);
        tv_sku_quantity = root.findViewById(R.id.tv_sku_quantity);
        iv_sku_logo = root.findViewById(R.id.iv_sku_logo);
        tv_skutips= root.findViewById(R.id.tv_skutips);
        ib_sku_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_sku_quantity_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowers the count by one, but never below 1; an empty input is ignored.
                String strQuantity = et_sku_quantity_input.getText().toString();
                if (TextUtils.isEmpty(strQuantity)) return;
                int quantity = Integer.parseInt(strQuantity);
                if (quantity> 1) {
                    final String updateQuantity = String.valueOf(--quantity);

                    et_sku_quantity_input.setText(updateQuantity);
                    et_sku_quantity_input.setSelection(updateQuantity.length());
                    updateQuantityOperator(quantity);
                }
            }
        });

        btn_sku_quantity_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the product has SKUs, the upper limit is the selected SKU's stock and
                // nothing happens until a SKU is chosen; otherwise the product's own stock is the
                // limit. For example, with a stock of 5 and an input of 5, plus leaves the count
                // unchanged.
                if (skuList.size()> 0) {
                    String strQuantity = et_sku_quantity_input.getText().toString();
                    if (TextUtils.isEmpty(strQuantity)) return;
                    if (null == selectedSku) return;
                    int quantity = Integer.parseInt(strQuantity);
                    if (quantity < selectedSku.getStockQuantity()) {
                        final String updateQuantity = String.valueOf(++quantity);

                        et_sku_quantity_input.setText(updateQuantity);
                        et_sku_quantity_input.setSelection(updateQuantity.length());
                        updateQuantityOperator(quantity);
                    }

                } else {

                    String strQuantity = et_sku_quantity_input.getText().toString();
                    if (TextUtils.isEmpty(strQuantity)) return;
                    int quantity = Integer.parseInt(strQuantity);
                    if (quantity < product.getStockQuantity()) {
                        final String updateQuantity = String.valueOf(++quantity);

                        et_sku_quantity_input.setText(updateQuantity);
                        et_sku_quantity_input.setSelection(updateQuantity.length());
                        updateQuantityOperator(quantity);
                    }
                }


            }
        });

        et_sku_quantity_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done, the typed count is clamped to the range 1 to stock: with a stock of 10,
                // an entry of 0 becomes 1 and an entry of 15 becomes 10. No clamping happens while
                // no SKU is selected. Returning false leaves the default IME handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (null == selectedSku) return false;
                    String strQuantity = et_sku_quantity_input.getText().toString();
                    if (TextUtils.isEmpty(strQuantity)) return false;
                    int quantity = Integer.parseInt(strQuantity);
                    if (quantity <= 1) {
                        et_sku_quantity_input.setText("1");
                        et_sku_quantity_input.setSelection(1);
                        updateQuantityOperator(1);
                    } else if (quantity >= selectedSku.getStockQuantity()) {
                        String updateQuantity = String.valueOf(selectedSku.getStockQuantity());

                        et_sku_quantity_input.setText(updateQuantity);
                        et_sku_quantity_input.setSelection(updateQuantity.length());
                        updateQuantityOperator(selectedSku.getStockQuantity());
                    } else {
                        et_sku_quantity_input.setSelection(strQuantity.length());
                        updateQuantityOperator(quantity);
                    }
                }
                return false;
            }
        });

        scroll_sku_list.setListener(new OnSkuListener() {
            @Override
            public void onSelect(SkuAttribute selectAttribute) {
                // After a partial selection, the prompt names the next attribute the user still
                // has to pick.
                String first = scroll_sku_list.getFirstUnelectedAttributeName();
                tv_sku_info.setText("请选择：" + first);
            }

            @Override
            public void onUnselected(SkuAttribute unselectedAttribute) {
                // Deselecting any attribute drops the chosen SKU, so the image, stock text and
                // submit fall back to product-level values. The last shown price is left as it
                // was.
                selectedSku = null;
                imageUrl= Constants.SERVERIP+product.getMainImage();
                ImageLoadUtils.showImageView(context, R.drawable.ic_stub, Constants.SERVERIP+product.getMainImage(), iv_sku_logo);
                tv_sku_quantity.setText(String.format(stockQuantityFormat, product.getStockQuantity()));

                String unselected = scroll_sku_list.getFirstUnelectedAttributeName();
                tv_sku_info.setText("请选择：" + unselected);
                btn_submit.setEnabled(false);
                String strQuantity = et_sku_quantity_input.getText().toString();
                if (!TextUtils.isEmpty(strQuantity)) {
                    // Recomputes the quantity controls; because selectedSku is now null and SKUs
                    // exist, updateQuantityOperator disables minus, plus and the input.
                    int quantity = Integer.valueOf(strQuantity);
                    updateQuantityOperator(quantity);
                } else {
                    updateQuantityOperator(0);
                }
            }

            @Override
            public void onSkuSelected(Sku sku) {
                // Fires once every attribute has a value that matches a SKU; price, image, stock
                // and the summary then switch to that SKU, and submit becomes enabled.
                selectedSku = sku;
                imageUrl= Constants.SERVERIP+selectedSku.getMainImage();
                ImageLoadUtils.showImageView(context, R.drawable.ic_stub, Constants.SERVERIP+selectedSku.getMainImage(), iv_sku_logo);

                tv_sku_selling_price.setText(String.format(priceFormat, NumberUtils.formatNumber(selectedSku.getSellingPrice())));

                List<SkuAttribute> attributes = selectedSku.getAttributes();
                StringBuilder info = new StringBuilder();
                for (int i = 0; i < attributes.size(); i++) {
                    if (i != 0) {
                        info.append("　");
                    }
                    info.append("\"" + attributes.get(i).getValue() + "\"");
                }
                tv_sku_info.setText("已选：" + info.toString());
                tv_sku_quantity.setText(String.format(stockQuantityFormat, selectedSku.getStockQuantity()));
                btn_submit.setEnabled(true);
                // Re-evaluates the quantity buttons against the new SKU's stock, so plus is
                // disabled if the current count already reaches it.
                String strQuantity = et_sku_quantity_input.getText().toString();
                if (!TextUtils.isEmpty(strQuantity)) {
                    int quantity = Integer.valueOf(strQuantity);
                    updateQuantityOperator(quantity);
                } else {
                    updateQuantityOperator(0);
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strQuantity = et_sku_quantity_input.getText().toString();

                // An empty count is rejected with a toast before parsing; with SKUs, the count
                // must be 1 to the selected SKU's stock, and without SKUs it must be 1 to the
                // product's stock. Any other count shows the over-stock toast and keeps the dialog
                // open.
                if (TextUtils.isEmpty(strQuantity)) {
                    ToastUtils.showToast("商品数不能为空！", 100);
                    return;
                }

                int quantity = Integer.parseInt(strQuantity);
                if (skuList.size()> 0) {
                    if (quantity > 0 && quantity <= selectedSku.getStockQuantity()) {
                        callback.onAdded(selectedSku, quantity);
                        dismiss();
                    } else {
                        Toast.makeText(getContext(), "商品数量超出库存，请修改数量", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (quantity > 0 && quantity <= product.getStockQuantity()) {
                        // In the branch with no SKUs, the callback gets whatever selectedSku
                        // holds, which nothing in this branch sets.
                        callback.onAdded(selectedSku, quantity);
                        dismiss();
                    } else {
                        Toast.makeText(getContext(), "商品数量超出库存，请修改数量", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        iv_sku_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image viewer receives a one-element list holding imageUrl and starts at
                // index 0.
                ArrayList<String> list= new ArrayList<>();
                list.add(imageUrl);
                Intent intent = new Intent(context, ImgDetailsactivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                bundle.putStringArrayList("image", list);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Must be called before show. It reads the format strings before updateSkuData, which needs
     * them, and then sets the quantity controls as if the count were 1.
     */
    public void setData(final GoodsdetailsEntity product, Callback callback) {
        this.product = product;
        skuList = product.getSku();
        this.callback = callback;

        priceFormat = context.getString(R.string.comm_price_format);
        stockQuantityFormat = context.getString(R.string.product_detail_sku_stock);

        updateSkuData();
        updateQuantityOperator(1);
    }

    /**
     * Handles three cases: there are SKUs and the first one has stock, so it is preselected and
     * shown; there are SKUs but the first has no stock, so product values are shown, submit is
     * disabled and the prompt names the first attribute key of the first SKU; or there are no
     * SKUs, so product values are shown and the attribute tips are hidden.
     */
    private void updateSkuData() {
        if (skuList.size() > 0) {
            tv_skutips.setVisibility(View.VISIBLE);
            scroll_sku_list.setSkuList(product.getSku());

            Sku selected = product.getSku().get(0);
            if (selected.getStockQuantity() > 0) {
                selectedSku = selected;
                // Marks the SKU as chosen in the selector too, so its attribute buttons start out
                // selected and agree with selectedSku.
                scroll_sku_list.setSelectedSku(selected);
                imageUrl= Constants.SERVERIP+selectedSku.getMainImage();
                ImageLoadUtils.showImageView(context, R.drawable.ic_stub, Constants.SERVERIP+selectedSku.getMainImage(), iv_sku_logo);
                tv_sku_selling_price.setText(String.format(priceFormat, NumberUtils.formatNumber(selectedSku.getSellingPrice())));
                tv_sku_selling_price_unit.setText("/件");
                tv_sku_quantity.setText(String.format(stockQuantityFormat, selectedSku.getStockQuantity()));
                btn_submit.setEnabled(selectedSku.getStockQuantity() > 0);

                List<SkuAttribute> attributes = selectedSku.getAttributes();
                StringBuilder info = new StringBuilder();
                for (int i = 0; i < attributes.size(); i++) {
                    if (i != 0) {
                        info.append("　");
                    }
                    info.append("\"" + attributes.get(i).getValue() + "\"");
                }
                tv_sku_info.setText("已选：" + info.toString());
            } else {
                imageUrl= Constants.SERVERIP+product.getMainImage();
                ImageLoadUtils.showImageView(context, R.drawable.ic_stub, Constants.SERVERIP+product.getMainImage(), iv_sku_logo);
                // The product's minimum price is stored as a String, so it is parsed to a double
                // before formatting.
                tv_sku_selling_price.setText(String.format(priceFormat, NumberUtils.formatNumber(Double.parseDouble(product.getMinPrice()))));
                tv_sku_selling_price_unit.setText("/件");
                tv_sku_quantity.setText(String.format(stockQuantityFormat, product.getStockQuantity()));
                btn_submit.setEnabled(false);
                tv_sku_info.setText("请选择：" + skuList.get(0).getAttributes().get(0).getKey());


            }

        } else {
            imageUrl= Constants.SERVERIP+product.getMainImage();
            ImageLoadUtils.showImageView(context, R.drawable.ic_stub, Constants.SERVERIP+product.getMainImage(), iv_sku_logo);
            tv_sku_selling_price.setText(String.format(priceFormat, NumberUtils.formatNumber(Double.parseDouble(product.getMinPrice()))));
            tv_sku_selling_price_unit.setText("/件");
            tv_sku_quantity.setText(String.format(stockQuantityFormat, product.getStockQuantity()));
            tv_sku_info.setText("当前商品无规格");
            tv_skutips.setVisibility(View.GONE);

        }
    }

    /**
     * Sets which quantity controls are enabled. If SKUs exist but none is selected, all three are
     * off. A count of 1 or less leaves only plus on. A count below both the product stock and the
     * selected SKU's stock (if any) turns both on. Otherwise minus is on and plus is off. For
     * example, with product stock 8 and SKU stock 3, a count of 2 enables both buttons and a count
     * of 3 disables plus.
     */
    private void updateQuantityOperator(int newQuantity) {
        if (null == selectedSku && skuList.size()> 0) {
            btn_sku_quantity_minus.setEnabled(false);
            btn_sku_quantity_plus.setEnabled(false);
            et_sku_quantity_input.setEnabled(false);
        } else {
            et_sku_quantity_input.setEnabled(true);
            if (newQuantity <= 1) {
                btn_sku_quantity_minus.setEnabled(false);
                btn_sku_quantity_plus.setEnabled(true);
            } else if (newQuantity < product.getStockQuantity() && (null == selectedSku || newQuantity < selectedSku.getStockQuantity())) {
                btn_sku_quantity_minus.setEnabled(true);
                btn_sku_quantity_plus.setEnabled(true);
            } else {
                btn_sku_quantity_minus.setEnabled(true);
                btn_sku_quantity_plus.setEnabled(false);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Window settings are applied here, once the window exists: the keyboard pans the content
        // instead of resizing it, the window sits at the bottom and fills the screen, and the
        // decor view's padding is cleared so the layout reaches every edge.
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
    }
}
