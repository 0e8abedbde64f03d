/*
 * Lists instant-messaging conversations (ConversationInfo) and shows only each conversation's
 * title. Data comes first from the constructor's list. setDataProvider can later swap in the
 * provider's data source and redraw every row. No click handling is attached to the rows.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationProvider;
import com.allaria.yysh.R;

import java.util.ArrayList;
import java.util.List;

public class RecycList_IM extends RecyclerView.Adapter<RecycList_IM.MyViewHolder> {
    private List<ConversationInfo> mDataSource = new ArrayList<>();
    private Context context;

    public RecycList_IM(List<ConversationInfo> mDataSource, Context context) {
        this.mDataSource = mDataSource;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_item, parent, false);
        return new RecycList_IM.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        try {
            // Only a NullPointerException is swallowed; for example, a null entry leaves the row
            // with the title it showed before. Other exceptions are not caught.
            holder.title.setText(mDataSource.get(position).getTitle());
        } catch (NullPointerException e) {

        }


    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }


    public void setDataProvider(IConversationProvider provider) {
        // Takes whatever list the provider returns as the new source. notifyDataSetChanged then
        // rebinds every row, because no finer change information is given.
        mDataSource = provider.getDataSource();
        notifyDataSetChanged();
    }

    /**
     * Holds the title, icon and click-area views looked up by id from layout_my_item.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView title;
        private View view_item;

        public MyViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.my_item_icon);
            title = view.findViewById(R.id.textView_my_title);
            view_item = view.findViewById(R.id.view_click_item);
        }
    }
}
