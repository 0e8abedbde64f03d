/*
 * Shows one order, fetched by the id extra, and lets the user try to take it before a ten-minute
 * window from the order's creation time runs out. onCreate attaches a Client_init_Presenter and
 * requests the order; getOrderInfo fills the labels, stores the order and starts the countdown on
 * the button. Tapping the wave image sends a competition request with the stored id, and success
 * closes the screen. When the window has passed or the timer ends, the screen shows the assigned
 * state and a confirm popup.
 */
package com.allaria.yysh.main.home.homeguwen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.allaria.yysh.R;
import com.allaria.yysh.api.My_KeDanSq;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.exception.ServerException;
import com.allaria.yysh.main.my.kedan.Client_init_Contract;
import com.allaria.yysh.main.my.kedan.Client_init_Presenter;
import com.allaria.yysh.utils.ProgressDialog;
import com.allaria.yysh.utils.TimeUtils;

public class JieDan_guwen_Activity extends BaseActivity implements Client_init_Contract.View{

    private Button buttonTame;
    private TextView textName;
    private TextView text_xingbie;
    private TextView textPhone;
    private TextView textView122;
    private TextView textXiangmu;
    private TextView text_kedan_start;
    private TextView textDaike;
    private TextView textDaikeTime;
    private ImageView imagePhone;
    private TextView textBaizhu;
    private View viewTuichu;
    private ImageView ivWave;
    private ImageView ivWave1;
    private ImageView ivWave2;
    private com.allaria.yysh.main.my.kedan.Client_init_Contract.Presenter mPresenter;
    private TextView textJingjirenName;
    private TextView textJingjirenPheon;
    private ProgressDialog progressDialog;
    private My_KeDanSq my_keDanSq;
    /**
     * Stays true until the first window focus, so the progress dialog is shown once and not again
     * on later focus changes.
     */
    private boolean isFirst2=true;
    /**
     * Set by countDown and cancelled in onDestroy.
     */
    private CountDownTimer timer;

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
        setContentView(R.layout.activity_client_init_guwen);

        // The presenter is attached before the request so that it has a view to report to.
        setPresenter(new Client_init_Presenter(UserDataRepository.getInstance()));
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        mPresenter.getOrderInfoData(id);

