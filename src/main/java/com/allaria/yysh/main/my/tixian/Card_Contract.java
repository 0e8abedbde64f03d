/*
 * Contract between a card-list screen and its presenter: the presenter lists cards, marks one as
 * default and deletes one by id. Each operation reports to its own success or error callback on
 * the view.
 */
package com.allaria.yysh.main.my.tixian;

import com.allaria.yysh.api.CradList;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

import java.util.List;

public interface Card_Contract {
    interface View extends BaseView<Presenter> {
        void getCardList(List<CradList> cardList);

        void getCardListError(Throwable e);

        void delBankCard(Object cradList);

        void delBankCardError(Throwable e);

        void setBankCardDefault(Object cradList);

        void setBankCardDefaultError(Throwable e);


    }

    interface Presenter extends BasePresenter<View> {
        void getCardListData();

        void setBankCardDefaultData(String id);

        void delBankCardData(String id);
    }
}
