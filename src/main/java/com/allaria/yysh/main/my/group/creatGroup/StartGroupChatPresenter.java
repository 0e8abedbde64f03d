/*
 * Creates a group chat from the selected friend ids and reports the outcome to the attached view.
 * attackView must be called before getGroupCreatData, because the view is cast to
 * LifecycleProvider and passed to the repository, and the callbacks call back into it.
 */
package com.allaria.yysh.main.my.group.creatGroup;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开始群聊
 */

public class StartGroupChatPresenter implements StartGroupChatContract.Presenter {


    private UserDataSource mUserDataRepository;

    private StartGroupChatContract.View mView;


    public StartGroupChatPresenter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository = mUserDataRepository;
    }

    @Override
    public void getGroupCreatData(List<String> stringList) {
        Map param = new HashMap<>();
        // The ids are sent as one list under the "friendIds" key of the request map.
        param.put("friendIds", stringList);
        mUserDataRepository.groupCreate((LifecycleProvider) mView, param,
                new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult httpResult) {

                        // The response data is turned into text with String.valueOf, so a null
                        // data field reaches the view as the string "null".
                        mView.getGroupCreat(String.valueOf(httpResult.getData()));

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.getGroupCreatError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void attackView(StartGroupChatContract.View view) {
        this.mView = view;
    }

    @Override
    public void detackView() {
        this.mView = null;
    }
}
