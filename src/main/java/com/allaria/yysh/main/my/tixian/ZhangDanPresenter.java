/*
 * Loads bill data for a ZhangDanContract view through UserDataSource: bill details filtered by
 * date and type, a paged bill list with a nested condition map, and configuration entries looked
 * up by pcode. Each request packs its arguments into a fresh HashMap and hands the attached view,
 * cast to LifecycleProvider, to the data source. Each request then forwards the unwrapped
 * HttpResult data or the error to the matching view callback. attackView must run before any
 * request, since every call reads mView.
 */
package com.allaria.yysh.main.my.tixian;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.LouPanType;
import com.allaria.yysh.api.ZhangDan;
import com.allaria.yysh.api.ZhangDanList;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhangDanPresenter  implements ZhangDanContract.Presenter {
    /**
     * Data source supplied by the constructor; each of the three requests goes through it.
     */
    private UserDataSource mUserDataRepository;

    /**
     * Set by attackView and cleared by detackView; every request and every callback reads it.
     */
    private ZhangDanContract.View mView;

    public ZhangDanPresenter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository = mUserDataRepository;
    }

    /**
     * 获取账单明细
     */
    @Override
    public void getWalletRecordData(String date,String type) {
        // Keys are the request field names, so date and type become {"date": date, "type": type};
        // a null argument is stored as a null value.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("date",date);
        parameters.put("type",type);
        // onSubscribe and onComplete do nothing; only onNext and onError reach the view, and
        // onNext passes on getData() as it comes.
        mUserDataRepository.getWalletRecordData((LifecycleProvider)mView, parameters, new Observer<HttpResult<ZhangDan>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<ZhangDan> httpResult) {
                    mView.getWalletRecord(httpResult.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getWalletRecordError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取列表
     */
    @Override
    public void getWalletRecordListData(String page_index, String page_size, Map cond) {
        // A raw Map lets the String page values and the nested cond map share one parameter map;
        // cond goes in as one value and is not merged into the top level.
        Map parameters = new HashMap<>();
        parameters.put("pageIndex",page_index);
        parameters.put("pageSize",page_size);
        parameters.put("cond",cond);
        mUserDataRepository.getWalletRecordPage((LifecycleProvider)mView, parameters, new Observer<HttpResult<ZhangDanList>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<ZhangDanList> httpResult) {
                mView.getWalletRecordList(httpResult.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getWalletRecordListError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 按pcode获取配置
     */
    @Override
    public void getConfigsByPcodeData(String pcode) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("pcode",pcode);
        // The result is a list of LouPanType entries, passed to the view as a whole.
        mUserDataRepository.getConfigsByPcode((LifecycleProvider)mView, parameters, new Observer<HttpResult<List<LouPanType>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<List<LouPanType>> httpResult) {
                mView.getConfigsByPcode(httpResult.getData());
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
    public void attackView(ZhangDanContract.View view) {
        mView=view;
    }

    @Override
    public void detackView() {
        mView=null;
    }
}
