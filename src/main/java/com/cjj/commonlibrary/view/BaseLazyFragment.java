/*
 * Base fragment that delays data loading until the fragment is both resumed and not hidden, and
 * runs it once per view lifetime. onAttach keeps the context. onCreateView inflates the subclass
 * layout, registers it with LoadSir, binds views with ButterKnife and calls initView. onResume or
 * onHiddenChanged then calls initData once, and onDestroyView clears the flag so a recreated view
 * loads again. The progress-dialog methods forward to the host activity when it is a BaseActivity.
 */
package com.cjj.commonlibrary.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.view.loadsir.callback.Callback;
import com.cjj.commonlibrary.view.loadsir.core.LoadService;
import com.cjj.commonlibrary.view.loadsir.core.LoadSir;

/**
 * @Explain: 自定义懒加载的基类
 */
public abstract class BaseLazyFragment extends Fragment {
    /**
     * Set in onAttach and null before it, which is why the progress-dialog methods check it first.
     */
    protected Context mContext;
    private View contentView;
    private boolean isLoaded = false;
    /**
     * Created anew in each onCreateView; its load layout, not contentView, becomes the fragment's
     * root view.
     */
    protected LoadService loadService;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("xkff", "onResume====");
        // Data loads at the first resume where the fragment is not hidden; while hidden, nothing
        // loads and the flag stays false until onHiddenChanged shows it.
        if (!isLoaded && !isHidden()) {
            initData();
            // 防止懒加载重复请求
            isLoaded = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment hidden at its first resume loads when it is shown while resumed.
        if (!hidden && !isLoaded && isResumed()) {
            initData();
            isLoaded = true;
        }
    }

    /**
     * 提供懒加载所需数据
     */
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container, because the view is first handed to LoadSir and then
        // returned inside the load layout.
        contentView = inflater.inflate(getLayoutId(), container, false);
        loadService = LoadSir.getDefault().register(contentView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                onReLoading();
            }
        });
        // Binding runs before initView, so fields bound by ButterKnife are already set when
        // subclasses use them in initView.
        ButterKnife.bind(this, contentView);
        initView(contentView, savedInstanceState);
        return loadService.getLoadLayout();
    }

    /**
     * 布局配置
     *
     * @return 布局资源id
     */
    protected abstract int getLayoutId();

    protected abstract void initView(View rootView, Bundle savedInstanceState);

    /**
     * 点击异常状态，重新加载
     */
    protected void onReLoading() {

    }

    /**
     * 显示进度框
     */
    public void showProgressDialog() {
        // Each progress method does nothing when the fragment is detached or the host is not a
        // BaseActivity.
        if (mContext == null) {
            return;
        }
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showProgressDialog();
        }
    }

    /**
     * 显示进度框
     */
    public void showProgressDialog(boolean cancelable) {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showProgressDialog(cancelable);
        }
    }

    /**
     * 隐藏加载框
     */
    public void hideProgressDialog() {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).hideProgressDialog();
        }
    }


    /**
     * 视图销毁
     */
    @Override
    public void onDestroyView() {
        // With the flag cleared, a recreated view gets initData again at its next visible resume,
        // so initData must tolerate running more than once per fragment instance.
        super.onDestroyView();
        LogUtils.e("xkff", "onDestroyView===");
        // 视图重建后重新加载数据
        isLoaded = false;
    }
}
