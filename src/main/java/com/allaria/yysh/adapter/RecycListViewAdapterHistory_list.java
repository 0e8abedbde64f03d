/*
 * Binds a list of My_keDan.MyKeDanList records into a RecyclerView. Each row shows the creation
 * and order times, a name and phone, a building name, the consultant's avatar and name, and a
 * state label. Taps on the row, the message icon and the phone icon go to a GetButton_History
 * listener set with setGetButton_tuijian, and each tap passes the position and the whole list.
 * When the adapter is built with the dixian flag, the last row shows the dixian image. Each row is
 * bound inside one try block, so a failure shows a toast and keeps what was already bound for that
 * row.
 */
package com.allaria.yysh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.My_keDan;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapterHistory_list extends RecyclerView.Adapter<RecycListViewAdapterHistory_list.MyViewHolder> {
    /**
     * The constructor stores the caller's list itself, so the count and rows follow that list.
     */
    List<My_keDan.MyKeDanList> list = new ArrayList<>();
    private GetButton_History getButton_tuijian;
    /**
     * Only controls whether the last row shows the dixian image.
     */
    private boolean isDixian=false;

    /**
     * Labels indexed by the record's state parsed as an integer, valid from 0 to 13. For example,
     * state "2" shows the third label.
     */
    private static final String stateValue[]={"已接单","未接通","有意向未到访","无意向","报备无效","已报备","未到访","到访无效客户","到访无意向","到访跟进中","已订购","签约中","已退房","已签约"};
    Context con;
    public RecycListViewAdapterHistory_list(Context con, List<My_keDan.MyKeDanList> list,boolean dixian) {
        this.con=con;
        this.list=list;
        isDixian=dixian;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent and attachToRoot false, so the row gets the RecyclerView's
        // layout params without being attached twice.
        return new MyViewHolder(LayoutInflater.from(con).inflate(R.layout.my_history_item, parent, false));
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            // Nothing is bound when the list is empty.
            if(list.size()!=0){
                holder.viewItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getButton_tuijian.getItemClick(position,list);
                    }
                });
                holder.textTiam.setText(list.get(position).getCreateTime());
                holder.textName.setText(list.get(position).getCname());
                holder.textPhone.setText(list.get(position).getCphone());
                holder.textLoupan.setText(list.get(position).getBuildingName());
                holder.textDaofangTame.setText(list.get(position).getOrderTime());
                // user_head is the placeholder and error image, and the second option set crops
                // the picture to a circle.
                RequestOptions requestOptions = new RequestOptions()
                        .error(R.drawable.user_head)
                        .placeholder(R.drawable.user_head);
                RequestOptions requestOptions1 = RequestOptions.bitmapTransform(new CircleCrop());
                // When the consultant is null, the head image and the consultant name are reset.
                if(list.get(position).getConsultant()!=null){
                    if(!(list.get(position).getConsultant().getHeadImg()==null||list.get(position).getConsultant().getHeadImg().length()==0)){
                        // Head image paths are relative and get AppConstact.IMAGE_Url prepended. A
                        // null or empty path shows the default head instead.
                        Glide.with(con).load(AppConstact.IMAGE_Url+list.get(position).getConsultant().getHeadImg()).apply(requestOptions1).apply(requestOptions).into(holder.imageGuwenHead);
                    }else {
                        // Clearing cancels any Glide load still pending for this recycled view, so
                        // an earlier consultant's picture cannot replace the default afterwards.
                        Glide.with(con).clear(holder.imageGuwenHead);
                        holder.imageGuwenHead.setImageResource(R.drawable.user_head);
                    }
                    holder.textGuwenName.setText(list.get(position).getConsultant().getNickname());
                }else {
                    Glide.with(con).clear(holder.imageGuwenHead);
                    holder.imageGuwenHead.setImageResource(R.drawable.user_head);
                    holder.textGuwenName.setText("");
                }

                // Both icon listeners are reattached on every bind, so a recycled row reports its
                // current position.
                holder.imageViewXiaoxi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getButton_tuijian.getXiaoxiClick(position,list);
                    }
                });
                holder.imagePhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getButton_tuijian.getPhoneClick(position,list);
                    }
                });

                // With isDixian set, only the position where list.size() equals position+1 shows
                // the image. For example, with 5 records only position 4 does. Every other case
                // hides it, because recycled rows may have shown it before.
                if(isDixian){
                    if(list.size()==(position+1)){
                        holder.dixian.setVisibility(View.VISIBLE);
                    }else {
                        holder.dixian.setVisibility(View.GONE);
                    }
                }else {
                    holder.dixian.setVisibility(View.GONE);
                }
                if(list.size()==0){
                    holder.dixian.setVisibility(View.GONE);
                }
                // A non-numeric state throws here, and an out-of-range index throws on the next
                // line. Both land in the catch after the other fields of this row are bound.
                Integer integer = Integer.valueOf(list.get(position).getState());
                holder.textStart.setText(stateValue[integer]);

            }
        }catch (Exception e){
            Toast.makeText(con,"数据加载错误",Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public int getItemCount() {
        // The count is the list size, so an empty list gives no rows and no bind calls.
        return list.size();
    }

    /**
     * Looks up all of a row's views once when the row is created, so binding only sets their
     * content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private View viewFengexian;//分割线
        private TextView textTiam;//提交报备时间
        private TextView textName;//提交报备名称
        private TextView textPhone;//提交报备手机号
        private TextView textLoupan;//提交报备楼盘
        private TextView textDaofangTame;//预约到访
        private TextView textKewuStart;
        private TextView textStart;
        private ImageView imageGuwenHead;//顾问头像
        private TextView textGuwenName;
        private ImageView imageViewXiaoxi, imagePhone;
        private View viewItem;
        private ImageView dixian;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            viewFengexian = itemView.findViewById(R.id.view_fengexian);
            textTiam =  itemView.findViewById(R.id.text_tiam);
            textName =  itemView.findViewById(R.id.text_name);
            textPhone =  itemView.findViewById(R.id.text_phone);
            textLoupan =  itemView.findViewById(R.id.text_loupan);
            textDaofangTame =  itemView.findViewById(R.id.text_daofang_tame);
            textKewuStart =  itemView.findViewById(R.id.text_kewu_start);
            textStart =  itemView.findViewById(R.id.text_start);
            imageGuwenHead =  itemView.findViewById(R.id.image_guwen_head);
            textGuwenName =  itemView.findViewById(R.id.text_guwenName);
            imageViewXiaoxi =  itemView.findViewById(R.id.imageView_xiaoxi);
            imagePhone =  itemView.findViewById(R.id.image_phone);
            viewItem =  itemView.findViewById(R.id.view_item);
            dixian =  itemView.findViewById(R.id.dixian);
        }


    }
    /**
     * Has to be called before any row or icon is tapped, because every listener calls this object.
     */
    public void setGetButton_tuijian(GetButton_History getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }

    /**
     * Each method gets the tapped position and the whole list, so the receiver reads the record
     * itself.
     */
    public interface GetButton_History{
        void getItemClick(int position, List<My_keDan.MyKeDanList> list);
        void getXiaoxiClick(int position, List<My_keDan.MyKeDanList> list);
        void getPhoneClick(int position, List<My_keDan.MyKeDanList> list);
    }

}
