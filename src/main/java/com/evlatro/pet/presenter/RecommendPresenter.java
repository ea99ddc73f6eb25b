/*
 * Loads one page of the recommendation list through RecommendModel and passes the RecommendBean
 * reply to the attached view. Failures from the server and from the transport are both reported
 * through mView.onFail. Every reply is ignored once isAttachView() is false.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.RecommendContract;
import com.evlatro.pet.model.RecommendModel;
import com.evlatro.pet.model.entity.RecommendBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

/**
 * 推荐列表 Presenter
 */
public class RecommendPresenter extends BasePresenter<RecommendContract.IRecommendView> implements RecommendContract.IRecommendPresenter {

    private RecommendModel model;

    /**
     * The model is created with new in the constructor, so each RecommendPresenter gets a fresh
     * RecommendModel of its own.
     */
    public RecommendPresenter() {
        model = new RecommendModel();
    }

    @Override
    public void getRecommendList(int pageNum, int pageSize) {
        // pageNum and pageSize pass through unchanged. No bounds are checked here, so zero or
        // negative values reach the model as given.
        model.getRecommendList(pageNum, pageSize, new ResultCallback<HttpResult<RecommendBean>>() {
            @Override
            public void onSuccess(HttpResult<RecommendBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getRecommendList(result.resultObject);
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
