/*
 * Adds a phone number to a VIP area. On start it requests the areas available to the user and
 * caches them. An area can be chosen through VipAreaSearchActivity, the popup callback or the
 * picker; each path writes the chosen name into tvArea and the area id into vipId. The title bar
 * submit button checks the area and the phone number, then posts account and vipId. One
 * BackDataLisener tells the two replies apart by request code, and a successful add posts
 * MessageEvent(4) on the EventBus and closes the screen.
 */
package com.quadevan.hotel.activity.personal.vipmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.ScreenUtil;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.utils.Verify;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.personal.vip.VipAreaSearchActivity;
import com.quadevan.hotel.bean.MessageEvent;
import com.quadevan.hotel.custom.PopupCategory;
import com.quadevan.hotel.entity.VipUserBean;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.listener.OnCallback;
import com.quadevan.hotel.model.VipModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增VIP用户
 */
public class VipUserAddActivity extends BaseActivity {


    BaseTitleBar titleBar;
    TextView tvArea;
    EditText ediPhone;
    LinearLayout linCategory;

    /**
     * Id of the chosen area. It is empty until a selection path sets it, and submit refuses to
     * post while it is empty.
     */
    private String vipId="";
    /**
     * Filled from the GET_VIP_AREA reply. Both lists grow in the same loop, so position i in the
     * names matches bean i, which the picker relies on when it maps a position back to a bean.
     */
    private List<VipUserBean> vipAreaList=new ArrayList<>();
    private List<String> vipAreaNameList=new ArrayList<>();

    private PopupCategory popupCategory;



    private VipModel vipModel;

    /**
     * -1 until a selection path copies the chosen bean's index here.
     */
    private int index=-1;


    @Override
    protected int findViewByLayout() {
        return R.layout.activity_vip_user_add;
    }

    @Override
    protected void initView() {
        setImmerseLayout(titleBar.layout_title,false);
        titleBar.setRightTxt("提交");
        titleBar.setTitleRigthColor(getResources().getColor(R.color.white));
        titleBar.setRightLayoutVisibility2(View.VISIBLE);

        vipModel=new VipModel(this);
        // The area list request is sent once here; its reply comes back through the listener set
        // in addListener under the code GET_VIP_AREA.
        vipModel.sendGet(VipModel.GET_VIP_AREA, Constants.SERVERIP + "auth/vipArea/findUserArea.app",null,null);


    }

    @Override
    protected void initData() {
        // Checks run in this order: area chosen, phone present, phone format. The first failure
        // shows a toast and stops, and only input that passes all three is posted.
        titleBar.setRightLayoutClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String areaId = vipId;
                if (TextUtils.isEmpty(areaId)) {
                    ToastUtils.showToast("请选择区域", Toast.LENGTH_SHORT);
                    return;
                }
                String phone = ediPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请填写手机号码！", 100);
                    return;
                }
                if (!Verify.isMobileNum(phone)) {
                    ToastUtils.showToast("请填写合法的手机号码！", 100);
                    return;
                }

                // The trimmed phone goes out as account and the area id as vipId.
                Map<String, String> mapPost = new HashMap<>();
                mapPost.put("account", phone);
                mapPost.put("vipId", areaId);

                vipModel.sendPost(VipModel.VIP_USER_ADD, Constants.SERVERIP + "auth/vipAreaJoin/addToVipArea.app", mapPost, null);

            }
        });

        // Both size arguments take the same first value from getScreenDisplay. Its callback
        // updates the same three fields as the other selection paths.
        popupCategory=new PopupCategory(this, ScreenUtil.getScreenDisplay(this)[0], ScreenUtil.getScreenDisplay(this)[0], new OnCallback<VipUserBean>() {
            @Override
            public void callback(VipUserBean vipUserBean) {
                tvArea.setText(vipUserBean.getName());
                index=vipUserBean.getIndex();
                vipId =vipUserBean.getId();

            }
        });
    }

    @Override
    protected void addListener() {
        // outInt is the request code passed to sendGet or sendPost, so one listener serves both
        // requests; any other code is ignored.
        vipModel.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int outInt) {
                if (VipModel.GET_VIP_AREA==outInt){
                    HttpResult<List<VipUserBean>> httpResult = (HttpResult<List<VipUserBean>>) o;
                    // State "1" counts as success; any other state shows the server's message.
                    if ("1".equals(httpResult.getState())){
                        // Clearing first means a repeated reply replaces the areas instead of
                        // appending to them. Null or empty data leaves both lists empty.
                        vipAreaList.clear();
                        vipAreaNameList.clear();
                        if (httpResult.getData() != null && httpResult.getData().size() > 0) {
                            for (VipUserBean areaBean : httpResult.getData()) {
                                vipAreaList.add(areaBean);
                                vipAreaNameList.add(areaBean.getName());
                            }
                        }
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 100);
                    }
                }else if (VipModel.VIP_USER_ADD==outInt){
                    HttpResult<Object> httpResult = (HttpResult<Object>) o;
                    if ("1".equals(httpResult.getState())){
                        ToastUtils.showToast("新增成功", Toast.LENGTH_SHORT);
                        // Posted before finish so subscribers to MessageEvent learn of the new
                        // user as this screen closes.
                        EventBus.getDefault().post(new MessageEvent(4));
                        finish();
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int outInt) {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });


    }

    /**
     * The area row opens VipAreaSearchActivity with "index" set to 1 and request code 4, which
     * onActivityResult matches.
     */
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.linCategory:
                Bundle bundle=new Bundle();
                bundle.putInt("index",1);
                mystartActivityForResult(VipAreaSearchActivity.class, bundle, 4);
                break;
        }
    }



    /**
     * Shows a one-column picker over mList and pre-selects the entry equal to the label's current
     * text. The picked position indexes vipAreaList, so mList must line up with it, as
     * vipAreaNameList does.
     */
    private void showPickerView(String title, final List<String> mList, final TextView lable) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                //返回的分别是三个级别的选中位置


                VipUserBean vipUserBean = vipAreaList.get(options1);


                String area = vipUserBean.getName();
                tvArea.setText(area);
                index=vipUserBean.getIndex();
                vipId =vipUserBean.getId();

            }
        }).setTitleText(title)
                .setCancelColor(Color.parseColor("#333333"))
                .setSubmitColor(Color.parseColor("#333333"))
                .setTitleColor(Color.parseColor("#666666"))
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        pvOptions.setPicker(mList);//add list data
        // Example: with names [A, B, C] and label text B, the loop stops at 1; text not in the
        // list leaves it at 0, the first entry.
        int whichSelect = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).equals(lable.getText().toString())) {
                whichSelect = i;
                break;
            }
        }
        pvOptions.setSelectOptions(whichSelect);
        pvOptions.show();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled return can arrive without an Intent, and then nothing changes.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 4:
                        // The search screen returns the chosen area as a Serializable extra under
                        // "area"; its name, index and id replace the current selection.
                        VipUserBean vipUserBean = (VipUserBean)data.getExtras().getSerializable("area");
                        LogUtil.e("area","区域名称==="+vipUserBean.getName());
                        tvArea.setText(vipUserBean.getName());
                        index=vipUserBean.getIndex();
                        vipId =vipUserBean.getId();

                        break;
                }
                break;
            default:
                break;
        }
    }



}
