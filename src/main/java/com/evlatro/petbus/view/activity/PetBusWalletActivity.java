/*
 * Shows the account balance and the withdrawable cash loaded through WalletPresenter, and links to
 * the account details, withdrawal and withdrawal-record screens. getWalletInfo stores the last
 * non-null WalletInfoBean, and the withdraw button reads the cash amount from it. The data is
 * loaded in initView and loaded again on each later onResume, so returning from another screen
 * shows current amounts.
 */
package com.evlatro.petbus.view.activity;

import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evlatro.petbus.R;
import com.cjj.commonlibrary.model.bean.pay.AccountDetailsBean;
import com.cjj.commonlibrary.model.bean.pay.TxBean;
import com.cjj.commonlibrary.model.bean.pay.WalletContract;
import com.cjj.commonlibrary.model.bean.pay.WalletInfoBean;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.presenter.pay.WalletPresenter;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;

/**
 * @Description 账户余额
 */
public class PetBusWalletActivity extends BaseMVPActivity<MultiplePresenter> implements View.OnClickListener, WalletContract.IWalletView {
    private WalletPresenter walletPresenter;
    private TextView tvMoney;
    private TextView tvReason;
    private BoldTextView btOk;
    private TextView tvDes;
    private CustomDialog desDialog;
    private TextView tvBalance;
    private TextView tvTxRecord;
    /**
     * The first onResume skips loading, because initView has just requested the data.
     */
    private boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            walletPresenter.getWalletInfo();
        }
        isFirst = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_wallet;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "账户余额");
        ActionBar.setBackIcon(this, v -> finish());
        ActionBar.setRightLabel(this, "明细", v -> jumpDetails());

        tvMoney = findViewById(R.id.tvMoney);
        tvReason = findViewById(R.id.tvReason);
        btOk = findViewById(R.id.btOk);
        tvDes = findViewById(R.id.tvDes);
        tvBalance = findViewById(R.id.tvBalance);
        tvTxRecord = findViewById(R.id.tvTxRecord);
        tvReason.setOnClickListener(this);
        btOk.setOnClickListener(this);
        tvTxRecord.setOnClickListener(this);
        // Html.fromHtml is used here only to underline the two link labels.
        tvReason.setText(Html.fromHtml("<u>查看原因</u>"));
        tvTxRecord.setText(Html.fromHtml("<u>我的提现申请</u>"));
        walletPresenter.getWalletInfo();
    }

    private void jumpDetails() {
        startActivity(new Intent(this, PetBusAccountDetailsActivity.class));
    }

    @Override
    public void onClick(View v) {
        // A click goes through only when ClickUtils.isFastClick returns true; otherwise it is
        // dropped.
        if (!ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tvReason) {
            showDesDialog();
        } else if (v.getId() == R.id.btOk) {

            // Until the first wallet result arrives, the withdraw button does nothing.
            if (walletInfoBean == null) {
                return;
            }

            Intent intent = new Intent(this, PetBusReflectActivity.class);
            // The cash amount, not the total amount, is passed to PetBusReflectActivity as a
            // string in the "money" extra.
            intent.putExtra("money", walletInfoBean.getAccount().getCashAmount().getAmount() + "");
            startActivity(intent);
        } else if (v.getId() == R.id.tvTxRecord) {
            startActivity(new Intent(this, PetBusTxRecordActivity.class));
        }
    }

    private void showDesDialog() {
        if (desDialog == null) {
            // The dialog is built once and reused, and its only button closes it.
            desDialog = new CustomDialog(this, 0.8f, 0, Gravity.CENTER) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_wallet_des;
                }

                @Override
                protected void onBindView() {
                    TextView dismiss = getView(R.id.tvOk);

                    dismiss.setOnClickListener(v -> {
                        dismiss();
                    });
                }
            };
        }
        desDialog.show();
    }







    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter presenter = new MultiplePresenter<>(this);
        walletPresenter = new WalletPresenter();
        presenter.addPresenter(walletPresenter);
        return presenter;    }



    /**
     * This stays null until the first non-null result, and it gates the withdraw button.
     */
    private WalletInfoBean walletInfoBean;
    @Override
    public void getWalletInfo(WalletInfoBean dataBean) {
        if (dataBean == null) {
            return;
        }

        this.walletInfoBean = dataBean;

        // tvMoney shows the account's total amount, while tvBalance below shows its cash amount.
        tvMoney.setText(dataBean.getAccount().getAmount().getAmount() + "");

        tvBalance.setText(dataBean.getAccount().getCashAmount().getAmount() + "");

        // The frozen-amount note is written only when the field is present; otherwise tvDes keeps
        // whatever text it had before.
        if (dataBean.getAccount().getFreezeCashAmount() != null) {
            tvDes.setText("其中" + dataBean.getAccount().getFreezeCashAmount().getAmount() + "元暂不可提现");
        }
    }

    @Override
    public void getAccountDetailsList(AccountDetailsBean accountDetailsBean) {

    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void requestMoneyTX(TxBean txBean) {

    }
}
