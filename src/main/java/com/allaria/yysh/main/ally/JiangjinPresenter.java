/*
 * Turns a page request into one call to the data source's getWalletRecordPage and relays the
 * outcome to the attached view. The request body nests the caller's filter map under "cond",
 * beside pageIndex and pageSize. attackView must run before any request, since the view is cast
 * for the call and used in both callbacks.
 */
package com.allaria.yysh.main.ally;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.ZhangDanList;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class JiangjinPresenter implements JiangJinContract.Presenter {

    private JiangJinContract.View mView;
    private UserDataSource mUserDataRepository;




    public JiangjinPresenter(UserDataSource userDataRepository) {
        this.mUserDataRepository = userDataRepository;
    }


    @Override
    public void getAllJiangjinData(String pageIndex,String pageSize, Map map) {
        // Example: ("1", "20", {type: "2,4"}) gives {pageIndex: "1", pageSize: "20", cond: {type:
        // "2,4"}}.
        Map mapPost = new HashMap();
        mapPost.put("pageIndex",pageIndex);
        mapPost.put("pageSize",pageSize);
        mapPost.put("cond",map);
        // The view is cast to LifecycleProvider, so an attached view that does not implement it
        // makes this throw ClassCastException.
        mUserDataRepository.getWalletRecordPage((LifecycleProvider) mView, mapPost, new Observer<HttpResult<ZhangDanList>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<ZhangDanList> httpResult) {
                // getData may be null; the activity's getAllJiangjin checks for that.
                mView.getAllJiangjin(httpResult.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getAllJiangjinError(e);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void attackView(JiangJinContract.View view) {
        this.mView = view;
    }

    @Override
    public void detackView() {
        this.mView = null;
    }
}
