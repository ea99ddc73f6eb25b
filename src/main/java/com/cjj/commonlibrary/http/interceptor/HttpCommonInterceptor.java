/*
 * Adds a fixed header map to each outgoing request, then inspects the response on the way back.
 * Tokens in the response headers are saved through SPManager under "token" and "socket-token", and
 * CouponRetrofitServiceManager reads "token" back for its authorization header. The body is read
 * in full and parsed as JSON. A login-related resultCode, or an exceptionMessage containing "500",
 * clears the saved token, opens the main activity and posts a MainEvent, at most MAX_COUNT times
 * per instance. Reading the body consumes it, so a new body holding the same text is attached
 * before the response is returned.
 */
package com.cjj.commonlibrary.http.interceptor;

import android.content.Intent;
import android.text.TextUtils;

import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.model.bean.MainEvent;
import com.cjj.commonlibrary.model.db.SPManager;
import com.cjj.commonlibrary.utils.LogUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http头信息拦截器
 */
public class HttpCommonInterceptor implements Interceptor {

    /**
     * Extra headers appended to every request; null or empty means nothing is added.
     */
    private Map<String, String> headMap = null;

    private static String TAG = "okhttp";

    //超过此值，不再跳转登录页
    private static final int MAX_COUNT = 3;

    //统计token过期次数
    private int redirectCount = 0;
    public HttpCommonInterceptor(Map<String, String> headMap) {

        this.headMap = headMap;
    }

    /**
     * Synchronized because one interceptor instance can serve calls on several threads. It returns
     * true and counts up while fewer than three redirects have run, and returns false from then
     * on.
     */
    private synchronized boolean tryCountRedirect() {
        if (redirectCount < MAX_COUNT) {
            redirectCount++;
            return true;
        }
        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = RequestHeaderHelper.getCommonHeaders(chain.request(), headMap).build();
        String token = request.header("authorization");
        LogUtils.i("authorization: " + (TextUtils.isEmpty(token) ? "none" : "present"));
        Response response = chain.proceed(request);
        String bodyString  = "";
        if (response != null) {
            Headers headers = response.headers();
            // When both headers are present, refresh_token wins; only one of the two is stored as
            // "token".
            if (!TextUtils.isEmpty(headers.get("refresh_token"))) {
                SPManager spManager = new SPManager();
                spManager.putString("token", headers.get("refresh_token"));
            } else {
                if (!TextUtils.isEmpty(headers.get("authorization"))) {
                    SPManager spManager = new SPManager();
                    spManager.putString("token", headers.get("authorization"));
                }
            }
            if (!TextUtils.isEmpty(headers.get("socket-token"))) {
                SPManager spManager = new SPManager();
                spManager.putString("socket-token", headers.get("socket-token"));
            }
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // string() consumes the stream, so the text kept in bodyString is what the last
                // line wraps into the returned response.
                bodyString = responseBody.string();
                try {
                    JSONObject jsonObject = new JSONObject(bodyString);
                    // getString throws JSONException when either key is missing, so such bodies
                    // skip the redirect check and pass through unchanged.
                    String resultCode = jsonObject.getString("resultCode");
                    String exceptionMessage = jsonObject.getString("exceptionMessage");

                    if (TextUtils.isEmpty(exceptionMessage)) {
                        exceptionMessage = "";
                    }
                    //登录失效相关的错误码，进入登录页面，提示重新登录
                    if (resultCode.equals("10010") || resultCode.equals("10005")  || resultCode.equals("10001") ||
                            resultCode.equals("10002") || resultCode.equals("10003") || resultCode.equals("10004") ||
                            resultCode.equals("10006") || resultCode.equals("10007") ||resultCode.equals("10000")|| exceptionMessage.contains("500")) {
                        // redirectCount is per instance and is never reset here, so at most three
                        // redirects happen over this interceptor's lifetime.
                        if (tryCountRedirect()) {
                            //token置空
                            SPManager spManager = new SPManager();
                            // The token is cleared and a redirect already counted before
                            // Class.forName runs, so a missing class still uses up one of the
                            // three redirects.
                            spManager.putString("token", "");
                            //跳转到主页
                            Intent intent = new Intent(BaseApp.getContext(), Class.forName("com.evlatro.pet.view.activity.MainActivity"));
                            // Starting an activity from a context that is not an Activity requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            BaseApp.getContext().startActivity(intent);
                            //在主页中接收此事件去登录页面
                            EventBus.getDefault().post(new MainEvent(MainEvent.JUMP_LOGIN_PAGE));
                        }
                    }
                } catch (JSONException | ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtils.e(TAG, request.url().toString() + "===============================responseBody为空");
            }
        } else {
            LogUtils.e(TAG, request.url().toString() + "===============================response为空");
        }
        // With a null media type the new body has no content type and is encoded as UTF-8. An
        // empty bodyString yields an empty body.
        return response.newBuilder().body(ResponseBody.create(null, bodyString)).build();
    }
}
