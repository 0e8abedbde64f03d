/*
 * Builds paging parameters, asks the user data source for one page of pending commissions and
 * relays the outcome to the attached view. attackView must run before getDaiShenData, because the
 * view is both the lifecycle provider handed to the request and the target of every callback;
 * after detackView the field is null.
 */
package com.allaria.yysh.main.my.daishen;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.Daishen;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class DaishenPresenter  implements DaishenContract.Presenter {

    private DaishenContract.View  mView;

    private UserDataSource mUserDataRepository;

    public DaishenPresenter(UserDataSource userDataRepository) {
        mUserDataRepository = userDataRepository;
    }


    @Override
    public void getDaiShenData(String pageIndex, String pageSize){
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        // The view is cast to LifecycleProvider, so any view attached here must also implement
        // that interface or the cast fails at runtime.
        mUserDataRepository.getCommissionPendingPage((LifecycleProvider) mView, map, new Observer<HttpResult<Daishen>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<Daishen> daishenHttpResult) {
                // Only the payload from getData reaches the view; the HttpResult wrapper is not
                // inspected here.
                mView.getDaiShen(daishenHttpResult.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getDaiShenError(e);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void attackView(DaishenContract.View view) {
        mView = view;
    }

    @Override
    public void detackView() {
        mView = null;
    }
}
