/*
 * Turns view requests into repository calls that search for consultants and bind one to a
 * building, and routes each outcome back to the attached view. Each method builds a string
 * parameter map and passes the view as a lifecycle provider together with an anonymous observer.
 * That observer forwards the unwrapped payload from onNext, or the throwable from onError, to the
 * view. A view must be attached through attackView before a request is made, because the callbacks
 * call it.
 */
package com.allaria.yysh.main.home.chaoguan;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.SousuoGuwen;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class AddGuwenPresenter implements AddGuwenContract.Presenter {

    /**
     * Set by attackView and cleared by detackView; the observers read this field when a result
     * arrives, not when the request starts.
     */
    private AddGuwenContract.View mView;
    private UserDataSource mUserDataRepository;

    public AddGuwenPresenter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository = mUserDataRepository;
    }

    @Override
    public void searchConsultantListData(String buildingId, String searchKeyword) {
        Map<String, String> params = new HashMap<>();
        params.put("buildingId", buildingId);
        params.put("searchKeyword", searchKeyword);
        // The view is cast to LifecycleProvider, so an attached view that does not implement it
        // throws ClassCastException here.
        mUserDataRepository.searchConsultantList((LifecycleProvider) mView, params, new Observer<HttpResult<SousuoGuwen>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<SousuoGuwen> sousuoConsultantListHttpResult) {
                // Only the data payload of the HttpResult reaches the view; the wrapper's other
                // fields are not looked at here.
                mView.searchConsultantList(sousuoConsultantListHttpResult.getData());

            }

            @Override
            public void onError(Throwable e) {
                mView.searchConsultantListError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void addConsultantToBuildingData(String buildingId, String consultantId) {
        Map<String, String> params = new HashMap<>();
        params.put("buildingId", buildingId);
        // The consultant id is sent under the key userId.
        params.put("userId", consultantId);
        // The raw HttpResult type is used here, so the view receives the payload as a plain
        // Object.
        mUserDataRepository.addConsultantToBuilding((LifecycleProvider) mView, params, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult httpResult) {
                mView.addConsultantToBuilding(httpResult.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.addConsultantToBuildingError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void attackView(AddGuwenContract.View view) {
        mView = view;
    }

    @Override
    public void detackView() {
        mView = null;
    }
}
