/*
 * Shows one pending order, loaded by the id from the launching intent, and lets the user call the
 * customer or the chosen consultant, open a chat with the consultant, or cancel the order.
 * onCreate attaches a Client_init_Presenter and requests the order. The answer arrives in
 * getOrderInfo, which fills the views, rebinds the click listeners to that order and restarts a
 * ten-minute countdown on buttonTame, measured from the order's creation time. A progress dialog,
 * shown on first window focus or on cancel, is dismissed by the matching success or error
 * callback. Calls go through a popup and, from API 23, a runtime CALL_PHONE permission.
 */
package com.allaria.yysh.main.my.kedan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.XRecycListViewAdapter_counselor;
import com.allaria.yysh.adapter.XRecycListViewAdapter_kedan_daijiedan;
import com.allaria.yysh.api.My_KeDanSq;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.exception.ServerException;
import com.allaria.yysh.im.CathActivity;
import com.allaria.yysh.utils.ProgressDialog;
import com.allaria.yysh.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class Client_init_daijiedan_Activity extends BaseActivity implements View.OnClickListener, XRecycListViewAdapter_counselor.GetButton_tuijian, Client_init_Contract.View, XRecycListViewAdapter_kedan_daijiedan.GetButton_tuijian {

    private ImageView imagePhone;
    private TextView textName;
    private TextView textPhone;
    private TextView textXiangmu;
    private TextView textDaike;
    private Button buttonTame;
    private TextView text_xingbie;
    private View viewTuichu;
    private TextView textView122;
    private TextView textDaikeTime;
    private Button button5;
    private TextView textBaizhu;
    private ImageView imageHead;
    private TextView textView_guwen_nanem;
    private ImageView imageXinxi;
    private ImageView imagePhone2;
    private String id;
    /**
     * Holds the latest order from getOrderInfo; it is null until the first load succeeds, which
     * the click handlers check before using it.
     */
    private com.allaria.yysh.api.My_KeDanSq my_keDanSq;
    private ProgressDialog progressDialog;
    private XRecycListViewAdapter_kedan_daijiedan adapter_counselor;
    private List<My_KeDanSq.ConsultantBean> listString = new ArrayList<>();
    private List<Boolean> listClick = new ArrayList();
    private int isClick=0;
    private Client_init_Contract.Presenter mPresenter;
    private Long aLong;
    /**
     * Set each time showPop builds a popup, and read by onRequestPermissionsResult to get the
     * number to dial after permission is granted.
     */
    private TextView text_phon;
    private TextView text_kedan_start;
    /**
     * True until the window first gains focus, so the progress dialog is shown only once from
     * onWindowFocusChanged.
     */
    private boolean isFirst2 = true;
    /**
     * At most one timer runs: countDown cancels the old one before starting another, and onDestroy
     * cancels the last so it stops updating the button.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_init_);
        // setPresenter must run before the request below, because it is what assigns mPresenter
        // and attaches this view.
        setPresenter(new Client_init_Presenter(UserDataRepository.getInstance()));
        id=getIntent().getStringExtra("id");
        // With the reload in onResume, which runs right after onCreate, the first start requests
        // the order twice.
        mPresenter.getOrderInfoData(id);
        progressDialog = new ProgressDialog(this);
        initView();
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isFirst2) {
            isFirst2 = false;
            // The dialog stays until getOrderInfo or getOrderInfoError dismisses it.
            progressDialog.showDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The order reloads every time the screen returns to the foreground. Each successful load
        // calls countDown, which replaces the timer on buttonTame.
        mPresenter.getOrderInfoData(id);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        buttonTame = findViewById(R.id.button_tame);
        textName = findViewById(R.id.text_name);
        text_xingbie = findViewById(R.id.text_xingbie);
        textView122 = findViewById(R.id.textView122);
        textView_guwen_nanem = findViewById(R.id.textView_guwen_nanem);
        textPhone = findViewById(R.id.text_phone);
        text_kedan_start = findViewById(R.id.text_kedan_start);
        textXiangmu = findViewById(R.id.text_xiangmu);
        textDaike = findViewById(R.id.text_daike);
        textDaikeTime = findViewById(R.id.text_daikeTime);
        imagePhone = findViewById(R.id.image_phone);
        textBaizhu = findViewById(R.id.text_baizhu);
        button5 = findViewById(R.id.button5);
        viewTuichu = findViewById(R.id.view_tuichu);
        // buttonTame is registered here, but onClick has no case for its id, so tapping it does
        // nothing.
        buttonTame.setOnClickListener(this);
        viewTuichu.setOnClickListener(this);
        imagePhone.setOnClickListener(this);
        button5.setOnClickListener(this);
        imageHead = findViewById(R.id.image_head);
        imageXinxi = findViewById(R.id.image_xinxi);
        imagePhone2 = findViewById(R.id.image_phone2);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_tuichu:
                finish();
                break;
            case R.id.image_phone:
                // Before the first order loads, taps on the phone icon and on button5 are ignored.
                if (my_keDanSq != null) {
                    showPop(my_keDanSq.getCphone());
                }
                break;
            case R.id.button5:

                if (my_keDanSq != null) {
                    // Requests cancellation of the loaded order; cancelOrder or cancelOrderError
                    // later hides this dialog.
                    mPresenter.cancelOrderData(my_keDanSq.getId());
                    progressDialog.showDialog();
                }
                break;
        }
    }

    private void showPop(String s) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_phon, null);
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setContentView(view);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);


        text_phon = view.findViewById(R.id.text_phon);
        text_phon.setText(s);
        text_phon.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                call_phone(s);

            }
        });
        TextView text_quxiao = view.findViewById(R.id.text_quxiao);
        text_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Restores full opacity when the popup closes by any route, undoing the 0.4 dim set below.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // Focusable and outside-touchable together let a tap outside the popup, or the back key,
        // dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //设置背景
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        // Anchored to the decor view with bottom gravity, so the popup appears along the bottom
        // edge of the whole window.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void call_phone(String phone) {
        // From API 23, CALL_PHONE is a runtime permission. Without it the number is not dialled
        // now, and the call continues in onRequestPermissionsResult with request code 111.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE}, 111);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));//url为你要拨打的电话号码
                startActivity(intent);
            }
        } else
            {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));//url为你要拨打的电话号码
                startActivity(intent);
            }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 111:
                // On grant, the number is read back from text_phon, the popup text that holds the
                // number call_phone was given.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + text_phon.getText()));//url为你要拨打的电话号码
                    startActivity(intent);
                } else {
                    // On denial, the user is told to grant the permission and sent to this app's
                    // system settings page, where it can be turned on.
                    Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show();
                    Intent localIntent = new Intent();
                    localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(localIntent);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void getClick_message(int position) {
        // Only shows a short toast; no message is sent.
        Toast.makeText(this, "短信", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getClick_Phone(int position, String phone) {
        // Adapter callback: opens the same call popup used for the customer's number.
        showPop(phone);
    }

    @Override
    public void get_Is_click(int position, boolean is_click, int isClick) {
   
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    protected void onCreateCalled() {

    }

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void getOrderInfo(My_KeDanSq my_keDanSq) {
        if (my_keDanSq != null) {

            // Kept so the click handlers in onClick can reach the order. The listeners set below
            // capture this same parameter, and each reload replaces them with ones bound to the
            // newest order.
            this.my_keDanSq = my_keDanSq;

            imageXinxi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No chat opens until the order has a selected consultant.
                    if (my_keDanSq.getSelectConsultantInfo() == null) {
                        return;
                    }
                    Intent intent = new Intent(Client_init_daijiedan_Activity.this, CathActivity.class);
                    ChatInfo chatInfo = new ChatInfo();
                    //单聊
                    chatInfo.setType(1);
                    //对方ID
                    chatInfo.setId(my_keDanSq.getSelectConsultantInfo().getId());
                    //对方昵称
                    chatInfo.setChatName(my_keDanSq.getSelectConsultantInfo().getNickname());
                    intent.putExtra("chatInfo", chatInfo);
                    intent.putExtra("userid", my_keDanSq.getSelectConsultantInfo().getId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

            //客户姓名
            textName.setText(my_keDanSq.getCname());
            //客户电话
            textPhone.setText(my_keDanSq.getCphone());
            //项目名称
            textXiangmu.setText(my_keDanSq.getBuildingName());
            //0亲自带客，其他为顾问邀约
            if (my_keDanSq.getType().equals("0")) {
                // Type "0" shows the order time as received. Any other type formats it with
                // TimeUtils.timeChangYMD, and leaves the time view unchanged when the time is
                // null.
                textDaike.setText("亲自带客");
                textView122.setText("带客时间：");
                textDaikeTime.setText(my_keDanSq.getOrderTime());

            } else {
                textDaike.setText("顾问邀约");
                textView122.setText("到访时间：");
                String time = my_keDanSq.getOrderTime();
                if (time != null) {
                    time = TimeUtils.timeChangYMD(time);
                    //到访时间
                    textDaikeTime.setText(time);
                }

            }
            if (my_keDanSq.getCommon() != null) {
                //备注
                textBaizhu.setText("备注：" + my_keDanSq.getCommon());
            }

            //客户姓别
            if (my_keDanSq.getCgender().equals("0")) {
                // Gender "0" shows male; every other value shows female.
                text_xingbie.setText("男");
            } else {
                text_xingbie.setText("女");
            }
            if (my_keDanSq.getSelectConsultantInfo() != null) {
                if (my_keDanSq.getSelectConsultantInfo().getHeadImg() != null) {

                    //加载头像
                    RequestOptions error = new RequestOptions().error(R.drawable.user_head).placeholder(R.drawable.user_head);
                    // Error and placeholder both fall back to the default head image, and
                    // CircleCrop crops the avatar to a circle. The stored headImg path is appended
                    // to AppConstact.IMAGE_Url.
                    RequestOptions transforms = RequestOptions.bitmapTransform(new CircleCrop());
                    Glide.with(this).load(AppConstact.IMAGE_Url+my_keDanSq.getSelectConsultantInfo().getHeadImg()).apply(error).apply(transforms).into(imageHead);
                }
                // The consultant's nickname is set even when no avatar path is present.
                textView_guwen_nanem.setText(my_keDanSq.getSelectConsultantInfo().getNickname());

            }
            imagePhone2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The consultant phone popup opens only when a consultant has been selected.
                    if (my_keDanSq.getSelectConsultantInfo() == null) {
                        return;
                    }
                    showPop(my_keDanSq.getSelectConsultantInfo().getPhone());
                }
            });

            //倒计时
            countDown(buttonTame);

            // Dismisses the dialog opened on first focus.
            progressDialog.cancelDialog();
        }
    }

    private void countDown(Button text) {
        // Remaining time = createTime + 600000 ms − current time, which assumes both TimeUtils
        // values are epoch milliseconds. Example: created at 10:00:00 with a current time of
        // 10:03:00 gives 600000 − 180000 = 420000 ms, so the button counts down from seven
        // minutes.
        Long lastTiem = 600000L;//10分钟
        Long nowTime = null;
        //服务器时间
        if (my_keDanSq != null) {
            nowTime = TimeUtils.stringToLongTime(my_keDanSq.getCreateTime());
            nowTime += lastTiem;
            //减掉当前时间等于剩余时间
            nowTime -= TimeUtils.getWebsiteDatetime();
        }


        // Without this cancel, each reload would leave an older timer still writing to the same
        // button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Zero still starts a timer, which finishes almost at once. A negative value, such as an
        // order created 12 minutes ago giving −120000 ms, skips the timer and marks the order
        // assigned immediately.
        if (nowTime >= 0) {

            // Ticks once per second; each tick re-enables the button and shows the remaining time
            // formatted by TimeUtils.longToStringTime.
            countDownTimer = new CountDownTimer(nowTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    text.setEnabled(true);//设置可点击
                    Long longTime = millisUntilFinished;
                    String s = TimeUtils.longToStringTime(longTime);
                    text.setText(s);//设置倒计时时间
                }


                @Override
                public void onFinish() {
                    // When time runs out, the button is disabled and shows the same assigned state
                    // as the else branch.
                    text.setEnabled(false);//设置不能点击
                    text.setText("已分配");
                    text_kedan_start.setText("状态：已分配");
                }
            }.start();

        } else {
            text.setEnabled(false);//设置不能点击
            text.setText("已分配");
            text_kedan_start.setText("状态：已分配");
        }
    }

    @Override
    public void getOrderInfoError(Throwable e) {
        // Server code 1005 ends the screen with result code 200 for the caller and shows the
        // server's message. Any other error goes to the shared BaseActivity handler, and the
        // screen stays open.
        if (e instanceof ServerException && ((ServerException) e).getCode() == 1005) {
            setResult(200);
            progressDialog.cancelDialog();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            BaseActivity.getError(e, this);
            progressDialog.cancelDialog();
        }
    }

    @Override
    public void competitionOrder(Object data) {

    }

    @Override
    public void competitionOrderError(Throwable e) {

    }

    @Override
    public void cancelOrder(Object result) {
        // A successful cancel keeps the screen open; only the error paths of cancel and urge
        // finish it.
        Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
        progressDialog.cancelDialog();


    }


    @Override
    public void cancelOrderError(Throwable e) {
        BaseActivity.getError(e, this);
        progressDialog.cancelDialog();
        finish();


    }

    @Override
    public void urgeOrder(Object result) {
        // Unlike cancelOrder, a successful urge neither closes the screen nor touches the progress
        // dialog.
        Toast.makeText(this, "催单成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void urgeOrderError(Throwable e) {
        BaseActivity.getError(e, this);
        progressDialog.cancelDialog();
        finish();
    }


    @Override
    public void setPresenter(Client_init_Contract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    public void changeState(Object result) {

    }

    @Override
    public void changeStateError(Throwable e) {

    }
}
