/*
 * Shows the screen for sending a one-to-one red packet and sends it. A text watcher checks the
 * typed amount: at most two decimals, and above 0 up to 200. Only a valid amount enables the send
 * button. Tapping send reads the cached user record. It then shows either a prompt leading to
 * verification or password setup, or a popup that asks for the payment password. When the password
 * is complete, the amount in cents and the RSA-encrypted password go to the presenter, which
 * reports back through sendRedpack or sendRedpackError.
 */
package com.allaria.yysh.main.friend.c2c;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.im.helper.FahongbaoContract;
import com.allaria.yysh.im.helper.FahongbaoPresenter;
import com.allaria.yysh.main.my.alterPassWord.Alter_pass_Activity;
import com.allaria.yysh.main.my.renzheng.Shiming_RenzhengActivity;
import com.allaria.yysh.utils.RSA;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.allaria.yysh.zf_dailog.CustomPasswordInputView;

import java.math.BigDecimal;
import java.security.GeneralSecurityException;

public class C2cHongbaoActivity extends BaseActivity implements FahongbaoContract.View {
    private EditText text_allmeny;
    private TextView textSaiqian;
    private TextView textMeny;
    private TextView text_tishi;
    private TextView text_message;
    /**
     * Set by setPresenter during onCreate; the password popup's completion handler sends the
     * packet through it.
     */
    private FahongbaoContract.Presenter mPresenter;
    private String id;
    /**
     * Receiver taken from the "peer" intent extra and passed as the first argument of
     * sendRedpackData.
     */
    private String peer;
    private String createTips;
    private V2TIMMessage message;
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
        setContentView(R.layout.activity_hongbao2);

        // The presenter is attached before initView, so it exists before any amount can be entered
        // and sent.
        setPresenter(new FahongbaoPresenter(UserDataRepository.getInstance()));

