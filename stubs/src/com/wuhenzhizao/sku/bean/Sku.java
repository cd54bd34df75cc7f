// Stand-in replacement for the android-sku library: one SKU of a product (its attributes, stock, price and picture); read from JSON keys id, mainImage, stockQuantity, sellingPrice, attributes.
package com.wuhenzhizao.sku.bean;

import java.io.Serializable;
import java.util.List;

public class Sku implements Serializable {
    private String id;
    private String mainImage;
    private int stockQuantity;
    private long sellingPrice;
    private List<SkuAttribute> attributes;

    public String getId() {
        return id;
    }

    public String getMainImage() {
        return mainImage;
    }

    public int getStockQuantity() {
        return stockQuantity;
    }

    public long getSellingPrice() {
        return sellingPrice;
    }

    public List<SkuAttribute> getAttributes() {
        return attributes;
    }
}
