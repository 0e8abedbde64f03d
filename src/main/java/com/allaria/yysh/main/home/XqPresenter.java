/*
 * Drives the LouPan detail screen through UserDataSource. It loads one detail by id and adds or
 * removes an attention entry through putAttention and delAttention. Each request builds a small
 * string map, casts the attached view to LifecycleProvider, and reports success or failure through
 * the matching pair of view callbacks. attackView must therefore run before any request is made.
 */
package com.allaria.yysh.main.home;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.LoupanSq;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class XqPresenter implements XqContract.Presenter{
    private UserDataSource mUserDataRepository;
    private XqContract.View mView;
    public XqPresenter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository=mUserDataRepository;
    }



    @Override
    public void getLoupanSqData(String id) {
        // The request map holds only "id". The LoupanSq payload from onNext goes to getLoupanSq.
        HashMap<String, String> map = new HashMap<>();
        map.put("id",id);
        mUserDataRepository.getBuildingDetails((LifecycleProvider) mView, map, new Observer<HttpResult<LoupanSq>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<LoupanSq> data) {
                mView.getLoupanSq(data.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getLoupanSqError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void addShouCangData(String targetId, String targetType) {
        // targetId and targetType are sent exactly as given. The response is an untyped
        // HttpResult, so the view receives its data as a plain Object.
        HashMap<String,String> map=new HashMap<>();
        map.put("targetId",targetId);
        map.put("targetType",targetType);
        mUserDataRepository.putAttention((LifecycleProvider) mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult data) {
                mView.addShouCang(data.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.addShouCangError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void delCOllectData(String targetId, String targetType) {
        // Uses the same map shape as addShouCangData but goes to delAttention. Results reach
        // delCOllect or delCOllectError.
        HashMap<String,String> map=new HashMap<>();
        map.put("targetId",targetId);
        map.put("targetType",targetType);
        mUserDataRepository.delAttention((LifecycleProvider) mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult data) {
                mView.delCOllect(data.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.delCOllectError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void attackView(XqContract.View view) {
        mView=view;
    }

    @Override
    public void detackView() {
        mView=null;
    }
}
