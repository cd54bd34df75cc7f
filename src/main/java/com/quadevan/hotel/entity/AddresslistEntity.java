/*
 * Wraps the address list reply in listMap, with one ListMapBean per saved address holding id,
 * contact name, phone, region and street.
 */
package com.quadevan.hotel.entity;

import java.io.Serializable;
import java.util.List;

public class AddresslistEntity {
    private List<ListMapBean> listMap;

    public List<ListMapBean> getListMap() {
        return listMap;
    }

    /**
     * Only the inner bean is Serializable, so one address can be serialized alone while the
     * wrapper cannot.
     */
    public static class ListMapBean implements Serializable {
        private String id;
        private String name;
        private String phone;
        private String provinceCity;
        private String address;
        /**
         * isDefault is a String, so callers compare text rather than test a boolean.
         */
        private String isDefault;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvinceCity() {
            return provinceCity;
        }

        public String getAddress() {
            return address;
        }

        public String getIsDefault() {
            return isDefault;
        }
    }
}
