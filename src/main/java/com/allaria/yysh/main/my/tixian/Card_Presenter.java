/*
 * Turns card-list, set-default and delete requests into repository calls and forwards each
 * response payload or error to the matching view callback. attackView must run before any request,
 * since each call casts mView to LifecycleProvider and every observer calls into it. After
 * detackView, mView is null. The two card operations send only the card id.
 */
package com.allaria.yysh.main.my.tixian;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.CradList;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Card_Presenter implements Card_Contract.Presenter {
    private Card_Contract.View mView;
    private UserDataSource mUserDataRepository;


    public Card_Presenter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository = mUserDataRepository;
    }

    @Override
    public void attackView(Card_Contract.View mView) {
        this.mView = mView;
    }

    @Override
    public void detackView() {
        mView = null;
    }

    @Override
    public void getCardListData() {
        // The list request needs no parameters, so an empty map is sent.
        HashMap<String, String> map = new HashMap<>();
        // The attached view must also implement LifecycleProvider, or the cast throws
        // ClassCastException.
        mUserDataRepository.getUserBankList((LifecycleProvider) mView, map, new Observer<HttpResult<List<CradList>>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(@NonNull HttpResult<List<CradList>> result) {
                // The list from the response payload is passed through as is.
                mView.getCardList(result.getData());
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

    @Override
    public void setBankCardDefaultData(String id) {
        Map<String, String> map = new HashMap<>();
        // The id identifies which card becomes the default.
        map.put("id", id);
        mUserDataRepository.setBankCardDefault((LifecycleProvider) mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(@NonNull HttpResult result) {
                // The response payload is forwarded untyped as Object.
                mView.setBankCardDefault(result.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.setBankCardDefaultError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }//设置银行卡默认

    @Override
    public void delBankCardData(String id) {

        Map<String, String> map = new HashMap<>();
        // Deletion uses the same single-key id map as set-default.
        map.put("id", id);
        mUserDataRepository.delBankCard((LifecycleProvider) mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(@NonNull HttpResult result) {
                // The payload goes to delBankCard, and failures go to delBankCardError.
                mView.delBankCard(result.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.delBankCardError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
