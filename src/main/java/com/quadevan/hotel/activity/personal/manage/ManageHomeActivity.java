/*
 * Shows the shop owner's name and head image and leads to adding goods, the goods list and order
 * management. initView creates the ShopManageMode, initData sends one GET_SHOP_MYINFO request, and
 * the listener set in addListener fills tvName and rivHead from the reply. myClick handles the
 * title-bar back button and three navigation buttons.
 */
package com.quadevan.hotel.activity.personal.manage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.ToastUtils;
import com.itheima.roundedimageview.RoundedImageView;
import com.quadevan.hotel.R;
import com.quadevan.hotel.entity.StoreEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.ShopManageMode;

import java.util.HashMap;

public class ManageHomeActivity extends BaseActivity {

    private ShopManageMode mode;
    BaseTitleBar baseTitle;

    RoundedImageView rivHead;

    TextView tvName;

    Button btnAddShop;

    @Override
    protected void initView() {
        // initData and addListener both use mode, so it is created here first.
        mode = new ShopManageMode(this);
    }

    @Override
    protected void initData() {
        setImmerseLayout(baseTitle.layout_title,false);

        HashMap<String,String> map = new HashMap<>();
        map.put("api-version","1");
        // No body map is sent (null); the only map, passed as the fourth argument, holds
        // api-version.
        mode.sendPost(ShopManageMode.GET_SHOP_MYINFO,Constants.SERVERIP + "app/shopApi/auth/findShopInfo",null,map);
    }

    @Override
    protected void addListener() {
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                if(ShopManageMode.GET_SHOP_MYINFO == tag){
                    HttpResult<StoreEntity> result = (HttpResult<StoreEntity>) o;
                    // A state of "1" with no data leaves the name and image unchanged, and any
                    // other state shows the server's message.
                    if("1".equals(result.getState())){
                        if(result.getData() == null) return;
                        tvName.setText(result.getData().getShopName());
                        // R.drawable.default_head is passed along with the URL, which is the
                        // server address joined with the returned head-image path.
                        ImageLoadUtils.showImageViewCircle(ManageHomeActivity.this,R.drawable.default_head,Constants.SERVERIP + result.getData().getHeadImg(),rivHead);

                    }
                    else ToastUtils.showToast(result.getMsg(),100);
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                ToastUtils.showToast(getResources().getString(R.string.nonet),100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet),100);
            }
        });
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_manage_home;
    }

    public void myClick(View view) {
        // The method goes on only when isFastDoubleClick returns true; otherwise the click is
        // dropped before the switch.
        if(!FastDoubleClick.isFastDoubleClick()) return;
        switch (view.getId()){

            case R.id.btn_title_left:
                onBackPressed();
                break;

            case R.id.btn_add_shop:
                // Opens EditGoodsActivity with no bundle, unlike the edit button in
                // GoodsManageActivity, which passes an id.
                mystartActivity(EditGoodsActivity.class);
                break;
            case R.id.btn_shop_manage:
                mystartActivity(GoodsManageActivity.class);
                break;
            case R.id.btn_ord_manage:
                mystartActivity(ManageordActivity.class);
                break;
        }
    }
}
