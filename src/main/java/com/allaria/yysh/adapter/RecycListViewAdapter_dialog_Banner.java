/*
 * Binds a list of QiangDan records into dialog_banner_item rows, each showing the customer name
 * and phone, the building, the broker's nickname and phone, and a visit-type line with a formatted
 * order time. Clicks are passed on to a GetButton_tuijian listener: button6 goes to
 * getUpPingZhengDialog2, and both the close image and view_tuichu go to getItemClickDialog. Each
 * call passes the bound position and the whole list. setmDatas swaps the backing list and rebinds
 * every row.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.R;
import com.allaria.yysh.api.QiangDan;
import com.allaria.yysh.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_dialog_Banner extends RecyclerView.Adapter<RecycListViewAdapter_dialog_Banner.MyViewHolder> {

    Context con;
    /**
     * The constructor replaces this empty list with the caller's own list reference, so the rows
     * show later changes the caller makes to that list once a notify call triggers a rebind.
     */
    List<QiangDan> list = new ArrayList<>();
    /**
     * Stays null until setGetButton_tuijian is called. The click handlers call it directly when a
     * tap arrives, long after binding.
     */
    private GetButton_tuijian getButton_tuijian;

    public RecycListViewAdapter_dialog_Banner(Context con, List<QiangDan> list) {
        this.con = con;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.dialog_banner_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Any exception during binding, such as a NumberFormatException from the order time, is
        // caught and shown as a short toast. Views set before the failure keep their new text.
        try {
            holder.button6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, so the listener gets the index the row
                    // had when it was bound, along with whatever list the adapter holds at tap
                    // time.
                    getButton_tuijian.getUpPingZhengDialog2(position, list);

                }
            });
            holder.image_guanbi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getButton_tuijian.getItemClickDialog(position, list);

                }
            });
            holder.view_tuichu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getButton_tuijian.getItemClickDialog(position, list);
                }
            });
            // A null entry skips every setText below, so the row keeps the text from its previous
            // binding.
            if (list.size() > 0 &&list.get(position)!=null) {
                // A null name or phone still writes the bare label, so a reused row never shows
                // the prior customer's value.
                if(list.get(position).getCname()!=null){
                 holder.textName.setText("客户姓名："+list.get(position).getCname());
                }else {
                    holder.textName.setText("客户姓名：");
                }
                if(list.get(position).getCphone()!=null){
                    holder.textPhone.setText("客户电话："+list.get(position).getCphone());
                }else {
                    holder.textPhone.setText("客户电话：");
                }
                // The building name has no null check, so string concatenation turns a null into
                // the label followed by "null".
                holder.textLoupan.setText("推荐楼盘："+list.get(position).getBuildingName());
                // When the broker is null, both broker lines show only their labels. Otherwise the
                // nickname and phone come from the same Broker object.
                if( list.get(position).getBroker()!=null){
                holder.textTuijian.setText("推荐人："+list.get(position).getBroker().getNickname());
                }else {
                holder.textTuijian.setText("推荐人：");
                 }
                if( list.get(position).getBroker()!=null) {
                    holder.textTuijianPhone.setText("推荐人电话：" + list.get(position).getBroker().getPhone());
                }else {
                holder.textTuijianPhone.setText("推荐人电话：");
                }

                // Type "0" shows the full date and time after a label, type "1" shows only the
                // timeChangYMD result without a label, and any other value or null shows the bare
                // label with an empty time.
                String type=list.get(position).getType();
                // Cleared first so that the fallback type branches leave the visit time empty
                // instead of keeping an old value.
                holder.textZaofangshijian.setText("");
                if(type!=null){
                    if(type.equals("0")){
                        holder.textType.setText("带客方式：亲自带客");
                        // The order time must parse as a long. A null or non-numeric string throws
                        // here, and the catch block reports it with the toast.
                        String ti = TimeUtils.timeStamp2Date(Long.parseLong(list.get(position).getOrderTime()), "yyyy-MM-dd HH:mm:ss");
                        holder.textZaofangshijian.setText("到访时间："+ti);
                    }else if(type.equals("1")){
                        holder.textType.setText("带客方式：顾问邀约");
                        String ti=TimeUtils.timeChangYMD(TimeUtils.timeStamp2Date(Long.parseLong(list.get(position).getOrderTime()), "yyyy-MM-dd HH:mm:ss"));
                        holder.textZaofangshijian.setText(ti);
                    }else {
                        holder.textType.setText("带客方式:");
                    }
                }else {
                    holder.textType.setText("带客方式:");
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

    /**
     * Looks up every child view once when the holder is created, so binding only sets text and
     * listeners.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textName;//客户姓名
        private TextView textPhone;//客户电话
        private TextView textLoupan;//推荐楼盘
        private TextView textZaofangshijian;//造访时间
        private TextView textTuijian;//推荐人
        private TextView textTuijianPhone;//推荐人电话
        private TextView textType;//带客方式
        private Button button6;
        private ImageView image_guanbi;//关闭
        private View view_tuichu;


        public MyViewHolder(View itemView) {
            super(itemView);
            textName = itemView.findViewById(R.id.text_name);
            textPhone = itemView.findViewById(R.id.text_phone);
            textLoupan = itemView.findViewById(R.id.text_loupan);
            textZaofangshijian = itemView.findViewById(R.id.text_zaofangshijian);
            textTuijian = itemView.findViewById(R.id.text_tuijian);
            textTuijianPhone = itemView.findViewById(R.id.text_tuijian_phone);
            textType = itemView.findViewById(R.id.text_type);
            button6 = itemView.findViewById(R.id.button6);
            image_guanbi = itemView.findViewById(R.id.image_guanbi);
            view_tuichu=itemView.findViewById(R.id.view_tuichu);
        }
    }


    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row rebinds
     * against the new data.
     */
    public void setmDatas(List<QiangDan> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }

    /**
     * Both methods receive the position and the full list, so an implementer reads the clicked
     * record with list.get(position).
     */
    public interface GetButton_tuijian {
        void getItemClickDialog(int position, List<QiangDan> list);
        void getUpPingZhengDialog2(int position, List<QiangDan> list);

    }

    private void initView() {

    }
}
