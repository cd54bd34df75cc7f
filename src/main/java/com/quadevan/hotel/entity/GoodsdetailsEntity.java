/*
 * Holds the detail view of one goods item: identity, prices, sales, images, description,
 * collection flag, stock, the shop that sells it, recommended goods and the SKU list. The shop
 * reuses the shop-list row type. The SKU list's element type is the sku library's Sku bean rather
 * than an app type. Only getters exist, and nothing is assigned here.
 */
package com.quadevan.hotel.entity;

import com.wuhenzhizao.sku.bean.Sku;
import java.util.List;

public class GoodsdetailsEntity {
    private String id;
    private String productId;
    private String isNorms;
    private String commodityName;
    private String minPrice;
    private String price;
    private String sales;
    private String imgList;
    private String mainImage;
    private String detail;
    private String isCollect;
    /**
     * Stock is the only numeric scalar here, and it reads 0 when never set.
     */
    private int stockQuantity;
    private ShopInfoBean shopInfo;
    private List<RecommendListBean> recommendList;
    /**
     * Elements are the imported library Sku type, not SkugroupEntity.
     */
    private List<Sku> sku;

    public String getId() {
        return id;
    }

    public String getProductId() {
        return productId;
    }

    public String getIsNorms() {
        return isNorms;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getSales() {
        return sales;
    }

    public String getImgList() {
        return imgList;
    }

    public String getMainImage() {
        return mainImage;
    }

    public String getDetail() {
        return detail;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public int getStockQuantity() {
        return stockQuantity;
    }

    public ShopInfoBean getShopInfo() {
        return shopInfo;
    }

    public List<RecommendListBean> getRecommendList() {
        return recommendList;
    }

    public List<Sku> getSku() {
        return sku;
    }

    /** The goods' shop, as in the shop lists. */
    public static class ShopInfoBean extends StorelistEntity.DataBean {
    }

    /**
     * Recommended rows use snake_case field and getter names, unlike the camelCase rows in
     * GoodsEntity, so the two cannot be swapped even where they hold the same data. minPrice is
     * the one camelCase field.
     */
    public static class RecommendListBean {
        private String id;
        private String title_img;
        private String commodity_name;
        private String minPrice;
        private String orgin_price;
        private String sales;

        public String getId() {
            return id;
        }

        public String getTitle_img() {
            return title_img;
        }

        public String getCommodity_name() {
            return commodity_name;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getOrgin_price() {
            return orgin_price;
        }

        public String getSales() {
            return sales;
        }
    }
}
