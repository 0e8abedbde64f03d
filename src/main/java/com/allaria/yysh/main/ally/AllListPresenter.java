/*
 * Fetches the MengList for AllListActivity through the UserDataSource and forwards the outcome.
 * onNext passes the response data to the view's getAllList, and onError passes the throwable to
 * getAllListError. attackView must run before getAllListData, because the request uses the stored
 * view both as its lifecycle provider and as the target of the callbacks.
 */
package com.allaria.yysh.main.ally;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.MengList;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class AllListPresenter implements AllListContract.Presenter {
    private UserDataSource mUserDataRepository;
    private AllListContract.View mView;

    public AllListPresenter(UserDataSource userDataRepository) {
        mUserDataRepository = userDataRepository;
    }

    @Override
    public void getAllListData() {
        // The request is sent with an empty parameter map.
        HashMap<String, String> map = new HashMap<>();
        // The attached view is cast to LifecycleProvider, so whatever view is attached must
        // implement it.
        mUserDataRepository.getAllList((LifecycleProvider) mView, map, new Observer<HttpResult<MengList>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<MengList> mengListHttpResult) {
                // getData may be null; the activity returns early in that case.
                mView.getAllList(mengListHttpResult.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getAllListError(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void attackView(AllListContract.View view) {
        mView = view;
    }

    @Override
    public void detackView() {
        mView = null;
    }
}
