/*
 * Shows a paged list of system messages with pull-to-refresh and load-more, and opens a VIP
 * order's detail when a message asks for it. initData sets up the adapter over datas and requests
 * page 1. The listener set in addListener replaces the list contents when pageIndex is 1 and
 * appends otherwise, storing the total page count. Refresh resets pageIndex to 1; load-more
 * advances it only while it is below totalPage. pageIndex and totalPage are shared between the
 * code that sends requests and the reply handler.
 */
package com.quadevan.hotel.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.personal.vip.VipOrderDetailActivity;
import com.quadevan.hotel.entity.SysmessageEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.HomeMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemMessageActivity extends BaseActivity {
    ListView list;
    LinearLayout layoutNodata;
    SmartRefreshLayout refreshLayout;
    BaseTitleBar baseTitle;

    /**
     * Backing list handed to the adapter, which fills it through setData and addData.
     */
    private List<SysmessageEntity.DataBean> datas = new ArrayList<>();
    private SysmessageAdapter adapter = null;
    private HomeMode mode;
    /**
     * One-based page number, read both when a request is built and when its reply is handled.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Stays 0 until the first successful reply, so load-more sends nothing before then.
     */
    private int totalPage = 0;

    @Override
    protected void initView() {
        mode = new HomeMode(this);
    }

    @Override
    protected void initData() {
        setImmerseLayout(baseTitle.layout_title,false);

        // The adapter exists before the first request so every reply has a list to fill.
        adapter = new SysmessageAdapter(this,datas,R.layout.item_sysmsg_list);
        list.setAdapter(adapter);

        HashMap<String,String> params = new HashMap<>();
        params.put("pageIndex",pageIndex + "");
        params.put("pageSize",pageSize + "");
        HashMap<String,String> headers = new HashMap<>();
        headers.put("api-version","1");
        mode.sendGet(HomeMode.GET_MESSAGE_LIST, Constants.SERVERIP + "messageApi/auth/findMessageList",params,headers);

    }

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_home_sysmessage;
    }

    @Override
    protected void addListener() {
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object data, int tag) {
                if(HomeMode.GET_MESSAGE_LIST == tag){
                    HttpResult result = (HttpResult) data;
                    if("1".equals(result.getState())){
                        List<SysmessageEntity.DataBean> datalist = ((SysmessageEntity)result.getData()).getData();
                        totalPage = ((SysmessageEntity)result.getData()).getTotalPages();
                        if(datalist != null){
                            // For example, a reply arriving with pageIndex 1 replaces the list,
                            // while one arriving with pageIndex 3 is appended after the earlier
                            // pages.
                            if(1==pageIndex)
                                adapter.setData(datalist);
                            else
                                adapter.addData(datalist);
                        }
                    }else{
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                    // Runs after every message-list reply, failed state included, so the no-data
                    // layout becomes eligible only after a reply; ListView shows it while the
                    // adapter is empty.
                    list.setEmptyView(layoutNodata);
                }

            }

            @Override
            public void onError(Exception e, int tag) {
                String msg = SystemMessageActivity.this.getResources().getString(R.string.nonet);
                ToastUtils.showToast(msg, 100);
            }

            @Override
            public void onNet() {
                String msg = SystemMessageActivity.this.getResources().getString(R.string.nonet);
                ToastUtils.showToast(msg, 100);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With totalPage 3, pageIndex 2 becomes 3 and page 3 is requested; at 3 nothing is
                // sent and the spinner closes after 100 ms.
                if(pageIndex < totalPage){
                    pageIndex ++;

                    HashMap<String,String> params = new HashMap<>();
                    params.put("pageIndex",pageIndex + "");
                    params.put("pageSize",pageSize + "");
                    HashMap<String,String> headers = new HashMap<>();
                    headers.put("api-version","1");
                    mode.sendGet(HomeMode.GET_MESSAGE_LIST, Constants.SERVERIP + "messageApi/auth/findMessageList",params,headers);

                    // The spinner closes after a fixed 1500 ms delay rather than when the reply
                    // arrives.
                    refreshLayout.finishLoadMore(1500);
                }else{
                    refreshLayout.finishLoadMore(100);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the reply handler replace the list instead of appending to
                // it.
                pageIndex = 1;
                HashMap<String,String> params = new HashMap<>();
                params.put("pageIndex",pageIndex + "");
                params.put("pageSize",pageSize + "");
                HashMap<String,String> headers = new HashMap<>();
                headers.put("api-version","1");
                mode.sendGet(HomeMode.GET_MESSAGE_LIST, Constants.SERVERIP + "messageApi/auth/findMessageList",params,headers);

                // The refresh is marked successful after 1500 ms whatever the request's outcome.
                refreshLayout.finishRefresh(1500,true);
            }
        });

    }

    /**
     * Only the title's back button is handled here.
     */
    public void myClick(View v){
        switch (v.getId()){
            case R.id.btn_title_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Binds one message to an item row and sets the row's tap behaviour.
     */
    private class SysmessageAdapter extends CommonAdapter<SysmessageEntity.DataBean>{

        public SysmessageAdapter(Context mContext, List<SysmessageEntity.DataBean> list, int resourceId) {
            super(mContext, list, resourceId);
        }

        @Override
        public void convert(ViewHolder viewHolder, final SysmessageEntity.DataBean data) {
            RelativeLayout layoutItem = (RelativeLayout) viewHolder.getView(R.id.rlContent);
            ImageView icon = (ImageView) viewHolder.getView(R.id.iv_icon);
            viewHolder.setText(R.id.tv_title,data.getTitle());
            viewHolder.setText(R.id.tv_time,data.getCreateTime());
            viewHolder.setText(R.id.tv_content,data.getContent());

            String type = data.getType();
            // The message type picks the icon; "indent" and "goods" share the order icon, and
            // other types do not set an icon here.
            if("indent".equals(type)){
                icon.setImageResource(R.drawable.icon_msg_order);//订单
            }else if("refound".equals(type)){
                icon.setImageResource(R.drawable.icon_msg_goback);//退货
            }else if("goods".equals(type)){
                icon.setImageResource(R.drawable.icon_msg_order);
            }else if("shop".equals(type)){
                icon.setImageResource(R.drawable.icon_msg_apply);//申请商铺
            }

            layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a skipWay of "vipOrder" navigates, passing fkId as "id" with type 1;
                    // taps on other messages do nothing.
                    if("vipOrder".equals(data.getSkipWay())){//vip订单跳转
                        Bundle bundle = new Bundle();
                        bundle.putString("id",data.getFkId());
                        bundle.putInt("type",1);
                        mystartActivity(VipOrderDetailActivity.class,bundle);
                    }

                }
            });
        }
    }
}
