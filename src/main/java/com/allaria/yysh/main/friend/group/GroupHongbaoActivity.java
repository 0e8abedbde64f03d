/*
 * Every edit to the count or the total re-runs check, which shows the truncated total, picks at
 * most one limit tip and enables the send button only for a valid pair. The send button leads
 * through startSaiQian's real-name and pay-password checks, made against the cached profile, to a
 * password dialog. The entered password is RSA-encrypted and sent through the presenter with the
 * total in cents and the count. A successful reply shows a toast, resets AppConstact.isRedPack and
 * closes the screen, while an error goes to getError.
 */
package com.allaria.yysh.main.friend.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Sends a lucky red packet (a total shared at random among a number of packets) into a group
 * chat. Extras as for C2cHongbaoActivity: "id", "peer" (the group) and "createTips".
 */
public class GroupHongbaoActivity extends BaseActivity implements FahongbaoContract.View {
    private EditText textNumber;
    private EditText textAllmeny;
    private EditText textMessage;
    private TextView textMeny;
    private TextView textTishi;
    private TextView textSaiqian;
    private FahongbaoContract.Presenter mPresenter;
    private String peer;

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
        setContentView(R.layout.activity_group_hongbao);
        setPresenter(new FahongbaoPresenter(UserDataRepository.getInstance()));
        // The group id comes from "peer", falling back to "id" when that extra is missing or
        // empty.
        peer = getIntent().getStringExtra("peer");
        if (peer == null || peer.length() == 0) {
            peer = getIntent().getStringExtra("id");
        }
        findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textNumber = findViewById(R.id.text_number);
        textAllmeny = findViewById(R.id.text_allmeny);
        textMessage = findViewById(R.id.text_message);
        textMeny = findViewById(R.id.text_money);
        textTishi = findViewById(R.id.text_tishi);
        textSaiqian = findViewById(R.id.text_saiqian);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                check();
            }
        };
        textNumber.addTextChangedListener(watcher);
        textAllmeny.addTextChangedListener(watcher);
        textSaiqian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSaiQian();
            }
        });
        // Runs once before any input, so the amount label and the button state match the fields
        // before the user types anything.
        check();
    }

    /** The total cut to two decimals, or null when not a number. */
    private BigDecimal total() {
        try {
            // ROUND_DOWN cuts rather than rounds: "0.005" becomes 0.00, which check treats as
            // zero, so the button stays disabled. Text that does not parse gives null.
            return new BigDecimal(textAllmeny.getText().toString()).setScale(2, BigDecimal.ROUND_DOWN);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Text that does not parse counts as 0, and a negative count also fails the number > 0 test in
     * check.
     */
    private int number() {
        try {
            return Integer.parseInt(textNumber.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Shows the total and enables sending for 1 to 100 packets of 0.01 to 200 yuan in all. */
    private void check() {
        BigDecimal total = total();
        int number = number();
        String tip = null;
        textMeny.setText("¥ " + (total == null ? "0.00" : total.toPlainString()));
        // The tests run in this order, and only the first one that fails is shown. Example: 5 yuan
        // for 600 packets passes the 200-yuan test and then fails the 100-packet test. 0.05 yuan
        // for 10 packets fails the minimum, since 10 × 0.01 = 0.10.
        if (total != null && total.compareTo(new BigDecimal(200)) > 0) {
            tip = "红包总金额不可高于200元";
        } else if (number > 100) {
            tip = "一次最多发100个红包";
        } else if (total != null && number > 0
                && total.compareTo(new BigDecimal("0.01").multiply(new BigDecimal(number))) < 0) {
            tip = "单个红包金额不可低于0.01元";
        }
        textTishi.setText(tip);
        textTishi.setVisibility(tip == null ? View.GONE : View.VISIBLE);
        // A total of 0.00 raises no tip but still fails signum() > 0, so the button stays off with
        // no message.
        textSaiqian.setEnabled(tip == null && total != null && total.signum() > 0 && number > 0);
    }

    /** Paying needs real-name state "2" and a pay password, as for one-to-one packets. */
    private void startSaiQian() {
        // The profile comes from the "userData" cache that MainActivity fills, so a change of
        // verification state is only seen after that screen has fetched the profile again.
        My_contentInfo userInfo = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        if ("2".equals(userInfo.getVerifedState())) {
            if ("1".equals(userInfo.getHasPayPassword())) {
                showPassword();
            } else {
                prompt("您还未设置提现密码 请前往设置", Alter_pass_Activity.class);
            }
        } else if ("1".equals(userInfo.getVerifedState())) {
            prompt("实名认证审核中，请耐心等待", Shiming_RenzhengActivity.class);
        } else if ("3".equals(userInfo.getVerifedState())) {
            prompt("实名认证失败，请重新上传", Shiming_RenzhengActivity.class);
        } else {
            prompt("您还未实名认证 请前往认证", Shiming_RenzhengActivity.class);
        }
    }

    /**
     * Choosing the positive button opens the target screen on top of this one, and this screen
     * stays open.
     */
    private void prompt(String tip, final Class<?> target) {
        new AlertDialog.Builder(this).setMessage(tip)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> startActivity(new Intent(this, target)))
                .show();
    }

    private void showPassword() {
        CustomPasswordInputView passwordView = new CustomPasswordInputView(this);
        // The title shows the same truncated total that will be sent.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("¥" + total().toPlainString() + "  请输入支付密码")
                .setView(passwordView)
                .show();
        passwordView.requestFocus();
        passwordView.setOnCompleteListener(new CustomPasswordInputView.OnPasswordCompleteListener() {
            @Override
            public void onComplete(String password) {
                // The dialog closes before the request is made, and on a GeneralSecurityException
                // nothing is sent.
                dialog.dismiss();
                try {
                    // Amount in cents: "12.349" → 12.34 → "1234".
                    long cents = total().multiply(new BigDecimal(100)).longValue();
                    // The password leaves the device only in RSA-encrypted form, and the count is
                    // read again from its field at this moment.
                    mPresenter.sendRedpackData(peer, "2", textMessage.getText().toString(),
                            RSA.encryptByPublicKey(password), "" + cents, "" + number(), "2");
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void sendRedpack(Object data) {
        Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
        AppConstact.isRedPack = "0";
        finish();
    }

    @Override
    public void sendRedpackError(Throwable e) {
        // On error the screen stays open, so the user can try again.
        getError(e, this);
    }

    @Override
    public void setPresenter(FahongbaoContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
