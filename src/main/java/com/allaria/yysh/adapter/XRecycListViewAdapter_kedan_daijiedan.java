/*
 * Binds consultant entries from a My_KeDanSq response into the same row layout the counselor list
 * uses: a radio button, a round avatar, a nickname, and message and phone icons. The checked row
 * is chosen by an index stored at construction, and every bind re-applies it. Clicks on the radio
 * button, message icon and phone icon all go to a host callback that has to be set before any of
 * them. Any exception during binding is caught and reported with a toast.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.My_KeDanSq;

import java.util.ArrayList;
import java.util.List;

/**
 * 代接单信息的适配器
 */
public class XRecycListViewAdapter_kedan_daijiedan extends RecyclerView.Adapter<XRecycListViewAdapter_kedan_daijiedan.MyViewHolder> {
    List<My_KeDanSq.ConsultantBean> list = new ArrayList<>();
    List<Boolean> listClick = new ArrayList<>();
    /**
     * Position of the checked row. The field default of 0 would check the first row, but the
     * constructor replaces it with the caller's value.
     */
    int isClick =  0;
    Context con;

    public XRecycListViewAdapter_kedan_daijiedan(Context con, List<My_KeDanSq.ConsultantBean> list, List<Boolean> listClick, int isClick){
        this.con = con;
        this.list = list;
        this.listClick = listClick;
        this.isClick = isClick;
    }

    public void setList(List<My_KeDanSq.ConsultantBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(con).inflate(R.layout.counselor_layout_item,viewGroup,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void setListClick(List<Boolean> listClick) {
        this.listClick = listClick;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        try {
            // Both branches are needed because holders are reused. With isClick 1, only the row at
            // position 1 binds as checked.
            if (isClick == position) {
                holder.radioButtonIsClick.setChecked(true);
            } else {
                holder.radioButtonIsClick.setChecked(false);
            }
            // The listener sits on the radio button itself, so isChecked is read after the button
            // has handled the click. The counselor adapter instead listens on a separate row view.
            holder.radioButtonIsClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isClickCheck = holder.radioButtonIsClick.isChecked();
                    getButton_tuijian.get_Is_click(position, isClickCheck,isClick);
                }
            });
            holder.imageViewMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getButton_tuijian.getClick_message(position);
                }
            });
            if (list.size() != 0) {
                // Built on every bind: the default head serves as placeholder and error image, and
                // a circle crop is applied after those options.
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.user_head)
                        .placeholder(R.drawable.user_head);
                // 使用 apply 方法加载为圆形图片
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
                // For a null or empty path, clearing the Glide request stops a load started for
                // this view's previous row from overwriting the default head.
                if (list.get(position).getHeadImg() != null && list.get(position).getHeadImg().length() != 0) {
                    Glide.with(con)
                            .load(AppConstact.IMAGE_Url+list.get(position).getHeadImg())
                            .apply(options)
                            .apply(requestOptions)
                            .into(holder.imageViewIcon);
                } else {
                    Glide.with(con).clear(holder.imageViewIcon);
                    holder.imageViewIcon.setImageResource(R.drawable.user_head);
                }
                holder.textViewName.setText(list.get(position).getNickname());


                holder.imageViewPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The phone number is looked up by position at click time. The callback
                        // therefore gets the number from whatever list the adapter holds then.
                        getButton_tuijian.getClick_Phone(position,list.get(position).getPhone());
                    }
                });
            }
        }catch (Exception e){
            Toast.makeText(con,"数据加载错误",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView textViewName;
        private ImageView imageViewIcon,imageViewMessage,imageViewPhone;
        private RadioButton radioButtonIsClick;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            radioButtonIsClick = itemView.findViewById(R.id.radioButton_is_click);
            imageViewIcon = itemView.findViewById(R.id.imageView_icon);
            textViewName = itemView.findViewById(R.id.textView_name);
            imageViewMessage = itemView.findViewById(R.id.imageView_message);
            imageViewPhone = itemView.findViewById(R.id.imageView_phone);
        }
    }
    /**
     * Must be set before any click, because each handler calls it directly.
     */
    private GetButton_tuijian getButton_tuijian;

    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }

    /**
     * get_Is_click receives the clicked position, the radio button's checked state, and the
     * adapter's selected index, in that order.
     */
    public interface GetButton_tuijian{
        void  getClick_message(int position);
        void  get_Is_click(int position,boolean isClick1,int isClick0);
        void  getClick_Phone(int position,String number);
    }
}
