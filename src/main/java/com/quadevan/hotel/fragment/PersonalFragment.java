/*
 * Runs the personal-center screen: user header, VIP entries, shop apply or manage buttons,
 * order-count badges and links to the account pages. A PersonalMode instance sends the requests,
 * and a single listener routes each reply by its integer tag to profile, system-code or
 * order-count handling. Profile data is written to SharedPreferences, so onResume can redraw the
 * header from the cached values, and two VIP flags set from the reply decide what the VIP buttons
 * do. The profile is requested again when the fragment is shown again and when the static Action
 * callback fires; order counts are requested again when an EventBus event of type 8 arrives
 * between onStart and onStop.
 */
package com.quadevan.hotel.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.myapplibrary.BaseDialog;
import com.common.myapplibrary.BaseFrament;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.CallPhoneUtils;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.itheima.roundedimageview.RoundedImageView;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.login.LoginTwoActivity;
import com.quadevan.hotel.activity.login.LoginVipActivity;
import com.quadevan.hotel.activity.personal.CollectionActivity;
import com.quadevan.hotel.activity.personal.PersonalInfoActivity;
import com.quadevan.hotel.activity.personal.SettingActivity;
import com.quadevan.hotel.activity.personal.address.AddressManageActivity;
import com.quadevan.hotel.activity.personal.manage.ManageHomeActivity;
import com.quadevan.hotel.activity.personal.order.OrderListActivity;
import com.quadevan.hotel.activity.personal.vip.VipHomeActivity;
import com.quadevan.hotel.activity.personal.vipmanager.VipManagerActivity;
import com.quadevan.hotel.bean.MessageBean;
import com.quadevan.hotel.bean.MessageEvent;
import com.quadevan.hotel.custom.NotVipDialog;
import com.quadevan.hotel.entity.SyscodeEntity;
import com.quadevan.hotel.entity.UserinfoEntity;
import com.quadevan.hotel.info.Action;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.listener.OnCallback;
import com.quadevan.hotel.model.PersonalMode;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 个人中心
 */
public class PersonalFragment extends BaseFrament {


    /**
     * Sends every request of this screen; set in initView and used by initData, addListener,
     * requestNum and myClick.
     */
    PersonalMode mode;

    RoundedImageView riv_head;

    TextView tv_name;
    TextView btn_applyshop;
    TextView btn_manageshop;

    /**
     * Badge counts shown on the order entries; hidden when their count is zero or less.
     */
    TextView tvNumber1;
    TextView tvNumber2;

    TextView btn_vip_customer;
    TextView btn_vip_manager;


    @Override
    protected int findViewByLayout() {
        return R.layout.fragment_home_personal;
    }


    /**
     * initData, addListener, onHiddenChanged and requestNum all dereference mode, so it must exist
     * before any of them runs.
     */
    @Override
    protected void initView() {
        //创建MODE实例
        mode = new PersonalMode(getActivity());
    }


