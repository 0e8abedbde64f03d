/*
 * Shows the details of one red packet in a one-to-one chat. onCreate reads the packet id, avatar
 * URL, sender name and message from the launching Intent. It then attaches a presenter and asks it
 * for the packet's info, and the presenter calls back getRedPackInfo or getRedPackInfoError. The
 * menu button opens a bottom popup that leads to the sent and received record screens, and the
 * activity window stays dimmed while the popup is showing. Pull-to-refresh is present but ends at
 * once without loading anything again.
 */
package com.allaria.yysh.main.friend.c2c;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.allaria.yysh.R;
import com.allaria.yysh.api.RedPackInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.main.friend.jilu.FachuHongbao_Activity;
import com.allaria.yysh.main.friend.jilu.ShouHongbao_Activity;
import com.allaria.yysh.main.my.tixian.ZhangDanActivity;

/**
 * View side of the red-packet detail contract; it builds its own presenter in onCreate instead of
 * receiving one.
 */
public class HongbaoSqC2cActivity extends BaseActivity implements com.allaria.yysh.main.friend.c2c.HongbaoSqC2cContract.View {
    private com.allaria.yysh.main.friend.c2c.HongbaoSqC2cContract.Presenter mPresenter;
    private String headurl;
    private String name;
    private ImageView imaheUserhead;
    private TextView textTitle;
    private TextView textContent;
    private TextView textMoney;
    private SmartRefreshLayout smartRefresh;
    /**
     * Packet id from the redPackId extra; it is the only value sent to the presenter.
     */
    private String messageid;
    /**
     * Greeting text from the message extra, shown in textContent even when it is null.
     */
    private String message;

    @Override
    protected void onCreateCalled() {

    }

    /**
     * Back handling from BaseActivity just closes the screen, the same as getBack does for the
     * layout button.
     */
    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongbao_c2c);

        // Attaching comes first because the presenter needs this view both for the callbacks and
        // as the lifecycle provider of the request.
        setPresenter(new HongbaoSqC2cPresenter(UserDataRepository.getInstance()));
        // getStringExtra returns null for any extra the caller did not put, so each of these
        // fields may be null.
        messageid = getIntent().getStringExtra("redPackId");
        headurl = getIntent().getStringExtra("headurl");
        name = getIntent().getStringExtra("name");
        message = getIntent().getStringExtra("message");

        // Starts the fetch; the amount comes back later through getRedPackInfo.
        mPresenter.getRedPackInfoData(messageid);
        initView();
    }
    /**
     * Has the public (View) signature that an android:onClick attribute requires; the clicked view
     * is ignored.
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
     * Opens the bill screen; the clicked view is not used.
     */
    public void getYongjin(android.view.View view){

        startActivity(new Intent(this, ZhangDanActivity.class));

    }
    /**
     * Inflates the records menu into a full-width popup and wires its three entries: sent records,
     * received records and cancel. Each entry dismisses the popup after its action.
     */
    private void getHead() {
        PopupWindow finalWindow = null;
        PopupWindow popupWindow = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.layout_hongbao_sq, null);//view就是pop布局
        // Width matches the parent and height wraps the content; this is the window that is
        // actually shown.
        final PopupWindow window = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        finalWindow = window;
        final PopupWindow finalWindow1 = window;
        View view_pc = view.findViewById(R.id.text_pc);
        View view_photo = view.findViewById(R.id.tack_photo);
        View view_cancle = view.findViewById(R.id.cancle);

        view_pc.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(HongbaoSqC2cActivity.this, FachuHongbao_Activity.class);
                startActivity(intent);
                // Dismissing here also fires the dismiss listener, so the dimmed background is
                // restored even as the next screen opens.
                finalWindow1.dismiss();
            }
        });
        view_photo.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(HongbaoSqC2cActivity.this, ShouHongbao_Activity.class);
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
        //设置消失监听
        finalWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts the activity window back to full opacity; this runs on every dismissal,
                // whether from an entry, cancel or an outside touch.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        //设置背景
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // Making the popup focusable and outside-touchable lets the back key or a tap outside it
        // close the popup.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // Shown at the bottom center of the screen. imaheUserhead only supplies the window token,
        // so initView must have run before this.
        window.showAtLocation(imaheUserhead, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity to 40% opacity until the dismiss listener resets it.
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
    }

    /**
     * Binds the views, loads the avatar, fills the name and message, and sets up the
     * pull-to-refresh behaviour.
     */
    private void initView() {
        imaheUserhead = findViewById(R.id.imahe_userhead);
        textTitle = findViewById(R.id.text_title);
        textContent = findViewById(R.id.text_content);
        textMoney = findViewById(R.id.text_money);
        // Loads only when a non-empty URL was passed; otherwise the avatar keeps the image from
        // the layout.
        if (headurl != null && headurl.length() > 0) {
            RequestOptions options = new RequestOptions().error(R.drawable.user_head).placeholder(R.drawable.user_head);
            // Glide merges the circle crop with the placeholder and error options, so the avatar
            // is round and shows the default head while loading or on failure.
            RequestOptions options2 = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(this).load(headurl).apply(options2).apply(options).into(imaheUserhead);
        }
        if (name != null) {
            textTitle.setText(name);
        }
        // TextView treats a null text as empty, so a missing message extra just leaves this blank.
        textContent.setText(message);
        smartRefresh = findViewById(R.id.smartRefresh);
        // Scales a drag to 0.4 of the finger's movement and stops the header at its own height of
        // 500.
        smartRefresh.setDragRate(0.4f);
        smartRefresh.setHeaderMaxDragRate(1f);
        smartRefresh.setHeaderHeight(500);//下拉刷新
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh at once; nothing is reloaded, so pulling only bounces the view.
                smartRefresh.finishRefresh();//设置结束
            }
        });
    }

    /**
     * Shows the original total followed by 元, for example 8.88 becomes 8.88元. A null packet or a
     * null amount leaves the text unchanged.
     */
    @Override
    public void getRedPackInfo(RedPackInfo redPackInfo) {
        //金额
        if (null != redPackInfo && redPackInfo.getOriginalAmountYuan() != null)
            textMoney.setText(redPackInfo.getOriginalAmountYuan() + "元");
    }

    @Override
    public void getRedPackInfoError(Throwable e) {
        // Error handling is passed on to BaseActivity's getError.
        getError(e, this);
    }

    @Override
    public void setPresenter(com.allaria.yysh.main.friend.c2c.HongbaoSqC2cContract.Presenter presenter) {
        // Stores the presenter and attaches this activity as its view, which must happen before
        // any request.
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
