/*
 * Shows one pet's account-book totals for a date range as a list whose first row is a header with
 * a pie chart and whose following rows are one per category. initView reads the arguments, sets a
 * default range and wires the adapter. initData then calls request, and the presenter answers
 * through getAccountBookTb, which rebuilds the shared datas list. The date picker, refreshData and
 * EventBus REFRESH events all change the query state and call request again, and the response
 * replaces datas each time.
 */
package com.evlatro.pet.view.fragment;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.AccountBook01Bean;
import com.evlatro.pet.model.AccountBookContract;
import com.evlatro.pet.model.entity.AccountBookBean;
import com.evlatro.pet.model.event.AccountBookEvent;
import com.evlatro.pet.presenter.AccountBookPresenter;
import com.evlatro.pet.view.activity.AccountBookActivity;
import com.evlatro.pet.view.activity.SelectAccountBookQueryTimeActivity;
import com.evlatro.pet.view.adapter.AccountBooks02Adapter;
import com.evlatro.pet.view.weiget.statistical.PieEntry;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.MoneyUtils;
import com.cjj.commonlibrary.view.BaseMVPFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountBook02Fragment extends BaseMVPFragment<MultiplePresenter> implements AccountBookContract.IAccountBookView {

    /**
     * Set in initView; refreshData checks it so it never touches the adapter before the adapter
     * exists.
     */
    private boolean isInit = false;
    @BindView(R.id.rvBooksTb)
    RecyclerView rvBooksTb;

    /**
     * startTime and endTime are the yyyyMMdd strings sent to the presenter, while the two Str
     * fields are the display forms shown in the header and passed to the picker.
     */
    private String startTime;
    private String endTime;
    private String startTimeStr;
    private String endTimeStr;
    private AccountBooks02Adapter accountBooks02Adapter;
    /**
     * Backing list owned by the adapter; it is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    private List<AccountBookBean.DataBean> datas = new ArrayList<>();

    private int payType;//1支出 其他收入
    private String payTypeStr;
    private String petId;

    /**
     * Stores the arguments in a Bundle rather than fields so initView can read them back after the
     * fragment is recreated.
     */
    public static AccountBook02Fragment newInstance(String petId, int payType) {
        Bundle args = new Bundle();
        args.putString("petId", petId);
        args.putInt("payType", payType);
        AccountBook02Fragment fragment = new AccountBook02Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_book_02;
    }

    @Override
    protected void initView(View view) {
        isInit = true;
        // Registration here is paired with unregister in onDestroy; onGetEvent only receives
        // events between those two calls.
        EventBus.getDefault().register(this);
        petId = getArguments().getString("petId");
        payType = getArguments().getInt("payType");
        payTypeStr = payType == 1 ? "支出" : "收入";
        // The query range comes from DateUtils with offsets 30 and 1 in yyyyMMdd, and the display
        // range uses the same start offset with today as the end.
        startTime = DateUtils.getTimeQDay("yyyyMMdd", new Date(), 30);
        endTime = DateUtils.getTimeHDay("yyyyMMdd", new Date(), 1);
        startTimeStr = DateUtils.getTimeQDay("yyyy年MM月dd日", new Date(), 30);
        endTimeStr = DateUtils.getTime("yyyy年MM月dd日", new Date());

        rvBooksTb.setLayoutManager(new LinearLayoutManager(mContext));
        accountBooks02Adapter = new AccountBooks02Adapter(datas, payType);
        rvBooksTb.setAdapter(accountBooks02Adapter);

        // Opens the range picker with the current display dates; request code 1004 is the one
        // onActivityResult checks.
        accountBooks02Adapter.setOnSelectTimeClickListener(() -> {
            Intent intent = new Intent(mContext, SelectAccountBookQueryTimeActivity.class);
            intent.putExtra("startTime", startTimeStr);
            intent.putExtra("endTime", endTimeStr);
            startActivityForResult(intent, 1004);
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        request();
    }


    /**
     * Depends on accountBookPresenter having been assigned in createPresenter.
     */
    private void request() {
        accountBookPresenter.getAccountBookTb(startTime, endTime, petId, payType);
    }

    @Override
    public void addAccountBook(String message) {

    }

    @Override
    public void deleteAccountBook(String message) {

    }

    @Override
    public void getAccountBookList(AccountBook01Bean accountBook01Bean) {

    }

    /**
     * Rebuilds datas from the response: a header row first, then one content row per bill entry,
     * or just a zero header when there is nothing to show.
     */
    @Override
    public void getAccountBookTb(AccountBookBean accountBookBean) {
        hideProgressDialog();
        datas.clear();
        // Pushes the overall total up to the hosting activity even when the bill list is empty;
        // mContext must be an AccountBookActivity.
        if (accountBookBean != null)
            ((AccountBookActivity) mContext).setTotalMoney("" + MoneyUtils.deMoney(accountBookBean.getToutalNum()), 2);
        if (accountBookBean != null && accountBookBean.getBillList() != null && accountBookBean.getBillList().size() > 0) {
            AccountBookBean.DataBean headDataBean = new AccountBookBean.DataBean();
            AccountBookBean.HeadBean headBean = new AccountBookBean.HeadBean();
            headDataBean.setViewType(AccountBookBean.DataBean.HEAD_LAYOUT);
            headDataBean.setHeadBean(headBean);

            headBean.setStartTime(startTimeStr);
            headBean.setEndTime(endTimeStr);
            headBean.setPayTypeStr(payTypeStr);

            List<AccountBookBean.DataBean> dataBeans = new ArrayList<>();
            double monthTotal = 0;

            double weishiMoney = 0;
            double chanshiMoney = 0;
            double xizaoMoney = 0;
            double wanjuMoney = 0;
            double meironghuliMoney = 0;
            double guantoulingshiMoney = 0;
            double chongwufusiMoney = 0;
            double baoxianMoney = 0;
            double xunlianMoney = 0;
            double yiliaoMoney = 0;
            double tijianMoney = 0;
            double jiyangMoney = 0;
            double otherMoney = 0;

            // Each bill entry becomes one content row and adds its oneNum to exactly one category
            // bucket, with unknown iconType keys going to otherMoney. For example, entries weishi
            // 10 and xizao 5 give monthTotal 15, weishiMoney 10 and xizaoMoney 5.
            for (int i = 0; i < accountBookBean.getBillList().size(); i++) {
                AccountBookBean.BillListBean billListBean = accountBookBean.getBillList().get(i);
                double num = billListBean.getOneNum() * 1.0;
                AccountBookBean.DataBean dataBean = new AccountBookBean.DataBean();
                AccountBookBean.ContentBean accountBook = new AccountBookBean.ContentBean();
                dataBean.setViewType(AccountBookBean.DataBean.CONTENT_LAYOUT);
                accountBook.setIcon(billListBean.getIconType());
                // The raw oneNum values are summed here, and deMoney is applied only once to the
                // total when the header is filled.
                monthTotal += (num);
                accountBook.setNum(billListBean.getNums() + " 笔");
                accountBook.setPercentage(billListBean.getPercentage());
                accountBook.setMoney(Double.parseDouble(MoneyUtils.deMoney(billListBean.getOneNum())));
                dataBean.setContentBean(accountBook);
                dataBeans.add(dataBean);

                if (billListBean.getIconType().equals("weishi")) {
                    weishiMoney += (billListBean.getOneNum() * 1.0);
                } else if (billListBean.getIconType().equals("chanshi")) {
                    chanshiMoney += (billListBean.getOneNum() * 1.0);
                } else if (billListBean.getIconType().equals("xizao")) {
                    xizaoMoney += (billListBean.getOneNum() * 1.0);
                } else if (billListBean.getIconType().equals("wanju")) {
                    wanjuMoney += (billListBean.getOneNum() * 1.0);
                } else if (billListBean.getIconType().equals("meironghuli")) {
                    meironghuliMoney += (billListBean.getOneNum() * 1.0);
                } else if (billListBean.getIconType().equals("guantoulingshi")) {
                    guantoulingshiMoney += (billListBean.getOneNum() * 1.0);
                } else if (billListBean.getIconType().equals("chongwufusi")) {
                    chongwufusiMoney += (billListBean.getOneNum() * 1.0);
                } else if (billListBean.getIconType().equals("baoxian")) {
                    baoxianMoney += (billListBean.getOneNum() * 1.0);
                } else if (billListBean.getIconType().equals("xunlian")) {
                    xunlianMoney += (billListBean.getOneNum() * 1.0);
                } else if (billListBean.getIconType().equals("yiliao")) {
                    yiliaoMoney += (billListBean.getOneNum() * 1.0);
                } else if (billListBean.getIconType().equals("tijian")) {
                    tijianMoney += (billListBean.getOneNum() * 1.0);
                } else if (billListBean.getIconType().equals("jiyang")) {
                    jiyangMoney += (billListBean.getOneNum() * 1.0);
                } else {
                    otherMoney += (billListBean.getOneNum() * 1.0);
                }
            }

            // Continuing the example, monthTotal 15 passes through deMoney and is parsed back to a
            // double for the header.
            headBean.setMonthMoney(Double.parseDouble(MoneyUtils.deMoney(monthTotal)));
            // Only categories with a positive sum get a slice, always in this fixed order, so the
            // example yields two entries, weishi then xizao.
            List<PieEntry> statisticalEntries = new ArrayList<>();
            //统计以下数据
            if (weishiMoney > 0)//喂食
                statisticalEntries.add(new PieEntry((float) weishiMoney, "", Color.parseColor("#FFD345")));
            if (chanshiMoney > 0)//铲屎
                statisticalEntries.add(new PieEntry((float) chanshiMoney, "", Color.parseColor("#FFB5B5")));
            if (xizaoMoney > 0)//洗澡
                statisticalEntries.add(new PieEntry((float) xizaoMoney, "", Color.parseColor("#62AEFF")));
            if (wanjuMoney > 0)//玩具
                statisticalEntries.add(new PieEntry((float) wanjuMoney, "", Color.parseColor("#9589FF")));
            if (meironghuliMoney > 0)//美容护理
                statisticalEntries.add(new PieEntry((float) meironghuliMoney, "", Color.parseColor("#FFA5DF")));
            if (guantoulingshiMoney > 0)//罐头零食
                statisticalEntries.add(new PieEntry((float) guantoulingshiMoney, "", Color.parseColor("#FF785B")));
            if (chongwufusiMoney > 0)//宠物服饰
                statisticalEntries.add(new PieEntry((float) chongwufusiMoney, "", Color.parseColor("#FE9A58")));
            if (baoxianMoney > 0)//宠物保险
                statisticalEntries.add(new PieEntry((float) baoxianMoney, "", Color.parseColor("#FFBB8D")));
            if (xunlianMoney > 0)//宠物训练
                statisticalEntries.add(new PieEntry((float) xunlianMoney, "", Color.parseColor("#C4E99C")));
            if (yiliaoMoney > 0)//宠物医疗
                statisticalEntries.add(new PieEntry((float) yiliaoMoney, "", Color.parseColor("#FD8780")));
            if (tijianMoney > 0)//宠物体检
                statisticalEntries.add(new PieEntry((float) tijianMoney, "", Color.parseColor("#73E4A6")));
            if (jiyangMoney > 0)//宠物寄养
                statisticalEntries.add(new PieEntry((float) jiyangMoney, "", Color.parseColor("#FFB5B5")));
            if (otherMoney > 0)//其他
                statisticalEntries.add(new PieEntry((float) otherMoney, "", Color.parseColor("#BFBFCA")));

            headBean.setEntries(statisticalEntries);

            // Sorts only the content rows, using DataBean's natural ordering, before the header is
            // prepended, so the header stays at index 0.
            Collections.sort(dataBeans);

            datas.add(headDataBean);
            datas.addAll(dataBeans);
        }

        // Guarantees the list always holds a header row after a response, so the header and the
        // time picker still show when there are no bills.
        if (datas.size() == 0) {
            AccountBookBean.DataBean headDataBean = new AccountBookBean.DataBean();
            AccountBookBean.HeadBean headBean = new AccountBookBean.HeadBean();
            headDataBean.setViewType(AccountBookBean.DataBean.HEAD_LAYOUT);
            headDataBean.setHeadBean(headBean);
            headBean.setStartTime(startTimeStr);
            headBean.setEndTime(endTimeStr);
            headBean.setPayTypeStr(payTypeStr);
            headBean.setMonthMoney(0);
            datas.add(headDataBean);
        }

        accountBooks02Adapter.notifyDataSetChanged();
    }


    /**
     * Assigned inside createPresenter and kept so that request can call it directly.
     */
    private AccountBookPresenter accountBookPresenter;

    @Override
    protected MultiplePresenter createPresenter() {
        // Wraps the account-book presenter in a MultiplePresenter bound to this view, and the base
        // class manages it.
        MultiplePresenter multiPresenter = new MultiplePresenter(this);
        multiPresenter.addPresenter(accountBookPresenter = new AccountBookPresenter());
        return multiPresenter;
    }

    @Override
    public void onFail(String message) {
        // Clears the dialog that onActivityResult may have shown, so a failed request does not
        // leave it spinning.
        hideProgressDialog();
    }


    /**
     * 重新刷新数据
     *
     * @param payType 1支出 其他收入
     * @param petId   宠物id
     */
    public void refreshData(int payType, String petId) {
        // Calls made before initView are ignored, because the adapter and arguments are not set up
        // yet.
        if (isInit) {
            this.payType = payType;
            this.petId = petId;
            payTypeStr = payType == 1 ? "支出" : "收入";
            // Keeps the adapter's payType in line with the new query before the response redraws
            // the rows.
            accountBooks02Adapter.setPayType(payType);
            request();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Builds the query dates by joining the returned parts, so they match the yyyyMMdd format
        // only when month and day arrive zero-padded.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            String year = data.getStringExtra("year");
            String month = data.getStringExtra("month");
            String day = data.getStringExtra("day");

            String year_end = data.getStringExtra("year_end");
            String month_end = data.getStringExtra("month_end");
            String day_end = data.getStringExtra("day_end");

            this.startTime = year + month + day;
            this.endTime = year_end + month_end + day_end;

            startTimeStr = year + "年" + month + "月" + day + "日";
            endTimeStr = year_end + "年" + month_end + "月" + day_end + "日";

            // Updates the existing header row at once so the new range shows while the request
            // runs; datas must already hold its header, which getAccountBookTb always adds.
            datas.get(0).getHeadBean().setStartTime(startTimeStr);
            datas.get(0).getHeadBean().setEndTime(endTimeStr);
            accountBooks02Adapter.notifyDataSetChanged();
            // hideProgressDialog in getAccountBookTb or onFail closes this dialog.
            showProgressDialog();
            request();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(AccountBookEvent event) {
        // Only REFRESH events trigger a reload, using the current range, petId and payType.
        if (event.getType() == AccountBookEvent.REFRESH) {
            request();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering events to this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
