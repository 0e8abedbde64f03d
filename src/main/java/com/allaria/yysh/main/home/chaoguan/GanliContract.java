/*
 * Declares the view and presenter interfaces for a building-management screen: load a building's
 * management detail, move the building from one consultant to another, and search consultants.
 * Each request has a success and an error callback on the view.
 */
package com.allaria.yysh.main.home.chaoguan;

import com.allaria.yysh.api.GuWenInFo;
import com.allaria.yysh.api.SousuoGuwen;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

public interface GanliContract {


    interface View extends BaseView<GanliContract.Presenter> {

        void getBuildingManageDetail(GuWenInFo buildingManageDetail);

        void getBuildingManageDetailError(Throwable error);

        void transferConsultant(Object transferConsultant);

        void transferConsultantError(Throwable error);

        void searchConsultantList(SousuoGuwen sousuoConsultantList);

        void searchConsultantListError(Throwable error);
    }

    interface Presenter extends BasePresenter<GanliContract.View> {

        void getBuildingManageDetailData(String buildingId);

        /**
         * Takes the building id and the old and new consultant ids; a success comes back through
         * transferConsultant as an untyped payload.
         */
        void transferConsultantData(String buildingId, String oldConsultant, String newConsultant);

        /**
         * Same search inputs as the add-consultant screen, with results delivered to
         * searchConsultantList or searchConsultantListError.
         */
        void searchConsultantListData(String buildingId, String searchKeyword);
    }
}
