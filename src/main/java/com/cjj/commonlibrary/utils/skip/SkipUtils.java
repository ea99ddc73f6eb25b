package com.cjj.commonlibrary.utils.skip;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cjj.commonlibrary.model.db.SPDataManager;
import com.cjj.commonlibrary.utils.ToastUtils;

public class SkipUtils {

    public static void toSkip(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The prefixes exclude each other, so at most one branch runs; a string matching neither
        // prefix is silently ignored.
        if (url.startsWith("http") || url.startsWith("www")) {
            toUrl(context, url);
        }
        if (url.startsWith("intent")) {
            toPage(context, url);
        }
    }


    public static void toSkip(Context context, String url, String[] keys) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http") || url.startsWith("www")) {
            toUrl(context, url);
        }
        if (url.startsWith("intent")) {
            toPage(context, url, keys);
        }
    }

    private static void toPage(Context context, String page) {
        // class name sits between "intent://" and the query string, if there is one
        String path = page.substring(9, page.contains("?") ? page.indexOf("?") : page.length());
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Uri uri = Uri.parse(page);
        String isLogin = uri.getQueryParameter("isLogin");
        String id = uri.getQueryParameter("id");
        String fragment = uri.getQueryParameter("fragment");
        try {
            // Redirects only when isLogin is exactly "1" and the stored token is empty; the
            // requested page is then not opened at all.
            if (!TextUtils.isEmpty(isLogin) && isLogin != null && isLogin.equals("1") && TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                context.startActivity(new Intent(context, Class.forName("com.evlatro.pet.view.activity.LocalPhoneActivity")));
                return;
            }
            Intent intent = new Intent(context, Class.forName(path));
            if (!TextUtils.isEmpty(id)) {
                intent.putExtra("id", id);
            }
            if (!TextUtils.isEmpty(fragment)) {
                intent.putExtra("fragment", fragment);
            }
            // The whole link travels as the "intent" extra next to id and fragment.
            intent.putExtra("intent", page);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToast("没有找到页面");
        }
    }

    private static void toPage(Context context, String page, String[] keys) {
        String path = page.substring(9, page.contains("?") ? page.indexOf("?") : page.length());
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Uri uri = Uri.parse(page);
        Intent intent = null;
        try {
            intent = new Intent(context, Class.forName(path));
            for (String key : keys) {
                // An "isLogin" key without a token abandons the extras already added and opens the
                // login activity instead.
                if (key.equals("isLogin") && TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    intent = new Intent(context, Class.forName("com.evlatro.pet.view.activity.LocalPhoneActivity"));
                    context.startActivity(intent);
                    return;
                }
                // A key missing from the query still adds an extra, with a null value.
                intent.putExtra(key, uri.getQueryParameter(key));
            }
        } catch (ClassNotFoundException e) {
            // If the target class is missing, intent stays null and nothing starts.
            e.printStackTrace();
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }


    private static void toUrl(Context context, String url) {
        try {
            Intent intent = new Intent(context, Class.forName("com.evlatro.pet.view.activity.WebViewActivity"));
            if (url.startsWith("www")) {
                intent.putExtra("url", "http://" + url);
            } else {
                intent.putExtra("url", url);
            }
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToast("没有找到页面");
        }
    }


}
