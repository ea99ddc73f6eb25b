/*
 * Keeps paging state for a SmartRefreshLayout list. Callers call refreshData or loadMoreData
 * before requesting, then pass the fetched page to finishRefresh or finishLoadMore according to
 * isRefresh. Those methods update the shared datas list and close the layout's spinner. setDatas
 * must be called first, since both finish methods throw when datas is null.
 */
package com.evlatro.pet.view;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class RefreshHelper<T> {

    public SmartRefreshLayout refreshLayout;

    public int pageNo = 1;//当前页数

    public int pageSize;

    public boolean isRefresh = true;//是否下拉刷新

    public List<T> datas;

    public RefreshHelper(int pageSize, SmartRefreshLayout refreshLayout) {
        this.pageSize = pageSize;
        this.refreshLayout = refreshLayout;
    }

    public void refreshData() {
        this.pageNo = 1;
        this.isRefresh = true;
    }

    public void loadMoreData() {
        this.isRefresh = false;
    }

    /**
     * 刷新数据
     *
     * @param list 刷新的集合数据
     */
    public void finishRefresh(List<T> list) {

        if (!checkDataNotEmpty())
            throw new NullPointerException("datas=====================数据不能为空");

        datas.clear();
        if (list != null && list.size() > 0) {
            // Page 1 has just been filled, so the next load-more asks for page 2; an empty result
            // leaves pageNo at 1.
            pageNo = 2;
            datas.addAll(list);
        }
        refreshLayout.finishRefresh();
    }

    /**
     * 加载更多 刷新数据
     *
     * @param list 刷新的集合数据
     */
    public void finishLoadMore(List<T> list) {

        if (!checkDataNotEmpty())
            throw new NullPointerException("datas=====================数据不能为空");

        // Advanced even when the page comes back empty, e.g. page 3 requested and empty leaves
        // pageNo at 4.
        pageNo++;

        if (list != null && list.size() > 0) {
            refreshLayout.finishLoadMore();
            if (datas != null)
                datas.addAll(list);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    public void setDatas(List<T> datas) {
        if (datas == null)
            throw new NullPointerException("datas=====================数据不能为空");

        this.datas = datas;
    }

    public List<T> getDatas() {
        return datas;
    }

    private boolean checkDataNotEmpty() {
        return datas != null;
    }

    /**
     * Called after either finish method to set or clear the no-more-data footer from the caller's
     * last-page flag.
     */
    public void loadComplete(boolean isLastPage) {
        if (isLastPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.resetNoMoreData();
        }
    }
}
