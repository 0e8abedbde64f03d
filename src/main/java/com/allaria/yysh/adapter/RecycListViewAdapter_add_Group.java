/*
 * Renders V2TIMGroupApplication join requests from the Tencent IM SDK, one per row of
 * layout_add_group_item, with the applicant's avatar, a title, the request message, a time and an
 * action label. Each bind shows the view135 divider only on the first row and wires both the row
 * and the action label to the GetAddGroup callback. It then chooses the label from the handle
 * status and result. The request's add time, in seconds, is converted to milliseconds both for
 * display and to decide whether the label is overwritten as expired after seven days. The holder
 * captures the label's original background and text colors so that recycled rows can be put back
 * into the confirm style.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.allaria.yysh.R;
import com.allaria.yysh.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_add_Group extends RecyclerView.Adapter<RecycListViewAdapter_add_Group.MyViewHolder> {

    private GetAddGroup getAddGroup ;
    Context con;
    List<V2TIMGroupApplication> list = new ArrayList<>();


    public void setList(List<V2TIMGroupApplication> list) {
        this.list = list;
    }

    public RecycListViewAdapter_add_Group(Context con, List<V2TIMGroupApplication> list) {
        this.con = con;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.layout_add_group_item, parent,false);
        MyViewHolder holder = new  MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            if (list.get(position)!=null) {
                // Visibility is set in both branches so a recycled holder doesn't keep the divider
                // state of another position.
                if (position==0) {
                    holder.view135.setVisibility(View.VISIBLE);
                }else{
                    holder.view135.setVisibility(View.GONE);
                }
                // Both click handlers call getAddGroup directly, so setGetAddGroup must have run
                // before any tap. The position is fixed when the row is bound, while list is read
                // from the field at tap time.
                holder.view_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getAddGroup.getItemClick(position,list);
                    }
                });

                holder.textStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getAddGroup.getQueRen(position,list);
                    }
                });

                // Handle status 0 restores the confirm style from the holder's saved background
                // and colors. Any other status greys the label and removes its background, showing
                // "已添加" when the handle result is 1 and "已处理" otherwise.
                if (list.get(position).getHandleStatus()==0) {
                    holder.textStart.setText("确认");
                    holder.textStart.setBackground(holder.startBackground);
                    holder.textStart.setTextColor(holder.startTextColors);
                }else{
                    // 1 同意
                    if (list.get(position).getHandleResult()==1) {
                        holder.textStart.setText("已添加");
                        holder.textStart.setBackground(null);
                        holder.textStart.setTextColor(Color.rgb(187,187,187));

                    }
                    else {
                        holder.textStart.setText("已处理");
                        holder.textStart.setBackground(null);
                        holder.textStart.setTextColor(Color.rgb(187,187,187));

                    }
                }

                holder.textTitle.setText( list.get(position).getFromUserNickName() +"申请加入您的圈子");

                if (list.get(position).getAddTime()+""!=null) {


                    // Multiplying by 1000L makes the product a long in milliseconds, e.g. 86400
                    // seconds becomes 86400000 ms, which both the formatter and the age check
                    // below expect.
                    long aa = list.get(position).getAddTime() * 1000L;

                    String time = TimeUtils.getDateToString(aa, "MM-dd HH:mm");

                    holder.textTime.setText("" + time);

                    // age of the request in days
                    long delttime  = (TimeUtils.getCurrentTimeMillis() - aa)/1000/60/60/24;
                    Log.e("获取时间差", "" +delttime);

                    // Integer division truncates, so a request 6 days 23 hours old gives 6 and
                    // keeps its label. Exactly 7 or more overrides whatever label was chosen above
                    // with "已过期", even for requests already handled.
                    if (delttime>7||delttime==7) {
                        holder.textStart.setText("已过期");
                        holder.textStart.setBackground(null);
                        holder.textStart.setTextColor(Color.rgb(187,187,187));

                    }
                }

                // A missing message sets empty text so a recycled row doesn't keep the previous
                // request's message.
                if (list.get(position).getRequestMsg()!=null) {
                    holder.textMessage.setText(list.get(position).getRequestMsg());
                } else {
                    holder.textMessage.setText("");
                }

                //头像
                if (list.get(position).getFromUserFaceUrl()!=null) {
                    // The face URL is loaded as given and circle-cropped, with user_head as both
                    // the placeholder and the error image.
                    RequestOptions requestOptions = new RequestOptions()
                            .error(R.drawable.user_head) //异常时候显示的图片
                            .placeholder(R.drawable.user_head);
                    RequestOptions circleCropTransform = RequestOptions.bitmapTransform(new CircleCrop());

                    Glide.with(con).load(list.get(position).getFromUserFaceUrl())//路径
                            .apply(circleCropTransform)
                            .apply(requestOptions)
                            .into(holder.imageHead);

                } else {
                    // Clearing Glide's request on this view first stops an earlier load for a
                    // recycled row from replacing the default image after it is set.
                    Glide.with(con).clear(holder.imageHead);
                    holder.imageHead.setImageResource(R.drawable.user_head);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setmDatas(List<V2TIMGroupApplication> datas) {
        this.list = datas;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageHead;
        private TextView textTitle,textMessage,textStart,textTime ;
        private View view135,view_item;
        private Drawable startBackground;
        private ColorStateList startTextColors;


        public MyViewHolder(View view) {
            super(view);
            imageHead =  view.findViewById(R.id.image_head);
            textTitle =  view.findViewById(R.id.text_title);
            textMessage =  view.findViewById(R.id.text_message);
            textStart =  view.findViewById(R.id.text_start);
            // Captured right after lookup, before any bind can change them, so the confirm branch
            // can restore the label's inflated style.
            startBackground = textStart.getBackground();
            startTextColors = textStart.getTextColors();
            textTime =  view.findViewById(R.id.text_time);
            view135 =  view.findViewById(R.id.view135);
            view_item =  view.findViewById(R.id.view_item);
        }
    }
    public void setGetAddGroup(GetAddGroup listener){
        this.getAddGroup  = listener;
    }
    /**
     * getItemClick fires on a row tap and getQueRen on an action label tap; both receive the bound
     * position and the adapter's current list.
     */
    public interface GetAddGroup {
        void getItemClick(int position, List<V2TIMGroupApplication> list);
        void getQueRen(int position, List<V2TIMGroupApplication> list);
    }

    private void initView() {

    }
}
