/*
 * Binds a list of LouPan.LongPanList entries into rows that show a title image, name, a commission
 * line and a price line, and forwards row clicks to a GetButton_tuijian listener. The userStart
 * role is fixed at construction and decides whether the nested list and the guanli text stay
 * visible and whether commission details or a fixed notice are shown. As the nested item adapter's
 * callback, getItemClick2 opens a centered popup for one consultant. The popup dims the activity
 * window while open and offers a toast, a friend request through the IM friendship manager, or a
 * chat screen.
 */
package com.allaria.yysh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.GuWenGuanli;
import com.allaria.yysh.api.LouPan;
import com.allaria.yysh.im.CathActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter that also receives the nested consultant adapter's callbacks, so consultant taps
 * inside a row end in showPOp here.
 */
public class RecycListViewAdapter_super_sousuo extends RecyclerView.Adapter<RecycListViewAdapter_super_sousuo.MyViewHolder> implements RecycListViewAdapter_super_sousuo_item.GetButton_tuijian_item{
    /**
     * Starts as an empty list, but the constructor and both setters replace it with the caller's
     * list reference.
     */
    List<LouPan.LongPanList> list = new ArrayList<>();
    Context con;
    Activity activity;
    private RecycListViewAdapter_super_sousuo_item adapter_super_sousuo_item;
    /**
     * Set only in the constructor, so every row is bound under the same role.
     */
    private String userStart;
    /**
     * These popup views are reassigned on every showPOp call and always point at the latest
     * popup's views.
     */
    private TextView add_friend;
    private ImageView imageDianhua;
    private ImageView imageHaoyou;
    private ImageView imageXinxi;
    private ImageView image_guanbi;
    private TextView textPhome;
    private TextView textName;
    private ImageView imageViewHead;

    public RecycListViewAdapter_super_sousuo(Context context, List<LouPan.LongPanList> list, Activity activity, String userStart) {
        con = context;
        this.list = list;
        this.activity = activity;
        this.userStart = userStart;

    }

