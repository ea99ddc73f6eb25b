// Stand-in for BannerViewPager by zhpan (not served by any registry): the pages of a BannerViewPager; loops by repeating the list.
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zhpan.bannerview.utils.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    static final int LOOP_COUNT = 500;
    private final List<T> mList = new ArrayList<>();
    private boolean mCanLoop = true;

    void setData(List<T> list, boolean canLoop) {
        mList.clear();
        if (list != null) mList.addAll(list);
        mCanLoop = canLoop;
    }

    int getListSize() {
        return mList.size();
    }

    boolean isLooping() {
        return mCanLoop && mList.size() > 1;
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return createViewHolder(parent, itemView, viewType);
    }

    public BaseViewHolder<T> createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new BaseViewHolder<>(itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        int real = BannerUtils.getRealPosition(position, mList.size());
        bindData(holder, mList.get(real), real, mList.size());
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(BannerUtils.getRealPosition(position, mList.size()));
    }

    @Override
    public int getItemCount() {
        return isLooping() ? LOOP_COUNT : mList.size();
    }

    protected int getViewType(int position) {
        return 0;
    }

    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    public abstract int getLayoutId(int viewType);
}
