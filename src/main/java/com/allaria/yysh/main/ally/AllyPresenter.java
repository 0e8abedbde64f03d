/*
 * Loads the ally summary for the attached view. getAllSizeData asks the repository for the ally
 * index with an empty parameter map and the view as lifecycle provider, then routes the data or
 * the error back to the view. attackView must run before a load.
 */
package com.allaria.yysh.main.ally;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.MengyouSize;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class AllyPresenter implements AllyContract.Presenter {
    private UserDataSource mUserDataRepository;
    private AllyContract.View mView;

    public AllyPresenter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository = mUserDataRepository;
    }

    @Override
    public void getAllSizeData() {
        HashMap mehtod = new HashMap<String, String>();
        // The view is cast to LifecycleProvider, so the attached view must implement it or a
        // ClassCastException is thrown.
        mUserDataRepository.getAllyIndexInfo((LifecycleProvider) mView, mehtod, new Observer<HttpResult<MengyouSize>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<MengyouSize> mengyouSizeHttpResult) {
                // Only the payload of the HttpResult reaches the view.
                mView.getAllSize(mengyouSizeHttpResult.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getAllSizeError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void attackView(AllyContract.View view) {
        this.mView = view;
    }

    @Override
    public void detackView() {
        // Drops the view reference set by attackView.
        mView = null;
    }
}
