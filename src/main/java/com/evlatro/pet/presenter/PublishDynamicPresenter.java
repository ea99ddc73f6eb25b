/*
 * Submits and edits posts of several kinds: publishDynamic, publishQa, publishZCCP, updateDynamic
 * and updateQa. Each passes a caller-built map to PublishDynamicModel and reports the String reply
 * to the view. The five entry points differ only in which model call and view method they use; the
 * callback body is the same. Before touching mView each callback checks isAttachView(), then
 * splits on result.isSuccess(). A pass goes to the named view method; a fail sends
 * exceptionMessage to mView.onFail, which also receives transport failures.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.PublishDynamicContract;
import com.evlatro.pet.model.PublishDynamicModel;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class PublishDynamicPresenter extends BasePresenter<PublishDynamicContract.IPublishDynamicView> implements PublishDynamicContract.IPublishDynamicPresenter {

    /**
     * Built with a plain constructor once per presenter and shared by all five requests.
     */
    private PublishDynamicModel model = new PublishDynamicModel();

    @Override
    public void publishDynamic(Map<String, Object> map) {
        // Nothing in the map is validated here; whatever keys the caller puts in reach the model
        // as they are.
        model.publishDynamic(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                // A reply arriving after the screen detaches skips both branches, so neither
                // publishDynamic nor onFail fires on the view.
                if (isAttachView()){
                    if (result.isSuccess()){
                        mView.publishDynamic(result.resultObject);
                    }else {
                        // exceptionMessage is passed as received from the result, with no fallback
                        // text added here.
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (isAttachView()){
                    mView.onFail(message);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                // Registers this request's Disposable through the base class's setDisposable.
                setDisposable(d);
            }
        });
    }

    @Override
    public void publishQa(Map<String, Object> map) {
        // publishQa differs from publishDynamic only in the model call and the view method it
        // reports to.
        model.publishQa(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.publishQa(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (isAttachView()) {
                    mView.onFail(message);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void publishZCCP(Map<String, Object> map) {
        // publishZCCP keeps the same three-way split: view detached, business success, or business
        // or transport failure.
        model.publishZCCP(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.publishZCCP(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (isAttachView()) {
                    mView.onFail(message);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void updateDynamic(Map<String, Object> map) {
        // Update calls mirror their publish counterparts; identifying which existing item to
        // change is left to the map the caller builds.
        model.updateDynamic(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.updateDynamic(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (isAttachView()) {
                    mView.onFail(message);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void updateQa(Map<String, Object> map) {
        // updateQa reports success to updateQa on the view, not publishQa, so the view can tell an
        // edit from a new post.
        model.updateQa(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.updateQa(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (isAttachView()) {
                    mView.onFail(message);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }
}
