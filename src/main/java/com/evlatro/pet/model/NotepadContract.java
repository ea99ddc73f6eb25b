/*
 * Defines the notepad screen contract: the presenter exposes add, a paged list per pet, detail,
 * delete and update, and the model mirrors each with a trailing ResultCallback. Add and update
 * take a parameter map, and the rest take ids or paging values. The view receives a NotepadBean
 * page for the list, a single ListBean for details, and a string for add, delete and update.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.NotepadBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface NotepadContract {
    interface INotepadView extends IBaseView {
        void addNotepad(String s);

        void getNotepadList(NotepadBean bean);

        void queryNotepadDetails(NotepadBean.ListBean listBean);

        void deleteNotepadDetails(String s);

        void updateNotepadDetails(String s);

    }

    interface INotepadPresenter{
        void addNotepad(Map<String, Object> params);

        void getNotepadList(int pageNo, int pageSize, String petId);

        void queryNotepadDetails(String id);

        void deleteNotepadDetails(String id);

        void updateNotepadDetails(Map<String, Object> params);
    }


    interface INotepadModel extends IBaseModel {
        /**
         * The callback is a raw ResultCallback, so its result type is not checked at compile time.
         */
        void addNotepad(Map<String, Object> params, ResultCallback callback);

        void getNotepadList(int pageNo, int pageSize, String petId, ResultCallback callback);

        void queryNotepadDetails(String id, ResultCallback callback);

        void deleteNotepadDetails(String id, ResultCallback callback);

        void updateNotepadDetails(Map<String, Object> params, ResultCallback callback);

    }

}
