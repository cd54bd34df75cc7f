/*
 * Handles profile, feedback, FAQ, favourites, logout and order-count requests: sending raises
 * loading and delegates to the BaseModel GET or POST helper, and onResponse parses the JSON reply
 * into an HttpResult typed by the tag. Ten tags, 10 to 19, each map to exactly one branch; two
 * pairs share a payload type, so the tag is what tells them apart. onResponse, onFailure and
 * onNotnet each lower loading before the listener hears of it. Non-null parses reach
 * lisener.onSuccess, failures reach onError with the tag, and no network reaches onNet.
 */
package com.quadevan.hotel.model;

import android.content.Context;

import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.quadevan.hotel.bean.MessageBean;
import com.quadevan.hotel.entity.CollectGoodsEntity;
import com.quadevan.hotel.entity.CollectStoreEntity;
import com.quadevan.hotel.entity.QuestionEntity;
import com.quadevan.hotel.entity.SyscodeEntity;
import com.quadevan.hotel.entity.UserinfoEntity;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PersonalMode extends BaseModel {
    public static final int DO_UPDATA_INFO = 10;//修改用户信息
    public static final int GET_SYS_CODE = 11;// 根据名称查询系统配置值
    public static final int GET_UPDATA_INFO = 12;// 获取用户信息
    public static final int DO_ADD_FEEDBACK = 13;//添加意见反馈
    public static final int GET_QUESTION = 14;// 常见问题列表
    /**
     * The value is 15 here, while GoodsMode's constant of the same name is 14; a reply tagged 14
     * from this model means GET_QUESTION.
     */
    public static final int DO_COLL_SHOP = 15;//收藏店铺
    public static final int GET_COLLGOODS_LIST = 16;//收藏的商品列表
    public static final int GET_COLLSTOR_LIST = 17;//收藏的店铺列表
    public static final int DO_LOGIN_OUT = 18;//退出登录
    public static final int GET_ORDER_NUMBER = 19;//订单各个状态的数量

    public PersonalMode(Context mContext) {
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
        LogUtil.v("TAG-RES=", result);
        stopLoading();
        // Reading user info is tested first, but since every tag is distinct the branch order has
        // no effect on which one runs.
        if (GET_UPDATA_INFO == tag) {
            Type type = new TypeToken<HttpResult<UserinfoEntity>>(){}.getType();
            HttpResult<UserinfoEntity> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener != null && info!=null) {
                lisener.onSuccess(info, tag);
            }
        } else if (GET_SYS_CODE == tag) {
            Type type = new TypeToken<HttpResult<SyscodeEntity>>(){}.getType();
            HttpResult<SyscodeEntity> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener != null && info!=null) {
                lisener.onSuccess(info, tag);
            }
        } else if (DO_UPDATA_INFO == tag) {
            // Updating user info parses the same UserinfoEntity as reading it (tag 12); only the
            // tag tells the two replies apart.
            Type type = new TypeToken<HttpResult<UserinfoEntity>>(){}.getType();
            HttpResult<UserinfoEntity> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener != null && info!=null) {
                lisener.onSuccess(info, tag);
            }
        } else if (DO_ADD_FEEDBACK== tag) {
            // Feedback and logout (tag 18) both read the payload as a String, and again only the
            // tag separates them.
            Type type = new TypeToken<HttpResult<String>>(){}.getType();
            HttpResult<String> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener != null && info!=null) {
                lisener.onSuccess(info, tag);
            }
        }else if (GET_QUESTION== tag) {
            Type type = new TypeToken<HttpResult<QuestionEntity>>(){}.getType();
            HttpResult<QuestionEntity> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener != null && info!=null) {
                lisener.onSuccess(info, tag);
            }
        }else if(DO_COLL_SHOP==tag){
            // Collecting a store parses its payload as Object, letting Gson build whatever shape
            // the server returns instead of binding to an entity.
            Type type = new TypeToken<HttpResult<Object>>(){}.getType();
            HttpResult<Object> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }else if (GET_COLLGOODS_LIST== tag) {
            Type type = new TypeToken<HttpResult<CollectGoodsEntity>>(){}.getType();
            HttpResult<CollectGoodsEntity> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener != null && info!=null) {
                lisener.onSuccess(info, tag);
            }
        }else if(GET_COLLSTOR_LIST==tag){
            Type type = new TypeToken<HttpResult<CollectStoreEntity>>(){}.getType();
            HttpResult<CollectStoreEntity> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }else if(DO_LOGIN_OUT==tag){
            Type type = new TypeToken<HttpResult<String>>(){}.getType();
            HttpResult<String> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener!= null&&info!=null) {
                lisener.onSuccess(info, tag);
            }
        }else if (GET_ORDER_NUMBER== tag) {
            // Order counts parse as MessageBean, the type HomeMode also uses for GET_MSG_NUM, so
            // the same bean carries both kinds of count.
            Type type = new TypeToken<HttpResult<MessageBean>>(){}.getType();
            HttpResult<MessageBean> info = GsonUtils.getInstance().gsonJson(result,type);
            if (lisener != null && info!=null) {
                lisener.onSuccess(info, tag);
            }
        }
    }

    @Override
    protected void onFailure(int tag, Exception error) {
        // Stopping the loader first keeps it from staying up when the listener is null and nothing
        // else is called.
        stopLoading();
        if (lisener != null ) {
            lisener.onError( error, tag);
        }
    }

    @Override
    protected void onNotnet() {
        // onNet takes no tag, so with several requests sent a listener cannot tell which one
        // lacked a network.
        stopLoading();
        if (lisener != null ) {
            lisener.onNet();
        }
    }
}
