/*
 * Builds a request map from the send parameters and passes it to the user data source, then
 * forwards the result's data or the error to the attached view. attackView stores the view and
 * detackView clears it, so attackView must come first. sendRedpackData reads mView both for the
 * lifecycle cast and inside the callbacks.
 */
package com.allaria.yysh.im.helper;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class FahongbaoPresenter implements FahongbaoContract.Presenter {

    private FahongbaoContract.View mView;
    private UserDataSource mUserDataRepository;

    public FahongbaoPresenter(UserDataSource userRepository){
        mUserDataRepository = userRepository;
    }


    @Override
    public void attackView(FahongbaoContract.View view) {
        mView = view;
    }

    @Override
    public void detackView() {
        mView = null;
    }



    @Override
    public void sendRedpackData(String chattingTarget, String chattingType, String message,
                                String password, String redpackAmount, String redpackNum, String redpackType) {
        Map<String, String> map = new HashMap<>();
        map.put("chattingTarget", chattingTarget);
        map.put("chattingType", chattingType);
        // message must be non-null, since length() is called on it; an empty message is replaced
        // by a fixed greeting.
        if (message.length() ==0) {
            map.put("message", "恭喜发财，大吉大利");
        } else {
            map.put("message", message);
        }
        map.put("password", password);
        map.put("redpackAmount", redpackAmount);
        map.put("redpackNum", redpackNum);
        map.put("redpackType", redpackType);
        // The view doubles as the lifecycle provider, so it must implement LifecycleProvider or
        // the cast throws ClassCastException.
        mUserDataRepository.sendRedpack((LifecycleProvider) mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult value) {
                // Only the result's data payload reaches the view, not the HttpResult wrapper.
                mView.sendRedpack(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.sendRedpackError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
