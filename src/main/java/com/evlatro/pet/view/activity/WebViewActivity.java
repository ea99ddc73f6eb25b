/*
 * Loads the "url" extra into a WebView placed in llContent, showing progress in mProgressBar and
 * passing each page title to the action bar through the callback given to WebViewHelper.attach.
 * The back icon and the back key go back in page history first and close the activity only when
 * there is no history left. onDestroy releases the WebView through WebViewHelper.destroy before
 * calling the superclass.
 */
package com.evlatro.pet.view.activity;

import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.view.weiget.WebViewHelper;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

/**
 * 通用网页：加载 extra "url"，标题取网页标题；返回键先在网页内后退
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.llContent)
    LinearLayout llContent;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private WebView webView;

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        // The back icon calls onBackPressed, so it gets the same history-first behaviour as the
        // hardware key.
        ActionBar.setBackIcon(this, R.mipmap.icon_back, view -> onBackPressed());
        webView = WebViewHelper.attach(llContent, mProgressBar, getIntent().getStringExtra("url"),
                title -> ActionBar.setTitle(this, title));
    }

    @Override
    public void onBackPressed() {
        // webView is null until initView has run, which the check covers.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass tears the activity down.
        WebViewHelper.destroy(webView);
        super.onDestroy();
    }
}
