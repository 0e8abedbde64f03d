/*
 * Shows collected buildings from PageStoreUp.StoreUpList records in rows inflated from
 * my_collect_item. onBindViewHolder greys out rows whose onlineState is "0", restores normal
 * colours otherwise, and loads the title image with Glide. It then builds the commission text from
 * the commission type and its two values, and the price text from priceType and the min and max
 * prices. The whole bind runs inside one try block, so any parsing or null failure shows a short
 * toast and leaves the row as far as it got. The userstart value given at construction decides
 * whether visitors see a fixed commission label.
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
import com.bumptech.glide.request.RequestOptions;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.PageStoreUp;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_Collect_list extends RecyclerView.Adapter<RecycListViewAdapter_Collect_list.MyViewHolder> {
    Context con;
    List<PageStoreUp.StoreUpList> list=new ArrayList<>();
    private GetButton_tuijian getButton_tuijian;
    /**
     * Default only; the constructor always replaces it, so a null argument makes the equals call
     * in onBindViewHolder throw, which ends in the toast.
     */
    String userstart="-1";
    public RecycListViewAdapter_Collect_list(Context context, List<PageStoreUp.StoreUpList> list1,String userstart1){
        this.con=context;
        this.list=list1;
        this.userstart=userstart1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view=LayoutInflater.from(con).inflate(R.layout.my_collect_item,viewGroup,false);
        MyViewHolder myViewHolder=new MyViewHolder(view);
        return myViewHolder;
    }
    /**
     * Replaces the list without notifying RecyclerView; a refresh must be requested separately for
     * the new items to appear.
     */
    public void setList(List<PageStoreUp.StoreUpList> list) {
        this.list = list;
    }


    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        try {
            // For YOUKE the label is set first but replaced below whenever the building has
            // commission data; it stays only when getBuildingCommission is null, which is why the
            // clearing branch further down skips YOUKE.
            if (userstart.equals(AppConstact.YOUKE)){
                myViewHolder.commission.setText("经纪人可见");
            }
            if (list.size()!=0){
                // Any onlineState other than "0" counts as online; both branches set the same five
                // text colours and the overlay visibility, so a recycled row never keeps the other
                // state's look.
                if (list.get(position).getOnlineState().equals("0")){
                    RequestOptions options = new RequestOptions()
                            .error(R.mipmap.banner_image)
                            .placeholder(R.mipmap.zhanwei);
                    Glide.with(con).load(AppConstact.IMAGE_Url+list.get(position).getTitleImg()).apply(options)
                            .into(myViewHolder.imageView_houses);
                    myViewHolder.text_null.setVisibility(View.VISIBLE);
                    myViewHolder.view_null.setVisibility(View.VISIBLE);
                    myViewHolder.title.setTextColor(Color.rgb(172,172,172));
                    myViewHolder.price.setTextColor(Color.rgb(172,172,172));
                    myViewHolder.commission.setTextColor(Color.rgb(172,172,172));
                    myViewHolder.textView9.setTextColor(Color.rgb(172,172,172));
                    myViewHolder.textView8.setTextColor(Color.rgb(172,172,172));
                    //下架
                }else {
                    //上架
                    myViewHolder.text_null.setVisibility(View.GONE);
                    myViewHolder.view_null.setVisibility(View.GONE);
                    myViewHolder.title.setTextColor(Color.rgb(51,51,51));
                    // Restores the price colour saved in the holder before any bind changed it, so
                    // the layout's own colour list comes back instead of a fixed colour.
                    myViewHolder.price.setTextColor(myViewHolder.priceColors);
                    myViewHolder.commission.setTextColor(Color.rgb(240,58,58));
                    myViewHolder.textView9.setTextColor(Color.rgb(51,51,51));
                    myViewHolder.textView8.setTextColor(Color.rgb(51,51,51));
                    RequestOptions options = new RequestOptions()
                            .error(R.mipmap.banner_image)
                            .placeholder(R.mipmap.zhanwei);
                    Glide.with(con).load(AppConstact.IMAGE_Url+list.get(position).getTitleImg()).apply(options)
                            .into(myViewHolder.imageView_houses);
                }
                myViewHolder.title.setText(list.get(position).getName());
                // getCommissionVisible is the fallback text; types "1", "2" and "3" overwrite it
                // and any other type leaves it.
                if (list.get(position).getBuildingCommission()!=null){
                    myViewHolder.commission.setText(list.get(position).getCommissionVisible());
                    String type = list.get(position).getBuildingCommission().getType();
                    // Type "1" is an amount per set: equal values give one amount, different
                    // values a range, and a null or empty second value a lower bound; for example
                    // values "3" and "5" give 每套3万-5万元.
                    if(type.equals("1")){
                        if (list.get(position).getBuildingCommission().getCommissionValue2()!=null&&
                                list.get(position).getBuildingCommission().getCommissionValue2().length()!=0){
                            if (list.get(position).getBuildingCommission().getCommissionValue2().equals(
                                    list.get(position).getBuildingCommission().getCommissionValue1())){
                                //固定n w
                                myViewHolder.commission.setText("每套"+ list.get(position).getBuildingCommission().getCommissionValue1()+"万元");

                            }else {
                                //固定范围
                                myViewHolder.commission.setText("每套"+ list.get(position).getBuildingCommission().getCommissionValue1()+"万"
                                        +"-"+ list.get(position).getBuildingCommission().getCommissionValue2()+"万元");
                            }

                        }else{
                            myViewHolder.commission.setText("每套"+ list.get(position).getBuildingCommission().getCommissionValue1()+"万元起");
                            //n w起
                    }
                    }else if (type.equals("2")){
                        // Type "2" follows the same three cases as a percentage of the deal, so
                        // values "1" and "1" give 成交额的1%.
                        if (list.get(position).getBuildingCommission().getCommissionValue2()!=null&&
                                list.get(position).getBuildingCommission().getCommissionValue2().length()!=0){
                            if (list.get(position).getBuildingCommission().getCommissionValue2().equals(
                                    list.get(position).getBuildingCommission().getCommissionValue1())){
                                //固定n%
                                myViewHolder.commission.setText("成交额的"+ list.get(position).getBuildingCommission().getCommissionValue1()+"%");

                            }else {
                                //固定范围
                                myViewHolder.commission.setText("成交额的"+ list.get(position).getBuildingCommission().getCommissionValue1()+"%"
                                        +"-"+ list.get(position).getBuildingCommission().getCommissionValue2()+"%");
                            }

                        }else{
                            myViewHolder.commission.setText("成交额的"+ list.get(position).getBuildingCommission().getCommissionValue1()+"%起");
                            //n%起
                        }

                    }else if (type.equals("3")){
                        // Type "3" shows the first value verbatim with no unit.
                        myViewHolder.commission.setText(list.get(position).getBuildingCommission().getCommissionValue1());
                    }
                }else if (!userstart.equals(AppConstact.YOUKE)){
                    myViewHolder.commission.setText("");
                }
                //1套均价  2平米单价  3面议
                String priceType=list.get(position).getPriceType();
                // minPrice must be an integer string; null or anything else throws and is caught
                // below as a load error. A null or empty maxPrice falls back to the minimum, so
                // both bounds are always set.
                Integer min_p =Integer.valueOf(list.get(position).getMinPrice());
                Integer max_p;
                // min_tc and max_tc hold the same values as min_p and max_p and are the ones
                // scaled for display.
                Integer min_tc = min_p;
                Integer max_tc;
                if (list.get(position).getMaxPrice()!=null&&
                        list.get(position).getMaxPrice().length()!=0){
                    max_p =Integer.valueOf(list.get(position).getMaxPrice());
                    max_tc = max_p;

                }else {
                    max_p =min_p;
                    max_tc = max_p;
                }
                // priceType "1", "2" and "3" each write the price; any other value leaves whatever
                // text the recycled row last showed.
                if (priceType.equals("1")){
                    //套均价
                    if (list.get(position).getMaxPrice()!=null&&
                            list.get(position).getMaxPrice().length()!=0){
                        String min_tz="";
                        String max_tz="";
                        // Per-set prices are in units of 万; from 10000 up, integer division
                        // converts to 亿 and drops the remainder, so 15000 shows 1亿 and 8000 shows
                        // 8000万.
                        if (min_tc>=10000){
                            min_tz=min_tc/10000+"亿";

                        }else {
                            min_tz=min_tc+"万";
                        }
                        if (max_tc>=10000){
                            max_tz=max_tc/10000+"亿";
                        }else {
                            max_tz=max_tc+"万";
                        }
                        // Integer objects are compared with equals, which compares values; a max
                        // equal to the min shows a single price instead of a range.
                        if (!min_p.equals(max_p)){
                            myViewHolder.price.setText(min_tz+"-"+max_tz+"/套");
                        }else {
                            myViewHolder.price.setText(max_tz+"/套");
                        }
                    }else {
                        String min_tz="";
                        if (min_tc>=10000){
                            min_tz=min_tc/10000+"亿";

                        }else {
                            min_tz=min_tc+"万";
                        }
                        myViewHolder.price.setText(min_tz+"/套起");
                    }
                }else if (priceType.equals("2")){
                    //平米单价
                    if (list.get(position).getMaxPrice()!=null&&
                            list.get(position).getMaxPrice().length()!=0){
                        String min_dz="";
                        String max_dz="";
                        // Per-square-metre prices stay in 元 below 100000; from 100000 up they are
                        // divided by 10000 and marked 万, so 125000 shows 12万 and 98000 shows
                        // 98000.
                        if (min_tc>=100000){
                            min_dz=min_dz+min_tc/10000+"万";
                        }else {
                            min_dz=""+min_tc;
                        }
                        if (max_tc>=100000){
                            max_dz=max_dz+max_tc/10000+"万";
                        }else {
                            max_dz=""+max_tc;
                        }
                        myViewHolder.price.setText(min_dz+"元-"+max_dz+ "元/㎡");
                    }else {
                        String min_dz="";
                        if (min_tc>=100000){
                            min_dz=min_dz+min_tc/10000+"万";

                        }else {
                            min_dz=""+min_tc;
                        }
                        myViewHolder.price.setText(min_dz+"元/㎡起");
                    }
                }else if (priceType.equals("3")){
                    //面议
                    myViewHolder.price.setText("面议");

                }
            }
        }catch (Exception e){
            // Catches every exception from the bind, so one malformed record shows a toast instead
            // of crashing the list, with that row left partly filled.
            Toast.makeText(con,"数据加载错误",Toast.LENGTH_SHORT).show();
        }




    }






    @Override
    public int getItemCount() {
        // size() is called directly, so the list passed in must be non-null.
        return list.size();
    }

    /**
     * Caches the row views; priceColors is read from the price view at creation, before any bind
     * recolours it, so it holds the layout's original colours.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private View view_item;
        private ImageView imageView_houses;
        private TextView title;
        private TextView price;
        private ColorStateList priceColors;
        private TextView textView8,textView9;
        private TextView commission;
        private View view_null;
        private TextView text_null;



        public MyViewHolder(View itemView) {
        super(itemView);
            view_item=itemView.findViewById(R.id.view_item);
            imageView_houses=itemView.findViewById(R.id.imageView_houses);
            title=itemView.findViewById(R.id.text_title);
            price=itemView.findViewById(R.id.text_price);
            priceColors=price.getTextColors();
            textView8=itemView.findViewById(R.id.textView8);
            textView9=itemView.findViewById(R.id.textView9);
            commission=itemView.findViewById(R.id.text_commission);
            view_null=itemView.findViewById(R.id.view_null);
            text_null=itemView.findViewById(R.id.text_null);

        }
    }
    /**
     * 调用链
     */

    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }
    /**
     * Callback shape for a row tap: the position plus the list it indexes into.
     */
    public interface GetButton_tuijian{
        void getItemClick(int positon,  List<PageStoreUp.StoreUpList> list);//item 点击
    }
}
