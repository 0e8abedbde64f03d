/*
 * Serves the home screen contract by turning each request into one UserDataSource call. Every
 * method builds a parameter map and passes the attached view as the lifecycle provider. onNext
 * data goes to the view's matching success callback and onError to its error callback, while
 * onSubscribe and onComplete do nothing. attackView must be called before any request, since mView
 * is used both for the cast and for the callbacks.
 */
package com.allaria.yysh.main.home.homeguwen;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.HongbaoList;
import com.allaria.yysh.api.KaiHongbao;
import com.allaria.yysh.api.My_keDan;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment_superPresenter implements HomeFramgent_SuperContract.Presenter{

    private HomeFramgent_SuperContract.View mView;

    private UserDataSource mUserDataRepository;

    public HomeFragment_superPresenter(UserDataSource userDataRepository) {
        this.mUserDataRepository = userDataRepository;
    }

    @Override
    public void getOrdersData(String pageIndex, String pageSize) {
        // Paging values are sent as strings under the keys pageIndex and pageSize, for example "1"
        // and "10".
        Map<String, String> hashMap=new HashMap<>();
        hashMap.put("pageIndex",pageIndex);
        hashMap.put("pageSize",pageSize);


        mUserDataRepository.getOrdersAvailable((LifecycleProvider) mView, hashMap, new Observer<HttpResult<My_keDan>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<My_keDan> result) {

                // Available orders are delivered through getLoupanList, not getMyOrders.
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
    public void getMyOrdersData(String pageIndex, String pageSize, Map map) {
        // A raw Map is used so that the nested condition map can sit under cond beside the two
        // string values; a null map is stored as it is.
        Map hashMap = new HashMap<>();
        hashMap.put("pageIndex",pageIndex);
        hashMap.put("pageSize",pageSize);
        hashMap.put("cond",map);

        mUserDataRepository.getOrders((LifecycleProvider) mView, hashMap, new Observer<HttpResult<My_keDan>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<My_keDan> result) {

                mView.getMyOrders(result.getData());
            }

            @Override
            public void onError(Throwable e) {

                mView.getMyOrdersError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void competitionOrderData(String id) {
        Map<String, String> stringHashMap=new HashMap<>();
        stringHashMap.put("id",id);

        // The order id goes under the key id, and the returned data is passed on as an untyped
        // Object.
        mUserDataRepository.competitionOrder((LifecycleProvider) mView, stringHashMap, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult result) {

                mView.competitionOrder(result.getData());
            }

            @Override
            public void onError(Throwable e) {

                mView.competitionOrderError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getRedpacksData() {
        // Red packets are requested with an empty parameter map.
        HashMap<String, String> headers= new HashMap<>();

        mUserDataRepository.getRedpacks((LifecycleProvider) mView, headers, new Observer<HttpResult<List<HongbaoList>>>() {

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
        Map<String, String> stringHashMap=new HashMap<>();
        stringHashMap.put("id",id);

        // Opens the packet whose id is sent under the key id, and hands the typed result to
        // getopenRedpack.
        mUserDataRepository.openRedpack((LifecycleProvider) mView, stringHashMap, new Observer<HttpResult<KaiHongbao>>() {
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
    public void attackView(HomeFramgent_SuperContract.View view) {
        // Stores the view used for the lifecycle cast and for every callback.
        this.mView = view;
    }

    @Override
    public void detackView() {
        // Clears the view reference that each request and callback reads.
        this.mView = null;
    }
}
