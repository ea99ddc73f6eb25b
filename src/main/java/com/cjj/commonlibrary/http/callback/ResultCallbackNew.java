/*
 * Success-only callback; IMModel hands one to subscribeNoProgress along with each request it
 * builds.
 */
package com.cjj.commonlibrary.http.callback;

public interface ResultCallbackNew<M> {
    void onSuccess(M m);
}
