/*
 * Pairs a view that receives red-packet status and grab results, or the error of either request,
 * with a presenter that starts those two requests by red-packet id.
 */
package com.allaria.yysh.main.friend;

import com.allaria.yysh.api.RedPackStart;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

public interface RePackStartContract {
    interface View extends BaseView<Presenter> {
        void getRedpackStart(RedPackStart o);

        void getRedpackStartError(Throwable e);

        void gradRedpack( Object o );

        void gradRedpacktError( Throwable e );
    }

    interface Presenter extends BasePresenter<View> {

        void getRedpackStartData( String userId );

        void gradRedpackData( String redpackId );


    }
}
