/*
 * Holds a list of key/value entries, each with a show flag that can be toggled.
 */
package com.quadevan.hotel.entity;

import java.util.List;

public class QuestionEntity {
    private List<ListMapBean> listMap;

    public List<ListMapBean> getListMap() {
        return listMap;
    }

    public static class ListMapBean {
        private String codeKey;
        private String codeValue;
        /**
         * The only writable field; it defaults to false.
         */
        private boolean show;

        public String getCodeKey() {
            return codeKey;
        }

        public String getCodeValue() {
            return codeValue;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
