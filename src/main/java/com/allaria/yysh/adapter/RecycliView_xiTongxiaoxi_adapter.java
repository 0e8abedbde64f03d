/*
 * Shows a list of message rows, each built from three parallel lists read at the same index: a
 * message object for the text and target type, an image URL for the round avatar, and a time
 * string. The item count comes from the message list alone, so the URL and time lists need at
 * least as many entries; a shorter one makes binding throw, and the catch shows an error toast
 * instead. Clicks on a row go to a host-supplied callback, which has to be set before the first
 * click reaches a row whose target type is not "0".
 */
package com.allaria.yysh.adapter;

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
import com.allaria.yysh.R;
import com.allaria.yysh.api.Xiaoxi;

import java.util.ArrayList;
import java.util.List;

public class RecycliView_xiTongxiaoxi_adapter extends RecyclerView.Adapter<RecycliView_xiTongxiaoxi_adapter.MyViewHolder> {

    Context con;
    List<Xiaoxi> list_xiaoxi = new ArrayList<>();
    List<String> list_url = new ArrayList<>();
    List<String> list_time = new ArrayList<>();
    /**
     * The three lists are stored by reference. Later changes the caller makes to them appear only
     * after the RecyclerView is notified.
     */
    public RecycliView_xiTongxiaoxi_adapter(Context con,List<Xiaoxi> list_xiaoxi,List<String> list_url,List<String> list_time){
        this.con = con;
        this.list_xiaoxi = list_xiaoxi;
        this.list_url = list_url;
        this.list_time = list_time;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(con).inflate(R.layout.layout_xitong_mages_item,viewGroup,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * Like the other two setters, this only swaps the stored list. The caller still has to call a
     * notify method before the rows redraw.
     */
    public void setList_xiaoxi(List<Xiaoxi> list_xiaoxi) {
        this.list_xiaoxi = list_xiaoxi;
    }

    public void setList_url(List<String> list_url) {
        this.list_url = list_url;
    }

    public void setList_time(List<String> list_time) {
        this.list_time = list_time;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        try {
            // A target type of "0" hides the status text and icon, and any other value shows them.
            // Both branches are needed because holders are reused across rows. A null target type
            // throws here and ends in the error toast.
            if (list_xiaoxi.get(position).getTargetType().equals("0")){
                holder.textStart.setVisibility(View.GONE);
                holder.image_start.setVisibility(View.GONE);
            }else {
                holder.textStart.setVisibility(View.VISIBLE);
                holder.image_start.setVisibility(View.VISIBLE);
            }

            // The default head is both the placeholder and the error image. The circle crop is
            // applied as a second option set, so the avatar is drawn round.
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.user_head)
                    .placeholder(R.drawable.user_head);
            // 使用 apply 方法加载为圆形图片
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(con)
                    .load(list_url.get(position))
                    .apply(options)
                    .apply(requestOptions)
                    .into(holder.imageIcon);
            holder.textName.setText("【"+list_xiaoxi.get(position).getTitle()+"】");
            holder.textTitle.setText(list_xiaoxi.get(position).getContent());
            holder.textTiem.setText(list_time.get(position));

            // This view and the row view below run the same logic. A type "0" message only
            // re-hides the status views. Any other type hands the row index and the whole message
            // list to the callback, which picks the item itself.
            holder.start_sq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (list_xiaoxi.get(position).getTargetType().equals("0")) {
                        holder.textStart.setVisibility(View.GONE);
                        holder.image_start.setVisibility(View.GONE);
                    } else {
                        getButton_tuijian.getItemClick(position,list_xiaoxi);
                    }
                }
            });
            holder.view80.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (list_xiaoxi.get(position).getTargetType().equals("0")) {
                        holder.textStart.setVisibility(View.GONE);
                        holder.image_start.setVisibility(View.GONE);
                    } else {
                        getButton_tuijian.getItemClick(position,list_xiaoxi);
                    }
                }
            });
        }catch (Exception e){
            Toast.makeText(con,"数据加载错误",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return list_xiaoxi.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView textTiem,textName,textTitle,textStart;
        private ImageView imageIcon,image_start;
        private View start_sq,view80;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textTiem = itemView.findViewById(R.id.text_tiem);
            imageIcon = itemView.findViewById(R.id.image_icon);
            image_start = itemView.findViewById(R.id.image_start);
            textName = itemView.findViewById(R.id.text_name);
            textTitle = itemView.findViewById(R.id.text_title);
            textStart = itemView.findViewById(R.id.text_start);
            start_sq = itemView.findViewById(R.id.start_sq);
            view80 = itemView.findViewById(R.id.view80);
        }
    }

    /**
     * Stays null until setGetButton_tuijian is called. Both click handlers call it directly for
     * rows whose type is not "0".
     */
    private GetButton_tuijian getButton_tuijian;

    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }

    /**
     * Receives the clicked position together with the full list, so the host reads the message as
     * list.get(i).
     */
    public interface GetButton_tuijian{
        void getItemClick(int i, List<Xiaoxi> list);
    }
}
