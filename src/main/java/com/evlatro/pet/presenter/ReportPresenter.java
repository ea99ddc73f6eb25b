/*
 * Sends report-list, zanReport and unZanReport requests from the view to a ReportModel and passes
 * each reply back. Each callback calls the view only when isAttachView() is true. A reply with
 * isSuccess() true delivers resultObject to the matching view method. An isSuccess() of false and
 * a failed call both end in the view's onFail. Each request's Disposable goes to the base
 * presenter through setDisposable.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.ReportContract;
import com.evlatro.pet.model.ReportModel;
import com.evlatro.pet.model.entity.ReportBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class ReportPresenter extends BasePresenter<ReportContract.IReportView> implements ReportContract.IReportPresenter {

    /**
     * This model is created together with the presenter and is shared by all three requests.
     */
    private ReportModel model = new ReportModel();

    /**
     * pageNo, pageSize, goodActivityId, shopId and skuId are passed to the model as given, in this order;
     * nothing is validated here.
     */
    @Override
    public void getReportList(int pageNo, int pageSize,String goodActivityId,String shopId,String skuId) {
        model.getReportList(pageNo, pageSize,goodActivityId,shopId,skuId, new ResultCallback<HttpResult<ReportBean>>() {
            @Override
            public void onSuccess(HttpResult<ReportBean> value) {
                if (isAttachView()) {
                    if (value.isSuccess()) {
                        // Unlike ReminderWeightPresenter, which delivers a nested DataBean, this
                        // passes the whole ReportBean to the view.
                        mView.getReportList(value.resultObject);
                    } else {
                        // The server's exceptionMessage goes to the same onFail that receives
                        // transport errors.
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
    public void zanReport(String reportId) {
        // reportId is forwarded unchanged. Nothing here stops zanReport and unZanReport for the
        // same id from being in flight together, and their replies reach the view in whatever
        // order the callbacks run.
        model.zanReport(reportId, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> value) {
                if (isAttachView()) {
                    if (value.isSuccess()) {
                        mView.zanReport(value.resultObject);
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
    public void unZanReport(String reportId) {
        // This mirrors zanReport, and a successful String result goes to the view's unZanReport.
        model.unZanReport(reportId,new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> value) {
                if (isAttachView()) {
                    if (value.isSuccess()) {
                        mView.unZanReport(value.resultObject);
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
}
