/*
 * Declares the deleteDyNamic, deleteAq and deleteAssess operations across presenter, view and
 * model, each reporting a String result to the view.
 */
package com.evlatro.pet.model;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface DeleteDyNamicContract {

    interface IDeleteDyNamicPresenter {
        void deleteDyNamic(String relationId);

        void deleteAq(String relationId);
    }

    interface IDeleteDyNamicView extends IBaseView {
        void deleteDyNamic(String result);

        void deleteAq(String result);

        /**
         * deleteAssess appears on the view and model only and takes an id, while the presenter
         * declares just the first two, keyed by relationId.
         */
        void deleteAssess(String result);
    }

    interface IDeleteDyNamicModel extends IBaseModel {
        void deleteDyNamic(String relationId, ResultCallback callback);

        void deleteAq(String relationId, ResultCallback callback);

        void deleteAssess(String id, ResultCallback callback);
    }

}
