/*
 * Shows a paged list of account entries for one type and year-month, and for type 0 also pushes
 * income and expense totals up to the hosting account-details activity. initView reads the
 * arguments and wires the adapter and RefreshHelper to one shared list, then initData hooks
 * pull-to-refresh and load-more and starts an automatic refresh. Each gesture first moves the
 * helper's paging state and then calls request, which hands pageNo and pageSize to the wallet
 * presenter. The reply lands in getAccountDetailsList, which merges the page and redraws. A
 * PetBusAccountDetailsEvent changes the year and month and reloads from the first page.
 */
package com.evlatro.petbus.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.petbus.R;
import com.evlatro.petbus.model.event.PetBusAccountDetailsEvent;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.petbus.view.activity.PetBusAccountDetailsActivity;
import com.evlatro.petbus.view.adapter.PetBusAccountDetailsAdapter;
import com.cjj.commonlibrary.model.bean.pay.AccountDetailsBean;
import com.cjj.commonlibrary.model.bean.pay.TxBean;
import com.cjj.commonlibrary.model.bean.pay.WalletContract;
import com.cjj.commonlibrary.model.bean.pay.WalletInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.presenter.pay.WalletPresenter;
import com.cjj.commonlibrary.view.BaseLazyMVPFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PetBusAccountDetailsFragment extends BaseLazyMVPFragment<MultiplePresenter> implements WalletContract.IWalletView {

    private RecyclerView rvMain;
    private PetBusAccountDetailsAdapter accountDetailsAdapter;
    /**
     * Backing list shared by the adapter and the RefreshHelper, so whatever the helper puts in it
     * is what notifyDataSetChanged shows.
     */
    private List<AccountDetailsBean.PageInfoBean.DataBean> datas = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private WalletPresenter walletPresenter;
    private RefreshHelper refreshHelper;
    private int type;
    private String year;
    private String month;


    /**
     * Arguments are stored in the Bundle, not in fields, and initView reads them back under the
     * same three keys.
     */
    public static PetBusAccountDetailsFragment newInstance(int type, String year, String month) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("year", year);
        bundle.putString("month", month);
        PetBusAccountDetailsFragment fragment = new PetBusAccountDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        multiplePresenter.addPresenter(walletPresenter = new WalletPresenter());
        return multiplePresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pet_bus_account_details;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so year and month can change while the
        // fragment exists.
        EventBus.getDefault().register(this);
        type = getArguments().getInt("type");
        year = getArguments().getString("year");
        month = getArguments().getString("month");
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rvMain = view.findViewById(R.id.rvMain);
        rvMain.setLayoutManager(new LinearLayoutManager(mContext));
        accountDetailsAdapter = new PetBusAccountDetailsAdapter(datas);
        rvMain.setAdapter(accountDetailsAdapter);
        // The helper gets 20 and the refresh layout, and its pageNo and pageSize fields are what
        // request sends.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
    }

    @Override
    protected void initData() {
        super.initData();
        // Each listener sets the helper's mode first because getAccountDetailsList reads isRefresh
        // to choose between replacing and appending the page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                request();
            }
        });
        // Starts the first load through onRefresh, so the initial request goes through the same
        // path as a manual pull.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onReLoading() {
        super.onReLoading();
        showProgressDialog();
        request();
    }

    private void request() {
        String userId = UserInfoManager.getInstance().getUserInfo().getId();

        // The trailing 1 is a fixed extra argument to the presenter; type, year and month are the
        // filters taken from the arguments or the latest event.
        walletPresenter.getAccountDetailsList(refreshHelper.pageNo, refreshHelper.pageSize, type, userId, year, month, 1);
    }

    @Override
    public void getWalletInfo(WalletInfoBean walletInfoBean) {
    }

    @Override
    public void requestMoneyTX(TxBean bean) {

    }

    /**
     * Both indicators are stopped because nothing here records whether the failed call came from a
     * refresh or a load-more.
     */
    @Override
    public void onFail(String message) {
        hideProgressDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void getAccountDetailsList(AccountDetailsBean bean) {
        hideProgressDialog();
        // A null reply still ends both spinners so the layout does not stay stuck; the list is
        // left untouched.
        if (bean == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // Totals go to the activity only for type 0 and only when this fragment's context is that
        // activity. A missing total is shown as 0, and the expense label gets its minus sign only
        // when an amount is present.
        if (mContext instanceof PetBusAccountDetailsActivity && type == 0) {
            if (bean.getTotalInMoney() != null) {
                ((PetBusAccountDetailsActivity) mContext).setSrMoney("收入:" + getString(R.string.bi) + bean.getTotalInMoney().getAmount());
            } else {
                ((PetBusAccountDetailsActivity) mContext).setSrMoney("收入:" + getString(R.string.bi) + "0");
            }
            if (bean.getTotalOutMoney() != null) {
                ((PetBusAccountDetailsActivity) mContext).setZcMoney("支出:" + "-" + getString(R.string.bi) + bean.getTotalOutMoney().getAmount());
            } else {
                ((PetBusAccountDetailsActivity) mContext).setZcMoney("支出:" + getString(R.string.bi) + "0");
            }
        }
        // Relies on the mode set by the listener or event that triggered this request: a refresh
        // replaces the list, a load-more appends to it.
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(bean.getPageInfo().getList());
        } else {
            refreshHelper.finishLoadMore(bean.getPageInfo().getList());
        }
        // Passes the server's last-page flag so the helper can stop further load-more once the
        // final page is in.
        refreshHelper.loadComplete(bean.getPageInfo().getLastPage());
        // Checked after the helper has filled the list, so the placeholder appears only when the
        // reply left no rows at all.
        if (datas.size() == 0) {
            // Placeholder item so the adapter shows its empty view
            AccountDetailsBean.PageInfoBean.DataBean dataBean = new AccountDetailsBean.PageInfoBean.DataBean();
            dataBean.setViewType(0);
            datas.add(dataBean);
        }
        accountDetailsAdapter.notifyDataSetChanged();

    }

    /**
     * Delivered on the main thread, so it can touch the views directly. It stores the new period
     * and resets paging to a refresh, so the next reply replaces the old month's rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doGetPost(PetBusAccountDetailsEvent event) {
        year = event.getYear();
        month = event.getMonth();
        refreshHelper.refreshData();
        request();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
