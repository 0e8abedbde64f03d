/*
 * Requests the city list from the data source and passes the response data, or the error, to the
 * attached view. attackView must run first, because the view is cast to LifecycleProvider for the
 * call and also receives the callbacks; detackView drops the reference.
 */
package com.allaria.yysh.main.home.chengshi;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class CityPresenter implements CityContract.Presenter {

    private CityContract.View mView;

    private UserDataSource mUserDataRepository;

    public CityPresenter(UserDataSource userDataRepository) {
        this.mUserDataRepository = userDataRepository;
    }

    @Override
    public void getCityListData() {
        // No headers are sent; the map stays empty.
        HashMap<String, String> headers= new HashMap<>();

        mUserDataRepository.getLocationCity((LifecycleProvider) mView, headers, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult result) {

                // The data is passed on uncast, and the view decides its shape.
                mView.getCityList(result.getData());
            }

            @Override
            public void onError(Throwable e) {

                mView.getCityListError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }



    @Override
    public void attackView(CityContract.View view) {
        this.mView = view;
    }

    @Override
    public void detackView() {
        this.mView = null;
    }
}
