/*
 * Lists income records, one row per Yongjin_Shouru.YongJin_list entry. Each row shows the record's
 * creation time, its amount with a yuan suffix, a review status and an income type. The status and
 * type arrive as string codes, which binding maps to fixed Chinese labels. The row count is the
 * size of the record list.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.R;
import com.allaria.yysh.api.Yongjin_Shouru;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_shourujili_list extends RecyclerView.Adapter<RecycListViewAdapter_shourujili_list.MyViewHolder> {

    Context con;
    private GetButton_tuijian getButton_tuijian;
    /**
     * Records shown in order; the field keeps the caller's list reference, so changes the caller
     * makes to it show on the next bind.
     */
    List<Yongjin_Shouru.YongJin_list> list=new ArrayList<>();

    //构造器 传入数据
    public RecycListViewAdapter_shourujili_list(Context con, List<Yongjin_Shouru.YongJin_list> list) {
        this.con = con;
        this.list = list;
    }

    //    在创建ViewHolder的方法中，加载自定义布局并传递给ViewHolder
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.layout_shouru_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    //    在onBindViewHolder方法中，向ViewHolder绑定数据
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        try {
            holder.text_shouru_time.setText(list.get(position).getCreateTime());
            // String concatenation appends the yuan sign, so an amount of 150 shows as 150元.
            holder.text_shouru_jine.setText(list.get(position).getAmount()+"元");

            String zhuangtai= list.get(position).getState();
            // State codes: 0 under review, 1 approved, 2 rejected. Any other code leaves the text
            // as the recycled view had it. A null state throws into the catch and skips the rest
            // of the row.
            if (zhuangtai.equals("0")){
                holder.text_shouru_zhuangtai.setText("审核中");
            }else if(zhuangtai.equals("1")){
                holder.text_shouru_zhuangtai.setText("审核通过");
            }else if (zhuangtai.equals("2")){
                holder.text_shouru_zhuangtai.setText("审核拒绝");
            }
            String xiangmu= list.get(position).getType();
            // Type codes: 1 property signing commission, 2 ally commission, 3 red packet; other
            // codes leave the text unchanged.
            if (xiangmu.equals("1")){
                holder.text_shouru_xiangmu.setText("房产签约佣金");
            }else if (xiangmu.equals("2")){
                holder.text_shouru_xiangmu.setText("盟友提成");
            }else if (xiangmu.equals("3")){
                holder.text_shouru_xiangmu.setText("红包");
            }

            // view92 is hidden only on the first row and shown on all others; both branches are
            // set because holders are recycled.
            if (position==0){
                holder.view92.setVisibility(View.GONE);
            }else {
                holder.view92.setVisibility(View.VISIBLE);
            }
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
        private View view92;
        private TextView text_shouru_time,text_shouru_xiangmu,
                text_shouru_jine,text_shouru_zhuangtai;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            text_shouru_time = itemView.findViewById(R.id.text_shouru_time);
            view92=itemView.findViewById(R.id.view92);
            text_shouru_xiangmu = itemView.findViewById(R.id.text_shouru_xiangmu);
            text_shouru_jine = itemView.findViewById(R.id.text_shouru_jine);
            text_shouru_zhuangtai = itemView.findViewById(R.id.text_shouru_zhuangtai);
        }
    }

    //设置GetButton_tuijian
    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }

    //自定义item监听事件
    public interface GetButton_tuijian{
        /**
         * Callback shape taking the tapped position and the record list.
         */
        void getItemClick(int position,List<Yongjin_Shouru.YongJin_list>  list);
    }
}
