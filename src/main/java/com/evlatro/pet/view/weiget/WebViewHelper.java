/*
 * A static attach creates a WebView on the parent's context with JavaScript and DOM storage on,
 * wires its progress and title callbacks, adds it to the parent and starts loading. A static
 * destroy detaches and destroys it. Callers keep the returned WebView and pass it to destroy when
 * their view goes away.
 */
package com.evlatro.pet.view.weiget;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * H5 页面容器：在 parent 里放一个铺满的 WebView 并加载 url，页内跳转留在 WebView 中；
 * progressBar（可为空）显示加载进度，加载完隐藏；onTitleListener（可为空）收到网页标题
 */
public class WebViewHelper {

    public static WebView attach(ViewGroup parent, ProgressBar progressBar, String url, OnTitleListener onTitleListener) {
        WebView webView = new WebView(parent.getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URL to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // Hidden at 100 and shown below it, so the bar reappears whenever a new page
                    // starts loading.
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (onTitleListener != null) {
                    onTitleListener.onTitle(title);
                }
            }
        });
        parent.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A null url leaves an empty WebView in place for the caller to load later.
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public static void destroy(WebView webView) {
        // Accepts null, so callers can pass a field that was never set. The WebView is removed
        // from its parent before destroy() so no destroyed view stays in the layout.
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    public interface OnTitleListener {
        void onTitle(String title);
    }
}
