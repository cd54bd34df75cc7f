/*
 * Binds a list of TagList entries to grid cells, each cell showing the entry's icon and name.
 * getView inflates the cell layout only when no recycled view is passed in. It stores the two
 * child views in a holder set as the view's tag, so later binds skip the lookups.
 */
package com.quadevan.hotel.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.quadevan.hotel.R;

import java.util.List;

public class ModuleAdapter extends BaseAdapter {

    /**
     * Shared across getView calls; it only holds the holder of the cell being bound at that
     * moment.
     */
    ViewHorder viewHorder = null;
    private Context context;
    private LayoutInflater inflater;
    private List<TagList> tags;


    public ModuleAdapter(Context c, List<TagList> tags) {

        this.tags = tags;
        this.context = c;
        this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count comes straight from the list given to the constructor, so a null list
        // fails here.
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers cannot look up entries through the adapter; every position reports null here and
        // an id of 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHorder = new ViewHorder();
            convertView = inflater.inflate(R.layout.item_clsaaify_module, null);

            viewHorder.tv_module_content = (TextView) convertView.findViewById(R.id.tv_module_content);
            viewHorder.iv_module_icon = (ImageView) convertView.findViewById(R.id.iv_module_icon);
            convertView.setTag(viewHorder);
        }
        // Read back from the tag in both branches, so a recycled view reuses the holder made when
        // it was first inflated.
        viewHorder = (ViewHorder) convertView.getTag();


        ImageLoadUtils.showImage(context, tags.get(position).getIcon(), R.color.gray_f7, viewHorder.iv_module_icon);
        viewHorder.tv_module_content.setText(tags.get(position).getName());


        return convertView;
    }

    private class ViewHorder {
        ImageView iv_module_icon;
        TextView tv_module_content;
    }


}
