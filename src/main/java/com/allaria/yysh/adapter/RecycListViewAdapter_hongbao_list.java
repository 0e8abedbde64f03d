/*
 * Binds the receivers of one red packet (RedPackInfo.ReceiverListBean) into rows with a round
 * avatar, a nickname, an amount in yuan and a formatted grab time. A text_zuijia marker shows only
 * for entries whose getIsGreat is "1". Unlike the send and receive record adapters, it reads
 * list.get(position) directly, with no size check and no null-element check, and any exception
 * ends binding of that row in an empty catch. Data arrives through the constructor, through
 * setList, which does not notify, or through setmDatas, which does.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.RedPackInfo;
import com.allaria.yysh.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_hongbao_list extends RecyclerView.Adapter<RecycListViewAdapter_hongbao_list.MyViewHolder> {

    /**
     * Replaced by the constructor argument, which must be non-null because getItemCount calls size
     * on it.
     */
    List<RedPackInfo.ReceiverListBean> list=new ArrayList<>();
    Context con;
    private GetAddGroup getAddGroup;
    public RecycListViewAdapter_hongbao_list(Context con, List<RedPackInfo.ReceiverListBean> list) {
        this.con=con;
        this.list = list;
    }


    public void setList(List<RedPackInfo.ReceiverListBean> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.layout_hongbao_lingque_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try {
            String headImg = list.get(position).getHeadImg();
            // Null or zero-length headImg falls to the default-avatar branch instead of building a
            // URL from the base alone.
            if (headImg!=null&&headImg.length()!=0){
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.user_head)
                        .placeholder(R.drawable.user_head);
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
                // The relative headImg is appended to AppConstact.IMAGE_Url; the result is
                // circle-cropped, with user_head used while loading and on error.
                Glide.with(con).load(AppConstact.IMAGE_Url+headImg).apply(requestOptions).apply(options).into(holder.imageHead);
            }else{
                // Clearing cancels any pending load on this recycled holder, so an earlier row's
                // avatar cannot arrive after the default is set.
                Glide.with(con).clear(holder.imageHead);
                holder.imageHead.setImageResource(R.drawable.user_head);
            }
            String nickname = list.get(position).getNickname();
            if (nickname!=null){
                holder.textName.setText(nickname);
            }
            Number amountYuan = list.get(position).getAmountYuan();
            if (amountYuan!=null){
                // For example, an amount of 1.5 shows as "1.5元".
                holder.textMoney.setText(amountYuan+"元");
            }
            String gradTime = list.get(position).getGradTime();
            if (gradTime!=null){
                // Only a non-null grab time is passed to TimeUtils for formatting.
                String s = TimeUtils.timeChangeMMDDHHMM(gradTime);
                holder.textTime.setText(s);
            }
            // With the constant on the left, a null flag hides the marker; both branches set
            // visibility, so a recycled holder never keeps the previous row's marker.
            if ("1".equals(list.get(position).getIsGreat())){
                holder.text_zuijia.setVisibility(View.VISIBLE);
            }else{
                holder.text_zuijia.setVisibility(View.GONE);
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
    public void setmDatas(List<RedPackInfo.ReceiverListBean> mDatas) {
        this.list = mDatas;
        notifyDataSetChanged();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textName,textTime,textMoney,text_zuijia;
        private ImageView imageHead;
        public MyViewHolder(View itemView) {
            super(itemView);
            imageHead=itemView.findViewById(R.id.image_head);
            textName=itemView.findViewById(R.id.text_name);
            textTime=itemView.findViewById(R.id.text_time);
            textMoney=itemView.findViewById(R.id.text_money);
            text_zuijia=itemView.findViewById(R.id.text_zuijia);


        }
    }

    public void setGetAddGroup(GetAddGroup getAddGroup) {
        this.getAddGroup = getAddGroup;
    }
    /**
     * Callback type with two hooks taking a position and the list, stored by setGetAddGroup.
     */
    public interface GetAddGroup{
        void getItemClick(int position, List<RedPackInfo.ReceiverListBean> list);
        void getQueRen(int position, List<RedPackInfo.ReceiverListBean> list);
    }
}
