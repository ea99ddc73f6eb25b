/*
 * Points the inherited Retrofit setup at a fixed server by overriding its base-URL and
 * common-header hooks, and normalises image URLs. Headers are rebuilt on each getCommonHeadParams
 * call from the saved token and device details.
 */
package ja.burhanrashid52.photoeditor.photoeditor;

import android.os.Build;
import android.text.TextUtils;

import com.cjj.commonlibrary.http.RetrofitServiceManager;
import com.cjj.commonlibrary.model.db.SPManager;
import com.cjj.commonlibrary.utils.SystemUtils;
import com.cjj.resourcelibrary.Constant;

import java.util.HashMap;
import java.util.Map;

public class AppRetrofitServiceManager extends RetrofitServiceManager {

    private static String bserUrl = Constant.CJJ_NET_URL;
    public static String qiniuUrl = Constant.QINIU_IMG_URL;

    @Override
    protected String getBaseUrl() {
        return bserUrl;
    }

    @Override
    protected Map<String, String> getCommonHeadParams() {
        Map<String, String> headerParamsMap = new HashMap<>();
        //头部head添加参数授权码
        SPManager spManager = new SPManager();
        String token = spManager.getString("token");
        // The authorization header is added only when a non-empty token is stored, so requests
        // without a saved token carry no authorization key.
        if (!TextUtils.isEmpty(token)) {
            headerParamsMap.put("authorization", token);
        }
        // The fields are joined with "&&", for example "android&&<brand>&&<model>&&<versionCode>".
        headerParamsMap.put("client-type","android&&"+ Build.BRAND +"&&"+Build.MODEL+"&&"+ SystemUtils.getVersionCode());

        return headerParamsMap;
    }

    public static String formatUrl(String url){
        if(TextUtils.isEmpty(url)){
            return "";
        }

        // Any url starting with "http" (which includes "https") counts as absolute. Anything else
        // is treated as relative to qiniuUrl, so " a b.png" becomes qiniuUrl + "ab.png". All
        // spaces are removed in both cases.
        if(url.indexOf("http") == 0) {
            return url.replace(" ", "");
        }else{
            return qiniuUrl + url.replace(" ", "");
        }
    }
}
