/*
 * Supplies one layout_all_jiangjin row for each ZhangDanList.ZhangDanListData element, but neither
 * onBindViewHolder nor the holder sets anything, so every row shows the layout exactly as
 * inflated. The row count follows list.size(), so the constructor's list must be non-null.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.R;
import com.allaria.yysh.api.ZhangDanList;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_jiangjin_item extends RecyclerView.Adapter<RecycListViewAdapter_jiangjin_item.MyViewHolder> {

   List<ZhangDanList.ZhangDanListData> list=new ArrayList<>();
    Context con;
    boolean dixian=false;
    private GetButton_tuijian getButton_tuijian;


    public RecycListViewAdapter_jiangjin_item(Context con, List<ZhangDanList.ZhangDanListData> list, boolean dixian) {
        this.con=con;
        this.list = list;
        this.dixian = dixian;

    }

    /**
     * Changing the flag does not rebind rows by itself; the caller must notify the adapter
     * afterwards.
     */
    public void setDixian(boolean dixian) {
        this.dixian = dixian;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.layout_all_jiangjin, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);


        }
    }

    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }
    /**
     * Callback taking a position and the list, stored by setGetButton_tuijian; binding attaches no
     * listener that calls it.
     */
    public interface GetButton_tuijian{
        void getItemClick(int position, List<ZhangDanList.ZhangDanListData> list);
    }

    private void initView() {
    }

    /**
     * Leaves each holder exactly as inflated, so recycled rows look the same as new ones.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

    }
}
