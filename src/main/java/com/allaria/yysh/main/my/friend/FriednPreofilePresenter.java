/*
 * Looks up a single user by id through the user data source and relays the loaded user or the
 * error to the attached view. attackView must be called before getsearchUserByIdData, because the
 * view is cast to LifecycleProvider for the request and receives every callback.
 */
package com.allaria.yysh.main.my.friend;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.UserData;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class FriednPreofilePresenter implements FriendPreofileContrat.Presenter {

    private FriendPreofileContrat.View  mView;

    private UserDataSource mUserDataRepository;

    public FriednPreofilePresenter(UserDataSource userDataRepository) {
        mUserDataRepository = userDataRepository;
    }

    @Override
    public void getsearchUserByIdData(String  id) {
        Map<String, String> map = new HashMap<>();
        // The id is sent as a single string parameter under the key id.
        map.put("id",id);
        // As in the other presenters, a view that does not implement LifecycleProvider makes this
        // cast fail at runtime.
        mUserDataRepository.searchUserById((LifecycleProvider) mView, map, new Observer<HttpResult<UserData>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<UserData> daishenHttpResult) {
                // Only the UserData payload from getData reaches the view; the HttpResult wrapper
                // is not inspected here.
                mView.searchUserById(daishenHttpResult.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.searchUserByIdError(e);
            }

            @Override
            public void onComplete() {

            }
        });



    }
    @Override
    public void attackView(FriendPreofileContrat.View view) {
        mView = view;
    }

    @Override
    public void detackView() {
        mView = null;
    }
}
