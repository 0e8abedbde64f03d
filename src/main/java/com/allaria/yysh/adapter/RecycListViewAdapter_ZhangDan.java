/*
 * Binds a list of ZhangDanList.ZhangDanListData entries into rows inflated from
 * layout_zhangdan_item, showing each entry's common text, signed amount and creation time. The
 * host supplies data through the constructor, setList or setmDatas, and registers a GetZhangDan
 * callback. Only rows whose type is "3" forward taps to that callback, passing the row position
 * and the whole list. setList replaces the list without notifying the RecyclerView, while
 * setmDatas also calls notifyDataSetChanged.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.R;
import com.allaria.yysh.api.ZhangDanList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_ZhangDan extends RecyclerView.Adapter<RecycListViewAdapter_ZhangDan.MyViewHolder> {

    private GetZhangDan getZhangDan ;
    Context con;
    List<ZhangDanList.ZhangDanListData> list = new ArrayList<>();


    /**
     * Swaps the backing list without a refresh, so the change appears only after a later notify
     * call or rebind.
     */
    public void setList(List<ZhangDanList.ZhangDanListData> list) {
        this.list = list;
    }

    public RecycListViewAdapter_ZhangDan(Context con, List<  ZhangDanList.ZhangDanListData> list) {
        this.con = con;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.layout_zhangdan_item, parent,false);
        MyViewHolder holder = new  MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            if (list!=null) {
                holder.textName.setText(list.get(position).getCommon());

                // only type "3" entries are clickable
                if ("3".equals(list.get(position).getType())) {
                    holder.view_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getZhangDan.getItemClick(position,list);
                        }
                    });
                } else {
                    // Holders are recycled, so the listener must be cleared here; otherwise a
                    // holder last bound to a type "3" row would keep that row's click handler.
                    holder.view_item.setOnClickListener(null);
                }
                // compareTo returns 1 only for a strictly positive amount, so 12.50 shows as
                // "+12.50" while 0 and -3.00 show unchanged, the minus sign coming from
                // BigDecimal's own text.
                if (list.get(position).getAmount().compareTo(new BigDecimal(0)) == 1) {
                    holder.textMoney.setText("+" + list.get(position).getAmount());
                } else {
                    holder.textMoney.setText("" + list.get(position).getAmount());
                }

                holder.textTiem.setText(list.get(position).getCreateTime());

            }
        } catch (Exception e) {

        }
    }
    @Override
    public int getItemCount() {
        // The count follows whichever list was set last through the constructor, setList or
        // setmDatas.
        return list.size();
    }
    public void setmDatas(List<ZhangDanList.ZhangDanListData> datas) {
        this.list = datas;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textName,textTiem,textMoney;
        private View view_item;

        public MyViewHolder(View view) {
            super(view);
            textName =  view.findViewById(R.id.text_name);
            textTiem =  view.findViewById(R.id.text_tiem);
            textMoney =  view.findViewById(R.id.text_money);
            view_item =  view.findViewById(R.id.view_item);
        }
    }
    /**
     * The type "3" click handler calls this listener directly, so it must be set before such a row
     * can be tapped.
     */
    public void setGetZhangDan(GetZhangDan listener){
        this.getZhangDan  = listener;
    }
    public interface GetZhangDan {
        void getItemClick(int position, List<ZhangDanList.ZhangDanListData> list);
    }
}
