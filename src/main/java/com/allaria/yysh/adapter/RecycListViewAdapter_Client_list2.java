/*
 * Binds a list of client orders to recycler rows, each showing the customer, property, broker and
 * a state label looked up from a fixed table. Row and button taps are forwarded, with the position
 * and the whole list, to a GetButton_tuijian callback that is read at click time, so it must be
 * set before any tap. Orders whose state is "0" get a per-holder countdown: a java.util.Timer
 * ticks every second on a background thread and posts the remaining milliseconds to the holder's
 * Handler, which updates the label. Rebinding a holder, or tapping its accept area, stops that
 * holder's timer.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.My_keDan;
import com.allaria.yysh.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RecycListViewAdapter_Client_list2 extends RecyclerView.Adapter<RecycListViewAdapter_Client_list2.MyViewHolder> {

    private final String TAG = RecycListViewAdapter_Client_list2.class.getSimpleName();
    Context con;
    List<My_keDan.MyKeDanList> list = new ArrayList<>();
    /**
     * When true, only the last row shows the diaxian view; when false, no row shows it.
     */
    private boolean isDixina = false;
    private GetButton_tuijian getButton_tuijian;
    /**
     * Compared against AppConstact.CHAOGUAN to decide whether the upload button may appear, so it
     * must be non-null. A null would throw inside onBindViewHolder's try block and end in its
     * toast.
     */
    private String rode;

    /**
     * Indexed by the numeric order state: "0" maps to the first entry and "14" to the fifteenth
     * and last. A state outside 0 to 14 has no label here.
     */
    private static final String[] stateValue = new String[]{"未接单", "已接单", "未接通", "有意向未到访", "无意向", "报备无效", "已报备", "未到访", "到访无效客户", "到访无意向", "到访跟进中", "已订购", "签约中", "已退房", "已签约"};

    /**
     * The list is kept by reference rather than copied, so later changes the caller makes to it
     * are seen on the next bind.
     */
    public RecycListViewAdapter_Client_list2(Context con, List<My_keDan.MyKeDanList> list, String rode, boolean isDixina) {
        this.con = con;
        this.list = list;
        this.rode = rode;
        this.isDixina = isDixina;
    }

    public void setDixina(boolean dixina) {
        isDixina = dixina;
    }

    /**
     * Only swaps the reference and does not notify the adapter. The caller must trigger a refresh
     * itself, unlike setmDatas.
     */
    public void setList(List<My_keDan.MyKeDanList> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attach set to false gives the row the parent's layout params,
        // while leaving RecyclerView to attach it.
        View view = LayoutInflater.from(con).inflate(R.layout.my_client_item2, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }


    /**
     * The whole bind is wrapped in one try block. Any exception, such as a null field or an
     * unknown state, stops binding partway and shows a toast. Views set before the failure keep
     * their new values, and later ones keep whatever the recycled holder last showed.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        //加载
        try {
            if (list.size() != 0) {
                // State "0" is the only case that shows the waiting block and hides both state
                // labels and the accepted block. Every other state does the reverse.
                if (!list.get(position).getState().equals("0")) {
                    myViewHolder.type_state_daijie.setVisibility(View.GONE);
                    myViewHolder.textKewuStart.setVisibility(View.VISIBLE);
                    myViewHolder.textStart.setVisibility(View.VISIBLE);
                    myViewHolder.type_state_yijiedai.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.type_state_daijie.setVisibility(View.VISIBLE);
                    myViewHolder.textStart.setVisibility(View.GONE);
                    myViewHolder.textKewuStart.setVisibility(View.GONE);
                    myViewHolder.type_state_yijiedai.setVisibility(View.GONE);
                }
                // Each click listener captures the position from this bind and is replaced on
                // every rebind, so the callback gets the position the row was last bound at.
                myViewHolder.view_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        {
                            getButton_tuijian.getItemClick(position, list);
                        }
                    }
                });

                //上传凭证只有超管可以进行操作
                if (rode.equals(AppConstact.CHAOGUAN)) {
                    Log.e("获取凭证状态", list.get(position).getHasCertificates());
                    //该订单可以上传凭证了
                    if (list.get(position).getState().equals("14") && list.get(position).getHasCertificates().equals("0")) {
                        myViewHolder.shangchuanPingzheng.setVisibility(View.VISIBLE);
                    } else {
                        myViewHolder.shangchuanPingzheng.setVisibility(View.GONE);
                    }

                    //报备无效，不需要上传凭证
                    if (list.get(position).getState().equals("5")) {
                        myViewHolder.shangchuanPingzheng.setVisibility(View.GONE);
                    }
                } else {
                    myViewHolder.shangchuanPingzheng.setVisibility(View.GONE);
                }

                //上传凭证
                myViewHolder.shangchuanPingzheng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getButton_tuijian.getUpPingZheng(position, list);

                    }
                });


                //未接单开启定时器
                myViewHolder.bindView(list, position);

                //报备时间
                myViewHolder.textTiam.setText(list.get(position).getCreateTime());
                //客户姓名
                myViewHolder.textName.setText(list.get(position).getCname());
                //客户电话
                myViewHolder.textPhone.setText(list.get(position).getCphone());
                //楼盘名称
                myViewHolder.textLoupan.setText(list.get(position).getBuildingName());
                //转换客户状态
                Integer integer = Integer.valueOf(list.get(position).getState());
                myViewHolder.textStart.setText(stateValue[integer]);

                RequestOptions headUrl = new RequestOptions()
                        .error(R.drawable.user_head)
                        .placeholder(R.drawable.user_head);
                // The circle-crop options and the placeholder/error options are applied one after
                // the other, so the avatar is cropped and falls back to user_head on failure.
                RequestOptions protrialt_pictrue = RequestOptions.bitmapTransform(new CircleCrop());
                //判断照片是否为空
                if (list.get(position).getBroker() != null && list.get(position).getBroker().getHeadImg() != null && list.get(position).getBroker().getHeadImg().length() != 0) {
                    Glide.with(con)
                            .load(AppConstact.IMAGE_Url + list.get(position).getBroker().getHeadImg())
                            .apply(protrialt_pictrue)
                            .apply(headUrl)
                            .into(myViewHolder.image_guwen_head);
                } else {
                    // Clearing cancels any pending Glide load into this view, so a recycled row
                    // can't later receive the previous broker's avatar over the default image.
                    Glide.with(con).clear(myViewHolder.image_guwen_head);
                    myViewHolder.image_guwen_head.setImageResource(R.drawable.user_head);
                }
                //顾问姓名
                myViewHolder.text_guwenName.setText(list.get(position).getBroker() != null ? list.get(position).getBroker().getNickname() : "");
                //聊天页面
                myViewHolder.imageView_xiaoxi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getButton_tuijian.getXinxi(position, list);
                    }
                });
                //顾问电话
                myViewHolder.image_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getButton_tuijian.getPhone(position, list);
                    }
                });
                myViewHolder.text_jingjirenPhoen.setText(list.get(position).getBroker() != null ? list.get(position).getBroker().getPhone() : "");

                //转换顾问或带客属性
                String type = list.get(position).getType();
                // Type "0" shows orderTime unchanged, while type "1" passes it through
                // TimeUtils.timeChangYMD first. Other values leave both views as they were.
                if (type.equals("0")) {
                    myViewHolder.text_daikefangshi.setText("亲自带客");
                    myViewHolder.textDaofangTame.setText(list.get(position).getOrderTime());

                } else if (type.equals("1")) {
                    myViewHolder.text_daikefangshi.setText("顾问邀约");
                    String s = TimeUtils.timeChangYMD(list.get(position).getOrderTime());
                    myViewHolder.textDaofangTame.setText(s);
                }


                //点击接单
                myViewHolder.frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getButton_tuijian.getJieDan(position, list);
                        // Drops countdown ticks already queued, then cancels the timer and nulls
                        // it. This freezes the label right after the accept callback, and the next
                        // bindView finds no old timer.
                        myViewHolder.mHandler.removeMessages(100);
                        if (myViewHolder.mTimer != null) {
                            myViewHolder.mTimer.cancel();
                            myViewHolder.mTimer.purge();
                            myViewHolder.mTimer = null;
                        }
                    }
                });

                //底线
                if (isDixina) {
                    if (list.size() == position + 1) {
                        myViewHolder.diaxian.setVisibility(View.VISIBLE);
                    } else {
                        myViewHolder.diaxian.setVisibility(View.GONE);
                    }
                } else {
                    myViewHolder.diaxian.setVisibility(View.GONE);
                }

                if (list.size() == 0) {
                    myViewHolder.diaxian.setVisibility(View.GONE);
                }
                //动画加载
                setAnim1(myViewHolder.iv_wave_1);
                setAnim2(myViewHolder.iv_wave_2);
            }
        } catch (Exception e) {
            Toast.makeText(con, "数据加载错误", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never called with it.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Besides the row views, each holder owns its own countdown Timer and Handler. Countdown state
     * follows the holder, not the data item, which is why bindView resets it on each reuse.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textTiam;
        private TextView textName;
        private TextView textPhone;
        private TextView textLoupan;
        private TextView textDaofangTame;
        private TextView textKewuStart;
        private TextView textStart;
        private View view_item;
        private TextView text_daikefangshi;
        private TextView text_daojishi;
        private TextView text_guwenName;
        private ImageView image_guwen_head;
        private ImageView iv_wave, iv_wave_1, iv_wave_2;
        private ImageView diaxian, image_phone;
        private View type_state_yijiedai, type_state_daijie;
        private FrameLayout frameLayout;
        private TextView shangchuanPingzheng;
        private ImageView imageView_xiaoxi;
        private TextView text_jingjirenPhoen;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textTiam = itemView.findViewById(R.id.text_tiam);
            textName = itemView.findViewById(R.id.text_name);
            textPhone = itemView.findViewById(R.id.text_phone);
            textLoupan = itemView.findViewById(R.id.text_loupan);
            textDaofangTame = itemView.findViewById(R.id.text_daofang_tame);
            textKewuStart = itemView.findViewById(R.id.text_kewu_start);
            textStart = itemView.findViewById(R.id.text_start);
            view_item = itemView.findViewById(R.id.view_item);
            text_daikefangshi = itemView.findViewById(R.id.text_daikefangshi);
            text_daojishi = itemView.findViewById(R.id.text_daojishi);
            text_guwenName = itemView.findViewById(R.id.text_guwenName);
            image_guwen_head = itemView.findViewById(R.id.image_guwen_head);
            iv_wave = itemView.findViewById(R.id.iv_wave);
            iv_wave_1 = itemView.findViewById(R.id.iv_wave_1);
            iv_wave_2 = itemView.findViewById(R.id.iv_wave_2);
            diaxian = itemView.findViewById(R.id.diaxian);
            type_state_yijiedai = itemView.findViewById(R.id.type_state_yijiedai);
            type_state_daijie = itemView.findViewById(R.id.type_state_daijie);
            shangchuanPingzheng = itemView.findViewById(R.id.shangchuanPingzheng);
            frameLayout = itemView.findViewById(R.id.frameLayout);
            imageView_xiaoxi = itemView.findViewById(R.id.imageView_xiaoxi);
            image_phone = itemView.findViewById(R.id.image_phone);
            text_jingjirenPhoen = itemView.findViewById(R.id.text_jingjirenPhoen);
            text_daikefangshi = itemView.findViewById(R.id.text_daikefangshi);
        }

        /**
         * The holder's running countdown timer, or null when none is running. It is replaced by
         * bindView and cleared by the accept click.
         */
        private Timer mTimer;

        /**
         * The no-argument Handler binds to the looper of the thread that constructs the holder,
         * which is the UI thread in onCreateViewHolder. Ticks posted from the Timer thread are
         * therefore applied to views on that thread.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // 延迟处理的逻辑
                if (msg.what == 100) {
                    // Formatted before the sign check, but the text is used only when time
                    // remains.
                    String s = TimeUtils.longToStringTime((Long) msg.obj);
                    // Once the deadline has passed, the timer is stopped and the label is disabled
                    // and given its fixed final text. bindView re-enables it on the next bind.
                    if ((Long) msg.obj <= 0) {
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        //按钮改成置灰，不可点击
                        text_daojishi.setEnabled(false);
                        text_daojishi.setText("已分配");
                    } else {
                        //设置倒计时
                        text_daojishi.setText("倒计时：" + s);
                    }
                }
            }
        };


        /**
         * Stops the holder's earlier countdown and starts a new one when the order's state is
         * "0". Parse errors are logged and no timer is started.
         */
        public void bindView(List<My_keDan.MyKeDanList> mData, int position) {
            try {
                final My_keDan.MyKeDanList entity = mData.get(position);

                // The order's createTime string is converted to a long by TimeUtils. It is the
                // base the ten-minute deadline is counted from.
                final Long aLong = TimeUtils.stringToLongTime(entity.getCreateTime());
                if (mTimer != null) {
                    mTimer.cancel();
                }
                // Removes ticks the previous order's timer may still have queued, so they can't
                // overwrite this order's label.
                mHandler.removeMessages(100);
                // Re-enabled because the previous order shown in this holder may have expired and
                // disabled the label.
                text_daojishi.setEnabled(true);
                if (entity.getState().equals("0")) {
                    // The task captures this local timer rather than mTimer. The task can then
                    // cancel its own timer even after mTimer has been replaced or nulled.
                    final Timer timer = new Timer();
                    mTimer = timer;
                    //开启定时器
                    TimerTask mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = Message.obtain();
                            message.what = 100;
                            // Remaining time is the creation time plus 600000 ms, minus
                            // TimeUtils.getWebsiteDatetime(). For example, an order created at T
                            // and checked at T+540000 gives 60000, which is one minute left.
                            message.obj = aLong + 10 * 60 * 1000 - TimeUtils.getWebsiteDatetime();
                            mHandler.sendMessage(message);
                            //清除定时器
                            if (aLong + 10 * 60 * 1000 - TimeUtils.getWebsiteDatetime() <= 0) {
                                timer.cancel();
                            }
                        }
                    };

                    // The first tick runs after 1 ms so the label fills almost at once. Later
                    // ticks follow every 1000 ms with fixed delay.
                    mTimer.schedule(mTimerTask, 1, 1000);

                }

            } catch (Exception e) {
                Log.e("异常错误", e.getMessage());
            }
        }
    }


    /**
     * Replaces the list and asks for a full rebind of every visible row, which also restarts each
     * row's countdown through bindView.
     */
    public void setmDatas(List<My_keDan.MyKeDanList> mDatas) {
        this.list = mDatas;
        notifyDataSetChanged();
    }

    /**
     * Inner wave: scales from 1 to 1.1 around the view's centre while fading from full to half
     * opacity. Passing true to AnimationSet makes both children share one interpolator, and the
     * set's 800 ms duration applies to both. A repeat count of -1 is Animation.INFINITE.
     */
    private void setAnim1(ImageView iv_wave) {
        AnimationSet animationSet = new AnimationSet(true);
        //进行缩放的动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        //进行渐变动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);

        //设置时间与 重复次数
        scaleAnimation.setDuration(800);
        scaleAnimation.setRepeatCount(-1);
        alphaAnimation.setRepeatCount(-1);

        animationSet.setDuration(800);
        //add 两个动画子类也就是渐变与缩放
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        iv_wave.startAnimation(animationSet);
    }


    /**
     * Outer wave: starts where setAnim1 ends, scaling from 1.1 to 1.2 and fading from 0.5 to 0.1
     * with the same 800 ms timing. Together the two read as one ripple moving outward.
     */
    private void setAnim2(ImageView iv_wave) {
        AnimationSet animationSet = new AnimationSet(true);
        //进行缩放的动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.1f, 1.2f, 1.1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        //进行渐变动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.1f);

        //设置时间与 重复次数
        scaleAnimation.setDuration(800);
        scaleAnimation.setRepeatCount(-1);
        alphaAnimation.setRepeatCount(-1);

        animationSet.setDuration(800);
        //add 两个动画子类也就是渐变与缩放
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        iv_wave.startAnimation(animationSet);
    }

    /**
     * Must be called before the user taps any row, since every listener calls the callback without
     * a null check.
     */
    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }

    /**
     * Each method receives the row position and the adapter's current list, so the implementer
     * looks up the order itself, for example with list.get(Position).
     */
    public interface GetButton_tuijian {
        void getPhone(int Position, List<My_keDan.MyKeDanList> list);//获取顾问电话

        void getXinxi(int Position, List<My_keDan.MyKeDanList> list);//获取顾问信息

        void getJieDan(int Position, List<My_keDan.MyKeDanList> list);//点击接单

        void getItemClick(int Position, List<My_keDan.MyKeDanList> list);//点击

        void getUpPingZheng(int Position, List<My_keDan.MyKeDanList> list);//上传凭证
    }
}