        id = getIntent().getStringExtra("id");
        peer = getIntent().getStringExtra("peer");
        createTips = getIntent().getStringExtra("createTips");
        message = MessageInfoUtil.buildGroupCustomMessage(createTips);
        initView();
    }

    public void getBack(View view) {
        finish();
    }

    /**
     * Click handler for the send button. Only verification state "2" with pay-password flag "1"
     * reaches the password popup. States "0", "1" and "3" each show a prompt, and any other state
     * does nothing. The button is enabled only for a parseable, non-zero amount, so the BigDecimal
     * below gets valid input.
     */
    public void getStartSaiQian(View view) {
        My_contentInfo userInfo = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        if (userInfo.getVerifedState().equals("2")){
            if (userInfo.getHasPayPassword().equals("1")){//设置了时只弹出输入输密码框
                String total = text_allmeny.getText().toString();
                // The shown amount is truncated, not rounded: "12.345" becomes "¥12.34".
                showPOp("¥"+new BigDecimal(total).setScale(2, BigDecimal.ROUND_DOWN));
            }else{  //没有设置弹出设置密码框
                zhifuPop("您还未设置提现密码 请前往设置");
            }
        }else if (userInfo.getVerifedState().equals("0")){//未实名
            zhifuPop("您还未实名认证 请前往认证");
        }
        else if (userInfo.getVerifedState().equals("1")){//审核中
            zhifuPop("实名认证审核中，请耐心等待");
        }
        else if (userInfo.getVerifedState().equals("3")){//实名失败
            zhifuPop("实名认证失败，请重新上传");
        }
    }

    /**
     * Full-screen prompt that dims the activity. Confirm opens either password setup or identity
     * verification, depending on the tip it was given.
     */
    private void zhifuPop(String tip) {
        PopupWindow popupWindow = new PopupWindow();
        View inflate = getLayoutInflater().inflate(R.layout.pop_tixian_shezhimima_dailog, null);
        popupWindow.setContentView(inflate);
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // Dismissal by any route, including touches outside, restores full window opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // popupWindow隐藏时恢复屏幕正常透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);

            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // 设置屏幕透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity behind the popup; the dismiss listener resets alpha to 1.0.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        Button button_quxiao = inflate.findViewById(R.id.button_quxiao);
        Button button_queren = inflate.findViewById(R.id.button_queren);
        TextView textView12 = inflate.findViewById(R.id.textView12);
        textView12.setText(tip);
        button_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        button_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The destination depends on exact text equality. Only the password-setup tip
                // opens Alter_pass_Activity; every other tip opens the verification screen.
                if (tip.equals("您还未设置提现密码 请前往设置")){
                    startActivity(new Intent(C2cHongbaoActivity.this, Alter_pass_Activity.class));
                }else {
                    startActivity(new Intent(C2cHongbaoActivity.this, Shiming_RenzhengActivity.class));
                }

            }
        });

    }


    /**
     * Password popup showing the formatted amount. Entering a complete password sends the packet,
     * and closing it by any route restores opacity and hides the keyboard.
     */
    private void showPOp(String total) {
        PopupWindow popupWindow = new PopupWindow();
        View inflate = getLayoutInflater().inflate(R.layout.activity_main_wx_hongbao, null);
        popupWindow.setContentView(inflate);
        // Integer division gives 80% of the display width, e.g. 1080 / 10 * 8 = 864 pixels.
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth()/10*8);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // popupWindow隐藏时恢复屏幕正常透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                hideInputMethod();
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // 设置屏幕透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        // Raises the soft keyboard for the currently focused view so the password can be typed at
        // once.
        showInputMethod();
        ImageView imageClose = inflate.findViewById(R.id.imageView26);
        TextView textView81 = inflate.findViewById(R.id.textView81);
        textView81.setText(total);
        CustomPasswordInputView passwordInputView = inflate.findViewById(R.id.et_password);
        passwordInputView.setOnCompleteListener(new CustomPasswordInputView.OnPasswordCompleteListener() {

            @Override
            public void onComplete(String passwordString) {
                try {
                    // Re-reads the input field rather than the label. Example: "12.345" is
                    // truncated to 12.34, times 100 is 1234.00, and longValue gives 1234 cents.
                    String total = text_allmeny.getText().toString();
                    BigDecimal bigDecimal = new BigDecimal(total);
                    BigDecimal poundRateBigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN);
                    BigDecimal decimal = poundRateBigDecimal.multiply(new BigDecimal(100));
                    long pounds = decimal.longValue();
                    // The message text and the cents are sent as strings, and the password leaves
                    // here only in RSA-encrypted form.
                    mPresenter.sendRedpackData(peer,"1",""+text_message.getText().toString(), RSA.encryptByPublicKey(passwordString), ""+pounds,"1","1");


                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }
                // Dismissing triggers the listener, which restores opacity and hides the keyboard.
                popupWindow.dismiss();
            }
        });
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Shows the keyboard for whichever view of this activity currently has focus; nothing happens
     * if the service is unavailable.
     */
    protected void showInputMethod() {

        View view = getCurrentFocus(); //activity 中的view
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }
    /**
     * Hides the keyboard using the window token of the focused view.
     */
    protected void hideInputMethod() {
        View view = getCurrentFocus(); //activity 中的view
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Binds the views and installs the amount watcher, which keeps the send button's enabled state
     * and the amount label in step with the input.
     */
    private void initView() {
         textMeny = findViewById(R.id.text_money);
         text_message = findViewById(R.id.text_message);
         textSaiqian = findViewById(R.id.text_saiqian);
         text_tishi = findViewById(R.id.text_tishi);
         text_allmeny = findViewById(R.id.text_allmeny);
        text_allmeny.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every edit first disables the button; onTextChanged re-enables it only for an
                // amount that passes all checks.
                textSaiqian.getBackground().setAlpha(155);
                textSaiqian.setEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (text_allmeny.getText().toString().length()!=0){
                    String s1 = text_allmeny.getText().toString();
                    String[] splits = s1.split(".");
                    if (splits!=null){
                        if (splits.length==1){
                            String s2 = "0" + s1;
                            text_allmeny.setText(s2);
                        }
                    }else{
                        String s2 = "0" + s1;
                        text_allmeny.setText(s2);
                    }
                }
                // 只输入小数点时不能解析为金额
                if (text_allmeny.getText().toString().length()!=0 && !text_allmeny.getText().toString().equals(".")){

                    String total = text_allmeny.getText().toString();
                    BigDecimal bigDecimal = new BigDecimal(total);
                    BigDecimal poundRateBigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN);
                    // compareTo returning 1 means strictly greater, so "200.00" is accepted while
                    // "200.01" shows the limit tip and disables sending.
                    if (poundRateBigDecimal.compareTo(new BigDecimal(200))==1){
                        text_tishi.setText("单个红包金额不可高于200元");
                        text_tishi.setVisibility(View.VISIBLE);
                        textSaiqian.getBackground().setAlpha(155);
                        textSaiqian.setEnabled(false);
                    } else if (poundRateBigDecimal.compareTo(new BigDecimal(0))==0) {
                        text_tishi.setVisibility(View.GONE);
                        textSaiqian.getBackground().setAlpha(155);
                        textSaiqian.setEnabled(false);
                    }else{
                        // A valid amount updates the label, restores the active button background
                        // and enables sending.
                        textMeny.setText("¥ "+poundRateBigDecimal);
                        textSaiqian.setBackground(getResources().getDrawable(R.drawable.yuanjiao_button_getcode));
                        textSaiqian.setEnabled(true);
                        text_tishi.setVisibility(View.GONE);
                    }
                }else{
                    // Empty input resets the label to ¥ 0.00. A lone "." leaves the label
                    // unchanged because it cannot be parsed. Both cases disable sending.
                    if (text_allmeny.getText().toString().length()!=0){
                        String total = text_allmeny.getText().toString();
                        if (!total.equals(".")){
                            BigDecimal bigDecimal = new BigDecimal(total);
                            BigDecimal poundRateBigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN);
                            textMeny.setText("¥ "+poundRateBigDecimal);
                        }
                    }else{
                        textMeny.setText("¥ "+"0.00");
                    }
                    textSaiqian.getBackground().setAlpha(155);
                    textSaiqian.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                // 金额只能输入小数点后两位
                int posDot = temp.indexOf(".");
                if (posDot < 0){
                    return;
                }
                if (temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }else if (s.length()==0){
                    textSaiqian.getBackground().setAlpha(155);
                    textSaiqian.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void sendRedpack(Object data) {
        Toast.makeText( this,"发送成功", Toast.LENGTH_SHORT).show();
        //发送成功后将全局静态变量变为0
        AppConstact.isRedPack = "0";
        finish();

    }

    @Override
    public void sendRedpackError(Throwable e) {
        getError(e,this);
    }

    @Override
    public void setPresenter(FahongbaoContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
