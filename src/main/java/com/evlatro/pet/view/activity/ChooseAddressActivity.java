/*
 * Shows the current user's addresses as a paged list with pull-to-refresh and load-more, and opens
 * the address editor for a tapped item or for a new address. The list `data` is shared by the
 * adapter and the RefreshHelper. The helper's pageNo, pageSize and isRefresh decide what
 * `request()` asks for and how the reply is applied. Each reply then ends with `getAddress` or
 * `finishFailed`. When the intent carries "choose" set to true, tapping a row returns that address
 * to the caller instead of only managing it.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.AddressModel;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.AddressAdapter;
import com.evlatro.petbus.model.entity.PetBusAddressBean;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddressActivity extends BaseActivity {
    private RecyclerView rvAddress;
    private View btAddress;
    private SmartRefreshLayout refreshLayout;
    /**
     * Read once from the "choose" extra, which defaults to false; it picks the title and whether a
     * plain row tap returns the address.
     */
    private boolean isChoose;
    private AddressAdapter addressAdapter;
    /**
     * The same list instance goes to both the RefreshHelper and the adapter, so pages the helper
     * writes into it show up after `notifyDataSetChanged`.
     */
    private List<PetBusAddressBean.DataBean> data = new ArrayList<>();
    private RefreshHelper refreshHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_address;
    }

    @Override
    protected void initView() {
        isChoose = getIntent().getBooleanExtra("choose", false);
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, isChoose ? "选择地址" : "地址管理");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, view -> finish());
        rvAddress = findViewById(R.id.rvAddress);
        refreshLayout = findViewById(R.id.refreshLayout);
        btAddress = findViewById(R.id.btAddress);

        // Pages hold 20 addresses; the helper also drives the refresh layout it is given.
        refreshHelper = new RefreshHelper<PetBusAddressBean.DataBean>(20, refreshLayout);
        refreshHelper.setDatas(data);
        // Each callback first moves the helper's paging state (page number and isRefresh), then
        // calls `request()`, which reads that state; swapping the two calls would fetch the wrong
        // page.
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
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter = new AddressAdapter(R.layout.adapter_all_address, data);
        rvAddress.setAdapter(addressAdapter);
        // The empty layout appears whenever `data` has no rows, for example after a refresh that
        // returned none.
        addressAdapter.setEmptyView(View.inflate(BaseApp.getContext(), R.layout.adapter_empty, null));
        // A child-view tap opens the editor with that address under request code 1;
        // `onActivityResult` reloads only if the editor answers with result code 2.
        addressAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            Intent intent = new Intent(getApplicationContext(), EditAddressActivity.class);
            intent.putExtra("address", data.get(i));
            startActivityForResult(intent, 1);
        });
        if (isChoose) {
            // In choose mode a row tap hands the address back under the "address" key with result
            // code 100 and closes the screen.
            addressAdapter.setOnItemClickListener((adapter, view, i) -> {
                Intent intent = new Intent();
                intent.putExtra("address", data.get(i));
                setResult(100, intent);
                finish();
            });
        }
        btAddress.setOnClickListener(view -> {
            // Without an "address" extra the editor is opened for a new entry, again under request
            // code 1.
            startActivityForResult(new Intent(getApplicationContext(), EditAddressActivity.class), 1);
        });
        // The first load uses whatever page state the helper starts with.
        request();
    }

    /**
     * Fetches one page for the logged-in user's id. A successful reply goes to `getAddress`. A
     * reply that is not a success, or a transport failure, shows a toast and stops the spinner
     * through `finishFailed`. `onDisposable` keeps nothing, so a request still running cannot be
     * cancelled from here.
     */
    private void request() {
        AddressModel addressModel = new AddressModel();
        addressModel.getAddressInfo(
                refreshHelper.pageNo,
                refreshHelper.pageSize,
                UserInfoManager.getInstance().getUserInfo().getId(),
                new ResultCallback<HttpResult<PetBusAddressBean>>() {
                    @Override
                    public void onSuccess(HttpResult<PetBusAddressBean> result) {
                        if (result.isSuccess()) {
                            getAddress(result.resultObject);
                        } else {
                            ToastUtils.showToast(result.exceptionMessage);
                            finishFailed();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        ToastUtils.showToast(error);
                        finishFailed();
                    }

                    @Override
                    public void onDisposable(Disposable disposable) {

                    }
                });
    }

    /**
     * Stops whichever indicator matches the current mode with a failure flag, so a failed
     * load-more does not end the pull-to-refresh and the reverse.
     */
    private void finishFailed() {
        if (refreshHelper.isRefresh) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * A null result ends load-more as "no more data" and leaves the list as it is. Otherwise the
     * page goes to `finishRefresh` or `finishLoadMore` depending on isRefresh. The last-page flag
     * then goes to `loadComplete`, and the adapter is redrawn because the helper changed the
     * shared list.
     */
    private void getAddress(PetBusAddressBean bean) {
        if (bean == null) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            if (refreshHelper.isRefresh) {
                refreshHelper.finishRefresh(bean.getList());
            } else {
                refreshHelper.finishLoadMore(bean.getList());
            }
            refreshHelper.loadComplete(bean.isIsLastPage());
            addressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from the editor triggers a reload from the first page. The request
        // code is not checked.
        if (resultCode == 2) {
            refreshHelper.refreshData();
            request();
        }
    }
}
