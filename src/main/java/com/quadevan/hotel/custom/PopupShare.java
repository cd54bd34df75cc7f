/*
 * Bottom sheet popup offering four share targets in one grid row; a tap shares the content held in
 * the popup's fields through the ShareDialog singleton and then closes the popup. One of three
 * setters chooses the mode before a tap: updateFile for a file URL, updateData2 for a link with an
 * image URL, updateData for a link with a drawable resource. Each setter sets the type field,
 * which the click handler reads at tap time, so the last setter called before a tap decides what
 * is shared. The Activity passed to the constructors is kept and handed to every share call.
 */
package com.quadevan.hotel.custom;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.myapplibrary.adapter.BaseRecyclerViewAdapter;
import com.common.myapplibrary.adapter.BaseViewHolder;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.hotel.R;
import com.quadevan.hotel.bean.OtherBean;
import com.quadevan.hotel.util.ShareDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public class PopupShare extends BasePopupWindow {

    private BaseRecyclerViewAdapter baseRecyclerViewAdapter;
    private UMShareListener listener;
    private ArrayList list = new ArrayList();
    /**
     * Parallel arrays: index i of imgs and names forms grid item i, and that index is the position
     * the click handler switches on (0 WeChat, 1 Moments, 2 QQ, 3 QQ Zone). The loop in initView
     * runs over imgs.length, so names needs at least as many entries.
     */
    private int[] imgs = {R.drawable.icon_wechat, R.drawable.icon_pyq, R.drawable.icon_qq, R.drawable.icon_qzone};
        private String[] names = {"微信", "朋友圈", "QQ", "QQ空间"};
    /**
     * Share mode read on every tap: 1 is file, 2 is link with drawable id, and any other value (0
     * by default and after updateData2) is link with image URL.
     */
    private int type = 0;
    private String mTitle,mContent,mUrl,mImgUrl;
    private int mImgId;
    private Activity mActivity;
    /**
     * Keeps the Activity for share calls, lets the back key close the popup and anchors it to the
     * bottom; initView finds its views in the layout from onCreateContentView, so it runs after
     * the super constructor.
     */
    public PopupShare(Activity context) {
        super(context);
        this.mActivity=context;
        setBackPressEnable(true);
        setPopupGravity(Gravity.BOTTOM);
        initView();
    }

    public PopupShare(Context context, boolean delayInit) {
        super(context, delayInit);

    }

    public PopupShare(Activity context, int width, int height) {
        super(context, width, height);
        this.mActivity=context;
        setBackPressEnable(true);
        setPopupGravity(Gravity.BOTTOM);
        initView();
    }

    /**
     * Switches to file mode; only mUrl is set, so earlier title, content and image values stay,
     * but the file branch reads only mUrl.
     */
    public void updateFile(String url) {
        this.mUrl = url;
        type = 1;
    }

    /**
     * Type 0 sends taps to the else branch of the click handler, which passes mImgUrl as the
     * image.
     */
    public void updateData2(String mTitle, String mContent, String mUrl, String mImgUrl) {
        this.type = 0;
        this.mTitle = mTitle;
        this.mContent = mContent;
        this.mUrl = mUrl;
        this.mImgUrl = mImgUrl;
    }

    /**
     * Type 2 sends taps to the branch that passes mImgId instead of mImgUrl.
     */
    public void updateData(String mTitle, String mContent, String mUrl, int mImgId) {
        this.type = 2;
        this.mTitle = mTitle;
        this.mContent = mContent;
        this.mUrl = mUrl;
        this.mImgId = mImgId;
    }


    private void initView() {
        RecyclerView rvShare = (RecyclerView) findViewById(R.id.rvShare);
        RelativeLayout rlClose = (RelativeLayout) findViewById(R.id.rlClose);

        for (int i = 0; i < imgs.length; i++) {
            OtherBean bean = new OtherBean();
            bean.setImg(imgs[i]);
            bean.setName(names[i]);
            list.add(bean);
        }
        // A span count of 4 equals the item count, so all targets sit in one row.
        rvShare.setLayoutManager(new GridLayoutManager(getContext(), 4));
        baseRecyclerViewAdapter = new BaseRecyclerViewAdapter(getContext(), R.layout.popup_share_list, list);
        // The click handler reads type, the content fields and the holder's current adapter
        // position when tapped, not when the row is bound.
        baseRecyclerViewAdapter.setItemDataListener(new BaseRecyclerViewAdapter.ItemDataListener() {
            @Override
            public void setItemData(final BaseViewHolder holder, Object o) {
                OtherBean bean = (OtherBean) o;
                LinearLayout linShare = (LinearLayout) holder.getItemView().findViewById(R.id.linShare);
                ImageView imgLogo = (ImageView) holder.getItemView().findViewById(R.id.imgLogo);
                TextView tvName = (TextView) holder.getItemView().findViewById(R.id.tvName);

                tvName.setText(bean.getName());
                imgLogo.setImageResource(bean.getImg());
                linShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // File mode shares only to WeChat (0) and QQ (2); positions 1 and 3 show a
                        // toast instead.
                        if(type==1){
                            LogUtil.e("TAG===","点击了===="+111+holder.getAdapterPosition());
                            int position=holder.getAdapterPosition();
                            // A position outside 0 to 3, such as RecyclerView.NO_POSITION (-1) for
                            // a detached row, matches no case, so nothing is shared but the popup
                            // still closes.
                            switch (position){
                                case 0:
                                    //微信
                                    ShareDialog.getInstance().shareFile(mActivity, SHARE_MEDIA.WEIXIN,mUrl);
                                    break;
                                case 1:
                                    //朋友圈
                                    ToastUtils.showToast("该文件类型暂不支持分享给朋友圈",Toast.LENGTH_SHORT);
                                    break;
                                case 2:
                                    //QQ
                                    ShareDialog.getInstance().shareFile(mActivity, SHARE_MEDIA.QQ,mUrl);
                                    break;
                                case 3:
                                    //空间
                                    ToastUtils.showToast("该文件类型暂不支持分享给QQ空间",Toast.LENGTH_SHORT);
                                    break;
                            }
                        }else if(type==2){
                            LogUtil.e("TAG===","点击了===="+222+holder.getAdapterPosition());
                            int position=holder.getAdapterPosition();
                            switch (position){
                                case 0:
                                    //微信
                                    ShareDialog.getInstance().show(mActivity, mTitle, mContent, mUrl, mImgId, SHARE_MEDIA.WEIXIN);
                                    break;
                                case 1:
                                    //朋友圈
                                    ShareDialog.getInstance().show(mActivity, mTitle, mContent, mUrl, mImgId, SHARE_MEDIA.WEIXIN_CIRCLE);
                                    break;
                                case 2:
                                    //QQ
                                    ShareDialog.getInstance().show(mActivity, mTitle, mContent, mUrl, mImgId, SHARE_MEDIA.QQ);
                                    break;
                                case 3:
                                    //空间
                                    ShareDialog.getInstance().show(mActivity, mTitle, mContent, mUrl, mImgId, SHARE_MEDIA.QZONE);
                                    break;
                            }

                        } else {
                            LogUtil.e("TAG===","点击了===="+333+"=="+holder.getAdapterPosition());
                            int position=holder.getAdapterPosition();
                            switch (position){
                                case 0:
                                    //微信
                                    ShareDialog.getInstance().show(mActivity, mTitle, mContent, mUrl, mImgUrl, SHARE_MEDIA.WEIXIN);
                                    break;
                                case 1:
                                    //朋友圈
                                    ShareDialog.getInstance().show(mActivity, mTitle, mContent, mUrl, mImgUrl, SHARE_MEDIA.WEIXIN_CIRCLE);
                                    break;
                                case 2:
                                    //QQ
                                    ShareDialog.getInstance().show(mActivity, mTitle, mContent, mUrl, mImgUrl, SHARE_MEDIA.QQ);
                                    break;
                                case 3:
                                    //空间
                                    ShareDialog.getInstance().show(mActivity, mTitle, mContent, mUrl, mImgUrl, SHARE_MEDIA.QZONE);
                                    break;
                            }
                        }
                        // Runs after every branch, so each tap closes the popup whether it shared,
                        // showed a toast or matched nothing.
                        dismiss();
                    }
                });

            }
        });
        rvShare.setAdapter(baseRecyclerViewAdapter);

        // The close area only dismisses; no share call is made.
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Show and dismiss use mirrored translate values, 1 to 0 and 0 to 1, so the popup leaves
        // along the path it entered by.
        return getTranslateVerticalAnimation(1, 0, 0);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 0);
    }

    @Override
    public View onCreateContentView() {
        // Supplies the layout that initView searches for rvShare and rlClose, so both ids must
        // exist in popup_share.
        return createPopupById(R.layout.popup_share);
    }
}
