/*
 * Builds and shows two dialogs from the pickerview library: a three-level province, city and area
 * chooser, and a styled time chooser. The region data comes from province_data.json, read through
 * FileUtils and parsed with GsonUtils. It is flattened into three parallel lists whose indexes
 * line up, so the three positions the picker returns index straight into them. One instance is
 * shared, and each getInstance call replaces the static context that the next dialog is built
 * with.
 */
package com.common.myapplibrary.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.picker.entity.ProvinceEntity;
import com.common.myapplibrary.picker.entity.TimeBean;
import com.common.myapplibrary.utils.FileUtils;
import com.common.myapplibrary.utils.OnCallback;
import com.common.myapplibrary.view.MyTimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickerUtils {
    private static PickerUtils picker;
    private static Context context;
    /**
     * Parallel lists: options2Items.get(i) holds the cities of options1Items.get(i), and
     * options3Items.get(i).get(y) holds the areas of city y in that province.
     */
    private List<ProvinceEntity> options1Items = new ArrayList<>();
    private List<List<ProvinceEntity.Citys>> options2Items = new ArrayList<>();
    private List<List<List<ProvinceEntity.Citys.Areas>>> options3Items = new ArrayList<>();

    private PickerUtils() {

    }

    public static PickerUtils getInstance(Context context1) {
        context = context1;
        if (picker == null) {
            picker = new PickerUtils();
        }
        return picker;
    }

    private void showCityPickerView(final TextView text) {
        //条件选择器初始化
        initJsonData();
        // The chosen names are joined with no separator. For example, positions (0, 1, 2) give the
        // name of province 0, then its city 1, then that city's area 2.
        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2).getPickerViewText()
                        + options3Items.get(options1).get(options2).get(options3).getPickerViewText();
                text.setText(tx);
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .build();

        // The three lists must keep the same nesting as the indexes used in the select listener
        // above, or the lookups there fail.
        pvCustomOptions.setPicker(options1Items, options2Items, options3Items);
        pvCustomOptions.show();
    }

    //获取省市区
    private void initJsonData() {
        String JSON = FileUtils.getContent(context, "province_data.json");
        options1Items = GsonUtils.gsonToList(JSON, ProvinceEntity.class);
        // For each province, its cities go into a new list and each city's area list is collected
        // in the same order, so city y and its areas share index y.
        for (int i = 0; i < options1Items.size(); i++) {
            List<ProvinceEntity.Citys> cityList = new ArrayList<>();
            List<List<ProvinceEntity.Citys.Areas>> areaList = new ArrayList<>();

            List<ProvinceEntity.Citys> citys = options1Items.get(i).getCitylist();
            for (int y = 0; y < citys.size(); y++) {
                cityList.add(citys.get(y));
                areaList.add(citys.get(y).getArealist());
            }
            options2Items.add(cityList);
            options3Items.add(areaList);
        }
    }

    /**
     * Shows the time dialog and returns the builder so the caller can keep using it. Selections
     * reach the given listener and callback; the change listener here does nothing.
     */
    public MyTimePickerBuilder showTimePickerView(OnTimeSelectListener listener, final OnCallback<TimeBean> callback) {
        //时间选择器
        MyTimePickerBuilder myTimePickerBuilder = new MyTimePickerBuilder(context, listener, callback)
                .setTextColorCenter(Color.parseColor("#6ECF4C"))
                .setTextColorOut(Color.parseColor("#999999"))
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                });

        MyTimePickerView pvCustomTime = myTimePickerBuilder
                .build();

        pvCustomTime.setTitleText("选择时间");
        // Starts the wheels at the current date and time.
        pvCustomTime.setDate(Calendar.getInstance());
        pvCustomTime.show();

        return myTimePickerBuilder;
    }

}
