/*
 * Shows a store's service categories in one list and the goods of the selected category in a
 * second list. initData calls request(), and the presenter's reply arrives in getShopServerList,
 * which fills the menu, selects its first entry and calls requestGoods. Each goods reply passes
 * through getStoreGoodsList, which caches it in goodsMap under currentPosition and copies cart
 * quantities onto it. Menu clicks reuse that cache or fetch again. Cart changes go to the hosting
 * StoreDetailsActivity, which can push quantities back through updateAdapter or force a full
 * reload with refreshData.
 */
package com.evlatro.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.store.R;
import com.evlatro.store.activity.StoreDetailsActivity;
import com.evlatro.store.activity.StoreGoodsDetailsActivity;
import com.evlatro.store.adapter.StoreDetailsGoodsAdapter;
import com.evlatro.store.adapter.StoreDetailsMenuAdapter;
import com.evlatro.store.entity.StoreDetailsBean;
import com.evlatro.store.entity.StoreDetailsGoodsBean;
import com.evlatro.store.entity.StoreDetailsMenuBean;
import com.evlatro.store.entity.StoreGoodsBean;
import com.evlatro.store.entity.StoreGoodsServerBean;
import com.evlatro.store.model.StoreDetailsContract;
import com.evlatro.store.model.StoreDetailsModel;
import com.evlatro.store.presenter.StoreDetailsPresenter;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.adapter.ItemListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * @Description 店铺商品
 */

public class StoreDetailsServerFragment extends BaseMVPFragment<MultiplePresenter> implements StoreDetailsContract.IStoreDetailsView {


    /**
     * Read from the fragment arguments in initView and sent with the category request.
     */
    private String shopId, storageId;

    /**
     * Backs the menu adapter; each entry's select flag drives which row is highlighted.
     */
    private List<StoreGoodsServerBean> menuBeans = new ArrayList<>();
    /**
     * Backs the goods adapter and is never reassigned, only cleared and refilled, so the list
     * given to the adapter in initView is always the one being changed.
     */
    private List<StoreGoodsBean> goodsBeans = new ArrayList<>();
    /**
     * Cache keyed by menu index: a missing key means that category has not loaded yet, and an
     * empty list means it loaded with no goods.
     */
    private Map<Integer, List<StoreGoodsBean>> goodsMap = new HashMap<>();
    /**
     * This is the index of the selected menu entry. A goods response is filed under this index, and
     * is dropped if it was requested for another entry.
     */
    private int currentPosition = 0;
    private RecyclerView rvMenu, rvGoods;
    private StoreDetailsMenuAdapter storeDetailsMenuAdapter;
    private StoreDetailsGoodsAdapter storeDetailsGoodsAdapter;
    private StoreDetailsPresenter storeDetailsPresenter;
    /**
     * Cart contents handed in by refreshData; null until then, and used only to copy quantities
     * onto freshly loaded goods.
     */
    private List<StoreGoodsBean> shoppingCarBeans;

