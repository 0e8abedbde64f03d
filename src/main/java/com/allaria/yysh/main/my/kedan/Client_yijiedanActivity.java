/*
 * Shows the detail of one customer order, identified by the id extra, and lets the user act on it
 * according to the role saved with the logged-in user. onCreate asks the presenter for the order,
 * and the reply arrives in getOrderInfo. That method keeps the order in my_keDanSq, sets the
 * action button from the role and user state, fills in the customer and consultant fields, and
 * marks progress through three stages from the order's sections. The action button either sends an
 * urge request or opens the voucher screen, and the order is fetched again when that screen
 * returns. The phone popup, call_phone and onRequestPermissionsResult share the text_phon field,
 * so a call can still be placed after a runtime permission prompt.
 */
package com.allaria.yysh.main.my.kedan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.allaria.yysh.api.My_KeDanSq;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.im.CathActivity;
import com.allaria.yysh.main.home.chaoguan.UpPingZhengActivity;
import com.allaria.yysh.main.home.tuijian.TuijianActivity;
import com.allaria.yysh.utils.ProgressDialog;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.allaria.yysh.utils.TimeUtils;

/**
 * Serves as the click listener for most views wired in initView, and as the view side of
 * Client_init_Contract, which receives the presenter's success and error callbacks.
 */
public class Client_yijiedanActivity extends BaseActivity implements View.OnClickListener,Client_init_Contract.View {

    /**
     * Logged-in user read from SharedPreferences under the key userData. Its role and state decide
     * which buttons appear and whether stage options react to taps. initView dereferences it
     * directly, so a saved user must exist before this screen opens.
     */
    private My_contentInfo userData;
    private ImageView imageView51;
    private TextView textName,textXiaoxi,textPhone,textXiangmu,yijiandan_tiem,text_name_guwen,textDaike,textDaikeTime,
            text_jingjigren_phone,
            textViewTuijieTrue,textViewTuijieName,textViewTuijieTime, textViewDaofangTrue,textViewDaofangName,textViewDaofangTime,
            textViewQianyueTrue,textViewQianyueName,textViewQianyueTime,
            textWeijietong,textWeidaofang,textYouyixiang,textBaobeiwuxiao,textYibaobei,
            textYidaowuyixiang,textYidaofanggenjinzhong,text_yidaofangwuxiao,text_xingbie,textViewPhone,
    textYouyiweidaofang,
            textViewYidinggou,textQianyuezhong,textYiqianyue,
            textYituifang,textBaizhu,textView105,textView122,textView123,textView134,
    textView89,textView162,textView164;
    /**
     * Stays true until either the first window focus or the first presenter reply for the order.
     * The focus handler shows the loading dialog only while it is still true.
     */
    private boolean isFirst2 = true;
    /**
     * Loading dialog shared by the order fetch and the urge request. getOrderInfo,
     * getOrderInfoError, urgeOrder and urgeOrderError each cancel it.
     */
    private ProgressDialog progressDialog;
    private ImageView imagePhone;
    private View guke_start;

    private ImageView imageTuijian,imageDaofang,imageQianyue;
    private View viewTuichu;
    /**
     * Number view inside the most recent phone popup. onRequestPermissionsResult reads the number
     * back from it, because the permission request itself carries no number.
     */
    private TextView text_phon;
    private Button button_cuidan;
    /**
     * Set in setPresenter, which onCreate calls before it issues any request.
     */
    private Client_init_Contract.Presenter mPresenter;

    // 状态码（从 1 开始）对应的状态名称
    private static final String[] stateValue = new String[]{"已接单","未接通","有意向未到访","无意向","报备无效",
    "已报备","未到访","到访无效客户","到访无意向","到访跟进中","已订购","签约中","已退房","已签约",};

