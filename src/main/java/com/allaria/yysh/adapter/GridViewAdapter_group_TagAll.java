/*
 * Shows selectable tags from a list of labels and a matching list of Booleans that marks which
 * tags are selected. Each cell is inflated fresh and gets its label. It also gets a listener that
 * passes the position, the list and the tapped view to GetGroupInfo.getClick, then it is styled
 * orange for selected or grey for unselected. Both lists are read with the same index, so the flag
 * list needs at least as many entries as there are labels.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaria.yysh.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter_group_TagAll extends BaseAdapter {
    private List<String> list = new ArrayList<>();
    private TextView textGroupItem;
    private GetGroupInfo getGroupInfo;
    /**
     * Holds the selection flag for the label at the same index. The constructor keeps the caller's
     * list itself, so changes the caller makes show on the next redraw.
     */
    private List<Boolean> integers = new ArrayList<>();

    private ImageView imageHead;
    private TextView textName;
    private Context context;
    public GridViewAdapter_group_TagAll(Context context, List<String> list, List<Boolean> integer) {
        this.context=context;
        this.list=list;
        this.integers=integer;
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
        View view=inflater.inflate(R.layout.layout_tagall_item,null);
        try {
            textGroupItem=view.findViewById(R.id.text_group_item);
            textGroupItem.setText(list.get(position));
            // The listener is set before the flag is read, so the cell stays clickable even when
            // the flag lookup throws.
            textGroupItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getGroupInfo.getClick(position,list,v);
                }
            });
            // true gives the selected background with orange text rgb(243,100,4), and false gives
            // the unselected background with grey text rgb(153,153,153). A null flag throws on
            // unboxing and is swallowed, so the cell keeps the layout's default style.
            if (integers.get(position)){
                textGroupItem.setBackgroundResource(R.drawable.super_item_pingzheng);
                textGroupItem.setTextColor(Color.rgb(243,100,4));
            }else {
                textGroupItem.setBackgroundResource(R.drawable.super_item_pingzheng_weixuanzhong);
                textGroupItem.setTextColor(Color.rgb(153,153,153));
            }
        }catch (Exception e){

        }


        return view;
    }

    public void setList(List<String> list) {
        // Only the labels are replaced, and the flag list stays the one given to the constructor,
        // so both have to keep matching lengths.
        this.list = list;
    }


    public void setGetGroupInfo(GetGroupInfo getGroupInfo) {
        this.getGroupInfo = getGroupInfo;
    }

    public interface GetGroupInfo{
        void getClick(int position ,List<String> list,View view);

    }
}
