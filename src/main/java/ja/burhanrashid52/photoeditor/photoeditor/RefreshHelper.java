/*
 * Tracks paging state for a SmartRefreshLayout list: the next page number, whether the current
 * request is a refresh or a load-more, and the shared data list. refreshData or loadMoreData must
 * be called before a request, and finishRefresh or finishLoadMore once its results arrive.
 * setDatas must be called first; the finish methods throw when no list is set.
 */
package ja.burhanrashid52.photoeditor.photoeditor;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class RefreshHelper<T>
{
	public int pageNo = 1;
	public int pageSize;
	public boolean isRefresh = true;                        //是否刷新状态下
	public SmartRefreshLayout refreshLayout;                   //刷新控件
	public List<T> datas;                                //整体数据表

	public RefreshHelper(int pageSize,SmartRefreshLayout refreshLayout)
	{
		this.pageSize = pageSize;
		this.refreshLayout = refreshLayout;
	}

	public void refreshData()
	{
		pageNo = 1;
		isRefresh=true;
	}

	public void loadMoreData()
	{
		isRefresh=false;
	}


	/**
	 * A refresh clears the list, and only a non-empty result sets pageNo to 2 so the next
	 * load-more asks for page 2. An empty result leaves the list empty.
	 */
	public void finishRefresh(List<T> data) {
		if(!checkDataNotEmpty())
		{
			throw new NullPointerException("datas=====================数据不能为空");
		}
		datas.clear();
		if(data != null && data.size()>0)
		{
			pageNo = 2;
			datas.addAll(data);
		}
		refreshLayout.finishRefresh();
	}


	public void finishLoadMore(List<T> data) {
		if(!checkDataNotEmpty())
		{
			throw new NullPointerException("datas=====================数据不能为空");
		}
		// The page count advances even when the page came back empty. An empty page ends loading
		// with the no-more-data state.
		pageNo++;
		if(data != null && data.size()>0)
		{
			refreshLayout.finishLoadMore();
			if(datas != null) datas.addAll(data);
		}else{
			refreshLayout.finishLoadMoreWithNoMoreData();
		}
	}


	public void setDatas(List<T> datas) {
		if(datas == null)
		{
			throw new NullPointerException("datas=====================数据不能为空");
		}
		this.datas = datas;
	}

	public List<T> getDatas() {
		return datas;
	}

	private boolean checkDataNotEmpty()
	{
		if(datas == null)
		{
			return false;
		}
		return true;
	}

	/**
	 * Resets the no-more-data state when more pages remain, so load-more is enabled again after a
	 * refresh.
	 */
	public void loadComplete(boolean lastpage) {
		if(lastpage){
					/*为已加载全部的时候就没有更多数据了   就是上拉加载会显示 暂无更多数*/
			refreshLayout.finishLoadMoreWithNoMoreData();
		}else{
			refreshLayout.resetNoMoreData();
		}
	}
}
