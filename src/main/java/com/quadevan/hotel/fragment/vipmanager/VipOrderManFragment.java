/*
 * Runs a VIP order-management screen. A five-column status strip in rvStatus mirrors a ViewPager
 * of five VipOrderManDataFragment pages, and an ImageView cursor slides under the selected column.
 * initView builds the strip and asks for the user's area list, and it must run before addListener,
 * which needs the vipModel that initView creates. Choosing an area through the popup, the picker
 * or the VipAreaSearchActivity result sets vipId, saves it under "vipManId" in SharedPreferences
 * and posts MessageEvent(3) on EventBus. requestData fetches the per-status counts shown as
 * badges, filtered by vipId when one is set.
 */
package com.quadevan.hotel.fragment.vipmanager;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.common.myapplibrary.BaseFrament;
import com.common.myapplibrary.adapter.BaseRecyclerViewAdapter;
import com.common.myapplibrary.adapter.BaseViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.ScreenUtil;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.personal.vip.ReconciliationActivity;
import com.quadevan.hotel.activity.personal.vip.VipAreaSearchActivity;
import com.quadevan.hotel.adapter.PageAdapter;
import com.quadevan.hotel.bean.MessageBean;
import com.quadevan.hotel.bean.MessageEvent;
import com.quadevan.hotel.custom.PopupCategory;
import com.quadevan.hotel.entity.VipUserBean;
import com.quadevan.hotel.info.Constants;
import com.quadevan.hotel.listener.OnCallback;
import com.quadevan.hotel.model.VipModel;
import com.wuhenzhizao.sku.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

public class VipOrderManFragment extends BaseFrament {

