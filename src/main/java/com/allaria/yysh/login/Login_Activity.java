/*
 * Phone-number login screen: the user requests an SMS verification code, then logs in with phone,
 * code and an optional invite code through LoginContract.Presenter. onCreate requests runtime
 * permissions, attaches a LoginPresenter and fetches the support phone number (config "FQQ_PHONE")
 * behind a progress dialog. Text watchers restyle the two buttons as the input becomes valid, and
 * the code request's reply decides whether the invite field shows and whether typing six code
 * characters logs in automatically. On login success the token and user id are copied into
 * AppConstact and MainActivity replaces this screen. A privacy popup reappears on window focus
 * until the user accepts it.
 */
package com.allaria.yysh.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.ConfigByCode;
import com.allaria.yysh.api.Login;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.main.MainActivity;
import com.allaria.yysh.utils.ProgressDialog;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.util.regex.Pattern;

public class Login_Activity extends BaseActivity implements View.OnClickListener, LoginContract.View{
    /*******登录界面大背景权限ImageView**********/
    private ImageView imageView2;
    /*****背景较小字体*****/
    private TextView textView2;
    /*****电话号码字体****/
    private TextView textView_pheon;
    /*****手机号输入框*****/
    private EditText edit_Phone;
    /****获取验证码***/
    private Button button_getVerification;
    /****登录按钮***/
    private Button button_login;
    /*******底部协议的小字*******/
    private TextView text;
    /*****用户协议*******/
    private TextView text_zhuce;
    /****隐私*****/
    private TextView textView_yinsi;
    private String verification ="";

    private LoginContract.Presenter mPresenter;
    private EditText edit_Verification,editText;
    private ProgressDialog progressDialog;
    public static final int MSG_RECEIVED_CODE = 1;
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
        setContentView(R.layout.activity_login_);

