/*
 * Shows one order's detail screen and lets the user move the order between numbered states.
 * onCreate attaches the presenter, reads the stored user data, takes the order id from the intent
 * and requests the order; getOrderInfo then fills the customer and contact fields and styles three
 * groups of state buttons from the order's overall state and its per-section history. Tapping a
 * state button stores its code in stateCode and opens a description popup; confirming sends the
 * text, order id and code to changeStateData, and a successful changeState requests the order
 * again so every button is restyled from fresh data. Which buttons can be tapped is decided by
 * judgeCanChangeState over the static code arrays, and the phone icons open a bottom popup that
 * dials after checking CALL_PHONE.
 */
package com.allaria.yysh.main.home.homeguwen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.finalteam.toolsfinal.StringUtils;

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
import com.allaria.yysh.main.my.kedan.Client_init_Contract;
import com.allaria.yysh.main.my.kedan.Client_init_Presenter;
import com.allaria.yysh.utils.ProgressDialog;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.allaria.yysh.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.ArrayUtils;

/**
 * The view side of Client_init_Contract: each presenter result arrives in one of the overridden
 * callbacks, and most fields are declared further down the class, after the helper methods.
 */
public class Client_yijiedanActivity2 extends BaseActivity implements View.OnClickListener, Client_init_Contract.View {


    private TextView text_name_guwen;
    private TextView text_jingjiren_phone;

    private View guke_start;

    /**
     * Holds the most recent state-change popup from showPOp. changeState, changeStateError and
     * urgeOrderError dismiss it, so they assume showPOp has already run; until then it is null.
     */
    private PopupWindow popupWindow;