    /**
     * Both stay false until a profile reply succeeds, so before that a tap on either VIP button
     * shows the no-permission dialog.
     */
    private  boolean isVipUser= false;
    private  boolean isVipManager= false;
    /**
     * Starts both the profile request and the order-count request; their replies can arrive in any
     * order, and each is handled under its own tag.
     */
    @Override
    protected void initData() {
        setImmerseLayout(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("api-version", "1");
        mode.sendPost(PersonalMode.GET_UPDATA_INFO, Constants.SERVERIP + "app/userInfoApi/auth/findUserInfo.app", null, map);

        requestNum();

    }



    /**
     * When a hidden fragment is shown again only the profile is requested, so the VIP flags,
     * header and shop buttons catch up; the badges are not refreshed on this path.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            HashMap<String, String> map = new HashMap<>();
            map.put("api-version", "1");
            mode.sendPost(PersonalMode.GET_UPDATA_INFO, Constants.SERVERIP + "app/userInfoApi/auth/findUserInfo.app", null, map);
        }
    }

    @Override
    protected void addListener() {

        // Registers the callback through the static Action holder; any refresh sent there requests
        // the profile again, whatever string it carries.
        Action.setActionListenner(new Action.ActionListenner() {
            @Override
            public void refresh(String str) {
                HashMap<String, String> map = new HashMap<>();
                map.put("api-version", "1");
                mode.sendPost(PersonalMode.GET_UPDATA_INFO, Constants.SERVERIP + "app/userInfoApi/auth/findUserInfo.app", null, map);
            }
        });


        // One listener serves all requests made by mode; the tag passed back is the constant the
        // request was sent with.
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object json, int tag) {

                // A state of "1" means success here; any other state shows the server's message as
                // a toast.
                if (PersonalMode.GET_UPDATA_INFO == tag) {
                    HttpResult result = (HttpResult) json;
                    if ("1".equals(result.getState())) {
                        UserinfoEntity userinfoEntity = (UserinfoEntity) result.getData();
                        UserinfoEntity.UserInfoBean userinfo = userinfoEntity.getUserInfo();

                        // These cached values are what onResume and other pages read later, so
                        // they are written before any view is changed.
                        SharedPreferencesUtils.setParam("headImg", userinfo.getHeadImg());
                        SharedPreferencesUtils.setParam("nickName", userinfo.getNickname());
                        SharedPreferencesUtils.setParam("sex", userinfo.getSex());
                        SharedPreferencesUtils.setParam("birthday", userinfo.getBirthday());
                        SharedPreferencesUtils.setParam("infoId", userinfo.getId());
                        SharedPreferencesUtils.setParam("vipmanager", userinfo.getIsVipManage());
                        SharedPreferencesUtils.setParam("vipuser", userinfo.getIsVipUser());
                        SharedPreferencesUtils.setParam("viplogin", userinfo.getIsVipUserLogin());
                        Log.e("personal","===person=="+userinfo.getIsVipUser());
                        // Only the value 1 counts as true; for example 0 or 2 both set isVipUser
                        // to false. The manager flag follows the same rule.
                        if(userinfo.getIsVipUser() == 1){
                            isVipUser = true;
                        }else {
                            isVipUser = false;
                        }
                        if (userinfo.getIsVipManage() == 1) {
                            isVipManager = true;
                        }else {
                            isVipManager = false;
                        }
                        // The current drawable serves as placeholder, so the old picture stays
                        // until the new one loads; an empty path leaves the image untouched here,
                        // while onResume would reset it to the default.
                        if (!TextUtils.isEmpty(userinfo.getHeadImg())) {
                            RequestOptions options = new RequestOptions()

                                    .centerCrop()
                                    .placeholder(riv_head.getDrawable())
                                    .error(R.drawable.default_head)
                                    .priority(Priority.HIGH)
                                    .circleCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                            Glide.with(getActivity())
                                    .load(Constants.SERVERIP + userinfo.getHeadImg())
                                    .apply(options)
                                    .into(riv_head);
                        }

                        // An empty nickname shows the login prompt instead.
                        if (!TextUtils.isEmpty(userinfo.getNickname())) {
                            tv_name.setText(userinfo.getNickname());
                        } else {
                            tv_name.setText("请登录");
                        }

                        // A value of "1" shows manage-shop and hides apply-shop; anything else,
                        // null included, does the opposite, so only one of the two is ever visible
                        // after a reply.
                        if ("1".equals(userinfo.getIsShip())) {
                            btn_applyshop.setVisibility(View.GONE);
                            btn_manageshop.setVisibility(View.VISIBLE);
                        } else {
                            btn_applyshop.setVisibility(View.VISIBLE);
                            btn_manageshop.setVisibility(View.GONE);
                        }


                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                } else if (PersonalMode.GET_SYS_CODE == tag) {
                    HttpResult result = (HttpResult) json;
                    if ("1".equals(result.getState())) {
                        SyscodeEntity syscodeEntity = (SyscodeEntity) result.getData();
                        if (syscodeEntity != null) {
                            String   tel= syscodeEntity.getCodeValue();

                                showApply(tel);

                        }

                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }else if(PersonalMode.GET_ORDER_NUMBER==tag){
                    HttpResult result = (HttpResult) json;
                    if ("1".equals(result.getState())) {
                        MessageBean messageBean= (MessageBean) result.getData();
                        if(messageBean!=null){
                            if(messageBean.getWaitSend()>0){
                                tvNumber1.setVisibility(View.VISIBLE);
                                tvNumber1.setText(""+messageBean.getWaitSend());
                            }else{
                                tvNumber1.setVisibility(View.GONE);
                            }
                            if(messageBean.getWaitReceive()>0){
                                tvNumber2.setVisibility(View.VISIBLE);
                                tvNumber2.setText(""+messageBean.getWaitReceive());
                            }else{
                                tvNumber2.setVisibility(View.GONE);
                            }

                        }
                    }else{
                        ToastUtils.showToast(result.getMsg(), 100);
                    }


                }

            }

            // Both a failed request and the no-network callback show the same string resource as a
            // toast.
            @Override
            public void onError(Exception e, int tag) {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

        });

    }
    /**
     * Asks for the pending order counts; called from initData and from the EventBus handler.
     */
    private void requestNum() {
        HashMap<String, String> map = new HashMap<>();
        map.put("api-version", "1");
        mode.sendGet(PersonalMode.GET_ORDER_NUMBER, Constants.SERVERIP + "indentApi/auth/countIndentNum", null, map);
    }

    /**
     * Redraws the header from the values cached by the last profile reply, so it shows something
     * before a new reply arrives; with no cached picture it falls back to the default image.
     */
    @Override
    public void onResume() {
        super.onResume();
       String head= (String) SharedPreferencesUtils.getParam("headImg","");
        String name= (String) SharedPreferencesUtils.getParam("nickName","");
        if (!TextUtils.isEmpty(head)) {
            RequestOptions options = new RequestOptions()

                    .centerCrop()
                    .placeholder(riv_head.getDrawable())
                    .error(R.drawable.default_head)
                    .priority(Priority.HIGH)
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(getActivity())
                    .load(Constants.SERVERIP + head)
                    .apply(options)
                    .into(riv_head);
        } else{
            riv_head.setImageResource(R.drawable.default_head);
        }

        if (!TextUtils.isEmpty(name)) {
            tv_name.setText(name);
        } else {
            tv_name.setText("请登录");
        }
    }


    /**
     * Click handler for the views of this screen; it goes through a double-click check, then a
     * login check, then dispatches by view id.
     */
    public void myClick(View view) {

        // The click goes on only when FastDoubleClick.isFastDoubleClick returns true; otherwise it
        // is dropped.
        if(!FastDoubleClick.isFastDoubleClick()) return;

        // With no stored token every click, the avatar included, opens the login page instead of
        // its target.
        String token= (String) SharedPreferencesUtils.getParam("u_token","");
        if(TextUtils.isEmpty(token)){
            mystartActivity(LoginTwoActivity.class);
            return;
        }

        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.riv_head://点击头像  进入个人信息页
                mystartActivity(PersonalInfoActivity.class);
                break;
            case R.id.btn_vip_customer://vip客户
              // A VIP user is sent to the VIP home only when firstLoginVip is stored as true;
              // otherwise the VIP login page opens with type 0, and the manager branch below does
              // the same with type 1 and its own key.
              if(isVipUser){
                boolean  firstLoginVip=(boolean) SharedPreferencesUtils.getParam("firstLoginVip",false);
                if(firstLoginVip){
                    mystartActivity(VipHomeActivity.class);
                }else{
                    Bundle bundle1=new Bundle();
                    bundle1.putInt("type",0);
                    mystartActivity(LoginVipActivity.class,bundle1);
                }
              }else{
                  // The callback does nothing, so this dialog only informs.
                  NotVipDialog.show(getActivity(), "暂时没有VIP权限", new OnCallback<String>() {
                      @Override
                      public void callback(String s) {

                      }
                  });
              }
                break;
            case R.id.btn_vip_manager://vip管理后台
              if(isVipManager){
                  boolean  firstLoginVip=(boolean) SharedPreferencesUtils.getParam("firstLoginVipManager", false);
                  if(firstLoginVip){
                      mystartActivity(VipManagerActivity.class);
                  }else{
                      Bundle bundle1=new Bundle();
                      bundle1.putInt("type",1);
                      mystartActivity(LoginVipActivity.class,bundle1);
                  }
              }else{
                  NotVipDialog.show(getActivity(), "暂时没有VIP权限", new OnCallback<String>() {
                      @Override
                      public void callback(String s) {

                      }
                  });
              }
              break;
            // No page opens here; the shop contact number is fetched first and the dialog appears
            // in the GET_SYS_CODE branch of onSuccess.
            case R.id.btn_applyshop://申请开店
                HashMap<String, String> map = new HashMap<>();
                map.put("codeKey", "shopLinkPhone");
                map.put("type", "phone");

                HashMap<String, String> map1 = new HashMap<>();
                map1.put("api-version", "1");

                // The codeKey and type map goes in the third position and the api-version map in
                // the fourth, the same position that map takes in the other calls.
                mode.sendGet(PersonalMode.GET_SYS_CODE, Constants.SERVERIP + "commonApi/getSysCode", map, map1);

                break;
            case R.id.btn_manageshop://管理店铺
                mystartActivity(ManageHomeActivity.class);
                break;

            case R.id.btn_address://地址管理
                mystartActivity(AddressManageActivity.class);
                break;
            case R.id.btn_collection://收藏管理
                mystartActivity(CollectionActivity.class);
                break;
            case R.id.btn_setting://设置
                mystartActivity(SettingActivity.class);
                break;

            /**
             * 跳到我的订单页面
             */
            case R.id.personal_order_all://全部订单
                // The page index picks the order tab: 0 all, 1 awaiting shipment, 2 awaiting
                // receipt, 3 completed; all four cases reuse the bundle made above.
                bundle.putInt("page", 0);
                mystartActivity(OrderListActivity.class, bundle);
                break;
            case R.id.personal_pending_delivery://待发货
                bundle.putInt("page", 1);
                mystartActivity(OrderListActivity.class, bundle);
                break;
            case R.id.personal_take_over://待收货
                bundle.putInt("page", 2);
                mystartActivity(OrderListActivity.class, bundle);
                break;
            case R.id.personal_completed://已完成
                bundle.putInt("page", 3);
                mystartActivity(OrderListActivity.class, bundle);
                break;
        }

    }

    /**
     * Builds a bottom-anchored dialog from layout_apply_shop; tapping the number hands its text to
     * CallPhoneUtils and closes the dialog, and cancel only closes it.
     */
    private void showApply(String tel) {

        final AlertDialog dialog = BaseDialog.creatDialog(getActivity(), R.layout.layout_apply_shop, Gravity.BOTTOM);
        TextView btnCall = dialog.getWindow().findViewById(R.id.tv_call);
        TextView cancelView = dialog.getWindow().findViewById(R.id.tv_cancel);
        btnCall.setText(tel);
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallPhoneUtils.getInstent(getActivity()).showDialogPhone("" + btnCall.getText());
                dialog.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so count events are received only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only type 8 triggers a count refresh; other event types are ignored here.
        if(event.getType()== 8){
            requestNum();
        }
    }

    @Override
    public void onDestroy() {
        // 清除静态监听
        Action.listenner = null;
        super.onDestroy();
    }


}
