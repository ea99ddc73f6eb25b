/*
 * Declares three delete operations, each keyed by a relationId, split into presenter, model and
 * view. The model adds a ResultCallback, and the view receives each outcome as a plain String
 * rather than a bean.
 */
package com.evlatro.pet.model;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface CgxDeleteContract {

    interface ICgxPresenter {
        void deleteQy(String relationId);
    
        void deleteZr(String relationId);

        void deleteXc(String relationId);
    }

    interface ICgxModel extends IBaseModel {
        void deleteQy(String relationId, ResultCallback callback);
    
        void deleteZr(String relationId, ResultCallback callback);

        void deleteXc(String relationId, ResultCallback callback);
    }

    interface ICgxView extends IBaseView {
        void deleteQy(String result);
    
        void deleteZr(String result);

        void deleteXc(String result);
    }
}
