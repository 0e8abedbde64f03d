/*
 * Shows payout records (Yongjin_Zhichu.YongJin_list). Each row has its creation time, its amount
 * followed by 元, and a status text chosen from the record's state code. The list is kept by
 * reference from the caller. A GetButton_tuijian callback can be stored through
 * setGetButton_tuijian.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.R;
import com.allaria.yysh.api.Yongjin_Zhichu;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_zhichu_list extends RecyclerView.Adapter<RecycListViewAdapter_zhichu_list.MyViewHolder> {
    List<Yongjin_Zhichu.YongJin_list> list = new ArrayList<>();
    Context con;

    public RecycListViewAdapter_zhichu_list(Context con, List<Yongjin_Zhichu.YongJin_list> list) {
        this.con = con;
        this.list = list;
    }

    @NonNull
    @Override
    public RecycListViewAdapter_zhichu_list.MyViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.layout_zhichu_item, parent, false);
        return new RecycListViewAdapter_zhichu_list.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecycListViewAdapter_zhichu_list.MyViewHolder holder, int position) {
        try {
            holder.text_zhichu_time.setText(list.get(position).getCreateTime());
            // The amount is joined to the text 元 by string concatenation, so a value of 50 shows
            // as "50元".
            holder.text_zhichu_jine.setText(list.get(position).getAmountOut()+"元");
            String state = list.get(position).getState();
            // State codes "0" to "3" map to under review, awaiting remittance, withdrawal
            // succeeded and withdrawal failed. Any other code leaves the status view's previous
            // text. A null state throws here and falls through to the toast.
            if(state.equals("0")){
                holder.text_zhichu_zhuangtai.setText("审核中");
            }else if(state.equals("1")){
                holder.text_zhichu_zhuangtai.setText("待汇款");
            }else if(state.equals("2")){
                holder.text_zhichu_zhuangtai.setText("提现成功");
            }else if(state.equals("3")){
                holder.text_zhichu_zhuangtai.setText("提现失败");
            }
        } catch (Exception e) {
            // Any exception while binding, including a null state, is caught here and shown as a
            // short toast.
            Toast.makeText(con, "数据加载错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView text_zhichu_jine, text_zhichu_time, text_zhichu_zhuangtai;

        public MyViewHolder(View view) {
            super(view);
            text_zhichu_jine = view.findViewById(R.id.text_zhichu_leixing);
            text_zhichu_time = view.findViewById(R.id.text_zhichu_time);
            text_zhichu_zhuangtai = view.findViewById(R.id.text_zhichu_jine);
        }
    }

    private GetButton_tuijian getButton_tuijian;

    /**
     * Takes a position and the whole list, the same shape as the other adapters' item callbacks.
     */
    public interface GetButton_tuijian {
        //点击事件
        void getItemClick(int position, List<Yongjin_Zhichu.YongJin_list> list);
    }

    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }
}
