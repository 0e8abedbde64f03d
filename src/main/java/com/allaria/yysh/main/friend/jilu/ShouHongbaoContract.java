/*
 * Same request-and-callback pairing for the received-records screen: each Presenter method has a
 * success and an error method on View, and BasePresenter and BaseView link the two sides.
 */
package com.allaria.yysh.main.friend.jilu;

import com.allaria.yysh.api.ReceiveRecord;
import com.allaria.yysh.api.UserReceiveData;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

import java.util.Map;

public interface ShouHongbaoContract {
    interface Presenter extends BasePresenter<View> {
        /**
         * cond and orderBy go into the request parameters as nested maps.
         */
        void getReceiveRecordData(String pageIndex, String pageSize, Map cond, Map orderBy);
        void getUserReceiveData(String year);
    }

    interface View extends BaseView<Presenter>{
        void getReceiveRecord(ReceiveRecord receiveRecord);
        void getReceiveRecordtError(Throwable e);
        void getUserReceive(UserReceiveData data);
        void getUserReceiveDataError(Throwable e);
    }
}
