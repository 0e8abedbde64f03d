/*
 * Shows Baidu map PoiInfo results as rows of name, "area|address" and a distance in metres. The
 * distance is read from a parallel list of doubles at the same index. The row count comes from
 * list alone, so list_juli must line up with it index for index and be at least as long.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.allaria.yysh.R;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_ditu_list extends RecyclerView.Adapter<RecycListViewAdapter_ditu_list.MyViewHolder> {

    Context con;
    List<PoiInfo> list = new ArrayList<>();
    /**
     * Distances are kept in the same order as the POI list, one value per row.
     */
    List<Double> list_juli = new ArrayList<>();

    private GetButton_tuijian getButton_tuijian;

    public RecycListViewAdapter_ditu_list(Context con, List<PoiInfo> list, List<Double> list_juli) {
        this.con = con;
        this.list = list;
        this.list_juli = list_juli;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.layout_ditu_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // A missing distance throws IndexOutOfBoundsException, and a missing POI field throws as
        // well. Both are caught, and a toast is shown instead of the row failing.
        try {
            holder.text_ditu_name.setText(list.get(position).getName());
            holder.text_ditu_luxian.setText(list.get(position).getArea()+"|"+list.get(position).getAddress());
            // Math.floor returns a double, so the text keeps one decimal place: a distance of
            // 123.7 shows as "123.0m".
            holder.text_ditu_juli.setText((Math.floor(list_juli.get(position)))+"m");

        } catch (Exception e) {
            Toast.makeText(con, "数据加载错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView text_ditu_juli;
        private TextView text_ditu_luxian;
        private TextView text_ditu_name;



        public MyViewHolder(View itemView) {
            super(itemView);
            text_ditu_juli=itemView.findViewById(R.id.text_ditu_juli);
            text_ditu_luxian=itemView.findViewById(R.id.text_ditu_luxian);
            text_ditu_name=itemView.findViewById(R.id.text_ditu_name);
        }
    }


    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }

    public interface GetButton_tuijian {
        void getItemClick(int position, List<String> list);
    }
}
