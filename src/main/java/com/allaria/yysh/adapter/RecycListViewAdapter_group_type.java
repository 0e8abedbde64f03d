/*
 * Displays a list of strings as tag chips, one text per layout_group_type_item row, with no click
 * handling. RecycListViewAdapter_find_group_vertical creates one of these for each group row to
 * show its comma-split tags horizontally. setList replaces the list without notifying, so it only
 * appears on the next refresh, whereas setmDatas also calls notifyDataSetChanged.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.R;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_group_type extends RecyclerView.Adapter<RecycListViewAdapter_group_type.MyViewHolder> {

    Context con;
    /**
     * Replaced by the constructor argument. The adapter keeps the caller's list reference rather
     * than a copy.
     */
    List<String> list = new ArrayList<>();

    private GetButton_tuijian getButton_tuijian;

    public RecycListViewAdapter_group_type(Context con, List<String> list) {
        this.con = con;
        this.list = list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.layout_group_type_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // A null list or a failed lookup is caught and reported with a toast instead of breaking
        // the row.
        try {
            holder.text_group_item.setText(list.get(position));
        } catch (Exception e) {
            Toast.makeText(con, "数据加载错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView text_group_item;//标签

        public MyViewHolder(View itemView) {
            super(itemView);
            text_group_item = itemView.findViewById(R.id.text_group_item);
        }
    }


    public void setmDatas(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }

    /**
     * Both methods take a position and the full string list, matching the callback shape used by
     * the other adapters.
     */
    public interface GetButton_tuijian {
        void getItemClick(int position, List<String> list);

        void getUpPingZheng(int position, List<String> list);

    }
}
