/*
 * Shows Daishen.Daishen_list entries in rows of layout_daishen_item: the creation time, the amount
 * followed by "元", an item-type label and the consultant name. Types "1", "2" and "3" each map to
 * a fixed label. Data comes through the constructor or through setList, which makes no notify
 * call. Any exception during binding shows a short toast.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.R;
import com.allaria.yysh.api.Daishen;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_daishenhe_list extends RecyclerView.Adapter<RecycListViewAdapter_daishenhe_list.MyViewHolder> {

    /**
     *
     * 未审核列表
     *
     */
    private GetButton_tuijian getButton_tuijian ;
    Context con;
    List<Daishen.Daishen_list> list = new ArrayList<>();


    public void setList(List<Daishen.Daishen_list> list) {
        this.list = list;
    }

    public RecycListViewAdapter_daishenhe_list(Context con, List<Daishen.Daishen_list> list) {
        this.con = con;
        this.list = list;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.layout_daishen_item, parent,false);
        MyViewHolder holder = new  MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            holder.text_shouru_time.setText(list.get(position).getCreateTime());
            // String concatenation uses the amount's own text form, so an amount of 25.5 shows as
            // "25.5元".
            holder.text_shouru_jine.setText(list.get(position).getAmount()+"元");
            String type = list.get(position).getType();

            // A type outside "1" to "3" sets no label, so a recycled holder keeps the label of the
            // row it showed before. A null type throws into the catch, which toasts and leaves the
            // consultant name unset.
            if (type.equals("1")) {
                holder.text_shouru_xiangmu.setText("房产签约佣金");
            } else if (type.equals("2")){
                holder.text_shouru_xiangmu.setText("盟友提成");
            } else if (type.equals("3")) {
                holder.text_shouru_xiangmu.setText("红包");
            }
            holder.text_daishen_ren_name.setText(list.get(position).getOrderConsultantName());

        } catch (Exception e) {
            Toast.makeText(con, "数据加载错误", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView text_shouru_time,text_shouru_xiangmu,text_shouru_jine,text_daishen_ren_name;

        public MyViewHolder(View view) {
            super(view);
            // The holder's field names differ from the layout ids they read; for example,
            // text_shouru_jine holds text_daishen_jine.
            text_shouru_time =  view.findViewById(R.id.text_daishen_time);
            text_shouru_xiangmu =  view.findViewById(R.id.text_daishen_leixing);
            text_shouru_jine =  view.findViewById(R.id.text_daishen_jine);
            text_daishen_ren_name =  view.findViewById(R.id.text_daishen_ren_name);
        }
    }
    public void setGetButton_tuijian(GetButton_tuijian listener){
        this.getButton_tuijian  = listener;
    }
    public interface GetButton_tuijian {
        void getItemClick(int position, List<Daishen.Daishen_list> list);
    }
}
