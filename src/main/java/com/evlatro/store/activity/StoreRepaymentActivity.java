/*
 * Android screen that checks its refund parameters, shows the order number and the total count to
 * refund, then submits the request through a presenter and handles its callbacks. initView must
 * run before submit, because submit reads params and etNote, which initView sets. createPresenter
 * stores the OrderRefundPresenter in a field that submit calls. The progress dialog opened in
 * submit is closed in both refund and onFail.
 */
package com.evlatro.store.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.evlatro.store.R;
import com.evlatro.store.adapter.StoreOrderEvent;
import com.evlatro.store.entity.StoreOrderRefundBean;
import com.evlatro.store.model.OrderRefundContract;
import com.evlatro.store.presenter.OrderRefundPresenter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Refund request for the unused part of a service order. Started with "datas" = StoreRefundParams
 * (reason, type, order number and item counts); an optional note goes along as remark.
 * POST orderRefundInfo/apply_refund; on success the service order lists (to-use tab 2 and the
 * refund tab 4) reload.
 */
public class StoreRepaymentActivity extends BaseMVPActivity<MultiplePresenter> implements OrderRefundContract.IOrderRefundView {
    private StoreRefundParams params;
    private OrderRefundPresenter orderRefundPresenter;
    private EditText etNote;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_repayment;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setBackIcon(this, v -> finish());
        ActionBar.setTitle(this, getString(R.string.store_refund_title));
        params = (StoreRefundParams) getIntent().getSerializableExtra("datas");
        // An invalid extra ends the screen here, and the return skips view binding, so the submit
        // button never gets a listener.
        if (params == null || params.getItemRequests() == null || params.getItemRequests().isEmpty()) {
            ToastUtils.showToast(R.string.store_refund_bad_order);
            finish();
            return;
        }
        TextView tvOrderNo = findViewById(R.id.tvOrderNo);
        TextView tvNum = findViewById(R.id.tvNum);
        etNote = findViewById(R.id.etNote);
        tvOrderNo.setText(params.getOrderNo());
        // Adds up the refund count of every item; for example, counts "2" and "3" show 5. The
        // parse is not caught, so a bad count crashes initView.
        int num = 0;
        for (StoreRefundParams.ItemRequests item : params.getItemRequests()) {
            num += Integer.parseInt(item.getRefundNum());
        }
        tvNum.setText(String.valueOf(num));
        findViewById(R.id.btSubmit).setOnClickListener(v -> submit());
    }

    private void submit() {
        Map<String, Object> map = new HashMap<>();
        map.put("applyReason", params.getApplyReason());
        map.put("applyType", params.getApplyType());
        map.put("orderNo", params.getOrderNo());
        // The item list goes into the map as the same objects it holds; the refund count stays a
        // String.
        map.put("itemRequests", params.getItemRequests());
        // Trimming means a note of only spaces is left out entirely instead of being sent as an
        // empty remark.
        String note = etNote.getText().toString().trim();
        if (!TextUtils.isEmpty(note)) {
            map.put("remark", note);
        }
        showProgressDialog();
        orderRefundPresenter.refund(map);
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        // The assignment inside the call keeps a reference to the sub-presenter, which submit
        // needs to call refund.
        multiplePresenter.addPresenter(orderRefundPresenter = new OrderRefundPresenter());
        return multiplePresenter;
    }

    @Override
    public void refund(String order) {
        hideProgressDialog();
        ToastUtils.showToast(R.string.store_refund_done);
        // Both events are posted before finish, so list screens listening for them reload while
        // this one closes.
        EventBus.getDefault().post(new StoreOrderEvent(2));
        EventBus.getDefault().post(new StoreOrderEvent(4));
        finish();
    }

    /**
     * Left empty: this screen only applies for a refund and never requests refund lists.
     */
    @Override
    public void getRefundOrderList(StoreOrderRefundBean storeOrderRefundBean) {
    }

    /**
     * Left empty for the same reason; no refund detail is requested here.
     */
    @Override
    public void getRefundDetails(StoreOrderRefundBean.DataBean dataBean) {
    }

    /**
     * The screen stays open after a failure, so the user can tap submit again.
     */
    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }
}
