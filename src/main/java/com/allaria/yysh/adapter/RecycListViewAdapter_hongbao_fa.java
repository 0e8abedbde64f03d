/*
 * Renders red-packet send records (SendRecord.SendRecordList) as rows with a type label, a
 * formatted creation time, state text, remaining and original count, and the original amount in
 * yuan. Data comes in through the constructor, setList or setmDatas, and only setmDatas also calls
 * notifyDataSetChanged. Each view is set only when its getter returns non-null, and any exception
 * during binding is swallowed with no message. A GetAddGroup callback can be stored, but binding
 * attaches no click listeners.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.R;
import com.allaria.yysh.api.SendRecord;
import com.allaria.yysh.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_hongbao_fa extends RecyclerView.Adapter<RecycListViewAdapter_hongbao_fa.MyViewHolder> {

    /**
     * Replaced by the constructor argument, which must be non-null because getItemCount calls size
     * on it.
     */
    List<SendRecord.SendRecordList> list=new ArrayList<>();
    Context con;
    private GetAddGroup getAddGroup;
    public RecycListViewAdapter_hongbao_fa(Context con, List<SendRecord.SendRecordList> list) {
        this.con=con;
        this.list = list;
    }


    public void setList(List<SendRecord.SendRecordList> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.layout_hongbao_fa_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try {
            if (list.size()>0){
                SendRecord.SendRecordList list_items = list.get(position);
                // A null element skips all view updates for this row.
                if (list_items!=null) {
                    // Type "1" gets the first fixed label; any other value, including null, gets
                    // the second, because the constant sits on the left of equals.
                    if ("1".equals(list_items.getType())){
                        holder.textName.setText("普通红包");
                    }else{
                        holder.textName.setText("拼手气红包");

                    }
                    String createTime = list_items.getCreateTime();
                    if (createTime!=null) {
                        // Reached only with a non-null createTime, so TimeUtils.timeChangeMMDDHHMM
                        // never receives null from here.
                        String s = TimeUtils.timeChangeMMDDHHMM(createTime);
                        holder.textTiem.setText(s);
                    }
                    if (list_items.getStateText()!=null){
                        holder.text_start.setText(list_items.getStateText());
                    }
                    // Both counts must be present; for example, remaining 3 and original 10 show
                    // as "3/10".
                    if (list_items.getOriginalNumber()!=null&&list_items.getRemainNumber()!=null){
                        holder.textSize.setText(list_items.getRemainNumber()+"/"+list_items.getOriginalNumber());
                    }
                    if (list_items.getOriginalAmountYuan()!=null){
                        // The amount's own string form is followed by the yuan sign, so 20.5 shows
                        // as "20.5元".
                        holder.textMoney.setText(list_items.getOriginalAmountYuan()+"元");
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
     * Replaces the list and rebinds every row, unlike setList, which only swaps the reference.
     */
    public void setmDatas(List<SendRecord.SendRecordList> mDatas) {
        this.list = mDatas;
        notifyDataSetChanged();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textName,textTiem,textMoney,textSize,text_start;
        public MyViewHolder(View itemView) {
            super(itemView);
            textName=itemView.findViewById(R.id.text_name);
            textTiem=itemView.findViewById(R.id.text_tiem);
            textMoney=itemView.findViewById(R.id.text_money);
            textSize=itemView.findViewById(R.id.text_size);
            text_start=itemView.findViewById(R.id.text_start);

        }
    }

    public void setGetAddGroup(GetAddGroup getAddGroup) {
        this.getAddGroup = getAddGroup;
    }
    /**
     * Callback type with two hooks, each given a position and the list; setGetAddGroup stores one
     * instance.
     */
    public interface GetAddGroup{
        void getItemClick(int position, List<SendRecord.SendRecordList> list);
        void getQueRen(int position, List<SendRecord.SendRecordList> list);
    }
}
