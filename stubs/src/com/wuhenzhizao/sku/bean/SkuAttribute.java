// Stand-in replacement for the android-sku library: one attribute of a SKU, e.g. key "颜色", value "红".
package com.wuhenzhizao.sku.bean;

import java.io.Serializable;

public class SkuAttribute implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
