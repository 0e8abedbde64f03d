/*
 * Turns the received-records screen's requests into UserDataSource calls and routes each result or
 * error back to the attached view. Paging and filter maps travel together in one parameter map,
 * and the totals request carries only the year. The view is cast to LifecycleProvider for the
 * repository, so it must be attached through attackView before any request is made.
 */
package com.allaria.yysh.main.friend.jilu;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.ReceiveRecord;
import com.allaria.yysh.api.UserReceiveData;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ShouHongbaoPresenter implements ShouHongbaoContract.Presenter {
    private UserDataSource mUserDataRepository;
    private ShouHongbaoContract.View mView;

    public ShouHongbaoPresenter(UserDataSource userDataRepository) {
        this.mUserDataRepository = userDataRepository;
    }


    @Override
    public void getReceiveRecordData(String pageIndex, String pageSize, Map cond, Map orderBy) {
        // Resulting shape, e.g. {pageIndex:"1", pageSize:"10", cond:{year:...}, orderBy:{}}.
        Map parmas = new HashMap<>();
        parmas.put("pageIndex", pageIndex);
        parmas.put("pageSize", pageSize);
        parmas.put("cond", cond);
        parmas.put("orderBy", orderBy);
        mUserDataRepository.getReceiveRecords((LifecycleProvider) mView, parmas, new Observer<HttpResult<ReceiveRecord>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<ReceiveRecord> receiveRecordHttpResult) {
                // Only the data part of the HttpResult reaches the view.
                mView.getReceiveRecord(receiveRecordHttpResult.getData());
            }

            @Override
            public void onError(Throwable e) {
                // Errors go to getReceiveRecordtError, so the view can react to the failed page.
                mView.getReceiveRecordtError(e);
            }

            @Override
            public void onComplete() {

            }
        });


    }

    @Override
    public void getUserReceiveData(String year) {
        Map<String, String> parmas = new HashMap<>();
        // The year is the only parameter for the yearly received totals.
        parmas.put("year", year);
        mUserDataRepository.getUserReceiveData((LifecycleProvider) mView, parmas, new Observer<HttpResult<UserReceiveData>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<UserReceiveData> userReceiveDataHttpResult) {
                // Passes on only the data part of the result.
                mView.getUserReceive(userReceiveDataHttpResult.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getUserReceiveDataError(e);

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void attackView(ShouHongbaoContract.View view) {
        // Must run before any request, since each request casts mView and calls back into it.
        this.mView = view;
    }

    @Override
    public void detackView() {
        // Clears the view reference, usually as the screen goes away.
        mView = null;
    }
}
