/*
 * Lists text tags and gives each one a selected or unselected look taken from a parallel list of
 * Boolean flags. Each tap is reported to the GetGroupInfo listener with the position, the list and
 * the tapped view.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.R;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_tagListAll extends RecyclerView.Adapter<RecycListViewAdapter_tagListAll.MyViewHolder>{
    private Context context;
    private List<String> list = new ArrayList<>();
    /**
     * Selection flags indexed like list. There must be a non-null entry for every tag index, or
     * the styling step fails for that row.
     */
    private List<Boolean> integers = new ArrayList<>();
    private GetGroupInfo getGroupInfo;
    /**
     * The caller keeps ownership of both lists; the adapter reads them by index and does not copy
     * them.
     */
    public RecycListViewAdapter_tagListAll(Context context, List<String> list, List<Boolean> integers) {
        this.context = context;
        this.list = list;
        this.integers=integers;}

    /**
     * Swaps the reference only, with no refresh and no change to the flags.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public RecycListViewAdapter_tagListAll.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecycListViewAdapter_tagListAll.MyViewHolder holder = null;
        //实例化展示的view
        View v = LayoutInflater.from(context).inflate(R.layout.layout_tagall_item, parent, false);
        //实例化viewholder
        holder = new RecycListViewAdapter_tagListAll.MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecycListViewAdapter_tagListAll.MyViewHolder holder, int position) {
        try {
            holder.textGroupItem.setText(list.get(position));


            holder.textGroupItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the tapped view so the listener can restyle it at once, without
                    // waiting for a rebind.
                    getGroupInfo.getClick(position, list,view
                    );
                }

            });
            // Selected tags get the super_item_pingzheng background and orange text (243,100,4);
            // unselected ones get the grey (153,153,153) style. A missing or null flag throws into
            // the empty catch, so the row keeps whatever style it had before.
            if(integers.get(position)){
                holder.textGroupItem.setBackgroundResource(R.drawable.super_item_pingzheng);
                holder.textGroupItem.setTextColor(Color.rgb(243,100,4));
            }else {
                holder.textGroupItem.setBackgroundResource(R.drawable.super_item_pingzheng_weixuanzhong);
                holder.textGroupItem.setTextColor(Color.rgb(153,153,153));
            }
        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {


        return list.size();

    }





    /**
     * Replaces only the tag texts; the flag list stays the same, so it must still match the new
     * tags by index.
     */
    public void setmDatas(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setGetGroupInfo(GetGroupInfo getGroupInfo) {
        this.getGroupInfo = getGroupInfo;
    }

    /**
     * The host gets the index, the tag list and the tapped view in one call.
     */
    public interface GetGroupInfo{
        void getClick(int position, List<String> questionList, View view);
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textGroupItem;


        public MyViewHolder(View itemView) {
            super(itemView);
            textGroupItem = itemView.findViewById(R.id.text_group_item);

        }}}
