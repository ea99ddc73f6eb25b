/*
 * Shows the page at Constant.CJJ_H5_HOST plus "health/check.html" inside llContent, under a fixed
 * action-bar title. The back icon and the back key step back through the page history before they
 * close the activity. initView gets the WebView from WebViewHelper.attach, and onDestroy passes it
 * to WebViewHelper.destroy.
 */
package com.evlatro.pet.view.activity;

import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.view.weiget.WebViewHelper;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.resourcelibrary.Constant;

/**
 * 病毒检测：H5 页面（CJJ_H5_HOST 下的 health/check.html）
 */
public class HealthCheckActivity extends BaseActivity {
    @BindView(R.id.llContent)
    LinearLayout llContent;

    private WebView webView;

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "病毒检测");
        // The back icon goes through onBackPressed, so it follows the same history-first rule as
        // the back key.
        ActionBar.setBackIcon(this, R.mipmap.icon_back, view -> onBackPressed());
        // Passes null for the progress bar and for the title callback; only the page address is
        // supplied.
        webView = WebViewHelper.attach(llContent, null, Constant.CJJ_H5_HOST + "health/check.html", null);
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that arrives before initView has assigned webView.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_check;
    }

    @Override
    protected void onDestroy() {
        WebViewHelper.destroy(webView);
        super.onDestroy();
    }
}
