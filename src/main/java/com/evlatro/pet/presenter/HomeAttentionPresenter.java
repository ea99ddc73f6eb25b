/*
 * Loads the attention dynamic list. getAttentionDynamicList passes the caller's map to
 * HomeAttentionModel. While the view is attached, the callback gives the DynamicBean.DataBean from
 * a successful reply to the view, or sends a failure to onFail. The request's Disposable is given
 * to the base class through setDisposable.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.HomeAttentionContract;
import com.evlatro.pet.model.HomeAttentionModel;
import com.evlatro.pet.model.entity.DynamicBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * <p>描述：首页关注Presenter</p>
 */
public class HomeAttentionPresenter extends BasePresenter<HomeAttentionContract.IHomeAttentionView> implements HomeAttentionContract.IHomeAttentionPresenter {
    /**
     * Created with a plain constructor, one instance per presenter.
     */
    private HomeAttentionModel model = new HomeAttentionModel();

    @Override
    public void getAttentionDynamicList(Map<String, Object> map) {
        model.getAttentionDynamicList(map, new ResultCallback<HttpResult<DynamicBean.DataBean>>() {
            @Override
            public void onSuccess(HttpResult<DynamicBean.DataBean> result) {
                if (isAttachView()) {
                    // A reply flagged unsuccessful goes to onFail with the server's
                    // exceptionMessage instead of data.
                    if (result.isSuccess()) {
                        mView.getAttentionDynamicList(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }

                }
            }

            @Override
            public void onFail(String error) {
                // Replies that arrive after the view detaches, successful or not, produce no
                // callback at all.
                if (isAttachView()) {
                    mView.onFail(error);
                }
            }

            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }
}
