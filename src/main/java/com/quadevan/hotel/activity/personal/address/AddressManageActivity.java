/*
 * Lists the user's saved addresses from the findUserAddressList endpoint and lets the user pull to
 * reload, add, edit, delete or mark one as default. Every request goes through one AddressMode
 * instance. All responses come back to the single listener registered in addListener, which tells
 * them apart by the tag passed to sendPost. The list is reloaded after a default change and after
 * AppendAddressActivity returns result 101, but a deleted row is removed locally. When the screen
 * is started with extras, a tapped row is handed back to the caller instead of being opened for
 * editing.
 */
package com.quadevan.hotel.activity.personal.address;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseDialog;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadevan.hotel.R;
import com.quadevan.hotel.entity.AddresslistEntity;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.model.AddressMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地址管理
 */
public class AddressManageActivity extends BaseActivity {
    /**
     * Bound from the layout by AddressManageActivity_ViewBinding; these five fields stay
     * package-visible so that class can assign and clear them.
     */
    BaseTitleBar baseTitle;
    ListView list;
    LinearLayout layoutNodata;
    SmartRefreshLayout refreshLayout;
    LinearLayout btnAdd;
    private AddressManageAdapter adapter;
    /**
     * Rows shown by adapter; replaced by the list from each successful load and shrunk in place by
     * a successful delete.
     */
    private List<AddresslistEntity.ListMapBean> datas = new ArrayList<>();
    /**
     * Row index saved by the delete and default buttons just before their request, so the delete
     * response knows which row to remove.
     */
    private int curPostion = 0;
    private int type = 0;
    /**
     * Shared request sender created in initView; initData and addListener rely on it being
     * non-null.
     */
    private AddressMode mode;

    /**
     * 初始化布局
     */
    @Override
    protected int findViewByLayout() {
        return R.layout.activity_personal_address;
    }

    //初始化控件
    @Override
    protected void initView() {
        mode = new AddressMode(this);

    }


    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

