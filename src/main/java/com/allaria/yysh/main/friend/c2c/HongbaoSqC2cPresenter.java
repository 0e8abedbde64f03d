/*
 * Fetches a red packet's details for the attached view. getRedPackInfoData wraps the id in a
 * one-entry request map and calls the data source, then forwards the response data or the error to
 * mView. attackView must be called before a request, because mView is cast to LifecycleProvider
 * for the call and receives the results. detackView clears it.
 */
package com.allaria.yysh.main.friend.c2c;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.RedPackInfo;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class HongbaoSqC2cPresenter implements HongbaoSqC2cContract.Presenter {
    private UserDataSource mUserDataRepository;
    private HongbaoSqC2cContract.View mView;

    public HongbaoSqC2cPresenter(UserDataSource userDataSource
    ) {
        mUserDataRepository = userDataSource;
    }
    @Override
    public void getRedPackInfoData(String redPackId) {
        Map<String, String> mSendNewPacketBean = new HashMap<>();
        // The request key is spelled redpackId, which is not the redPackId spelling the activities
        // read from their Intents.
        mSendNewPacketBean.put("redpackId", redPackId);
        // The view is passed as a LifecycleProvider, so a view that is not one makes this cast
        // throw ClassCastException.
        mUserDataRepository.getRedpackReceivesList((LifecycleProvider) mView,mSendNewPacketBean,new Observer<HttpResult<RedPackInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<RedPackInfo> value) {
                // Only the payload is handed on and it may be null; the one-to-one view checks for
                // that.
                mView.getRedPackInfo(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                // Every failure of the request goes to the view's error callback.
                mView.getRedPackInfoError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void attackView(HongbaoSqC2cContract.View view) {
        mView = view;
    }

    @Override
    public void detackView() {
        mView = null;
    }


}