    /**
     * Order id from the "id" intent extra, used to load the order, to change its state and as the
     * extra passed to UpPingZhengActivity.
     */
    private String id;
    /**
     * Cleared on the first focus gain in onWindowFocusChanged; no other code here reads it.
     */
    private boolean isFirst2 = true;

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isFirst2) {
            isFirst2 = false;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_yijiedan3);


        // setPresenter must run first because it assigns mPresenter, which the next calls use.
        setPresenter(new Client_init_Presenter(UserDataRepository.getInstance()));
        // initView and getOrderInfo both call getRole on this object, so the screen relies on a
        // "userData" object having been stored earlier.
        userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        id = getIntent().getStringExtra("id");
        mPresenter.getOrderInfoData(id);
        // Created before initView because initView ends by calling showDialog on it; getOrderInfo
        // or getOrderInfoError later cancels it.
        progressDialog = new ProgressDialog(this);
        initView();

    }

    /**
     * Binds every view, hides the per-stage progress labels, makes this activity the click
     * listener for the state and contact buttons, sets the role overlay and shows the loading
     * dialog.
     */
    private void initView() {
        textView134 = findViewById(R.id.textView134);
        textName = findViewById(R.id.text_name);
        textPhone = findViewById(R.id.text_phone);
        text_xingbie = findViewById(R.id.text_xingbie);
        textXiangmu = findViewById(R.id.text_xiangmu);
        yijiandan_tiem = findViewById(R.id.yijiandan_tiem);
        textView122 = findViewById(R.id.textView122);
        textView135 = findViewById(R.id.textView135);
        constraintlayout = findViewById(R.id.constraintlayout);
        text_name_guwen = findViewById(R.id.text_name_guwen);
        text_jingjiren_phone = findViewById(R.id.text_jingjiren_phone);
        textDaike = findViewById(R.id.text_daike);
        textDaikeTime = findViewById(R.id.text_daikeTime);
        textView123 = findViewById(R.id.textView123);
        imagePhone = findViewById(R.id.image_phone);
        textBaizhu = findViewById(R.id.text_baizhu);
        guke_start = findViewById(R.id.guke_start);
        imageView51 = findViewById(R.id.imageView51);//头像
        // Hidden first, then shown or hidden again from the user's role a few lines below.
        guke_start.setVisibility(View.GONE);
        //推介
        textViewTuijieTrue = findViewById(R.id.textView_tuijie_true);
        textViewTuijieName = findViewById(R.id.textView_tuijie_name);
        textViewTuijieTime = findViewById(R.id.textView_tuijie_time);
        textView113 = findViewById(R.id.textView113);
        // INVISIBLE rather than GONE, so the labels keep their layout space until getTujian makes
        // them visible.
        textViewTuijieTrue.setVisibility(View.INVISIBLE);
        textViewTuijieName.setVisibility(View.INVISIBLE);
        textViewTuijieTime.setVisibility(View.INVISIBLE);
        textWeijietong = findViewById(R.id.text_weijietong);//未接通
        textYouyiweidaofang = findViewById(R.id.text_youyiweidaofang);//有意向未到访
        textYouyixiang = findViewById(R.id.text_youyixiang);//有意向
        textBaobeiwuxiao = findViewById(R.id.text_baobeiwuxiao);//报备无效客户
        textYibaobei = findViewById(R.id.text_yibaobei);//已报备

        textWeijietong.setOnClickListener(this);
        textYouyiweidaofang.setOnClickListener(this);
        textYouyixiang.setOnClickListener(this);
        textBaobeiwuxiao.setOnClickListener(this);
        textYibaobei.setOnClickListener(this);

        //到访
        textViewDaofangTrue = findViewById(R.id.textView_daofang_true);
        textViewDaofangName = findViewById(R.id.textView_daofang_name);
        textViewDaofangTime = findViewById(R.id.textView_daofang_time);
        textViewDaofangTrue.setVisibility(View.INVISIBLE);
        textViewDaofangName.setVisibility(View.INVISIBLE);
        textViewDaofangTime.setVisibility(View.INVISIBLE);
        textWeidaofang = findViewById(R.id.text_weidaofang);//未到访
        // The field names differ from the ids they bind. Both onClick and getButtonIsClick go by
        // the bound view, so each view gets the same code in both places: text_daofangwuxiaokehu
        // 8, text_daofangwuyixiang 9, text_daofanggenjinzhong 10.
        textYidaowuyixiang = findViewById(R.id.text_daofangwuxiaokehu);//到访无效客户
        textYidaofanggenjinzhong = findViewById(R.id.text_daofangwuyixiang);//到访无意向
        text_yidaofangwuxiao = findViewById(R.id.text_daofanggenjinzhong);//已到访跟进中

        textWeidaofang.setOnClickListener(this);
        textYidaowuyixiang.setOnClickListener(this);
        textYidaofanggenjinzhong.setOnClickListener(this);
        text_yidaofangwuxiao.setOnClickListener(this);

        //签约
        textViewQianyueTrue = findViewById(R.id.textView_qianyue_true);
        textViewQianyueTime = findViewById(R.id.textView_qianyue_time);
        textViewQianyueName = findViewById(R.id.textView_qianyue_name);
        textViewQianyueTrue.setVisibility(View.INVISIBLE);
        textViewQianyueTime.setVisibility(View.INVISIBLE);
        textViewQianyueName.setVisibility(View.INVISIBLE);
        textViewYidinggou = findViewById(R.id.textView_yidinggou);//已定购
        textQianyuezhong = findViewById(R.id.text_qianyuezhong);//签约中
        textYiqianyue = findViewById(R.id.text_yiqianyue);//已签约
        textYituifang = findViewById(R.id.text_yituifang);//已退房

        textViewYidinggou.setOnClickListener(this);
        textQianyuezhong.setOnClickListener(this);
        textYiqianyue.setOnClickListener(this);
        textYituifang.setOnClickListener(this);
        //消息
        textXiaoxi = findViewById(R.id.text_xiaoxi);
        //退出
        viewTuichu = findViewById(R.id.view_tuichu);


        //展示按钮中心的电话
        textViewPhone = findViewById(R.id.textView_phone);
        imagePhone.setOnClickListener(this);
        viewTuichu.setOnClickListener(this);
        textViewPhone.setOnClickListener(this);
        textXiaoxi.setOnClickListener(this);

        imageDaofang = findViewById(R.id.image_daofang);
        imageTuijian = findViewById(R.id.image_tuijian);
        imageQianyue = findViewById(R.id.image_qianyue);
        // Users with the GUWEN role get the overlay hidden; every other role sees it, and tapping
        // it only shows a toast saying the role cannot change the state.
        if (userData.getRole().equals(AppConstact.GUWEN)) {
            guke_start.setVisibility(View.GONE);
        } else {
            guke_start.setVisibility(View.VISIBLE);
        }
        guke_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Client_yijiedanActivity2.this, "当前角色无法修改状态", Toast.LENGTH_SHORT).show();
            }
        });
        progressDialog.showDialog();

    }

    /**
     * 根据状态设置按钮的样式以及是否可点击
     *
     * @param preState 当前需要判断的按钮
     * @param sate     当前的状态
     * @param nowstate 按钮对应的状态
     */
    public void getIsClickButton(final TextView preState, String sate, String nowstate) {
        // Styles one state button. If the order's state equals the button's code, the button gets
        // the orange selected look and its enabled flag is left as it was. Otherwise
        // judgeCanChangeState decides: allowed targets become enabled with an orange dashed frame,
        // and the rest are disabled and grey. Example: sate "6" with nowstate "8" is allowed
        // because 6 is in statusArr2 and 8 is in section2; with nowstate "11" it is disabled.
        Log.e("当前判断状态", sate);
        if (sate.equals(nowstate)) {
            preState.setTextColor(Color.rgb(243, 118, 45));
            preState.setBackgroundResource(R.drawable.login_button_type2);
        } else {
            boolean flag = judgeCanChangeState(sate, nowstate);
            if (flag) {
                //可以点击
                preState.setEnabled(true);
                preState.setTextColor(Color.rgb(243, 118, 45));
                preState.setBackgroundResource(R.drawable.xuxian_start);
            } else {
                //不可点击、置灰
                preState.setEnabled(false);
                preState.setTextColor(Color.rgb(187, 187, 187));
                preState.setBackgroundResource(R.drawable.login_button_type);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each state button stores its code in stateCode before calling showPOp, because the
        // popup's confirm handler reads stateCode only when it is tapped. The phone and message
        // cases read my_keDanSq, which stays null until getOrderInfo has received data.
        switch (view.getId()) {
            case R.id.button7:
                Intent intent = new Intent(this, UpPingZhengActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.image_phone://客户电话
                showPop(my_keDanSq.getCphone());
                break;
            case R.id.textView_phone://经纪人的电话
                // Both phone entries open the same dial popup; only the number differs (the
                // customer's or the broker's).
                showPop(my_keDanSq.getBroker().getPhone());
                break;
            case R.id.textView_yidinggou://已定购
                stateCode = 11;
                showPOp();
                break;
            case R.id.text_baobeiwuxiao://报备无效客户
                stateCode = 5;
                showPOp();
                break;
            case R.id.text_daofanggenjinzhong://已到访跟进中
                stateCode = 10;
                showPOp();
                break;
            case R.id.text_daofangwuxiaokehu://到访无效客户
                stateCode = 8;
                showPOp();
                break;
            case R.id.text_daofangwuyixiang://到访无意向
                stateCode = 9;
                showPOp();
                break;
            case R.id.text_qianyuezhong://签约中
                stateCode = 12;
                showPOp();
                break;
            case R.id.text_weidaofang://未到访
                stateCode = 7;
                showPOp();
                break;
            case R.id.text_weijietong://未接通
                stateCode = 2;
                showPOp();
                break;
            case R.id.text_xiaoxi:
                // Opens a chat with the order's broker: the ChatInfo gets type 1 and the broker's
                // id and nickname, and the broker id is also passed as the "userid" extra.
                Intent intent1 = new Intent(this, CathActivity.class);
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(1);
                chatInfo.setId(my_keDanSq.getBroker().getId());//约定的用户id
                chatInfo.setChatName(my_keDanSq.getBroker().getNickname());
                intent1.putExtra("chatInfo", chatInfo);
                intent1.putExtra("userid", my_keDanSq.getBroker().getId());
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                break;
            case R.id.text_yibaobei://已报备
                stateCode = 6;
                showPOp();
                break;
            case R.id.text_yiqianyue://已签约
                stateCode = 14;
                showPOp();
                break;
            case R.id.text_yituifang://已退房
                stateCode = 13;
                showPOp();
                break;
            case R.id.text_youyiweidaofang://有意向未到访
                stateCode = 3;
                showPOp();
                break;
            case R.id.text_youyixiang://有意向
                stateCode = 4;
                showPOp();
                break;
            case R.id.view_tuichu://退出
                finish();
                break;
            default:
                break;
        }

    }

    //根据当前的状态判断某个模块的状态是否可点击
    public void getButtonIsClick(String state) {
        // Restyles all thirteen state buttons, codes 2 to 14, against one state. getButtonIsClick2
        // covers only the visit and signing groups (7 to 14), and getButtonIsClick3 only the
        // signing group (11 to 14).
        Log.e("当前判断状态1", state);
        getIsClickButton(textWeijietong, state, "2");
        getIsClickButton(textYouyiweidaofang, state, "3");
        getIsClickButton(textYouyixiang, state, "4");
        getIsClickButton(textBaobeiwuxiao, state, "5");
        getIsClickButton(textYibaobei, state, "6");
        getIsClickButton(textWeidaofang, state, "7");
        getIsClickButton(textYidaowuyixiang, state, "8");
        getIsClickButton(textYidaofanggenjinzhong, state, "9");
        getIsClickButton(text_yidaofangwuxiao, state, "10");
        getIsClickButton(textViewYidinggou, state, "11");
        getIsClickButton(textQianyuezhong, state, "12");
        getIsClickButton(textYituifang, state, "13");
        getIsClickButton(textYiqianyue, state, "14");
    }

    public void getButtonIsClick2(String state) {

        getIsClickButton(textWeidaofang, state, "7");
        getIsClickButton(textYidaowuyixiang, state, "8");
        getIsClickButton(textYidaofanggenjinzhong, state, "9");
        getIsClickButton(text_yidaofangwuxiao, state, "10");
        getIsClickButton(textViewYidinggou, state, "11");
        getIsClickButton(textQianyuezhong, state, "12");
        getIsClickButton(textYituifang, state, "13");
        getIsClickButton(textYiqianyue, state, "14");
    }// 到访按钮

    public void getButtonIsClick3(String state) {

        getIsClickButton(textViewYidinggou, state, "11");
        getIsClickButton(textQianyuezhong, state, "12");
        getIsClickButton(textYituifang, state, "13");
        getIsClickButton(textYiqianyue, state, "14");

    }//签约按钮


    // 判断状态能否被改变
    public static boolean judgeCanChangeState(String state, String newState) {
        boolean isChange = false;

        if (!StringUtils.isBlank(state) && !StringUtils.isBlank(newState) && !state.equals(newState)) {
            if (ArrayUtils.contains(statusArr1, state)) {// 1 已接单  2 未接通  3 有意向未到访 4 无意向
                isChange = ArrayUtils.contains(section1, "" + newState);// 推介模块
            } else if (ArrayUtils.contains(statusArr2, state)) {// 6 已报备  7 未到访  8 到访无效客户  9 到访无意向
                isChange = ArrayUtils.contains(section2, "" + newState);//到访模块
            } else if (ArrayUtils.contains(statusArr3, state)) {// 11 已订购    12 签约中   13 已退房
                isChange = ArrayUtils.contains(section3, "" + newState);//签约模块
            } else if (ArrayUtils.contains(statusArr4, state)) {// 10 到访跟进中
                isChange = ArrayUtils.contains(section3, "" + newState) || ArrayUtils.contains(section2, "" + newState);//签约模块或到访模块
            }
        }
        return isChange;
    }


    /**
     * Greys out the five recommend-stage buttons and highlights the given one. It then re-runs
     * getButtonIsClick with stateCode, which restyles every button in the group again, so that
     * call decides the final colours. The visit and signing variants below work the same way for
     * their groups.
     */
    private void setTextType_tuijian(TextView textView) {
        textWeijietong.setTextColor(Color.rgb(187, 187, 187));
        textWeijietong.setBackgroundResource(R.drawable.login_button_type);
        textYouyiweidaofang.setTextColor(Color.rgb(187, 187, 187));
        textYouyiweidaofang.setBackgroundResource(R.drawable.login_button_type);
        textYouyixiang.setTextColor(Color.rgb(187, 187, 187));
        textYouyixiang.setBackgroundResource(R.drawable.login_button_type);
        textBaobeiwuxiao.setTextColor(Color.rgb(187, 187, 187));
        textBaobeiwuxiao.setBackgroundResource(R.drawable.login_button_type);
        textYibaobei.setTextColor(Color.rgb(187, 187, 187));
        textYibaobei.setBackgroundResource(R.drawable.login_button_type);
        textView.setTextColor(Color.rgb(243, 118, 45));
        textView.setBackgroundResource(R.drawable.login_button_type2);
        getButtonIsClick(stateCode + "");
    }

    private void setTextType_daofang(TextView textView) {
        textWeidaofang.setTextColor(Color.rgb(187, 187, 187));
        textWeidaofang.setBackgroundResource(R.drawable.login_button_type);
        text_yidaofangwuxiao.setTextColor(Color.rgb(187, 187, 187));
        text_yidaofangwuxiao.setBackgroundResource(R.drawable.login_button_type);
        textYidaowuyixiang.setTextColor(Color.rgb(187, 187, 187));
        textYidaowuyixiang.setBackgroundResource(R.drawable.login_button_type);
        textYidaofanggenjinzhong.setTextColor(Color.rgb(187, 187, 187));
        textYidaofanggenjinzhong.setBackgroundResource(R.drawable.login_button_type);
        textView.setTextColor(Color.rgb(243, 118, 45));
        textView.setBackgroundResource(R.drawable.login_button_type2);
        getButtonIsClick2(stateCode + "");
    }

    private void setTextType_qianyue(TextView textView) {
        textViewYidinggou.setTextColor(Color.rgb(187, 187, 187));
        textViewYidinggou.setBackgroundResource(R.drawable.login_button_type);
        textQianyuezhong.setTextColor(Color.rgb(187, 187, 187));
        textQianyuezhong.setBackgroundResource(R.drawable.login_button_type);
        textYituifang.setTextColor(Color.rgb(187, 187, 187));
        textYituifang.setBackgroundResource(R.drawable.login_button_type);
        textYiqianyue.setTextColor(Color.rgb(187, 187, 187));
        textYiqianyue.setBackgroundResource(R.drawable.login_button_type);
        textView.setTextColor(Color.rgb(243, 118, 45));
        textView.setBackgroundResource(R.drawable.login_button_type2);
        getButtonIsClick3(stateCode + "");
    }

    //推介
    private void getTujian(String strs1, String strs2) {
        textViewTuijieTrue.setVisibility(View.VISIBLE);
        textViewTuijieName.setVisibility(View.VISIBLE);
        textViewTuijieTime.setVisibility(View.VISIBLE);
        textViewTuijieName.setText(strs1);
        textViewTuijieTime.setText(strs2);

        imageTuijian.setImageResource(R.drawable.raduibutton_true);

    }

    //到访
    private void getDaoFang(String strs1, String strs2) {
        textViewDaofangTrue.setVisibility(View.VISIBLE);
        textViewDaofangName.setVisibility(View.VISIBLE);
        textViewDaofangTime.setVisibility(View.VISIBLE);
        textViewDaofangName.setText(strs1);
        textViewDaofangTime.setText(strs2);
        imageDaofang.setImageResource(R.drawable.raduibutton_true);
    }

    //签约
    private void getQianYue(String strs1, String strs2) {
        textViewQianyueTrue.setVisibility(View.VISIBLE);
        textViewQianyueTime.setVisibility(View.VISIBLE);
        textViewQianyueName.setVisibility(View.VISIBLE);
        textViewQianyueName.setText(strs1);
        textViewQianyueTime.setText(strs2);
        imageQianyue.setImageResource(R.drawable.raduibutton_true);
    }

    /**
     * Builds a new full-screen popup on each call. Because it is focusable and touchable outside,
     * back or an outside tap dismisses it. The window is dimmed to alpha 0.4 while it shows, and
     * onDismiss restores alpha 1. editTextMiaoshu and textEditTextSize are rebound to the new
     * popup's views before the watcher is attached.
     */
    private void showPOp() {
        popupWindow = new PopupWindow();
        View view = getLayoutInflater().inflate(R.layout.pop_tixian_shezhimima_dailog2, null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {//当popWindow消失时恢复透明度的代码
                WindowManager.LayoutParams params = Client_yijiedanActivity2.this.getWindow().getAttributes();
                params.alpha = 1f;
                Client_yijiedanActivity2.this.getWindow().setAttributes(params);

            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);//显示在屏幕的中央
        // 当弹出Popupwindow时，背景变半透明
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);

        Button button_quxiao = view.findViewById(R.id.button_quxiao);
        Button button_queren = view.findViewById(R.id.button_queren);
        editTextMiaoshu = view.findViewById(R.id.editText_miaoshu);
        textEditTextSize = view.findViewById(R.id.text_editText_size);
        editText_getSize();
        button_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Converts the description to a String and sends it with the order id and the code
                // stored by onClick. The popup stays open until changeState or changeStateError
                // dismisses it.
                mPresenter.changeStateData(editTextMiaoshu.getText() + "", id, stateCode + "");
            }
        });
        button_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Adds a watcher to the current popup's description field. onTextChanged writes the live
     * length as "n/20". afterTextChanged, once the text exceeds 500 characters, deletes from one
     * character before the selection start to the selection end, puts the text back (which runs
     * the watcher again) and moves the cursor to the earlier selection end.
     */
    private void editText_getSize() {
        editTextMiaoshu.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;//记录输入的字数
            private int selectionStart, selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                wordNum = s;
                textEditTextSize.setText(wordNum.length() + "/20");

            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = s.length();
                selectionStart = editTextMiaoshu.getSelectionStart();
                selectionEnd = editTextMiaoshu.getSelectionEnd();
                if (wordNum.length() > 500) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    editTextMiaoshu.setText(s);
                    editTextMiaoshu.setSelection(tempSelection);
                }
            }
        });
    }

    private View viewTuichu;

    private ConstraintLayout constraintlayout;

    private ImageView imageView51;

    /**
     * Target state code chosen by the last state-button tap; it is 0 until any button is tapped.
     */
    private int stateCode = 0;

    private My_contentInfo userData;
    /**
     * Latest order returned by the presenter. It is null until getOrderInfo runs, and the phone
     * and message handlers read it.
     */
    private My_KeDanSq my_keDanSq;
    private TextView textViewPhone;//底部经纪人的电话btn
    private TextView yijiandan_tiem;
    private TextView textName;//客户的姓名
    private TextView textPhone;//客户的电话
    private TextView text_xingbie;//客户的性别
    private TextView textXiangmu;//项目的名称

    private TextView textView134;
    private TextView textDaike; // 带客方式
    private TextView textDaikeTime; // 带客时间
    private TextView textView122; //带客日期的描述
    private ImageView imagePhone;    //客户的电话
    private TextView textBaizhu;   //备注
    private TextView textView135;  //备注的描述
    private TextView textView123;

    //推介模块
    private TextView textViewTuijieTrue; // 已推介
    private TextView textViewTuijieName; //推介的状态
    private TextView textViewTuijieTime; // 推介时间
    private TextView textWeijietong; // 未接通
    private TextView textYouyiweidaofang; // 有【意向未到访】
    private TextView textYouyixiang; // 有【意向】
    private TextView textBaobeiwuxiao; // 报备无效客户
    private TextView textYibaobei; // 已报备
    private TextView textView113;
    private ImageView imageTuijian;

    //到访模块
    private TextView textViewDaofangTrue; // 已到访
    private TextView textViewDaofangName;  //到访的状态
    private TextView textViewDaofangTime; // 到访的时间
    private TextView textWeidaofang;  // 未到访
    private TextView textYidaowuyixiang;  // 到访无效户
    private TextView text_yidaofangwuxiao;  // 已到访跟进
    private TextView textYidaofanggenjinzhong; // 已到访无意向
    private ImageView imageDaofang;

    //签约模块
    private TextView textViewQianyueTrue; // 已签约
    private TextView textViewQianyueTime; // 签约的时间
    private TextView textViewQianyueName; // 签约的状态
    private TextView textViewYidinggou;  // 已定购
    private TextView textQianyuezhong;  // 签约中
    private TextView textYiqianyue;  // 已签约
    private TextView textYituifang;  // 已退房
    private ImageView imageQianyue;

    //底部button
    private TextView textXiaoxi;

    private EditText editTextMiaoshu; // 改变状态的描述
    private TextView textEditTextSize; // 描述的字数

    private ProgressDialog progressDialog;

    private Client_init_Contract.Presenter mPresenter;
    private Button button_cuidan; //催单


    //根据传过来的状态判断按钮是否能被点击
    //先判断当前状态、再根据前提条件判断该按钮能否被点击
    private static final String stateValue[] = {
            "已接单", "未接通", "有意向未到访", "无意向",
            "报备无效", "已报备", "未到访", "到访无效客户",
            "到访无意向", "到访跟进中", "已订购", "签约中",
            "已退房", "已签约"};

    //sections
    private static final String section1[] = {"2", "3", "4",
            "5", "6"};
    /**
     * Target code sets used by judgeCanChangeState: section1 holds recommend-stage codes 2 to 6,
     * section2 visit codes 7 to 10 and section3 signing codes 11 to 14. The statusArr arrays below
     * group the current codes that select them.
     */
    private static final String section2[] = {"7", "8", "9",
            "10"};
    private static final String section3[] = {"11", "12", "13",
            "14"};

    //当前状态为1,2,3,4时
    private static final String[] statusArr1 = {"1", "2", "3", "4"};
    //当前状态为6,7,8,9时
    private static final String[] statusArr2 = {"6", "7", "8", "9"};
    //当前状态为11,12,13时
    private static final String[] statusArr3 = {"11", "12", "13"};
    //当前状态为10时
    private static final String[] statusArr4 = {"10"};
    //当前状态为5、14时
    private static final String[] statusArr0 = {"5", "14"};


    @Override
    public void getOrderInfo(My_KeDanSq my_keDanSq) {
        this.my_keDanSq = my_keDanSq;
        progressDialog.cancelDialog();
        if (my_keDanSq == null || my_keDanSq.getBroker() == null) return;
        if (userData.getRole().equals(AppConstact.CHAOGUAN)) {   //超管
            if (my_keDanSq.getBroker().getNickname() != null) {
                text_name_guwen.setText("经纪人：" + my_keDanSq.getBroker().getNickname());//经纪人的姓名
            }

            // The picture loads only for a non-null, non-blank path that is not exactly the file
            // host prefix; otherwise imageView51 keeps what it already shows.
            if (my_keDanSq.getBroker().getHeadImg() != null &&
                    !my_keDanSq.getBroker().getHeadImg().equals("https://file.app.example/") && my_keDanSq.getBroker().getHeadImg().trim().length() != 0) {
                // Applies two option sets: the circle crop, then the user_head drawable as both
                // placeholder and error image. The path is appended to AppConstact.IMAGE_Url.
                RequestOptions option = new RequestOptions()
                        .error(R.drawable.user_head)
                        .placeholder(R.drawable.user_head);
                RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                Glide.with(this)
                        .load(AppConstact.IMAGE_Url + my_keDanSq.getBroker().getHeadImg())
                        .apply(options)
                        .apply(option)
                        .into(imageView51);//经纪人的照片
            }
        } else {

            // Only the nickname is null-checked here; getConsultant itself is used directly.
            if (my_keDanSq.getConsultant().getNickname() != null) {
                text_name_guwen.setText("置业顾问：" + my_keDanSq.getConsultant().getNickname());//顾问的姓名
            }

            if (my_keDanSq.getConsultant().getHeadImg() != null &&
                    !my_keDanSq.getConsultant().getHeadImg().equals("https://file.app.example/") && my_keDanSq.getConsultant().getHeadImg().trim().length() != 0) {
                RequestOptions option = new RequestOptions()
                        .error(R.drawable.user_head)
                        .placeholder(R.drawable.user_head);
                RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                Glide.with(this).
                        load(AppConstact.IMAGE_Url + my_keDanSq.getConsultant().getHeadImg())
                        .apply(options)
                        .apply(option)
                        .into(imageView51);//顾问的照片
            }
        }

        // Gender code "0" shows the first label and any other value shows the second. A null code
        // would throw here.
        if (my_keDanSq.getCgender().equals("0")) {
            text_xingbie.setText("男");
        } else {
            text_xingbie.setText("女");
        }

        textName.setText(my_keDanSq.getCname());
        textPhone.setText(my_keDanSq.getCphone());
        textXiangmu.setText(my_keDanSq.getBuildingName());

        //带客方式
        if (my_keDanSq.getType().equals("0")) {
            textDaike.setText("亲自带客");
            textView122.setText("带客时间：");
            textDaikeTime.setText(my_keDanSq.getOrderTime());
        } else {
            textDaike.setText("顾问邀约");
            textView122.setText("到访时间：");
            String strTime = my_keDanSq.getOrderTime();
            if (strTime != null) {
                String srt1 = TimeUtils.timeChangYMD(strTime);
                textDaikeTime.setText(srt1);
            }
        }

        if (my_keDanSq.getCommon() != null) {
            textBaizhu.setText(my_keDanSq.getCommon());
        }
        yijiandan_tiem.setText(my_keDanSq.getPickTime());
        text_jingjiren_phone.setText(my_keDanSq.getBroker().getPhone());
        // First pass over all buttons from the overall state; the section loop below then
        // overrides the groups it covers.
        getButtonIsClick("" + my_keDanSq.getState());
        // The number of recorded sections decides the stage header backgrounds. With 0, only
        // textView134 gets login_button. With 1, textView134 is marked done and the recommend
        // label becomes current. With 2, the visit label is current; with 3, the signing label is
        // current. Four or more leave the headers unchanged.
        if (my_keDanSq.getOrderSections() != null) {
            if (my_keDanSq.getOrderSections().size() == 0) {
                textView134.setBackgroundResource(R.drawable.login_button);

            } else if (my_keDanSq.getOrderSections().size() == 1) {
                //已经走过了推介模式
                textView134.setBackgroundResource(R.drawable.login_button_yijiedan);
                textViewTuijieTrue.setBackgroundResource(R.drawable.login_button);

            } else if (my_keDanSq.getOrderSections().size() == 2) {
                textView134.setBackgroundResource(R.drawable.login_button_yijiedan);
                textViewTuijieTrue.setBackgroundResource(R.drawable.login_button_yijiedan);
                textViewDaofangTrue.setBackgroundResource(R.drawable.login_button);

            } else if (my_keDanSq.getOrderSections().size() == 3) {
                //已经走过了推介和到访模式
                textView134.setBackgroundResource(R.drawable.login_button_yijiedan);
                textViewTuijieTrue.setBackgroundResource(R.drawable.login_button_yijiedan);
                textViewDaofangTrue.setBackgroundResource(R.drawable.login_button_yijiedan);
                textViewQianyueTrue.setBackgroundResource(R.drawable.login_button);

            }


            // Each entry is matched by its section value: "1" recommend, "2" visit, "3" signing.
            // The group is restyled from the overall state, its stage labels are filled with
            // stateValue[state - 1] and the entry time, and the button whose text equals that
            // label is marked orange and disabled. Example: section "2" with state "7" shows
            // stateValue[6], and the visit button whose text matches it is locked. A non-numeric
            // state throws NumberFormatException, and a code outside 1 to 14 goes out of the
            // array's bounds.
            for (int i = 0; i < my_keDanSq.getOrderSections().size(); i++) {
                if (my_keDanSq.getOrderSections().get(i).getSection().equals("1")) {
                    getButtonIsClick("" + my_keDanSq.getState());
                    getTujian(stateValue[Integer.parseInt(my_keDanSq.getOrderSections().get(i).getState()) - 1], my_keDanSq.getOrderSections().get(i).getStateTime());
                    String str = stateValue[Integer.parseInt(my_keDanSq.getOrderSections().get(i).getState()) - 1];
                    if (str.equals(textWeijietong.getText())) {
                        if (my_keDanSq.getOrderSections().size() == 1) {
                            textWeijietong.setTextColor(Color.rgb(243, 100, 4));
                            textWeijietong.setBackgroundResource(R.drawable.login_button_type2);
                            textWeijietong.setEnabled(false);
                        } else {
                            textWeijietong.setTextColor(Color.rgb(243, 100, 4));
                            textWeijietong.setBackgroundResource(R.drawable.login_button_type2);
                            textWeijietong.setEnabled(false);
                        }
                    } else if (str.equals(textYouyiweidaofang.getText())) {
                        textYouyiweidaofang.setTextColor(Color.rgb(243, 100, 4));
                        textYouyiweidaofang.setBackgroundResource(R.drawable.login_button_type2);
                        textYouyiweidaofang.setEnabled(false);
                    } else if (str.equals(textYouyixiang.getText())) {
                        textYouyixiang.setTextColor(Color.rgb(243, 100, 4));
                        textYouyixiang.setBackgroundResource(R.drawable.login_button_type2);
                        textYouyixiang.setEnabled(false);
                    } else if (str.equals(textBaobeiwuxiao.getText())) {
                        textBaobeiwuxiao.setTextColor(Color.rgb(243, 100, 4));
                        textBaobeiwuxiao.setBackgroundResource(R.drawable.login_button_type2);
                        textBaobeiwuxiao.setEnabled(false);
                    } else if (str.equals(textYibaobei.getText())) {
                        textYibaobei.setTextColor(Color.rgb(243, 150, 80));
                        textYibaobei.setBackgroundResource(R.drawable.login_button_type2);
                        textYibaobei.setEnabled(false);
                    }
                } else if (my_keDanSq.getOrderSections().get(i).getSection().equals("2")) {
                    getButtonIsClick2("" + my_keDanSq.getState());
                    getDaoFang(stateValue[Integer.parseInt(my_keDanSq.getOrderSections().get(i).getState()) - 1], my_keDanSq.getOrderSections().get(i).getStateTime());
                    //取值取一个
                    String str = stateValue[Integer.parseInt(my_keDanSq.getOrderSections().get(i).getState()) - 1];
                    if (str.equals(textWeidaofang.getText())) {
                        textWeidaofang.setTextColor(Color.rgb(243, 100, 4));
                        textWeidaofang.setBackgroundResource(R.drawable.login_button_type2);
                        textWeidaofang.setEnabled(false);
                    } else if (str.equals(text_yidaofangwuxiao.getText())) {
                        text_yidaofangwuxiao.setTextColor(Color.rgb(243, 100, 4));
                        text_yidaofangwuxiao.setBackgroundResource(R.drawable.login_button_type2);
                        text_yidaofangwuxiao.setEnabled(false);
                    } else if (str.equals(textYidaowuyixiang.getText())) {
                        textYidaowuyixiang.setTextColor(Color.rgb(243, 100, 4));
                        textYidaowuyixiang.setBackgroundResource(R.drawable.login_button_type2);
                        textYidaowuyixiang.setEnabled(false);
                    } else if (str.equals(textYidaofanggenjinzhong.getText())) {
                        textYidaofanggenjinzhong.setTextColor(Color.rgb(243, 100, 4));
                        textYidaofanggenjinzhong.setBackgroundResource(R.drawable.login_button_type2);
                        textYidaofanggenjinzhong.setEnabled(false);
                    }
                } else if (my_keDanSq.getOrderSections().get(i).getSection().equals("3")) {
                    getButtonIsClick3("" + my_keDanSq.getState());
                    getQianYue(stateValue[Integer.parseInt(my_keDanSq.getOrderSections().get(i).getState()) - 1], my_keDanSq.getOrderSections().get(i).getStateTime());
                    String str = stateValue[Integer.parseInt(my_keDanSq.getOrderSections().get(i).getState()) - 1];
                    Log.e("状态", str);
                    if (str.equals(textViewYidinggou.getText())) {
                        textViewYidinggou.setTextColor(Color.rgb(243, 100, 4));
                        textViewYidinggou.setBackgroundResource(R.drawable.login_button_type2);
                        textViewYidinggou.setEnabled(false);
                    } else if (str.equals(textQianyuezhong.getText())) {
                        textQianyuezhong.setTextColor(Color.rgb(243, 100, 4));
                        textQianyuezhong.setBackgroundResource(R.drawable.login_button_type2);
                        textQianyuezhong.setEnabled(false);
                    } else if (str.equals(textYituifang.getText())) {
                        textYituifang.setTextColor(Color.rgb(243, 100, 4));
                        textYituifang.setBackgroundResource(R.drawable.login_button_type2);
                        textYituifang.setEnabled(false);
                    } else if (str.equals(textYiqianyue.getText())) {
                        textYiqianyue.setTextColor(Color.rgb(243, 100, 4));
                        textYiqianyue.setBackgroundResource(R.drawable.login_button_type2);
                        textYiqianyue.setEnabled(false);
                    }
                }
            }
        } else {
            // Without a section list only the overall state drives the buttons, and all stage
            // labels stay hidden.
            getButtonIsClick("" + my_keDanSq.getState());
            Log.e("当前状态", my_keDanSq.getState() + "");
        }

    }


    //    权限判断是否获得（是否授予过了）
    public void call_phone(String phone) {
//6.0系统以上的就要判断权限是否开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(Client_yijiedanActivity2.this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
//                    申请权限
                ActivityCompat.requestPermissions(Client_yijiedanActivity2.this, new String[]{Manifest.permission.CALL_PHONE}, 111);
            } else {
//                    执行拨打电话
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        } else {
//                系统版本过低就直接拨打
            Intent phoneIntent = new Intent();
            phoneIntent.setAction(Intent.ACTION_CALL);
            phoneIntent.setData(Uri.parse("tel:" + phone));
            startActivity(phoneIntent);
        }
    }

    //    判断权限是否确认
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 111:
                if (grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
//                        用户同意了拨打电话
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + text_phon.getText()));
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show();
//                        用户拒绝了授权，打开设置权限界面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;


        }

    }

    //点击弹出拨打电话的POP
    private void showPop(String phone) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_phon, null);
        PopupWindow window = new PopupWindow();
        window.setContentView(view);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        text_phon = view.findViewById(R.id.text_phon);
        text_phon.setText(phone);
        text_phon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call_phone(phone);
            }
        });
        TextView text_quxiao = view.findViewById(R.id.text_quxiao);
        text_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {//当popupWindow消失时恢复透明度的代码
                WindowManager.LayoutParams params = Client_yijiedanActivity2.this.getWindow().getAttributes();
                params.alpha = 1f;
                Client_yijiedanActivity2.this.getWindow().setAttributes(params);
            }
        });
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // 当弹出Popupwindow时，背景变半透明
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        // 设置Popupwindow显示位置（从底部弹出）
        window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    /**
     * Set by each showPop call and read again after the permission answer, so it reflects the most
     * recently opened dial popup.
     */
    private TextView text_phon;


    @Override
    public void getOrderInfoError(Throwable throwable) {
        BaseActivity.getError(throwable, this);
        progressDialog.cancelDialog();
    }

    @Override
    public void urgeOrder(Object object) {
        Toast.makeText(this, "催单成功", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void urgeOrderError(Throwable throwable) {
        BaseActivity.getError(throwable, this);
        progressDialog.cancelDialog();
        popupWindow.dismiss();
        finish();
    }

    @Override
    public void changeState(Object object) {
        Toast.makeText(this, "改变状态成功", Toast.LENGTH_SHORT).show();
        Date date = new Date();
        Log.i("md", "时间time为： " + date.toLocaleString());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH.mm");
        String dateNowStr = sdf.format(date);
        mPresenter.getOrderInfoData(id);
        popupWindow.dismiss();
        progressDialog.cancelDialog();
    }

    @Override
    public void changeStateError(Throwable throwable) {
        // Reports the error and closes the popup; the buttons keep their current styling because
        // the order is not reloaded.
        BaseActivity.getError(throwable, this);
        popupWindow.dismiss();
        progressDialog.cancelDialog();

    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void setPresenter(Client_init_Contract.Presenter presenter) {
        this.mPresenter = presenter;
        mPresenter.attackView(this);
    }

    /**
     * The cancel and competition callbacks required by the contract are empty on this screen.
     */
    @Override
    public void cancelOrder(Object object) {

    }

    @Override
    public void cancelOrderError(Throwable throwable) {

    }

    @Override
    public void competitionOrder(Object object) {

    }

    @Override
    public void competitionOrderError(Throwable throwable) {

    }


    @Override
    protected void onCreateCalled() {

    }
}
