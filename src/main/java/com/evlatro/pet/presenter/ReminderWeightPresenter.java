/*
 * Forwards weight-list, add, delete and update requests from the attached view to a
 * ReminderWeightModel and sends each reply back to the view. Every method builds an anonymous
 * ResultCallback. A reply whose isSuccess() is true delivers resultObject to the view method of
 * the same name. Any other reply, or a failed call, delivers a message to onFail. Before it
 * touches mView, each callback checks isAttachView(), so a reply that arrives while that check is
 * false is dropped with no retry. The Disposable that each request reports is passed to
 * setDisposable in the base presenter.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.ReminderWeightContract;
import com.evlatro.pet.model.ReminderWeightModel;
import com.evlatro.pet.model.entity.ReminderWeightBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class ReminderWeightPresenter extends BasePresenter<ReminderWeightContract.IReminderWeightView> implements ReminderWeightContract.IReminderWeightPresenter{

    /**
     * One model instance is created with the presenter, and all four requests go through it.
     */
    private ReminderWeightModel model  = new ReminderWeightModel();

    @Override
    public void getWeightList(int page, int pageSize, String petId) {
        // page, pageSize and petId are passed on unchanged, and the reply carries
        // ReminderWeightBean.DataBean rather than the whole bean.
        model.getWeightList(page,pageSize,petId,new ResultCallback<HttpResult<ReminderWeightBean.DataBean>>() {
            @Override
            public void onSuccess(HttpResult<ReminderWeightBean.DataBean> value) {
                if(isAttachView()){
                    if(value.isSuccess()){
                        mView.getWeightList(value.resultObject);
                    }else{
                        // A reply with isSuccess() false goes through the same onFail path as a
                        // transport error, using the server's exceptionMessage, so the view only
                        // ever receives a message string.
                        mView.onFail(value.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if(isAttachView()){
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
    public void addWeight(Map<String, Object> params) {
        // params goes to the model as given, with no check of its keys or values here, and a
        // successful String result goes to the view's addWeight.
        model.addWeight(params,new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> value) {
                if(isAttachView()){
                    if(value.isSuccess()){
                        mView.addWeight(value.resultObject);
                    }else{
                        mView.onFail(value.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if(isAttachView()){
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
    public void deleteWeight(String weightId) {
        // weightId is forwarded unchanged, and success hands the returned String to the view's
        // deleteWeight.
        model.deleteWeight(weightId,new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> value) {
                if(isAttachView()){
                    if(value.isSuccess()){
                        mView.deleteWeight(value.resultObject);
                    }else{
                        mView.onFail(value.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if(isAttachView()){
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
    public void updateWeight(Map<String, Object> params) {
        // This follows the same flow as addWeight, but a successful reply goes to the view's
        // updateWeight.
        model.updateWeight(params,new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> value) {
                if(isAttachView()){
                    if(value.isSuccess()){
                        mView.updateWeight(value.resultObject);
                    }else{
                        mView.onFail(value.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if(isAttachView()){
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
