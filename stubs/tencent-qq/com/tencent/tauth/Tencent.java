// Stand-in for the QQ open SDK (not served; QQ is not rebuilt): answers as the QQ app would on this
// device. Without QQ's package (com.tencent.mobileqq) login and share report "not installed" to the
// listener; with it, login authorises at once with this install's openid and access_token (made once,
// kept across starts) and share completes. The session holds only what the app sets.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private static final int ERROR_NOT_INSTALLED = -1;
    private static final String NOT_INSTALLED = "您的设备未安装QQ客户端";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final long EXPIRES_IN_SECONDS = 7776000L;

    private String accessToken;
    private String openId;
    private long expiresAt;

    private Tencent() {
    }

    /**
     * All arguments are ignored and a new instance is returned on each call, unlike the SDK, which
     * uses the app id.
     */
    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    /**
     * The listener is called before this returns and no QQ screen opens, unlike the SDK, whose
     * login result comes back through onActivityResultData.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, NOT_INSTALLED));
            return ERROR_NOT_INSTALLED;
        }
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("tencent_qq_stand_in", Context.MODE_PRIVATE);
        if (prefs.getString("openid", null) == null) {
            prefs.edit().putString("openid", UUID.randomUUID().toString().replace("-", "").toUpperCase())
                    .putString("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase()).apply();
        }
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", prefs.getString("openid", null));
            response.put("access_token", prefs.getString("access_token", null));
            response.put("expires_in", EXPIRES_IN_SECONDS);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onComplete(response);
        return 0;
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
        expiresAt = 0;
    }

    public void setAccessToken(String token, String expiresInSeconds) {
        accessToken = token;
        expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, listener);
    }

    /**
     * Share parameters are ignored and success is reported at once without opening QQ.
     */
    private void share(Activity activity, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, NOT_INSTALLED));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Always false and the listener is never called, unlike the SDK, which passes a QQ result on
     * to the listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
