/*
 * Implements the notepad model over the app API with one request per contract method. Each request
 * is built from a new service manager and run through subscribe with the given callback.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class NotepadModel extends BaseModel implements NotepadContract.INotepadModel {

    @Override
    public void addNotepad(Map<String, Object> params, ResultCallback callback) {
        // The params map is serialized to a JSON body; add and update send a body, while list,
        // detail and delete pass their arguments directly.
        subscribe(new AppRetrofitServiceManager().create(Api.class).addNotepad(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void getNotepadList(int pageNo, int pageSize, String petId, ResultCallback callback) {
        // pageNo, pageSize and petId are forwarded in that order with no range check here.
        subscribe(new AppRetrofitServiceManager().create(Api.class).getNotepadList(pageNo, pageSize, petId), callback);
    }

    @Override
    public void queryNotepadDetails(String id, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).queryNotepadDetails(id), callback);
    }

    @Override
    public void deleteNotepadDetails(String id, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).deleteNotepadDetails(id), callback);
    }

    @Override
    public void updateNotepadDetails(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).updateNotepadDetails(parseRequestBodyByJson(params)), callback);
    }
}
