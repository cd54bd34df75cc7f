/*
 * Backs a grid of chosen images for a post. While fewer than max_size images are held, a trailing
 * add-picture cell is shown after them. Each cell shows either that add button or an image with a
 * delete button. Deleting removes the item from the list; if its path contains "uploadFile", the
 * path is also recorded so getDelPaths can return the removed images of that kind. The constructor
 * keeps the caller's list object, so addData and deletions change that list too.
 */
package com.common.myapplibrary.selectimage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.common.myapplibrary.R;
import com.common.myapplibrary.imageload.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagePublishAdapter extends BaseAdapter {

    private List<ImageItem> mDataList = new ArrayList<>();
    private List<String> delPaths = new ArrayList<>();//用于存储删除的图片路径
    private Context mContext;
    private List<String> paths;
    private int max_size;

    public ImagePublishAdapter(Context context, List<ImageItem> pics, List<String> paths, int max_size) {
        this.paths = paths;
        this.mContext = context;
        this.mDataList = pics;
        this.max_size = max_size;
    }

    public void addData(List<ImageItem> infos) {
        mDataList.addAll(infos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With max_size 9: 3 images give 4 cells (3 plus the add cell), 9 images give 9 cells and
        // no add cell, and a null list gives only the add cell.
        if (mDataList == null) {
            return 1;
        } else if (mDataList.size() == max_size) {
            return max_size;
        } else {
            return mDataList.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // When the list is full every position is an image. Otherwise the add cell's position,
        // which equals the size, yields null.
        if (mDataList != null && mDataList.size() == max_size) {
            return mDataList.get(position);
        } else if (mDataList != null && position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so each cell's
        // delete listener captures the position it was bound at.
        View view = View.inflate(mContext, R.layout.item_publish, null);
        ImageView iv = view.findViewById(R.id.item_grid_image);
        ImageView btn_del = view.findViewById(R.id.btn_del);
        if (isShowAddItem(position)) {
            btn_del.setVisibility(View.GONE);
            iv.setImageResource(R.drawable.icon_addpic_unfocused);
        } else {
            ImageItem imageItem = mDataList.get(position);
            btn_del.setVisibility(View.VISIBLE);
            if (imageItem.sourcePath.contains("uploadFile")) {
                ImageLoadUtils.showImageView(mContext, R.drawable.ic_stub, imageItem.sourcePath, iv);
            } else {
                ImageLoadUtils.showImageView(mContext, R.drawable.ic_stub, "file://" + imageItem.sourcePath, iv);
            }

        }
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time. notifyDataSetChanged then rebinds every
                // cell, so the positions of later cells shift down to match the shorter list.
                ImageItem imageItem = mDataList.get(position);
                if (imageItem.sourcePath.contains("uploadFile")) {
                    delPaths.add(imageItem.sourcePath);
                }
                mDataList.remove(position);
                notifyDataSetChanged();
            }
        });

        return view;
    }

    //最后一项显示为添加图片按钮
    private boolean isShowAddItem(int position) {
        // The add cell sits at index size. When the list is full, getCount stops before that
        // index, so the add cell never shows.
        int size = mDataList == null ? 0 : mDataList.size();
        return position == size;
    }

    public List<String> getDelPaths() {
        return delPaths;
    }
}
