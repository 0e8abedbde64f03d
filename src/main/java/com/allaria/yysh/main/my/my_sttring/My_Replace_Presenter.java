/*
 * Forwards profile-update and STS requests to the user data source and routes each response's
 * payload, or its error, back to the attached view. attackView must be called before either
 * request, because mView serves as both the callback target and the lifecycle provider. detackView
 * clears it.
 */
package com.allaria.yysh.main.my.my_sttring;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.Sts;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class My_Replace_Presenter implements My_Replace_Contract.Presenter {

    private UserDataSource mUserDataRepository;
    private My_Replace_Contract.View mView;

    public My_Replace_Presenter(UserDataSource repository) {
        mUserDataRepository = repository;
    }

    @Override
    public void setUserInfoData(String value,String type) {

        // Type "1" sends the value as headImg and "2" as nickname; any other type sends an empty
        // map. For example, ("Tom", "2") gives {nickname=Tom}.
        Map<String,String> map = new HashMap<>();
        if(type.equals("1"))
        {
            map.put("headImg",value);
        }else if(type.equals("2"))
        {
            map.put("nickname",value);
        }


        // The view is cast to LifecycleProvider and passed to the repository, so the attached view
        // must implement it.
        mUserDataRepository.setUserInfo((LifecycleProvider) mView,map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult s) {
                // Only the response's data part reaches the view; onSubscribe and onComplete do
                // nothing.
                mView.setUserInfo(s.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.setUserInfoError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getStsData() {

        // The STS request is sent with an empty parameter map.
        HashMap<String, String> map = new HashMap<String, String>();
        mUserDataRepository.sts((LifecycleProvider) mView, map, new Observer<HttpResult<Sts>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<Sts> s) {
                mView.getSts(s.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getStsError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void attackView(My_Replace_Contract.View view) {
        mView = view;
    }

    @Override
    public void detackView() {
        mView = null;
    }
}
