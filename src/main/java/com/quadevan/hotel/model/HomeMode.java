/*
 * Fetches home-screen data (notices, promotions, system and platform message lists, categories, a
 * customer-service phone lookup and message counts) through the BaseModel helpers and parses each
 * JSON reply into an HttpResult of the type its tag names. Each send raises loading, and
 * onResponse, onFailure and onNotnet each lower it before the listener is told. Replies that parse
 * to a non-null result go to lisener.onSuccess with their tag; a null parse produces no callback.
 * Tags 10 to 16 each have one branch, tested in an order that does not matter because the values
 * are distinct.
 */
package com.quadevan.hotel.model;

import android.content.Context;

import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.quadevan.hotel.bean.CommodityBean;
import com.quadevan.hotel.bean.MessageBean;
import com.quadevan.hotel.entity.BaseEntity;
import com.quadevan.hotel.entity.HomeSalesEntity;
import com.quadevan.hotel.entity.HomeinfoEntity;
import com.quadevan.hotel.entity.PlatformMessageEntity;
import com.quadevan.hotel.entity.SyscodeEntity;
import com.quadevan.hotel.entity.SysmessageEntity;

import java.lang.reflect.Type;
import java.util.HashMap;

public class HomeMode extends BaseModel {
    public static final int GET_HOME_INFO = 10;// 首页通知信息
    public static final int GET_HOME_SALES = 11;//首页促销活动列表
    public static final int GET_MESSAGE_LIST = 12;//系统公共消息列表
    /**
     * The reply for this tag is parsed as PlatformMessageEntity, so listeners must cast the
     * payload to that type.
     */
    public static final int GET_GGAO_LIST = 13;// 抵用券列表===公告列表NOTICE
    public static final int GET_HOME_CATEGORY_LIST = 14;// 获取分类
    /**
     * The customer-service lookup parses into SyscodeEntity, the same type PersonalMode's
     * GET_SYS_CODE uses.
     */
    public static final int GET_SYS_CODE_2 = 15;//客服电话
    public static final int GET_MSG_NUM = 16;//消息数量


    public HomeMode(Context mContext) {
        super(mContext);
    }

    public void sendGet(int tag, String url, HashMap<String, String> parms,
                        HashMap<String, String> headers) {
        startLoading(true);
        excutGet(tag, url, parms, headers);
    }

    public void sendPost(int tag, String url, HashMap<String, String> parms,
                         HashMap<String, String> headers) {
        startLoading(true);
        excutPost(tag, url, parms, headers);
    }

    @Override
    protected void onResponse(int tag, String result) {
        // Logging and stopLoading come before any tag test, so even a tag outside 10 to 16 is
        // logged and ends loading, though no listener call follows.
        LogUtil.v("TAG-RES=", result);
        stopLoading();
        if (GET_HOME_SALES == tag) {
            Type type = new TypeToken<HttpResult<HomeSalesEntity>>(){}.getType();
            HttpResult<HomeSalesEntity> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener != null && info!=null) {
                lisener.onSuccess(info, tag);
            }
        } else if (GET_HOME_INFO == tag) {
            Type type = new TypeToken<HttpResult<HomeinfoEntity>>(){}.getType();
            HttpResult<HomeinfoEntity> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener != null && info!=null) {
                lisener.onSuccess(info, tag);
            }
        } else if (GET_MESSAGE_LIST == tag) {
            //系统
            Type type = new TypeToken<HttpResult<SysmessageEntity>>(){}.getType();
            HttpResult<SysmessageEntity> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener != null && info!=null) {
                lisener.onSuccess(info, tag);
            }
        }else if (GET_GGAO_LIST== tag) {
            //平台
            Type type = new TypeToken<HttpResult<PlatformMessageEntity>>(){}.getType();
            HttpResult<PlatformMessageEntity> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener != null && info!=null) {
                lisener.onSuccess(info, tag);
            }
        }else if(GET_HOME_CATEGORY_LIST==tag){
            //分类
            Type type = new TypeToken<HttpResult<BaseEntity<CommodityBean>>>(){}.getType();
            HttpResult<BaseEntity<CommodityBean>> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }else if(GET_SYS_CODE_2==tag){
            Type type = new TypeToken<HttpResult<SyscodeEntity>>(){}.getType();
            HttpResult<SyscodeEntity> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }else if(GET_MSG_NUM==tag){
            // Message counts parse as MessageBean, the same type PersonalMode uses for per-status
            // order counts.
            Type type = new TypeToken<HttpResult<MessageBean>>(){}.getType();
            HttpResult<MessageBean> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }

    }

    @Override
    protected void onFailure(int tag, Exception error) {
        // The listener's onError receives the original exception and tag; no retry happens here.
        stopLoading();
        if (lisener != null) {
            lisener.onError(error, tag);
        }
    }

    @Override
    protected void onNotnet() {
        stopLoading();
        if (lisener != null) {
            lisener.onNet();
        }
    }
}