    /**
     * Swaps the list without notifying, so the caller must trigger a refresh itself; setmDatas
     * does both.
     */
    public void setList( List<LouPan.LongPanList> list){
        this.list=list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving attachment to RecyclerView.
        View view = LayoutInflater.from(con).inflate(R.layout.layout_super_sousuo_item, parent,false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            // The two privileged roles leave the three views as the layout defines them. Because
            // userStart never changes, views hidden for other roles never need to be made visible
            // again.
            if (userStart.equals(AppConstact.CHAOGUAN)||userStart.equals(AppConstact.GUWEN)){

            }else{
                holder.recyclerView.setVisibility(View.GONE);
                holder.textSuperSousuoGuanli.setVisibility(View.GONE);
                holder.view82.setVisibility(View.GONE);
            }
            // Listeners are set on every bind and capture this position, so the listener receives
            // the index together with the whole list and looks up the entry itself.
            holder.textSuperSousuoGuanli.setOnClickListener(v -> getButton_tuijian.getItemClick(position, list));
            holder.item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getButton_tuijian.getUsper_guanli(position,list);
                }
            });


            // Everything below reads list.get(position), so it runs only when the list has
            // entries.
            if (list.size()!=0){
                RequestOptions options=new RequestOptions()
                        .error(R.mipmap.banner_image)
                        .placeholder(R.mipmap.zhanwei);

                Glide.with(con)
                        .load(AppConstact.IMAGE_Url + list.get(position).getTitleImg())
                        .apply(options)
                        .into(holder.iv);
                // The slightly transparent image is reapplied on every bind because holders are
                // recycled.
                holder.iv.setAlpha((float) 0.8);

                holder.title.setText(list.get(position).getName());
                // This visible-commission text is the fallback that stays when a non-visitor entry
                // has a commission type other than 1, 2 or 3.
                holder.commission.setText(list.get(position).getCommissionVisible());
                if (!userStart.equals(AppConstact.YOUKE)){
                    // Any exception on this path, such as a null commission object or type, jumps
                    // to the catch below. Views set before the failure keep their new values, and
                    // later ones keep whatever the recycled holder showed.
                    String type = list.get(position).getBuildingCommission().getType();
                    // Type 1 is an amount per unit in 万. A single value shows when value2 is empty
                    // or equal to value1. For example, 3 and 5 give "每套3-5万", and 3 and 3 give
                    // "每套3万".
                    if (type.equals("1")){

                        if (list.get(position).getBuildingCommission().getCommissionValue2()!=null&&list.get(position).getBuildingCommission().getCommissionValue2().length()!=0){
                            if (list.get(position).getBuildingCommission().getCommissionValue2().equals(list.get(position).getBuildingCommission().getCommissionValue1())){
                                holder.commission.setText("每套" + list.get(position).getBuildingCommission().getCommissionValue1() + "万");
                            }else{
                                holder.commission.setText("每套" + list.get(position).getBuildingCommission().getCommissionValue1()
                                        + "-" + list.get(position).getBuildingCommission().getCommissionValue2() + "万");
                            }
                        }else{
                            holder.commission.setText("每套" + list.get(position).getBuildingCommission().getCommissionValue1() + "万");

                        }
                    }else if(type.equals("2")){
                        if (list.get(position).getBuildingCommission().getCommissionValue2()!=null&&list.get(position).getBuildingCommission().getCommissionValue2().length()!=0){
                            if (list.get(position).getBuildingCommission().getCommissionValue2().equals(list.get(position).getBuildingCommission().getCommissionValue1())){
                                holder.commission.setText("成交额的" + list.get(position).getBuildingCommission().getCommissionValue1() + "%");
                            }else{
                                holder.commission.setText("成交额的" + list.get(position).getBuildingCommission().getCommissionValue1()
                                        + "-" + list.get(position).getBuildingCommission().getCommissionValue2() + "%");
                            }
                        }else{
                            holder.commission.setText("成交额的" + list.get(position).getBuildingCommission().getCommissionValue1() + "%");
                        }
                    }else if (type.equals("3")){
                        // Type 3 shows value1 as plain text without a prefix or unit.
                        holder.commission.setText(list.get(position).getBuildingCommission().getCommissionValue1());
                    }

                }else{
                    // Visitors never see commission values, only this fixed notice.
                    holder.commission.setText("经纪人可见");
                }

                String priceType = list.get(position).getPriceType();
                // Outside the negotiable type, a null, empty or non-numeric minimum price throws
                // here, and the row falls through to the toast.
                Integer price1 = priceType.equals("3") ? 0 : Integer.valueOf(list.get(position).getMinPrice());
                // Without a maximum, price2 equals price1. A maximum is still parsed when the type
                // is 3, so a non-numeric maximum there also reaches the toast.
                Integer price2=price1;
                if (list.get(position).getMaxPrice()!=null&&list.get(position).getMaxPrice().length()!=0){
                    price2= Integer.valueOf(list.get(position).getMaxPrice());
                }
                // Type 1 is a total price per unit in 万. From 10000 upward it is shown in 亿 using
                // integer division, so 15000 becomes "1亿" and 20000 becomes "2亿". A range of
                // 15000–20000 reads "售价：1亿-2亿元/套".
                if (priceType.equals("1")){
                    if (list.get(position).getMaxPrice()!=null&&list.get(position).getMaxPrice().length()!=0){
                        String s1;
                        if (price1>=10000){
                            s1=price1/10000+"亿";
                        }else{
                            s1=price1+"万";
                        }
                        String s2;
                        if (price2>=10000){
                            s2=price2/10000+"亿";
                        }else{
                            s2=price2+"万";
                        }
                        holder.price.setText("售价：" + s1 + "-" + s2
                                + "元/套");
                    }else{
                        String s1;
                        if (price1>=10000){
                            s1=price1/10000+"亿";
                        }else{
                            s1=price1+"万";
                        }
                        holder.price.setText("售价：" +s1 + "元/套起");
                    }
                }else if (priceType.equals("2")){
                    if (list.get(position).getMaxPrice()!=null&&list.get(position).getMaxPrice().length()!=0){
                        String s1;
                        if (price1>=100000){
                            s1=price1/10000+"万";
                        }else{
                            s1=price1+"";
                        }
                        String s2;
                        if (price2>=100000){
                            s2=price2/10000+"万";
                        }else{
                            s2=price2+"";
                        }
                        holder.price.setText("售价："+ s1 + "元-" +s2 + "元/㎡");
                    }else{
                        String s1;
                        if (price1>=100000){
                            s1=price1/10000+"万";
                        }else{
                            s1=price1+"";
                        }
                        holder.price.setText("售价：" +s1+ "元/㎡起");
                    }
                }else if(priceType.equals("3")){
                    holder.price.setText("售价：面议");
                }
            }
        }catch (Exception e){
            // A single catch covers the whole bind, so a malformed entry shows a toast instead of
            // crashing the list.
            Toast.makeText(con, "数据加载错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's child views once per holder so binding avoids repeated findViewById
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView title;
        private TextView price;
        private TextView commission;
        private RecyclerView recyclerView;
        private TextView textSuperSousuoGuanli;
        private View item_view;
        private View view82;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
              iv = itemView.findViewById(R.id.image_super_sousuo_icon);
              title = itemView.findViewById(R.id.text_super_sousuo_name);
              price = itemView.findViewById(R.id.text_super_sousuo_title);
              commission = itemView.findViewById(R.id.text_super_sousuo_yongjin);
              recyclerView = itemView.findViewById(R.id.recyclerView);
              textSuperSousuoGuanli = itemView.findViewById(R.id.text_super_sousuo_guanli);
              item_view = itemView.findViewById(R.id.item_view);
              view82 = itemView.findViewById(R.id.view82);



        }
    }

     /**
      * Replaces the list and redraws every row, because no finer change information is available.
      */
     public void setmDatas(List<LouPan.LongPanList> list){
            this.list=list;
            notifyDataSetChanged();
     }


    /**
     * Receives the row taps: the guanli text goes to getItemClick, and the whole item goes to
     * getUsper_guanli.
     */
    private GetButton_tuijian getButton_tuijian;
    public interface GetButton_tuijian{
        public void getItemClick(int position,List<LouPan.LongPanList> longPanListList);
        public void getUsper_guanli(int position,List<LouPan.LongPanList> longPanListList);

    }
    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian){
        this.getButton_tuijian=getButton_tuijian;
    }








    @Override
    public void getUpPingZheng2(int position, List<GuWenGuanli.GuwenList.ConsultantsBean> guanliListList) {

    }

    /**
     * Called by the nested adapter with the consultant list and the tapped index, and opens that
     * consultant's popup.
     */
    @Override
    public void getItemClick2(int position, List<GuWenGuanli.GuwenList.ConsultantsBean> consultants) {
        showPOp(consultants.get(position));
    }
    /**
     * Builds a popup for one consultant and wires its buttons. Every button except the
     * friend-request path's toast ends by dismissing the popup, which restores the window
     * brightness.
     */
    private void showPOp(GuWenGuanli.GuwenList.ConsultantsBean guwenList) {
        PopupWindow popupWindow = new PopupWindow();
        View view = LayoutInflater.from(con).inflate(R.layout.pop_click_item, null,false);
        popupWindow.setContentView(view);
        // The width is 80% of the display width, computed with integer steps. For 1080 pixels,
        // 1080/10*8 gives 864.
        popupWindow.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth()/10*8);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a back press or a tap outside dismiss it, and
        // both paths run the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Dismissing puts the window alpha back to fully opaque, undoing the dimming applied right
        // after the popup is shown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
        popupWindow.showAtLocation(activity.getWindow().getDecorView(),Gravity.CENTER, 0, 0);
        // Dims the whole activity window to 0.4 while the popup is open.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.4f;
        activity.getWindow().setAttributes(params);

        imageViewHead = view.findViewById(R.id.imageView_head);
        textName = view.findViewById(R.id.text_name);
        textPhome = view.findViewById(R.id.text_phome);
        image_guanbi = view.findViewById(R.id.image_guanbi);
        add_friend = view.findViewById(R.id.add_friend);
        imageXinxi = view.findViewById(R.id.image_xinxi);
        imageDianhua = view.findViewById(R.id.image_dianhua);
        imageHaoyou = view.findViewById(R.id.image_haoyou);


        // The avatar is loaded only for a non-empty path, with a circular crop and the default
        // head image as placeholder and error. Otherwise the view keeps what the layout defines.
        if (guwenList.getHeadImg()!=null&&guwenList.getHeadImg().length()!=0){
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.user_head)
                    .placeholder(R.drawable.user_head);
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(con).load(AppConstact.IMAGE_Url+guwenList.getHeadImg()).apply(requestOptions).apply(options).into(imageViewHead);
        }
        textName.setText(guwenList.getNickname());
        textPhome.setText(guwenList.getPhone());
        imageDianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(con, "电话", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            }
        });
        imageHaoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The friend request targets the consultant's id.
                V2TIMFriendAddApplication friend = new V2TIMFriendAddApplication(guwenList.getId());
                doResponse(add_friend,friend);
                popupWindow.dismiss();
            }
        });
        imageXinxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(con, CathActivity.class);
                ChatInfo info = new ChatInfo();
                // 1: one-to-one chat
                info.setType(1);
                info.setId(guwenList.getId());
                info.setChatName(guwenList.getNickname());
                // The same consultant id is sent under both "userid" and "id", next to the
                // ChatInfo.
                intent.putExtra("chatInfo", info);
                intent.putExtra("userid", guwenList.getId());
                intent.putExtra("id", guwenList.getId());
                // The new-task flag lets startActivity work when con is not an Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent);

                popupWindow.dismiss();
            }
        });
        image_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });



    }
    /**
     * Sends the friend request asynchronously. Success shows a toast, and an error shows nothing.
     */
    private void doResponse(TextView textView,V2TIMFriendAddApplication friend) {
        V2TIMManager.getFriendshipManager().addFriend(friend, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                Toast.makeText(con, "已发送验证", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

}
