/*
 * Binds a vertical list of property rows from GuWenGuanli.GuwenList entries. Each row shows a
 * cover image, a name, and commission and price text built from the entry's type codes, plus a
 * nested horizontal strip of consultant heads. Every bind builds a new
 * RecycListViewAdapter_super_sousuo_item for that row and registers this adapter as its callback,
 * so a tap on a head comes back through getItemClick2. That call opens a centred popup that dims
 * the host window and lets the user start a chat or send a friend request. Taps on a row are
 * passed to the GetButton_tuijian listener, which must be set through setGetButton_tuijian before
 * any row is tapped.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.GuWenGuanli;
import com.allaria.yysh.im.CathActivity;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_super_sousuo2 extends RecyclerView.Adapter<RecycListViewAdapter_super_sousuo2.MyViewHolder> implements RecycListViewAdapter_super_sousuo_item.GetButton_tuijian_item {
    Context con;
    /**
     * Popup widgets shared by every showPOp call, which reassigns them, so after a popup opens
     * they point at that popup's views.
     */
    private ImageView image_guanbi;
    private TextView add_friend;
    private ImageView imageXinxi, imageDianhua, imageHaoyou;
    private ImageView imageViewHead;
    private TextView textName, textPhome;
    /**
     * The same list object is handed to each nested item adapter, which reads its row by index
     * from it.
     */
    List<GuWenGuanli.GuwenList> list = new ArrayList<>();
    /**
     * When true, only the last row shows the bottom marker image (imageView_dixian).
     */
    boolean isDixian = false;
    Activity activity;

    /**
     * con is used for inflating layouts, for Glide and for starting the chat activity. activity is
     * used only by the popup, for the display width and window alpha.
     */
    public RecycListViewAdapter_super_sousuo2(Context context, List<GuWenGuanli.GuwenList> list, Activity activity, boolean isDixian) {
        super();
        con = context;
        this.list = list;
        this.activity = activity;
        this.isDixian = isDixian;
    }

    /**
     * Only swaps the reference without notifying RecyclerView, so the caller must refresh it;
     * setmDatas does both.
     */
    public void setList(List<GuWenGuanli.GuwenList> list) {
        this.list = list;
    }

    public void setDixian(boolean dixian) {
        isDixian = dixian;
    }

    private GetButton_tuijian getButton_tuijian;
    private RecycListViewAdapter_super_sousuo_item adapter_super_sousuo_item;

    @Override
    public RecycListViewAdapter_super_sousuo2.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        //实例化展示的view
        View v = LayoutInflater.from(con).inflate(R.layout.layout_super_sousuo_item, parent, false);
        holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecycListViewAdapter_super_sousuo2.MyViewHolder holder, int position) {
        try {
            // A new inner adapter for each bind, keyed to this row's position. A recycled holder
            // therefore never keeps the consultants of the row it showed before.
            adapter_super_sousuo_item = new RecycListViewAdapter_super_sousuo_item(con, list, position);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(con, LinearLayoutManager.HORIZONTAL, false));
            // Registers this adapter as the inner adapter's callback, so a head tap inside the
            // strip arrives at getItemClick2 below.
            adapter_super_sousuo_item.setGetButton_tuijian(this);
            holder.recyclerView.setAdapter(adapter_super_sousuo_item);
            holder.textSuperSousuoGuanli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured when the row is bound, and the whole list is passed so
                    // the listener can look up the entry itself.
                    getButton_tuijian.getItemClick(position, list);
                }
            });
            holder.item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getButton_tuijian.getUsper_guanli(position, list);
                }
            });
            if (list.size() != 0) {
                //异常处理
                RequestOptions options = new RequestOptions()
                        .error(R.mipmap.banner_image)//错误的加载图
                        .placeholder(R.mipmap.zhanwei);//占位
                Glide.with(con)
                        .load(AppConstact.IMAGE_Url + list.get(position).getTitleImg())
                        .apply(options)
                        .into(holder.iv);
                holder.iv.setAlpha((float) 0.8);
                holder.title.setText(list.get(position).getName());

                // Default text from getCommissionVisible. It stays when the type is not "1", "2"
                // or "3"; those three types overwrite it below.
                holder.commission.setText(list.get(position).getCommissionVisible());
                // A null type or commission object throws here and lands in the catch block, which
                // clears the price.
                String type = list.get(position).getBuildingCommission().getType();
                // Type 1 is a fixed amount per unit in 万. For example, value1 "3" with value2 null
                // or "" gives "每套3万起", "3"/"3" gives "每套3万", and "3"/"5" gives "每套3万-5万".
                if (type.equals("1")) {
                    if (list.get(position).getBuildingCommission().getCommissionValue2() == null || list.get(position).getBuildingCommission().getCommissionValue2().length() == 0) {
                        holder.commission.setText("每套" + list.get(position).getBuildingCommission().getCommissionValue1() + "万起");
                    } else {
                        if (list.get(position).getBuildingCommission().getCommissionValue2().equals(list.get(position).getBuildingCommission().getCommissionValue1())) {
                            holder.commission.setText("每套" + list.get(position).getBuildingCommission().getCommissionValue1() + "万");
                        } else {
                            holder.commission.setText("每套" + list.get(position).getBuildingCommission().getCommissionValue1() +
                                    "万-" + list.get(position).getBuildingCommission().getCommissionValue2() + "万");
                        }
                    }
                } else if (type.equals("2")) {
                    // Type 2 is a percentage of the deal amount, following the same three cases.
                    // For example, "2" with no value2 gives "成交额的2%起", and "2"/"3" gives
                    // "成交额的2%-3%".
                    if (list.get(position).getBuildingCommission().getCommissionValue2() == null || list.get(position).getBuildingCommission().getCommissionValue2().length() == 0) {
                        holder.commission.setText("成交额的" + list.get(position).getBuildingCommission().getCommissionValue1() + "%起");
                    } else {
                        if (list.get(position).getBuildingCommission().getCommissionValue2().equals(list.get(position).getBuildingCommission().getCommissionValue1())) {
                            holder.commission.setText("成交额的" + list.get(position).getBuildingCommission().getCommissionValue1() + "%");
                        } else {
                            holder.commission.setText("成交额的" + list.get(position).getBuildingCommission().getCommissionValue1() +
                                    "%-" + list.get(position).getBuildingCommission().getCommissionValue2() + "%");
                        }
                    }
                } else if (type.equals("3")) {
                    // Type 3 shows value1 exactly as stored, with no unit added.
                    holder.commission.setText(list.get(position).getBuildingCommission().getCommissionValue1());
                }
            } else {
                holder.commission.setText("经纪人可见");
            }
            String priceType = list.get(position).getPriceType();
            // The min price must parse as an integer. A null or non-numeric value throws
            // NumberFormatException, which the catch block turns into an empty price and a toast.
            Integer intger1 = Integer.valueOf(list.get(position).getMinPrice());
            // The max falls back to the min, so a missing or empty max collapses into a single
            // value below.
            Integer intger2 = intger1;
            if (list.get(position).getMaxPrice() != null && list.get(position).getMaxPrice().length() != 0) {
                intger2 = Integer.valueOf(list.get(position).getMaxPrice());
            }
            // Type 1 prices are stored in 万. Values of 10000 or more are shown in 亿 by integer
            // division, so 12500 gives "1亿" and 8500 gives "8500万".
            if (priceType.equals("1")) {
                // Only a null max reaches this branch. An empty max goes to the else branch, where
                // intger2 equals intger1, so a single price is shown.
                if (list.get(position).getMaxPrice() == null) {
                    String price1 = intger1 >= 10000 ? intger1 / 10000 + "亿" : intger1 + "万";
                    holder.price.setText("售价：" + price1 + "/套");
                } else {

                    String price1 = intger1 >= 10000 ? intger1 / 10000 + "亿" : intger1 + "万";
                    String price2 = intger2 >= 10000 ? intger2 / 10000 + "亿" : intger2 + "万";
                    // equals compares the numeric values. Using != would compare boxed Integer
                    // identity, which can differ for equal values above the small-integer cache.
                    if (!intger1.equals(intger2)) {
                        holder.price.setText("售价：" + price1 + "-" + price2 + "/套");
                    } else {
                        holder.price.setText("售价：" + price2 + "/套");
                    }
                }
            } else if (priceType.equals("2")) {
                // Type 2 prices are yuan per ㎡. Values of 100000 or more are shown in 万 by integer
                // division: 125000 shows as 12万, while 98000 stays 98000. A null or empty max marks
                // the min with 起.
                if (list.get(position).getMaxPrice() == null || list.get(position).getMaxPrice().length() == 0) {
                    String price1 = intger1 >= 100000 ? intger1 / 10000 + "万" : intger1 + "";
                    holder.price.setText("售价：" + price1 + "元/㎡起");


                } else {
                    String price1 = intger1 >= 100000 ? intger1 / 10000 + "万" : intger1 + "";
                    String price2 = intger2 >= 100000 ? intger2 / 10000 + "万" : intger2 + "";
                    if (!intger1.equals(intger2)) {
                        holder.price.setText("售价：" + price1 + "元-" + price2 + "元/㎡");
                    } else {
                        holder.price.setText("售价：" + price2 + "元/㎡");
                    }
                }
            } else if (priceType.equals("3")) {
                holder.price.setText("售价：面议");
            }

            // With isDixian set, only the row whose position + 1 equals the list size shows the
            // marker. With 5 items, that is position 4.
            if (isDixian) {
                if (list.size() == position + 1) {
                    holder.imageView_dixian.setVisibility(View.VISIBLE);
                } else {
                    holder.imageView_dixian.setVisibility(View.GONE);

                }
            } else {
                holder.imageView_dixian.setVisibility(View.GONE);

            }
            if (list.size() == 0) {
                holder.imageView_dixian.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception while binding ends here. Fields set before it keep their new values,
            // while the price is cleared and the bottom marker hidden so no recycled value remains.
            e.printStackTrace();
            holder.price.setText("");
            holder.imageView_dixian.setVisibility(View.GONE);
            Toast.makeText(con, "数据记载错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows whatever list is currently assigned, including one set through setList
        // without a refresh.
        return list.size();
    }

    /**
     * Replaces the data and redraws every row; each rebound row then gets a fresh inner adapter.
     */
    public void setmDatas(List<GuWenGuanli.GuwenList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views once per inflated layout, so binding does no lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv, imageView_dixian;
        private TextView title, price, commission, textSuperSousuoGuanli;
        private RecyclerView recyclerView;
        private View view82, item_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.image_super_sousuo_icon);
            title = itemView.findViewById(R.id.text_super_sousuo_name);
            price = itemView.findViewById(R.id.text_super_sousuo_title);
            commission = itemView.findViewById(R.id.text_super_sousuo_yongjin);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            textSuperSousuoGuanli = itemView.findViewById(R.id.text_super_sousuo_guanli);
            item_view = itemView.findViewById(R.id.item_view);
            view82 = itemView.findViewById(R.id.view82);
            imageView_dixian = itemView.findViewById(R.id.imageView_dixian);
        }
    }

    /**
     * Builds and shows a popup for one consultant, chosen from a head tap in a row's inner strip.
     */
    private void showPOp(GuWenGuanli.GuwenList.ConsultantsBean guwenList) {
        PopupWindow popupWindow = new PopupWindow();
        View view = LayoutInflater.from(con).inflate(R.layout.pop_click_item, null, false);
        popupWindow.setContentView(view);
        // Integer math divides before multiplying. A 1080 px display gives 1080 / 10 * 8 = 864,
        // and 1085 also gives 864 because the remainder is dropped.
        popupWindow.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth() / 10 * 8);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Puts window alpha back to 1 on every dismissal, whether from an outside tap, the back
        // key or one of the buttons below.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //在Dismiss中恢复透明度
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;  //0.0f完全透明,1.0f完全不透明
                activity.getWindow().setAttributes(params);
            }
        });
        // The popup is anchored to the decor view so it is centred over the whole activity window;
        // the dimming is applied right after it appears.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // 这行代码可以调节PopupWindow显示时 背景的透明度
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.4f;  //0.0f完全透明,1.0f完全不透明
        activity.getWindow().setAttributes(params);

        // The popup layout is inflated again on each call, so these lookups must run every time to
        // bind the new views.
        imageViewHead = view.findViewById(R.id.imageView_head);
        textName = view.findViewById(R.id.text_name);
        textPhome = view.findViewById(R.id.text_phome);
        image_guanbi = view.findViewById(R.id.image_guanbi);
        add_friend = view.findViewById(R.id.add_friend);
        imageXinxi = view.findViewById(R.id.image_xinxi);
        imageDianhua = view.findViewById(R.id.image_dianhua);
        imageHaoyou = view.findViewById(R.id.image_haoyou);
        // With no head image path, no Glide request is made and the layout's own image stays.
        if (guwenList.getHeadImg() != null && guwenList.getHeadImg().length() != 0) {
            //异常处理
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.user_head)//错误的加载图
                    .placeholder(R.drawable.user_head);//占位
            //圆形裁剪
            RequestOptions options2 = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(con)
                    .load(AppConstact.IMAGE_Url + guwenList.getHeadImg())
                    .apply(options)
                    .apply(options2)
                    .into(imageViewHead);
        }
        textName.setText(guwenList.getNickname());
        textPhome.setText(guwenList.getPhone());


        imageDianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(con, "电话", Toast.LENGTH_SHORT).show();
                // The phone button only shows a toast before closing the popup.
                popupWindow.dismiss();
            }
        });
        imageHaoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The friend request is addressed to the consultant's id as the target user.
                V2TIMFriendAddApplication v2TIMFriendAddApplication = new V2TIMFriendAddApplication(guwenList.getId());
                doResponse(add_friend, v2TIMFriendAddApplication);
                popupWindow.dismiss();
            }
        });
        imageXinxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A chat screen for a one-to-one (C2C) conversation with the consultant. The same
                // id is passed as the ChatInfo id and under the "userid" and "id" extras.
                Intent i = new Intent(con, CathActivity.class);
                ChatInfo contact = new ChatInfo();
                contact.setType(V2TIMConversation.V2TIM_C2C);
                contact.setId(guwenList.getId());
                contact.setChatName(guwenList.getNickname());
                i.putExtra("chatInfo", contact);
                i.putExtra("userid", guwenList.getId());
                i.putExtra("id", guwenList.getId());
                // Needed because con is a plain Context; starting an activity from a non-Activity
                // context requires FLAG_ACTIVITY_NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(i);
                popupWindow.dismiss();
            }

        });
        image_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Sends the request through the IM SDK's friendship manager and returns at once. The result
     * arrives asynchronously in the callback, and only success produces user feedback.
     */
    private void doResponse(TextView addFriend, V2TIMFriendAddApplication v2TIMFriendAddApplication) {

        V2TIMManager.getFriendshipManager().addFriend(v2TIMFriendAddApplication, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                Toast.makeText(con, "已发送验证", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Entry point for head taps from the inner adapter; position indexes the tapped row's
     * consultant list.
     */
    @Override
    public void getItemClick2(int position, List<GuWenGuanli.GuwenList.ConsultantsBean> consultants) {
        showPOp(consultants.get(position));
    }

    @Override
    public void getUpPingZheng2(int position, List<GuWenGuanli.GuwenList.ConsultantsBean> consultants) {

    }

    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }

    /**
     * Implemented by the host screen. getItemClick is fired from the row's
     * text_super_sousuo_guanli view and getUsper_guanli from item_view, both with the row position
     * and the full list.
     */
    public interface GetButton_tuijian {
        void getItemClick(int position, List<GuWenGuanli.GuwenList> list);

        void getUsper_guanli(int position, List<GuWenGuanli.GuwenList> list);
    }
}
