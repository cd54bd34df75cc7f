/*
 * Drives a two-level shopping cart list in which each group is a shop with a checked flag and each
 * child is a cart item row with a checkbox, quantity stepper, swipe delete button and tap-to-open
 * details. Checkbox clicks spread between items, shops and an outside select-all listener, and
 * each child bind calls statisticsAll, which reports the checked totals through RefreshUILisener.
 * Quantity changes and deletions go out through ShopcarMode. The shared lisener applies each reply
 * to the model using gppostion, childpostion, number and cardata, so these are written before each
 * sendPost, and only the latest request's targets are kept. A soft keyboard observer posts a typed
 * quantity when the keyboard hides after a quantity field was tapped.
 */
package com.quadevan.hotel.activity.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.StringUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.home.ShoppingDetailsActivity;
import com.quadevan.hotel.entity.CarlistEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.ShopcarMode;
import com.quadevan.hotel.sku.NumberUtils;
import com.quadevan.hotel.util.SoftKeyboardUtil;

import java.util.HashMap;
import java.util.List;

import ren.qinc.numberbutton.NumberButton;

public class ShopcarAdapter extends BaseExpandableListAdapter{

    /**
     * Group and child index of the item targeted by the latest quantity or delete request; the
     * delete success branch reads them to know which entry to remove.
     */
    private int gppostion=0,childpostion=0;
    /**
     * Quantity sent in the latest update request; it is copied into cardata only once the server
     * accepts it.
     */
    private int number=1;
    /**
     * Child index of the quantity field last touched, or -1 when none; getChildView gives focus
     * back to the field at this index after a redraw. The group is not recorded, so a child at
     * this index in any group matches.
     */
    private int selectedEditTextPosition= -1;
    /**
     * Set when the user lifts a finger on a quantity field; the keyboard-hide and focus-loss
     * handlers post an update only while it is set and then clear it, so one tap leads to at most
     * one typed update.
     */
    public boolean isFlag;
    /**
     * Quantity field last touched; the keyboard observer reads the typed value from it.
     */
    private EditText editText=null;
    /**
     * Cart item the next update reply or typed update acts on; set by the touch, checkbox, stepper
     * and focus handlers.
     */
    private CarlistEntity.ShopCarListBean cardata;
    private Context context;
    private LayoutInflater inflater;
    private List<CarlistEntity> datas;
    private ShopcarMode mode;
    /**
     * One callback serves both request kinds, told apart by tag; a state of "1" counts as success,
     * and any other state shows the server message and leaves the list unchanged.
     */
    private BaseModel.BackDataLisener lisener= new BaseModel.BackDataLisener() {
        @Override
        public void onSuccess(Object result, int tag) {
            if (ShopcarMode.DO_UPDATA_SHOPCAR==tag){
                HttpResult httpResult=(HttpResult) result;
                if ("1".equals(httpResult.getState())){
                    // The stored count changes only after the server confirms, so on failure the
                    // row redraws with the old number.
                    cardata.setNumber(number);
                    notifyDataSetChanged();
                }else {
                    ToastUtils.showToast(httpResult.getMsg(),100);
                }
            }else if (ShopcarMode.DO_DEL_SHOPCAR==tag){
                HttpResult httpResult=(HttpResult) result;
                if ("1".equals(httpResult.getState())){
                    // A shop with more items loses just the deleted item; deleting its last item
                    // removes the whole group, so no empty shop header stays. Example: a group
                    // holding one item goes through datas.remove(gppostion).
                    if(datas.get(gppostion).getShopCarList().size() > 1)
                    {
                        datas.get(gppostion).getShopCarList().remove(childpostion);
                    }else {
                        datas.remove(gppostion);
                    }
                    // With an empty cart no child row is drawn, so statisticsAll would not run;
                    // zero totals are reported directly instead.
                    if(datas.size()<=0&&refreshLisener!=null){
                        refreshLisener.onRefresh(0,0);
                    }
                    notifyDataSetChanged();
                }else {
                    ToastUtils.showToast(httpResult.getMsg(),100);
                }
            }
        }

        @Override
        public void onError(Exception e, int tag) {
            // Both request errors and a missing network show the same toast and leave the model as
            // it was.
            ToastUtils.showToast(context.getResources().getString(R.string.nonet),100);
        }

        @Override
        public void onNet() {
            ToastUtils.showToast(context.getResources().getString(R.string.nonet),100);
        }
    };

