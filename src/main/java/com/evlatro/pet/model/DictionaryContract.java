/*
 * Declares the presenter, view and model for looking up a dictionary by a type string; the view
 * receives the entries as a List of DictionaryBean rather than a single bean.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.DictionaryBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.List;

public interface DictionaryContract {

    interface IDictionaryPresenter {
        void getDictionaryList(String type);
    }

    interface IDictionaryView extends IBaseView {
        void getDictionaryList(List<DictionaryBean> bean);
    }

    interface IDictionaryModel extends IBaseModel {
        void getDictionaryList(String type, ResultCallback callback);
    }

}
