/*
 * Fetches one cash-out record by id for a ZhangDanSqContract view. The id goes into a parameter
 * map, and the attached view is cast to LifecycleProvider and passed with it to
 * UserDataSource.getCashOutDetail. The observer forwards the unwrapped data or the error to the
 * view.
 */
package com.allaria.yysh.main.my.tixian;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.ZhangDanInfo;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ZhangDanSqPresenter  implements ZhangDanSqContract.Presenter {
    private UserDataSource mUserDataRepository;

    private ZhangDanSqContract.View mView;

    public ZhangDanSqPresenter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository = mUserDataRepository;
    }

    /**
     * 获取账单明细
     */
    @Override
    public void getCashOutDetailData(String id) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("id",id);
        // attackView must have run first, because mView is both cast here and called from the
        // callbacks; onSubscribe and onComplete are left empty.
        mUserDataRepository.getCashOutDetail((LifecycleProvider)mView, parameters, new Observer<HttpResult<ZhangDanInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<ZhangDanInfo> httpResult) {
                    mView.getCashOutDetail(httpResult.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getCashOutDetailError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void attackView(ZhangDanSqContract.View view) {
        mView=view;
    }

    @Override
    public void detackView() {
        mView=null;
    }
}
