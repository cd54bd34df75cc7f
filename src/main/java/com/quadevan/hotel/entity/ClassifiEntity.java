/*
 * Describes a category tree: the top level has a type name and a list of DataListBean nodes, and
 * each node can hold its own dataList of child nodes, so the tree may go to any depth.
 */
package com.quadevan.hotel.entity;

import java.util.List;

public class ClassifiEntity {
    private String typeName;
    private List<DataListBean> dataList;

    public String getTypeName() {
        return typeName;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String id;
        private String typeName;
        private String icon;
        private String property;
        /**
         * A leaf node has a null or empty dataList, so code walking the tree must treat both as no
         * children.
         */
        private List<DataListBean> dataList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getIcon() {
            return icon;
        }

        public String getProperty() {
            return property;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }
    }
}
