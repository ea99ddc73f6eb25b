/*
 * Shows the progress of one withdrawal whose id comes from the "id" intent extra. initView asks
 * TxRecordPresenter for the record's details. getTxRecordDetails turns the returned status into
 * three progress rows for PetBusTxProgressDetailsAdapter. The cancel button asks the same
 * presenter to close the record, and closeTxRecord or onFail later hides the progress dialog the
 * button opened. initView relies on txRecordPresenter having already been set by createPresenter.
 */
package com.evlatro.petbus.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.petbus.R;
import com.evlatro.petbus.model.entity.PetBusTxProgressBean;
import com.evlatro.petbus.view.adapter.PetBusTxProgressDetailsAdapter;
import com.cjj.commonlibrary.model.bean.pay.TxRecordBean;
import com.cjj.commonlibrary.model.bean.pay.TxRecordContract;
import com.cjj.commonlibrary.model.bean.pay.TxRecordDetailsBean;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.presenter.pay.TxRecordPresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 提现进度详情
 */
public class PetBusTxProgressDetailsActivity extends BaseMVPActivity<MultiplePresenter> implements TxRecordContract.ITxRecordView {
    private TxRecordPresenter txRecordPresenter;
    private TextView tvNo;
    private TextView tvTxMoney;
    private RecyclerView rvProgress;
    private LinearLayout llCancel;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_tx_progress_details;
    }

    private String txId;
    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "提现进度");
        ActionBar.setBackIcon(this, v -> finish());

        // If the extra is absent this is null, and it is passed on as it is to both the details
        // request and the cancel request.
        txId = getIntent().getStringExtra("id");
        // The request goes out before the views below are looked up, and the result handler writes
        // into tvTxMoney, rvProgress and llCancel, so it relies on the result arriving after
        // initView has finished.
        txRecordPresenter.getTxRecordDetails(txId);


         tvNo = findViewById(R.id.tvNo);
         tvTxMoney = findViewById(R.id.tvTxMoney);
         rvProgress = findViewById(R.id.rvProgress);
        llCancel = findViewById(R.id.llCancel);

        rvProgress.setLayoutManager(new LinearLayoutManager(this));

        // getTxRecordDetails makes the row holding this button visible only for status 2.
        findViewById(R.id.btCancel).setOnClickListener(v -> {
            showProgressDialog();
            txRecordPresenter.closeTxRecord(txId);
        });
    }

    @Override
    public void getTxRecordList(TxRecordBean dataBean) {

    }

    @Override
    public void getTxRecordDetails(TxRecordDetailsBean dataBean) {
        // With no details the screen is left as laid out and no adapter is set.
        if (dataBean == null) {
            return;
        }

        // The amount is shown right after the R.string.bi text, with nothing between them.
        tvTxMoney.setText(getString(R.string.bi) + dataBean.getAmount().getAmount());

        int status = dataBean.getStatus();

        // Every known status builds the same three rows, and only the first row carries a time,
        // the creation time. The int on each row and step both count finished rows. For example,
        // status 2 marks rows one and two with 1 and row three with 0, and sets step to 2.
        // Statuses 4 and 8 swap the last label and mark all three rows, as status 3 does. Any
        // other status leaves the list empty and step at 0.
        List<PetBusTxProgressBean> datas = new ArrayList<>();
        int step = 0;
        if (status == 1) {
            datas.add(new PetBusTxProgressBean("发起提现申请", dataBean.getCreateTime(), 1));
            datas.add(new PetBusTxProgressBean("交易处理中", "", 0));
            datas.add(new PetBusTxProgressBean("到账成功", "", 0));
            step = 1;
        }

        if (status == 2) {
            datas.add(new PetBusTxProgressBean("发起提现申请", dataBean.getCreateTime(), 1));
            datas.add(new PetBusTxProgressBean("交易处理中", "", 1));
            datas.add(new PetBusTxProgressBean("到账成功", "", 0));
            step = 2;
            // Status 2 is the only case that shows the cancel row.
            llCancel.setVisibility(View.VISIBLE);
        }

        if (status == 3) {
            datas.add(new PetBusTxProgressBean("发起提现申请", dataBean.getCreateTime(), 1));
            datas.add(new PetBusTxProgressBean("交易处理中", "", 1));
            datas.add(new PetBusTxProgressBean("到账成功", "", 1));
            step = 3;
        }

        if (status == 4) {
            datas.add(new PetBusTxProgressBean("发起提现申请", dataBean.getCreateTime(), 1));
            datas.add(new PetBusTxProgressBean("交易处理中", "", 1));
            datas.add(new PetBusTxProgressBean("提现失败", "", 1));
            step = 3;
        }

        if (status == 8) {
            datas.add(new PetBusTxProgressBean("发起提现申请", dataBean.getCreateTime(), 1));
            datas.add(new PetBusTxProgressBean("交易处理中", "", 1));
            datas.add(new PetBusTxProgressBean("提现失败", "", 1));
            step = 3;
        }

        // A new adapter is built on every result, replacing the one set before.
        PetBusTxProgressDetailsAdapter adapter = new PetBusTxProgressDetailsAdapter(datas, step);
        rvProgress.setAdapter(adapter);
    }

    @Override
    public void closeTxRecord(String flag) {
        hideProgressDialog();
        // Any flag other than "true" opens PetBusTxFailCallbackActivity. In both branches this
        // screen then closes.
        if (flag.equals("true")) {
            ToastUtils.showToast("撤销成功");
        } else {
            startActivity(new Intent(this, PetBusTxFailCallbackActivity.class));
        }
        finish();
    }



    @Override
    protected MultiplePresenter createPresenter() {
        // The field is set here so that initView and the cancel button can call the single
        // TxRecordPresenter directly.
        MultiplePresenter presenter = new MultiplePresenter<>(this);
        txRecordPresenter = new TxRecordPresenter();
        presenter.addPresenter(txRecordPresenter);
        return presenter;    }

    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }
}
