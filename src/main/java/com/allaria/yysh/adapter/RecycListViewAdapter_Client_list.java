/*
 * Binds a list of client orders to rows of a RecyclerView, showing each order's status, visit
 * details and consultant, and runs a per-row countdown. Each row's countdown ends ten minutes
 * after the order's creation time, measured against the time from TimeUtils.getWebsiteDatetime.
 * Clicks on a row and its buttons are forwarded, with the bound position and the current list, to
 * a GetButton_tuijian callback set by the caller. Each view holder owns its own Timer, which ticks
 * on a background thread and posts the remaining milliseconds to a Handler that updates the
 * countdown text. A generation counter makes the Handler drop ticks from timers that have since
 * been replaced.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class RecycListViewAdapter_Client_list extends RecyclerView.Adapter<RecycListViewAdapter_Client_list.MyViewHolder> {
    /**
     * Indexed by the order's numeric state string, so state "6" shows "已报备" and state "0" shows
     * "未接单".
     */
    private static final String[] stateValue = {"未接单", "已接单", "未接通", "有意向未到访", "无意向", "报备无效", "已报备", "未到访", "到访无效客户", "到访无意向", "到访跟进中", "已订购", "签约中", "已退房", "已签约"};
    /**
     * Replaced by reference in the constructor, setList and setmDatas; the adapter reads the
     * caller's list directly.
     */
    List<My_keDan.MyKeDanList> list = new ArrayList<My_keDan.MyKeDanList>();
    Context con;
    private final String TAG = RecycListViewAdapter_Client_list.class.getSimpleName();
    /**
     * Receives every click from the rows; it must be set through setGetButton_tuijian before any
     * click reaches a bound row.
     */
    private GetButton_tuijian getButton_tuijian;
    /**
     * When true, the dixian image is shown under the last row only.
     */
    private boolean isDixian = false;


    /**
     * The list and flag are kept as given; nothing is drawn until the RecyclerView requests
     * binding.
     */
    public RecycListViewAdapter_Client_list(Context context, List<My_keDan.MyKeDanList> list, boolean dixian) {
        this.con = context;
        this.list = list;
        this.isDixian = dixian;
    }

    /**
     * Only stores the flag; rows already bound keep their dixian visibility until they are bound
     * again.
     */
    public void setDixian(boolean dixian) {
        isDixian = dixian;
    }

    /**
     * Swaps the list without notifying the RecyclerView, so the caller must trigger a refresh;
     * setmDatas does both.
     */
    public void setList(List<My_keDan.MyKeDanList> list) {
        this.list = list;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false with the parent lets the RecyclerView attach the row itself while still
        // applying the parent's layout params.
        View view = LayoutInflater.from(con).inflate(R.layout.my_client_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Any exception while binding, such as a state outside stateValue or a null field, is
        // caught and shown as a short toast, leaving the row partly bound.
        try {
            if (list.size() != 0) {
                // State "0" shows the pending panel (type_state_daijie with its title) and hides
                // the accepted panel and status texts; any other state does the reverse.
                if (!list.get(position).getState().equals("0")) {
                    holder.type_state_daijie.setVisibility(View.GONE);
                    holder.textView117.setVisibility(View.GONE);
                    holder.textKewuStart.setVisibility(View.VISIBLE);
                    holder.textStart.setVisibility(View.VISIBLE);
                    holder.type_state_yijiedai.setVisibility(View.VISIBLE);
                } else {
                    holder.type_state_daijie.setVisibility(View.VISIBLE);
                    holder.textView117.setVisibility(View.VISIBLE);
                    holder.textStart.setVisibility(View.GONE);
                    holder.textKewuStart.setVisibility(View.GONE);
                    holder.type_state_yijiedai.setVisibility(View.GONE);
                }


                // Only state "5" shows the tuijian button and its view.
                if (list.get(position).getState().equals("5")) {
                    holder.text_tuijian.setVisibility(View.VISIBLE);
                    holder.view_tuijian.setVisibility(View.VISIBLE);
                } else {
                    holder.text_tuijian.setVisibility(View.GONE);
                    holder.view_tuijian.setVisibility(View.GONE);
                }

                // Each listener captures the position at bind time and passes the adapter's
                // current list, so the callback reads the entry at that captured index.
                holder.text_tuijian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getButton_tuijian.getTuijian(position, list);
                    }
                });

                holder.view_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getButton_tuijian.getItemClick(position, list);
                    }
                });

                holder.shangchuanPingzheng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getButton_tuijian.getUpPingZheng(position, list);
                    }
                });

                // Starts this row's countdown from the order's creation time, replacing any
                // countdown left from an earlier binding of this holder.
                holder.bindView(list, position);


                holder.textTiam.setText(list.get(position).getCreateTime());
                holder.textName.setText(list.get(position).getCname());

                holder.textPhone.setText(list.get(position).getCphone());

                holder.textLoupan.setText(list.get(position).getBuildingName());
                // Type "0" shows the order time as received, and type "1" reformats it with
                // TimeUtils.timeChangYMD; any other type leaves both texts as the recycled holder
                // last had them.
                String type = list.get(position).getType();
                if (type.equals("0")) {
                    holder.textView108.setText("亲自带客");
                    holder.textDaofangTame.setText(list.get(position).getOrderTime());
                } else if (type.equals("1")) {
                    holder.textView108.setText("顾问邀约");

                    String s = TimeUtils.timeChangYMD(list.get(position).getOrderTime());
                    holder.textDaofangTame.setText(s);
                }

                // Parsed to an integer to index stateValue, so the state must be a decimal string
                // within 0 to 14.
                Integer statu = Integer.valueOf(list.get(position).getState());
                holder.textStart.setText(stateValue[statu]);


                //加载头像
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.user_head)
                        .placeholder(R.drawable.user_head);
                // Glide's CircleCrop crops the avatar to a circle; the error and placeholder
                // options show user_head while loading or on failure.
                RequestOptions bitmapTransform = RequestOptions.bitmapTransform(new CircleCrop());
                // With no consultant the default head image is shown and the name is cleared. The
                // image is only loaded when the path is non-empty, and it is prefixed with
                // AppConstact.IMAGE_Url; otherwise the default head image is shown.
                if (list.get(position).getConsultant() != null) {
                    if (list.get(position).getConsultant().getHeadImg() != null && list.get(position).getConsultant().getHeadImg().length() != 0) {
                        Glide.with(con).load(AppConstact.IMAGE_Url + list.get(position).getConsultant().getHeadImg()).apply(bitmapTransform).apply(options).into(holder.image_guwen_head);

                    } else {
                        Glide.with(con).clear(holder.image_guwen_head);
                        holder.image_guwen_head.setImageResource(R.drawable.user_head);
                    }

                    holder.text_guwenName.setText(list.get(position).getConsultant().getNickname());
                } else {
                    Glide.with(con).clear(holder.image_guwen_head);
                    holder.image_guwen_head.setImageResource(R.drawable.user_head);
                    holder.text_guwenName.setText("");
                }

                // textView117 is looked up by this same id, so the visibility set for it above
                // applies to this title as well.
                holder.textView_jiedan_title.setText("倒计时结束将自动派发给置业顾问" + list.get(position).getSelectConsultantName());


                holder.imageView_xiaoxi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getButton_tuijian.getXinxi(position, list);
                    }
                });

                holder.image_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getButton_tuijian.getPhone(position, list);
                    }
                });


                // Example: with five rows and the flag on, only position 4 (size 5 equals position
                // + 1) shows dixian.
                if (isDixian) {
                    if (list.size() == position + 1) {
                        holder.dixian.setVisibility(View.VISIBLE);
                    } else {
                        holder.dixian.setVisibility(View.GONE);
                    }
                } else {
                    holder.dixian.setVisibility(View.GONE);
                }


                if (list.size() == 0) {
                    holder.dixian.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // The toast uses the adapter's Context, so it appears once for each row that fails to
            // bind.
            Toast.makeText(con, "数据加载错误", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the list the adapter holds at the moment, including one swapped in
        // by setList.
        return list.size();
    }


    /**
     * Holds the row's views plus its countdown state: the Timer, the creation time it counts from
     * and a generation number that marks the newest countdown.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textTiam;
        private TextView textName;
        private TextView textPhone;
        private TextView textLoupan;
        private TextView textDaofangTame;
        private View view_tuijian;
        private TextView textKewuStart;
        private TextView textStart;
        private TextView text_tuijian;
        private TextView textView108;
        private ImageView dixian;

        private View view_item;
        private TextView textView117;

        private TextView text_daojishi;
        private TextView text_guwenName;
        private TextView textView_jiedan_title;
        private ImageView image_guwen_head;
        private ImageView image_phone;
        private View view_fengexian;
        private View type_state_yijiedai;
        private View type_state_daijie;
        private TextView shangchuanPingzheng;
        private ImageView imageView_xiaoxi;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textTiam = itemView.findViewById(R.id.text_tiam);
            textName = itemView.findViewById(R.id.text_name);
            textPhone = itemView.findViewById(R.id.text_phone);
            textLoupan = itemView.findViewById(R.id.text_loupan);
            textDaofangTame = itemView.findViewById(R.id.text_daofang_tame);
            view_tuijian = itemView.findViewById(R.id.view_tuijian);
            textKewuStart = itemView.findViewById(R.id.text_kewu_start);
            textStart = itemView.findViewById(R.id.text_start);
            text_tuijian = itemView.findViewById(R.id.text_tuijian);
            textView108 = itemView.findViewById(R.id.textView108);
            dixian = itemView.findViewById(R.id.dixian);
            view_item = itemView.findViewById(R.id.view_item);

            // Resolves the same view as textView_jiedan_title.
            textView117 = itemView.findViewById(R.id.textView_jiedan_title);

            text_daojishi = itemView.findViewById(R.id.text_daojishi);

            text_guwenName = itemView.findViewById(R.id.text_guwenName);
            textView_jiedan_title = itemView.findViewById(R.id.textView_jiedan_title);

            image_guwen_head = itemView.findViewById(R.id.image_guwen_head);
            view_fengexian = itemView.findViewById(R.id.view_fengexian);

            type_state_yijiedai = itemView.findViewById(R.id.type_state_yijiedai);
            type_state_daijie = itemView.findViewById(R.id.type_state_daijie);

            shangchuanPingzheng = itemView.findViewById(R.id.shangchuanPingzheng);

            imageView_xiaoxi = itemView.findViewById(R.id.imageView_xiaoxi);

            image_phone = itemView.findViewById(R.id.image_phone);

            // Stops the timer while the row is off screen and restarts it on return, so detached
            // rows do not keep ticking.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // mCreateTime is set only by bindView, so a holder never bound starts no
                    // countdown when attached.
                    if (mTimer == null && mCreateTime != null) {
                        startCountdown(mCreateTime);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Nulling the field lets the attach callback know a new timer is needed.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                }
            });


        }


        //绑定item数据和倒计时
        public void bindView(List<My_keDan.MyKeDanList> list, int postion) {


            // Parsed from the same creation time string shown in textTiam, and stored so a later
            // re-attach can restart from it.
            Long aLongTime = TimeUtils.stringToLongTime(list.get(postion).getCreateTime());
            mCreateTime = aLongTime;
            // 复用的ViewHolder先停掉上一条数据的倒计时
            if (mTimer != null) {
                mTimer.cancel();
            }
            startCountdown(aLongTime);
        }

        /**
         * Creates a fresh Timer that fires after 1 ms and then every 1000 ms on its own thread,
         * and records it as the holder's current timer.
         */
        private void startCountdown(final Long aLongTime) {
            final Timer timer = new Timer();
            mTimer = timer;
            // Bumping the generation makes the Handler ignore any message still queued from an
            // earlier timer of this holder.
            final int generation = ++mGeneration;
            final TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    //发送消息通知UI线程更新
                    Message msg = Message.obtain();
                    msg.what = 100;
                    msg.arg1 = generation;
                    // Remaining milliseconds until ten minutes after creation; e.g. created at
                    // 10:00:00 and the site time at 10:03:20 gives 600000 - 200000 = 400000 ms.
                    msg.obj = aLongTime + 10 * 60 * 1000 - TimeUtils.getWebsiteDatetime();
                    //使用handler发送消息
                    mHandler.sendMessage(msg);

                    // The time is read again here, so the timer stops itself on the first tick at
                    // or past the deadline, after that tick's message has been sent.
                    if (aLongTime + 10 * 60 * 1000 - TimeUtils.getWebsiteDatetime() <= 0) {
                        timer.cancel();
                    }
                }
            };
            //这里设置为每秒钟执行一次。
            timer.schedule(timerTask, 1, 1000);

        }

        /**
         * The holder's current countdown timer; it is null before the first binding and after the
         * row detaches.
         */
        private Timer mTimer;
        /**
         * Creation time in milliseconds used for restarting the countdown on attach.
         */
        private Long mCreateTime;
        /**
         * Incremented for each countdown started; only messages carrying this value are shown.
         */
        private int mGeneration;
        /**
         * Created with the no-argument constructor, so it handles messages on the looper of the
         * thread that built the holder, which is the thread calling onCreateViewHolder.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only tick messages from the newest countdown are applied, so a reused row never
                // shows another order's remaining time.
                if (msg.what == 100 && msg.arg1 == mGeneration) {

                    //将毫秒变成方便查看的格式
                    String time = TimeUtils.longToStringTime((Long) msg.obj);
                    // At zero or below the text becomes "已分配" and is disabled; before that it
                    // shows the remaining time formatted by TimeUtils.longToStringTime.
                    if ((Long) msg.obj <= 0) {
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        text_daojishi.setEnabled(false);
                        text_daojishi.setText("已分配");
                    } else {
                        text_daojishi.setEnabled(true);
                        text_daojishi.setText(time);
                    }
                }
            }
        };


    }


    /**
     * Replaces the list and redraws all rows, each rebinding restarting its countdown.
     */
    public void setmDatas(List<My_keDan.MyKeDanList> updateList) {

        this.list = updateList;
        notifyDataSetChanged();

    }

    /**
     * A later call replaces the earlier callback for all rows, including those already bound.
     */
    public void setGetButton_tuijian(GetButton_tuijian getButton_tuijian) {
        this.getButton_tuijian = getButton_tuijian;
    }

    /**
     * Implemented by the screen that owns the adapter; each method gets the bound position and the
     * adapter's list, so it must read the entry there itself.
     */
    public interface GetButton_tuijian {
        /**
         * Fired by the text_tuijian button, which is visible only for state "5".
         */
        void getTuijian(int position, List<My_keDan.MyKeDanList> list);

        /**
         * Fired by a tap on the row's view_item area.
         */
        void getItemClick(int position, List<My_keDan.MyKeDanList> list);

        /**
         * Fired by the shangchuanPingzheng text in each row.
         */
        void getUpPingZheng(int position, List<My_keDan.MyKeDanList> list);

        //获取消息
        void getXinxi(int position, List<My_keDan.MyKeDanList> list);

        /**
         * Fired by the row's phone icon; the number itself is read from the passed list.
         */
        void getPhone(int position, List<My_keDan.MyKeDanList> list);

    }


}
