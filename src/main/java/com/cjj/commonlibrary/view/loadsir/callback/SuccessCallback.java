/*
 * Marker state: LoadService treats this class as showing the registered page itself and never
 * builds a layer for it.
 */
package com.cjj.commonlibrary.view.loadsir.callback;

/**
 * 成功状态：显示被注册的原页面本身
 */
public class SuccessCallback extends Callback {
    @Override
    protected int onCreateView() {
        return 0;
    }
}