        // Only pull-to-refresh is offered; the list is fetched whole, with no paging.
        refreshLayout.setEnableLoadMore(false);
        setImmerseLayout(baseTitle.layout_title, false);
        type = getIntent().getIntExtra("type", 0);
        // The adapter starts on the empty datas list; rows appear once the load below answers.
        adapter = new AddressManageAdapter(this, datas, R.layout.item_addressmanage_list);
        list.setAdapter(adapter);
        // Each request in this class carries the header api-version set to 1.
        HashMap<String, String> hashHeader = new HashMap();
        hashHeader.put("api-version","1");
        // No body parameters; the list comes back to onSuccess under the GET_SEARCH_ADDRESS tag.
        mode.sendPost(AddressMode.GET_SEARCH_ADDRESS,
                Constants.SERVERIP + "app/addressApi/auth/findUserAddressList.app",
                null,hashHeader);


    }


    /**
     * 监听器事件
     */
    @Override
    protected void addListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                HashMap<String, String> hashHeader = new HashMap();
                hashHeader.put("api-version","1");
                mode.sendPost(AddressMode.GET_SEARCH_ADDRESS,
                        Constants.SERVERIP + "app/addressApi/auth/findUserAddressList.app",
                        null,hashHeader);
                // Stops the spinner after 1500 ms whether or not the reload has answered by then;
                // the list itself changes only when onSuccess runs.
                refreshlayout.finishRefresh(1500, true);
            }
        });
        // One listener serves every request sent through mode, so each branch checks the tag its
        // request was sent with.
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object rv, int tag) {
                if (AddressMode.GET_SEARCH_ADDRESS == tag) {
                    HttpResult<AddresslistEntity> backData = (HttpResult<AddresslistEntity>) rv;
                    // A state of "1" counts as success; any other state shows the server message
                    // as a toast.
                    if ("1".equals(backData.getState())) {
                        if (backData.getData() != null) {
                            // datas now points at the new list, so later get(position) and
                            // remove(curPostion) index the same list the adapter shows.
                            datas = backData.getData().getListMap();
                            adapter.refreshData(datas);
                        }
                    } else {
                        ToastUtils.showToast(backData.getMsg(), 100);
                    }
                    // Set after every list response so the no-data layout shows whenever the list
                    // ends up empty.
                    list.setEmptyView(findViewById(R.id.layout_nodata));
                } else if (AddressMode.DO_SET_ADDRESSDEF == tag) {
                    HttpResult backData = (HttpResult) rv;
                    // After a new default is set, the whole list is reloaded so each row's
                    // isDefault checkmark comes from the server rather than being patched locally.
                    if ("1".equals(backData.getState())) {
                        HashMap<String, String> hashHeader = new HashMap();
                        hashHeader.put("api-version","1");
                        mode.sendPost(AddressMode.GET_SEARCH_ADDRESS,
                                Constants.SERVERIP + "app/addressApi/auth/findUserAddressList.app",
                                null,hashHeader);
                    } else {
                        ToastUtils.showToast(backData.getMsg(), 100);
                    }
                }  else if (AddressMode.DO_DEL_ADDRESS == tag) {
                    HttpResult backData = (HttpResult) rv;
                    if ("1".equals(backData.getState())) {
                        // Removes the row by the index saved when its delete button was tapped; no
                        // reload follows.
                        datas.remove(curPostion);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(backData.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Failed requests and the no-network case both show the same nonet string.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click goes on only when isFastDoubleClick returns true; otherwise it is
                // dropped.
                if (!FastDoubleClick.isFastDoubleClick())
                    return;
                // Extras present means the screen was opened to pick an address: the chosen row
                // goes back under key "data" with result code 101 and the screen closes. Without
                // extras, the row opens in AppendAddressActivity for editing.
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    extras.getString("form", "");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data",datas.get(position));
                    intent.putExtras(bundle);
                    setResult(101, intent);
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data",datas.get(position));
                    // Request code 101 pairs with the 101 result that AppendAddressActivity sets
                    // after a successful save, which triggers the reload in onActivityResult.
                    mystartActivityForResult(AppendAddressActivity.class,bundle,101);
                }
            }

        });
    }


    /**
     * Click target for btn_add and btn_title_left, wired by AddressManageActivity_ViewBinding.
     */
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add://添加按钮
                if (!FastDoubleClick.isFastDoubleClick())
                    return;
                // Opens a blank form; a successful save returns result 101 and the list reloads.
                mystartActivityForResult(AppendAddressActivity.class, 101);
                break;
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when both codes are 101, as after a save in AppendAddressActivity; leaving
        // that screen with back returns a cancelled result and the list stays as it was.
        if (101 == requestCode && 101 == resultCode) {
            HashMap<String, String> hashHeader = new HashMap();
            hashHeader.put("api-version","1");
            mode.sendPost(AddressMode.GET_SEARCH_ADDRESS,
                    Constants.SERVERIP + "app/addressApi/auth/findUserAddressList.app",
                    null,hashHeader);
        }
    }

    /**
     * @param msg 弹框内容
     * @param id   地址id
     */
    private void showDialog(String msg, final String id) {
        // Builds a confirm dialog from layout_dialog; cancel only dismisses, while OK dismisses
        // and then posts deleteAddress with the given id.
        final AlertDialog dialog = BaseDialog.creatDialog(this, R.layout.layout_dialog, Gravity.CENTER);
        TextView tv_dialog_title = dialog.getWindow().findViewById(R.id.tv_dialog_title);
        Button btn_cancel = dialog.getWindow().findViewById(R.id.btn_cancel);
        Button btn_ok = dialog.getWindow().findViewById(R.id.btn_ok);
        tv_dialog_title.setText(msg);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HashMap<String, String> map = new HashMap<>();
                map.put("id", id);
                HashMap<String, String> hashHeader = new HashMap();
                hashHeader.put("api-version","1");
                // The response lands in the DO_DEL_ADDRESS branch, which removes the row at
                // curPostion.
                mode.sendPost(AddressMode.DO_DEL_ADDRESS,
                        Constants.SERVERIP + "app/addressApi/auth/deleteAddress.app",
                        map,hashHeader);

            }
        });
    }

    /**
     * Binds each address to item_addressmanage_list and hooks up its edit, delete and default
     * buttons; the handlers capture the row's data and holder at bind time.
     */
    private class AddressManageAdapter extends CommonAdapter<AddresslistEntity.ListMapBean> {


        public AddressManageAdapter(Context context, List<AddresslistEntity.ListMapBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(final ViewHolder holder, final AddresslistEntity.ListMapBean data) {
            holder.setText(R.id.item_person, data.getName());
            holder.setText(R.id.item_phone_number, data.getPhone());
                // Region and street are joined with no separator, e.g. "AB" and "12 Street" show
                // as "AB12 Street".
                holder.setText(R.id.item_address, data.getProvinceCity() + data.getAddress());

            CheckedTextView item_choose = holder.getView(R.id.item_choose);
            // The checkmark is on only when isDefault is "1".
            item_choose.setChecked("1".equals(data.getIsDefault()));
            TextView item_edit = holder.getView(R.id.item_edit);
            TextView item_delete = holder.getView(R.id.item_delete);
            item_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data",data);
                    mystartActivityForResult(AppendAddressActivity.class,bundle, 101);
                }
            });
            item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's position is read at click time and saved so the delete response
                    // removes that row.
                    curPostion = holder.getPosition();
                    showDialog("确认删除当前地址?", data.getId());
                }
            });
            item_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    curPostion = holder.getPosition();
                    // Tapping the current default sends nothing; only a non-default row posts
                    // setDefaultAddress.
                    if (!"1".equals(data.getIsDefault())) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", data.getId());
                        HashMap<String, String> hashHeader = new HashMap();
                        hashHeader.put("api-version","1");
                        mode.sendPost(AddressMode.DO_SET_ADDRESSDEF,
                                Constants.SERVERIP + "app/addressApi/auth/setDefaultAddress.app",
                                map,hashHeader);

                    }
                }
            });

        }


    }

}
