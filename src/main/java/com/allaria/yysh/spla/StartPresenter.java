/*
 * Fetches start-screen ads and version info from a UserDataSource and hands the results back to
 * the attached view. Each request passes the view, cast to LifecycleProvider, to the data source,
 * so attackView must be called before either request and the view must implement
 * LifecycleProvider. Only the data inside each HttpResult reaches the view, while errors go to the
 * matching error callback.
 */
package com.allaria.yysh.spla;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.KaipingGuanggao;
import com.allaria.yysh.api.Version;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartPresenter implements StartContract.Presenter {

    /**
     * Source of both requests, supplied by the constructor.
     */
    private UserDataSource mUserDataRepository;
    /**
     * Set by attackView and cleared by detackView; both requests use it as the lifecycle provider
     * and as the callback target.
     */
    private StartContract.View mView;


    public StartPresenter(UserDataSource userDataRepository) {
        mUserDataRepository = userDataRepository;
    }

    @Override
    public void getAppStartAdvertData() {

        // The ad request sends an empty parameter map.
        HashMap<String, String> stringStringHashMap = new HashMap<>();

        mUserDataRepository.getAppStartAdvert(
                (LifecycleProvider) mView,
                stringStringHashMap,
                new Observer<HttpResult<List<KaipingGuanggao>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<List<KaipingGuanggao>> kaipingGuanggao) {
                        // Only the payload is forwarded; no other field of the HttpResult is
                        // checked here.
                        mView.getAppStartAdvert(kaipingGuanggao.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.getAppStartAdvertError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    @Override
    public void getVersionData(String type) {
        Map<String, String> stringMap = new HashMap<>();
        // The caller's value is sent as the "type" parameter.
        stringMap.put("type", type);

        mUserDataRepository.getVersion(
                (LifecycleProvider) mView,
                stringMap,
                new Observer<HttpResult<Version>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Version> version) {
                        mView.getVersion(version.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.getVersionError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );

    }

    @Override
    public void attackView(StartContract.View view) {
        mView = view;
    }

    @Override
    public void detackView() {
        mView = null;
    }
}
