/*
 * Shows a paged list of stores that match a keyword, lets the user switch between two query types,
 * and opens a store's detail screen on tap. initView wires the views and listeners, initData
 * builds the RefreshHelper and sends the first request. Every request goes through request(),
 * which reads the page from the helper and hands a map to the StoreHomePresenter created in
 * createPresenter. Results come back in getSearchStoreList or onFail. The datas list is shared by
 * the adapter and the helper, so both see the same rows.
 */
package com.evlatro.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.store.R;
import com.evlatro.store.activity.StoreDetailsActivity;
import com.evlatro.store.adapter.StoreSearchAdapter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.store.entity.StoreBannerBean;
import com.evlatro.store.entity.StoreSearchBean;
import com.evlatro.store.model.StoreHomeContract;
import com.evlatro.store.presenter.StoreHomePresenter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.adapter.ItemListener;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyCallback;
import com.cjj.commonlibrary.view.loadsir.callback.LoadingCallback;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreSearchFragment extends BaseMVPFragment<MultiplePresenter> implements StoreHomeContract.IStoreHomeView,
        View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvGoods;
    private StoreSearchAdapter adapter;
    /**
     * One list instance is handed to both the adapter and the RefreshHelper. It is cleared in
     * place, never replaced, so both keep pointing at it.
     */
    private List<StoreSearchBean.DataBean> datas = new ArrayList<>();
    private String keyWord;
    private RefreshHelper refreshHeplper;
    private StoreHomePresenter storeHomePresenter;
    private BoldTextView btHp;
    private BoldTextView btZj;
    /**
     * Starts at 1 to match isZj being true, with btZj shown as selected; onClick switches it
     * between 1 and 2.
     */
    private int queryType = 1;
    private ImageView ivZj;
    private ImageView ivHp;
    /**
     * Tracks which of the two buttons is selected, so a tap on the one already selected sends no
     * request.
     */
    private boolean isZj = true;

    /**
     * Stores the keyword in the arguments under "keyWord", which initView reads back, so initView
     * expects arguments set by this factory.
     */
    public static StoreSearchFragment newInstance(String keyWord) {
        Bundle args = new Bundle();
        args.putString("keyWord", keyWord);
        StoreSearchFragment fragment = new StoreSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_search;
    }

    @Override
    protected void initView(View view) {
        keyWord = getArguments().getString("keyWord");
        btHp = view.findViewById(R.id.btHp);
        btZj = view.findViewById(R.id.btZj);
        ivZj = view.findViewById(R.id.ivZj);
        ivHp = view.findViewById(R.id.ivHp);
        btHp.setOnClickListener(this);
        btZj.setOnClickListener(this);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rvGoods = view.findViewById(R.id.rvGoods);
        rvGoods.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new StoreSearchAdapter(datas);
        rvGoods.setAdapter(adapter);
        adapter.setItemListener(new ItemListener<StoreSearchBean.DataBean>() {
            @Override
            public void onItemClick(View view, StoreSearchBean.DataBean dataBean, int pos) {
                // Nothing opens when isLogin() returns false. The shop id and storage id are taken
                // from the tapped item's storage record.
                if (!isLogin()) {
                    return;
                }
                Intent intent = new Intent(mContext, StoreDetailsActivity.class);
                intent.putExtra("shopId", dataBean.getStorageVo().getShopId());
                intent.putExtra("storageId", dataBean.getStorageVo().getId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, StoreSearchBean.DataBean dataBean, int pos) {
                return false;
            }
        });
        // Both handlers first put the helper into refresh or load-more mode, then re-run the same
        // keyword and query type. They use refreshHeplper, which only exists once initData has
        // run.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshHeplper.loadMoreData();
                request(keyWord, queryType);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHeplper.refreshData();
                request(keyWord, queryType);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The helper is created here, after initView, with 20 and the refresh layout. It is given
        // datas so it works on the adapter's list.
        refreshHeplper = new RefreshHelper(20, refreshLayout);
        refreshHeplper.setDatas(datas);
        request(keyWord, queryType);
    }

    /**
     * Builds the query from the helper's current pageNo and pageSize plus keyWord and queryType.
     * Latitude and longitude come from StoreHomeFragment's static fields and are left out when
     * empty, so a search sent before a location is known still goes out without them. Needs
     * storeHomePresenter from createPresenter and refreshHeplper from initData.
     */
    private void request(String keyWord, int queryType) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", refreshHeplper.pageNo);
        map.put("pageSize", refreshHeplper.pageSize);
        map.put("queryType", queryType);
        map.put("keyWord", keyWord);
        if (!TextUtils.isEmpty(StoreHomeFragment.latitude)) {
            map.put("latitude", StoreHomeFragment.latitude);
        }
        if (!TextUtils.isEmpty(StoreHomeFragment.longitude)) {
            map.put("longitude", StoreHomeFragment.longitude);
        }
        storeHomePresenter.getSearchStoreList(map);
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Wraps a StoreHomePresenter in a MultiplePresenter and keeps a direct reference to it, so
        // request() can call getSearchStoreList on it.
        MultiplePresenter presenter = new MultiplePresenter(this);
        storeHomePresenter = new StoreHomePresenter();
        presenter.addPresenter(storeHomePresenter);
        return presenter;
    }

    /**
     * Required by StoreHomeContract.IStoreHomeView; banner results are ignored here.
     */
    @Override
    public void getStoreBanner(StoreBannerBean dataBean) {

    }

    @Override
    public void getSearchStoreList(StoreSearchBean dataBean) {
        // The helper's isRefresh flag decides whether the page goes to finishRefresh or
        // finishLoadMore. refreshData is called before first-page requests and loadMoreData before
        // next-page ones.
        if (refreshHeplper.isRefresh) {
            refreshHeplper.finishRefresh(dataBean.getList());
        } else {
            refreshHeplper.finishLoadMore(dataBean.getList());
        }
        // Checked after the helper has taken the page, so an empty list shows the empty view and a
        // non-empty one shows content.
        if (datas.size() == 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }
        adapter.notifyDataSetChanged();
        // Hands the server's last-page value to the helper after the adapter has been redrawn.
        refreshHeplper.loadComplete(dataBean.getLastPage());
    }

    @Override
    public void onFail(String err) {
        // Ends both refresh and load-more as failed, since the request may have come from either.
        // Then switches back to the content view so an earlier loading view does not stay up.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        loadService.showSuccess();
    }

    /**
     * When the view exists, clears the shown rows and shows the loading view before the new
     * search. The keyword is then stored so later refresh and load-more calls use it, and paging
     * restarts in refresh mode.
     */
    public void setKeyWord(String keyWord) {
        if (adapter != null) {
            datas.clear();
            adapter.notifyDataSetChanged();
            loadService.showCallback(LoadingCallback.class);
        }
        this.keyWord = keyWord;
        refreshHeplper.refreshData();
        request(keyWord, queryType);
    }

    /**
     * Unlike setKeyWord, this keeps the current rows visible until the new first page arrives.
     */
    public void setQueryType(int queryType) {
        this.queryType = queryType;
        refreshHeplper.refreshData();
        request(keyWord, queryType);
    }

    /**
     * Example: with btZj selected (isZj true, queryType 1), tapping btHp greys btZj, darkens btHp,
     * shows ivHp, hides ivZj and requests type 2; tapping btHp again does nothing. INVISIBLE keeps
     * the hidden indicator's space, so the layout does not shift.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btHp) {
            if (isZj) {
                isZj = false;
                btZj.setTextColor(ContextCompat.getColor(mContext, R.color.color_BFBFCA));
                btHp.setTextColor(ContextCompat.getColor(mContext, R.color.color_020304));
                ivHp.setVisibility(View.VISIBLE);
                ivZj.setVisibility(View.INVISIBLE);
                setQueryType(2);
            }
        } else if (id == R.id.btZj) {
            if (!isZj) {
                isZj = true;
                btZj.setTextColor(ContextCompat.getColor(mContext, R.color.color_020304));
                btHp.setTextColor(ContextCompat.getColor(mContext, R.color.color_BFBFCA));
                ivHp.setVisibility(View.INVISIBLE);
                ivZj.setVisibility(View.VISIBLE);
                setQueryType(1);
            }
        }
    }
}
