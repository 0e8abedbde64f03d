/*
 * Sends the five add-card fields to the repository as one string map and reports the outcome to
 * the attached view. attackView must be called first, since the request casts mView to
 * LifecycleProvider and the callbacks call into it.
 */
package com.allaria.yysh.main.my.tixian;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class AddCardPresenter implements AddCardContract.Presenter {
    private AddCardContract.View mView;
    private UserDataSource mUserDataRepository;

    public AddCardPresenter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository = mUserDataRepository;
    }

    @Override
    public void getAddCardData(String bankAccount, String bankBranch, String bankNumber, String common, String name) {
        Map<String, String> map = new HashMap<>();
        map.put("bankAccount", bankAccount);
        map.put("bankBranch", bankBranch);
        map.put("bankNumber", bankNumber);
        map.put("common", common);
        map.put("name", name);
        // The cast requires the attached view to also implement LifecycleProvider.
        mUserDataRepository.putBankCard((LifecycleProvider) mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(@NonNull HttpResult result) {
                // The view receives the response code rather than the data. AddCardActivity treats
                // any onNext as success.
                mView.getAddCard(result.getCode());
            }

            @Override
            public void onError(Throwable e) {
                mView.getAddCardError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void attackView(AddCardContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void detackView() {
        mView = null;
    }
}
