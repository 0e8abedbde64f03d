/*
 * Turns the tuijian screen's calls into UserDataSource requests and forwards each reply to the
 * attached view, in the same way as the home presenter: successes go to the matching view method
 * and errors go to its Error twin. The view must be attached with attackView before a request,
 * since each request casts it to LifecycleProvider, and it stays referenced until detackView.
 */
package com.allaria.yysh.main.home.tuijian;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.Guwen;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuijianPresenter implements TuijianContract.Presenter {
    private UserDataSource mUserDataRepository;
    private TuijianContract.View mView;

    public TuijianPresenter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository = mUserDataRepository;
    }

    @Override
    public void putOrderListData(String buildId, String gender, String name, String beizhu, String phone, String mianopen, String time, String selectCount, String dialCount) {
        // Renames each argument to its request key: gender goes out as cgender, beizhu as common
        // and dialCount as type. Because all nine are Strings, swapping two arguments would not be
        // caught by the compiler.
        Map<String,String> map=new HashMap<>();
        map.put("buildingId",buildId);
        map.put("cgender",gender);
        map.put("cname",name);
        map.put("common",beizhu);
        map.put("cphone",phone);
        map.put("cphoneVisiable",mianopen);
        map.put("orderTime",time);
        map.put("selectConsultant",selectCount);
        map.put("type",dialCount);
        mUserDataRepository.putOrder((LifecycleProvider) mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult result) {
                // Unlike the other callbacks, this passes the whole HttpResult rather than just
                // its data, so the view sees the full response.
                mView.putOrderList(result);
            }

            @Override
            public void onError(Throwable e) {
                mView.putOrderListError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getGuwenListData(String bulid_id) {
        Map<String,String> map=new HashMap<>();
        // The building id goes out under the key id.
        map.put("id",bulid_id);
        mUserDataRepository.getBuildingConsultants((LifecycleProvider) mView, map, new Observer<HttpResult<List<Guwen>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<List<Guwen>> result) {
                mView.getGuwenList(result.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getGuwenListError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void OrderDayCountData() {
        HashMap<String ,String> map=new HashMap<>();
        // This data source method takes the observer before the empty parameter map, the reverse
        // of the other calls.
        mUserDataRepository.getOrderDayCount((LifecycleProvider) mView, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult result) {
                mView.OrderDayCount(result.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.OrderDayCountError(e);
            }

            @Override
            public void onComplete() {

            }
        }, map);
    }

    @Override
    public void attackView(TuijianContract.View view) {
        mView =view;
    }

    @Override
    public void detackView() {
        mView =null;
    }
}
