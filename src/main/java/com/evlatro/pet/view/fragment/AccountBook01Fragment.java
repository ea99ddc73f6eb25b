/*
 * Shows one month of a pet's account-book entries, either expense (payType 1) or income, as a flat
 * list of one header row, per-date summary rows and per-bill rows. initView reads the arguments,
 * defaults the query to the current year and month, wires up the adapter and registers on the
 * EventBus, and initData makes the first request through AccountBookPresenter. Each answer arrives
 * in getAccountBookList, which rebuilds the shared datas list and notifies the adapter. The month
 * picker result, REFRESH events and refreshData from the host all re-request. A delete passes
 * through two dialogs and then asks the host AccountBookActivity, which mContext is cast to, to
 * refresh.
 */
package com.evlatro.pet.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.AccountBook01Bean;
import com.evlatro.pet.model.AccountBookContract;
import com.evlatro.pet.model.entity.AccountBookBean;
import com.evlatro.pet.model.event.AccountBookEvent;
import com.evlatro.pet.presenter.AccountBookPresenter;
import com.evlatro.pet.view.activity.AccountBookActivity;
import com.evlatro.pet.view.activity.AddAccountBookActivity;
import com.evlatro.pet.view.activity.SelectAccountBookQueryTimeActivity;
import com.evlatro.pet.view.adapter.AccountBook01Adapter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.MoneyUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.adapter.ItemListener;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.cjj.commonlibrary.view.weigit.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Of the view callbacks, only getAccountBookList, deleteAccountBook and onFail do work here; the
 * others have empty bodies.
 */
public class AccountBook01Fragment extends BaseMVPFragment<MultiplePresenter> implements AccountBookContract.IAccountBookView {
    @BindView(R.id.rvBooks)
    RecyclerView rvBooks;

    /**
     * petId, payType and petNickName start from the arguments in initView and are replaced by
     * refreshData; each request sends their current values.
     */
    private String petId;
    private int payType;
    private String payTypeStr;
    private String petNickName;//宠物昵称
    private AccountBookPresenter accountBookPresenter;
    private AccountBook01Adapter accountBook01Adapter;
    /**
     * Set in initView; until then refreshData does nothing, so updates that arrive earlier are
     * dropped rather than stored.
     */
    private boolean isInit = false;//是否已经初始化
    /**
     * Query year and month as strings; they default to the current ones and are replaced by the
     * month picker result, and they also form the header's "year-month" label.
     */
    private String yearStr = "";
    private String monthStr = "";
    /**
     * Row list shared with the adapter by reference; it is cleared and refilled in place, so the
     * adapter shows the new rows after notifyDataSetChanged.
     */
    private List<AccountBook01Bean.DataBean> datas = new ArrayList<>();//数据源

    /**
     * Arguments go in a Bundle so they survive fragment recreation; initView reads them back under
     * the same keys.
     */
    public static AccountBook01Fragment newInstance(String petId, int payType, String petNickName) {
        Bundle args = new Bundle();
        args.putString("petId", petId);
        args.putInt("payType", payType);
        args.putString("petNickName", petNickName);
        AccountBook01Fragment fragment = new AccountBook01Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_book;
    }

