/*
 * Gathers the home screen's data: banners, boards, goods types, extra goods as CommodityBean, and
 * a new-message value. Banners and boards add nothing to HeadImageEntity and exist only as
 * separate type names.
 */
package com.quadevan.hotel.entity;

import com.quadevan.hotel.bean.CommodityBean;
import java.util.List;

public class HomeinfoEntity {
    private List<BannerBean> banner;
    private List<BoardBean> board;
    private List<TypeBean> type;
    private List<CommodityBean> extend;
    /**
     * Typed as Object, so callers must check its runtime type before using it.
     */
    private Object newMessage;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<BoardBean> getBoard() {
        return board;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public List<CommodityBean> getExtend() {
        return extend;
    }

    public Object getNewMessage() {
        return newMessage;
    }

    /**
     * These are empty subclasses, so any HeadImageEntity field reads the same through either of
     * them.
     */
    public static class BannerBean extends HeadImageEntity {
    }

    public static class BoardBean extends HeadImageEntity {
    }

    public static class TypeBean {
        private String id;
        private String typeName;
        private String icon;

        public String getId() {
            return id;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getIcon() {
            return icon;
        }
    }
}
