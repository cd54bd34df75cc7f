/*
 * Shows one page of at most ten TagList entries in a grid, cut from a full list by a page index.
 * newInstance packs the index and the list into arguments. onCreateView reads them, slices out the
 * page and caches the inflated view. Later calls only detach that view from its old parent and
 * return it. Tapping a cell opens ShoppingListActivity with the entry's id, its name and its
 * position in the full list.
 */
package com.quadevan.hotel.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.LogUtil;
import com.quadevan.hotel.R;
import com.quadevan.hotel.activity.home.ShoppingListActivity;

import java.util.ArrayList;
import java.util.List;

public class MudeFrament extends Fragment {
    private List<TagList> modelList;
    private FragmentActivity context;
    private View view;
    private GridView gv;
    /**
     * Stays -1 until a page index is read from the arguments.
     */
    private int index = -1;
    /**
     * Page size; index * PNUM is the first entry of this fragment's page in the full list.
     */
    private final int PNUM = 10;

    /**
     * Arguments are set only when the index is non-negative and the list is non-empty; otherwise
     * the fragment carries no arguments at all.
     */
    public static MudeFrament newInstance(int index, ArrayList<TagList> list) {
        MudeFrament mudeFrament = new MudeFrament();
        Bundle bundle = new Bundle();
        if (index < 0 || list.isEmpty()) {
            return mudeFrament;
        }
        bundle.putInt("index", index);
        bundle.putParcelableArrayList("model", list);
        mudeFrament.setArguments(bundle);
        return mudeFrament;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per fragment instance; later calls reuse the cached view.
        if (view == null) {
            List<TagList> listOne;
            context = getActivity();
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.getInt("index") >= 0) {
                    index = bundle.getInt("index");
                }
                ArrayList<TagList> models = bundle
                        .getParcelableArrayList("model");
                if (models != null) {
                    modelList = bundle.getParcelableArrayList("model");
                }
            }
            // each page shows up to 10 items
            int boundary = index * PNUM + PNUM;
            // With 23 entries, page 2 gives boundary 30, which is past the end, so the slice is
            // entries 20 to 22; page 1 gives entries 10 to 19.
            if (boundary >= modelList.size()) {
                listOne = modelList.subList(index * PNUM, modelList.size());
            } else {
                listOne = modelList.subList(index * PNUM, boundary);
            }
            view = LayoutInflater.from(context).inflate(R.layout.fragment_grid, container, false);
            gv = (GridView) view.findViewById(R.id.gv_activity_module);
            // The slice is copied into its own list, since a subList stays backed by modelList;
            // the adapter and the click handler both read this copy.
            final List<TagList> tag = new ArrayList<>();
            tag.addAll(listOne);
            gv.setAdapter(new ModuleAdapter(getActivity(), tag));
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Maps the cell back to its place in the full list, for example cell 3 on page
                    // 2 gives 23.
                    int temp = index * PNUM + position;
                    LogUtil.v("TAG-POSITION=", temp + "=====");
                    if (!FastDoubleClick.isFastDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent(context, ShoppingListActivity.class);
                    intent.putExtra("id", tag.get(position).getId());
                    intent.putExtra("typeName", tag.get(position).getName());
                    intent.putExtra("position", temp);
                    context.startActivity(intent);
                }
            });
        } else {
            // A view that still has a parent cannot be added to another container, so the cached
            // view is detached before it is returned.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        return view;
    }
}
