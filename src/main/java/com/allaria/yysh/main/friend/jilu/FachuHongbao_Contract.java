/*
 * Pairs each request the sent-records screen makes with its answer: every Presenter method has a
 * success method and an error method on View, and the two sides are linked through BasePresenter
 * and BaseView.
 */
package com.allaria.yysh.main.friend.jilu;

import com.allaria.yysh.api.SendRecord;
import com.allaria.yysh.api.UserSendData;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

import java.util.Map;

public interface FachuHongbao_Contract {
    interface Presenter extends BasePresenter<View>{
        /**
         * cond and orderBy are passed on as nested maps inside the request parameters.
         */
        void getSendRecordData(String pageIndex,String pageSize,Map cond,Map orderBy);
        void getUserSendData(String year);
    }

    interface View extends BaseView<Presenter>{
        void getSendRecord(SendRecord sendRecord);
        void getSendRecordError(Throwable e);
        void getUserSend(UserSendData data);
        void getUserSendError(Throwable e);
    }
}
