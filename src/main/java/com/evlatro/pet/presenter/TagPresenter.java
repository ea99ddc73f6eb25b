/*
 * Forwards three application requests, applyDoctor, applyOfficial and applyOther, and an
 * apply-count query from the view to one TagModel. Each call uses its own anonymous
 * ResultCallback. While isAttachView() is true, a reply whose isSuccess() is true passes
 * resultObject to the view method of the same name, and a false isSuccess() or a failed call
 * passes a message to onFail. The Disposable that each request reports goes to setDisposable in
 * the base presenter. The class keeps no state besides the model, so the calls can be made in any
 * order.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.TagContract;
import com.evlatro.pet.model.TagModel;
import com.evlatro.pet.model.entity.ApplyNumBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class TagPresenter extends BasePresenter<TagContract.ITagView> implements TagContract.ITagPresenter {

    /**
     * Because this field is final, the one model created here serves the presenter for its whole
     * life.
     */
    private final TagModel model = new TagModel();

    @Override
    public void applyDoctor(Map<String, Object> params) {
        // params reaches the model as given, with no key checks here.
        model.applyDoctor(params, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> value) {
                if (isAttachView()) {
                    if (value.isSuccess()) {
                        mView.applyDoctor(value.resultObject);
                    } else {
                        mView.onFail(value.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (isAttachView()) {
                    mView.onFail(errorMsg);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void applyOfficial(Map<String, Object> params) {
        // This follows the same flow as applyDoctor, and only the model call and the view method
        // differ.
        model.applyOfficial(params, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> value) {
                if (isAttachView()) {
                    if (value.isSuccess()) {
                        mView.applyOfficial(value.resultObject);
                    } else {
                        mView.onFail(value.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (isAttachView()) {
                    mView.onFail(errorMsg);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void applyOther(Map<String, Object> params) {
        // This follows the same flow again, and a successful String result goes to the view's
        // applyOther.
        model.applyOther(params, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> value) {
                if (isAttachView()) {
                    if (value.isSuccess()) {
                        mView.applyOther(value.resultObject);
                    } else {
                        mView.onFail(value.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (isAttachView()) {
                    mView.onFail(errorMsg);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void getApplyNum() {
        // This takes no arguments, and a successful reply carries an ApplyNumBean for the view's
        // getApplyNum.
        model.getApplyNum(new ResultCallback<HttpResult<ApplyNumBean>>() {
            @Override
            public void onSuccess(HttpResult<ApplyNumBean> value) {
                if (isAttachView()) {
                    if (value.isSuccess()) {
                        mView.getApplyNum(value.resultObject);
                    } else {
                        // The view gets the server's exceptionMessage through the same onFail used
                        // for transport errors.
                        mView.onFail(value.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (isAttachView()) {
                    mView.onFail(errorMsg);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }
}
