/*
 * Turns GanliContract.Presenter calls into UserDataSource requests for the building detail, the
 * consultant search and the consultant transfer. Each request builds a string map of parameters
 * and passes an Observer to the repository. That Observer forwards the response data from onNext,
 * or the error from onError, to the attached view. The view is also cast to LifecycleProvider and
 * handed to the repository, so whatever is attached must implement both interfaces.
 */
package com.allaria.yysh.main.home.chaoguan;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.GuWenInFo;
import com.allaria.yysh.api.SousuoGuwen;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class GunaliPresenter implements GanliContract.Presenter {

    /**
     * The injected data source; GuanliActivity passes UserDataRepository.getInstance().
     */
    private UserDataSource mUserDataRepository;
    /**
     * Set by attackView and cleared by detackView. Every callback dereferences it, so it must
     * still be attached when a response arrives.
     */
    private GanliContract.View mView;

    public GunaliPresenter(UserDataSource userDataRepository) {
        mUserDataRepository = userDataRepository;
    }
    @Override
    public void getBuildingManageDetailData(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("buildingId", id);
        // The cast throws ClassCastException if the attached view is not a LifecycleProvider.
        mUserDataRepository.getBuildingManageDetail((LifecycleProvider) mView, map, new Observer<HttpResult<GuWenInFo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<GuWenInFo> value) {
                // Only the data part of the HttpResult is forwarded, as is, with no null check
                // here.
                mView.getBuildingManageDetail(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getBuildingManageDetailError(e);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void searchConsultantListData(String buildingId, String searchKeyWord) {
        Map<String, String> map = new HashMap<>();
        map.put("buildingId", buildingId);
        // The keyword is the trimmed text from the popup's search field.
        map.put("searchKeyword", searchKeyWord);
        mUserDataRepository.searchConsultantList((LifecycleProvider) mView, map, new Observer<HttpResult<SousuoGuwen>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<SousuoGuwen> value) {
                mView.searchConsultantList(value.getData());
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
    public void transferConsultantData(String id,String sourceuser, String targetUser) {
        Map<String, String> map = new HashMap<>();
        map.put("buildingId", id);
        map.put("sourceUser", sourceuser);
        map.put("targetUser", targetUser);
        // Raw HttpResult: the data is passed on as an Object, and the activity does not read its
        // content.
        mUserDataRepository.transferConsultant((LifecycleProvider) mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult value) {
                mView.transferConsultant(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.transferConsultantError(e);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void attackView(GanliContract.View view) {
        mView = view;
    }

    @Override
    public void detackView() {
        mView = null;
    }
}
