/*
 * Shows the current user's shopping cart, fetched page by page through MallModel and split into
 * valid rows in the main list and invalid rows in a footer list. Checking rows, changing
 * quantities and the select-all box all end in calPrice, which totals the checked valid rows into
 * the price label. An edit toggle swaps the pay button for a delete button. Deleting, clearing
 * invalid rows and an incoming MallSaveOrderEvent all reset the RefreshHelper and call request
 * again. The same final data list backs the main adapter and is handed to the RefreshHelper.
 */
package com.evlatro.store.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlatro.store.R;
import com.evlatro.store.adapter.MallCartAdapter;
import com.evlatro.store.adapter.MallCartUselessAdapter;
import com.evlatro.store.entity.MallCartBean;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.store.model.MallModel;
import com.evlatro.store.model.MallSaveOrderEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.utils.MoneyUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.sku.bean.Sku;
import com.cjj.commonlibrary.utils.sku.bean.SkuAttribute;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("unchecked")
public class MallCartActivity extends BaseActivity {
    /**
     * Valid cart rows, those whose goods status is 4. The main adapter shows them and calPrice
     * totals them; the same list object is given to the RefreshHelper.
     */
    final List<MallCartBean.ListBean> data = new ArrayList<>();
    private BoldTextView btPay;
    private CustomDialog changeNumDialog;
    /**
     * 全选
     */
    private TextView tvAll;
    private LinearLayout llBottom;
    /**
     * 编辑
     */
    private TextView tvRightText;
    /**
     * 删除
     */
    private BoldTextView btDelete;
    /**
     * tv_相关
     */
    private TextView tvPrice, tvRMB;
    private MallModel model;
    private RefreshHelper<MallCartBean.ListBean> refreshHelper;
    private MallCartAdapter adapter;
    private MallCartUselessAdapter uselessAdapter;
    /**
     * Invalid cart rows, those whose goods status is not 4. The list is cleared only on a refresh
     * and is shown through uselessAdapter in the main list's footer.
     */
    private List<MallCartBean.ListBean> uselessList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_cart;
    }

    @Override
    protected void initView() {
        // Registration here is paired with the unregister in onDestroy. EventBus rejects a second
        // register of the same subscriber, so this must run once per activity.
        EventBus.getDefault().register(this);
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "购物车");
        ActionBar.setBackIcon(this, v -> finish());
        // The edit toggle is keyed on the label's current text. While it reads 编辑, a click enters
        // edit mode: pay is hidden, delete is shown, the total is hidden and invalid rows are
        // enabled. Any other text leaves edit mode. The label is flipped last, so every check
        // above sees the old text.
        ActionBar.setRightLabel(this, "编辑", v -> {
            btPay.setVisibility(btPay.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            // btPay's visibility has just changed, so delete always ends up opposite to pay.
            btDelete.setVisibility(btPay.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            if (uselessAdapter != null && uselessList != null && uselessList.size() > 0) {
                if (tvRightText.getText().toString().equals("编辑")) {
                    for (int i = 0; i < uselessList.size(); i++) {
                        uselessList.get(i).enable = true;
                    }
                } else {
                    for (int i = 0; i < uselessList.size(); i++) {
                        uselessList.get(i).enable = false;
                    }
                }
                uselessAdapter.notifyDataSetChanged();
            }
            // In edit mode the total is hidden and tvAll reads 全选 beside the checkbox. Outside
            // edit mode it reads 合计： before the price.
            if (tvRightText.getText().toString().equals("编辑")) {
                tvRMB.setVisibility(View.GONE);
                tvPrice.setVisibility(View.GONE);
                tvAll.setText("全选");
            } else {
                tvRMB.setVisibility(View.VISIBLE);
                tvPrice.setVisibility(View.VISIBLE);
                tvAll.setText("合计：");

            }
            tvRightText.setText(tvRightText.getText().toString().equals("编辑") ? "完成" : "编辑");
        });
        tvRightText = findViewById(R.id.tvRightText);
        RecyclerView rvCart = findViewById(R.id.rvCart);
        SmartRefreshLayout refresh_layout = findViewById(R.id.refreshLayout);
        CheckBox box = findViewById(R.id.cbAllChoose);
        btPay = findViewById(R.id.btPay);
        btDelete = findViewById(R.id.btDelete);
        tvPrice = findViewById(R.id.tvPrice);
        tvRMB = findViewById(R.id.tvRMB);
        tvAll = findViewById(R.id.tvAll);
        tvRightText = findViewById(R.id.tvRightText);
        llBottom = findViewById(R.id.llBottom);
        btPay.setOnClickListener(view -> toCheckOrder());
        btDelete.setOnClickListener(view -> toDelete());
        rvCart.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MallCartAdapter(R.layout.mall_cart_item, data);
        rvCart.setAdapter(adapter);
        // Check changes only recalculate the total. The plus and minus buttons call the server
        // first and change the local count in their callbacks.
        adapter.setOnChildCheckChangeListener(new MallCartAdapter.ChildCheckChangeListener() {
            @Override
            public void checkChanged() {
                calPrice();
            }

            @Override
            public void addCart(MallCartBean.ListBean item) {
                toAddCart(item);
            }

            @Override
            public void minusCart(MallCartBean.ListBean item) {
                toMinusCart(item);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the quantity field opens the numeric dialog instead of editing in place.
                // Tapping the row opens the goods detail, passing the row's SPU id as "id".
                if (view.getId() == R.id.et_sku_quantity_input) {
                    showChangeNumDialog(position);
                } else if (view.getId() == R.id.llItem) {
                    Intent intent = new Intent(MallCartActivity.this, MallGoodDetailActivity.class);
                    intent.putExtra("id", data.get(position).getGoodsModel().getSpuId());
                    startActivity(intent);
                }
            }
        });
        // request reads pageNo and pageSize from this helper, so it must exist before the first
        // request.
        refreshHelper = new RefreshHelper<>(100, refresh_layout);
        refreshHelper.setDatas(data);
        // Select-all covers only the valid rows in data. Invalid rows keep their own checked
        // flags, which toDelete still reads.
        box.setOnCheckedChangeListener((view, isChecked) -> {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).checked = isChecked;
            }
            adapter.notifyDataSetChanged();
            calPrice();
        });
        // Each gesture first moves the helper's page state, either resetting it or advancing it,
        // and then request fetches that page. gotMallCartData reads isRefresh to decide how the
        // result is merged.
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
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
        model = new MallModel();
        // request depends on both model and refreshHelper, so the first load comes after both are
        // built.
        request();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(MallSaveOrderEvent event) {
        refreshHelper.refreshData();
        request();
    }

    /**
     * Validation runs in this order: empty text, unparsable text, zero or less, then above stock.
     * Only a count that passes all four is sent to the server, as a delta.
     */
    private void showChangeNumDialog(final int position) {
        CustomDialog dialog = new CustomDialog(this, 0.8f, 0f, Gravity.CENTER) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_change_num;
            }

            @Override
            protected void onBindView() {
                TextView tv_cancel = (TextView) getView(R.id.tvCancel);
                TextView tv_sure = (TextView) getView(R.id.tvSure);
                EditText et_num = (EditText) getView(R.id.etNum);
                // Only digits can be typed, so there is no sign or decimal point. parseInt can
                // then fail only on overflow, for example 9999999999, and that case shows the same
                // stock message as an over-stock count.
                et_num.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                // The soft keyboard is requested 300 ms after the dialog is shown, not at once.
                setOnShowListener(dialog -> new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MallCartActivity.this.showSoftInputFromWindow(et_num);
                    }
                }, 300));
                tv_cancel.setOnClickListener(view -> dismiss());
                tv_sure.setOnClickListener(view -> {
                    if (TextUtils.isEmpty(et_num.getText().toString())) {
                        ToastUtils.showToast("请输入数量");
                        return;
                    }
                    int parseInt;
                    try {
                        parseInt = Integer.parseInt(et_num.getText().toString());
                    } catch (NumberFormatException e) {
                        ToastUtils.showToast("库存只有" + data.get(position).getGoodsModel().getStock() + "了哦");
                        return;
                    }
                    if (parseInt <= 0) {
                        ToastUtils.showToast("请输入大于0的数量");
                        return;
                    }
                    if (parseInt > data.get(position).getGoodsModel().getStock()) {
                        ToastUtils.showToast("库存只有" + data.get(position).getGoodsModel().getStock() + "了哦");
                        return;
                    }
                    int num = data.get(position).getShoppingCart().getNum();
                    // Worked example: the cart holds 3 and the user enters 5, so updateNum is 2
                    // and the local count becomes 5 in the callback.
                    toUpdateCart(position, parseInt - num, parseInt);
                    dismiss();
                });
            }
        };
        dialog.show();
    }

    /**
     * Sends a relative change (num) to the server but stores the absolute newNum locally. The
     * local count changes only inside the callback.
     */
    final void toUpdateCart(final int position, int num, final int newNum) {
        UserInfoBean bean = UserInfoManager.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("buyerId", bean.getId());
        params.put("orderShoppingCartId", data.get(position).getShoppingCart().getId());
        params.put("updateNum", num);
        model.updateMallCart(this, params, result -> {
            data.get(position).getShoppingCart().setNum(newNum);
            calPrice();
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * The server is sent updateNum -1, and the local count drops by one in the callback.
     */
    private void toMinusCart(final MallCartBean.ListBean item) {
        UserInfoBean bean = UserInfoManager.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("buyerId", bean.getId());
        params.put("orderShoppingCartId", item.getShoppingCart().getId());
        params.put("updateNum", -1);
        model.updateMallCart(this, params, result -> {
            item.getShoppingCart().setNum(item.getShoppingCart().getNum() - 1);
            calPrice();
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * An increment goes through the add-to-cart call with num 1 and the row's shop and SKU ids,
     * not through updateMallCart. orderType 2 and storageId 0 are fixed values.
     */
    private void toAddCart(final MallCartBean.ListBean item) {
        UserInfoBean bean = UserInfoManager.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("buyerId", bean.getId());
        params.put("num", 1);
        params.put("orderType", 2);
        params.put("shopId", item.getGoodsModel().getShopId());
        params.put("skuId", item.getGoodsModel().getSkuId());
        params.put("storageId", 0);
        model.AddMallCart(this, params, result -> {
            item.getShoppingCart().setNum(item.getShoppingCart().getNum() + 1);
            calPrice();
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Collects the cart ids of checked rows from both the valid and the invalid list, so invalid
     * rows can be deleted too. An empty selection stops with a toast before any request is made.
     */
    private void toDelete() {
        List ids = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).checked) {
                ids.add(data.get(i).getShoppingCart().getId());
            }
        }
        if (uselessList != null && uselessList.size() > 0) {
            for (int i = 0; i < uselessList.size(); i++) {
                if (uselessList.get(i).checked) {
                    ids.add(uselessList.get(i).getShoppingCart().getId());
                }
            }
        }
        if (ids.size() <= 0) {
            ToastUtils.showToast("还未选择商品");
            return;
        }
        // After deletion the cart is reloaded from page one rather than removing rows locally.
        model.deleteMallCart(this, ids, result -> {
            refreshHelper.refreshData();
            request();
        });
    }

    /**
     * Turns each checked valid row into a Sku carrying its quantity, its sale attributes as
     * key/value pairs, image, price, label, cart id, name and SKU id. The list goes to
     * MallCheckOrderActivity; invalid rows are never included.
     */
    private void toCheckOrder() {
        ArrayList<Sku> skuList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).checked) {
                Sku sku = new Sku();
                sku.buyStock = data.get(i).getShoppingCart().getNum();
                List<SkuAttribute> attrValues = new ArrayList<>();
                for (int j = 0; j < data.get(i).getGoodsModel().getSaleAttrModels().size(); j++) {
                    SkuAttribute value = new SkuAttribute();
                    value.setKey(data.get(i).getGoodsModel().getSaleAttrModels().get(j).getName());
                    value.setValue(data.get(i).getGoodsModel().getSaleAttrModels().get(j).getAttrValue());
                    attrValues.add(value);
                }
                sku.setAttributes(attrValues);
                sku.setMainImage(data.get(i).getGoodsModel().getImageUrl());
                // Price is sent as a whole long of the amount times 100, rounded, so 12.5 becomes 1250.
                sku.setSellingPrice(Math.round(data.get(i).getGoodsModel().getSalePrice().getAmount() * 100));
                sku.label = data.get(i).getGoodsModel().getSaleLabel();
                sku.shoppingCartId = data.get(i).getShoppingCart().getId();
                sku.name = data.get(i).getGoodsModel().getName();
                sku.setId(data.get(i).getGoodsModel().getSkuId());
                skuList.add(sku);
            }
        }
        if (skuList.size() == 0) {
            ToastUtils.showToast("还未选择商品");
            return;
        }
        Intent intent = new Intent(MallCartActivity.this, MallCheckOrderActivity.class);
        intent.putParcelableArrayListExtra("skuList", skuList);
        startActivity(intent);
    }


    /**
     * Sums price times quantity over the checked valid rows. For example, 12.5 × 2 plus 3.0 × 1
     * gives 28.0, which is shown through formatMoneyTo2. With nothing checked the formatted zero
     * is shown, and invalid rows never count.
     */
    private void calPrice() {
        double price = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).checked) {
                double priceV = data.get(i).getGoodsModel().getSalePrice().getAmount();
                int countV = data.get(i).getShoppingCart().getNum();
                price += priceV * countV;
            }
        }
        tvPrice.setText(MoneyUtils.formatMoneyTo2(price));
    }

    /**
     * Fetches with the helper's current pageNo and pageSize. Callers must first move the helper
     * with refreshData or loadMoreData.
     */
    private void request() {
        UserInfoBean bean = UserInfoManager.getInstance().getUserInfo();
        model.getMallCart(this, refreshHelper.pageNo, refreshHelper.pageSize, bean.getId(), result -> gotMallCartData(result.resultObject));
    }

    /**
     * Rows with a null goods model are dropped from both lists. Status 4 goes to the main list,
     * and any other status goes to the invalid list.
     */
    private void gotMallCartData(MallCartBean bean) {
        List<MallCartBean.ListBean> list = new ArrayList<>();
        // The invalid list is rebuilt on a refresh; a load-more appends that page's invalid items.
        if (refreshHelper.isRefresh) {
            uselessList.clear();
        }
        for (int i = 0; i < bean.getList().size(); i++) {
            if (bean.getList().get(i).getGoodsModel() != null) {
                if (bean.getList().get(i).getGoodsModel().getStatus() == 4) {
                    list.add(bean.getList().get(i));
                } else {
                    uselessList.add(bean.getList().get(i));
                }
            }
        }
        // The empty check uses the raw page size, so a page holding only null-goods rows still
        // counts as non-empty.
        if (bean.getList().size() <= 0) {
            tvRightText.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            adapter.setEmptyView(View.inflate(MallCartActivity.this, R.layout.layout_empty, null));
        } else {
            tvRightText.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
        }
        // The footer and its adapter are rebuilt on every response and show the count of all
        // invalid rows collected so far. When there are none, any old footer is removed.
        if (uselessList.size() > 0) {
            View footView = View.inflate(MallCartActivity.this, R.layout.cart_useless_good, null);
            TextView tvUselessNum = footView.findViewById(R.id.tvUselessNum);
            TextView tvClearUseless = footView.findViewById(R.id.tvClearUseless);
            RecyclerView rvUseless = footView.findViewById(R.id.rvUseless);
            tvUselessNum.setText(MessageFormat.format("失效商品{0}件", uselessList.size()));
            rvUseless.setLayoutManager(new LinearLayoutManager(MallCartActivity.this));
            uselessAdapter = new MallCartUselessAdapter(R.layout.mall_cart_item_useless, uselessList);
            // Clearing invalid items deletes every one of them and only them, then reloads the
            // cart from the first page.
            tvClearUseless.setOnClickListener(v -> {
                List ids = new ArrayList<>();
                for (int i = 0; i < uselessList.size(); i++) {
                    ids.add(uselessList.get(i).getShoppingCart().getId());
                }
                model.deleteMallCart(this, ids, result -> {
                    refreshHelper.refreshData();
                    request();
                });
            });
            rvUseless.setAdapter(uselessAdapter);
            adapter.setFooterView(footView);
        } else {
            adapter.removeAllFooterView();
        }
        // Valid rows go to the helper as a refresh or as a further page, following the mode that
        // was set before request was called.
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(list);
        } else {
            refreshHelper.finishLoadMore(list);
        }
        adapter.notifyDataSetChanged();
        // isIsLastPage tells the helper whether more pages remain. The total is recomputed after
        // the new rows are handed over.
        refreshHelper.loadComplete(bean.isIsLastPage());
        calPrice();
    }

}
