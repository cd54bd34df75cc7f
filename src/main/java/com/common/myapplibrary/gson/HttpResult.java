package com.common.myapplibrary.gson;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every server answer: {"resultState": "1" | other, "msg", "data", "remark"}.
 */
public class HttpResult<T> {

    @SerializedName("resultState")
    private String state;
    private String msg;
    private T data;
    private Remark remark;

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public Remark getRemark() {
        return remark;
    }

    /**
     * Totals a list answer may carry beside its page.
     */
    public static class Remark {
        private String goodsNum;
        private double totalMoney;

        public String getGoodsNum() {
            return goodsNum;
        }

        public double getTotalMoney() {
            return totalMoney;
        }
    }
}
