package com.cjj.commonlibrary.view;

/**
 * @Application:定义MVP视图基类
 */

public interface IBaseView {

    /**
     * 错误回调
     */
    void onFail(String msg);

}
