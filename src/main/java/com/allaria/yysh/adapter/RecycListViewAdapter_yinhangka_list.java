/*
 * Lists bank cards (CradList). Each row shows the bank name, the last four digits of the card
 * number, and an icon and background chosen by matching the bank name against a fixed set of
 * names. Only the first row shows the radio group. The manage panel with its two buttons shows on
 * every row, but only when the adapter was built in manage mode. Each button sends the tapped
 * position and the shared list to its own method of the GetButton_tuijian callback. That callback
 * must be set before either button is tapped.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.R;
import com.allaria.yysh.api.CradList;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_yinhangka_list extends RecyclerView.Adapter<RecycListViewAdapter_yinhangka_list.MyViewHolder> {
    List<CradList> list = new ArrayList<>();
    /**
     * Set only by the constructor. It shows or hides the manage panel on all rows at once.
     */
    private boolean isguanli = false;//是否是管理

    Context con;

    public RecycListViewAdapter_yinhangka_list(Context con,
                                               List<CradList> list, boolean isguanli) {
        this.con = con;
        this.list = list;
        this.isguanli = isguanli;
    }

    @NonNull
    @Override
    public RecycListViewAdapter_yinhangka_list.MyViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.layout_yinhang_item, parent, false);
        return new RecycListViewAdapter_yinhangka_list.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecycListViewAdapter_yinhangka_list.MyViewHolder holder, final int position) {
        try {
            // Visibility is set both ways on every bind because a recycled holder keeps the state
            // of the row it showed before. Only position 0 shows the radio group.
            if (position == 0) {
                holder.radioGroup_yh.setVisibility(View.VISIBLE);
            } else {
                holder.radioGroup_yh.setVisibility(View.GONE);
            }
            // Both branches are needed for the same recycling reason. Manage mode shows the panel
            // on every row, not just the first.
            if (isguanli) {
                holder.linearLayou_guanli.setVisibility(View.VISIBLE);
            } else {
                holder.linearLayou_guanli.setVisibility(View.GONE);
            }
            // button_bangding reports through getItemClickJieBang and button_moren through
            // getItemClickMoRen. The pairing follows these calls.
            holder.button_bangding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is captured at bind time, and the callback field is read when the
                    // button is tapped.
                    getButton_tuijian.getItemClickJieBang(position, list);
                }
            });

            holder.button_moren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getButton_tuijian.getItemClickMoRen(position, list);
                }
            });
            // getBankAccount supplies both the name shown here and the key matched below. A null
            // value there makes the first equals call throw, and the catch shows a toast.
            holder.text_yh_name.setText(list.get(position).getBankAccount());
            // The substring from length minus 4 to length keeps the last four characters, so a
            // number "12345678" shows "5678".
            String number = list.get(position).getBankNumber();
            // An empty or shorter number clears text_number, so a recycled row does not keep its
            // earlier digits.
            if (!TextUtils.isEmpty(number) && number.length() >= 4)
                holder.text_number.setText(number.substring(number.length() - 4, number.length()));
            else
                holder.text_number.setText("");
            // Matching uses exact string equality against eleven bank names, checked in order. A
            // name that matches none leaves image_icon and image_bage as they were.
            if (list.get(position).getBankAccount().equals("中国工商银行")) {
                holder.image_icon.setImageResource(R.mipmap.gongshang_icon);
                holder.image_bage.setBackgroundResource(R.mipmap.gongshang_page);
            } else if (list.get(position).getBankAccount().equals("中国农业银行")) {
                holder.image_icon.setImageResource(R.mipmap.nongye_icon);
                holder.image_bage.setBackgroundResource(R.mipmap.nongye_page);
            } else if (list.get(position).getBankAccount().equals("交通银行")) {
                holder.image_icon.setImageResource(R.mipmap.jiaotong_icon);
                holder.image_bage.setBackgroundResource(R.mipmap.jiaotong_page);
            } else if (list.get(position).getBankAccount().equals("中国银行")) {
                holder.image_icon.setImageResource(R.mipmap.zhong_icon);
                holder.image_bage.setBackgroundResource(R.mipmap.zhongguo_page);
            } else if (list.get(position).getBankAccount().equals("中国建设银行")) {
                holder.image_icon.setImageResource(R.mipmap.jianshe_icon);
                holder.image_bage.setBackgroundResource(R.mipmap.jianshe_page);
            } else if (list.get(position).getBankAccount().equals("招商银行")) {
                holder.image_icon.setImageResource(R.mipmap.zhoushangyinhang_icon);
                holder.image_bage.setBackgroundResource(R.mipmap.zhoushang_page);
            } else if (list.get(position).getBankAccount().equals("浦发银行")) {
                holder.image_icon.setImageResource(R.mipmap.pufayinhang_icon);
                holder.image_bage.setBackgroundResource(R.mipmap.pufayinhang_page);
            } else if (list.get(position).getBankAccount().equals("邮政储蓄银行")) {
                holder.image_icon.setImageResource(R.mipmap.youzheng_icon);
                holder.image_bage.setBackgroundResource(R.mipmap.youzheng_page);
            } else if (list.get(position).getBankAccount().equals("兴业银行")) {
                holder.image_icon.setImageResource(R.mipmap.xingyongyinhang_icon);
                holder.image_bage.setBackgroundResource(R.mipmap.xingyeyinhang_page);
            } else if (list.get(position).getBankAccount().equals("北京银行")) {
                holder.image_icon.setImageResource(R.mipmap.beijingyinhang_icon);
                holder.image_bage.setBackgroundResource(R.mipmap.beijingyinhang_page);
            } else if (list.get(position).getBankAccount().equals("民生银行")) {
                holder.image_icon.setImageResource(R.mipmap.minsheng_icon);
                holder.image_bage.setBackgroundResource(R.mipmap.minsheng_page);
            }
        } catch (Exception e) {
            // Any exception from the lookups or the resource calls above ends up here as a short
            // toast.
            Toast.makeText(con, "数据加载错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_icon, image_bage;
        private TextView text_yh_name, text_yh_type, text_number;
        private RadioGroup radioGroup_yh;
        private RadioButton tadioButton_yh;
        private LinearLayout linearLayou_guanli;
        private Button button_moren, button_bangding;

        public MyViewHolder(View view) {
            super(view);
            image_icon = view.findViewById(R.id.image_icon);
            text_yh_name = view.findViewById(R.id.text_yh_name);
            text_yh_type = view.findViewById(R.id.text_yh_type);
            text_number = view.findViewById(R.id.text_number);
            radioGroup_yh = view.findViewById(R.id.radioGroup_yh);
            tadioButton_yh = view.findViewById(R.id.tadioButton_yh);
            linearLayou_guanli = view.findViewById(R.id.linearLayou_guanli);
            button_moren = view.findViewById(R.id.button_moren);
            button_bangding = view.findViewById(R.id.button_bangding);
            image_bage = view.findViewById(R.id.image_bage);
        }
    }

    /**
     * Shared by both button listeners on every row. It stays null until setGetButton_tuijian is
     * called.
     */
    private GetButton_tuijian getButton_tuijian;

    /**
     * One method per manage button. Each receives the tapped position and the whole card list, so
     * the receiver can look up the item itself.
     */
    public interface GetButton_tuijian {
        //点击事件
        void getItemClickMoRen(int position, List<CradList> list);

        void getItemClickJieBang(int position, List<CradList> list);
    }

    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }
}
