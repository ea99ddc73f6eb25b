/*
 * Loads a page of MeLikeBean data. getMeLikeList sends pageNo, pageSize and type to MeLikeModel.
 * The callback gives the bean from a successful reply to the attached view, or sends the error
 * text to onFail.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.MeLikeBean;
import com.evlatro.pet.model.MeLikeContract;
import com.evlatro.pet.model.MeLikeModel;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

/**
 * <p>描述：我喜欢的Presenter</p>
 */
public class MeLikePresenter extends BasePresenter<MeLikeContract.IMeLikeView> implements MeLikeContract.IMeLikePresenter {

    /**
     * Created directly with its constructor, one per presenter.
     */
    private MeLikeModel model = new MeLikeModel();

    /**
     * None of the three ints is validated; a detached view receives neither data nor an error.
     */
    @Override
    public void getMeLikeList(int pageNo, int pageSize, int type) {
        model.getMeLikeList(pageNo, pageSize, type, new ResultCallback<HttpResult<MeLikeBean>>() {
            @Override
            public void onSuccess(HttpResult<MeLikeBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.getMeLikeList(result.resultObject);
                    } else {
                        // An unsuccessful reply sends the server's exceptionMessage instead of the
                        // bean.
                        mView.onFail(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (isAttachView()) {
                    mView.onFail(error);
                }
            }

            @Override
            public void onDisposable(Disposable disposable) {
                // The subscription is handed over to the base class, with no local copy kept.
                setDisposable(disposable);
            }
        });
    }
}
