/*
 * Shows a list of in-memory Bitmaps, loading each into its row's image view through Glide, with a
 * close button on every row. Tapping a close button sends that row's position and the whole bitmap
 * list to the GetButton_tuijian callback. The adapter keeps the caller's list by reference, and
 * getItemCount reads its size on each layout. The caller therefore edits the list and then
 * notifies the adapter. The callback must be set through setGetButton_tuijian before any close
 * button is tapped.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.allaria.yysh.R;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_tijia_image_list extends RecyclerView.Adapter<RecycListViewAdapter_tijia_image_list.MyViewHolder> {
    List<Bitmap> bitmapList = new ArrayList<>();
    Context con;

    public RecycListViewAdapter_tijia_image_list(Context con, List<Bitmap> bitmapList) {
        this.con = con;
        // Keeps the caller's list itself and replaces the empty default list, so later edits by
        // the caller show once the adapter is notified.
        this.bitmapList = bitmapList;
    }

    @NonNull
    @Override
    public RecycListViewAdapter_tijia_image_list.MyViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.layout_tijiao_image_item, parent, false);
        return new RecycListViewAdapter_tijia_image_list.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecycListViewAdapter_tijia_image_list.MyViewHolder holder, final int position) {
        try {
            // Glide takes the Bitmap object directly as its source. The close listener is attached
            // again on each bind, so a recycled row reports its current position.
            Glide.with(con).load(bitmapList.get(position)).into(holder.imageView_houses);
            holder.image_guanbi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback field is read at tap time, so the listener set most recently is
                    // the one called. The position is the one from this row's latest bind.
                    getButton_tuijian.getItemClick(position, bitmapList);
                }
            });
        } catch (Exception e) {
            // Any exception during binding, such as a position outside the list, shows a short
            // toast instead of ending the bind with an error.
            Toast.makeText(con, "数据加载错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return bitmapList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView_houses, image_guanbi;

        public MyViewHolder(View view) {
            super(view);
            imageView_houses = view.findViewById(R.id.imageview);
            image_guanbi = view.findViewById(R.id.image_guanbi);
        }
    }

    private GetButton_tuijian getButton_tuijian;

    public interface GetButton_tuijian {
        //点击事件
        void getItemClick(int position, List<Bitmap> bitmapList);
    }

    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }
}
