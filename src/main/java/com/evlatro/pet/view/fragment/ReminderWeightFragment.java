/*
 * Shows a pet's weight records as a paged list headed by a chart row, and handles adding, editing
 * and deleting records. initView wires the adapter and refreshHelper to one shared list and
 * registers on EventBus. Every load goes through request, and getWeightList turns each returned
 * record into a content row and a chart point in the unit the list currently shows. The host
 * activity calls requestAddWeight and requestUpdateWeight, a long press leads through two dialogs
 * to a delete, and each success callback reloads from the first page. Unit toggles from the
 * adapter rewrite the stored weight strings in place.
 */
package com.evlatro.pet.view.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.ReminderWeightContract;
import com.evlatro.pet.model.entity.ReminderWeightBean;
import com.evlatro.pet.model.event.ReminderEvent;
import com.evlatro.pet.presenter.ReminderWeightPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.activity.ReminderActivity;
import com.evlatro.pet.view.adapter.ReminderWeightAdapter;
import com.evlatro.pet.view.weiget.WeatherBean;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.adapter.ItemListener;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyCallback;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReminderWeightFragment extends BaseMVPFragment<MultiplePresenter> implements ReminderWeightContract.IReminderWeightView {

    @BindView(R.id.rvMain)
    RecyclerView rvMain;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The same list object is given to the adapter and to refreshHelper; after a refresh, index 0
     * holds the WEIGHT_HEAD chart row and the content rows follow.
     */
    private List<ReminderWeightBean> datas = new ArrayList<>();
    private ReminderWeightAdapter reminderWeightAdapter;
    private String petId, nickName;
    private CustomDialog weightSuccessDialog;
    private ReminderWeightPresenter reminderWeightPresenter;
    private RefreshHelper refreshHelper;
    /**
     * Set in initView; the public request methods check it so the host cannot call the presenter
     * with a null petId before the view is built.
     */
    private boolean isInit = false;


    public static ReminderWeightFragment newInstance(String petId, String nickName) {
        Bundle bundle = new Bundle();
        bundle.putString("petId", petId);
        bundle.putString("nickName", nickName);
        ReminderWeightFragment reminderWeightFragment = new ReminderWeightFragment();
        reminderWeightFragment.setArguments(bundle);
        return reminderWeightFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_recyclerview;
    }

    @Override
    protected void initView(View view) {
        isInit = true;
        petId = getArguments().getString("petId");
        nickName = getArguments().getString("nickName");
        rvMain.setLayoutManager(new LinearLayoutManager(mContext));
        reminderWeightAdapter = new ReminderWeightAdapter(datas);
        rvMain.setAdapter(reminderWeightAdapter);
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        EventBus.getDefault().register(this);
        reminderWeightAdapter.setOnWeightChangeListener(new ReminderWeightAdapter.OnWeightChangeListener() {
            @Override
            public void onWeightKgChange() {
                // Starts at 1 to skip the header row. Each stored weight is parsed and halved, so
                // "10.0" in 斤 becomes "5.0" in Kg; every weight string must parse as a double or
                // parseDouble throws.
                for (int i = 1; i < datas.size(); i++) {
                    ReminderWeightBean reminderWeightBean = datas.get(i);
                    reminderWeightBean.setWeight((Double.parseDouble(reminderWeightBean.getWeight()) / 2) + "");
                    reminderWeightBean.setUnit("Kg");
                }
                reminderWeightAdapter.notifyDataSetChanged();
            }

            @Override
            public void onWeightJinChange() {
                // The reverse of the Kg toggle: each content row is doubled, so "5.0" becomes
                // "10.0" and the unit becomes 斤.
                for (int i = 1; i < datas.size(); i++) {
                    ReminderWeightBean reminderWeightBean = datas.get(i);
                    reminderWeightBean.setWeight((Double.parseDouble(reminderWeightBean.getWeight()) * 2) + "");
                    reminderWeightBean.setUnit("斤");
                }
                reminderWeightAdapter.notifyDataSetChanged();
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                request();
            }
        });
        reminderWeightAdapter.setItemListener(new ItemListener<ReminderWeightBean>() {
            // Passes id, date and weight to the host for editing; the cast requires the fragment
            // to be hosted by a ReminderActivity, otherwise it throws ClassCastException.
            @Override
            public void onItemClick(View view, ReminderWeightBean reminderWeightBean, int position) {
                ((ReminderActivity) mContext).showEditScaleView(reminderWeightBean.getId(), reminderWeightBean.getDate(), reminderWeightBean.getWeight());
            }

            @Override
            public boolean onItemLongClick(View view, ReminderWeightBean reminderWeightBean, int position) {
                // A long press opens the first of the two delete dialogs for this record.
                showDeleteDialog(reminderWeightBean.getId());
                return false;
            }
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        request();
    }

    private void request() {
        // Loads the page that refreshHelper currently points at for this pet.
        reminderWeightPresenter.getWeightList(refreshHelper.pageNo, refreshHelper.pageSize, petId);
    }

    /**
     * A non-empty page becomes content rows, plus a header on refresh; an empty or missing page
     * only stops load-more. Afterwards the server total, not the list size, chooses the empty or
     * success view.
     */
    @Override
    public void getWeightList(ReminderWeightBean.DataBean dataBean) {
        if (dataBean != null && dataBean.getList() != null && dataBean.getList().size() != 0) {
            ReminderWeightBean bean = new ReminderWeightBean();
            bean.setViewType(ReminderWeightBean.WEIGHT_HEAD);
            List<WeatherBean> weatherBeans = new ArrayList<>();
            List<ReminderWeightBean> bns = new ArrayList<>();
            // New rows and the chart follow the unit the current rows are shown in.
            boolean showKg = datas.size() > 1 && "Kg".equals(datas.get(1).getUnit());
            // showKg reads row 1, the first content row, because row 0 is the header; when no
            // content rows exist yet the page is shown in 斤.
            for (int i = 0; i < dataBean.getList().size(); i++) {
                ReminderWeightBean.DataBean.ListBean listBean = dataBean.getList().get(i);
                // Record times are parsed as yyyy-MM-dd and shortened to MM-dd for the chart
                // label.
                long longDate = DateUtils.getTimeStamp("yyyy-MM-dd", listBean.getRecordTime());
                String date = DateUtils.getTime("MM-dd", longDate);
                // Inserting at 0 reverses the order, so records A, B, C give chart points C, B, A.
                // With showKg, a weight of 10 is plotted as 5 in Kg.
                weatherBeans.add(0, new WeatherBean(showKg ? listBean.getWeight() / 2 : listBean.getWeight(), date, showKg ? WeatherBean.UNIT_KG : WeatherBean.UNIT_JIN));
                ReminderWeightBean weightBean = new ReminderWeightBean();
                weightBean.setViewType(ReminderWeightBean.WEIGHT_CONTENT);
                weightBean.setDate(listBean.getRecordTime());
                // The row weight is halved the same way as the chart point and kept as a string
                // because the unit toggles parse it back.
                weightBean.setWeight(showKg ? (Double.parseDouble(listBean.getWeight() + "") / 2) + "" : listBean.getWeight() + "");
                weightBean.setId(listBean.getId());
                weightBean.setUnit(showKg ? "Kg" : "斤");
                bns.add(weightBean);
            }
            // Only a refresh builds the header from this page's chart points and puts it first;
            // load-more pages add content rows only, so the chart keeps the points of the first
            // page.
            if (refreshHelper.isRefresh) {
                bean.setWeatherBeans(weatherBeans);
                bns.add(0, bean);
                refreshHelper.finishRefresh(bns);
            } else {
                refreshHelper.finishLoadMore(bns);
            }
            // The server's last-page flag, not the page size, decides whether load-more stays
            // open.
            refreshHelper.loadComplete(dataBean.isIsLastPage());
            reminderWeightAdapter.notifyDataSetChanged();
        } else {
            refreshLayout.finishRefreshWithNoMoreData();
        }
        // An empty later page with a total above 0 keeps the success view, because the check uses
        // the total and not the rows received.
        if (dataBean == null || dataBean.getTotal() <= 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }

    }

    @Override
    public void addWeight(String result) {
        // Reloads from the first page so that the header chart is rebuilt with the new record.
        refreshHelper.refreshData();
        request();
    }

    @Override
    public void deleteWeight(String result) {
        // Hides the progress that the confirm dialog showed, then reloads from the first page.
        hideProgressDialog();
        ToastUtils.showToast("删除成功");
        refreshHelper.refreshData();
        request();
    }

    @Override
    public void updateWeight(String result) {
        // Hides the progress shown by requestUpdateWeight, then reloads from the first page.
        hideProgressDialog();
        ToastUtils.showToast("修改成功");
        refreshHelper.refreshData();
        request();
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter<>(this);
        reminderWeightPresenter = new ReminderWeightPresenter();
        multiplePresenter.addPresenter(reminderWeightPresenter);
        return multiplePresenter;
    }

    @Override
    public void onFail(String e) {
        // Ends any running load-more or refresh as failed so the layout can be pulled again, and
        // hides any progress shown by an update or delete.
        hideProgressDialog();
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore(false);
        }
        refreshLayout.finishRefresh(false);
        ToastUtils.showToast(e);
    }

    private void showSuccessDialog(String message) {
        // Shows message in the weight-success layout as a centered dialog.
        weightSuccessDialog = new CustomDialog(mContext, 0.7f, 0, Gravity.CENTER) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_weight_success;
            }

            @Override
            protected void onBindView() {
                BoldTextView btWeight = (BoldTextView) getView(R.id.btWeight);
                btWeight.setText(message);
            }
        };
        weightSuccessDialog.show();
    }


    /**
     * Sends the weight string as given under the key "weight"; no unit conversion happens here.
     * Before initView the call does nothing.
     */
    public void requestAddWeight(String kg, String time) {
        if (isInit) {
            Map<String, Object> requestMap = new HashMap<>();
            requestMap.put("petId", petId);
            requestMap.put("nickName", nickName);
            requestMap.put("weight", kg);
            requestMap.put("recordTime", time);
            reminderWeightPresenter.addWeight(requestMap);
        }
    }

    /**
     * The argument order is id, time, kg, unlike requestAddWeight's kg, time. The progress shown
     * here is hidden by updateWeight or onFail.
     */
    public void requestUpdateWeight(String id, String time, String kg) {
        if (isInit) {
            showProgressDialog();
            Map<String, Object> requestMap = new HashMap<>();
            requestMap.put("id", id);
            requestMap.put("petId", petId);
            requestMap.put("nickName", nickName);
            requestMap.put("weight", kg);
            requestMap.put("recordTime", time);
            reminderWeightPresenter.updateWeight(requestMap);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(ReminderEvent event) {
        // Only ReminderEvent.WEIGHT triggers a reload here; REMINDER events belong to the reminder
        // list.
        if (event.getRefreshType() == ReminderEvent.WEIGHT) {
            refreshHelper.refreshData();
            request();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * First step of deletion: a bottom sheet whose delete button opens the confirm dialog and
     * closes itself, so nothing is sent until the second dialog is confirmed.
     */
    public void showDeleteDialog(String id) {
        CustomDialog cancelDialog = new CustomDialog(mContext, .85f, 0, Gravity.BOTTOM) {
            @Override
            protected void onBindView() {
                TextView tvDelete = (TextView) getView(R.id.tvDelete);
                ((TextView) getView(R.id.tvCancel)).setOnClickListener(v -> {
                    dismiss();
                });
                tvDelete.setOnClickListener(v -> {
                    showDeleteTipDialog(id);
                    dismiss();
                });
            }

            @Override
            protected int getLayoutId() {
                return R.layout.dialog_delete_tip;
            }
        };
        cancelDialog.show();
    }

    /**
     * Confirm step: it dismisses itself, shows progress and asks the presenter to delete the
     * record; deleteWeight or onFail later hides the progress.
     */
    private void showDeleteTipDialog(String id) {
        CustomDialog tipDialog = new CustomDialog(mContext, .85f, 0, Gravity.CENTER) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_save_cgx_tip;
            }

            @Override
            protected void onBindView() {
                TextView tvDes = (TextView) getView(R.id.tvDes);
                TextView tvCancel = (TextView) getView(R.id.tvCancel);
                TextView tvCall = (TextView) getView(R.id.tvCall);
                tvDes.setText("您确定删除此记录吗？");
                tvCall.setText("确定");
                tvCancel.setOnClickListener(v -> {
                    dismiss();
                });
                tvCall.setOnClickListener(v -> {
                    dismiss();
                    showProgressDialog();
                    reminderWeightPresenter.deleteWeight(id);
                });
            }
        };
        tipDialog.show();
    }

}
