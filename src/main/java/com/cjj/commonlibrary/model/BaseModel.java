/*
 * Helpers for model subclasses that build JSON request bodies and subscribe to RxJava observables,
 * doing the work on the io scheduler and delivering results on the Android main thread. subscribe
 * passes the Disposable, each value and a failure message to a ResultCallback. subscribeNew and
 * subscribeNoProgress instead tie an optional BaseActivity's progress dialog to the request and
 * pass only successes to ResultCallbackNew. Their failures are logged and, when an activity is
 * given, shown as a toast.
 */
package com.cjj.commonlibrary.model;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.http.callback.ResultCallbackNew;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.google.gson.Gson;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Model 基类：网络请求在 io 线程执行，结果回到主线程
 */
public class BaseModel implements IBaseModel {

    protected RequestBody parseRequestBodyByJson(Map<String, ?> params) {
        // Serialises the map with a new Gson, for example a map of page to 1 becomes the body
        // {"page":1}, then delegates to the String overload.
        return parseRequestBodyByJson(new Gson().toJson(params));
    }

    // json 原样作为请求体
    protected RequestBody parseRequestBodyByJson(String json) {
        // Uses the content type with charset utf-8, so the string is encoded as UTF-8.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    protected <M> void subscribe(Observable<M> observable, final ResultCallback<M> callback) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<M>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the Disposable to the callback, so the caller can cancel the
                        // request; after disposal none of the other callbacks fire.
                        callback.onDisposable(d);
                    }

                    @Override
                    public void onNext(M m) {
                        callback.onSuccess(m);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("BaseModel", "request failed: " + e);
                        // A fixed network-error text stands in for a missing exception message, so
                        // onFail never receives null.
                        callback.onFail(e.getMessage() == null ? "网络异常" : e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 不显示进度框，失败只记日志
    protected <M> void subscribeNoProgress(Observable<M> observable, final ResultCallbackNew<M> callback) {
        // Only onSuccess ever reaches the callback here, so callers get no signal when a request
        // fails.
        subscribeNew(observable, null, callback);
    }

    // 请求期间显示 baseActivity 的进度框，失败时提示
    protected <M> void subscribeNew(Observable<M> observable, final BaseActivity baseActivity, final ResultCallbackNew<M> callback) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<M>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs on the thread that calls subscribeNew, not on the main
                        // scheduler, so the dialog is shown from the caller's thread.
                        if (baseActivity != null) {
                            baseActivity.showProgressDialog();
                        }
                    }

                    @Override
                    public void onNext(M m) {
                        if (baseActivity != null) {
                            // If the activity was destroyed before the result came, the result is
                            // dropped: the dialog is left alone and the callback is not called.
                            if (baseActivity.isDestroyed()) {
                                return;
                            }
                            baseActivity.hideProgressDialog();
                        }
                        callback.onSuccess(m);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("BaseModel", "request failed: " + e);
                        // The callback is never told of a failure; with a live activity the dialog
                        // is hidden and the same network-error toast is shown, whatever the
                        // exception.
                        if (baseActivity != null && !baseActivity.isDestroyed()) {
                            baseActivity.hideProgressDialog();
                            ToastUtils.showToast("网络异常");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
