/*
 * Shows a list of plain strings, one per row, in the title text of rows inflated from
 * layout_loupan_item. Data comes in through the constructor, through setList without a refresh, or
 * through setmDatas, which also calls notifyDataSetChanged. A GetButton_tuijian listener with two
 * callbacks can be stored through its setter.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.R;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_addGuwen extends RecyclerView.Adapter<RecycListViewAdapter_addGuwen.MyViewHolder> {

    private GetButton_tuijian getButton_tuijian;
    Context con;
    List<String> list = new ArrayList<>();


    public void setList(List<String> list) {
        this.list = list;
    }

    public RecycListViewAdapter_addGuwen(Context con, List<String> list) {
        this.con = con;
        this.list = list;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.layout_loupan_item, parent,false);
        MyViewHolder holder = new  MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
                holder.text_title.setText(list.get(position));

        } catch (Exception e) {
            // Any failure while reading the position, such as an index beyond the current list,
            // leaves the row showing "--" rather than the stale text of a recycled holder.
            holder.text_title.setText("--");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Replaces the list and redraws every row; use this rather than setList when the RecyclerView
     * is already showing data.
     */
    public void setmDatas(List<String> datas) {
        this.list = datas;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView text_title;

        public MyViewHolder(View view) {
            super(view);
            text_title =  view.findViewById(R.id.text_title);
        }
    }
    public void setGetButton_tuijian(GetButton_tuijian listener){
        this.getButton_tuijian  = listener;
    }
    public interface GetButton_tuijian {
        void getItemClick(int position, List<String> list);
        void getUpPingZheng(int position, List<String> list);
    }
}
