// Stand-in for NetEase NIM (served 3.2.0 lacks this API; IM cloud not rebuilt): the SDK is always
// initialised, so a registering observer is told so at once.
package com.netease.nimlib.sdk.lifecycle;

import com.netease.nimlib.sdk.Observer;

public class SdkLifecycleObserver {
    SdkLifecycleObserver() {
    }

    public void observeMainProcessInitCompleteResult(Observer<Boolean> observer, boolean register) {
        if (register) {
            observer.onEvent(Boolean.TRUE);
        }
    }
}
