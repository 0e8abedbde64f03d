/*
 * Connects the feedback view to a UserDataSource: each request method builds a parameter map,
 * calls the data source with the view cast to LifecycleProvider, and forwards onNext results and
 * onError failures to the matching View callback. attackView has to run before either request,
 * since the cast and the callbacks both use mView.
 */
package com.allaria.yysh.main.my.yijian;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.Sts;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YiJianPresenter implements YiJianContract.Presenter {
    private UserDataSource mUserDataRepository;
    private YiJianContract.View mView;


    public YiJianPresenter(UserDataSource userDataSource) {
        mUserDataRepository=userDataSource;
    }

    @Override
    public void getSuggestion(String discribe, List<String> images, String phone, String type) {
        // Keys discribe, images, phone and type are sent as given; images holds the uploaded
        // object names and may be empty.
        Map map = new HashMap<>();
        map.put("discribe",discribe);
        map.put("images",images);
        map.put("phone",phone);
        map.put("type",type);
        // The cast throws ClassCastException if the attached view is not a LifecycleProvider.
        mUserDataRepository.setSuggestion((LifecycleProvider)mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult httpResult) {
                mView.setSuggestion(httpResult);
            }

            @Override
            public void onError(Throwable error) {
                mView.setSuggestionError(error);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getStsData() {
        // The credentials request carries an empty parameter map.
        HashMap<String,String> map=new HashMap<>();
        mUserDataRepository.sts((LifecycleProvider)mView, map, new Observer<HttpResult<Sts>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<Sts> httpResultList) {
                // Only the data payload reaches the view, which reads its bucket and credential
                // fields.
                mView.getSts(httpResultList.getData());
            }

            @Override
            public void onError(Throwable error) {
                mView.getStsError(error);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void attackView(YiJianContract.View view) {
        mView=view;
    }

    @Override
    public void detackView() {
        mView=null;
    }
}
