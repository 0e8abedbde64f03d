/*
 * Turns each Presenter request into a call on UserDataSource and routes the answer back to the
 * attached view. Every call passes the view cast to LifecycleProvider, a parameter map and an
 * anonymous Observer. The observer's onNext hands HttpResult.getData() to the matching success
 * callback, and its onError hands the Throwable to the error callback. Its onSubscribe and
 * onComplete do nothing. attackView must run before any request, and the view must implement
 * LifecycleProvider for the cast to succeed. The callbacks read mView directly, so they rely on a
 * view still being attached when a response arrives.
 */
package com.allaria.yysh.main;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.HongbaoList;
import com.allaria.yysh.api.KaiHongbao;
import com.allaria.yysh.api.MengyouSize;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPresenter implements MainContract.Presenter {

    /**
     * Set once by the constructor; every request goes through this data source.
     */
    private UserDataSource mUserDataRepository;
    /**
     * Set by attackView and cleared by detackView. It is read when a request starts and again
     * inside each observer callback.
     */
    private MainContract.View mView;

    public MainPresenter(UserDataSource userDataRepository) {
        mUserDataRepository = userDataRepository;
    }

    @Override
    public void gettlsData() {
        HashMap<String, String> params = new HashMap<>();
        // Sends an empty parameter map. The observer uses the raw HttpResult type, so getData()
        // reaches gettls as a plain Object.
        mUserDataRepository.tls((LifecycleProvider) mView, params, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult value) {

                mView.gettls(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.gettlsError(e);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void getMyContentInfoData() {
        HashMap<String, String> params = new HashMap<>();
        // Sends no parameters; the My_contentInfo payload is passed unchanged to getMyContentInfo.
        mUserDataRepository.getMyContentInfo((LifecycleProvider) mView, params, new Observer<HttpResult<My_contentInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<My_contentInfo> value) {
                mView.getMyContentInfo(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getMyContentInfoError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }



    @Override
    public void getRedpacksData() {
        HashMap<String, String> params = new HashMap<>();
        // The list from getData() is forwarded as is; this class does no filtering or empty check.
        mUserDataRepository.getRedpacks((LifecycleProvider) mView, params, new Observer<HttpResult<List<HongbaoList>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<List<HongbaoList>> value) {
                mView.getRedpacks(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getRedpacksError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getopenRedpackData(String id) {
        Map<String, String> params = new HashMap<>();
        // The id is stored under the key id, and it is the only parameter. HashMap accepts a null
        // value, so a null id is sent as a null entry.
        params.put("id", id);
        mUserDataRepository.openRedpack((LifecycleProvider) mView, params, new Observer<HttpResult<KaiHongbao>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<KaiHongbao> value) {
                mView.getopenRedpack(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getopenRedpackError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getAllSizeData() {
        HashMap<String, String> params = new HashMap<>();
        // The message counts come from the data source's getAllyIndexInfo. Its MengyouSize payload
        // goes to getAllSize.
        mUserDataRepository.getAllyIndexInfo((LifecycleProvider) mView, params, new Observer<HttpResult<MengyouSize>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<MengyouSize> value) {
                mView.getAllSize(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getAllSizeError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void attackView(MainContract.View view) {
        // Must be called before any request method, because each request casts this view to
        // LifecycleProvider.
        mView = view;
    }

    @Override
    public void detackView() {
        // After this, responses that are still in flight call their callbacks on a null mView.
        mView = null;
    }
}
