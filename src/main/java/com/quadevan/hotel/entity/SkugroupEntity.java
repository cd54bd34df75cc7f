/*
 * One SKU group: id, SKU text, price, stock and image, all text. Every field except id has a
 * setter, so a group can be built or edited in code, while id stays read-only.
 */
package com.quadevan.hotel.entity;

import java.io.Serializable;

/**
 * Implementing Serializable lets a group be put in a Bundle or Intent as it is.
 */
public class SkugroupEntity implements Serializable {
    private String id;
    private String sku;
    private String price;
    private String stock;
    private String img;

    public String getId() {
        return id;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
