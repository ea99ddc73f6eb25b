/*
 * Groups the view, model and presenter roles for fetching the upload token: the presenter starts
 * the request, the model reports back through a ResultCallback, and the view receives the token
 * string.
 */
package com.cjj.commonlibrary.model.bean.qiniu;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

/**
 * @des 获取七牛ServiceToken的接口
 */

public interface QiNiuTokenContract {

    interface IQiNiuTokenView extends IBaseView {

        void getQiNiuToken(String qiNiuToken);
    }

    interface IQiNiuTokenModel extends IBaseModel {

        void getQiNiuToken(ResultCallback qiNiuCallback);
    }

    interface IQiNiuTokenPresenter {

        void getQiNiuToken();
    }
}
