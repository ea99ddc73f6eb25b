// Stand-in for NetEase NIM (served 3.2.0 lacks this API; IM cloud not rebuilt): login accepts any
// account with a token (there is no IM cloud to check it against) and fails an empty one; no connection is kept.
package com.netease.nimlib.sdk.auth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;

public class AuthService {
    private static final int RES_BAD_LOGIN = 302;

    private final Handler main = new Handler(Looper.getMainLooper());

    AuthService() {
    }

    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        final boolean ok = info != null && !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken());
        return callback -> main.post(() -> {
            if (ok) {
                callback.onSuccess(info);
            } else {
                callback.onFailed(RES_BAD_LOGIN);
            }
        });
    }

    /** No connection is kept, so there is nothing to close. */
    public void logout() {
    }
}
