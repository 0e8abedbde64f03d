/*
 * Shows house types (LoupanSq.HouseTypeListBean) as an image with a caption built from the counts
 * of bedrooms, living rooms and bathrooms. The image URL is AppConstact.IMAGE_Url followed by the
 * item's path. Glide loads it with a placeholder while loading and a fallback image if the load
 * fails. Tapping the image sends the position and the shared list to the GetButton_tuijian
 * callback, which must be set before a tap.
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.LoupanSq;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_zhuli extends RecyclerView.Adapter<RecycListViewAdapter_zhuli.MyViewHolder> {
    List<LoupanSq.HouseTypeListBean> list = new ArrayList<>();
    Context con;

    public RecycListViewAdapter_zhuli(Context con, List<LoupanSq.HouseTypeListBean> list) {
        this.con = con;
        this.list = list;
    }

    @NonNull
    @Override
    public RecycListViewAdapter_zhuli.MyViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.zhutui_item, parent, false);
        return new RecycListViewAdapter_zhuli.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecycListViewAdapter_zhuli.MyViewHolder holder, final int position) {
        try {
            // The listener is attached before the size check, so the image is tappable on every
            // bound row. The callback field is read at tap time.
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getButton_tuijian.getItemClick(position, list);
                }
            });
            // The caption and the image are set only when the list has items.
            if (list.size() != 0) {
                // Counts of 3, 2 and 1 give the caption "3室2厅1卫".
                holder.title.setText(list.get(position).getBedrooms() + "室" + list.get(position).getLivingrooms() + "厅" + list.get(position).getBathrooms() + "卫");
                // The placeholder shows until the load finishes, and the error image replaces it
                // if the URL cannot be loaded.
                RequestOptions options = new RequestOptions().error(R.mipmap.banner_image).placeholder(R.mipmap.zhanwei);
                // The URL is plain concatenation, so getPath must be relative to IMAGE_Url.
                Glide.with(con).load(AppConstact.IMAGE_Url + list.get(position).getPath()).apply(options).into(holder.iv);
            }
        } catch (Exception e) {
            Toast.makeText(con, "数据加载错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView title;

        public MyViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.imageView_head);
            title = view.findViewById(R.id.text_size_lp);
        }
    }

    private GetButton_tuijian getButton_tuijian;

    public interface GetButton_tuijian {
        //点击事件
        void getItemClick(int position, List<LoupanSq.HouseTypeListBean> list);
    }

    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }
}
