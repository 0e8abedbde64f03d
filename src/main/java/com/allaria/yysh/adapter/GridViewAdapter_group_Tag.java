/*
 * Shows a list of strings as tag cells and reports a tap on a tag's text to
 * GetGroupInfo.getGuanbi, passing the tag's position and the list. Each getView call inflates a
 * fresh layout_tag_item view, and the callback has to be set with setGetGroupInfo before a tag is
 * tapped.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaria.yysh.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter_group_Tag extends BaseAdapter {
    private List<String> list = new ArrayList<>();
    private TextView textGroupItem;
    private ImageView imageViewGuanbi;
    private GetGroupInfo getGroupInfo;
    private Context context;
    public GridViewAdapter_group_Tag(Context context,List<String> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.layout_tag_item,null);
        try {
            textGroupItem=view.findViewById(R.id.text_group_item);
            imageViewGuanbi=view.findViewById(R.id.imageView_guanbi);
            // The list is indexed by position, and the count equals its size, so each cell has a
            // label.
            textGroupItem.setText(list.get(position));
            // Only the text view gets a listener. The image view that is looked up above has none
            // here.
            textGroupItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getGroupInfo.getGuanbi(position,list);
                }
            });
        }catch (Exception e){

        }

        // Exceptions while binding are ignored, so a cell that fails is returned with only what
        // was set before the failure.
        return view;
    }

    public void setList(List<String> list) {
        // Only the reference changes, so the grid redraws after notifyDataSetChanged is called.
        this.list = list;
    }

    public void setGetGroupInfo(GetGroupInfo getGroupInfo) {
        this.getGroupInfo = getGroupInfo;
    }

    public interface GetGroupInfo{
        void getGuanbi(int position ,List<String> list);

    }
}
