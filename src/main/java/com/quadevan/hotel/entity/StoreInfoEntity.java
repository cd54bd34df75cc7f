/*
 * Holds a shop's page header: head image, name, total sales, goods count, collection flag and the
 * shop's goods types. The counts and the flag are text, not numbers or booleans.
 */
package com.quadevan.hotel.entity;

import java.util.List;

public class StoreInfoEntity {
    private String headImg;
    private String shopName;
    private String totalSales;
    private String goodsNum;
    private String isCollect;
    private List<TypeBean> type;

    public String getHeadImg() {
        return headImg;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTotalSales() {
        return totalSales;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public List<TypeBean> getType() {
        return type;
    }

    /**
     * A shop goods type with an id and a name. It differs from HomeinfoEntity.TypeBean, which uses
     * typeName and adds an icon.
     */
    public static class TypeBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