        // getOrderInfo and getOrderInfoError cancel this dialog, so the response is expected only
        // after this line has created it.
        progressDialog = new ProgressDialog(this);
        initView();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus&&isFirst2){
            isFirst2=false;
            progressDialog.showDialog();
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks and onFinish from updating the button or opening the popup
        // after the screen is gone.
        if (timer!=null){
            timer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        buttonTame = findViewById(R.id.button_tame);
        textName = findViewById(R.id.text_name);
        text_xingbie = findViewById(R.id.text_xingbie);
        textPhone = findViewById(R.id.text_phone);
        textView122 = findViewById(R.id.textView122);
        textXiangmu = findViewById(R.id.text_xiangmu);
        text_kedan_start = findViewById(R.id.text_kedan_start);
        textDaike = findViewById(R.id.text_daike);
        textDaikeTime = findViewById(R.id.text_daikeTime);
        imagePhone = findViewById(R.id.image_phone);
        imagePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        textBaizhu = findViewById(R.id.text_baizhu);

        viewTuichu = findViewById(R.id.view_tuichu);
        viewTuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivWave = findViewById(R.id.iv_wave);
        ivWave1 = findViewById(R.id.iv_wave_1);
        ivWave2 = findViewById(R.id.iv_wave_2);

        textJingjirenName = findViewById(R.id.text_jingjiren_name);
        textJingjirenPheon = findViewById(R.id.text_jingjirenPheon);

        // Both rings around the wave image pulse from here on; the second starts at the scale and
        // alpha where the first ends.
        setAnim1();
        setAnim2();


        ivWave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until getOrderInfo has stored an order with an id; the dialog
                // shown here is cancelled by competitionOrder or competitionOrderError.
                if (my_keDanSq!=null && my_keDanSq.getId()!=null){
                    mPresenter.competitionOrderData(my_keDanSq.getId());
                    progressDialog.showDialog();

                }

            }
        });
    }

    /**
     * Pulses ivWave1 about its center from full size and opacity to 1.1 times size and half
     * opacity, restarting every 800 ms without end.
     */
    private void setAnim1() {
        // 创建一个AnimationSet对象，参数为Boolean型，
        //true表示使用Animation的interpolator，false则是使用自己的
        AnimationSet animationSet = new AnimationSet(true);

        // 创建一个ScaleAnimation对象
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);//缩放

        // 创建一个AlphaAnimation对象 透明度
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);

        // 设置动画执行的时间
        scaleAnimation.setDuration(800);

        scaleAnimation.setRepeatCount(Animation.INFINITE);//无线循环
        alphaAnimation.setRepeatCount(Animation.INFINITE);//无线循环

        // 将alphAnimation对象添加到AnimationSet当中
        animationSet.setDuration(800);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        // 使用ImageView的startAnimation方法执行动画
        ivWave1.startAnimation(animationSet);
    }

    /**
     * Pulses ivWave2 from 1.1 to 1.2 times size and from 0.5 to 0.1 opacity, so it picks up where
     * ivWave1 stops, on the same 800 ms restart cycle.
     */
    private void setAnim2() {
        // 创建一个AnimationSet对象，参数为Boolean型，
        //true表示使用Animation的interpolator，false则是使用自己的
        AnimationSet animationSet = new AnimationSet(true);

        // 创建一个ScaleAnimation对象
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.1f, 1.2f, 1.1f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);//缩放

        // 创建一个AlphaAnimation对象 透明度
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.1f);

        // 设置动画执行的时间
        scaleAnimation.setDuration(800);

        scaleAnimation.setRepeatCount(Animation.INFINITE);//无线循环
        alphaAnimation.setRepeatCount(Animation.INFINITE);//无线循环

        // 将alphAnimation对象添加到AnimationSet当中
        animationSet.setDuration(800);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        // 使用ImageView的startAnimation方法执行动画
        ivWave2.startAnimation(animationSet);
    }

    /**
     * Opens a popup the size of the display over the activity and dims the window to 0.4 alpha;
     * confirm dismisses it and closes the activity, while cancel only dismisses it.
     */
    private void showPOp() {
        final PopupWindow popupWindow=new PopupWindow();
        View view=getLayoutInflater().inflate(R.layout.pop_tixian_shezhimima_dailog3,null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // Every dismissal passes through this listener, which restores full window opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
        //背景半透明
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        lp.alpha=0.4f;
        getWindow().setAttributes(lp);

        Button buttonQueren=view.findViewById(R.id.button_queren);
        Button buttonQuxiao=view.findViewById(R.id.button_quxiao);

        buttonQueren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
                finish();
            }
        });
        buttonQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();

            }
        });
    }
    /**
     * A null order skips all updates and only cancels the dialog. Otherwise the order is stored
     * for the wave tap and for countDown, and the labels are filled from it.
     */
    @Override
    public void getOrderInfo(My_KeDanSq kedan) {

        if (kedan!=null){
            my_keDanSq=kedan;
            textName.setText(my_keDanSq.getCname());
            textPhone.setText(my_keDanSq.getCphone());
            textXiangmu.setText(my_keDanSq.getBuildingName());
            // Type "0" shows the order time as received. Any other type shows it converted by
            // TimeUtils.timeChangYMD, and leaves the time label unchanged when the time is null.
            if (my_keDanSq.getType().equals("0")){

                textDaike.setText("亲自带客");
                textView122.setText("带客时间：");
                textDaikeTime.setText(my_keDanSq.getOrderTime());
            }else {
                textDaike.setText("顾问邀约");
                textView122.setText("到访时间：");

                String orderTime = my_keDanSq.getOrderTime();
                if (orderTime!=null){
                    String s = TimeUtils.timeChangYMD(orderTime);
                    textDaikeTime.setText(s);
                }
            }
            // Gender "0" maps to one label, and every other value maps to the other.
            if (my_keDanSq.getCgender().equals("0")){
                text_xingbie.setText("男");
            }else {
                text_xingbie.setText("女");
            }
            // The remark line is set only when the order has one; otherwise the layout text stays.
            if (my_keDanSq.getCommon()!=null){
                textBaizhu.setText("备注："+my_keDanSq.getCommon());
            }

            textJingjirenName.setText(my_keDanSq.getBroker().getNickname());
            textJingjirenPheon.setText(my_keDanSq.getBroker().getPhone());
            // The countdown reads the creation time from my_keDanSq, so it must run after the
            // field is set above.
            countDown(buttonTame);
        }

        progressDialog.cancelDialog();
    }

    /**
     * Computes the time left as creation time plus ten minutes minus the current time from
     * TimeUtils.getWebsiteDatetime. For example, an order created four minutes ago leaves 600000 -
     * 240000 = 360000 ms, counted down in one-second ticks. A value below zero goes straight to
     * the assigned state.
     */
    private void countDown(final Button countButton) {

        Long diffTime = null;
        if (my_keDanSq!=null){
            Long stringTime = TimeUtils.stringToLongTime(my_keDanSq.getCreateTime());
            diffTime = (stringTime+10*60*1000- TimeUtils.getWebsiteDatetime());
        }
        if (diffTime>=0){
            // Each tick re-enables the button and shows the remaining milliseconds formatted by
            // TimeUtils.longToStringTime.
            timer = new CountDownTimer(diffTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countButton.setEnabled(true);
                    String s = TimeUtils.longToStringTime(millisUntilFinished);
                    countButton.setText(s);

                }

                @Override
                public void onFinish() {
                    countButton.setEnabled(false);
                    countButton.setText("已分配");
                    text_kedan_start.setText("状态：已分配");
                    showPOp();

                }
            };
            timer.start();
        }else {
            countButton.setEnabled(false);
            countButton.setText("已分配");
            text_kedan_start.setText("状态：已分配");
            showPOp();

        }

    }


    @Override
    public void getOrderInfoError(Throwable t) {

        // A ServerException with code 1005 sets result code 200 for the caller, shows the server
        // message and closes the screen; any other error goes to getError and the screen stays
        // open.
        if (t instanceof ServerException && ((ServerException) t).getCode()==1005){
            setResult(200);
            progressDialog.cancelDialog();

            Toast.makeText(this, t.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }else {
            getError(t,this);
            progressDialog.cancelDialog();
        }

    }

    /**
     * The state, cancel and urge callbacks of Client_init_Contract have no effect on this screen.
     */
    @Override
    public void changeState(Object obj) {

    }

    @Override
    public void changeStateError(Throwable t) {

    }

    @Override
    public void cancelOrder(Object obj) {

    }

    @Override
    public void cancelOrderError(Throwable t) {

    }

    @Override
    public void urgeOrder(Object obj) {

    }

    @Override
    public void urgeOrderError(Throwable t) {

    }

    @Override
    public void competitionOrder(Object obj) {
        // A successful competition shows a toast, clears the dialog and closes the screen.
        Toast.makeText(this, "抢单成功", Toast.LENGTH_SHORT).show();
        progressDialog.cancelDialog();
        finish();
    }

    @Override
    public void competitionOrderError(Throwable t) {
        // On failure the dialog is cleared and the screen stays open, so the wave can be tapped
        // again.
        getError(t,this);
        progressDialog.cancelDialog();
    }

    @Override
    public void setPresenter(com.allaria.yysh.main.my.kedan.Client_init_Contract.Presenter presenter) {
        // Attaching the view lets the presenter send its results to this screen.
        this.mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
