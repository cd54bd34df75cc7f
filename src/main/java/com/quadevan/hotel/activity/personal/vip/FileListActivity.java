/*
 * Lists the files in the Excel directory, newest first, and lets each row open, rename or delete
 * its file. update reads the directory on a background thread and posts the sorted list as message
 * 0 to handler. handler swaps that list into list and refreshes the adapter on the UI thread. A
 * row click opens ExcelActivity with the file's path, and delete asks for confirmation before
 * removing the file and its row. Rename edits the name without its extension and calls rename,
 * which reloads the list; addListener starts the first load.
 */
package com.quadevan.hotel.activity.personal.vip;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseDialog;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.adapter.BaseRecyclerViewAdapter;
import com.common.myapplibrary.adapter.BaseViewHolder;
import com.common.myapplibrary.utils.FileUtils;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.ScreenUtil;
import com.common.myapplibrary.utils.ToastUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.quadevan.hotel.R;
import com.quadevan.hotel.bean.OtherBean;
import com.quadevan.hotel.custom.NotVipDialog;
import com.quadevan.hotel.listener.OnCallback;
import com.quadevan.hotel.util.SDCardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileListActivity extends BaseActivity {

    BaseTitleBar titleBar;
    RecyclerView rvFiles;
    /**
     * Backs the adapter: change it only on the UI thread, and follow each change with an adapter
     * notify.
     */
    private List<OtherBean> list = new ArrayList<>();
    private BaseRecyclerViewAdapter baseRecyclerViewAdapter;

    /**
     * Created with no Looper argument, so it handles messages on the thread that built the
     * activity.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is what update sends with the list it has rebuilt; the shown list takes it here.
            if(msg.what==0){
                list.clear();
                // The cast is unchecked; update only ever sends a List<OtherBean> under code 0.
                list.addAll((List<OtherBean>) msg.obj);
                baseRecyclerViewAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_file_list;
    }

    @Override
    protected void initView() {
        setImmerseLayout(titleBar.layout_title, false);

    }

    @Override
    protected void initData() {
        rvFiles.setLayoutManager(new LinearLayoutManager(this));
        // Each row uses view_file_list and is filled by the listener below from the entry at its
        // position.
        baseRecyclerViewAdapter = new BaseRecyclerViewAdapter<OtherBean>(this, R.layout.view_file_list, list);
        baseRecyclerViewAdapter.setItemDataListener(new BaseRecyclerViewAdapter.ItemDataListener() {
            @Override
            public void setItemData(final BaseViewHolder holder, Object o) {
                final OtherBean data =(OtherBean)o;
                final SwipeMenuLayout swipemenu=holder.getItemView().findViewById(R.id.swipemenu);
                LinearLayout linContent=holder.getItemView().findViewById(R.id.linContent);
                TextView tvRename=holder.getItemView().findViewById(R.id.tvRename);
                TextView tvFileName=holder.getItemView().findViewById(R.id.tvFileName);
                TextView tvOpen=holder.getItemView().findViewById(R.id.tvOpen);
                TextView tvDel=holder.getItemView().findViewById(R.id.tvDel);
                tvFileName.setText(data.getName());
                linContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes the swipe menu first, so the row is not left open on return.
                        swipemenu.smoothClose();
                        //打开
                        Bundle bundle=new Bundle();
                        // ExcelActivity reads this key as the file to show.
                        bundle.putString("path",data.getPath());
                        mystartActivity(ExcelActivity.class,bundle);
                    }
                });
                tvDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        swipemenu.smoothClose();
                        //删除该文件
                        NotVipDialog.show(FileListActivity.this, "确认要删除该文件吗?", new OnCallback<String>() {
                            @Override
                            public void callback(String s) {
                                // Only a non-empty string from the dialog counts as confirmation;
                                // anything else leaves the file in place.
                                if(!TextUtils.isEmpty(s)){
                                    //删除
                                    FileUtils.deleteAllFiles(new File(data.getPath()));
                                    //删除集合中的内容
                                    list.remove(holder.getAdapterPosition());
                                    baseRecyclerViewAdapter.notifyItemRemoved(holder.getAdapterPosition());
                                }
                            }
                        });
                    }
                });
                tvRename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        swipemenu.smoothClose();
                        //重命名
                        final AlertDialog dialog = BaseDialog.creatDialog2(FileListActivity.this, R.layout.dialog_file_rename, 17);
                        Window window = dialog.getWindow();
                        TextView tvCancel=window.findViewById(R.id.tvCancel);
                        TextView tvSure=window.findViewById(R.id.tvSure);
                        EditText editName=window.findViewById(R.id.editName);
                        LinearLayout linContent=window.findViewById(R.id.linContent);
                        linContent.setLayoutParams(new RelativeLayout.LayoutParams((int) (ScreenUtil.getScreenDisplay(FileListActivity.this)[0] * 0.8), RelativeLayout.LayoutParams.WRAP_CONTENT));
                        // The name is shown without its extension; a name without a dot is shown whole.
                        editName.setText(data.getName().lastIndexOf(".")<0?data.getName():data.getName().substring(0,data.getName().lastIndexOf(".")));
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        tvSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Leading and trailing spaces are trimmed. An empty result shows a
                                // toast and leaves the dialog open.
                                String name=editName.getText().toString().trim();
                                if(TextUtils.isEmpty(name)){
                                    ToastUtils.showToast("名称不能为空",0);
                                    return;
                                }
                                // The dialog closes only after rename has started the reload.
                                rename(data,name,holder.getAdapterPosition());
                                dialog.dismiss();
                            }
                        });

                    }
                });

            }
        });
        rvFiles.setAdapter(baseRecyclerViewAdapter);
    }

    @Override
    protected void addListener() {
        update();
    }

    /**
     * Reads only the plain files directly in the directory; subfolders are skipped. If listFiles
     * returns null, for example when the directory does not exist, an empty list is posted and the
     * shown list is cleared.
     */
    private void update(){
        //在子线程中读取Excel目录下的文件,按修改时间倒序排列
        new Thread(new Runnable() {
            @Override
            public void run() {
                String appFilePath = SDCardUtil.getExcelPath();
                File file = new File(appFilePath);
                File[] files = file.listFiles();
                // A new list is read so a reload replaces the entries instead of appending to them;
                // the shown list changes on the UI thread only, in the handler.
                final List<OtherBean> found = new ArrayList<>();
                if(files!=null){
                    for (File filemp : files) {
                        //判断不为文件夹
                        if (filemp.isFile()) {
                            OtherBean otherBean=new OtherBean();
                            otherBean.setTime(filemp.lastModified());
                            otherBean.setName(filemp.getName());
                            otherBean.setPath(filemp.getAbsolutePath());
                            found.add(otherBean);
                        }
                    }
                    Collections.sort(found, new Comparator<OtherBean>() {
                        @Override
                        public int compare(OtherBean otherBean, OtherBean t1) {
                            // The arguments are swapped to sort newest first: a file modified at
                            // 2000 ms comes before one at 1000 ms. Long.compare avoids the
                            // overflow that subtracting two times could give.
                            return Long.compare(t1.getTime(), otherBean.getTime());
                        }
                    });
                }
                // Sends the list to handler as message 0, where it replaces the shown entries.
                handler.obtainMessage(0, found).sendToTarget();
            }
        }).start();
    }

    /**
     * 重命名
     */
    private void rename(OtherBean otherBean, String name, int position) {
        //1.获取文件名字,替换文件名字
        String path=otherBean.getPath();
        // If no file exists at the old path, nothing is renamed, but the list still reloads.
        File originFile = new File(path);
        if (originFile.exists()) {
            // The suffix keeps its dot, so "/a/report.xls" renamed to "q1" becomes "/a/q1.xls";
            // a file name without a dot has no suffix. The path must contain a "/".
            String suffix=path.lastIndexOf(".")>path.lastIndexOf("/")?path.substring(path.lastIndexOf("."),path.length()):"";
            String newPath=path.substring(0,path.lastIndexOf("/")+1)+name+suffix;
            LogUtil.e("TAG","新路径==="+newPath);
            // Whatever renameTo returns, the reload below shows the directory as it now is.
            originFile.renameTo(new File(newPath));
        }
        // Rereads the directory so the renamed file shows its new name and takes its place in the
        // order.
        update();
    }

    /**
     * Bound to the title-bar left button by the view binding; other ids are ignored.
     */
    public void onClick(View view) {
        if(view.getId()== R.id.btn_title_left){
            finish();
        }
    }
}
