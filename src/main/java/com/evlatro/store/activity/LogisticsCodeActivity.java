/*
 * Lets the user enter a courier company and a waybill number for the refund named by the intent's
 * "id" extra and submit them. The confirm button checks that both fields are filled; toConfirm
 * then puts the refund id and both texts into a map and passes it to
 * OrderRefundModel.userRefundSendGood. The screen shows a success toast and closes only when that
 * call reports success.
 */
package com.evlatro.store.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlatro.store.R;
import com.evlatro.store.model.OrderRefundModel;
import com.cjj.commonlibrary.http.callback.ResultCallbackNew;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

import java.util.HashMap;
import java.util.Map;

public class LogisticsCodeActivity extends BaseActivity {

    private EditText etCompany,etCode;
    /**
     * Read from the "id" extra; it is null if the extra is absent and goes into the map as it is.
     */
    private String refundId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics_code;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setBackIcon(this, R.mipmap.icon_back, view -> finish());
        ActionBar.setTitle(this, "填写单号");

        refundId = getIntent().getStringExtra("id");

        etCompany = findViewById(R.id.etCompany);
        etCode = findViewById(R.id.etCode);
        TextView tvOk = findViewById(R.id.tvOk);

        tvOk.setOnClickListener(view -> {
            // TextUtils.isEmpty rejects only null or zero-length text, so input made only of
            // spaces passes this check.
            if (TextUtils.isEmpty(etCompany.getText()) || TextUtils.isEmpty(etCode.getText())) {
                ToastUtils.showToast("请填写物流信息");
                return;
            }
            toConfirm();
        });
    }

    private void toConfirm() {
        OrderRefundModel model = new OrderRefundModel();
        Map<String,Object> map = new HashMap<>();
        // Values go in exactly as typed, without trimming, under the keys refundNo, waybill and
        // logisticsName.
        map.put("refundNo",refundId);
        map.put("waybill",etCode.getText().toString());
        map.put("logisticsName",etCompany.getText().toString());

        model.userRefundSendGood(this, map, new ResultCallbackNew() {
            @Override
            public void onSuccess(Object bean) {
                ToastUtils.showToast("填写单号成功");
                // Finishing returns the user to whichever screen started this one.
                finish();
            }
        });
    }
}