    /**
     * The ids travel in the arguments bundle and are read back in initView.
     */
    public static StoreDetailsServerFragment newInstance(String shopId, String storageId) {
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        bundle.putString("storageId", storageId);
        StoreDetailsServerFragment fragment = new StoreDetailsServerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getStoreDetails(StoreDetailsBean data) {

    }

    /**
     * A null reply is ignored; otherwise the menu is replaced and the first entry is selected and
     * its goods requested.
     */
    @Override
    public void getShopServerList(StoreDetailsMenuBean data) {
        if (data == null) {
            return;
        }

        menuBeans.clear();
        if (data.getList() != null) {
            menuBeans.addAll(data.getList());
        }

        // With a missing or empty list no goods request is made, and the goods list keeps whatever
        // it last showed.
        if (data.getList() != null && data.getList().size() > 0) {
            menuBeans.get(0).setSelect(true);
            requestGoods(data.getList().get(0).getShopId(), data.getList().get(0).getStorageId(), data.getList().get(0).getServerValue());
        }
        storeDetailsMenuAdapter.notifyDataSetChanged();
    }

    /**
     * The reply is filed under currentPosition, so requestGoods only forwards replies whose entry
     * is still selected.
     */
    @Override
    public void getStoreGoodsList(StoreDetailsGoodsBean data) {
        if (data == null) {
            return;
        }
        goodsBeans.clear();

        if (data.getList() != null) {
            // The cache and the visible list hold the same row objects, so quantities set below
            // also land in the cache, which is what updateAdapter relies on.
            goodsMap.put(currentPosition, data.getList());
            goodsBeans.addAll(goodsMap.get(currentPosition));

            // For example, if the cart holds id A with quantity 3, a loaded row with id A is shown
            // with 3; every cart item is checked against every row.
            if (shoppingCarBeans != null && shoppingCarBeans.size() > 0) {
                for (int i = 0; i < shoppingCarBeans.size(); i++) {
                    StoreGoodsBean storeGoodsBean = shoppingCarBeans.get(i);
                    for (int j = 0; j < goodsBeans.size(); j++) {
                        if (goodsBeans.get(j).getId().equals(storeGoodsBean.getId())) {
                            goodsBeans.get(j).setQuantity(storeGoodsBean.getQuantity());
                        }
                    }
                }
            }

        } else {
            // Caching an empty list stops a later click from fetching again; a single row flagged
            // empty is shown in place of goods.
            goodsMap.put(currentPosition, new ArrayList<StoreGoodsBean>());
            StoreGoodsBean goodsBean = new StoreGoodsBean();
            goodsBean.setEmpty(true);
            goodsBeans.add(goodsBean);
        }
        storeDetailsGoodsAdapter.notifyDataSetChanged();
    }

    /**
     * The store presenter is kept so request() can call it and requestGoods can hand it
     * disposables.
     */
    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        storeDetailsPresenter = new StoreDetailsPresenter();
        multiplePresenter.addPresenter(storeDetailsPresenter);
        return multiplePresenter;
    }

    /**
     * Also reached when a goods reply reports failure, whichever entry it was for.
     */
    @Override
    public void onFail(String error) {
        hideProgressDialog();
        ToastUtils.showToast(error);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_details_server;
    }