    @Override
    protected void initView(View v) {
        isInit = true;
        petId = getArguments().getString("petId");
        petNickName = getArguments().getString("petNickName");
        payType = getArguments().getInt("payType");//1-支出    其他-收入
        payTypeStr = payType == 1 ? "支出" : "收入";
        // Default query is the current month: "yyyy" gives the four-digit year and "MM" the
        // two-digit month.
        yearStr = DateUtils.getTime("yyyy", System.currentTimeMillis());
        monthStr = DateUtils.getTime("MM", System.currentTimeMillis());
        rvBooks.setLayoutManager(new MyLinearLayoutManager(mContext));
        // The adapter gets payType here and again after each load through setPayType, because
        // refreshData can change it.
        accountBook01Adapter = new AccountBook01Adapter(datas, payType);
        rvBooks.setAdapter(accountBook01Adapter);
        // Paired with the unregister in onDestroy; while registered, REFRESH events re-run
        // request.
        EventBus.getDefault().register(this);

        accountBook01Adapter.setOnSelectTimeClickListener(new AccountBook01Adapter.OnSelectTimeClickListener() {
            @Override
            public void onSelectTimeClick() {
                // Opens the picker in month mode with empty bounds; its answer comes back in
                // onActivityResult under request code 1004.
                Intent intent = new Intent(mContext, SelectAccountBookQueryTimeActivity.class);
                intent.putExtra("startTime", "");
                intent.putExtra("endTime", "");
                intent.putExtra("selectType", SelectAccountBookQueryTimeActivity.TYPE_MONTH);
                startActivityForResult(intent, 1004);
            }

            @Override
            public void onJzClick(AccountBook01Bean.DataBean dataBean) {
                // Only the pet's id and nickname go to the add screen; the tapped row's bean is
                // not passed on.
                Intent intent = new Intent(mContext, AddAccountBookActivity.class);
                intent.putExtra("petId", petId);
                intent.putExtra("petNickName", petNickName);
                startActivity(intent);
            }
        });

        accountBook01Adapter.setItemListener(new ItemListener<AccountBook01Bean.DataBean>() {
            @Override
            public void onItemClick(View v, AccountBook01Bean.DataBean bean, int position) {

            }

            @Override
            public boolean onItemLongClick(View v, AccountBook01Bean.DataBean bean, int position) {
                // A long press starts the two-step delete with the id of that row's bill.
                showDeleteDialog(bean.getContentBean().getId());
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // First load, made once the presenter exists; initView has already filled the query
        // fields.
        request();
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // The composite presenter holds the one AccountBookPresenter, which is also kept in a
        // field so request and the delete dialog can call it directly.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        accountBookPresenter = new AccountBookPresenter();
        multiplePresenter.addPresenter(accountBookPresenter);
        return multiplePresenter;
    }

    private void request() {
        // Every load goes through here with the current year, month, pet and type; the answer
        // arrives later in getAccountBookList or onFail.
        accountBookPresenter.getAccountBookList(yearStr, monthStr, petId, payType);
    }

    /**
     * Called by the host when the pet or type changes; year and month are kept, so the same month
     * is reloaded for the new selection.
     */
    public void refreshData(int payType, String petId, String petNickName) {
        if (isInit) {
            this.payType = payType;
            this.petId = petId;
            this.petNickName = petNickName;
            payTypeStr = payType == 1 ? "支出" : "收入";
            request();
        }
    }

    @Override
    public void addAccountBook(String msg) {
    }

    @Override
    public void getAccountBookList(AccountBook01Bean bean) {
        // Rebuilds the whole list: after clearing, each date's summary row and its bill rows are
        // appended in the order received, then a header is put first. Example: two dates with 3
        // and 1 bills give head, date, 3 bills, date, 1 bill, 7 rows in all.
        hideProgressDialog();
        datas.clear();
        // The overall total goes to the host activity; it is parsed through MoneyUtils.deMoney and
        // then turned back into a string.
        if (bean != null) {
            ((AccountBookActivity) mContext).setTotalMoney(Double.parseDouble(MoneyUtils.deMoney(bean.getTotalCountNum())) + "", 1);//设置总数据
        }
        if (bean != null && bean.getDateList() != null && bean.getDateList().size() > 0) {
            for (int a = 0; a < bean.getDateList().size(); a++) {
                //处理时间
                AccountBook01Bean.DesBean desBean = new AccountBook01Bean.DesBean();
                // Each date's summary row carries that date's total and the type label.
                desBean.setDesMoney(Double.parseDouble(MoneyUtils.deMoney(bean.getDateList().get(a).getCountNum())));
                desBean.setDesTime(bean.getDateList().get(a).getDateStr());
                desBean.setPayTypeStr(payTypeStr);
                AccountBook01Bean.DataBean dataBean = new AccountBook01Bean.DataBean();
                dataBean.setViewType(AccountBook01Bean.DataBean.DES_LAYOUT);
                dataBean.setDesBean(desBean);
                datas.add(dataBean);

                // Each bill follows its date's summary row and keeps its id so a long press can
                // delete it.
                for (int b = 0; b < bean.getDateList().get(a).getBillList().size(); b++) {
                    AccountBook01Bean.DateListBean.BillListBean childBean = bean.getDateList().get(a).getBillList().get(b);
                    AccountBook01Bean.ContentBean contentBean = new AccountBook01Bean.ContentBean();
                    contentBean.setIcon(childBean.getIconType());
                    contentBean.setMoney(Double.parseDouble(MoneyUtils.deMoney(childBean.getNum())));
                    contentBean.setNote(childBean.getRemark());
                    contentBean.setId(childBean.getId());
                    AccountBook01Bean.DataBean cDataBean = new AccountBook01Bean.DataBean();
                    cDataBean.setViewType(AccountBook01Bean.DataBean.CONTENT_LAYOUT);
                    cDataBean.setContentBean(contentBean);
                    datas.add(cDataBean);
                }
            }
        }

        // With no rows, the header is the only row and shows 0.0 without reading the month total.
        if (datas.size() == 0) {//没有任何数据，则添加一个金额为0的头数据
            AccountBook01Bean.DataBean dataBean = new AccountBook01Bean.DataBean();
            dataBean.setViewType(AccountBook01Bean.DataBean.HEAD_LAYOUT);
            AccountBook01Bean.HeadBean headBean = new AccountBook01Bean.HeadBean();
            headBean.setMonthMoney(0.0);
            headBean.setTime(yearStr + "-" + monthStr);
            headBean.setPayTypeStr(payTypeStr);
            dataBean.setHeadBean(headBean);
            datas.add(dataBean);
        } else {//有数据，则在首位插入带月总额的头数据
            AccountBook01Bean.DataBean dataBean = new AccountBook01Bean.DataBean();
            dataBean.setViewType(AccountBook01Bean.DataBean.HEAD_LAYOUT);
            AccountBook01Bean.HeadBean headBean = new AccountBook01Bean.HeadBean();
            headBean.setMonthMoney(Double.parseDouble(MoneyUtils.deMoney(bean.getMonthCountNum())));
            headBean.setTime(yearStr + "-" + monthStr);
            headBean.setPayTypeStr(payTypeStr);
            dataBean.setHeadBean(headBean);
            // Inserted at index 0 after the loop, so once a load has finished the header is always
            // first; onActivityResult relies on this when it edits datas.get(0).
            datas.add(0, dataBean);
        }

        accountBook01Adapter.setPayType(payType);
        accountBook01Adapter.notifyDataSetChanged();

    }

    @Override
    public void deleteAccountBook(String message) {
        hideProgressDialog();
        // The host reloads the fragment data; this fragment does not remove the row itself.
        ToastUtils.showToast("删除成功");
        ((AccountBookActivity) mContext).refreshFragmentData();
    }

    @Override
    public void getAccountBookTb(AccountBookBean bean) {

    }

    @Override
    public void onFail(String msg) {
        // Only the progress dialog is closed; the rows already shown stay as they are.
        hideProgressDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(AccountBookEvent event) {
        // Only REFRESH events reload; other event types are ignored.
        if (event.getType() == AccountBookEvent.REFRESH) {
            request();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the bus from delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked year and month replace the query month. The header label is updated at once,
        // then the list is reloaded with a progress dialog that getAccountBookList or onFail
        // closes.
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            String year = data.getStringExtra("year");
            String month = data.getStringExtra("month");
            String day = data.getStringExtra("day");
            String year_end = data.getStringExtra("year_end");
            String month_end = data.getStringExtra("month_end");
            String day_end = data.getStringExtra("day_end");
            this.yearStr = year;
            this.monthStr = month;
            datas.get(0).getHeadBean().setTime(yearStr + "-" + monthStr);
            accountBook01Adapter.notifyDataSetChanged();
            showProgressDialog();
            request();
        }
    }

    /**
     * 删除
     *
     * @param id 记录id
     */
    public void showDeleteDialog(String id) {
        // First step: delete and cancel buttons. Delete only closes this dialog and opens the
        // confirmation, so nothing is deleted yet.
        CustomDialog customDialog = new CustomDialog(mContext, 0.85f, 0, Gravity.BOTTOM) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_delete_tip;
            }

            @Override
            protected void onBindView() {
                TextView tvDelete = getView(R.id.tvDelete);
                TextView tvCancel2 = getView(R.id.tvCancel);
                tvCancel2.setOnClickListener(v -> dismiss());
                tvDelete.setOnClickListener(v -> {
                    dismiss();
                    showDeleteTipDialog(id);
                });
            }
        };
        customDialog.show();
    }

    /**
     * 删除
     */
    private void showDeleteTipDialog(String id) {
        // Confirmation step: only the confirm button sends the delete, with a progress dialog that
        // deleteAccountBook or onFail closes.
        CustomDialog customDialog = new CustomDialog(mContext, 0.85f, 0, Gravity.CENTER) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_save_cgx_tip;
            }

            @Override
            protected void onBindView() {
                TextView tvDes = getView(R.id.tvDes);
                TextView tvCancel = getView(R.id.tvCancel);
                TextView tvCall = getView(R.id.tvCall);
                tvDes.setText("您确定删除此记录吗？");
                tvCall.setText("确定");
                tvCancel.setOnClickListener(v -> {
                    dismiss();
                });
                tvCall.setOnClickListener(v -> {
                    dismiss();
                    showProgressDialog();
                    accountBookPresenter.deleteAccountBook(id);
                });
            }
        };
        customDialog.show();
    }
}
