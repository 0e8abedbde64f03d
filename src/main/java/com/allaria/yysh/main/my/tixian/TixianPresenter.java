/*
 * Presenter for the wallet screen; it turns view requests into UserDataSource calls and sends each
 * answer back through the matching view callback. The fee rate and the minimum share one config
 * request, and a boolean picks which pair of callbacks gets the answer. The card list request
 * sends no parameters. The cash-out request sends the amount, the card id and the encrypted
 * password. Every call casts the attached view to LifecycleProvider, so attackView must come
 * before any request.
 */
package com.allaria.yysh.main.my.tixian;

import com.allaria.yysh.api.ConfigByCode;
import com.allaria.yysh.api.CradList;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Withdrawal: fee rate and minimum amount (configs), the user's bank cards, and the cash-out
 * itself (user/wallet/doCashOut).
 */
public class TixianPresenter implements TixainContract.Presenter {
    private final UserDataSource mUserDataRepository;
    /**
     * Set by attackView and cleared by detackView; the observers use it without checking for null.
     */
    private TixainContract.View mView;

    public TixianPresenter(UserDataSource repository) {
        mUserDataRepository = repository;
    }

    @Override
    public void attackView(TixainContract.View view) {
        mView = view;
    }

    @Override
    public void detackView() {
        mView = null;
    }

    /** code: the config holding the fee rate, e.g. "CASH_OUT_RATE". */
    @Override
    public void getFeilvyData(String code) {
        getConfig(code, true);
    }

    /** code: the config holding the minimum amount, e.g. "CASH_OUT_MIN". */
    @Override
    public void getSmallMoneyData(String code) {
        getConfig(code, false);
    }

    /**
     * feilv picks the callback pair: true sends the answer to getFeilv/getFeilvError, false to
     * getSmallMoney/getSmallMoneyError.
     */
    private void getConfig(String code, final boolean feilv) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        // The view is cast to LifecycleProvider for the repository, so the attached view has to
        // implement that interface.
        mUserDataRepository.getConfigByCode((LifecycleProvider) mView, map, new Observer<HttpResult<ConfigByCode>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<ConfigByCode> value) {
                // value.getData() can be null; the view callbacks check for that before using it.
                if (feilv) {
                    mView.getFeilv(value.getData());
                } else {
                    mView.getSmallMoney(value.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (feilv) {
                    mView.getFeilvError(e);
                } else {
                    mView.getSmallMoneyError(e);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void getCardListData() {
        // An empty map: the card list request has no parameters.
        mUserDataRepository.getUserBankList((LifecycleProvider) mView, new HashMap<String, String>(), new Observer<HttpResult<List<CradList>>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<List<CradList>> value) {
                mView.getCardList(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getCardListError(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /** money in yuan; ciphertext is the RSA-encrypted pay password. */
    @Override
    public void getTixianData(BigDecimal money, String bankCardId, String ciphertext) {
        Map<String, String> map = new HashMap<>();
        // toPlainString keeps the amount in plain decimal form rather than exponent notation.
        map.put("amount", money.toPlainString());
        map.put("bankCardId", bankCardId);
        map.put("password", ciphertext);
        mUserDataRepository.setTixian((LifecycleProvider) mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult value) {
                // The screen only uses this callback as a success signal; it does not read the
                // returned data.
                mView.getTixian(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getTixianError(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
