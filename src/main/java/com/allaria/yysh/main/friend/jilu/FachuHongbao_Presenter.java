/*
 * Turns the sent-records screen's requests into UserDataSource calls and sends each result back to
 * the attached view. getSendRecordData packs paging and filter maps into one parameter map, while
 * getUserSendData sends only the year. The view also serves as the LifecycleProvider given to the
 * repository, so attackView must run before any request, and a view that is not a
 * LifecycleProvider fails the cast.
 */
package com.allaria.yysh.main.friend.jilu;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.SendRecord;
import com.allaria.yysh.api.UserSendData;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class FachuHongbao_Presenter implements FachuHongbao_Contract.Presenter {

    private FachuHongbao_Contract.View mView;
    private UserDataSource mUserDataRepository;

    public FachuHongbao_Presenter(UserDataSource userDataRepository) {
        mUserDataRepository=userDataRepository;
    }

    @Override
    public void getSendRecordData(String pageIndex, String pageSize, Map cond, Map orderBy) {
        // Resulting shape, e.g. {pageIndex:"2", pageSize:"10", cond:{year:...}, orderBy:{}}.
        Map params = new HashMap<>();
        params.put("pageIndex",pageIndex);
        params.put("pageSize",pageSize);
        params.put("cond",cond);
        params.put("orderBy",orderBy);
        mUserDataRepository.getSendRecords((LifecycleProvider) mView, params, new Observer<HttpResult<SendRecord>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<SendRecord> sendRecordHttpResult) {
                // Only the data part of the HttpResult is passed on to the view.
                mView.getSendRecord(sendRecordHttpResult.getData());
            }

            @Override
            public void onError(Throwable e) {
                // Errors go to getSendRecordError, where the view undoes its page advance.
                mView.getSendRecordError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getUserSendData(String year) {
        Map<String,String> params=new HashMap<>();
        params.put("year",year);
        mUserDataRepository.getUserSendData((LifecycleProvider) mView, params, new Observer<HttpResult<UserSendData>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<UserSendData> userSendDataHttpResult) {
                // Passes on only the data part, which holds the yearly amount and count.
                mView.getUserSend(userSendDataHttpResult.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getUserSendError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void attackView(FachuHongbao_Contract.View view) {
        // Must run before any request, since both requests cast mView and call back into it.
        mView=view;
    }

    @Override
    public void detackView() {
// Clears the view reference, usually as the screen goes away.
mView=null;
    }
}
