/*
 * Tracks paging state for a pull-to-refresh list that is backed by a SmartRefreshLayout and a list
 * the caller owns. Before requesting a page, callers call refreshData or loadMoreData. They then
 * pass the result to finishRefresh or finishLoadMore, which update pageNo, fill the shared datas
 * list and stop the layout's refresh or load animation. setDatas must be called first, because
 * both finish methods throw NullPointerException while datas is null.
 */
package com.evlatro.petbus.view;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * Describe:刷新工具
 */

public class PetBusRefreshHelper<T> {

    /**
     * Page to request next: refreshData resets it to 1, a non-empty refresh sets it to 2, and
     * finishLoadMore adds one on every call.
     */
    public int pageNo = 1;
    public int pageSize;
    public boolean isRefresh = true;
    public SmartRefreshLayout refreshLayout;
    public List<T> datas;

    public PetBusRefreshHelper(int pageSize, SmartRefreshLayout refreshLayout) {
        this.pageSize = pageSize;
        this.refreshLayout = refreshLayout;
    }

    public void refreshData() {
        pageNo = 1;
        isRefresh = true;
    }

    public void loadMoreData() {
        isRefresh = false;
    }

    /**
     * 请求数据结束(或失败)，关闭刷新或加载更多
     */
    public void finishRefresh(List<T> mList) {
        if (!checkDataNotEmpty()) {
            throw new NullPointerException("datas=====================数据不能为空");
        }
        // The list is cleared before any check on mList, so a null or empty refresh leaves it
        // empty with pageNo still 1.
        datas.clear();
        //数据不为空，指向下一页，将数据添加到集合
        if (mList != null && mList.size() > 0) {
            pageNo = 2;
            datas.addAll(mList);
        }
        //完成加载
        refreshLayout.finishRefresh();
    }

    public void finishLoadMore(List<T> mList) {
        //检测数据是否为空
        if (!checkDataNotEmpty()) {
            throw new NullPointerException("datas=====================数据不能为空");
        }
        //指向下一页
        pageNo += 1;
        if (mList != null && mList.size() > 0) {
            //有数据
            refreshLayout.finishLoadMore();
            //将数据添加到集合
            if (datas != null) {
                datas.addAll(mList);
            }

        } else {
            // A null or empty page tells the layout there is no more data to load.
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 设置数据集合
     */
    public void setDatas(List<T> datas) {
        if (datas == null) {
            throw new NullPointerException("datas=====================数据不能为空");
        }
        this.datas = datas;
    }

    /**
     * 获取集合
     */
    public List<T> getDatas() {
        return datas;
    }

    /**
     * 检测数据是否为空
     */
    private boolean checkDataNotEmpty() {
        if (datas != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 完成加载更多
     */
    public void loadComplete(boolean noMoreData) {
        if(noMoreData){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }else{
            refreshLayout.resetNoMoreData();
        }

    }

}
