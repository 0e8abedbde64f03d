/*
 * Shows a list of strings as single-text rows and forwards a tap on a row's text to the
 * GetGrouphorizontal listener, along with the position and the whole list. getItemViewType returns
 * the position itself, so each row is its own view type, and RecyclerView only reuses a holder at
 * the position it was created for. getItemId likewise returns the position.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.R;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_find_group_horizontal extends RecyclerView.Adapter<RecycListViewAdapter_find_group_horizontal.MyViewHolder> {

    Context con;
    List<String> list = new ArrayList<>();

    private GetGrouphorizontal getGrouphorizontal;

    public RecycListViewAdapter_find_group_horizontal(Context con, List<String> list) {
        this.con = con;
        this.list = list;
    }

    /**
     * Unlike setmDatas, this does not notify, so the rows only show the new list after the caller
     * triggers a refresh.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.layout_find_group_horizontal_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            // Every bound title is logged at error level under the same tag.
            Log.e("获取数据", list.get(position));
            holder.text_title.setText(list.get(position));
            holder.text_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap runs later, outside the bind-time try block, so it relies on
                    // setGetGrouphorizontal having been called first.
                    getGrouphorizontal.gethorizontalItemClick(position, list);
                }
            });
        } catch (Exception e) {
            Toast.makeText(con, "数据加载错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView text_title;


        public MyViewHolder(View itemView) {
            super(itemView);
            text_title = itemView.findViewById(R.id.text_title);
        }
    }


    public void setmDatas(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setGetGrouphorizontal(GetGrouphorizontal getGrouphorizontal) {
        this.getGrouphorizontal = getGrouphorizontal;
    }

    public interface GetGrouphorizontal {
        void gethorizontalItemClick(int position, List<String> list);
        void gethorizontalQueRen(int position, List<String> list);

    }

    private void initView() {

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
