/*
 * Binds received red-packet records (ReceiveRecord.ReceiveRecordList) into rows with the sender's
 * nickname, the amount in yuan and a grab time. An image_icon is visible only for records of type
 * "2". Null elements and null fields are skipped, and any exception during binding is swallowed
 * silently. setmDatas replaces the list and notifies, while setList only swaps the reference.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.R;
import com.allaria.yysh.api.ReceiveRecord;
import com.allaria.yysh.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_hongbao_shou extends RecyclerView.Adapter<RecycListViewAdapter_hongbao_shou.MyViewHolder> {

    /**
     * Replaced by the constructor argument, which must be non-null because getItemCount calls size
     * on it.
     */
    List<ReceiveRecord.ReceiveRecordList> list=new ArrayList<>();
    Context con;
    private GetAddGroup getAddGroup;
    public RecycListViewAdapter_hongbao_shou(Context con, List<ReceiveRecord.ReceiveRecordList> list) {
        this.con=con;
        this.list = list;
    }


    public void setList(List<ReceiveRecord.ReceiveRecordList> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.layout_hongbao_shou_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try {
            if (list.size()>0){
                ReceiveRecord.ReceiveRecordList list_items = list.get(position);
                if (list_items!=null) {

                    if (list_items.getSenderNickname()!=null){
                        holder.textName.setText(list_items.getSenderNickname());
                    }
                    // For example, an amount of 8 shows as "8元".
                    if (list_items.getAmountYuan()!=null) {
                        holder.textMoney.setText(list_items.getAmountYuan() + "元");
                    }
                    // Reads the same element again as list_items, so it has already been checked
                    // to be non-null.
                    String gradTime = list.get(position).getGradTime();
                    if (gradTime!=null) {
                        // Uses timeChangeMMDDHHMMSS, unlike the send and receiver adapters, which
                        // use timeChangeMMDDHHMM.
                        String s = TimeUtils.timeChangeMMDDHHMMSS(gradTime);
                        holder.textTiem.setText(s);
                    }
                    // Type "2" shows the icon, and any other value, including null, hides it; both
                    // branches set visibility, so a recycled row is always reset.
                    if ("2".equals(list_items.getType())){
                        holder.imageIcon.setVisibility(View.VISIBLE);
                    }else{
                        holder.imageIcon.setVisibility(View.GONE);
                    }
                }
            }

        }catch (Exception e){
        }



    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the list and calls notifyDataSetChanged so every row rebinds.
     */
    public void setmDatas(List<ReceiveRecord.ReceiveRecordList> mDatas) {
        this.list = mDatas;
        notifyDataSetChanged();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textName,textTiem,textMoney;
        private ImageView imageIcon;
        public MyViewHolder(View itemView) {
            super(itemView);
            imageIcon=itemView.findViewById(R.id.image_icon);
            textName=itemView.findViewById(R.id.text_name);
            textTiem=itemView.findViewById(R.id.text_tiem);
            textMoney=itemView.findViewById(R.id.text_money);

        }
    }

    public void setGetAddGroup(GetAddGroup getAddGroup) {
        this.getAddGroup = getAddGroup;
    }
    /**
     * Callback type with two hooks, each taking a position and the list; setGetAddGroup stores one
     * instance.
     */
    public interface GetAddGroup{
        void getItemClick(int position, List<ReceiveRecord.ReceiveRecordList> list);
        void getQueRen(int position, List<ReceiveRecord.ReceiveRecordList> list);
    }
}
