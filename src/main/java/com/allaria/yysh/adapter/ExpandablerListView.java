/*
 * Shows a two-level city list: each CityList is a group, and the entries of its getCity() list are
 * the children. Group and child views are inflated fresh on each call. A tap on a child's text
 * view sends the group and child indexes to the GetButton_tuijian callback, which must be set
 * first. setList only swaps the backing list, and the widget redraws after notifyDataSetChanged.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.allaria.yysh.R;
import com.allaria.yysh.api.CityList;

import java.util.LinkedList;

/*****************
 *城市列表
 */
public class ExpandablerListView extends BaseExpandableListAdapter {
    private Context context;
    private LinkedList<CityList> list = new LinkedList<>();
    public ExpandablerListView(Context context, LinkedList<CityList> list) {
        this.context = context;
        this.list = list;
    }
    public interface GetButton_tuijian {
        public void getItemClick(int groupPosition, int childPosition);
    }
    private GetButton_tuijian getButton_tuijian;
    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }
    public void setList(LinkedList<CityList> list) {
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Assumes each CityList returns a non-null city list, since its size is read directly.
        return list.get(i).getCity().size();
    }

    @Override
    public Object getGroup(int i) {
        return list.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return list.get(i).getCity().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Child ids are only the child index, so the same id repeats across groups; hasStableIds
        // returning false keeps the widget from relying on them.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        view= LayoutInflater.from(context).inflate(R.layout.layout_item_city2,viewGroup,false);
        TextView textView=view.findViewById(R.id.text_title);
        // The group header shows the CityList's id value as its title.
        textView.setText(list.get(groupPosition).getId());
        return view;
    }

    @Override
    public View getChildView(int groupPosition,final int childPosition, boolean b, View view, ViewGroup viewGroup) {
        view= LayoutInflater.from(context).inflate(R.layout.layout_item_city,viewGroup,false);
        /*城市名称*/
        TextView textView=view.findViewById(R.id.text_name);
        // Each child entry is cast to CharSequence, so the city list must hold text values.
        textView.setText((CharSequence) list.get(groupPosition).getCity().get(childPosition));

        // Since isChildSelectable returns false, the text view's own listener handles taps and
        // reports both indexes.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getButton_tuijian.getItemClick(groupPosition,childPosition);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }
}