    @Override
    protected void initView(View view) {
        shopId = getArguments().getString("shopId");
        storageId = getArguments().getString("storageId");
        rvMenu = view.findViewById(R.id.rvMenu);
        rvGoods = view.findViewById(R.id.rvGoods);

        rvMenu.setLayoutManager(new LinearLayoutManager(mContext));
        rvGoods.setLayoutManager(new LinearLayoutManager(mContext));
        storeDetailsGoodsAdapter = new StoreDetailsGoodsAdapter(goodsBeans);
        storeDetailsMenuAdapter = new StoreDetailsMenuAdapter(menuBeans);
        rvMenu.setAdapter(storeDetailsMenuAdapter);
        rvGoods.setAdapter(storeDetailsGoodsAdapter);

        // Tapping a row opens its details with that row's id, shopId and storageId.
        storeDetailsGoodsAdapter.setItemListener(new ItemListener<StoreGoodsBean>() {
            @Override
            public void onItemClick(View view, StoreGoodsBean item, int position) {
                Intent intent = new Intent(mContext, StoreGoodsDetailsActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("shopId", item.getShopId());
                intent.putExtra("storageId", item.getStorageId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, StoreGoodsBean item, int position) {
                return false;
            }
        });

        // With no stock number (null or 0) each press adds one without limit; otherwise the
        // quantity may only rise while it is below num minus soldNum.
        storeDetailsGoodsAdapter.setOnAddCarListener(new StoreDetailsGoodsAdapter.OnAddCarListener() {
            @Override
            public void onAddCarClick(StoreGoodsBean storeGoodsBean, View view) {
                //加入购物车

                if (storeGoodsBean.getNum() == null || storeGoodsBean.getNum() == 0) {
                    storeGoodsBean.setQuantity(storeGoodsBean.getQuantity() + 1);
                    ((StoreDetailsActivity)mContext).addShoppingCar(storeGoodsBean);
                    storeDetailsGoodsAdapter.notifyDataSetChanged();
                } else if (storeGoodsBean.getQuantity() < (storeGoodsBean.getNum() - storeGoodsBean.getSoldNum())) {

                    // For example, num 10 and soldNum 7 allow quantities up to 3; a press at 3
                    // does nothing.
                    storeGoodsBean.setQuantity(storeGoodsBean.getQuantity() + 1);
                    ((StoreDetailsActivity)mContext).addShoppingCar(storeGoodsBean);
                    storeDetailsGoodsAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onRemoveCarClick(StoreGoodsBean storeGoodsBean) {
                // Quantity never drops below zero, and the activity is told only when a unit was
                // actually removed.
                if (storeGoodsBean.getQuantity() > 0) {
                    storeGoodsBean.setQuantity(storeGoodsBean.getQuantity() - 1);
                    ((StoreDetailsActivity)mContext).removeShoppingCar(storeGoodsBean);
                    storeDetailsGoodsAdapter.notifyDataSetChanged();
                }
            }
        });

        storeDetailsMenuAdapter.setItemListener(new ItemListener<StoreGoodsServerBean>() {
            @Override
            public void onItemClick(View view, StoreGoodsServerBean item, int position) {
                // Setting this first makes any reply still pending for the previously selected
                // entry be dropped in requestGoods.
                currentPosition = position;
                for (int i = 0; i < menuBeans.size(); i++) {
                    if (i == position) {
                        if (!menuBeans.get(i).isSelect()) {
                            menuBeans.get(i).setSelect(true);
                        }
                    } else {
                        menuBeans.get(i).setSelect(false);
                    }
                }
                storeDetailsMenuAdapter.notifyDataSetChanged();
                // A cached category is shown at once, with a placeholder row if it is empty; an
                // uncached one is fetched.
                if (goodsMap.get(currentPosition) != null) {
                    goodsBeans.clear();
                    if (goodsMap.get(currentPosition).size() > 0) {
                        // Quantities are not merged again here; the cached rows already carry them
                        // from the load or from updateAdapter.
                        goodsBeans.addAll(goodsMap.get(currentPosition));
                    } else {
                        StoreGoodsBean goodsBean = new StoreGoodsBean();
                        goodsBean.setEmpty(true);
                        goodsBeans.add(goodsBean);
                    }
                    storeDetailsGoodsAdapter.notifyDataSetChanged();
                } else {
                    requestGoods(item.getShopId(), item.getStorageId(), item.getServerValue());
                }

            }

            @Override
            public boolean onItemLongClick(View view, StoreGoodsServerBean item, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle data) {
        super.initData(data);
        // Starts the chain: menu first, then the first category's goods.
        request();

    }

    private void request() {
        // Requests page 1 with a page size of 10000, so all categories come back at once.
        storeDetailsPresenter.getShopServerList(1, 10000, shopId, storageId);

    }


    /**
     * The goods list is fetched the same way, as a single page of up to 10000 rows. Each request
     * keeps the entry it was made for, so a reply that comes back after another entry was chosen
     * is dropped; choosing its entry again asks again.
     */
    private void requestGoods(String shopId, String storageId, String serverType) {
        // Remembers which entry this request belongs to, for comparison when the reply arrives.
        int position = currentPosition;
        StoreDetailsModel.newInstance().getStoreGoodsList(1, 10000, shopId, storageId, serverType, 2, new ResultCallback<HttpResult<StoreDetailsGoodsBean>>() {
            @Override
            public void onSuccess(HttpResult<StoreDetailsGoodsBean> result) {
                if (!result.isSuccess()) {
                    onFail(result.exceptionMessage);
                } else if (position == currentPosition) {
                    getStoreGoodsList(result.resultObject);
                }
            }

            @Override
            public void onFail(String errMsg) {
                StoreDetailsServerFragment.this.onFail(errMsg);
            }

            @Override
            public void onDisposable(Disposable disposable) {
                // Disposed with the presenter's requests when the view detaches.
                storeDetailsPresenter.setDisposable(disposable);
            }
        });
    }

    /**
     * Finds rows with the same id in any cached category and copies the quantity onto them.
     * Because the visible rows share objects with the cache, one refresh shows the change. Every
     * matching row in every cached category is updated.
     */
    public void updateAdapter(StoreGoodsBean storeGoodsBean) {
        // goodsMap keys are menu indices, so walking 0 to the menu size visits every cached
        // category.
        for (int i = 0; i < menuBeans.size(); i++) {
            List<StoreGoodsBean> list = goodsMap.get(i);
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    if (storeGoodsBean.getId().equals(list.get(j).getId())) {
                        list.get(j).setQuantity(storeGoodsBean.getQuantity());
                        // The adapter is null until initView runs, so an early call only updates
                        // the cache.
                        if (storeDetailsGoodsAdapter != null) {
                            storeDetailsGoodsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops every cached category and goes back to the first entry, so the reload starts from
     * getShopServerList and the new cart quantities are merged into each category as it loads.
     */
    public void refreshData(List<StoreGoodsBean> s) {
        this.shoppingCarBeans = s;
        goodsMap.clear();
        currentPosition = 0;
        request();
    }

}
