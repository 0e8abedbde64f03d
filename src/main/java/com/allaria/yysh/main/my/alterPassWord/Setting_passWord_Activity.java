/*
 * Final step of the withdrawal password flow. It reads the code passed in by Alter_pass_Activity
 * and collects the new password twice through two custom input views, showing one at a time. If
 * both entries match, it encrypts the password with the RSA public key and submits it with the
 * code. On success it sets the stored hasPayPassword flag to "1", so the settings screens show the
 * "change" wording from then on.
 */
package com.allaria.yysh.main.my.alterPassWord;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.allaria.yysh.R;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.utils.RSA;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.allaria.yysh.zf_dailog.CustomPasswordInputView;

import java.security.GeneralSecurityException;

public class Setting_passWord_Activity extends BaseActivity implements Setting_passWordContract.View {
    private  CustomPasswordInputView  etPassword;
    private  CustomPasswordInputView  etPassword2;
    private Setting_passWordContract.Presenter mPresenter;
    private String code;
    private String passwordString;
    private String password2String;
    private My_contentInfo userData;
    private TextView textView53;
    private View viewTuichu;
    private TextView textView100;

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pass_word_);
        // The code is null if the activity was started without the "code" extra.
        code = getIntent().getStringExtra("code");
        userData=(My_contentInfo) SharedPrefrenceUtils.getObject(this,"userData");
        showInputMethod();
        initView();
    }

    protected void showInputMethod(){
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if(imm!=null){
            imm.showSoftInput(view, 0);
        }

    }
    /**
     * 隐藏软件盘
     */
    protected void hideInputMethod() {
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
        }
    }

    private void initView() {
        setPresenter(new Setting_passWordPresenter(UserDataRepository.getInstance()));
        viewTuichu=findViewById(R.id.view_tuichu);
        textView100=findViewById(R.id.textView100);
        viewTuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        etPassword=findViewById(R.id.et_password);
        etPassword2=findViewById(R.id.et_password2);
        textView53=findViewById(R.id.textView53);
        etPassword.setOnCompleteListener(new CustomPasswordInputView.OnPasswordCompleteListener() {
            @Override
            public void onComplete(String password) {
                // The first complete entry is kept and the screen switches to the confirmation
                // input. Nothing is sent yet.
                passwordString=password;
                etPassword.setVisibility(View.GONE);
                etPassword2.setVisibility(View.VISIBLE);
                textView53.setText("请再次确认和填写");
                textView100.setText("确认提现密码");
            }
        });
        etPassword2.setOnCompleteListener(new CustomPasswordInputView.OnPasswordCompleteListener() {
            @Override
            public void onComplete(String password) {

                // A mismatch closes the screen, so the user has to start the flow again from the
                // code step. On a match the keyboard is hidden and the password is sent encrypted.
                // If encryption throws, the error is only printed, no request is sent and no
                // message is shown.
                if(password.equals(passwordString)){
                    Toast.makeText(Setting_passWord_Activity.this, "修改中", Toast.LENGTH_SHORT).show();
                    hideInputMethod();
                    try {
                        mPresenter.getPassWord(code, RSA.encryptByPublicKey(password));
                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(Setting_passWord_Activity.this, "两次密码不一致，修改失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    @Override
    public void setRenzhengJingjiren(Object o) {
        // The profile is read from storage again here, its flag is set to "1" and it is saved
        // back. Setting_Activity reads this flag only when it is created, so its label changes the
        // next time it opens.
        My_contentInfo userData1=(My_contentInfo)SharedPrefrenceUtils.getObject(this,"userData");
        userData1.setHasPayPassword("1");
        SharedPrefrenceUtils.putObject(this,"userData",userData1);
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void setRenzhengJingjirenErr0r(Throwable e) {
        BaseActivity.getError(e,this);
    }

    @Override
    public void setPresenter(Setting_passWordContract.Presenter presenter) {
        mPresenter=presenter;
        // The presenter needs this view attached before getPassWord can call back.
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
