/*
 * Requests a user's points record one page at a time through MyScoreModel. While the view is
 * attached, the IntegralRecordBean goes to the view, and a server exceptionMessage or a transport
 * error goes to onFail.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.MyScoreContract;
import com.evlatro.pet.model.MyScoreModel;
import com.evlatro.pet.model.entity.IntegralRecordBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class MyScorePresenter extends BasePresenter<MyScoreContract.MyScoreView>
        implements MyScoreContract.MyScorePresenter{

    private final MyScoreModel model = new MyScoreModel();


    @Override
    public void getMyScoreInfo(String userId, int page, int pageSize) {
        model.getMyScoreInfo(userId, page, pageSize, new ResultCallback<HttpResult<IntegralRecordBean>>() {
            @Override
            public void onSuccess(HttpResult<IntegralRecordBean> data) {
                if (isAttachView()) {
                    // A reply can arrive with isSuccess() false; then resultObject is not passed
                    // on, and the view sees only the exceptionMessage.
                    if (data.isSuccess()) {
                        mView.getMyScoreInfo(data.resultObject);
                    } else {
                        mView.onFail(data.exceptionMessage);
                    }
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }

            // Transport-level failures arrive here as a plain message rather than as an
            // HttpResult.
            @Override
            public void onFail(String msg) {
                if (isAttachView()) mView.onFail(msg);
            }
        });
    }
}
