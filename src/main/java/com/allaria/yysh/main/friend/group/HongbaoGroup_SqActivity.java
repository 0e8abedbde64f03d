/*
 * Shows the details of a red packet in a group, using the same presenter and contract as the
 * one-to-one screen. onCreate reads the packet id, avatar, sender name, message and type from the
 * Intent, then requests the packet. getRedPackInfo fills four things: the current user's own share
 * or else the total, the message, the list of receivers in a RecyclerView, and a summary line.
 * That line shows progress while some amount is left, and otherwise how long it took for the
 * packet to be emptied. The records popup and the pull-to-refresh behave as they do on the
 * one-to-one screen.
 */
package com.allaria.yysh.main.friend.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_hongbao_list;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.api.RedPackInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.main.friend.c2c.HongbaoSqC2cContract;
import com.allaria.yysh.main.friend.c2c.HongbaoSqC2cPresenter;
import com.allaria.yysh.main.friend.jilu.FachuHongbao_Activity;
import com.allaria.yysh.main.friend.jilu.ShouHongbao_Activity;
import com.allaria.yysh.main.my.tixian.ZhangDanActivity;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.allaria.yysh.utils.TimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the contract's view and as the receiver list adapter's callback listener.
 */
public class HongbaoGroup_SqActivity extends BaseActivity implements HongbaoSqC2cContract.View, RecycListViewAdapter_hongbao_list.GetAddGroup {
    private com.allaria.yysh.main.friend.c2c.HongbaoSqC2cContract.Presenter mPresenter;
    private String headurl;
    private String name;
    private ImageView imaheUserhead;
    private TextView textTitle;
    private TextView text_hongbao_title;
    private TextView textContent;
    private SmartRefreshLayout smartRefresh;
    private String messageid;
    private String message;
    private RecyclerView recyclerView;

    private RecycListViewAdapter_hongbao_list adapter_hongbao_list;
    /**
     * Starts empty and is handed to the adapter in initView; fetched results later replace the
     * adapter's list through setList.
     */
    private List<RedPackInfo.ReceiverListBean> list = new ArrayList<>();

    /**
     * Read from the type extra.
     */
    private String type;
    /**
     * Shows the current user's share if they are among the receivers, and otherwise the packet's
     * original total.
     */
    private TextView textMoneySize;
    /**
     * Summary line, either claim progress or how fast the packet was emptied.
     */
    private TextView textHongbaotitle;
    private TextView textStartList;

