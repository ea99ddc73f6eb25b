/*
 * Contract for a paged report list plus zan and unZan actions on single reports, named alike in
 * model, view and presenter. The list uses pageNo rather than pageIndex. The view receives a
 * ReportBean for the list and a String for zanReport and unZanReport, each of which takes just an
 * id.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.ReportBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface ReportContract {

    interface IReportModel extends IBaseModel {

        /**
         * goodActivityId, shopId and skuId are Strings passed through with the paging values.
         */
        void getReportList(int pageNo, int pageSize, String goodActivityId, String shopId, String skuId, ResultCallback callback);

        void zanReport(String id, ResultCallback callback);

        void unZanReport(String id, ResultCallback callback);
    }

    interface IReportView extends IBaseView {

        void getReportList(ReportBean msg);

        void zanReport(String msg);

        void unZanReport(String msg);
    }

    interface IReportPresenter {

        void getReportList(int pageNo, int pageSize, String goodActivityId, String shopId, String skuId);

        void zanReport(String id);

        void unZanReport(String id);
    }

}
