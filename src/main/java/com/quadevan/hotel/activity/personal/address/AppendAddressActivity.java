/*
 * Form for creating or editing one address: when the starting intent carries an address under
 * "data", its fields prefill the form and its id is kept. The region field is filled from a
 * three-level picker built from the province_data.json file, which initJsonData turns into three
 * index-aligned lists. Submitting checks that name, phone, region and details are non-empty and
 * posts them all to updateAddressInfo. On success it sets result 101 and closes, so the caller can
 * reload.
 */
package com.quadevan.hotel.activity.personal.address;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.picker.entity.ProvinceEntity;
import com.common.myapplibrary.utils.FileUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.hotel.R;
import com.quadevan.hotel.entity.AddresslistEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.AddressMode;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加地址
 *
 */

public class AppendAddressActivity extends BaseActivity {
    /**
     * Bound by AppendAddressActivity_ViewBinding, hence package-visible.
     */
    BaseTitleBar title;
    EditText activityAddAddressEditName;
    EditText activityAddAddressEditPhone;
    TextView activityAddAddressTvArea;
    LinearLayout chooseAreaLayout;
    EditText activityAddAddressEditDetails;
    SwitchButton setDefaultAddress;
    Button btn_commit;
    /**
     * Picker data: options1Items holds the provinces, options2Items.get(i) the cities of province
     * i, and options3Items.get(i).get(j) the areas of city j in province i. All three must stay
     * index-aligned for the picker.
     */
    private List<ProvinceEntity> options1Items = new ArrayList<>();
    private List<List<ProvinceEntity.Citys>> options2Items = new ArrayList<>();
    private List<List<List<ProvinceEntity.Citys.Areas>>> options3Items = new ArrayList<>();

    /**
     * Form values, copied from the views on each submit.
     */
    private String name = "";
    private String phone = "";
    private String provinceCity = "";
    private String address = "";
    /**
     * Sent as "1" when the default switch is on and "0" otherwise.
     */
    private String isDefault = "0";
    /**
     * Id of the address being edited, taken from the passed address; otherwise it keeps its
     * initial value and is sent as is.
     */
    private String id = "";
    private AddressMode mode;

    /**
     * 初始化布局
     */
    @Override
    protected int findViewByLayout() {
        return R.layout.activity_add_address;
    }

    //初始化控件
    @Override
    protected void initView() {
        mode = new AddressMode(this);

    }


    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Loads the region lists first, before the picker can be opened.
        initJsonData();

        setImmerseLayout(title.layout_title, false);
        Bundle extras = getIntent().getExtras();
        // With no extras or no "data" entry, the form opens blank.
        if (extras != null) {
            AddresslistEntity.ListMapBean addressEntity = (AddresslistEntity.ListMapBean) extras.getSerializable("data");
            if (addressEntity != null) {
                id = addressEntity.getId();
                activityAddAddressEditName.setText(addressEntity.getName());
                activityAddAddressEditPhone.setText(addressEntity.getPhone());
                activityAddAddressTvArea.setText(addressEntity.getProvinceCity());
                activityAddAddressEditDetails.setText(addressEntity.getAddress());
                // The switch starts on only when the passed address's isDefault is "1".
                setDefaultAddress.setChecked("1".equals(addressEntity.getIsDefault()));
            }
        }
    }


    /**
     * 监听器事件
     */
    @Override
    protected void addListener() {

        // Only DO_ADD_ADDRESS is handled; this screen sends no other request.
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object rv, int type) {
                if (AddressMode.DO_ADD_ADDRESS == type) {
                    HttpResult backData = (HttpResult) rv;
                    if ("1".equals(backData.getState())) {
                        // Result 101 must be set before closing, because AddressManageActivity
                        // reloads only when both the request and result codes are 101.
                        setResult(101);
                        onBackPressed();
                    } else {
                        ToastUtils.showToast(backData.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int type) {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });

    }


    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.choose_area_layout:
                //展开地址选择器
                showPickerView("城市选择");
                break;
            case R.id.btn_commit:    //提交信息
                // Appending "" turns each Editable into a String; the area text is whatever the
                // picker last wrote there, or the prefilled value.
                name = activityAddAddressEditName.getText() + "";   //姓名
                phone = activityAddAddressEditPhone.getText() + "";   //手机号
                provinceCity = activityAddAddressTvArea.getText() + ""; //区域
                address = activityAddAddressEditDetails.getText() + ""; //详情
                isDefault = setDefaultAddress.isChecked() ? "1" : "0"; //是否默认
                // Fields are checked in order: name, phone, region, details. The first empty one
                // shows its toast, and nothing is sent.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("请填写用户名!", 100);
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请填写联系电话!", 100);
                } else if (TextUtils.isEmpty(provinceCity)) {
                    ToastUtils.showToast("请选择区域!", 100);
                } else if (TextUtils.isEmpty(address)) {
                    ToastUtils.showToast("请填写详细地址!", 100);
                } else {
                    // Every field is sent, including id and isDefault, to the same endpoint for
                    // new and edited addresses.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", id);
                    map.put("name", name);
                    map.put("phone", phone);
                    map.put("provinceCity", provinceCity);
                    map.put("address", address);
                    map.put("isDefault", isDefault);
                    HashMap<String, String> hashHeader = new HashMap();
                    hashHeader.put("api-version", "1");
                    mode.sendPost(AddressMode.DO_ADD_ADDRESS,
                            Constants.SERVERIP + "app/addressApi/auth/updateAddressInfo.app",
                            map, hashHeader);
                }
                break;
        }
    }


    private void showPickerView(final String typeName) {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String s = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2).getPickerViewText()
                        + options3Items.get(options1).get(options2).get(options3).getPickerViewText();
                // onOptionsSelect gets one index per level; e.g. picks 0, 1, 2 yield the texts of
                // options1Items[0], options2Items[0][1] and options3Items[0][1][2], joined with no
                // separator.
                activityAddAddressTvArea.setText(s);
            }
        })
                .setTitleText(typeName)
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .build();

        // The three lists from initJsonData give the picker its cascading levels.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }


    /**
     * 从json文件中解析省市区数据
     *
     */
    private void initJsonData() {
        // Reads the file as text and parses it into the ProvinceEntity list that becomes the first
        // picker level.
        String data = FileUtils.getContent(this, "province_data.json");
        List<ProvinceEntity> districList1 = GsonUtils.gsonToList(data, ProvinceEntity.class);
        this.options1Items = districList1;
        // For each province, its cities are copied into one list and each city's area list is
        // gathered in the same order, so indexes match across levels. Lists are only appended to,
        // and initData calls this once.
        for (int i = 0; i < districList1.size(); i++) {//遍历省份
            List<ProvinceEntity.Citys> cityList1 = new ArrayList<>();//省的城市列表
            List<List<ProvinceEntity.Citys.Areas>> area1List = new ArrayList<>();//省的区县列表

            List<ProvinceEntity.Citys> citys = districList1.get(i).getCitylist();
            for (int j = 0; j < citys.size(); j++) {
                cityList1.add(citys.get(j));

                area1List.add(citys.get(j).getArealist());
            }
            options2Items.add(cityList1);
            options3Items.add(area1List);
        }
    }

}
