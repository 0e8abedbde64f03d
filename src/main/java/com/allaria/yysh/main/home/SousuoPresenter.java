/*
 * Bridges the search view and UserDataSource. getLoupanListData packs paging and filter values
 * into one map, calls getBuildingPage, and forwards the payload or the error to the view.
 * attackView and detackView set and clear the single view reference that the callbacks read.
 */
package com.allaria.yysh.main.home;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.LouPan;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class SousuoPresenter implements SousuoContract.Presenter {
    private UserDataSource mUserDataRepository;
    private SousuoContract.View mView;
    public SousuoPresenter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository=mUserDataRepository;
    }

    @Override
    public void getLoupanListData(String pageIndex, String pageSize, Map cond, Map orderBy) {
        HashMap map = new HashMap<>();
        map.put("pageIndex",pageIndex);
        map.put("pageSize",pageSize);
        map.put("cond",cond);
        map.put("orderBy",orderBy);
        mUserDataRepository.getBuildingPage((LifecycleProvider) mView, map, new Observer<HttpResult<LouPan>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<LouPan> data) {
                // Unwraps the HttpResult and passes only its data on. A view must still be
                // attached when the response arrives.
                mView.getLoupanList(data.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getLoupanListError(e);
            }

            @Override
            public void onComplete() {

            }


        });
    }
    @Override
    public void attackView(SousuoContract.View view) {
        mView=view;
    }

    @Override
    public void detackView() {
        mView=null;
    }
}
