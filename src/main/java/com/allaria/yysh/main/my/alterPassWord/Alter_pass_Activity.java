/*
 * First step of setting or changing the withdrawal password. It shows the stored phone number,
 * asks the presenter to send an SMS code while a 60-second countdown runs on the label, and
 * submits the typed code for checking. When the server accepts the code, it opens
 * Setting_passWord_Activity with the code as an extra and closes itself. Errors are handed to
 * BaseActivity.getError.
 */
package com.allaria.yysh.main.my.alterPassWord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.allaria.yysh.R;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

public class Alter_pass_Activity extends BaseActivity implements View.OnClickListener, Alter_passContract.View {
    private Alter_passContract.Presenter mPresenter;
    private EditText editYanzhengma;
    private TextView textGetYanzhengma;
    private View viweTuichu;
    private TextView textPhone;
    private My_contentInfo userData;
    private Button buttonXiugai;


    @Override
    protected void onBackButtonClicked() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_pass_);
        userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        TextView textView=findViewById(R.id.text_title);
        buttonXiugai=findViewById(R.id.button_xiugai);
        // The "set" title appears only when the stored flag equals "0". Any other value, or no
        // profile, shows the "change" title. The button text is the same in both cases.
        if(userData != null && userData.getHasPayPassword().equals("0")){
            textView.setText("设置提现密码");
            buttonXiugai.setText("确认");
        }else {
            textView.setText("修改提现密码");
            buttonXiugai.setText("确认");
        }
        initView();
    }

    private void initView() {

        // The presenter has to be created and attached before any click can reach mPresenter.
        setPresenter(new Alter_passPresenter(UserDataRepository.getInstance()));
        editYanzhengma = findViewById(R.id.edit_yanzhengma);
        textGetYanzhengma = findViewById(R.id.text_getYanzhengma);

        viweTuichu = findViewById(R.id.viwe_tuichu);
        viweTuichu.setOnClickListener(this);
        buttonXiugai.setOnClickListener(this);
        textGetYanzhengma.setOnClickListener(this);
        textPhone = findViewById(R.id.text_phone);
        if (userData != null) {
            textPhone.setText(userData.getPhone());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_getYanzhengma:
                // The send request and the countdown run only when a profile is stored. The
                // countdown starts right away and does not wait for the server's reply.
                if (userData != null) {
                    mPresenter.getVerificationCode(userData.getPhone());
                    getTimer(textGetYanzhengma);
                }
                break;
            case R.id.button_xiugai:
                String code = editYanzhengma.getText().toString();
                // An empty field shows a prompt and sends no request.
                if (code.length() > 0) {
                    mPresenter.getPhoneCode(code);
                } else {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.viwe_tuichu:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Counts down 60 seconds in one-second ticks. The label shows the whole seconds left by
     * integer division, so 42,500 ms left gives "已发送(42)".
     */
    protected void getTimer(final TextView textView) {

        new CountDownTimer(60000, 1000) {
            //第一个参数是倒计时的时长
            //第二个参数是这个倒计时的回调的间隔
            //这里是60秒的倒计时，每秒回调onTick一次
            public void onTick(long millisUntilFinished) {
                // Keeping the label disabled during the countdown blocks repeated send requests
                // until onFinish enables it again.
                textView.setEnabled(false);
                textView.setText("已发送(" + millisUntilFinished / 1000 + ")");
            }

            public void onFinish() {
                //倒计时结束时的回调
                textView.setEnabled(true);
                textView.setText("获取验证码");
            }
        }.start();
    }

    @Override
    public void verificationCodeSuccess(Object object) {
        Toast.makeText(this, "验证码获取成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void verificationCodeFail(Throwable e) {
        BaseActivity.getError(e,this);
    }

    @Override
    public void phoneCode(Object object) {
        Intent intent = new Intent(this, Setting_passWord_Activity.class);
        // The code is read from the field again at callback time and passed on. Finishing here
        // means back from the next screen does not return to this step.
        intent.putExtra("code", editYanzhengma.getText().toString());
        startActivity(intent);
        finish();
    }

    @Override
    public void phoneCodeonError(Throwable e) {
        BaseActivity.getError(e,this);
    }

    @Override
    public void setPresenter(Alter_passContract.Presenter presenter) {
        mPresenter = presenter;
        // The presenter gets this activity as its view, which its callbacks depend on.
        mPresenter.attackView(this);
    }

    @Override
    protected void onCreateCalled() {

    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
