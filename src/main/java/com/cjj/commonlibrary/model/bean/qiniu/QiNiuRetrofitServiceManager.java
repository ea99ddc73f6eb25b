/*
 * Supplies the base URL and the request headers that the inherited RetrofitServiceManager uses
 * when it builds this client.
 */
package com.cjj.commonlibrary.model.bean.qiniu;

import android.os.Build;
import android.text.TextUtils;

import com.cjj.commonlibrary.http.RetrofitServiceManager;
import com.cjj.commonlibrary.model.db.SPManager;
import com.cjj.commonlibrary.utils.SystemUtils;
import com.cjj.resourcelibrary.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * @des 七牛的网络管理
 *
 */
public class QiNiuRetrofitServiceManager extends RetrofitServiceManager {

  private static String baseUrl = Constant.CJJ_NET_URL;

  @Override
  protected String getBaseUrl() {
    return baseUrl;
  }

  @Override
  protected Map<String, String> getCommonHeadParams() {
    // A new map is built on every call, so a token saved after login is picked up by the next
    // request.
    Map<String, String> headers = new HashMap<>();
    SPManager spManager = new SPManager();

    String token = spManager.getString("token");
    if (! TextUtils.isEmpty(token)){
      headers.put("authorization", token);
    }
    // The value takes the form android&&<brand>&&<model>&&<versionCode> and is sent whether or not
    // a token exists.
    headers.put("client-type","android&&"+ Build.BRAND+"&&"+ Build.MODEL+"&&"+ SystemUtils.getVersionCode());
    return headers;
  }
}