    /**
     * Order from the last presenter reply, and null until the first response arrives. This is why
     * the button, phone and message handlers return early while it is null.
     */
    private My_KeDanSq my_keDanSq;
    /**
     * Order id from the launching Intent. It is reused to fetch the order again after the voucher
     * screen returns.
     */
    private String id;

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreateCalled() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_yijiedan);
        // The presenter has to be attached before the fetch below. setPresenter both stores it and
        // registers this activity as the view that receives getOrderInfo.
        setPresenter(new Client_init_Presenter(UserDataRepository.getInstance()));

        userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this,"userData");
        id = getIntent().getStringExtra("id");

        // Starts the order fetch. The outcome arrives through getOrderInfo or getOrderInfoError.
        mPresenter.getOrderInfoData(id);

        progressDialog = new ProgressDialog(this);

        // Looks up and wires the views that getOrderInfo later writes to, and hides each stage's
        // detail row until data arrives.
        initView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Shows the loading dialog once, on the first focus. If the order reply has already come
        // back, isFirst2 is false and the dialog is skipped, so it cannot stay up with nothing
        // left to cancel it.
        if(hasFocus && isFirst2){
            isFirst2 = false;
            progressDialog.showDialog();
        }
    }

    private void initView() {
        textName = findViewById(R.id.text_name);
        textView134 = findViewById(R.id.textView134);
        text_xingbie = findViewById(R.id.text_xingbie);
        text_jingjigren_phone = findViewById(R.id.text_jingjigren_phone);

        textPhone = findViewById(R.id.text_phone);
        textXiangmu = findViewById(R.id.text_xiangmu);

        textView162 = findViewById(R.id.textView162);
        textView164 = findViewById(R.id.textView164);

        textView89 = findViewById(R.id.textView89);

        textView122 = findViewById(R.id.textView122);
        textView105 = findViewById(R.id.textView105);
        yijiandan_tiem = findViewById(R.id.yijiandan_tiem);

        imageView51 = findViewById(R.id.imageView51);
        text_name_guwen = findViewById(R.id.text_name_guwen);

        textDaike = findViewById(R.id.text_daike);
        textDaikeTime = findViewById(R.id.text_daikeTime);
        textView123 = findViewById(R.id.textView123);

        imagePhone = findViewById(R.id.image_phone);
        textBaizhu = findViewById(R.id.text_baizhu);

        guke_start = findViewById(R.id.guke_start);

        // The layout's button7 has three uses: urge the order, upload or re-upload a voucher, or
        // view a voucher. onClick tells them apart by the button's current label.
        button_cuidan = findViewById(R.id.button7);
        button_cuidan.setOnClickListener(this);

        // Hidden here. Further down it is shown again only for roles other than GUWEN.
        guke_start.setVisibility(View.GONE);

        //推荐阶段
        textViewTuijieTrue = findViewById(R.id.textView_tuijie_true);
        textViewTuijieName = findViewById(R.id.textView_tuijie_name);
        textViewTuijieTime = findViewById(R.id.textView_tuijie_time);
        // Each stage's detail row (marker, state name, time) starts hidden. getTujian, getDaoFang
        // and getQianYue reveal the rows for the recommend, visit and sign stages.
        textViewTuijieTrue.setVisibility(View.GONE);
        textViewTuijieName.setVisibility(View.GONE);
        textViewTuijieTime.setVisibility(View.GONE);
        textWeijietong = findViewById(R.id.text_weijietong);
        textYouyiweidaofang = findViewById(R.id.text_youyiweidaofang);
        textYouyixiang = findViewById(R.id.text_youyixiang);
        textBaobeiwuxiao = findViewById(R.id.text_baobeiwuxiao);
        textYibaobei = findViewById(R.id.text_yibaobei);

        // Stage options route to onClick, which acts on them only for the GUWEN role.
        textWeijietong.setOnClickListener(this);
        textYouyiweidaofang.setOnClickListener(this);
        textYouyixiang.setOnClickListener(this);
        textBaobeiwuxiao.setOnClickListener(this);
        textYibaobei.setOnClickListener(this);
        textViewDaofangTrue = findViewById(R.id.textView_daofang_true);
        textViewDaofangName = findViewById(R.id.textView_daofang_name);
        textViewDaofangTime = findViewById(R.id.textView_daofang_time);
        textViewDaofangTrue.setVisibility(View.GONE);
        textViewDaofangName.setVisibility(View.GONE);
        textViewDaofangTime.setVisibility(View.GONE);
        textWeidaofang = findViewById(R.id.text_weidaofang);
        textYidaowuyixiang = findViewById(R.id.text_daofangwuxiaokehu);
        textYidaofanggenjinzhong = findViewById(R.id.text_daofangwuyixiang);
        text_yidaofangwuxiao = findViewById(R.id.text_daofanggenjinzhong);
        //客户到访
        textWeidaofang.setOnClickListener(this);
        textYidaowuyixiang.setOnClickListener(this);
        textYidaofanggenjinzhong.setOnClickListener(this);
        text_yidaofangwuxiao.setOnClickListener(this);

        //签约阶段
        textViewQianyueTrue = findViewById(R.id.textView_qianyue_true);
        textViewQianyueTime = findViewById(R.id.textView_qianyue_time);
        textViewQianyueName = findViewById(R.id.textView_qianyue_name);
        textViewQianyueTrue.setVisibility(View.GONE);
        textViewQianyueTime.setVisibility(View.GONE);
        textViewQianyueName.setVisibility(View.GONE);
        textViewYidinggou = findViewById(R.id.textView_yidinggou);
        textQianyuezhong = findViewById(R.id.text_qianyuezhong);
        textYiqianyue = findViewById(R.id.text_yiqianyue);
        textYituifang = findViewById(R.id.text_yituifang);

        textViewYidinggou.setOnClickListener(this);
        textQianyuezhong.setOnClickListener(this);
        textYiqianyue.setOnClickListener(this);
        textYituifang.setOnClickListener(this);

        textXiaoxi = findViewById(R.id.text_xiaoxi);

        viewTuichu = findViewById(R.id.view_tuichu);
        textViewPhone = findViewById(R.id.textView_phone);

        imagePhone.setOnClickListener(this);
        viewTuichu.setOnClickListener(this);
        textViewPhone.setOnClickListener(this);
        textXiaoxi.setOnClickListener(this);

        // Stays hidden until getOrderInfo finds a recommend-stage state whose name equals
        // text_baobeiwuxiao's label and the user is a JINGJIREN. It then opens TuijianActivity for
        // the order's building.
        textView89.setVisibility(View.GONE);
        textView89.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tuijian = new Intent(Client_yijiedanActivity.this, TuijianActivity.class);
                // my_keDanSq is non-null here, because this view only becomes visible inside
                // getOrderInfo's section loop.
                tuijian.putExtra("id",my_keDanSq.getBuildingId());
                tuijian.putExtra("name",my_keDanSq.getBuildingName());
                startActivity(tuijian);
            }
        });

        imageDaofang = findViewById(R.id.image_daofang);
        imageTuijian = findViewById(R.id.image_tuijian);
        imageQianyue = findViewById(R.id.image_qianyue);

        // GUWEN users get a changed title and no guke_start bar. Every other role sees guke_start,
        // and tapping it only shows a toast saying the role cannot change the state.
        if(userData.getRole().equals(AppConstact.GUWEN)){
            guke_start.setVisibility(View.GONE);
            textView105.setText("客单详情");
        }else {
            guke_start.setVisibility(View.VISIBLE);
        }

        guke_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Client_yijiedanActivity.this, "当前角色无法修改状态", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 matches the request code used to open UpPingZhengActivity. The order is fetched
        // again whatever resultCode is, so the button label and the stages are rebuilt from fresh
        // data.
        if(requestCode == 1000){
            mPresenter.getOrderInfoData(id);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button7:
                if(my_keDanSq == null) break;
                // Any label other than 催办 opens the voucher screen, and its result comes back to
                // onActivityResult with code 1000. Only the label 查看凭证 adds a type extra, which
                // carries that same label.
                if(!button_cuidan.getText().toString().equals("催办")){
                    Intent upPingz = new Intent(this, UpPingZhengActivity.class);
                    upPingz.putExtra("id",my_keDanSq.getId());
                    if(button_cuidan.getText().toString().equals("查看凭证")){
                        upPingz.putExtra("type", "查看凭证");
                    }
                    startActivityForResult(upPingz,1000);
                }else {
                    // Sends the urge request. The dialog is closed again in urgeOrder or
                    // urgeOrderError.
                    mPresenter.urgeOrderData(my_keDanSq.getId());
                    progressDialog.showDialog();
                }
                break;
            case R.id.image_phone:
                if(my_keDanSq == null) break;
                showPop(my_keDanSq.getCphone());
                break;
            case R.id.textView_phone:
                if(my_keDanSq == null) break;
                // Uses the consultant's number, while image_phone above uses the customer's.
                showPop(my_keDanSq.getConsultant().getPhone());
                break;
            case R.id.textView_yidinggou:
                // For GUWEN users, tapping a stage option only previews it on screen. It fills
                // that stage's detail row with the option name and a fixed time text and ticks the
                // stage icon, without sending any request. Other roles' taps do nothing.
                if(userData.getRole().equals(AppConstact.GUWEN)){
                    getQianYue("已订购","2020.10.30 10.30");
                }
                break;
            case R.id.text_baobeiwuxiao:
                if(userData.getRole().equals(AppConstact.GUWEN)){
                    getTujian("报备无效","2020.10.30 10.30");
                }
                break;
            case R.id.text_daofanggenjinzhong:
                if(userData.getRole().equals(AppConstact.GUWEN)){
                    getDaoFang("到访跟进中","2020.10.30 10.30");
                }
                break;
            case R.id.text_daofangwuxiaokehu:
                if(userData.getRole().equals(AppConstact.GUWEN)){
                    getDaoFang("到访无效客户","2020.10.30 10.30");
                }
                break;
            case R.id.text_daofangwuyixiang:
                if(userData.getRole().equals(AppConstact.GUWEN)){
                    getDaoFang("到访无意向","2020.10.30 10.30");
                }
                break;
            case R.id.text_qianyuezhong:
                if(userData.getRole().equals(AppConstact.GUWEN)){
                    getQianYue("签约中","2020.10.30 10.30");
                }
                break;
            case R.id.text_weidaofang:
                if(userData.getRole().equals(AppConstact.GUWEN)) {
                    getDaoFang("未到访", "2020.10.30 10.30");
                }
                break;
            case R.id.text_weijietong:
                if(userData.getRole().equals(AppConstact.GUWEN)) {
                    getTujian("未接通", "2020.10.30 10.30");
                }
                break;
            case R.id.text_xiaoxi: {
                if(my_keDanSq == null) break;
                // Opens a one-to-one chat with the order's consultant. ChatInfo carries the
                // consultant's id and nickname, and the userid extra carries the order's
                // consultantId field.
                Intent intent = new Intent(this, CathActivity.class);
                ChatInfo chatInfo = new ChatInfo();
                // 单聊
                chatInfo.setType(1);
                chatInfo.setId(my_keDanSq.getConsultant().getId());
                chatInfo.setChatName(my_keDanSq.getConsultant().getNickname());
                intent.putExtra("chatInfo", chatInfo);
                intent.putExtra("userid", my_keDanSq.getConsultantId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
            case R.id.text_yibaobei:
                if(userData.getRole().equals(AppConstact.GUWEN)) {
                    getTujian("已报备", "2020.10.30 10.30");
                }
                break;
            case R.id.text_yiqianyue:
                if(userData.getRole().equals(AppConstact.GUWEN)){
                    getQianYue("已签约","2020.10.30 10.30");
                }
                break;
            case R.id.text_yituifang:
                if(userData.getRole().equals(AppConstact.GUWEN)){
                    getQianYue("已退房","2020.10.30 10.30");
                }
                break;
            case R.id.text_youyiweidaofang:
                if(userData.getRole().equals(AppConstact.GUWEN)){
                    getTujian("有意向未到访","2020.10.30 10.30");
                }
                break;
            case R.id.text_youyixiang:
                if(userData.getRole().equals(AppConstact.GUWEN)){
                    getTujian("有意向","2020.10.30 10.30");
                }
                break;
            case R.id.view_tuichu:
                finish();
                break;
        }
    }

    /**
     * Reveals the recommend stage's detail row, writes the name and time into it and switches the
     * stage icon to raduibutton_true. It is called both from taps and from getOrderInfo for
     * section 1, and each call overwrites the row, so the last section-1 entry wins.
     */
    private void getTujian(String name,String time){
        textViewTuijieTrue.setVisibility(View.VISIBLE);
        textViewTuijieName.setVisibility(View.VISIBLE);
        textViewTuijieTime.setVisibility(View.VISIBLE);
        textViewTuijieName.setText(name);
        textViewTuijieTime.setText(time);
        imageTuijian.setImageResource(R.drawable.raduibutton_true);
    }
    /**
     * Same as getTujian for the visit stage, fed by taps and by section 2 entries.
     */
    private void getDaoFang(String name,String time){
        textViewDaofangTrue.setVisibility(View.VISIBLE);
        textViewDaofangName.setVisibility(View.VISIBLE);
        textViewDaofangTime.setVisibility(View.VISIBLE);
        textViewDaofangName.setText(name);
        textViewDaofangTime.setText(time);
        imageDaofang.setImageResource(R.drawable.raduibutton_true);
    }
    /**
     * Same as getTujian for the sign stage, fed by taps and by section 3 entries.
     */
    private void getQianYue(String name,String time){
        textViewQianyueTrue.setVisibility(View.VISIBLE);
        textViewQianyueTime.setVisibility(View.VISIBLE);
        textViewQianyueName.setVisibility(View.VISIBLE);
        textViewQianyueName.setText(name);
        textViewQianyueTime.setText(time);
        imageQianyue.setImageResource(R.drawable.raduibutton_true);
    }

    /**
     * Shows a bottom popup holding one phone number: tapping the number dials it, and tapping
     * cancel dismisses the popup. While the popup is up, the window behind is dimmed to alpha 0.4,
     * and the dismiss listener resets it to 1.
     */
    private void showPop(String phone){
        View view=LayoutInflater.from(this).inflate(R.layout.pop_phon,null);
        PopupWindow popupWindow=new PopupWindow();
        popupWindow.setContentView(view);//设置界面
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //拨打电话
        text_phon =view.findViewById(R.id.text_phon);
        text_phon.setText(phone);
        text_phon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call_phone(phone);
            }
        });
        //取消
        TextView text_quxiao = view.findViewById(R.id.text_quxiao);
        text_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;//0.0~1.0
                getWindow().setAttributes(lp);
            }
        });

        // Focusable plus outside-touchable lets a tap outside the popup dismiss it. That dismissal
        // also runs the alpha reset above.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.4f;//0.0~1.0;
        this.getWindow().setAttributes(lp);
        popupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM,0,0);
    }


    /**
     * From API 23 on, CALL_PHONE is a runtime permission. Without it, the method requests it with
     * code 111 and returns, and the call is placed later from onRequestPermissionsResult. With the
     * permission granted, or below API 23, the call starts at once through ACTION_CALL with a tel:
     * URI.
     */
    public void call_phone(String phone) {

        // Android 6.0权限管理
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // 判断权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // 申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 111);
                // No call is placed on this tap. The number is recovered from text_phon once the
                // user answers the prompt.
                return;
            } else {
                // 直接拨打电话
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
            }
        }else {
            // 直接拨打电话
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 111:
                // 111 matches call_phone's request. When the permission is granted, the number
                // comes from the popup's text_phon, which showPop sets before call_phone can run.
                // When it is denied, a toast asks for permission and the app's system settings
                // page opens so it can be granted there.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + text_phon.getText());
                    intent.setData(data);
                    startActivity(intent);
                } else {
                    // Permission Denied
                    Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);

                }
                break;
            default:
                // Other request codes get the default handling.
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    /**
     * Renders the fetched order in this order: close the loading dialog, store the order, choose
     * the action button, fill the consultant or broker info and the customer fields, then mark
     * stage progress from orderSections. It runs again after each fetch started by
     * onActivityResult.
     */
    @Override
    public void getOrderInfo(My_KeDanSq my_keDanSq) {
        // Marks the first load as done, so a first focus after this does not open the dialog.
        isFirst2 = false;
        progressDialog.cancelDialog();
        this.my_keDanSq = my_keDanSq;
        if(my_keDanSq != null){
            // A CphoneVisiable value of 0 hides the call-customer icon. Any other value leaves its
            // layout visibility unchanged.
            if(my_keDanSq.getCphoneVisiable().equals("0")){
                    imagePhone.setVisibility(View.GONE);
            }
        }

        // A CHAOGUAN user with state 14 gets a labelled button according to operateBtnType: 1
        // gives 上传凭证, 2 gives 重新上传 and 3 gives 查看凭证. Any other value or user state leaves the
        // button as it was. For example, type 2 shows 重新上传, and a tap opens the voucher screen
        // without a type extra.
        if(userData.getRole().equals(AppConstact.CHAOGUAN)){
            if(userData.getState().equals("14")){
                if(my_keDanSq.getOperateBtnType().equals("1")){
                    button_cuidan.setText("上传凭证");
                    button_cuidan.setVisibility(View.VISIBLE);
                }else if(my_keDanSq.getOperateBtnType().equals("2")){
                    button_cuidan.setText("重新上传");
                    button_cuidan.setVisibility(View.VISIBLE);
                }else if(my_keDanSq.getOperateBtnType().equals("3")){
                    button_cuidan.setText("查看凭证");
                    button_cuidan.setVisibility(View.VISIBLE);
                }
            }

        }else {
            // For other roles the button is hidden at user state 5 or 14. Otherwise it is
            // relabelled 催办, which onClick treats as the urge action.
            if(userData.getState().equals("5") || userData.getState().equals("14")){
                button_cuidan.setVisibility(View.GONE);
            }else {
                button_cuidan.setText("催办");
            }

        }

        if(my_keDanSq.getConsultant() != null){
            // The head image is requested only when headImg is non-empty. The path is appended to
            // AppConstact.IMAGE_Url and cropped to a circle, with user_head as both placeholder
            // and error image.
            if(my_keDanSq.getConsultant().getHeadImg() != null && my_keDanSq.getConsultant().getHeadImg().length() != 0){
                RequestOptions options = new RequestOptions().error(R.drawable.user_head).placeholder(R.drawable.user_head);
                RequestOptions options1 = RequestOptions.bitmapTransform(new CircleCrop());
                Glide.with(this).load(AppConstact.IMAGE_Url+my_keDanSq.getConsultant().getHeadImg())
                        .apply(options1).apply(options).into(imageView51);
            }

            // CHAOGUAN users see the broker's nickname and phone. Other roles see the consultant's
            // nickname, with the broker phone row hidden. Each branch is skipped when its nickname
            // is null.
            if(userData.getRole().equals(AppConstact.CHAOGUAN)){
                if(my_keDanSq.getBroker().getNickname() != null){
                    textView164.setVisibility(View.VISIBLE);
                    text_jingjigren_phone.setText(my_keDanSq.getBroker().getPhone());
                    text_name_guwen.setText("经纪人："+my_keDanSq.getBroker().getNickname());
                }
            }else {
                if(my_keDanSq.getConsultant().getNickname() != null){
                    textView164.setVisibility(View.GONE);
                    text_jingjigren_phone.setVisibility(View.GONE);
                    text_name_guwen.setText("置业顾问："+my_keDanSq.getConsultant().getNickname());
                }
            }


            // A gender code of 0 shows 男, and any other value shows 女.
            if(my_keDanSq.getCgender().equals("0")){
                text_xingbie.setText("男");
            }else {
                text_xingbie.setText("女");
            }
            textName.setText(my_keDanSq.getCname());
            textPhone.setText(my_keDanSq.getCphone());
            textXiangmu.setText(my_keDanSq.getBuildingName());

            // Type 0 is a self-led visit and shows orderTime as received. Any other type is a
            // consultant invitation, whose orderTime goes through TimeUtils.timeChangYMD; when
            // orderTime is null, the layout text is kept.
            if(my_keDanSq.getType().equals("0")){
                textDaike.setText("亲自带客");
                textView122.setText("带客时间：");

                textDaikeTime.setText(my_keDanSq.getOrderTime());
            }else {
                textDaike.setText("顾问邀约");
                textView122.setText("到访时间：");
                String orderTime =  my_keDanSq.getOrderTime();
                if(orderTime != null){
                    String s = TimeUtils.timeChangYMD(orderTime);
                    textDaikeTime.setText(s);
                }

            }
            // The remark replaces the layout text only when it is non-empty.
            if(my_keDanSq.getCommon() != null && my_keDanSq.getCommon().length() != 0){
                textBaizhu.setText(my_keDanSq.getCommon());
            }

            yijiandan_tiem.setText(my_keDanSq.getPickTime());

            // With n sections, the first n of the four markers (textView134, recommend, visit,
            // sign) get login_button_yijiedan and marker n+1 gets login_button. For example, 2
            // sections mark textView134 and the recommend marker as passed and the visit marker as
            // current. A count above 3 changes no marker here.
            if(my_keDanSq.getOrderSections() != null){
                if(my_keDanSq.getOrderSections().size() == 0){

                    textView134.setBackgroundResource(R.drawable.login_button);

                }else if(my_keDanSq.getOrderSections().size() == 1){
                    textView134.setBackgroundResource(R.drawable.login_button_yijiedan);
                    textViewTuijieTrue.setBackgroundResource(R.drawable.login_button);

                }else if(my_keDanSq.getOrderSections().size() == 2){
                    textView134.setBackgroundResource(R.drawable.login_button_yijiedan);
                    textViewTuijieTrue.setBackgroundResource(R.drawable.login_button_yijiedan);
                    textViewDaofangTrue.setBackgroundResource(R.drawable.login_button);

                }else if(my_keDanSq.getOrderSections().size() == 3){

                    textView134.setBackgroundResource(R.drawable.login_button_yijiedan);
                    textViewTuijieTrue.setBackgroundResource(R.drawable.login_button_yijiedan);
                    textViewDaofangTrue.setBackgroundResource(R.drawable.login_button_yijiedan);
                    textViewQianyueTrue.setBackgroundResource(R.drawable.login_button);

                }

                // Each section is drawn into the stage named by its section code 1, 2 or 3, and
                // other codes are ignored. State codes start at 1, so the state is parsed and
                // reduced by one to index stateValue: state 6 gives index 5, which is 已报备. The
                // state must be a number from 1 to 14, or the lookup throws.
                for(int i = 0;i<my_keDanSq.getOrderSections().size();i++){

                    int size = my_keDanSq.getOrderSections().size();

                    if(my_keDanSq.getOrderSections().get(i).getSection().equals("1")){

                        getTujian(stateValue[Integer.parseInt(my_keDanSq.getOrderSections().get(i).getState()) - 1],
                                my_keDanSq.getOrderSections().get(i).getStateTime());
                        // The state name is matched against the option labels in the layout, and
                        // the matching option is highlighted in orange with login_button_type3. A
                        // name that matches no label highlights nothing.
                        String yiWanchen = stateValue[Integer.parseInt(my_keDanSq.getOrderSections().get(i).getState()) - 1];

                        if(yiWanchen.equals(textWeijietong.getText())){
                            textWeijietong.setTextColor(Color.rgb(243,118,45));
                            textWeijietong.setBackgroundResource(R.drawable.login_button_type3);

                        }else if(yiWanchen.equals(textWeidaofang.getText())){
                            textWeidaofang.setTextColor(Color.rgb(243,118,45));
                            textWeidaofang.setBackgroundResource(R.drawable.login_button_type3);

                        }else if(yiWanchen.equals(textYouyixiang.getText())){
                            textYouyixiang.setTextColor(Color.rgb(243,118,45));
                            textYouyixiang.setBackgroundResource(R.drawable.login_button_type3);

                        }else if(yiWanchen.equals(textBaobeiwuxiao.getText())){
                            // A 报备无效 state hides the action button, and the recommend shortcut
                            // appears only for JINGJIREN users.
                            button_cuidan.setVisibility(View.GONE);
                            textBaobeiwuxiao.setTextColor(Color.rgb(243,118,45));
                            textBaobeiwuxiao.setBackgroundResource(R.drawable.login_button_type3);

                            if(!userData.getRole().equals(AppConstact.JINGJIREN)){
                                textView89.setVisibility(View.GONE);
                            }else {
                                textView89.setVisibility(View.VISIBLE);
                            }
                        }else if(yiWanchen.equals(textYibaobei.getText())){
                            textYibaobei.setTextColor(Color.rgb(243,118,45));
                            textYibaobei.setBackgroundResource(R.drawable.login_button_type3);

                        }

                    }else if(my_keDanSq.getOrderSections().get(i).getSection().equals("2")){

                        getDaoFang(stateValue[Integer.parseInt(my_keDanSq.getOrderSections().get(i).getState()) - 1],
                                my_keDanSq.getOrderSections().get(i).getStateTime());
                        String yiWanchen = stateValue[Integer.parseInt(my_keDanSq.getOrderSections().get(i).getState()) - 1];

                        // Same label matching for the visit stage, checked against four visit
                        // option views.
                        if(yiWanchen.equals(textWeidaofang.getText())){
                            textWeidaofang.setTextColor(Color.rgb(243,118,45));
                            textWeidaofang.setBackgroundResource(R.drawable.login_button_type3);

                        }else if(yiWanchen.equals(text_yidaofangwuxiao.getText())){
                            text_yidaofangwuxiao.setTextColor(Color.rgb(243,118,45));
                            text_yidaofangwuxiao.setBackgroundResource(R.drawable.login_button_type3);

                        }else if(yiWanchen.equals(textYidaowuyixiang.getText())){
                            textYidaowuyixiang.setTextColor(Color.rgb(243,118,45));
                            textYidaowuyixiang.setBackgroundResource(R.drawable.login_button_type3);

                        }else if(yiWanchen.equals(textYidaofanggenjinzhong.getText())){
                            textYidaofanggenjinzhong.setTextColor(Color.rgb(243,118,45));
                            textYidaofanggenjinzhong.setBackgroundResource(R.drawable.login_button_type3);
                        }


                    }else if(my_keDanSq.getOrderSections().get(i).getSection().equals("3")){

                        getQianYue(stateValue[Integer.parseInt(my_keDanSq.getOrderSections().get(i).getState()) - 1],
                                my_keDanSq.getOrderSections().get(i).getStateTime());
                        String yiWanchen = stateValue[Integer.parseInt(my_keDanSq.getOrderSections().get(i).getState()) - 1];

                        // Same label matching for the sign stage, checked against four sign option
                        // views.
                        if(yiWanchen.equals(textViewYidinggou.getText())){
                            textViewYidinggou.setTextColor(Color.rgb(243,118,45));
                            textViewYidinggou.setBackgroundResource(R.drawable.login_button_type3);

                        }else if(yiWanchen.equals(textQianyuezhong.getText())){
                            textQianyuezhong.setTextColor(Color.rgb(243,118,45));
                            textQianyuezhong.setBackgroundResource(R.drawable.login_button_type3);

                        }else if(yiWanchen.equals(textYituifang.getText())){
                            textYituifang.setTextColor(Color.rgb(243,118,45));
                            textYituifang.setBackgroundResource(R.drawable.login_button_type3);

                        }else if(yiWanchen.equals(textYiqianyue.getText())){
                            textYiqianyue.setTextColor(Color.rgb(243,118,45));
                            textYiqianyue.setBackgroundResource(R.drawable.login_button_type3);
                            // Reaching 已签约 repeats the CHAOGUAN button choice from above without
                            // checking the user state, and hides the button for every other role.
                            if(userData.getRole().equals(AppConstact.CHAOGUAN)){
                                if(my_keDanSq.getOperateBtnType().equals("1")){
                                    button_cuidan.setText("上传凭证");
                                    button_cuidan.setVisibility(View.VISIBLE);
                                }else if(my_keDanSq.getOperateBtnType().equals("2")){
                                    button_cuidan.setText("重新上传");
                                    button_cuidan.setVisibility(View.VISIBLE);
                                }else if(my_keDanSq.getOperateBtnType().equals("3")){
                                    button_cuidan.setText("查看凭证");
                                    button_cuidan.setVisibility(View.VISIBLE);
                                }
                            }else {
                                button_cuidan.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public void getOrderInfoError(Throwable error) {
        // Clears isFirst2 as the success path does, so the dialog will not appear after a failed
        // load. The error is passed to BaseActivity.getError.
        isFirst2 = false;
        BaseActivity.getError(error,this);
        progressDialog.cancelDialog();
    }

    @Override
    public void urgeOrder(Object json) {

        // The reply body is not read. A success shows the toast and closes the dialog opened in
        // onClick.
        Toast.makeText(Client_yijiedanActivity.this, "催单成功",Toast.LENGTH_SHORT).show();
        progressDialog.cancelDialog();
    }

    @Override
    public void urgeOrderError(Throwable error) {
        BaseActivity.getError(error,this);
        progressDialog.cancelDialog();
    }

    /**
     * Must run before any mPresenter call. It stores the presenter and passes this activity to
     * attackView, so that replies reach the callbacks in this class.
     */
    @Override
    public void setPresenter(Client_init_Contract.Presenter presenter) {
        this.mPresenter = presenter;
        presenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void cancelOrder(Object json) {

    }

    @Override
    public void cancelOrderError(Throwable error) {

    }

    @Override
    public void changeState(Object json) {

    }

    @Override
    public void changeStateError(Throwable error) {

    }

    @Override
    public void competitionOrder(Object json) {

    }

    @Override
    public void competitionOrderError(Throwable error) {

    }

}
