/*
 * Declares the presenter requests and view callbacks for one screen. Each Presenter request is
 * answered on View by a success method and a matching Throwable error method; for example,
 * getCardListData is answered by getCardList or getCardListError.
 */
package com.allaria.yysh.main.my.tixian;

import com.allaria.yysh.api.ConfigByCode;
import com.allaria.yysh.api.CradList;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

import java.math.BigDecimal;
import java.util.List;

public interface TixainContract {
    interface View extends BaseView<Presenter> {
        void getFeilv(ConfigByCode feilv);

        void getFeilvError(Throwable t);

        void getSmallMoney(ConfigByCode smallMoney);

        void getSmallMoneyError(Throwable t);

        void getCardList(List<CradList> cradList);

        void getCardListError(Throwable t);

        void getTixian(Object object);

        void getTixianError(Throwable t);
    }

    interface Presenter extends BasePresenter<View> {
        void getFeilvyData(String money);

        void getSmallMoneyData(String money);

        void getCardListData();

        /**
         * The amount travels as a BigDecimal here, while money reaches the two lookups above as a
         * String.
         */
        void getTixianData(BigDecimal money,String bankCardId,String ciphertext);
    }
}
