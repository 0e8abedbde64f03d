/*
 * Turns the list screen's page and delete requests into repository calls and routes each result
 * back to the attached view. A view must be attached via attackView before either request, because
 * both cast mView to LifecycleProvider and every callback calls into it. After detackView, mView
 * is null. Each call builds a fresh string map of request parameters.
 */
package com.allaria.yysh.main.my.storeup;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.PageStoreUp;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class CollectPresenter implements CollectContract.Presenter {
    private final UserDataSource mUserDataRepository;
    private CollectContract.View mView;


    public CollectPresenter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository = mUserDataRepository;
    }


    @Override
    public void attackView(CollectContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void detackView() {
        mView = null;
    }


    @Override
    public void getCollectData(String s, String s1) {
        Map<String, String> map = new HashMap<>();
        // Values are passed through as given. CollectActivity sends strings like "2" and "20".
        map.put("pageIndex", s);
        map.put("pageSize", s1);
        // The cast throws ClassCastException unless the attached view also implements
        // LifecycleProvider.
        mUserDataRepository.getBuildingAttentionPage((LifecycleProvider) mView, map, new Observer<HttpResult<PageStoreUp>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(@NonNull HttpResult<PageStoreUp> result) {
                // Only the payload is forwarded, and getCollect then reads getRecords() from it.
                mView.getCollect(result.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getCollectError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getDeleteCollect(String targetId, String s) {
        Map<String, String> map = new HashMap<>();
        // The caller chooses targetType. CollectActivity always passes "1".
        map.put("targetId", targetId);
        map.put("targetType", s);
        mUserDataRepository.delAttention((LifecycleProvider) mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(@NonNull HttpResult result) {
                mView.delCOllect(result.getData());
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
}
