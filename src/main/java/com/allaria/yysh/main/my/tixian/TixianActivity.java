/*
 * Wallet screen: it shows the cached balance and withdraws an amount to a chosen bank card. The
 * fee rate and the minimum amount come from two server configs. check runs on every edit and again
 * when each config arrives; it works out the fee and a warning and decides whether the withdraw
 * button is enabled. The card list is loaded again on each onResume. tixian asks for the pay
 * password in a dialog, encrypts it with RSA and hands the amount, the card id and the encrypted
 * password to the presenter.
 */
package com.allaria.yysh.main.my.tixian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.allaria.yysh.R;
import com.allaria.yysh.api.ConfigByCode;
import com.allaria.yysh.api.CradList;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.main.my.alterPassWord.Alter_pass_Activity;
import com.allaria.yysh.utils.ProgressDialog;
import com.allaria.yysh.utils.RSA;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.allaria.yysh.zf_dailog.CustomPasswordInputView;

import java.math.BigDecimal;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

/**
 * My wallet: the balance, withdrawal of an amount to one of the user's bank cards (fee and
 * minimum from the server configs, pay password), and the way to bills, records and cards.
 */
public class TixianActivity extends BaseActivity implements TixainContract.View {
    private TixainContract.Presenter mPresenter;
    private ProgressDialog progressDialog;
    private TextView textBalance, textCard, textFuwufei, textTishi;
    private EditText editTextMoney;
    private Button buttonTixian;
    /**
     * Taken from the cached profile; stays zero when none is cached, which blocks any withdrawal.
     */
    private BigDecimal balance = BigDecimal.ZERO;
    /**
     * Fee rate as a fraction, for example 0.006 for 0.6%; zero until CASH_OUT_RATE arrives.
     */
    private BigDecimal feilv = BigDecimal.ZERO;
    /**
     * Minimum amount in yuan; zero until CASH_OUT_MIN arrives.
     */
    private BigDecimal smallMoney = BigDecimal.ZERO;
    private List<CradList> cards = new ArrayList<>();
    private CradList card;
    /**
     * True once the user has picked a card in the dialog. A card-list refresh then keeps that card
     * instead of jumping back to the first one.
     */
    private boolean cardPicked;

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
        setContentView(R.layout.activity_tixian);
        progressDialog = new ProgressDialog(this);
        setPresenter(new TixianPresenter(UserDataRepository.getInstance()));
        textBalance = findViewById(R.id.text_balance);
        textCard = findViewById(R.id.text_card);
        textFuwufei = findViewById(R.id.text_fuwufei);
        textTishi = findViewById(R.id.text_tishi);
        editTextMoney = findViewById(R.id.editText_money);
        buttonTixian = findViewById(R.id.button_tixian);
        My_contentInfo userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        if (userData != null && userData.getBalance() != null) {
            balance = userData.getBalance();
        }
        // Cut down, not rounded: a balance of 12.349 shows as 12.34.
        textBalance.setText("¥ " + balance.setScale(2, BigDecimal.ROUND_DOWN).toPlainString());
        findViewById(R.id.view_tuichu).setOnClickListener(v -> finish());
        // Fills in the full unscaled balance; money() then cuts it to two decimals.
        findViewById(R.id.text_all).setOnClickListener(v -> editTextMoney.setText(balance.toPlainString()));
        findViewById(R.id.text_zhangdan).setOnClickListener(v -> startActivity(new Intent(this, ZhangDanActivity.class)));
        findViewById(R.id.text_jilu).setOnClickListener(v -> startActivity(new Intent(this, Record_money_Activity.class)));
        findViewById(R.id.text_yinhangka).setOnClickListener(v -> startActivity(new Intent(this, Card_yihang_Activity.class)));
        textCard.setOnClickListener(v -> chooseCard());
        buttonTixian.setOnClickListener(v -> tixian());
        editTextMoney.addTextChangedListener(new TextWatcher() {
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
        });
        // Both requests are asynchronous, so check runs once now with zero rate and minimum and
        // again as each answer arrives.
        mPresenter.getFeilvyData("CASH_OUT_RATE");
        mPresenter.getSmallMoneyData("CASH_OUT_MIN");
        check();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cards may have been added or removed on the bank card screen.
        mPresenter.getCardListData();
    }

    /** The amount cut to two decimals, or null when not a number. */
    private BigDecimal money() {
        try {
            // "12.349" becomes 12.34; empty or non-numeric text throws NumberFormatException,
            // which is returned as null.
            return new BigDecimal(editTextMoney.getText().toString()).setScale(2, BigDecimal.ROUND_DOWN);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Shows the fee and enables withdrawal for an amount from the minimum up to the balance. */
    private void check() {
        BigDecimal money = money();
        String tip = null;
        // The balance is checked before the minimum. With balance 100 and minimum 10, 150 warns
        // about the balance, 5 warns about the minimum, and empty text gives no warning but leaves
        // the button disabled.
        if (money != null && money.compareTo(balance) > 0) {
            tip = "提现金额超过可提现余额";
        } else if (money != null && money.compareTo(smallMoney) < 0) {
            tip = "最低提现金额为" + smallMoney.toPlainString() + "元";
        }
        // The fee is rounded up: 33.33 × 0.006 = 0.19998 shows as 0.20.
        BigDecimal fee = money == null ? BigDecimal.ZERO : money.multiply(feilv).setScale(2, BigDecimal.ROUND_UP);
        // The rate is shown as a percent with trailing zeros stripped: 0.006 × 100 = 0.600, shown
        // as 0.6%.
        textFuwufei.setText("服务费：¥ " + fee.toPlainString() + "（费率 " + feilv.multiply(new BigDecimal(100)).stripTrailingZeros().toPlainString() + "%）");
        textTishi.setText(tip);
        textTishi.setVisibility(tip == null ? View.GONE : View.VISIBLE);
        // A zero amount stays disabled even when the minimum is zero.
        buttonTixian.setEnabled(tip == null && money != null && money.signum() > 0);
    }

    private void chooseCard() {
        // With no cards loaded, tapping the card row opens the add-card screen instead of an empty
        // dialog.
        if (cards.isEmpty()) {
            startActivity(new Intent(this, AddCardActivity.class));
            return;
        }
        String[] names = new String[cards.size()];
        for (int i = 0; i < cards.size(); i++) {
            names[i] = cardName(cards.get(i));
        }
        new AlertDialog.Builder(this).setTitle("选择到账银行卡").setItems(names, (dialog, which) -> {
            card = cards.get(which);
            cardPicked = true;
            textCard.setText(cardName(card));
        }).show();
    }

    private static String cardName(CradList card) {
        String number = card.getBankNumber() == null ? "" : card.getBankNumber();
        // Shows the last four digits, for example "12345678" gives "5678". A shorter number is
        // shown whole, and a null number shows nothing after 尾号.
        return card.getBankAccount() + "（尾号" + number.substring(Math.max(0, number.length() - 4)) + "）";
    }

    private void tixian() {
        if (card == null) {
            Toast.makeText(this, "请选择到账银行卡", Toast.LENGTH_SHORT).show();
            return;
        }
        My_contentInfo userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        // Only "1" counts as having a pay password; a missing profile also sends the user to set
        // one.
        if (userData == null || !"1".equals(userData.getHasPayPassword())) {
            new AlertDialog.Builder(this).setMessage("您还未设置提现密码 请前往设置")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> startActivity(new Intent(this, Alter_pass_Activity.class)))
                    .show();
            return;
        }
        // Read at the moment of the tap; the button is only enabled when check found a positive
        // amount.
        final BigDecimal money = money();
        CustomPasswordInputView passwordView = new CustomPasswordInputView(this);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("提现 ¥" + money.toPlainString() + "  请输入提现密码")
                .setView(passwordView)
                .show();
        passwordView.requestFocus();
        passwordView.setOnCompleteListener(password -> {
            dialog.dismiss();
            try {
                // If encryption throws, the exception is only printed: no request is sent and no
                // progress dialog appears.
                String ciphertext = RSA.encryptByPublicKey(password);
                progressDialog.showDialog();
                mPresenter.getTixianData(money, card.getId(), ciphertext);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getFeilv(ConfigByCode data) {
        if (data != null && data.getValue() != null) {
            feilv = new BigDecimal(data.getValue());
            check();
        }
    }

    @Override
    public void getFeilvError(Throwable t) {
        getError(t, this);
    }

    @Override
    public void getSmallMoney(ConfigByCode data) {
        if (data != null && data.getValue() != null) {
            smallMoney = new BigDecimal(data.getValue());
            check();
        }
    }

    @Override
    public void getSmallMoneyError(Throwable t) {
        getError(t, this);
    }

    @Override
    public void getCardList(List<CradList> list) {
        // A null list is treated as empty, so the row falls back to "添加银行卡".
        cards = list == null ? new ArrayList<CradList>() : list;
        // By default the first card is chosen; a card the user picked is kept only if it is still
        // in the new list.
        CradList chosen = cards.isEmpty() ? null : cards.get(0);
        if (card != null && cardPicked) {
            for (CradList c : cards) {
                // The ids are compared as strings, so the match works whatever type getId returns.
                // If the picked card was removed, the first card is used instead.
                if (String.valueOf(c.getId()).equals(String.valueOf(card.getId()))) {
                    chosen = c;
                    break;
                }
            }
        }
        card = chosen;
        textCard.setText(card == null ? "添加银行卡" : cardName(card));
    }

    @Override
    public void getCardListError(Throwable t) {
        getError(t, this);
    }

    /** The balance changed: MyFragment reloads the profile once ("IsTiXian" = "1"). */
    @Override
    public void getTixian(Object object) {
        progressDialog.cancelDialog();
        // The flag is written before finish so that it is already stored when the previous screen
        // resumes.
        SharedPrefrenceUtils.putObject(this, "IsTiXian", "1");
        Toast.makeText(this, "提现申请已提交", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void getTixianError(Throwable t) {
        progressDialog.cancelDialog();
        getError(t, this);
    }

    @Override
    public void setPresenter(TixainContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
