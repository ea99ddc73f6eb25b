// Stand-in for the QQ open SDK (not served; QQ is not rebuilt): result listener for login and share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
