/*
 * Shows the review details of one service item within an order. initView reads the order id and
 * the item id from the intent extras "id" and "serverId", shows a progress dialog and asks the
 * StoreOrderPresenter for the order details. getOrderDetails and onFail each hide that dialog.
 * getOrderDetails picks the matching item and stores it, along with the whole order, in fields;
 * setData then fills the text views from both. Because initView calls storeOrderPresenter,
 * createPresenter must run before initView so that the field is set.
 */
package com.evlatro.store.activity;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.store.R;
import com.evlatro.store.adapter.StoreOrderCommentsDetailsAdapter;
import com.evlatro.store.entity.CouponCalBean;
import com.evlatro.store.entity.StoreCommentsBean;
import com.evlatro.store.entity.StoreOrderBean;
import com.evlatro.store.entity.SubmitOrderBean;
import com.evlatro.store.model.StoreOrderContract;
import com.evlatro.store.presenter.StoreOrderPresenter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.ArrayList;
import java.util.List;

public class StoreOrderCommentsDetailsActivity extends BaseMVPActivity<MultiplePresenter> implements StoreOrderContract.IStoreOrderView {
    private StoreOrderPresenter storeOrderPresenter;
    private String orderId;
    private RecyclerView rvGoods;
    private BoldTextView btStoreName;
    /**
     * Backing list for the goods adapter. Each getOrderDetails call adds at most one matched item
     * to it.
     */
    private List<StoreOrderBean.DataBean.ServerItemVosDTO> datas = new ArrayList<>();
    private TextView tvTotalPrice;
    private BoldTextView btTotalPrice;
    private TextView tvNum;
    private TextView tvCouponPrice;
    private TextView tvPhone;
    private TextView tvNote;
    private TextView tvTime;
    private TextView tvOrderNo;
    private TextView tvHxTime;
    /**
     * Compared against each item's SKU id, not a server id, to find the item to show.
     */
    private String serverId;
    /**
     * Set by getOrderDetails and read by setData, which skips everything while either of these two
     * fields is null.
     */
    private StoreOrderBean.DataBean dataBean;
    private StoreOrderBean.DataBean.ServerItemVosDTO serverItemVosDTO;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_order_comments_details;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "评价详情");
        ActionBar.setBackIcon(this, view -> {
            finish();
        });
        btStoreName = findViewById(R.id.btStoreName);
        rvGoods = findViewById(R.id.rvGoods);
        tvTotalPrice = findViewById(R.id.tvTotalPrice);
        btTotalPrice = findViewById(R.id.btTotalPrice);
        tvNum = findViewById(R.id.tvNum);
        tvCouponPrice = findViewById(R.id.tvCouponPrice);
        tvPhone = findViewById(R.id.tvPhone);
        tvNote = findViewById(R.id.tvNote);
        tvTime = findViewById(R.id.tvTime);
        tvOrderNo = findViewById(R.id.tvOrderNo);
        tvHxTime = findViewById(R.id.tvHxTime);
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        orderId = getIntent().getStringExtra("id");
        serverId = getIntent().getStringExtra("serverId");
        showProgressDialog();
        storeOrderPresenter.getOrderDetails(orderId);
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        storeOrderPresenter = new StoreOrderPresenter();
        multiplePresenter.addPresenter(storeOrderPresenter);
        return multiplePresenter;
    }

    @Override
    public void calPriceSuccess(CouponCalBean couponCalBean) {

    }

    @Override
    public void getOrderList(StoreOrderBean storeOrderBean) {

    }

    @Override
    public void getOrderDetails(StoreOrderBean.DataBean bean) {
        // The dialog is hidden before the search. If no item's SKU id equals serverId, the screen
        // stays empty and shows no message.
        hideProgressDialog();
        dataBean = bean;
        if (bean.getServerItemVos() != null && bean.getServerItemVos().size() > 0) {
            for (StoreOrderBean.DataBean.ServerItemVosDTO serverItemVosDTO : bean.getServerItemVos()) {
                // Stops at the first match. With items whose SKU ids are A, B, B and serverId B,
                // only the second item is shown, and the loop returns without looking at the
                // third.
                if (serverItemVosDTO.getSkuId().equals(serverId)) {
                    datas.add(serverItemVosDTO);
                    StoreOrderCommentsDetailsAdapter storeOrderCommentsDetailsAdapter = new StoreOrderCommentsDetailsAdapter(datas);
                    rvGoods.setAdapter(storeOrderCommentsDetailsAdapter);
                    this.serverItemVosDTO = serverItemVosDTO;
                    setData();
                    return;
                }
            }
        }
    }

    private void setData() {
        if (dataBean != null && serverItemVosDTO != null) {
            btStoreName.setText(serverItemVosDTO.getStorageName());
            tvTotalPrice.setText(getString(R.string.bi) + serverItemVosDTO.getTotalPrice().getAmount());

            // The count is fixed because the screen shows the one matched item.
            tvNum.setText("共1件");
            btTotalPrice.setText(serverItemVosDTO.getPaymentPrice().getAmount() + "");
            tvPhone.setText(dataBean.getServerInfo().getBuyerMobile());
            tvTime.setText(dataBean.getServerInfo().getCreateTime());
            tvOrderNo.setText(serverItemVosDTO.getOrderNo());
            // The discount comes from the whole order, while the prices above come from the
            // matched item. The text reads a minus sign, then the currency string, then the
            // amount.
            tvCouponPrice.setText("-" + getString(R.string.bi) + dataBean.getTotalDiscountPrice().getAmount());

            // The redemption time is the first consumer code's time when any codes exist. With a
            // null or empty code list, the item's creation time is shown instead.
            if (serverItemVosDTO.getConsumerCodes() != null && serverItemVosDTO.getConsumerCodes().size() > 0) {
                tvHxTime.setText(serverItemVosDTO.getConsumerCodes().get(0).getConsumerTime());
            } else {
                tvHxTime.setText(serverItemVosDTO.getCreateTime());
            }
            // An empty or null remark shows the placeholder text rather than a blank field.
            if (TextUtils.isEmpty(dataBean.getServerInfo().getBuyerRemark())) {
                tvNote.setText("暂无");
            } else {
                tvNote.setText(dataBean.getServerInfo().getBuyerRemark());
            }
        }
    }

    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }

    @Override
    public void submitOrder(SubmitOrderBean submitOrderBean) {

    }

    @Override
    public void getCommentsOrderList(StoreCommentsBean bean) {

    }

    @Override
    public void closeOrder(String msg) {

    }
}
