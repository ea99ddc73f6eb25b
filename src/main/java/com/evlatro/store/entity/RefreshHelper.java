/*
 * Tracks paging state for a SmartRefreshLayout list and merges each loaded page into one shared
 * list. The caller hands in the backing list with setDatas. It calls refreshData or loadMoreData,
 * requests page pageNo, then passes the result to the finish method that matches isRefresh.
 * Finally it calls loadComplete to set the no-more-data footer.
 */
package com.evlatro.store.entity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 商品刷新处理
 *
 * @param <T>
 */
public class RefreshHelper<T> {
    /**
     * Next page to request; it starts at 1 and is reset to 1 by refreshData.
     */
    public int pageNo = 1;
    public int pageSize;
    public boolean isRefresh = true;

    public SmartRefreshLayout refreshLayout;
    public List<T> datas;

    public RefreshHelper(int pageSize, SmartRefreshLayout refreshLayout){
        this.pageSize = pageSize;
        this.refreshLayout = refreshLayout;
    }

    /**
     * 设置刷新
     * 数据处理，需要调用refreshHelper.setDatas(datas);
     */
    public void refreshData(){
        this.pageNo = 1;
        isRefresh = true;
    }

    /**
     * 加载更多
     *
     */
    public void loadMoreData(){
        isRefresh = false;
    }

    /**
     * Throws if setDatas was never called. The list contents are replaced. A nonempty page sets
     * pageNo to 2, while an empty page leaves the 1 that refreshData set.
     */
    public void finishRefresh(List<T> datas){
        if (!checkDataNotEmpty()) {
            throw new NullPointerException("datas=====================数据不能为空");
        }

        this.datas.clear();
        if (datas != null && datas.size() > 0) {
            this.pageNo = 2;
            this.datas.addAll(datas);
        }

        refreshLayout.finishRefresh();
    }

    /**
     * pageNo advances even when the page is empty, e.g. 3 becomes 4, while the footer switches to
     * no more data.
     */
    public void finishLoadMore(List<T> datas) {
        if (!checkDataNotEmpty()) {
            throw new NullPointerException("datas=====================数据不能为空");
        }

        this.pageNo++;

        if (datas != null && datas.size() > 0) {
            refreshLayout.finishLoadMore();

            if (this.datas != null)
                this.datas.addAll(datas);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    public void setDatas(List<T> datas){
        if(datas == null){
            throw new NullPointerException("datas=====================数据不能为空");
        }
        // Stores the caller's list reference, so the later clear and addAll calls change the list
        // the caller's adapter reads.
        this.datas = datas;
    }

    public List<T> getDatas(){
        return this.datas;
    }

    private boolean checkDataNotEmpty() {
        return this.datas != null;
    }

    public void loadComplete(boolean isOver){

        if(isOver){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }else{
            refreshLayout.resetNoMoreData();
        }
    }
}
