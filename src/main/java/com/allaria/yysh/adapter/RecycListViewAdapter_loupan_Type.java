/*
 * Shows a list of strings as tappable titles, drawing the one at selectedPosition in a highlight
 * colour and all others in black. A tap reports the tapped position, the current selectedPosition
 * and the title to a GetButton_tuijian callback. The adapter never moves the selection itself, so
 * the caller changes it through setA and then notifies. Binding errors show a short toast.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.R;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_loupan_Type extends RecyclerView.Adapter<RecycListViewAdapter_loupan_Type.MyViewHolder> {

   List<String> list=new ArrayList<>();
    Context con;
    private GetButton_tuijian getButton_tuijian;
    /**
     * The value -1 matches no adapter position, because positions start at 0, so no title is
     * highlighted.
     */
    int selectedPosition=-1;


    public RecycListViewAdapter_loupan_Type(Context con, List<String> list, int selectedPosition) {
        this.con=con;
        this.list = list;
        this.selectedPosition = selectedPosition;

    }

    /**
     * Only stores the index; nothing is redrawn until the caller notifies the adapter.
     */
    public void setA(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.layout_loupan_type, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try {
            holder.text_title.setText(list.get(position));
            holder.text_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // selectedPosition is read at click time, so the callback gets the
                        // previous selection alongside the tapped one; for example, with row 2
                        // selected, a tap on row 5 passes (5, 2, list.get(5)).
                        getButton_tuijian.getItemCilicLouPanType(position,selectedPosition,list.get(position));
                }
            });
            // Both branches set the colour, so a recycled holder never keeps an old highlight.
            if (selectedPosition==position){
                holder.text_title.setTextColor(Color.rgb(243, 100, 4));
            }else{
                holder.text_title.setTextColor(Color.rgb(0, 0, 0));
            }

        }catch (Exception e){
            Toast.makeText(con,"数据加载错误",Toast.LENGTH_SHORT).show();
        }



    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView text_title;

        public MyViewHolder(View itemView) {
            super(itemView);
            text_title=itemView.findViewById(R.id.text_title);

        }
    }

    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }
    public interface GetButton_tuijian{
        void getItemCilicLouPanType(int position, int selectItem, String selcectName);
    }
}
