/*
 * Shows the start-screen ad cached by SplashActivity behind a skip countdown, then opens
 * MainActivity. onCreate picks two candidates from the cached list: the first ad with no start or
 * end time, and the first ad whose time window contains the current moment. initView shows the
 * windowed ad if there is one, otherwise the untimed one, and it goes to MainActivity at once when
 * neither exists. Every path to MainActivity first registers the saved user's id as a push alias.
 */
package com.allaria.yysh.spla;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.KaipingGuanggao;
import com.allaria.yysh.api.Login;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.main.MainActivity;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends BaseActivity{
    private ImageView imageViewGuanggao;
    /**
     * First ad with no start or end time; it is used only when no windowed ad matches.
     */
    private KaipingGuanggao kaipingguanggao_long;
    /**
     * First ad whose start-to-end window contains the current time; it takes precedence over the
     * untimed one.
     */
    private KaipingGuanggao kaipingguanggao_short;
    private TextView textJump;
    /**
     * Seconds left on the skip countdown; it is only changed on the UI thread.
     */
    private int recLen;
    /**
     * Null when no ad is shown; otherwise it is cancelled when the countdown ends, on skip and in
     * onDestroy.
     */
    private Timer timer;
    private List<KaipingGuanggao> kaipingguanggao;
    private String times="";
    private My_contentInfo userData;

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        kaipingguanggao = SharedPrefrenceUtils.getSerializableList(StartActivity.this, "kaipingguanggao");
        userData = (My_contentInfo) SharedPrefrenceUtils.getObject(StartActivity.this,"userData");

        if (kaipingguanggao != null) {

            for (int i = 0; i <kaipingguanggao.size(); i++) {

                // An ad missing either time counts as always-on, and only the first such ad is
                // kept.
                if (kaipingguanggao.get(i).getCreateTime() == null || kaipingguanggao.get(i).getEndTime() == null) {

                    if (kaipingguanggao_long == null) {
                        kaipingguanggao_long = kaipingguanggao.get(i);

                    }

                } else {
                    // The current time is formatted and parsed back, which drops milliseconds so
                    // it compares at the same second precision as the stored times.
                    long currentTimeMillis = getStringToDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

                    long startTimeMillis = getStringToDate(kaipingguanggao.get(i).getCreateTime());
                    long endTimeMillis = getStringToDate(kaipingguanggao.get(i).getEndTime());

                    // Both bounds are exclusive: an ad running from 10:00:00 to 12:00:00 matches
                    // at 10:00:01 but not at exactly 10:00:00.
                    if ((startTimeMillis < currentTimeMillis) && (currentTimeMillis < endTimeMillis)) {
                        if (kaipingguanggao_short==null) {
                            kaipingguanggao_short = kaipingguanggao.get(i);
                        }
                    }
                }
            }

        }
            initView();

    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" time in the device's default time zone; an unparseable string
     * has its error printed and yields the time of this call instead.
     */
    public long getStringToDate(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try{
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }


    private void initView() {
        imageViewGuanggao = findViewById(R.id.image_view_guanggao);
        textJump = findViewById(R.id.text_jump);
        // A background alpha of 50 out of 255 leaves the skip button mostly transparent.
        textJump.getBackground().setAlpha(50);

        Login loginData = (Login) SharedPrefrenceUtils.getObject(StartActivity.this,"loginData");

        // Copies the saved token and user id into the globals before MainActivity is opened.
        if (loginData!=null){
            AppConstact.USER_TOKEN=loginData.getToken();
            AppConstact.USER_ID=loginData.getUserId();
        }

        if (kaipingguanggao_short == null) {
            if (kaipingguanggao_long != null) {
                // Only content type "0" loads an image, from IMAGE_Url plus the ad's path; other
                // types leave the image empty but still run the countdown.
                if (kaipingguanggao_long.getContentType().equals("0")) {
                    Glide.with(StartActivity.this).load(AppConstact.IMAGE_Url+kaipingguanggao_long.getPath()).into(imageViewGuanggao);

                    Log.e("获取列表",AppConstact.IMAGE_Url+kaipingguanggao_long.getPath());

                } else if (kaipingguanggao_long.getContentType().equals("1")) {


                } else if (kaipingguanggao_long.getContentType().equals("2")) {


                } else if (kaipingguanggao_long.getContentType().equals("3")) {


                } else if (kaipingguanggao_long.getContentType().equals("4")) {


                }

                // The countdown starts at the ad's times value and ticks once a second after a
                // one-second delay, leaving once the value drops below zero. For example, times 3
                // shows 3, 2, 1, 0, then -1 and exits at about the fourth second.
                recLen = kaipingguanggao_long.getTimes();
                textJump.setText("跳过("+recLen+")");

                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The Timer task runs on a background thread, so changes to the counter
                        // and the view are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recLen--;
                                textJump.setText("跳过("+recLen+")");
                                if (recLen < 0) {
                                    timer.cancel();
                                    textJump.setVisibility(View.GONE);
                                    // This exit registers the push alias, like every other exit.
                                    getAddAlias();
                                    // finish() only schedules the close, so starting MainActivity
                                    // after it still works.
                                    finish();
                                    startActivity(new Intent(StartActivity.this, MainActivity.class));
                                }
                            }
                        });
                    }
                }, 1000, 1000);
            }else {

                    // With no usable ad, this goes straight to MainActivity.
                    getAddAlias();
                    startActivity(new Intent(StartActivity.this, MainActivity.class));
                    finish();

            }

        } else {

                if (kaipingguanggao_short != null) {
                    if (kaipingguanggao_short.getContentType().equals("0")) {
                        Glide.with(StartActivity.this).load(AppConstact.IMAGE_Url+kaipingguanggao_short.getPath()).into(imageViewGuanggao);
                        Log.e("获取列表",AppConstact.IMAGE_Url+kaipingguanggao_short.getPath());
                    } else if (kaipingguanggao_short.getContentType().equals("1")) {


                    } else if (kaipingguanggao_short.getContentType().equals("2")) {


                    } else if (kaipingguanggao_short.getContentType().equals("3")) {


                    } else if (kaipingguanggao_short.getContentType().equals("4")) {


                    }
                    // Same countdown as for the untimed ad, this time driven by the matched ad's
                    // times value.
                    recLen = kaipingguanggao_short.getTimes();
                    textJump.setText("跳过(" + recLen + ")");
                    timer = new Timer();
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    recLen--;
                                    textJump.setText("跳过(" + recLen + ")");
                                    if (recLen < 0) {
                                        timer.cancel();
                                        textJump.setVisibility(View.GONE);
                                        getAddAlias();
                                        startActivity(new Intent(StartActivity.this, MainActivity.class));
                                        finish();
                                    }
                                }
                            });
                        }
                    }, 1000, 1000);
                }else {

                    getAddAlias();
                    startActivity(new Intent(StartActivity.this, MainActivity.class));
                    finish();

            }
        }



        // Skip cancels the countdown and leaves at once, registering the alias first just as the
        // other exits do.
        textJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                getAddAlias();
                startActivity(new Intent(StartActivity.this, MainActivity.class));
                finish();
            }
        });


    }

    private void getAddAlias() {
        // Registers the saved user's id under alias type "account" with the push service; the
        // result is only logged.
        PushAgent.getInstance(StartActivity.this).addAlias(userData.getId(), "account", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {

                Log.e("友盟account",isSuccess+"----"+message);
            }
        });

    }


    @Override
    protected void onCreateCalled() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending ticks, so the countdown cannot open MainActivity after this screen is
        // destroyed.
        if (timer!=null){
            timer.cancel();
        }
    }
}