    @Override
    protected void onCreateCalled() {

    }

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongbao_sq);

        // Attaching first gives the presenter a view for the callbacks and for the lifecycle of
        // the request.
        setPresenter(new HongbaoSqC2cPresenter(UserDataRepository.getInstance()));
        messageid = getIntent().getStringExtra("redPackId");
        headurl = getIntent().getStringExtra("headurl");
        name = getIntent().getStringExtra("name");
        message = getIntent().getStringExtra("message");
        type = getIntent().getStringExtra("type");
        // Starts the fetch; the result comes back through getRedPackInfo or getRedPackInfoError.
        mPresenter.getRedPackInfoData(messageid);
        initView();
    }
    /**
     * Has the public (View) signature an android:onClick attribute needs; it closes the screen.
     */
    public void getBack(android.view.View view){
        finish();
    }

    /**
     * Opens the bottom records menu.
     */
    public void getCaiDan(android.view.View view){
        getHead();
    }


    /**
     * Binds the views, sets up the vertical receiver list and its adapter, fills the title and
     * avatar, and configures the pull-to-refresh.
     */
    private void initView() {
        imaheUserhead = findViewById(R.id.imahe_userhead);
        textTitle = findViewById(R.id.text_title);
        text_hongbao_title = findViewById(R.id.text_hongbao_title);

        textContent = findViewById(R.id.text_content);
        textHongbaotitle = findViewById(R.id.text_hongbaotitle);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager mlayoutManager = new LinearLayoutManager(this);
        mlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mlayoutManager);

        // The adapter starts with the empty list field and reports row events back to this
        // activity.
        adapter_hongbao_list = new RecycListViewAdapter_hongbao_list(this, list);
        adapter_hongbao_list.setGetAddGroup(this);
        recyclerView.setAdapter(adapter_hongbao_list);

        textMoneySize = findViewById(R.id.text_moneySize);
        textStartList = findViewById(R.id.text_startList);
        if (name != null) {
            // For a name X the title reads X的红包; a null name keeps the layout's text.
            textTitle.setText(name + "的" + "红包");
        }

        // Only a non-empty URL is loaded, with the default head used as placeholder and on error,
        // and a circle crop applied.
        if (headurl != null && headurl.length() > 0) {
            RequestOptions options = new RequestOptions().error(R.drawable.user_head).placeholder(R.drawable.user_head);
            RequestOptions options2 = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(this).load(headurl).apply(options).apply(options2).into(imaheUserhead);
        }

        android.view.View contentView = LayoutInflater.from(this).inflate(R.layout.layout_mysrollview, null, false);

        smartRefresh = findViewById(R.id.smartRefresh);
        // Drags are scaled to 0.4 of the finger's movement and the header stops at its height of
        // 500; each refresh ends at once without loading anything again.
        smartRefresh.setDragRate(0.4f);
        smartRefresh.setHeaderMaxDragRate(1f);
        smartRefresh.setHeaderHeight(500);//下拉刷新
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                smartRefresh.finishRefresh();//设置结束
            }
        });
    }

    /**
     * Builds the same full-width bottom menu as the one-to-one screen: sent records, received
     * records and cancel. Every entry dismisses it, and the listener then restores the window's
     * opacity.
     */
    private void getHead() {
        PopupWindow finalWindow = null;
        PopupWindow popupWindow = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.layout_hongbao_sq, null);//view就是pop布局
        final PopupWindow window = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        finalWindow = window;
        final PopupWindow finalWindow1 = window;
        android.view.View view_pc = view.findViewById(R.id.text_pc);
        android.view.View view_photo = view.findViewById(R.id.tack_photo);
        android.view.View view_cancle = view.findViewById(R.id.cancle);
        //设置消失监听
        finalWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including a tap outside the popup, so the 40% dimming
                // set below never stays.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        view_pc.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(HongbaoGroup_SqActivity.this, FachuHongbao_Activity.class);
                startActivity(intent);
                finalWindow1.dismiss();
            }
        });
        view_photo.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(HongbaoGroup_SqActivity.this, ShouHongbao_Activity.class);
                startActivity(intent);
                finalWindow1.dismiss();
            }
        });
        view_cancle.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finalWindow1.dismiss();
            }
        });
        //设置背景
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // imaheUserhead only supplies the window token, so the views must already be bound.
        window.showAtLocation(imaheUserhead, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
    }

    /**
     * Fills the amount, message, receiver list and summary from the fetched packet.
     */
    @Override
    public void getRedPackInfo(RedPackInfo redPackInfo) {
        List<RedPackInfo.ReceiverListBean> list = new ArrayList<>();
        // Reads the logged-in user saved under userData; its id is compared with each receiver's
        // userId.
        My_contentInfo infoData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        String user_id = infoData.getId();
        List<RedPackInfo.ReceiverListBean> lists = redPackInfo.getReceiverList();
        int a = 0;
        if (lists != null) {
            // Each receiver matching the user increments a and writes that receiver's amount; if
            // there are several matches, the last one wins.
            for (int i = 0; i < lists.size(); i++) {

                RedPackInfo.ReceiverListBean listBeans = lists.get(i);

                if (listBeans.getUserId().equals(user_id)) {
                    a++;

                    //金额
                    textMoneySize.setText(listBeans.getAmountYuan() + "");
                }

            }
        }
        //加判断当为0也就是用户没有领过，直接显示总金额
        if (a == 0) {
            // a stays 0 when the list is null, empty or lacks the user, so the original total is
            // shown; the message is set only in this case.
            textMoneySize.setText(redPackInfo.getOriginalAmountYuan() + "");
            if (null != message) {
                textContent.setText(message);
            }
        }


        if (lists != null) {
            // Swaps in the fresh receiver list and redraws it; a null list keeps the rows already
            // shown.
            adapter_hongbao_list.setList(lists);
            adapter_hongbao_list.notifyDataSetChanged();
        }
        // compareTo ignores scale, so 0.00 counts as zero. A non-zero amountYuan builds the
        // progress text, for example remain 3, original 5, 2.00 and 10.00 give
        // 已领取3/5个红包,共2.00/10.00元. A zero amount builds the emptied text instead.
        if (redPackInfo.getAmountYuan().compareTo(BigDecimal.ZERO) != 0) {
            textHongbaotitle.setText("已领取" + redPackInfo.getRemainNumber() + "/" + redPackInfo.getOriginalNumber() + "个红包,共" +
                    redPackInfo.getRemainAmountYuan() + "/" + redPackInfo.getOriginalAmountYuan() + "元");
        } else {
            //判空
            RedPackInfo.ReceiverListBean listBeanS = null;
            // Picks the last receiver, but only when the list is non-empty and that entry is not
            // null.
            if (lists != null && !lists.isEmpty() && redPackInfo.getReceiverList().get(redPackInfo.getReceiverList().size() - 1) != null) {
                listBeanS = redPackInfo.getReceiverList().get(redPackInfo.getReceiverList().size() - 1);
            }
            // time stays 0 when there is no last receiver, so the formatted duration is then built
            // from 0.
            long time = 0;
            if (listBeanS != null && redPackInfo != null) {
                // The gap between the last receiver's grab time and the send time, as computed by
                // TimeUtils.
                time = TimeUtils.timeDifference(listBeanS.getGradTime(), redPackInfo.getSendTime());
            }
            String timeStr = TimeUtils.longToStringTimeS(time);
            // A null formatted string leaves the summary unchanged; otherwise it reads
            // count个红包，duration被抢光.
            if (timeStr != null) {
                textHongbaotitle.setText(redPackInfo.getOriginalNumber() + "个" + "红包，" + timeStr + "被抢光");
            }
        }


    }

    @Override
    public void getRedPackInfoError(Throwable e) {
        // Errors are passed on to BaseActivity's getError.
        getError(e, this);
    }

    @Override
    public void setPresenter(com.allaria.yysh.main.friend.c2c.HongbaoSqC2cContract.Presenter presenter) {
        // Stores the presenter and attaches this activity as its view before any request is made.
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    /**
     * Has the android:onClick signature and opens the bill screen.
     */
    public void startRedPackInfoList(android.view.View view) {
        startActivity(new Intent(HongbaoGroup_SqActivity.this, ZhangDanActivity.class));
    }

    /**
     * Row tap callback from the receiver adapter; this screen takes no action on it.
     */
    @Override
    public void getItemClick(int position, List<RedPackInfo.ReceiverListBean> list) {

    }

    /**
     * Confirm callback from the receiver adapter; this screen takes no action on it.
     */
    @Override
    public void getQueRen(int position, List<RedPackInfo.ReceiverListBean> list) {

    }
}
