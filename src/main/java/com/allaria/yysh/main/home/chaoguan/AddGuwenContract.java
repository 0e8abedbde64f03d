/*
 * Defines the pair of interfaces for an add-consultant screen: the presenter takes a building id
 * plus a search keyword or consultant id, and reports each outcome back through the matching
 * success or error callback on the view.
 */
package com.allaria.yysh.main.home.chaoguan;

import com.allaria.yysh.api.SousuoGuwen;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

public interface AddGuwenContract {
    interface View extends BaseView<Presenter> {

        void searchConsultantList(SousuoGuwen sousuoConsultantList);

        void searchConsultantListError(Throwable error);

        void addConsultantToBuilding(Object addConsultantToBuilding);

        void addConsultantToBuildingError(Throwable error);
    }

    interface Presenter extends BasePresenter<View> {

        void searchConsultantListData(String buildingId, String searchKeyword);

        void addConsultantToBuildingData(String buildingId, String consultantId);
    }
}
