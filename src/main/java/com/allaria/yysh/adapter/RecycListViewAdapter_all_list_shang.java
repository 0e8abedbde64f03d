/*
 * Lists MengList.SubordinatesBean entries in rows of layout_all_list_item, each showing a circular
 * avatar, a nickname and a certification state. A state of "2" marks the entry certified: the
 * label turns green and the certification time row is shown. Any other state shows the uncertified
 * label in the holder's captured color and hides the time row. Avatars are loaded by Glide from
 * AppConstact.IMAGE_Url joined with the entry's head image path, falling back to user_head. Data
 * is set only through the constructor, and a GetButton_tuijian listener can be stored through
 * setGetButton_tuijian.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.MengList;
import com.allaria.yysh.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_all_list_shang extends RecyclerView.Adapter<RecycListViewAdapter_all_list_shang.MyViewHolder> {

    /**
     *
     * 所有列表
     *
     */
    private GetButton_tuijian getButton_tuijian ;
    Context con;
    List<MengList.SubordinatesBean> list = new ArrayList<>();


    public RecycListViewAdapter_all_list_shang(Context con, List<MengList.SubordinatesBean> list) {
        this.con = con;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.layout_all_list_item, parent,false);
        MyViewHolder holder = new  MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            if (list.size()>0) {
                // Resetting to the default avatar and cancelling the holder's pending load on each
                // bind keeps a recycled row from showing another subordinate's picture.
                Glide.with(con).clear(holder.imegHead);
                holder.imegHead.setImageResource(R.drawable.user_head);
                // Null and empty paths both leave the default image; only a non-empty path
                // triggers a network load.
                if (list.get(position).getHeadImg() != null) {
                    if (list.get(position).getHeadImg().length() != 0) {
                        RequestOptions requestOptions = new RequestOptions()
                                .error(R.drawable.user_head) //异常时候显示的图片
                                .placeholder(R.drawable.user_head);
                        RequestOptions circleCropTransform = RequestOptions.bitmapTransform(new CircleCrop());

                        Glide.with(con).load(AppConstact.IMAGE_Url + list.get(position).getHeadImg())//路径
                                .apply(circleCropTransform)
                                .apply(requestOptions)
                                .into(holder.imegHead);
                    }
                }

                holder.textName.setText(list.get(position).getNickname());

                // equals runs on the state value, so a null state throws into the catch, which
                // toasts and leaves the rest of this row unbound.
                if (list.get(position).getState().equals("2")) {
                    holder.textType.setText("已认证");
                    holder.textType.setTextColor(Color.rgb(26,175, 26));

                    // The previous row's time is cleared first; the certification time is then
                    // formatted only when present and non-empty.
                    holder.renzheng_time.setText("");
                    if (list.get(position).getAuthSuccessTime()!=null) {
                        if (list.get(position).getAuthSuccessTime().length()!=0) {
                            // When the time is absent, the time row stays visible beside its title
                            // but shows no text.
                            String time  = TimeUtils.timeChange(list.get(position).getAuthSuccessTime());
                            holder.renzheng_time.setText(time);
                        }
                    }
                    holder.renzheng_title.setVisibility(View.VISIBLE);
                    holder.renzheng_time.setVisibility(View.VISIBLE);
                }else {

                    holder.textType.setText("未认证");
                    // Restores the color captured at holder creation, undoing the green of a
                    // certified row this holder showed before.
                    holder.textType.setTextColor(holder.typeColors);
                    holder.renzheng_title.setVisibility(View.GONE);
                    holder.renzheng_time.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Toast.makeText(con, "数据加载错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imegHead;
        private TextView textName,textType,renzheng_title,renzheng_time ;
        private ColorStateList typeColors;

        public MyViewHolder(View view) {
            super(view);
            imegHead =  view.findViewById(R.id.imeg_head);
            textName =  view.findViewById(R.id.text_name);
            textType =  view.findViewById(R.id.text_type);
            // Captured before any bind changes it, so it holds the layout's original color for
            // text_type.
            typeColors = textType.getTextColors();
            renzheng_time = view.findViewById(R.id.renzheng_time);
            renzheng_title = view.findViewById(R.id.renzheng_title);

        }
    }
    public void setGetButton_tuijian(GetButton_tuijian listener){
        this.getButton_tuijian  = listener;
    }
    /**
     * Declares the tap callback for a subordinate row, which takes the row position and the list.
     */
    public interface GetButton_tuijian {
        void getItemClick(int position, List<MengList.SubordinatesBean> list);
    }
}
