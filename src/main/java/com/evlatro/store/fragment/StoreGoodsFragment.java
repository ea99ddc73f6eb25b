/*
 * Shows the goods of a single service type in one list, fetched once through the store presenter
 * and delivered into getStoreGoodsList. Lifecycle callbacks drive judgeLazyInit, which sends that
 * request at most once until the view is destroyed. Add and remove presses change a row's quantity
 * in place and forward the row to the hosting StoreDetailsActivity's cart.
 */
package com.evlatro.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.store.R;
import com.evlatro.store.activity.StoreDetailsActivity;
import com.evlatro.store.activity.StoreGoodsDetailsActivity;
import com.evlatro.store.adapter.StoreDetailsGoodsAdapter;
import com.evlatro.store.entity.StoreDetailsBean;
import com.evlatro.store.entity.StoreDetailsGoodsBean;
import com.evlatro.store.entity.StoreDetailsMenuBean;
import com.evlatro.store.entity.StoreGoodsBean;
import com.evlatro.store.model.StoreDetailsContract;
import com.evlatro.store.presenter.StoreDetailsPresenter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.adapter.ItemListener;

import java.util.ArrayList;
import java.util.List;

public class StoreGoodsFragment extends BaseMVPFragment<MultiplePresenter> implements StoreDetailsContract.IStoreDetailsView {

    /**
     * Read from the arguments in initView; serverType selects which goods are requested.
     */
    private String shopId, storageId, serverType;
    private List<StoreGoodsBean> goodsBeans = new ArrayList<>();
    private RecyclerView rvGoods;
    private StoreDetailsGoodsAdapter storeDetailsGoodsAdapter;
    private StoreDetailsPresenter storeDetailsPresenter;

    /**
     * Set once the request is sent and cleared in onDestroyView, so a recreated view loads its
     * goods again.
     */
    private boolean isLoaded = false;//是否已加载
    private boolean isVisibleToUser = false;//是否对用户可见

    private void judgeLazyInit() {
        if (!isLoaded && !isVisibleToUser) {
            lazyInit();
            isLoaded = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        judgeLazyInit();
    }

    /**
     * 当fragment显示、隐藏的时候会调用这个方法；显示hidden=false，隐藏hidden=true
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisibleToUser = !hidden;
        judgeLazyInit();
    }

    /**
     * 视图销毁后重置加载标记
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isLoaded = false;
    }

    private void lazyInit() {
        // Requests page 1 with a page size of 10000, so the whole list arrives in one reply.
        storeDetailsPresenter.getStoreGoodsList(1, 10000, shopId, storageId, serverType + "", 2);
    }

    /**
     * The three ids travel in the arguments bundle and are read back in initView.
     */
    public static StoreGoodsFragment newInstance(String shopId, String storageId, String serverType) {
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        bundle.putString("storageId", storageId);
        bundle.putString("serverType", serverType);
        StoreGoodsFragment fragment = new StoreGoodsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getStoreDetails(StoreDetailsBean data) {

    }

    @Override
    public void getShopServerList(StoreDetailsMenuBean data) {

    }

    /**
     * A null reply is ignored; a reply without a list empties the display, with no placeholder
     * row.
     */
    @Override
    public void getStoreGoodsList(StoreDetailsGoodsBean data) {

        if (data == null) {
            return;
        }
        goodsBeans.clear();

        if (data.getList() != null) {
            goodsBeans.addAll(data.getList());
        }
        storeDetailsGoodsAdapter.notifyDataSetChanged();

    }

    @Override
    protected MultiplePresenter createPresenter() {
        // The view handed to MultiplePresenter is this fragment, and the store presenter is kept
        // for lazyInit.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        storeDetailsPresenter = new StoreDetailsPresenter();
        multiplePresenter.addPresenter(storeDetailsPresenter);
        return multiplePresenter;
    }

    @Override
    public void onFail(String error) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_goods;
    }

    @Override
    protected void initView(View view) {

        // Arguments come from newInstance; this runs before lazyInit can use them.
        shopId = getArguments().getString("shopId");
        storageId = getArguments().getString("storageId");
        serverType = getArguments().getString("serverType");
        rvGoods = view.findViewById(R.id.rvGoods);
        storeDetailsGoodsAdapter = new StoreDetailsGoodsAdapter(goodsBeans);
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

        storeDetailsGoodsAdapter.setOnAddCarListener(new StoreDetailsGoodsAdapter.OnAddCarListener() {
            // Each press raises the quantity by one with no stock limit, passes the row to the
            // host's cart and plays the add animation from the pressed view.
            @Override
            public void onAddCarClick(StoreGoodsBean bean,View view) {
                //加入购物车
                bean.setQuantity(bean.getQuantity()+1);
                ((StoreDetailsActivity) mContext).addShoppingCar(bean);
                if(mContext instanceof StoreDetailsActivity){
                    ((StoreDetailsActivity) mContext).addCarAnim(view);
                }
                storeDetailsGoodsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRemoveCarClick(StoreGoodsBean bean) {

                // Quantity never drops below zero, and the host is told only when a unit was
                // actually removed.
                if(bean.getQuantity()>0){
                    bean.setQuantity(bean.getQuantity()-1);
                    ((StoreDetailsActivity) mContext).removeShoppingCar(bean);
                    storeDetailsGoodsAdapter.notifyDataSetChanged();

                }
            }
        });


    }


}
