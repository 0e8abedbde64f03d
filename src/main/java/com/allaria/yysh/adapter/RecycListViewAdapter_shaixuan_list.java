/*
 * Shows a list of checkbox rows, one per label. Each row's checked look comes from a Boolean flag
 * at the same index in a second list. setList swaps both lists in after construction. A tap on a
 * checkbox goes to the listener set through setGetButton_tuijian with the row's position and the
 * label list; the adapter itself never changes the flags.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.R;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_shaixuan_list extends RecyclerView.Adapter<RecycListViewAdapter_shaixuan_list.MyViewHolder> {

    Context con;
    private GetButton_tuijian2 getButton_tuijian2;
    /**
     * Selection flags paired by index with the labels; a null flag throws on unboxing and lands in
     * the catch below.
     */
    List<Boolean> list_image=new ArrayList<>();
    List<String> list=new ArrayList<>();

    //构造器 传入数据
    public RecycListViewAdapter_shaixuan_list(Context con, List<String> list,List<Boolean> list_image) {
        this.con = con;
        this.list = list;
        this.list_image=list_image;
    }
    /**
     * Replaces both lists by reference; from then on the row count follows the new label list.
     */
    public void setList(List<String> list,List<Boolean> list_image) {
        this.list = list;
        this.list_image=list_image;
    }
    //    在创建ViewHolder的方法中，加载自定义布局并传递给ViewHolder
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.layout_shaixuan_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    //    在onBindViewHolder方法中，向ViewHolder绑定数据
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        try {
            holder.checkbox.setText(list.get(position));
            // Both branches set every visual property because a recycled holder may carry the
            // other state from its previous row. Selected rows get the #FCE8DB background and the
            // mark image; other rows get #F5F5F5 and hide the mark.
            if (list_image.get(position)){
                holder.checkbox.setChecked(true);
                holder.checkbox.setBackgroundColor(Color.parseColor("#FCE8DB"));
                holder.image_xuanzhong.setVisibility(View.VISIBLE);
            }else {
                holder.checkbox.setChecked(false);
                holder.checkbox.setBackgroundColor(Color.parseColor("#F5F5F5"));
                holder.image_xuanzhong.setVisibility(View.GONE);
            }
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the position from this bind. The CheckBox also toggles its own checked
                    // state on the tap, while the background and mark change only when the row is
                    // bound again.
                    getButton_tuijian2.getItemClick2(position,list);
                }
            });
        } catch (Exception e) {
            Toast.makeText(con, "数据加载错误", Toast.LENGTH_SHORT).show();
        }

    }

    //    获取列表数目,返回数据的条数
    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkbox;
        private ImageView image_xuanzhong;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            checkbox = itemView.findViewById(R.id.checkbox);
            image_xuanzhong = itemView.findViewById(R.id.image_mengyou);
        }
    }

    //设置GetButton_tuijian2
    public void setGetButton_tuijian(GetButton_tuijian2 getButton_tuijian2) {
        this.getButton_tuijian2 = getButton_tuijian2;
    }

    //自定义item监听事件
    public interface GetButton_tuijian2{
        void getItemClick2(int position,List<String> list);
    }
}