    /**
     * context must be an Activity, since it is cast for the soft keyboard observer.
     */
    public ShopcarAdapter(Context context, List<CarlistEntity> datas) {
        this.context=context;
        this.datas=datas;
        mode=new ShopcarMode(context);
        inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The callback is attached before any request can be sent from a row.
        mode.setBackDataLisener(lisener);
        SoftKeyboardUtil.observeSoftKeyboard((Activity) context, new SoftKeyboardUtil.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
                LogUtil.v("TAG--","visible="+visible+"isFlag=="+isFlag);
                // Runs only when the keyboard closes after a quantity field was tapped; an empty
                // field counts as 1. Example: typing 3 and hiding the keyboard stores 3 on
                // cardata, then posts id and number=3, and the success reply writes 3 again and
                // redraws.
                if (!visible&&isFlag) {
                    cardata.setNumber(TextUtils.isEmpty(editText.getText())?1:Integer.parseInt(editText.getText()+""));
                    number=cardata.getNumber();
                    HashMap<String, String> childparam = new HashMap<>();
                    childparam.put("id", cardata.getId());
                    childparam.put("number", number + "");
                    HashMap<String, String> childheader = new HashMap<>();
                    childheader.put("api-version", "1");
                    mode.sendPost(ShopcarMode.DO_UPDATA_SHOPCAR, Constants.SERVERIP + "auth/shopCar/updateShopCar", childparam, childheader, false);
                    isFlag=false;
                    // Clearing the remembered index stops the next redraw from focusing that field
                    // again.
                    selectedEditTextPosition=-1;
                }
            }
        });
    }



    @Override
    public int getGroupCount() {
        // A null list gives zero groups, but the other lookups use datas directly.
        return datas==null?0:datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return datas.get(groupPosition).getShopCarList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).getShopCarList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group positions serve as ids, and every child id is 0; hasStableIds reports false
        // because deletions shift positions.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition,  boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupHoldView groupHoldView;
        if(convertView==null){
            groupHoldView=new GroupHoldView();
            convertView=inflater.inflate(R.layout.item_car_group,null);
            groupHoldView.cb_group=(CheckedTextView) convertView.findViewById(R.id.cb_group);
            groupHoldView.tv_store_name=(TextView) convertView.findViewById(R.id.tv_store_name);
            groupHoldView.layout_group=(LinearLayout) convertView.findViewById(R.id.layout_group);
            convertView.setTag(groupHoldView);
        }else {
            groupHoldView=(GroupHoldView) convertView.getTag();
        }
        // Recycled views are rebound from the model each time, and a fresh click listener replaces
        // the old one.
        groupHoldView.cb_group.setChecked(datas.get(groupPosition).isChecked());
        groupHoldView.tv_store_name.setText(datas.get(groupPosition).getShopName());
        groupHoldView.layout_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling a shop sets all of its items and its own flag to the new state, then
                // tells the select-all listener whether every shop is now checked. Example: with
                // two unchecked shops, clicking the first checks its items and reports false.
                boolean state = changeChildCbState(groupPosition, !groupHoldView.cb_group.isChecked());
                LogUtil.v("TAG--",state+"--");
                datas.get(groupPosition).setChecked(state);

                groupHoldView.cb_group.setChecked(state);

                changeAllCbState(isAllGroupCbSelected());
                // The redraw lets the child rows show the new states and reruns statisticsAll.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final ChildHoldView childHoldView;
        if(convertView==null){
            childHoldView=new ChildHoldView();
            convertView=inflater.inflate(R.layout.item_car_child,null);
            childHoldView.cb_child=(CheckedTextView)convertView.findViewById(R.id.cb_child);
            childHoldView.iv_shopimg=(ImageView)convertView.findViewById(R.id.iv_shopimg);
            childHoldView.tv_shopname=(TextView)convertView.findViewById(R.id.tv_shopname);
            childHoldView.tv_sku=(TextView)convertView.findViewById(R.id.tv_sku);
            childHoldView.tv_price=(TextView)convertView.findViewById(R.id.tv_price);
            childHoldView.number_button=(NumberButton)convertView.findViewById(R.id.number_button);
            childHoldView.layout_root=(RelativeLayout)convertView.findViewById(R.id.layout_root);
            childHoldView.btnDelete=(TextView)convertView.findViewById(R.id.btnDelete);
            childHoldView.swipemenu=(SwipeMenuLayout)convertView.findViewById(R.id.swipemenu);
            convertView.setTag(childHoldView);
        }else {
            childHoldView=(ChildHoldView) convertView.getTag();
        }
        // The handlers below capture this item and both positions at bind time; each bind attaches
        // new listeners, so a recycled row never acts on an older item.
        final CarlistEntity.ShopCarListBean data = datas.get(groupPosition).getShopCarList().get(childPosition);
        // A stored quantity of zero or less is shown as 1.
        childHoldView.number_button.setCurrentNumber(data.getNumber()<=0?1:data.getNumber());
        ImageLoadUtils.showImageView(context, R.drawable.ic_stub, Constants.SERVERIP + data.getImg(),childHoldView.iv_shopimg);
        childHoldView.tv_shopname.setText(data.getCommodityName());
        childHoldView.tv_sku.setText(data.getNorms());
        String text = "￥" + NumberUtils.formatNumber(data.getPrice());
        childHoldView.tv_price.setText(text);
        // Size 11 is applied to the range 0 to 1, which is the currency sign placed first in the
        // text.
        SpannableStringBuilder ssb = StringUtils.changePartTextSize(context, childHoldView.tv_price.getText() + "", 11, 0, 1);
        childHoldView.tv_price.setText(ssb);
        childHoldView.cb_child.setChecked(data.isChecked());

        childHoldView.layout_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details page opens, keyed by goodsId, only when
                // FastDoubleClick.isFastDoubleClick returns true.
                if (!FastDoubleClick.isFastDoubleClick()){
                    return;
                }
                Bundle bundle =new Bundle();
                bundle.putString("id",data.getGoodsId());
                Intent intent=new Intent(context,ShoppingDetailsActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        childHoldView.cb_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking an item checks its shop only once every item there is checked;
                // unchecking any item always unchecks its shop. In both cases the select-all
                // listener is told again.
                cardata= datas.get(groupPosition).getShopCarList().get(childPosition);
                cardata.setChecked(!cardata.isChecked());
                childHoldView.cb_child.setChecked(cardata.isChecked());

                if (childHoldView.cb_child.isChecked()) {
                    boolean allChildSelected = isAllChildCbSelected(groupPosition);

                    if (allChildSelected) {
                        changGroupCbState(groupPosition, true);
                        changeAllCbState(isAllGroupCbSelected());
                    }
                } else {
                    changGroupCbState(groupPosition, false);

                    changeAllCbState(isAllGroupCbSelected());
                }

                notifyDataSetChanged();

            }
        });
        childHoldView.number_button.setOnnumListener(new NumberButton.numListener() {
            @Override
            public void onClick(View view, String number) {
                // Stepper events that report the count already stored are ignored, so no request
                // is sent for an unchanged number.
                if (number.equals(data.getNumber()+"")){
                    return;
                }
                // Positions, number and cardata are stored before the request because the shared
                // callback reads them; the model changes only on success.
                gppostion=groupPosition;
                childpostion=childPosition;
                ShopcarAdapter.this.number=Integer.parseInt(number);
                cardata=datas.get(groupPosition).getShopCarList().get(childPosition);
                HashMap<String, String> childparam = new HashMap<>();
                childparam.put("id", data.getId());
                childparam.put("number", number + "");
                HashMap<String, String> childheader = new HashMap<>();
                childheader.put("api-version", "1");
                mode.sendPost(ShopcarMode.DO_UPDATA_SHOPCAR, Constants.SERVERIP + "auth/shopCar/updateShopCar", childparam, childheader);
            }
        });

        // The tag holds the child position so the touch handler can tell which item was tapped.
        childHoldView.number_button.getEditText().setTag(childPosition);
        // Keeps the cursor after the last digit when the row is bound.
        childHoldView.number_button.getEditText().setSelection(childHoldView.number_button.getEditText().getText().length());
        childHoldView.number_button.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only finger-up marks a typed edit as started, and it stores the field, its
                // position and its item for the keyboard and focus handlers. The item is looked up
                // in the group captured at bind using the tag index.
                if (event.getAction()==MotionEvent.ACTION_UP){
                    isFlag=true;
                    editText = (EditText) v;
                    selectedEditTextPosition = (Integer) editText.getTag();
                    cardata= datas.get(groupPosition).getShopCarList().get(selectedEditTextPosition);
                }
                return false;
            }
        });
        // Focus follows the remembered index, so a redraw during typing keeps the field being
        // edited focused.
        if(selectedEditTextPosition!= -1&&childPosition == selectedEditTextPosition ){
            childHoldView.number_button.getEditText().requestFocus();
        }else {
            childHoldView.number_button.getEditText().clearFocus();
        }

        childHoldView.number_button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.v("TAG--","hasFocus="+hasFocus+"isFlag=="+isFlag);
                // Focus loss after a tap posts the stepper's current number; clearing isFlag means
                // whichever of this or the keyboard observer runs first sends the edit, and the
                // other does nothing.
                if (!hasFocus&&isFlag) {
                    ShopcarAdapter.this.number=childHoldView.number_button.getNumber();
                    cardata= datas.get(groupPosition).getShopCarList().get(childPosition);
                    HashMap<String, String> childparam = new HashMap<>();
                    childparam.put("id", data.getId());
                    childparam.put("number", number + "");
                    HashMap<String, String> childheader = new HashMap<>();
                    childheader.put("api-version", "1");
                    mode.sendPost(ShopcarMode.DO_UPDATA_SHOPCAR, Constants.SERVERIP + "auth/shopCar/updateShopCar", childparam, childheader, false);
                    isFlag=false;
                }
            }
        });

        childHoldView.number_button.setOnWarnListener(new NumberButton.OnWarnListener() {
            @Override
            public void onWarningForInventory(int sur_plus) {
                // Shown when the stepper reports the requested count is above stock.
                ToastUtils.showToast("商品库存不足啦！",100);
            }

            @Override
            public void onWarningForBuyMax(int max_num) {

            }
        });
        childHoldView.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions are recorded for the delete reply, and the swipe menu is closed before
                // the request so the row is not left open when the list redraws.
                gppostion=groupPosition;
                childpostion=childPosition;
                childHoldView.swipemenu.smoothClose();
                HashMap<String, String> childparam = new HashMap<>();
                // Deletion sends the item id under the key "ids".
                childparam.put("ids", data.getId());
                HashMap<String, String> childheader = new HashMap<>();
                childheader.put("api-version", "1");
                mode.sendPost(ShopcarMode.DO_DEL_SHOPCAR, Constants.SERVERIP + "auth/shopCar/deleteShopCar", childparam, childheader);
            }
        });
        //合计
        statisticsAll();

        return convertView;
    }
    //全选、取消全选，且合计需要重新统计
    public void allCheck(boolean checked) {
        for (int i = 0; i < getGroupCount(); i++) {
            datas.get(i).setChecked(checked);
            for (int j = 0; j < getChildrenCount(i); j++) {
                datas.get(i).getShopCarList().get(j).setChecked(checked);
            }
        }
        notifyDataSetChanged();
    }
    /**
     * 控制全选框逻辑
     *
     * @param allchecked 分组的勾选状态标识
     */
    private void changeAllCbState(boolean allchecked) {
        // With no listener registered the state change is not reported anywhere.
        if (listener != null) {
            listener.isCheckedAll(allchecked);
        }
    }
    /**
     * 改变商店的adapter的状态
     *
     * @param groupPosition 组位置
     * @param b             勾选状态
     */
    private void changGroupCbState(int groupPosition, boolean b) {
        datas.get(groupPosition).setChecked(b);
    }

    /**
     * 改变子类adapter的状态
     *
     * @param groupPoisition 组位置
     * @param b              子item勾选状态
     */
    private boolean changeChildCbState(int groupPoisition, boolean b) {
        List<CarlistEntity.ShopCarListBean> childs = datas.get(groupPoisition).getShopCarList();
        for (int i = 0; i < childs.size(); i++) {
            childs.get(i).setChecked(b);
        }
        // Returns the state it was given so the caller can store it straight on the shop.
        return b;
    }

    /**
     * 是否所有分组都被选中
     *
     * @return 是否选中
     */
    private boolean isAllGroupCbSelected() {
        // An empty list counts as all selected and returns true.
        for (int i = 0; i < datas.size(); i++) {

            if (!datas.get(i).isChecked()) return false;
        }
        return true;
    }

    /**
     * 是否分组中所有条目都被选中
     *
     * @param grouppostion 第几组
     * @return 是否选中
     */
    private boolean isAllChildCbSelected(int grouppostion) {
        List<CarlistEntity.ShopCarListBean> Childs = datas.get(grouppostion).getShopCarList();
        // A shop with no items counts as fully selected.
        for (int i = 0; i < Childs.size(); i++) {
            if (!Childs.get(i).isChecked()) return false;
        }
        return true;
    }

    public isCheckedAllListener listener;

    public void setCheckedAllListener(isCheckedAllListener listener) {
       this.listener=listener;
    }

    public interface isCheckedAllListener {
        public void isCheckedAll(boolean allChecked);
    }

    /**
     * Swaps in the new list reference; the stored positions, cardata and selected index are left
     * as they were.
     */
    public void refreshUI(List<CarlistEntity> result) {
        this.datas=result;
        notifyDataSetChanged();
    }

    public void statisticsAll() {
        // Sums number times price and the item count over checked items in all shops. Example:
        // checked items 2 × 19.9 and 1 × 5 give a price of 44.8 and a count of 3.
        float  mCountPrice = 0;
        int mCountNumber =0;
        for (int i = 0; i < datas.size(); i++) {
            List<CarlistEntity.ShopCarListBean> childs = datas.get(i).getShopCarList();
            for (int j = 0; j < childs.size(); j++) {
                CarlistEntity.ShopCarListBean commodities= childs.get(j);
                if (commodities.isChecked()) {
                    mCountPrice += commodities.getNumber() * commodities.getPrice();
                    mCountNumber += commodities.getNumber();
                }
            }
        }
        // Totals are dropped when no listener is registered.
        if (refreshLisener!=null){
            refreshLisener.onRefresh(mCountPrice,mCountNumber);
        }
    }
    public RefreshUILisener refreshLisener;

    public void setRefreshUILisener(RefreshUILisener refreshUILisener) {
        this.refreshLisener=refreshUILisener;
    }
    public interface RefreshUILisener {
        public void onRefresh(float mCountPrice, int mCountNumber);
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Children are not selectable as list items; taps are handled by listeners on the row's
        // own views.
        return false;
    }

    /**
     * Caches a group row's views in the row tag so recycled rows skip findViewById.
     */
    private class GroupHoldView {
        private LinearLayout layout_group;
       private CheckedTextView cb_group;
       private TextView tv_store_name;
    }

    /**
     * Caches a child row's views, including the stepper and swipe menu, in the row tag for reuse.
     */
    private class ChildHoldView {
        private CheckedTextView cb_child;
        private ImageView iv_shopimg;
        private TextView tv_shopname;
        private TextView tv_sku;
        private TextView tv_price;
        private NumberButton number_button;
        private RelativeLayout layout_root;
        private TextView btnDelete;
        private SwipeMenuLayout swipemenu;
    }
}
