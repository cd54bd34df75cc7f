/*
 * Opens the file named by the "path" extra in a FileReaderView and offers to share it through
 * PopupShare from the title bar's right-hand area. initData reads the path and shows the file. A
 * click on the right-hand area opens the share popup with that path. onDestroy stops the reader,
 * and onActivityResult forwards every result to UMShareAPI.
 */
package com.quadevan.hotel.activity.personal.vip;

import android.content.Intent;
import android.view.View;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.utils.LogUtil;
import com.fanneng.android.web.file.FileReaderView;
import com.quadevan.hotel.R;
import com.quadevan.hotel.custom.PopupShare;
import com.umeng.socialize.UMShareAPI;

public class ExcelActivity extends BaseActivity {

    BaseTitleBar titleBar;
    FileReaderView documentReaderView;
    /**
     * Starts empty and is replaced by the extra in initData; a missing extra leaves it null.
     */
    private String filePath = "";

    private PopupShare popupShare;

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_excel;
    }

    @Override
    protected void initView() {
        setImmerseLayout(titleBar.layout_title, false);
        titleBar.setRightLayoutVisibility(View.VISIBLE);
        setSwipeBackEnable(false);
    }

    @Override
    protected void initData() {
        popupShare=new PopupShare(this);
        filePath = getIntent().getStringExtra("path");
        LogUtil.e("TAG", "excel路径===" + filePath);
        documentReaderView.show(filePath);
    }

    @Override
    protected void addListener() {
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.e("TAG", "点击分享");
                // Does nothing while the popup is already showing, so repeated taps do not open it
                // again.
                if(popupShare != null && !popupShare.isShowing()){
                    popupShare.showPopupWindow();
                    popupShare.updateFile(filePath);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the reader after the base class's onDestroy has run.
        documentReaderView.stop();
    }

    /**
     * Bound to the title-bar left button by the view binding.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.btn_title_left) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Besides the base handling, every result is passed on to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
