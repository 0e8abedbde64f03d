/*
 * Shows house types (LoupanSq.HouseTypeListBean) as a caption with room counts and area, next to a
 * preview image. The image is loaded by Glide from AppConstact.IMAGE_Url plus the item's path, and
 * only when that path is non-empty. Tapping the preview sends the position and the shared list to
 * a GetButton_History callback. That callback is stored through setGetButton_tuijian and must be
 * set before a tap.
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
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.LoupanSq;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_zhuli_list extends RecyclerView.Adapter<RecycListViewAdapter_zhuli_list.MyViewHolder> {
    List<LoupanSq.HouseTypeListBean> list = new ArrayList<>();
    Context con;

    public RecycListViewAdapter_zhuli_list(Context con, List<LoupanSq.HouseTypeListBean> list) {
        this.con = con;
        this.list = list;
    }

    @NonNull
    @Override
    public RecycListViewAdapter_zhuli_list.MyViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.layout_zhuli_item, parent, false);
        return new RecycListViewAdapter_zhuli_list.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecycListViewAdapter_zhuli_list.MyViewHolder holder, final int position) {
        try {
            // The item is read once and reused below. A position outside the list throws here and
            // is caught as a toast.
            LoupanSq.HouseTypeListBean houseTypeListBean = list.get(position);
            // Bedrooms 3, living rooms 2, bathrooms 1 and area 89 give "3室2厅1卫  89㎡", with two
            // spaces before the area.
            holder.textContent.setText(houseTypeListBean.getBedrooms() + "室" + houseTypeListBean.getLivingrooms() + "厅" +
                    houseTypeListBean.getBathrooms() + "卫" + "  " + houseTypeListBean.getArea() + "㎡");
            String urlImage = houseTypeListBean.getPath();
            // A null or empty path skips the load. The recycled view is cleared of any image it
            // had before.
            if (urlImage != null && urlImage.length() != 0) {
                // The URL is plain concatenation of the base and the relative path.
                Glide.with(con).load(AppConstact.IMAGE_Url + urlImage).
                        into(holder.imageviewYulan);
            } else {
                Glide.with(con).clear(holder.imageviewYulan);
            }
            // Attached again on every bind so a recycled view reports its current position. The
            // callback field is read when the image is tapped.
            holder.imageviewYulan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getButton_tuijian.getItemClick(position, list);
                }
            });
        } catch (Exception e) {
            // Any exception from reading the item, building the caption or loading the image shows
            // a short toast.
            Toast.makeText(con, "数据加载错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textContent;
        private ImageView imageviewYulan;

        public MyViewHolder(View view) {
            super(view);
            textContent = view.findViewById(R.id.text_content);
            imageviewYulan = view.findViewById(R.id.imageview_yulan);
        }
    }

    /**
     * The field is typed GetButton_History but keeps the name getButton_tuijian, and the setter
     * below uses that name too.
     */
    private GetButton_History getButton_tuijian;

    public interface GetButton_History {
        //点击事件
        void getItemClick(int position, List<LoupanSq.HouseTypeListBean> list);
    }

    public void setGetButton_tuijian(GetButton_History getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }
}
