/*
 * Hosts one H5 page in a WebView that initView adds into llContent and onDestroyView removes and
 * destroys. goBack steps back through the page history before closing the screen.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.view.weiget.WebViewHelper;
import com.cjj.commonlibrary.view.BaseFragment;
import com.cjj.resourcelibrary.Constant;

/**
 * 汪星人餐食宝典：H5 页面（CJJ_H5_HOST 下的 food/dog.html）；goBack 先在网页内后退，退到底关闭页面
 */
public class FoodWxrFragment extends BaseFragment {
    @BindView(R.id.llContent)
    LinearLayout llContent;

    private WebView webView;

    public static FoodWxrFragment newInstance() {
        return new FoodWxrFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_food_bible;
    }

    @Override
    protected void initView(View view) {
        // No progress bar or title listener is passed, so load progress and page titles are not
        // shown.
        webView = WebViewHelper.attach(llContent, null, Constant.CJJ_H5_HOST + "food/dog.html", null);
    }

    /**
     * Falls back to finishing the activity when webView is null (before initView or after
     * onDestroyView) or has no page to go back to.
     */
    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before super so the WebView is detached and destroyed while the view tree still
        // exists. Clearing the field keeps goBack off a destroyed WebView.
        WebViewHelper.destroy(webView);
        webView = null;
        super.onDestroyView();
    }
}
