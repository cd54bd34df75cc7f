/*
 * Handles goods, store, cart and order requests: each send raises loading and hands the call to
 * the BaseModel GET or POST helper, and onResponse later parses the raw JSON into an HttpResult
 * whose payload type depends on the tag. Fourteen tag constants, 10 to 23, select the branches,
 * and each tag has exactly one. onResponse, onFailure and onNotnet each call stopLoading before
 * notifying the listener. Parsed replies go to lisener.onSuccess with their tag, except order
 * creation, which passes the raw string on; errors go to onError with the tag and no network to
 * onNet.
 */
package com.quadevan.hotel.model;

import android.content.Context;

import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.quadevan.hotel.entity.ClassifiEntity;
import com.quadevan.hotel.entity.CommitOrderEntity;
import com.quadevan.hotel.entity.ConfimOrderEntity;
import com.quadevan.hotel.entity.GoodsEntity;
import com.quadevan.hotel.entity.GoodsdetailsEntity;
import com.quadevan.hotel.entity.IndentInfoEntity;
import com.quadevan.hotel.entity.OrderlistEntity;
import com.quadevan.hotel.entity.StoreInfoEntity;
import com.quadevan.hotel.entity.StorelistEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class GoodsMode extends BaseModel {
    public static final int GET_GOODS_LIST = 10;//分类下的商品
    /**
     * This 11 differs from the 10 that ClassifiMode uses for its constant of the same name, and
     * DO_COLL_SHOP here is 14 while PersonalMode uses 15, so a tag must always be read against the
     * model instance that sent it.
     */
    public static final int GET_ALL_TYPES = 11;// 获取所有类别
    public static final int GET_STORE_LIST = 12;//超市
    public static final int GET_STORE_INFO = 13;// 获取指定商超信息
    public static final int DO_COLL_SHOP = 14;//收藏店铺
    public static final int GET_GOODS_INFO = 15;//获取商品信息
    public static final int DO_ADD_SHOPCAR = 16;// 向购物车添加链接
    public static final int GET_CONFIG_INFO = 17;// 查看配置表信息
    public static final int DO_SAVE_ORD = 18;//创建订单
    public static final int GET_INDENT_LIST = 19;// 查看订单s
    public static final int GET_INDENT_INFO = 20;// 查看订单
    public static final int DO_INDENT_CANCEL = 21;// 取消订单
    public static final int DO_INDENT_SURE=22;//确认订单
    public static final int DO_INDENT_DEL=23;//删除订单
    public GoodsMode(Context mContext) {
        super(mContext);
    }

    /**
     * Loading is raised before delegating, and each callback path below lowers it again.
     */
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
        // The whole raw body is logged at verbose level before parsing, so even replies that parse
        // to null leave a trace.
        LogUtil.v("TAG-RES=", result);
        stopLoading();
        if (GET_GOODS_LIST == tag) {
            Type type = new TypeToken<HttpResult<GoodsEntity>>(){}.getType();
            HttpResult<GoodsEntity> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        } else if(GET_ALL_TYPES == tag){
            Type type = new TypeToken<HttpResult<List<ClassifiEntity>>>(){}.getType();
            HttpResult<List<ClassifiEntity>> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }else if(GET_STORE_LIST == tag){
            Type type = new TypeToken<HttpResult<StorelistEntity>>(){}.getType();
            HttpResult<StorelistEntity> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }else if(GET_STORE_INFO == tag){
            Type type = new TypeToken<HttpResult<StoreInfoEntity>>(){}.getType();
            HttpResult<StoreInfoEntity> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }else if(DO_COLL_SHOP == tag){
            // Action replies here parse their payload as plain Object, so Gson maps whatever JSON
            // shape arrives (a map, list, string, number or null) instead of binding to a fixed
            // entity.
            Type type = new TypeToken<HttpResult<Object>>(){}.getType();
            HttpResult<Object> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }else if(GET_GOODS_INFO == tag){
            Type type = new TypeToken<HttpResult<GoodsdetailsEntity>>(){}.getType();
            HttpResult<GoodsdetailsEntity> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }else if(DO_ADD_SHOPCAR == tag){
            Type type = new TypeToken<HttpResult<Object>>(){}.getType();
            HttpResult<Object> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }else if(GET_CONFIG_INFO == tag){
            Type type = new TypeToken<HttpResult<ConfimOrderEntity>>(){}.getType();
            HttpResult<ConfimOrderEntity> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }else if(DO_SAVE_ORD == tag){
            // Here the parsed HttpResult serves only as a null check: onSuccess below receives the
            // raw JSON string, so a listener for DO_SAVE_ORD must parse result itself, for example
            // as HttpResult<CommitOrderEntity>.
            Type type = new TypeToken<HttpResult<CommitOrderEntity>>(){}.getType();
            HttpResult<CommitOrderEntity> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(result, tag);
            }
        }else if(GET_INDENT_LIST == tag){
            // Order list and order detail use different entities, OrderlistEntity and
            // IndentInfoEntity, so tags 19 and 20 hand the listener different payload types.
            Type type = new TypeToken<HttpResult<OrderlistEntity>>(){}.getType();
            HttpResult<OrderlistEntity> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }else if(GET_INDENT_INFO == tag){
            Type type = new TypeToken<HttpResult<IndentInfoEntity>>(){}.getType();
            HttpResult<IndentInfoEntity> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }else if(DO_INDENT_CANCEL == tag){
            // Cancel, confirm and delete (tags 21 to 23) all parse as HttpResult<Object> and
            // differ only in the tag passed to the listener.
            Type type = new TypeToken<HttpResult<Object>>(){}.getType();
            HttpResult<Object> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }else if(DO_INDENT_SURE == tag){
            Type type = new TypeToken<HttpResult<Object>>(){}.getType();
            HttpResult<Object> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }else if(DO_INDENT_DEL == tag){
            Type type = new TypeToken<HttpResult<Object>>(){}.getType();
            HttpResult<Object> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }
    }

    @Override
    protected void onFailure(int tag, Exception error) {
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
