/*
 * Base fragment that inflates the subclass layout and wraps it in a LoadSir load layout whose
 * retry calls onReLoading. It binds ButterKnife to the inner view, then calls initView, and later
 * initData from onViewCreated. It unbinds in onDestroyView. The progress and login helpers forward
 * to the host when it is a BaseActivity, or repeat its token check.
 */
package com.cjj.commonlibrary.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cjj.commonlibrary.model.db.SPDataManager;
import com.cjj.commonlibrary.view.loadsir.core.LoadService;
import com.cjj.commonlibrary.view.loadsir.core.LoadSir;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment {
    protected abstract int getLayoutId();

    public Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so the dialog helpers can reach the host; it stays set after detach.
        this.mContext = context;
    }

    protected LoadService loadService;
    private Unbinder mUnbinder;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because LoadSir re-parents the view and the returned load layout
        // is what the fragment adds.
        View view = inflater.inflate(getLayoutId(), container, false);
        loadService = LoadSir.getDefault().register(view, v -> {onReLoading();});
        // Bound to the inner view; the Unbinder is kept so onDestroyView can release the view
        // references.
        mUnbinder = ButterKnife.bind(this, view);
        initView(view);
        // Returning the load layout means onViewCreated receives this wrapper, not the inflated
        // layout.
        return loadService.getLoadLayout();
    }

    protected abstract void initView(View view);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
    }
    @Override
    public void onDestroyView() {
        // Unbinding before super clears references to views that are being destroyed; the null
        // check makes a second call harmless.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    protected void initData(Bundle savedInstanceState){  }
    protected void onReLoading(){  }

    public void showProgressDialog() {
        // Does nothing when the host is not a BaseActivity, since the dialog belongs to the
        // activity.
        if (mContext != null && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showProgressDialog();
        }
    }

    public void showProgressDialog(boolean isCancel) {
        if (mContext != null && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showProgressDialog(isCancel);
        }
    }

    public void hideProgressDialog() {
        if (mContext != null && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).hideProgressDialog();
        }
    }

    // dp转px
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Mirrors BaseActivity.isLogin, but builds the intent from getActivity().
     */
    public boolean isLogin() {
        Intent mIntent = null;
        if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
            try {
                mIntent = new Intent(getActivity(), Class.forName("com.evlatro.pet.view.activity.LocalPhoneActivity"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            startActivity(mIntent);
            return false;
        } else {
            return true;
        }
    }
}
