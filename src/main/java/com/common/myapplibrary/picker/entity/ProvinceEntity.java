/*
 * Data for a three-level province, city and area picker: each level gives its name as the text the
 * wheel shows, and the lists tie each province to its cities and each city to its areas.
 */
package com.common.myapplibrary.picker.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A province of the asset province_data.json, with its cities and their areas:
 * [{"name":"…","citylist":[{"name":"…","arealist":[{"name":"…"}]}]}]
 */
public class ProvinceEntity implements IPickerViewData {
    private String name;
    private List<Citys> citylist;

    @Override
    public String getPickerViewText() {
        return name;
    }

    public List<Citys> getCitylist() {
        return citylist;
    }

    /**
     * A city: its name is the text on the second level and arealist holds the choices under it.
     */
    public static class Citys implements IPickerViewData {
        private String name;
        private List<Areas> arealist;

        @Override
        public String getPickerViewText() {
            return name;
        }

        public List<Areas> getArealist() {
            return arealist;
        }

        public static class Areas implements IPickerViewData {
            private String name;

            @Override
            public String getPickerViewText() {
                return name;
            }
        }
    }
}
