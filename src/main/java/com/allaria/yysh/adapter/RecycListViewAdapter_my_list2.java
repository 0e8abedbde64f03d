/*
 * Shows a list of rows, each an icon and a title, built from two lists read at the same index: one
 * holds drawable resource ids, the other holds titles. The row count follows the title list. A tap
 * on a row goes to the listener set through setGetButton_tuijian, along with the row's position
 * and the whole title list.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.R;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_my_list2 extends RecyclerView.Adapter<RecycListViewAdapter_my_list2.MyViewHolder> {

    /**
     * Context used both to inflate row layouts and to show the error toast.
     */
    Context con;
    private GetButton_tuijian getButton_tuijian;
    /**
     * Drawable resource ids, read at the same index as the titles; it must be at least as long as
     * the title list.
     */
    List<Integer> list_image=new ArrayList<>();
    List<String> list=new ArrayList<>();

    //构造器 传入数据
    public RecycListViewAdapter_my_list2(Context con, List<String> list,List<Integer> list_image) {
        this.con = con;
        this.list = list;
        this.list_image=list_image;
    }

    //    在创建ViewHolder的方法中，加载自定义布局并传递给ViewHolder
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's size attributes apply.
        View view = LayoutInflater.from(con).inflate(R.layout.layout_my_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    //    在onBindViewHolder方法中，向ViewHolder绑定数据
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        try {
            // If either list has no entry at this position, get throws, the catch shows a toast
            // and the row keeps what its recycled views held.
            holder.iv.setImageResource(list_image.get(position));
            holder.title.setText(list.get(position));
            holder.view_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // Passes the position this row was bound at; setGetButton_tuijian must
                        // have been called before any tap, since the callback is invoked directly.
                        getButton_tuijian.getItemClick2(position,list);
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
        private ImageView iv;
        private TextView title;
        private View view_item;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.my_item_icon);
            title = itemView.findViewById(R.id.textView_my_title);
            view_item = itemView.findViewById(R.id.view_click_item);
        }
    }

    //设置GetButton_tuijian
    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }

    //自定义item监听事件
    public interface GetButton_tuijian{
        void getItemClick2(int position,List<String> list);
    }
}