        isFist=false;
        // Runtime permissions only need requesting on API 23 and above; the result comes back to
        // onRequestPermissionsResult with request code 123.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = { Manifest.permission.CALL_PHONE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_SMS,
                    Manifest.permission.RECEIVE_SMS,
                    Manifest.permission.SEND_SMS,

            };
            ActivityCompat.requestPermissions(this, perms, 123);
        }

        showInputMethod();
        setPresenter(new LoginPresenter(UserDataRepository.getInstance()));
        SharedPrefrenceUtils.clear(this,"loginData");
        progressDialog = new ProgressDialog(this);
        // The dialog shown next is cancelled by either getConfigByCode or getConfigByCodeEreer,
        // whichever the request ends in.
        mPresenter.getConfigByCodeData("FQQ_PHONE");
        progressDialog.showDialog();
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 111 gets special handling: for each denied permission a toast is shown and
        // the app's system settings page is opened; any other code goes to the superclass.
        switch (requestCode) {
            case 111:
                for (int i = 0; i < grantResults.length; i++) {
                    //判断是否是拒绝状态
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED ) {
                        Toast.makeText(Login_Activity.this, "请授权！", Toast.LENGTH_LONG).show();
                        //引导用户到设置中去进行设置
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 动态显示软键盘
     */
    protected void showInputMethod() {
        // Uses whichever view holds focus at call time, so the keyboard targets that field.
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }
    /**
     * 动态隐藏软键盘
     */
    protected void hideInputMethod() {
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initView() {
        imageView2 = findViewById(R.id.image_miandarao);
        textView2 = findViewById(R.id.textView2);
        textView_pheon = findViewById(R.id.textView_pheon);
        edit_Phone = findViewById(R.id.edit_Phone);
        edit_Verification=findViewById(R.id.edit_Verification);
        editText=findViewById(R.id.editText);
        button_getVerification = findViewById(R.id.button_getVerification);
        button_login = findViewById(R.id.button_login);
        text = findViewById(R.id.text);
        textView_yinsi = findViewById(R.id.textView_yinsi);
        text_zhuce = findViewById(R.id.text_zhuce);
        button_getVerification.setOnClickListener(this);
        text_zhuce.setOnClickListener(this);
        textView_yinsi.setOnClickListener(this);
        button_login.setOnClickListener(this);

        // Every edit first resets the code button to the grey style in beforeTextChanged, then
        // onTextChanged switches it to the highlighted style only if the trimmed text passes
        // isPhoneNumber. Typing the last digit of "13812345678" highlights it; deleting one digit
        // turns it grey again because the new text no longer matches.
        edit_Phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                button_getVerification.setBackground(getResources().getDrawable(R.drawable.yuanjiao_button));
                button_getVerification.setTextColor(getResources().getColor(R.color.getcode));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isPhoneNumber(edit_Phone.getText().toString().trim())) {
                    button_getVerification.setBackground(getResources().getDrawable(R.drawable.yuanjiao_button_getcode));

                    button_getVerification.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    button_getVerification.setBackground(getResources().getDrawable(R.drawable.yuanjiao_button));
                    button_getVerification.setTextColor(getResources().getColor(R.color.getcode));
                }
            }
        });
        // Alpha 150 of 255 only dims the login button; it stays clickable and login() does its own
        // checks.
        button_login.getBackground().setAlpha(150);
        edit_Verification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                button_login.getBackground().setAlpha(150);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String verification = edit_Verification.getText().toString().trim();
                String phone = edit_Phone.getText().toString().trim();
                // Full opacity needs both a code of exactly six characters and a valid phone
                // number.
                if (verification!=null&&verification.length() == 6 && isPhoneNumber(phone)) {
                    button_login.getBackground().setAlpha(255);
                }
                // Auto-login fires on six characters only when isFirstLogin was set by a "1" reply
                // in verificationCodeSuccess; it does not check the phone format, and login()
                // checks only that the fields are non-empty.
                if (verification.length() == 6&&isFirstLogin) {
                    login();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    button_login.getBackground().setAlpha(150);
                }
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The popup is shown each time the window gains focus while the "xieyi" flag is false, and
        // the yinsiPop check keeps a second popup from opening while one is visible.
        boolean xieyi = SharedPrefrenceUtils.getBoolean(this, "xieyi", false);
        if (!xieyi && hasFocus && (yinsiPop == null || !yinsiPop.isShowing())){
            zhifuPop();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    private PopupWindow yinsiPop;

    /**
     * Builds the privacy agreement popup: non-focusable and not closed by outside touches, so its
     * two buttons are the way to act on it. Cancel only shows a toast and leaves it open; confirm
     * dismisses it and saves "xieyi" as true, which stops onWindowFocusChanged from showing it
     * again.
     */
    public void zhifuPop() {
        final PopupWindow pop = new PopupWindow();
        yinsiPop = pop;
        View popView = getLayoutInflater().inflate(R.layout.pop_login_yinsi_dailog, null);
        pop.setContentView(popView);
        // Integer division happens before the multiply: a 1085-pixel width gives 1085/10 = 108,
        // times 8 = 864, so the popup is about 80% of the screen.
        pop.setWidth(getWindowManager().getDefaultDisplay().getWidth()/10*8);
        pop.setHeight(getWindowManager().getDefaultDisplay().getHeight()/10*8);
        pop.setFocusable(false);
        pop.setOutsideTouchable(false);

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full window brightness after the 0.4 dim applied when the popup was
                // shown.
                WindowManager.LayoutParams lp =  getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

            }
        });
        Button button_quxiao = popView.findViewById(R.id.button_quxiao);
        Button button_queren = popView.findViewById(R.id.button_queren);
        button_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(Login_Activity.this,"您必须同意用户隐私协议才能继续使用APP",Toast.LENGTH_LONG).show();
            }
        });
        button_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              pop.dismiss();
                SharedPrefrenceUtils.saveBoolean(Login_Activity.this,"xieyi",true);
            }
        });


        pop.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Dims the activity behind the popup until the dismiss listener resets alpha.
        WindowManager.LayoutParams lp =  getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_getVerification:
                /****获取验证码***/
                getVerification();
                // Focus moves to the code field and the keyboard opens whether or not
                // getVerification accepted the phone number.
                edit_Verification.setFocusable(true);
                edit_Verification.setFocusableInTouchMode(true);
                edit_Verification.requestFocus();
                showInputMethod();

                break;
            case R.id.button_login:
                /****登录按钮***/
                login();
                break;
            case R.id.textView_yinsi:
                /****隐私*****/
                Intent intent1 = new Intent(this, GVRPActivity.class);
                intent1.putExtra("url", AppConstact.userPrivacy);
                intent1.putExtra("title", "用户隐私保护协议");
                startActivity(intent1);
                break;
            case R.id.text_zhuce:
                /****用户协议*****/
                Intent intent = new Intent(this, GVRPActivity.class);
                intent.putExtra("url", AppConstact.registerAgreement);
                intent.putExtra("title", "用户注册协议");
                startActivity(intent);
                break;
        }
    }
    /****电话号码*****/
    private void getVerification() {
        String phone=edit_Phone.getText().toString().trim();
        if (phone!=null){
            // An empty phone number stops here with a prompt; a non-empty one must still pass
            // isPhoneNumber below.
            if (TextUtils.isEmpty(phone)){
                Toast.makeText(this,"请输入手机号",Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (isPhoneNumber(phone)){
          // The countdown starts before the request replies, so the button stays disabled for the
          // full 60 seconds even if sending fails.
          getTimer(button_getVerification);
          mPresenter.getVerificationCode(phone);
        }else {
            Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
        }

    }
    /****验证码倒计时*****/
    protected void getTimer(final TextView text_view) {
        // ()总时长,() 间隔
        new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                //按钮不能点击
                text_view.setEnabled(false);
                text_view.setText("已发送(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                //按钮可以点击
                text_view.setEnabled(true);
                text_view.setText("获取验证码");
            }
        }.start();
    }

    private boolean isFirstLogin = false;
    // 判断是否是手机好
    public static boolean isPhoneNumber(String number) {
        // Pattern.matches needs the whole string to match: a 1, two digits, then eight digits, so
        // exactly 11 digits starting with 1; "13812345678" passes, while a 10-digit number or one
        // starting with 2 fails.
        String num = "(1[0-9][0-9]|15[0-9]|18[0-9])\\d{8}";
        Pattern p = Pattern.compile(num);
        return Pattern.matches(num, number);
    }
    private  boolean isFirst=true;
    /**
     * Checks only that the code and phone are non-empty; the invitation code is optional and sent
     * untrimmed. The dialog shown here is cancelled in loginSuccess or loginFail.
     */
    private void login() {
        String verification = edit_Verification.getText().toString().trim();
        String phone = edit_Phone.getText().toString().trim();
        String invitationCode=editText.getText().toString();
        phone=""+phone;
        if (verification!=null){
            if (TextUtils.isEmpty(verification)){
                Toast.makeText(this,"输入验证码",Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (phone!=null){
            if (TextUtils.isEmpty(phone)){
                Toast.makeText(this,"请输入手机号",Toast.LENGTH_SHORT).show();
                return;
            }
        }
        verification=""+ verification;
        invitationCode=""+invitationCode;
        progressDialog.showDialog();
        mPresenter.login(phone,verification,invitationCode);
    }



    @Override
    public void verificationCodeSuccess(Object data) {
        // The reply is read as a String: "0" shows the invite field and turns auto-login off, "1"
        // hides it and turns auto-login on, and any other value leaves both as they were; the
        // success toast appears in every case.
        if (data!=null) {
            String isFirst = (String) data;
            if (isFirst.equals("0")){
                editText.setVisibility(View.VISIBLE);
                isFirstLogin=false;
            }else if (isFirst.equals("1")){
                editText.setVisibility(View.GONE);
                isFirstLogin=true;
            }
        }
        Toast.makeText(this,"验证码发送成功",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void verificationCodeFail(Throwable e) {
        getError(e,this);
    }

    @Override
    public void loginSuccess(Login data) {
        // Saves the Login object under "loginData" and copies its token and user id into static
        // AppConstact fields that other screens can read.
        SharedPrefrenceUtils.putObject(this,"loginData",data);
        AppConstact.USER_TOKEN=data.getToken();
        AppConstact.USER_ID=data.getUserId();
        startActivity(new Intent(this, MainActivity.class));
        finish();
        progressDialog.cancelDialog();
    }
    @Override
    public void loginFail(Throwable e) {
        getError(e,this);
        progressDialog.cancelDialog();
    }

    @Override
    public void getSts() {
        Log.e("sts成功","成功");
    }

    @Override
    public void getStsError(Throwable e) {
        getError(e,this);
    }

    @Override
    public void getConfigByCode(ConfigByCode data) {
        // The config value is saved under "phone" and shown as the support number in the header
        // text.
        String value = data.getValue();
        SharedPrefrenceUtils.putObject(this,"phone",value);
        textView_pheon.setText("遇到问题请拨打："+value);
        progressDialog.cancelDialog();
    }

    @Override
    public void getConfigByCodeEreer(Throwable e) {
        getError(e,this);
        progressDialog.cancelDialog();
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.mPresenter=presenter;
        presenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
