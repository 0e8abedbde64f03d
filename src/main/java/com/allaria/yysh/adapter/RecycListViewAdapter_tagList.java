/*
 * Lists plain text tags and reports a tap on a tag's text, with its position and the current list,
 * to the GetGroupInfo listener.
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

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_tagList extends RecyclerView.Adapter<RecycListViewAdapter_tagList.MyViewHolder>{
    private Context context;
    private List<String> list = new ArrayList<>();
    private GetGroupInfo getGroupInfo;
    public RecycListViewAdapter_tagList(Context context, List<String> list) {
        this.context = context;
        this.list = list;}

    /**
     * Swaps the reference without notifying RecyclerView; setmDatas swaps and refreshes.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public RecycListViewAdapter_tagList.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        //实例化展示的view
        View v = LayoutInflater.from(context).inflate(R.layout.layout_tag_item, parent, false);
        //实例化viewholder
        holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecycListViewAdapter_tagList.MyViewHolder holder, int position) {
        // Any exception during binding is swallowed, leaving the row as far as it got.
        try {
            holder.textGroupItem.setText(list.get(position));
            holder.textGroupItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener must be set through setGetGroupInfo first. position is the one
                    // captured when this row was bound.
                    getGroupInfo.getGuanbi(position, list
                    );
                }
            });
        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {

        return list.size();
    }



    /**
     * Replaces the tags and redraws every row.
     */
    public void setmDatas(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setGetGroupInfo(GetGroupInfo getGroupInfo) {
        this.getGroupInfo = getGroupInfo;
    }

    /**
     * The host receives the tapped index and the whole list, so it can remove or look up that tag
     * itself.
     */
    public interface GetGroupInfo{
        void getGuanbi(int position, List<String> questionList);
    }
    /**
     * Holds the tag text view and the close icon found in layout_tag_item.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textGroupItem;
        private ImageView imageViewGuanbi;


        public MyViewHolder(View itemView) {
            super(itemView);
            textGroupItem = itemView.findViewById(R.id.text_group_item);
            imageViewGuanbi = itemView.findViewById(R.id.imageView_guanbi);
        }}}
