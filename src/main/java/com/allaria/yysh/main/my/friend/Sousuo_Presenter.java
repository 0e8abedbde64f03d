/*
 * Looks up a user by invite code through the user data source and hands the result or error to the
 * attached view. attackView must be called before getYaoQingData, because the request casts mView
 * to LifecycleProvider and both callbacks write straight to mView.
 */
package com.allaria.yysh.main.my.friend;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.YaoQing;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class Sousuo_Presenter implements Sousuo_Contrat.Presenter {

    private UserDataSource mUserDataRepository;
    private Sousuo_Contrat.View mView;


    public Sousuo_Presenter(UserDataSource userDataRepository) {

        this.mUserDataRepository = userDataRepository;
    }


    @Override
    public void getYaoQingData(String id) {

        Map<String, String> map = new HashMap<>();
        // The typed code is sent under the request key "inviteCode".
        map.put("inviteCode", id);

        mUserDataRepository.searchUser((LifecycleProvider) mView, map, new Observer<HttpResult<YaoQing>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<YaoQing> objectHttpResult) {

                // Only the payload is forwarded, and it may be null. The view treats null as "no
                // user found".
                mView.getYaoQing(objectHttpResult.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getYaoQingError(e);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void attackView(Sousuo_Contrat.View view) {
        this.mView = view;
    }

    @Override
    public void detackView() {
        this.mView = null;
    }
}
