/*
 * Builds a menu from two parallel lists: titles in list and drawable resource ids in list_image,
 * paired by index. Taps on each row's view_click_item go to a GetButton_tuijian callback. Two
 * rows, matched by exact title text, carry a count badge: "我的好友" shows issize and "我的圈子" shows
 * isMessageTongzhi, each only when non-zero. setIssize and setIsMessageTongzhi only store the new
 * count, so the caller must notify afterwards, and any binding error shows a toast.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.R;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_my_list extends RecyclerView.Adapter<RecycListViewAdapter_my_list.MyViewHolder> {

  /**
   * Must hold at least as many ids as list has titles, since getItemCount uses list; a shorter
   * list_image throws IndexOutOfBoundsException during binding, which is caught and shown as a
   * toast.
   */
  List<Integer> list_image=new ArrayList<>();
    List<String> list=new ArrayList<>();
    Context con;
    private GetButton_tuijian getButton_tuijian;
    int issize=0;
    int isMessageTongzhi=0;
    public RecycListViewAdapter_my_list(Context con, List<String> list, List<Integer> list_image, int issize, int isMessageTongzhi) {
        this.con=con;
        this.list = list;
        this.list_image = list_image;
        this.issize = issize;
        this.isMessageTongzhi = isMessageTongzhi;
    }

    public void setIssize(int issize) {
        this.issize = issize;
    }

    public void setIsMessageTongzhi(int isMessageTongzhi) {
        this.isMessageTongzhi = isMessageTongzhi;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.layout_my_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try {
            // Each element is used as a drawable resource id, not as a count.
            holder.iv.setImageResource(list_image.get(position));
            holder.title.setText(list.get(position));
            holder.view_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The callback field must be set before a tap, and it receives the
                        // position from this bind together with the current list.
                        getButton_tuijian.getItemClick(position, list);
                }
            });

            // Both badge views are hidden first, so a recycled holder from a badged row never
            // keeps its badge; only the two matching titles show it again.
            holder.textView_size_friend.setVisibility(View.GONE);
            holder.imageView_size_friend.setVisibility(View.GONE);

            // A null title makes equals throw, which the catch turns into the error toast.
            if (list.get(position).equals("我的好友")){
                if (issize!=0){
                    holder.textView_size_friend.setVisibility(View.VISIBLE);
                    // The empty-string concatenation turns the int into text; for example, issize
                    // 3 shows "3", and setText(int) would instead look 3 up as a resource id.
                    holder.textView_size_friend.setText(""+issize);
                    holder.imageView_size_friend.setVisibility(View.VISIBLE);
                }else{
                    holder.imageView_size_friend.setVisibility(View.GONE);
                }
            }

            // A separate check from the friends row; each row can match at most one of the two
            // titles, so it can show at most one count.
            if (list.get(position).equals("我的圈子")){
                if (isMessageTongzhi!=0){
                    holder.textView_size_friend.setVisibility(View.VISIBLE);
                    holder.textView_size_friend.setText(""+isMessageTongzhi);
                    holder.imageView_size_friend.setVisibility(View.VISIBLE);
                }else{
                    holder.imageView_size_friend.setVisibility(View.GONE);
                }
            }

        }catch (Exception e){
            Toast.makeText(con,"数据加载错误",Toast.LENGTH_SHORT).show();
        }



    }

    @Override
    public int getItemCount() {
        return list.size();
    }




    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title,textView_size_friend;
        private ImageView iv,imageView_size_friend;
        private View view_item;
        public MyViewHolder(View itemView) {
            super(itemView);
            iv= itemView.findViewById(R.id.my_item_icon);
            imageView_size_friend= itemView.findViewById(R.id.imageView_size_friend);
            title=itemView.findViewById(R.id.textView_my_title);
            textView_size_friend=itemView.findViewById(R.id.textView_size_friend);
            view_item=itemView.findViewById(R.id.view_click_item);

        }
    }

    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }
    public interface GetButton_tuijian{
        void getItemClick(int position, List<String> list);
    }
}
