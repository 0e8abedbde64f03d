/*
 * Presenter for the final step. It sends the verification code and the new password to the user
 * data source's modifyPassWord, then reports the whole result or the error to the attached view.
 * attackView must run first, because mView is cast to a LifecycleProvider for the request.
 */
package com.allaria.yysh.main.my.alterPassWord;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class Setting_passWordPresenter implements Setting_passWordContract.Presenter {
    private UserDataSource mUserDataRepository;

    private Setting_passWordContract.View mView;

    public Setting_passWordPresenter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository = mUserDataRepository;

    }


    @Override
    public void getPassWord(String code, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        // The password is put in the map as given; the activity passes it already encrypted.
        map.put("password",password);
        mUserDataRepository.modifyPassWord((LifecycleProvider)mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult o) {
                // The full HttpResult is passed to the view, unlike Alter_passPresenter, which
                // passes only its data.
                mView.setRenzhengJingjiren(o);
            }

            @Override
            public void onError(Throwable e) {
                mView.setRenzhengJingjirenErr0r(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void attackView(Setting_passWordContract.View mView) {
        this.mView=mView;
    }

    @Override
    public void detackView() {
        this.mView=null;
    }
}
