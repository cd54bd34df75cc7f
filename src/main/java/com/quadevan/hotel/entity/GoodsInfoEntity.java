/*
 * Carries the editable details of one goods item: names, type ids and names, prices, stock,
 * description, images and norms, plus its SKU groups and norm types. Every value except the two
 * lists is text. Only getters exist, so all fields stay unset unless reflection fills them.
 */
package com.quadevan.hotel.entity;

import java.util.List;

public class GoodsInfoEntity {
    private String typeIds;
    private String typeNames;
    private String commodityName;
    private String price;
    private String stock;
    private String orginPrice;
    private String detail;
    private String imgList;
    private String norms;
    /**
     * A List field that is never filled stays null, so callers should check it before iterating.
     */
    private List<SkugroupEntity> sku;
    private List<SkuTypeEntity> normsSku;

    public String getTypeIds() {
        return typeIds;
    }

    public String getTypeNames() {
        return typeNames;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getPrice() {
        return price;
    }

    public String getStock() {
        return stock;
    }

    public String getOrginPrice() {
        return orginPrice;
    }

    public String getDetail() {
        return detail;
    }

    public String getImgList() {
        return imgList;
    }

    public String getNorms() {
        return norms;
    }

    public List<SkugroupEntity> getSku() {
        return sku;
    }

    public List<SkuTypeEntity> getNormsSku() {
        return normsSku;
    }
}
