/*
 * Loads paged records for a Record_Contract view: getgetShouRuData asks the data source's
 * getCommissionInPage and getZhichuData asks getCashOutPage, each with the same pageIndex/pageSize
 * map. Results are unwrapped from HttpResult and handed to the view's getShouRu or getZhichu, and
 * errors go to the matching error callback. The view must be attached with attackView first,
 * because it is cast to LifecycleProvider for each request.
 */
package com.allaria.yysh.main.my.tixian.jilu_fragment;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.Yongjin_Shouru;
import com.allaria.yysh.api.Yongjin_Zhichu;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class Record_Presneter implements Record_Contract.Presenter {

    private UserDataSource mUserDataRepository;

    private Record_Contract.View mView;

    public Record_Presneter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository = mUserDataRepository;
    }

    @Override
    public void getgetShouRuData(int pageIndex,int pageSize) {
        // The page numbers are stored as boxed Integers in a raw Map, so page 2 of 20 gives
        // {"pageIndex": 2, "pageSize": 20}.
        Map parameters = new HashMap<>();
        parameters.put("pageIndex", pageIndex);
        parameters.put("pageSize",pageSize);
        // Only onNext and onError act; a fragment that calls just one of the two loaders only ever
        // receives that loader's callbacks.
        mUserDataRepository.getCommissionInPage(((LifecycleProvider) mView), parameters, new Observer<HttpResult<Yongjin_Shouru>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<Yongjin_Shouru> yongjin_shourHttpResult) {
                mView.getShouRu(yongjin_shourHttpResult.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getShouRuError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getZhichuData(int pageIndex,int pageSize) {
        Map parameters = new HashMap<>();
        parameters.put("pageIndex",pageIndex);
        parameters.put("pageSize",pageSize);
        // Same flow as the income request, but against getCashOutPage and the expenditure
        // callbacks.
        mUserDataRepository.getCashOutPage(((LifecycleProvider) mView), parameters, new Observer<HttpResult<Yongjin_Zhichu>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<Yongjin_Zhichu> yongjin_zhichuHttpResult) {
                 mView.getZhichu(yongjin_zhichuHttpResult.getData());
            }

            @Override
            public void onError(Throwable e) {
                 mView.getZhichuError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }



    @Override
    public void attackView(Record_Contract.View view) {
        mView=view;
    }

    @Override
    public void detackView() {
        mView=null;
    }
}
