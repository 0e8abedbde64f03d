/*
 * Binds building entries to cards that show a cover image, a name, a commission text and a
 * formatted price. What the commission shows depends on the user state passed in. For
 * AppConstact.YOUKE the recommend button is hidden and a fixed grey text is shown. For other
 * states the text is built from a commission type and one or two values. The price text depends on
 * the price type (total, unit or negotiable), and large numbers are shortened. When the isDixian
 * flag is set, the last row also shows a bottom marker. Clicks on the recommend button and on the
 * card go to a host callback.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.LouPan;

import java.util.ArrayList;
import java.util.List;

public class XRecycListViewAdapter_loupan extends RecyclerView.Adapter<XRecycListViewAdapter_loupan.MyViewHolder> {
    List<LouPan.LongPanList> list = new ArrayList<>();
    Context con;
    /**
     * Compared with AppConstact.YOUKE on every bind. A null value would throw inside the try, so
     * every row would end in the error toast.
     */
    String userStart="";
    /**
     * When true, the last position shows the dixian image. A change through setDixian takes effect
     * on the next bind.
     */
    boolean isDixian=false;

    public XRecycListViewAdapter_loupan(Context con, List<LouPan.LongPanList> list,String userStart,boolean isDixian){
        this.con = con;
        this.list = list;
        this.userStart = userStart;
        this.isDixian = isDixian;
    }

    public void setDixian(boolean dixian) {
        isDixian = dixian;
    }

    public void setList(List<LouPan.LongPanList> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(con).inflate(R.layout.houses_layout_item,viewGroup,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        try {

            // The listeners are set before the data checks, so a row whose data later fails to
            // bind still responds to clicks.
            holder.tuijian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getButton_tuijian.getButton_tuijian(position);
                }
            });
            holder.view_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getButton_tuijian.getItemClick(position);
                }
            });
            if (list.size() != 0) {
                RequestOptions options = new RequestOptions()
                        .error(R.mipmap.banner_image)
                        .placeholder(R.mipmap.zhanwei);
                // The relative title image path gets the base image URL and a resize query asking
                // for a 600 by 600 version. The placeholder and the error image are different
                // drawables.
                Glide.with(con)
                        .load(AppConstact.IMAGE_Url + list.get(position).getTitleImg()+"?x-oss-process=image/resize,w_600,h_600")
                        .apply(options)
                        .into(holder.iv);
                holder.title.setText(list.get(position).getName());
                // Default commission text. For non-YOUKE users, types "1" to "3" below overwrite
                // it, and any other type keeps this value.
                holder.commission.setText(list.get(position).getCommissionVisible());
                if(!userStart.equals(AppConstact.YOUKE)) {
                    // A null commission object or type throws here. The catch then shows a toast
                    // and blanks the price.
                    String type = list.get(position).getBuildingCommission().getType();
                    if (type.equals("1")) {
                        // Type "1" is an amount per unit in 万. With value1 "5" and value2 empty,
                        // the text is 每套5万元起. With value2 "5" it is 每套5万元, and with value2 "8" it
                        // is 每套5万-8万元.
                        if (list.get(position).getBuildingCommission().getCommissionValue2() == null
                                ||list.get(position).getBuildingCommission().getCommissionValue2().length() == 0) {
                            holder.commission.setText("每套"+list.get(position).getBuildingCommission().getCommissionValue1()+"万元起");
                        } else {
                            if(list.get(position).getBuildingCommission().getCommissionValue2().equals(
                                    list.get(position).getBuildingCommission().getCommissionValue1()))
                                holder.commission.setText("每套" + list.get(position).getBuildingCommission().getCommissionValue1() + "万元");
                            else holder.commission.setText("每套" + list.get(position).getBuildingCommission().getCommissionValue1() + "万-"+list.get(position).getBuildingCommission().getCommissionValue2()+"万元");
                        }
                    } else if (type.equals("2")) {
                        // Type "2" is a percentage of the deal and follows the same pattern.
                        // Value1 "1" with value2 "3" gives 成交额的1%-3%. An equal value2 gives
                        // 成交额的1%, and an empty value2 gives 成交额的1%起.
                        if (list.get(position).getBuildingCommission().getCommissionValue2() == null
                                ||list.get(position).getBuildingCommission().getCommissionValue2().length() == 0) {
                            holder.commission.setText("成交额的"+list.get(position).getBuildingCommission().getCommissionValue1()+"%起");
                        } else {
                            if(list.get(position).getBuildingCommission().getCommissionValue2().equals(
                                    list.get(position).getBuildingCommission().getCommissionValue1()))
                                holder.commission.setText("成交额的"+list.get(position).getBuildingCommission().getCommissionValue1()+"%");
                            else holder.commission.setText("成交额的"+list.get(position).getBuildingCommission().getCommissionValue1()+"%-"+list.get(position).getBuildingCommission().getCommissionValue2()+"%");
                        }
                    } else if (type.equals("3")) {
                        // Type "3" shows value1 exactly as stored, with no unit or suffix.
                        holder.commission.setText(list.get(position).getBuildingCommission().getCommissionValue1());
                    }
                }else {
                    // Users in the YOUKE state never see commission values: the text is fixed and
                    // grey, and the recommend button is hidden.
                    holder.tuijian.setVisibility(View.GONE);
                    holder.commission.setText("经纪人可见");
                    holder.commission.setTextColor(Color.rgb(154, 154, 154));
                }

                // A null price type throws at the equals checks below and ends in the catch.
                String price_type = list.get(position).getPriceType();
                //价格区间
                Integer minInt=0,maxInt=0;
                // Both bounds skip empty strings; a non-numeric string throws
                // NumberFormatException and the catch stops binding. Missing bounds stay 0.
                if(list.get(position).getMinPrice() != null &&
                        list.get(position).getMinPrice().length()!=0)
                    minInt = Integer.valueOf(list.get(position).getMinPrice());
                if(list.get(position).getMaxPrice() != null &&
                        list.get(position).getMaxPrice().length()!=0)
                    maxInt = Integer.valueOf(list.get(position).getMaxPrice());

                // Total prices are counted in 万. Values of 10000 or more are divided by 10000 with
                // integer division and shown with 亿, so 25000 becomes 2亿. A range of 800 to 1200
                // shows as 800万-1200万/套, and equal bounds show a single value.
                if (price_type.equals("1")) {//1.总价

                    //计算最低总价价格显示
                    if(list.get(position).getMaxPrice() != null &&
                            list.get(position).getMaxPrice().length()!=0) {
                        String minText = "",maxText = "";
                        if (minInt >= 10000){
                            minText=(minInt/10000)+"亿";
                        } else{
                            minText=minInt+"万";
                        }
                        if (maxInt >= 10000){
                            maxText=(maxInt/10000)+"亿";
                        }else{
                            maxText=maxInt+"万";
                        }
                        if(!minInt.equals(maxInt)){
                            holder.price.setText(minText+"-"+maxText+"/套");
                        }else{
                            holder.price.setText(maxText+"/套");
                        }
                    }else{
                        // Without a max price, only the minimum is shown, with 起 appended. A
                        // minimum of 300 gives 300万/套起, and a missing minimum stays 0 and gives
                        // 0万/套起.
                        String minText = "";
                        if (minInt >= 10000){
                            minText = (minInt/10000)+"亿";
                        }else{
                            minText = minInt+"万";
                        }
                        holder.price.setText(minText+"/套起");
                    }

                }else if (price_type.equals("2")) {//2.单价

                    // Unit prices are in yuan per square metre, and only values of 100000 or more
                    // are shortened with 万. So 120000 shows as 12万 while 98000 stays 98000, and a
                    // range of 30000 to 45000 gives 30000元-45000元/㎡.
                    if(list.get(position).getMaxPrice() != null &&
                            list.get(position).getMaxPrice().length()!=0) {

                        String minPriceText = "",max_text = "";
                        if(minInt >= 100000){
                            minPriceText = "" + (minInt/10000)+"万";
                        }else{
                            minPriceText = "" + minInt;
                        }
                        if(maxInt >= 100000){
                            max_text = ""+(maxInt/10000)+"万";
                        }else{
                            max_text = ""+maxInt;
                        }
                        if(!minInt.equals(maxInt)){
                            holder.price.setText(minPriceText+"元-"+max_text+"元/㎡");
                        }else{
                            holder.price.setText(max_text+"元/㎡");
                        }
                    }else{
                        // Without a max price, the minimum gets 起 appended. A minimum of 25000
                        // gives 25000元/㎡起.
                        String min_price_text = "";
                        if(minInt >= 100000){
                            min_price_text = "" + (minInt/10000)+"万";
                        }else{
                            min_price_text = "" + minInt;
                        }
                        holder.price.setText(min_price_text+"元/㎡起");

                    }
                }else if (price_type.equals("3")) {//3.面议
                    // Type "3" shows a fixed text and does not use the parsed bounds.
                    holder.price.setText("面议");
                }

                // While isDixian is true the marker shows only on the last row, so with 10 items
                // only position 9 shows it. Every other row hides it explicitly, so a reused
                // holder does not keep it.
                if(isDixian){
                    if(list.size() == (position + 1))
                        holder.dixian.setVisibility(View.VISIBLE);
                    else  holder.dixian.setVisibility(View.GONE);
                }else
                    holder.dixian.setVisibility(View.GONE);

                if(list.size() == 0)
                    holder.dixian.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Toast.makeText(con,"数据加载错误",Toast.LENGTH_SHORT).show();
            // Blanking the price stops a reused holder from showing the previous row's price after
            // a failed bind.
            holder.price.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv,dixian;
        private TextView title,price,commission;
        private TextView tuijian;
        private View view_item;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.imageView_houses);
            title = itemView.findViewById(R.id.text_title);
            price = itemView.findViewById(R.id.text_price);
            commission = itemView.findViewById(R.id.text_commission);
            tuijian = itemView.findViewById(R.id.button_tuijian);
            view_item = itemView.findViewById(R.id.view_item);
            dixian = itemView.findViewById(R.id.dixian);
        }
    }
    /**
     * Must be set before either the recommend button or the card is clicked, because both handlers
     * call it directly.
     */
    private GetButton_tuijian getButton_tuijian;

    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }

    /**
     * Both methods receive only the position, so the host looks the building up in the list it
     * supplied.
     */
    public interface GetButton_tuijian{
        void getButton_tuijian(int position);
        void getItemClick(int position);
    }
}
