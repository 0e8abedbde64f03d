/*
 * Builds the request parameter maps for the home screen's data calls and hands each one to the
 * shared UserDataSource. Every reply goes back to the attached view: onNext passes the response's
 * data to the matching success method, and onError passes the throwable to the matching error
 * method. The view is held in mView between attackView and detackView. Each request casts the view
 * to LifecycleProvider, so the attached view must implement that interface and be attached before
 * any request is made. onSubscribe and onComplete do nothing, so no Disposable is kept and the
 * presenter cannot cancel a request itself.
 */
package com.allaria.yysh.main.home.homejingjiren;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.BannerImage;
import com.allaria.yysh.api.HongbaoList;
import com.allaria.yysh.api.KaiHongbao;
import com.allaria.yysh.api.LouPan;
import com.allaria.yysh.api.LouPanType;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePresenter implements HomeContract.Presenter {
    /**
     * Repository used by all six requests; it is set once in the constructor.
     */
    private UserDataSource mUserDataRepository;
    /**
     * Null until attackView runs and null again after detackView; every callback calls it
     * directly, so it has to be non-null when a reply or error arrives.
     */
    private HomeContract.View mView;

    public HomePresenter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository = mUserDataRepository;
    }

    @Override
    public void getLoupanListData(String pageIndex, String pageSize, Map cond, Map orderBy) {
        // Raw Map because the values mix Strings and nested Maps; for pageIndex "1" and pageSize
        // "10" the request carries pageIndex=1 and pageSize=10 plus the cond and orderBy maps
        // exactly as they were passed.
        Map map =new HashMap<>();
        map.put("pageIndex",pageIndex);
        map.put("pageSize",pageSize);
        map.put("cond",cond);
        map.put("orderBy",orderBy);
        mUserDataRepository.getBuildingPage((LifecycleProvider) mView, map, new Observer<HttpResult<LouPan>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<LouPan> result) {
                mView.getLoupanList(result.getData());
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
    public void getbannerListData(String code) {
        Map<String,String > map=new HashMap<>();
        map.put("code",code);
        mUserDataRepository.getAdvertList((LifecycleProvider) mView, map, new Observer<HttpResult<List<BannerImage>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<List<BannerImage>> result) {
                mView.getbannerList(result.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getbannerListError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getConfigsByPcodetData(String pcode) {
        Map<String,String> map=new HashMap<>();
        map.put("pcode",pcode);
        mUserDataRepository.getConfigsByPcode((LifecycleProvider) mView, map, new Observer<HttpResult<List<LouPanType>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<List<LouPanType>> result) {
                mView.getConfigsByPcode(result.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getConfigsByPcodeError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getRedpacksData() {
        // No parameters: the red-packet list is requested with an empty map.
        HashMap<String ,String> map=new HashMap<>();
        mUserDataRepository.getRedpacks((LifecycleProvider) mView, map, new Observer<HttpResult<List<HongbaoList>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<List<HongbaoList>> result) {
                mView.getRedpacks(result.getData());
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
        Map<String,String> map=new HashMap<>();
        // Only the red packet id is sent; the reply's data goes to getopenRedpack unchanged.
        map.put("id",id);
        mUserDataRepository.openRedpack((LifecycleProvider) mView, map, new Observer<HttpResult<KaiHongbao>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<KaiHongbao> result) {
                mView.getopenRedpack(result.getData());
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
    public void getMyContentInfoData() {
        // Sent with an empty map, the same request MyFragmentPresenter makes for its own view.
        HashMap<String ,String> map=new HashMap<>();
        mUserDataRepository.getMyContentInfo((LifecycleProvider) mView, map, new Observer<HttpResult<My_contentInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<My_contentInfo> result) {
                mView.getMyContentInfo(result.getData());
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
    public void attackView(HomeContract.View view) {
        // Must be called before any of the get...Data methods, because each one casts mView to
        // LifecycleProvider when it starts.
        mView =view;

    }

    @Override
    public void detackView() {
        // Clears the view reference; the success and error callbacks dereference mView, so they
        // rely on no reply arriving after this call.
        mView =null;
    }

}
