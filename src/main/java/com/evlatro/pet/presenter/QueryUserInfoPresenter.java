/*
 * Fetches the current user's information through QueryUserInfoModel and passes the UserInfoBean to
 * the attached view. A reply is ignored once isAttachView() is false. Server-side failures and
 * transport errors both end in mView.onFail, and the request's Disposable goes to setDisposable.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.QueryUserInfoContract;
import com.evlatro.pet.model.QueryUserInfoModel;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

/**
 * 用户信息 Presenter
 */
public class QueryUserInfoPresenter extends BasePresenter<QueryUserInfoContract.IQueryUserInfoView> implements QueryUserInfoContract.IQueryUserInfoPresenter {

    private QueryUserInfoModel model = QueryUserInfoModel.newInstance();

    @Override
    public void queryUserInfo() {
        // The call takes no arguments, so which user is queried is not chosen in this presenter.
        model.queryUserInfo(new ResultCallback<HttpResult<UserInfoBean>>() {
            @Override
            public void onSuccess(HttpResult<UserInfoBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.queryUserInfo(result.resultObject);
                    } else {
                        // With isSuccess() false, the view gets the server's exceptionMessage and
                        // the resultObject is ignored.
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
