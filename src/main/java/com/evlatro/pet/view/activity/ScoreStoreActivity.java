/*
 * Points-store home screen: shows the user's avatar, nickname and point balance above a paged
 * two-column grid of points products. A RefreshHelper and the adapter share the same `datas` list.
 * Pull-to-refresh resets paging and reloads both the goods and the user info; load-more fetches
 * only the next page of goods. Each goods response is sent to the helper's refresh or load-more
 * path according to its isRefresh flag, and then the adapter is notified. Tapping an item opens
 * ScoreGoodDetailActivity with that item's id.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.QueryUserInfoModel;
import com.evlatro.pet.model.ScoreStoreModel;
import com.evlatro.pet.model.entity.ScoreStoreBean;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.ScoreStoreAdapter;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.MyStaggeredGridLayoutManager;
import com.cjj.resourcelibrary.Constant;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ScoreStoreActivity extends BaseActivity {

    private ScoreStoreAdapter scoreStoreAdapter;
    /**
     * The one list instance given to both refreshHelper and scoreStoreAdapter, so changes made
     * through the helper appear in the grid.
     */
    private List<ScoreStoreBean.ListBean> datas = new ArrayList<>();

    private RefreshHelper<ScoreStoreBean.ListBean> refreshHelper;

    @BindView(R.id.tvSignNum)
    TextView tvSignNum;
    @BindView(R.id.tvBiNum)
    TextView tvBiNum;
    @BindView(R.id.rlChargeRecord)
    RelativeLayout rlChargeRecord;
    @BindView(R.id.rlScoreRule)
    RelativeLayout rlScoreRule;
    @BindView(R.id.rvGoods)
    RecyclerView rvGoods;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.llHead)
    LinearLayout llHead;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_score_store;
    }

    @Override
    protected void initView() {
        llHead.setPadding(0, getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener((v) -> finish());

        rlChargeRecord.setOnClickListener((v) -> {
            Intent intent = new Intent(this, ChargeRecordActivity.class);
            startActivity(intent);
        });

        rlScoreRule.setOnClickListener((v) -> {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", Constant.CJJ_SCORE_RULE);
            startActivity(intent);
        });

        // Created with 20 and the refresh layout; requestScoreGoodInfo reads its pageNo, pageSize
        // and isRefresh fields.
        refreshHelper = new RefreshHelper<>(20, refreshLayout);
        refreshHelper.setDatas(datas);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The helper is updated before the request is sent, because the request reads
                // refreshHelper.pageNo at call time.
                refreshHelper.loadMoreData();
                requestScoreGoodInfo();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh also reloads the user's balance and profile; load-more does not.
                refreshHelper.refreshData();
                requestScoreGoodInfo();
                requestScoreInfo();
            }
        });

        scoreStoreAdapter = new ScoreStoreAdapter(R.layout.adapter_score_store, datas);
        // Two staggered columns, scrolling vertically.
        rvGoods.setLayoutManager(new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvGoods.setAdapter(scoreStoreAdapter);

        scoreStoreAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, ScoreGoodDetailActivity.class);
            // The id comes from the shared list at the tapped position, and
            // ScoreGoodDetailActivity reads it under the same "id" key.
            intent.putExtra("id", datas.get(position).getId());
            startActivity(intent);
        });

        // The first load runs on the helper's initial paging state, before any pull or scroll.
        requestScoreGoodInfo();
        requestScoreInfo();
    }

    private void requestScoreInfo() {
        QueryUserInfoModel friendsModel = new QueryUserInfoModel();
        friendsModel.queryUserInfo(new ResultCallback<HttpResult<UserInfoBean>>() {
            @Override
            public void onDisposable(Disposable d) {

            }

            @Override
            public void onSuccess(HttpResult<UserInfoBean> result) {
                //不调用基类子的onSuccess
                if (result.isSuccess()) {
                    setScoreInfo(result.resultObject);
                } else {
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String errMsg) {
                ToastUtils.showToast(errMsg);
            }
        });
    }

    private void setScoreInfo(UserInfoBean resultObject) {
        // The balance is shown as a number, and the nickname goes into tvSignNum.
        tvBiNum.setText(String.valueOf(resultObject.getIntegralNum()));
        tvSignNum.setText(resultObject.getNickName());
        // The avatar path is passed through formatUrl before Glide loads it as a circle-cropped
        // image.
        Glide.with(BaseApp.getContext()).load(AppRetrofitServiceManager.formatUrl(resultObject.getAvatar()))
                .apply(RequestOptions.circleCropTransform())
                .into(ivIcon);
    }

    private void requestScoreGoodInfo() {
        // A one-element status filter is sent with every page request.
        int[] statuses = new int[1];
        statuses[0] = 4;

        ScoreStoreModel scoreStoreModel = new ScoreStoreModel();
        scoreStoreModel.getScoreGoodsList(refreshHelper.pageNo,
                refreshHelper.pageSize, statuses, new ResultCallback<HttpResult<ScoreStoreBean>>() {
                    @Override
                    public void onDisposable(Disposable d) {

                    }

                    @Override
                    public void onSuccess(HttpResult<ScoreStoreBean> result) {
                        //不调用基类子的onSuccess
                        if (result.isSuccess()) {
                            getAllGoods(result.resultObject);
                        } else {
                            // A non-success response and a transport failure take the same path:
                            // the pending refresh or load-more indicator stops and is marked
                            // failed.
                            onGoodsRequestFailed();
                            ToastUtils.showToast(result.exceptionMessage);
                        }
                    }

                    @Override
                    public void onFail(String errMsg) {
                        onGoodsRequestFailed();
                        ToastUtils.showToast(errMsg);
                    }
                });
    }

    private void onGoodsRequestFailed() {
        // isRefresh decides which of the two indicators was started, so only that one is stopped.
        if (refreshHelper.isRefresh) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }

    private void getAllGoods(ScoreStoreBean resultObject) {
        if (null == resultObject) {
            // A null page ends any refresh and load-more with no more data and leaves the list untouched.
            if (refreshHelper.isRefresh) {
                refreshLayout.finishRefresh();
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // A refresh goes through finishRefresh and a page load through finishLoadMore, both with
        // the page's list.
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(resultObject.getList());
        } else {
            refreshHelper.finishLoadMore(resultObject.getList());
        }
        // The server's last-page flag is passed on, so the helper can decide whether load-more
        // stays available.
        refreshHelper.loadComplete(resultObject.isIsLastPage());
        // The helper changes the shared list without the adapter knowing, so the whole grid is
        // redrawn here.
        scoreStoreAdapter.notifyDataSetChanged();
    }
}
