/*
 * Receives a request's outcome: the parsed result, an error message, or the subscription's
 * Disposable.
 */
package com.cjj.commonlibrary.http.callback;

import io.reactivex.disposables.Disposable;

public interface ResultCallback<M> {
    void onSuccess(M m);

    void onFail(String errorMsg);

    void onDisposable(Disposable disposable);
}
