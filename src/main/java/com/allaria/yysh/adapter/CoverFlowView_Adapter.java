/*
 * Feeds a cover-flow widget with one card per string in the list. Each card is a new
 * dialog_banner_item view with seven text fields, an accept button and a close icon. The button
 * and close icon do nothing themselves: they pass the card's position to the GetButton_tuijian
 * callback. That callback must be set through setGetButton_tuijian before the user taps a card.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.img.coverflow.widget.ICoverFlowAdapter;
import com.allaria.yysh.R;

import java.util.ArrayList;
import java.util.List;

public class CoverFlowView_Adapter implements ICoverFlowAdapter {
    private Context context;
    /**
     * The empty list is replaced by the constructor argument, which may be null; getCount treats
     * null as zero cards.
     */
    private List<String> list = new ArrayList<>();


    public CoverFlowView_Adapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;


    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so no recycled view
        // carries listeners from another position.
        convertView = View.inflate(context, R.layout.dialog_banner_item, null);
        {
            // The holder only gathers views during this call and is not stored on the view as a
            // tag.
            CoverFlowView_Adapter.Holder holder = new CoverFlowView_Adapter.Holder();
            holder.textName = convertView.findViewById(R.id.text_name);//姓名
            holder.textPhone = convertView.findViewById(R.id.text_phone);//手机号
            holder.textLoupan = convertView.findViewById(R.id.text_loupan);//楼盘
            holder.textZaofangshijian = convertView.findViewById(R.id.text_zaofangshijian);//造访时间
            holder.textTuijian = convertView.findViewById(R.id.text_tuijian);//推荐人
            holder.textTuijianPhone = convertView.findViewById(R.id.text_tuijian_phone);//推荐人手机
            holder.textType = convertView.findViewById(R.id.text_type);//房源类型

            holder.button6 = convertView.findViewById(R.id.button6);
            holder.image_guanbi = convertView.findViewById(R.id.image_guanbi);

            holder.image_guanbi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured here is the card's index in the list.
                    getButton_tuijian.getGunabiPopDialog(position);
                }
            });
            holder.button6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getButton_tuijian.getJieDanPopDialog(position);
                }
            });

        }
        return convertView;
    }

    /**
     * Both methods get the list index of the card that was tapped; getJieDanPopDialog comes from
     * button6 and getGunabiPopDialog from the close icon.
     */
    public interface GetButton_tuijian {
        public void getJieDanPopDialog(int position); //抢单

        public void getGunabiPopDialog(int position); //关闭
    }

    private GetButton_tuijian getButton_tuijian;

    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }


    @Override
    public void getData(View convertview, int position) {

    }


    public static class Holder {
        public TextView tv;
        private TextView textName; //姓名
        private TextView textPhone; //手机号
        private TextView textLoupan; //楼盘
        private TextView textZaofangshijian; //造访时间
        private TextView textTuijian; //推荐人
        private TextView textTuijianPhone; //推荐人手机
        private TextView textType; //房源类型
        private Button button6; //抢单
        private ImageView ivChannelImg;
        private ImageView image_guanbi; //弹窗关闭按钮
    }


}
