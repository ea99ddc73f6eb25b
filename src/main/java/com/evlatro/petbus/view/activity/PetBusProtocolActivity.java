/*
 * Shows a web page under a title bar that has a back button; the address comes from the intent's
 * "url" extra, and nothing loads when that extra is absent.
 */
package com.evlatro.petbus.view.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evlatro.petbus.R;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

/**
 * Pet transport service agreement: loads the page given in the "url" extra.
 */
public class PetBusProtocolActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_protocol;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "服务协议");
        ActionBar.setBackIcon(this, view -> finish());
        webView = findViewById(R.id.webView);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to a browser app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity finishes tearing down, which releases its
        // resources.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
