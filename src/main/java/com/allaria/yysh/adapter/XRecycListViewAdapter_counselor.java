/*
 * Binds a list of counselor entries to rows with a radio button, a round avatar, a name, and
 * message and phone icons. Single selection is driven by an index held in the adapter: on every
 * bind, the row whose position equals it is checked and every other row is unchecked. Clicks never
 * change that index themselves. They report to a host callback, and only setIsClick moves the
 * selection, so the host has to set the new index and refresh before another row is drawn checked.
 * Any exception during binding is caught and shown as a toast.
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
import com.allaria.yysh.api.Guwen;

import java.util.ArrayList;
import java.util.List;

public class XRecycListViewAdapter_counselor extends RecyclerView.Adapter<XRecycListViewAdapter_counselor.MyViewHolder> {
    List<Guwen> list = new ArrayList<>();
    List<Boolean> listClick = new ArrayList<>();
    /**
     * Position of the checked row. The default of -1 matches no position, and the constructor
     * replaces it with the caller's value.
     */
    int isClick =  -1;
    Context con;
    /**
     * Written only when a phone icon is clicked, just before the number is passed to the callback.
     * It holds the last clicked row's number.
     */
    private String phone;
    public XRecycListViewAdapter_counselor(Context con,List<Guwen> list,List<Boolean> listClick,int isClick){
        this.con = con;
        this.list = list;
        this.listClick = listClick;
        this.isClick = isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public void setList(List<Guwen> list) {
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
            // Both branches are needed because a recycled holder keeps the checked state of the
            // row it last showed. For example, with isClick 2, binding position 2 checks the
            // button, and binding 0 or 5 clears it.
            if (isClick == position) {
                holder.radioButtonIsClick.setChecked(true);
            } else {
                holder.radioButtonIsClick.setChecked(false);
            }
            // Reports this position, the radio button's checked state at click time, and the
            // current selected index, in that order. With these the host can tell a click on the
            // already selected row from a new choice.
            holder.view_click.setOnClickListener(new View.OnClickListener() {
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
                // A null or empty image path skips the network load. The pending Glide request on
                // this view is cleared first, so a load started for a previous row cannot later
                // replace the default head.
                if (list.get(position).getHeadImg() != null && list.get(position).getHeadImg().length() != 0) {
                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.user_head)
                            .placeholder(R.drawable.user_head);
                    // 使用 apply 方法加载为圆形图片
                    RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
                    // Stored image paths are relative and get the AppConstact.IMAGE_Url prefix.
                    // The circle crop is applied first and the placeholder and error options
                    // second, and both are merged into the request.
                    Glide.with(con)
                            .load(AppConstact.IMAGE_Url+list.get(position).getHeadImg())
                            .apply(requestOptions)
                            .apply(options)
                            .into(holder.imageViewIcon);
                } else {
                    Glide.with(con).clear(holder.imageViewIcon);
                    holder.imageViewIcon.setImageResource(R.drawable.user_head);
                }
                holder.textViewName.setText(list.get(position).getNickname());
                holder.imageViewPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The number is read from the current list when the icon is clicked, not
                        // when the row is bound.
                        phone = list.get(position).getPhone();
                        getButton_tuijian.getClick_Phone(position,phone);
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
        private View view_click;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            radioButtonIsClick = itemView.findViewById(R.id.radioButton_is_click);
            imageViewIcon = itemView.findViewById(R.id.imageView_icon);
            textViewName = itemView.findViewById(R.id.textView_name);
            imageViewMessage = itemView.findViewById(R.id.imageView_message);
            imageViewPhone = itemView.findViewById(R.id.imageView_phone);
            view_click = itemView.findViewById(R.id.view_click);
        }
    }
    /**
     * Must be set before any click, because every handler calls it directly.
     */
    private GetButton_tuijian getButton_tuijian;

    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }

    /**
     * The message and phone callbacks receive the position, and the phone callback also gets the
     * row's number.
     */
    public interface GetButton_tuijian{
        void  getClick_message(int position);
        void  get_Is_click(int position,boolean isClick1,int isClick0);
        void  getClick_Phone(int position,String number);
    }
}
