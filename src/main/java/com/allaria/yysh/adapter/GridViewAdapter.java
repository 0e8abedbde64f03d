/*
 * Shows one grid cell per image string. Glide loads each string into the cell, with image_null as
 * both placeholder and error image. Each cell's close icon passes its position and the whole list
 * to GetButton_tuijian, so the caller can decide which entry to drop. setList replaces the backing
 * list without redrawing.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.allaria.yysh.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private List<String> list =new ArrayList<>();
    /**
     * Overwritten on every getView call, so these fields only point at the views of the last cell
     * that was bound.
     */
    private ImageView imageview;
    private ImageView imageGuanbi;

    public GridViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    public interface GetButton_tuijian {
        public void getItemClick(int position, List<String> list);
    }
    private GetButton_tuijian getButton_tuijian;
    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        view= LayoutInflater.from(context).inflate(R.layout.layout_tijiao_image_item,null);
        // Any exception while binding, such as a missing view id, shows a toast; the inflated view
        // is still returned, so the grid keeps its cell count.
        try {
            imageview=view.findViewById(R.id.imageview);

            RequestOptions options=new RequestOptions()
                    .error(R.drawable.image_null)
                    .placeholder(R.drawable.image_null);

            Glide.with(context).load(list.get(position)).apply(options).into(imageview);
            imageGuanbi=view.findViewById(R.id.image_guanbi);
            imageGuanbi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the live list reference, so changes the callback makes to it show up
                    // in this adapter.
                    getButton_tuijian.getItemClick(position,list);
                }
            });
        }catch (Exception e){

            Toast.makeText(context,"图片加载错误",Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