    /**
     * Bundle key shared by newInstance, which writes the first parameter, and onCreate, which
     * reads it back into mParam1.
     */
    private static final String ARG_PARAM1 = "param1";
    @BindView(R.id.layout_title)
    FrameLayout layout_title;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.tvReconciliation)
    TextView tvReconciliation;
    @BindView(R.id.rvStatus)
    RecyclerView rvStatus;
    @BindView(R.id.imgCursor)
    ImageView imgCursor;

    /**
     * Array positions 0 to 4 drive three things: the pager pages, the grid columns and the badge
     * switch cases. The titles mean all, awaiting shipment, awaiting receipt, completed and
     * returned, so reordering the array would desync the badges.
     */
    private String[] titles = {"全部", "待发货", "待收货","已完成","已退货"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private PageAdapter fragmentPageAdapter;
    private List<String> mTitleDataList = new ArrayList<>();
    /**
     * vipAreaList and vipAreaNameList are filled in step, so position i in one matches position i
     * in the other, with the "全部" entry at 0.
     */
    private List<VipUserBean> vipAreaList = new ArrayList<>();
    private List<String> vipAreaNameList = new ArrayList<>();

    /**
     * Index reported by the most recently chosen specific area; choosing "全部" leaves it unchanged.
     */
    private int index = 0;

    private String mParam1;

    private PopupCategory popupCategory;
    /**
     * An empty value means all areas: requestData then sends no vipId parameter, and "" is what
     * gets stored under "vipManId".
     */
    private String vipId = "";

    private VipModel vipModel;
    private VipUserBean vipBean;
    /**
     * Pixel x position of the cursor in the first column, computed in initCorsor and reused by
     * checkTab for every column.
     */
    private float offset = 0;
    private int lineWidth = 0;// 动画图片宽度
    private int selectIndex = 0;//选中的下标
    /**
     * Stays null until the first successful count response, and until then every badge stays
     * hidden.
     */
    private MessageBean messageBean = null;
    private BaseRecyclerViewAdapter<String> statusAdapter=null;

    /**
     * Only param1 is put into the arguments bundle, which survives fragment re-creation and is
     * read back in onCreate.
     */
    public static VipOrderManFragment newInstance(String param1, String param2) {
        VipOrderManFragment fragment = new VipOrderManFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public VipOrderManFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }


    @Override
    protected int findViewByLayout() {
        return R.layout.fragment_vip_order_man;
    }

    /**
     * Page the cursor currently sits under; checkTab starts each slide from here and then updates
     * it.
     */
    int page = 0;

    @Override
    protected void initView() {
        setImmerseLayout(layout_title, false);
        vipModel = new VipModel(getActivity());
        // Five spans, one per entry in titles, so the whole strip fits on one row.
        rvStatus.setLayoutManager(new GridLayoutManager(getActivity(),5));
        vipModel = new VipModel(getActivity());
        statusAdapter = new BaseRecyclerViewAdapter<String>(getActivity(),R.layout.view_vip_order_status_list, Arrays.asList(titles));
        statusAdapter.setItemDataListener(new BaseRecyclerViewAdapter.ItemDataListener() {
            @Override
            public void setItemData(final BaseViewHolder holder, Object item) {
                TextView tvStatus=holder.getView(R.id.tvStatus);
                TextView tvNumber=holder.getView(R.id.tvNumber);
                tvStatus.setText(item.toString());
                // Position 0 is the all-orders column and never shows a badge.
                if(holder.getAdapterPosition() == 0)
                    tvNumber.setVisibility(View.INVISIBLE);
                else {
                    // Hidden first on every bind because holders are recycled: a view reused from
                    // a column that had a count would otherwise keep its old badge.
                    tvNumber.setVisibility(View.INVISIBLE);
                    if(messageBean != null){
                        // Cases 1 to 4 map to the waitSend, waitReceive, isOver and isReturn
                        // counts; a zero or negative count keeps the badge hidden.
                        switch (holder.getAdapterPosition()){
                            //待发货通知
                            case 1:
                                //待发货数量
                                if(messageBean.getWaitSend() > 0){
                                    tvNumber.setVisibility(View.VISIBLE);
                                    tvNumber.setText(messageBean.getWaitSend()+"");
                                }
                                break;
                            //待收货通知
                            case 2:
                                //待收货数量
                                if(messageBean.getWaitReceive() > 0){
                                    tvNumber.setVisibility(View.VISIBLE);
                                    tvNumber.setText(messageBean.getWaitReceive()+"");
                                }
                                break;
                            //已完成通知
                            case 3:
                                //已完成数量
                                if(messageBean.getIsOver() > 0){
                                    tvNumber.setVisibility(View.VISIBLE);
                                    tvNumber.setText(messageBean.getIsOver()+"");
                                }
                                break;
                            //退货通知
                            case 4:
                                //退货数量
                                if(messageBean.getIsReturn() > 0){
                                    tvNumber.setVisibility(View.VISIBLE);
                                    tvNumber.setText(messageBean.getIsReturn()+"");
                                }

                                break;
                        }

                    }

                }
                // The column whose position equals selectIndex gets the highlight colour and the
                // rest get the default, so a full notifyDataSetChanged is enough to move the
                // highlight.
                if(selectIndex == holder.getAdapterPosition())
                    tvStatus.setTextColor(Color.parseColor("#6ECF4C"));
                else
                    tvStatus.setTextColor(Color.parseColor("#444444"));
                holder.setOnClickListener(R.id.linContent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap updates the highlight, then moves the pager; when the page
                        // actually changes, onPageSelected runs checkTab to slide the cursor.
                        selectIndex=statusAdapter.getRealPosition(holder);
                        statusAdapter.notifyDataSetChanged();
                        viewPager.setCurrentItem(selectIndex);
                    }
                });
            }
        });
        rvStatus.setAdapter(statusAdapter);
        // Starts the cursor under the first column before any page change happens.
        initCorsor();
        // Asks for the user's areas; the response is handled in the GET_VIP_AREA branch of the
        // listener set in addListener.
        vipModel.sendGet(VipModel.GET_VIP_AREA, Constants.SERVERIP + "auth/vipArea/findUserArea.app", null, null);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // The counts are refreshed each time the fragment becomes visible, so the badges reflect
        // changes made on other screens.
        if(isVisible) {
            requestData();
        }
        LogUtil.e("TAG","===="+"222=="+isVisible);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        LogUtil.e("TAG","===="+hidden);
    }

    @Override
    protected void initData() {
        for (int i = 0; i < titles.length; i++) {
            mTitleDataList.add(titles[i]);
            // Each page gets its status position, so page i shows orders of titles[i].
            fragments.add(VipOrderManDataFragment.newInstance(i));
        }

        fragmentPageAdapter = new PageAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(fragmentPageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectIndex=position;
                statusAdapter.notifyDataSetChanged();
                checkTab(position);
                // Only the awaiting-receipt and completed pages refresh the counts on selection;
                // the other pages rely on the refresh when the fragment becomes visible.
                if (position == 2 || position == 3)
                    requestData();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Both size arguments come from element 0 of getScreenDisplay.
        popupCategory = new PopupCategory(getActivity(), ScreenUtil.getScreenDisplay(getActivity())[0],
                ScreenUtil.getScreenDisplay(getActivity())[0], new OnCallback<VipUserBean>() {
            @Override
            public void callback(VipUserBean person) {
                tvArea.setText(person.getName());
                // Choosing "全部" clears the filter and leaves vipBean and index as they were.
                if (person.getName().equals("全部")) {
                    vipId = "";
                    SharedPreferencesUtils.setParam("vipManId", vipId);
                    EventBus.getDefault().post(new MessageEvent(3));

                } else {
                    vipBean = person;
                    vipId = vipBean.getId();
                    index = person.getIndex();
                    SharedPreferencesUtils.setParam("vipManId", vipId);
                    EventBus.getDefault().post(new MessageEvent(3));
                }
            }
        });
    }

    @Override
    protected void addListener() {
        // One listener serves every request of vipModel, and the tag tells which request the
        // response belongs to.
        vipModel.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object object, int tag) {
                if (VipModel.GET_VIP_AREA == tag) {
                    HttpResult result = (HttpResult) object;
                    // The state "1" marks success; any other state shows the server message
                    // instead.
                    if ("1".equals(result.getState())) {
                        vipAreaList.clear();
                        vipAreaNameList.clear();
                        // The "全部" entry is added only when the server returns at least one area;
                        // an empty list leaves both lists empty and tvArea untouched.
                        if (result.getData() != null && ((List) result.getData()).size() > 0) {
                            VipUserBean vipUserBean = new VipUserBean();
                            vipUserBean.setName("全部");
                            vipAreaList.add(vipUserBean);
                            vipAreaNameList.add("全部");
                            for (VipUserBean bean : (List<VipUserBean>) result.getData()) {
                                vipAreaList.add(bean);
                                vipAreaNameList.add(bean.getName());
                            }
                            // Every fresh load resets the choice to "全部", clears the stored filter
                            // and notifies subscribers again.
                            vipBean = vipAreaList.get(0);
                            tvArea.setText(vipBean.getName());
                            vipId = "";
                            SharedPreferencesUtils.setParam("vipManId", vipId);
                            EventBus.getDefault().post(new MessageEvent(3));

                        }

                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);

                    }
                } else if (VipModel.VIP_ORDER_NUMBER == tag) {
                    HttpResult result = (HttpResult) object;
                    if (result != null) {
                        if (result.getState().equals("1")) {//应答正常
                            // Replacing messageBean and redrawing the strip is what makes the
                            // badges appear or change.
                            messageBean = (MessageBean) result.getData();
                            if(messageBean != null) {
                                statusAdapter.notifyDataSetChanged();

                            }
                            
                        }else {
                            ToastUtils.showToast(result.getMsg(),100);
                        }
                    }

                }
            }

            @Override
            public void onError(Exception ex, int tag) {
                // A request error and the no-network callback both show the same message.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });


    }

    @OnClick({R.id.fanhui_sousuo, R.id.linTitle, R.id.tvReconciliation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fanhui_sousuo:
                getActivity().finish();
                break;
            case R.id.linTitle:
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                // Request code 1 is the code onActivityResult checks before reading the chosen
                // area.
                mystartActivityForResult(VipAreaSearchActivity.class, bundle, 1);
                break;
            case R.id.tvReconciliation:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type", 1);
                mystartActivity(ReconciliationActivity.class, bundle1);
                break;
        }
    }

    /**
     * options1 indexes vipAreaList, so datas must list the names in the same order, as
     * vipAreaNameList does.
     */
    private void showPickerView(String title, final List<String> datas, final TextView lable) {// 弹出区域选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                VipUserBean person = vipAreaList.get(options1);
                tvArea.setText(person.getName());
                if (person.getName().equals("全部")) {
                    vipId = "";
                    SharedPreferencesUtils.setParam("vipManId", vipId);
                    EventBus.getDefault().post(new MessageEvent(3));
                } else {
                    vipBean = person;
                    vipId = vipBean.getId();
                    index = person.getIndex();
                    SharedPreferencesUtils.setParam("vipManId", vipId);
                    EventBus.getDefault().post(new MessageEvent(3));
                }


            }
        }).setTitleText(title).setCancelColor(Color.parseColor("#333333"))
                .setSubmitColor(Color.parseColor("#333333"))
                .setTitleColor(Color.parseColor("#666666"))
                .setDividerColor(Color.GRAY).setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        pvOptions.setPicker(datas);
        // Preselects the row whose text equals the label. For example, labels "全部", "A", "B" with
        // tvArea showing "B" give k = 2; with no match, k stays 0.
        int k = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).equals(lable.getText().toString())) {
                k = i;
                break;
            }
        }
        pvOptions.setSelectOptions(k);
        pvOptions.show();
    }


    private void initCorsor() {
        lineWidth = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_underline).getWidth();// 获取图片宽度
        // Centres the cursor inside the first of five equal columns. For example, a 1080 px screen
        // and a 100 px image give (216 - 100) / 2 = 58.
        offset = (ScreenUtils.getScreenWidth(getActivity()) / 5 - lineWidth) / 2; // 计算出偏移量
        TranslateAnimation animation = new TranslateAnimation(0, offset, 0, 0); // 创建一个动画
        // The animation does not move the view's layout position, so fill-after is what keeps the
        // cursor drawn at its end point.
        animation.setFillAfter(true); // 设置动画结束后停留在当前位置
        imgCursor.startAnimation(animation); // 给imageview控件添加动画

    }

    private void checkTab(int i) {
        // The step is one column width. With offset 58 and width 100, one = 216, so going from
        // page 0 to page 2 slides from 58 to 490.
        int one = (int) (offset * 2 + lineWidth); // 两个相邻页面的偏移量
        // 计算出动画的移动的位移
        int toPage = i;
        TranslateAnimation animation = new TranslateAnimation(page * one
                + offset, toPage * one + offset, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        imgCursor.startAnimation(animation);
        // Recorded after starting the animation, so the next slide starts from this column.
        page = i;
        selectIndex = i;
        statusAdapter.notifyDataSetChanged();
    }

    public void requestData() {
        // With no area chosen, the counts are requested without parameters.
        if (TextUtils.isEmpty(vipId)) {
            vipModel.sendGet(VipModel.VIP_ORDER_NUMBER, Constants.SERVERIP + "auth/vipOrders/countNoReadNum", null, null);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("vipId", vipId);
            vipModel.sendGet(VipModel.VIP_ORDER_NUMBER, Constants.SERVERIP + "auth/vipOrders/countNoReadNum", map, null);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is null when the search screen returns without sending anything back, and then
        // nothing changes.
        if (data == null)
            return;
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == 1) {
                // The search screen returns the chosen area as a Serializable under "area"; the
                // same "全部" rule as the popup and picker applies.
                VipUserBean area = (VipUserBean) data.getExtras().getSerializable("area");
                LogUtil.e("area","区域名称==="+area.getName());
                tvArea.setText(area.getName());
                if (area.getName().equals("全部")) {
                    vipId = "";
                    SharedPreferencesUtils.setParam("vipManId", "");
                    EventBus.getDefault().post(new MessageEvent(3));
                } else {
                    vipBean = area;
                    vipId = vipBean.getId();
                    index = area.getIndex();
                    SharedPreferencesUtils.setParam("vipManId", vipId);


                    EventBus.getDefault().post(new MessageEvent(3));
                }
            }
        }

    }

}
