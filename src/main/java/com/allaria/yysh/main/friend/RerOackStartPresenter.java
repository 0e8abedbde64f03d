/*
 * Sends the red-packet status and grab requests through UserDataSource, each with a one-entry map
 * keyed "redpackId", and relays each emitted result or error to the attached view. attackView must
 * run before either request. The view is the callback target, and it is also passed to the data
 * source as its LifecycleProvider. detackView clears it.
 */
package com.allaria.yysh.main.friend;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.RedPackStart;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class RerOackStartPresenter implements RePackStartContract.Presenter {
    private RePackStartContract.View mView;
    private UserDataSource mUserDataRepository;
    public RerOackStartPresenter(UserDataSource mUserDataRepository){
        this.mUserDataRepository = mUserDataRepository;
       }
    @Override
    public void getRedpackStartData( String userId ) {
        Map< String, String > map = new HashMap< String, String >();
        // The userId parameter is sent under the "redpackId" key, so callers pass a red-packet id
        // here.
        map.put( "redpackId", userId );
        // The cast requires the attached view to implement LifecycleProvider; otherwise the call
        // throws ClassCastException before any request is made.
        mUserDataRepository.getRedpackState( (LifecycleProvider) mView, map, new Observer< HttpResult<RedPackStart> >() {
            @Override
            public void onSubscribe( Disposable d ) {

            }

            @Override
            public void onNext( HttpResult<RedPackStart> redPackStart ) {
                // Status results are unwrapped to their RedPackStart data, while grab results
                // below reach the view as the whole HttpResult.
                mView.getRedpackStart( redPackStart.getData() );
            }

            @Override
            public void onError( Throwable e ) {
                mView.getRedpackStartError( e );
            }

            @Override
            public void onComplete() {

            }
        } );
    }

    @Override
    public void gradRedpackData( String redpackId ) {
        Map< String, String > map = new HashMap< String, String >();
        map.put( "redpackId", redpackId );
        mUserDataRepository.gradRedpack( (LifecycleProvider) mView, map, new Observer< HttpResult >() {
            @Override
            public void onSubscribe( Disposable d ) {

            }

            @Override
            public void onNext( HttpResult object ) {
                mView.gradRedpack( object );
            }

            @Override
            public void onError( Throwable e ) {
                mView.gradRedpacktError( e );
            }

            @Override
            public void onComplete() {

            }
        } );
    }

    @Override
    public void attackView( RePackStartContract.View view ) {
        mView = view;
    }

    @Override
    public void detackView() {mView=null;
    }
}
