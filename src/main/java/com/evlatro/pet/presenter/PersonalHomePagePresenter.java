/*
 * Loads another user's profile and label list for a profile page. Each user id goes to a
 * PersonalHomePageModel, and each reply is routed back to the attached view. Both requests use the
 * same callback shape: a reply whose business check passes goes to the matching view method. A
 * reply whose check fails, and a transport failure, both end in mView.onFail, so the view cannot
 * tell the two apart.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.PersonalHomePageContract;
import com.evlatro.pet.model.PersonalHomePageModel;
import com.evlatro.pet.model.entity.LabelBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class PersonalHomePagePresenter extends BasePresenter<PersonalHomePageContract.IPersonalHomePageView> implements PersonalHomePageContract.IPersonalHomePagePresenter {

    /**
     * Created once when the presenter is built and used by both requests.
     */
    private PersonalHomePageModel model = new PersonalHomePageModel();

    @Override
    public void getOtherUserInfo(String userId) {
        model.getOtherUserInfo(userId, new ResultCallback<HttpResult<UserInfoBean>>() {
            @Override
            public void onSuccess(HttpResult<UserInfoBean> result) {
                // Without this guard a reply arriving after the view detached would call into
                // mView; with it the reply is dropped and neither success nor failure is reported.
                if (isAttachView()){
                    if (result.isSuccess()){
                        mView.getOtherUserInfo(result.resultObject);
                    }else {
                        // The request reached the model but isSuccess() is false, so the server's
                        // exceptionMessage is shown through the same onFail as a transport error.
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
                // Hands this request's Disposable to BasePresenter through setDisposable, as every
                // callback in this class does.
                setDisposable(d);
            }
        });
    }

    @Override
    public void getLabelShowInfo(String userId) {
        model.getLabelShowInfo(userId, new ResultCallback<HttpResult<List<LabelBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<LabelBean>> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        // The label list in resultObject is passed on as received, with no
                        // filtering or sorting here.
                        mView.getLabelShowInfo(result.resultObject);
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
