/*
 * Shows the records screen for the user's pets: a header with the selected pet's avatar, name and
 * an age bubble, and a list whose first row is a grid of shortcut tiles followed by that pet's
 * reminders. Loading starts in initData, which fetches the pet list, selects the first pet and
 * then asks the reminder presenter for its reminders. The presenter's callbacks rebuild the datas
 * list handed to both RefreshHelper and RecordAdapter. Switching pet in the popup, completing a
 * reminder or receiving a RecordEvent each reset paging and load again. The bubble is shown or
 * hidden by scrolling, visibility changes and calls from the host.
 */
package com.evlatro.pet.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.MePetModel;
import com.evlatro.pet.model.ReminderContract;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.MePetBean;
import com.evlatro.pet.model.entity.RecordBean;
import com.evlatro.pet.model.entity.ReminderBean;
import com.evlatro.pet.model.event.RecordEvent;
import com.evlatro.pet.presenter.ReminderPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.activity.AccountBookActivity;
import com.evlatro.pet.view.activity.AddPetActivity;
import com.evlatro.pet.view.activity.AddReminderActivity;
import com.evlatro.pet.view.activity.FoodBibleActivity;
import com.evlatro.pet.view.activity.LocalPhoneActivity;
import com.evlatro.pet.view.activity.NotepadActivity;
import com.evlatro.pet.view.activity.OnlineDiagnosisActivity;
import com.evlatro.pet.view.activity.ReminderActivity;
import com.evlatro.pet.view.adapter.ListPopAdapter;
import com.evlatro.pet.view.adapter.RecordAdapter;
import com.evlatro.pet.view.adapter.holder.RecordHeadChildViewHolder;
import com.evlatro.pet.view.popup.RecordDayTipPop;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives reminder results as IReminderView and header tile taps as OnHeadClickListener, then
 * turns them into list rows or navigation.
 */
public class RecordFragment extends BaseMVPFragment<MultiplePresenter> implements ReminderContract.IReminderView, RecordHeadChildViewHolder.OnHeadClickListener {

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.btQh)
    BoldTextView btQh;
    @BindView(R.id.rvRecord)
    RecyclerView rvRecord;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.llHead)
    LinearLayout llHead;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    private RefreshHelper refreshHelper;
    private RecordAdapter recordAdapter;
    private ListPopupWindow listPopupWindow;
    /**
     * Backing rows for the adapter, each a RecordBean of head, content or empty view type; it is
     * cleared before every rebuild, so rows never pile up across loads.
     */
    private List<RecordBean> datas = new ArrayList<>();
    /**
     * Pets from the last successful fetch; the popup adapter is built over this list, so a popup
     * position indexes straight into it.
     */
    private List<MePetBean.DataBean> petDatas = new ArrayList<>();
    /**
     * Currently selected pet, or null when the account has none; request and onHeadClick check it
     * before using its id.
     */
    private MePetBean.DataBean petInfoBean;
    private ReminderPresenter reminderPresenter;
    /**
     * Holds the last reminder sent for completion; it is set just before the presenter call.
     */
    private ReminderBean.DataBean bean;
    private CustomDialog dakeDialog;
    private RecordDayTipPop recordDayTipPop;
    private int count = 0;
    /**
     * True while the bubble should be visible; scrolling past the threshold sets it false, and
     * openRecordPopShow will not reopen the bubble while it is false.
     */
    private boolean isPopShow = true;

    public RecordFragment() {
    }


    /**
     * The arguments bundle is empty; the fragment reads nothing from it.
     */
    public static RecordFragment newInstance() {
        Bundle bundle = new Bundle();
        RecordFragment recordFragment = new RecordFragment();
        recordFragment.setArguments(bundle);
        return recordFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_record;
    }

    /**
     * Set when initView runs; the public methods the host may call check it so they don't touch
     * views or the helper before they exist.
     */
    private boolean isInit = false;

    @Override
    protected void initView(View fragmentRootView) {
        isInit = true;
        // Pads the header by the status bar height; mContext must be a BaseActivity for this cast
        // and for the back button's finish call.
        llHead.setPadding(0, ((BaseActivity) mContext).getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener(v -> ((BaseActivity) mContext).finish());
        rvRecord.setLayoutManager(new LinearLayoutManager(mContext));
        recordAdapter = new RecordAdapter(datas, mContext, this);
        rvRecord.setAdapter(recordAdapter);
        recordDayTipPop = new RecordDayTipPop(mContext);
        listPopupWindow = new ListPopupWindow(mContext);
        listPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.r8_white_bg));
        // The position maps directly onto petDatas because initPop builds the popup adapter from
        // that same list.
        listPopupWindow.setOnItemClickListener((adapterView, view, position, l) -> {
            petInfoBean = petDatas.get(position);
            listPopupWindow.dismiss();
            bindPetInfo();
            // Reloads reminders for the newly chosen pet from the first page.
            refreshHelper.refreshData();
            request();
        });
        // Pages of 20; setDatas lets the helper write results into the same list the adapter
        // displays.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        // Both gestures are off, so reloads happen only through the code paths that call
        // refreshData and request.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // Paired with unregister in onDestroyView, so each view lifetime registers exactly once.
        EventBus.getDefault().register(this);
        recordAdapter.setOnRecordEmptyClickListener(new RecordAdapter.OnRecordEmptyClickListener() {
            @Override
            public void onRecordEmptyClick() {
                // The empty-list row opens the add screen for the selected pet; with no pet there
                // is nothing to attach a reminder to, so the user is asked to add one.
                if (petInfoBean != null) {
                    Intent intent = new Intent(mContext, AddReminderActivity.class);
                    intent.putExtra("petId", RecordFragment.this.petInfoBean.getId());
                    intent.putExtra("nickName", RecordFragment.this.petInfoBean.getNickName());
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "请添加宠物信息", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDaKaClick(ReminderBean.DataBean dataBean) {

                showDaka(dataBean);
            }

            @Override
            public void queryDetails(ReminderBean.DataBean dataBean) {
                //跳转到编辑页面，展示提醒详情
                Intent intent = new Intent(mContext, AddReminderActivity.class);
                intent.putExtra("petId", RecordFragment.this.petInfoBean.getId());
                intent.putExtra("nickName", RecordFragment.this.petInfoBean.getNickName());
                intent.putExtra("isEdit", true);
                intent.putExtra("id", dataBean.getId());
                startActivity(intent);
            }
        });

        // A one-element array lets the anonymous listener update the running total; it sums dy
        // since setup, so scrolling down 60 then 50 gives 110 and hides the bubble, and scrolling
        // back up 30 gives 80 and shows it again.
        int[] totalY = {0};
        rvRecord.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalY[0] = totalY[0] + dy;

                // At 100 pixels or more the bubble is dismissed and isPopShow cleared, so host
                // calls to openRecordPopShow stay quiet until the user scrolls back up.
                if (totalY[0] >= 100) {
                    if (recordDayTipPop.isShowing()) {
                        isPopShow = false;
                        recordDayTipPop.dismiss();
                    }
                } else {
                    // The isShowing guard is required because showRecordTipPop toggles: calling it
                    // while the bubble is showing would dismiss it instead.
                    if (isResumed() && !recordDayTipPop.isShowing()) {
                        isPopShow = true;
                        showRecordTipPop();
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh confirmation dialog for one reminder; confirming stores the reminder in bean
     * and sends its id to the presenter, and the success result arrives in dakaReminder.
     */
    private void showDaka(ReminderBean.DataBean dataBean) {
        dakeDialog = new CustomDialog(mContext, 0.8f, 0, Gravity.CENTER) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_contact_us;
            }

            @Override
            protected void onBindView() {
                TextView tvCancel = getView(R.id.tvCancel);
                TextView tvCall = getView(R.id.tvCall);
                tvCall.setText("打卡");
                BoldTextView btTitle = getView(R.id.btTitle);
                TextView tvDes = getView(R.id.tvDes);
                TextView tvTime = getView(R.id.tvTime);
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText("完成时间：" + dataBean.getStartTime());
                btTitle.setText("是否完成打卡");
                // When the reminder has no remark, the remark line is hidden instead of showing an
                // empty label.
                if (!TextUtils.isEmpty(dataBean.getRemark())) {
                    tvDes.setText("备注：" + dataBean.getRemark());
                } else {
                    tvDes.setVisibility(View.GONE);
                }
                tvCancel.setOnClickListener(v -> dismiss());
                tvCall.setOnClickListener(v -> {
                    if (dataBean.getIsExpired() == 2) {
                        bean = dataBean;
                        reminderPresenter.dakaReminder(dataBean.getId());
                    } else {
                        bean = dataBean;
                        reminderPresenter.dakaReminder(dataBean.getId());
                    }
                    dismiss();

                });
            }
        };
        dakeDialog.show();
    }

    /**
     * 显示提醒小气泡
     */
    private void showRecordTipPop() {
        if (recordDayTipPop.isShowing()) {
            recordDayTipPop.dismiss();
        } else {
            recordDayTipPop.showAsDropDown(ivIcon);
        }
    }

    /**
     * 设置头部选项
     */
    private List<RecordBean.HeadBean> getHeadBean() {
        List<RecordBean.HeadBean> list = new ArrayList<>();
        list.add(new RecordBean.HeadBean(R.mipmap.icon_record_tixing, "每日提醒", RecordAdapter.ItemType.EVERY_DAY_TIP));
        list.add(new RecordBean.HeadBean(R.mipmap.icon_record_yichang, "异常记录", RecordAdapter.ItemType.EXCEPTION_RECORD));
        list.add(new RecordBean.HeadBean(R.mipmap.icon_record_bingli, "历史病例", RecordAdapter.ItemType.HISTORICAL_CASES));
        list.add(new RecordBean.HeadBean(R.mipmap.icon_record_tizhong, "成长体重", RecordAdapter.ItemType.GROWING_WEIGHT));
        list.add(new RecordBean.HeadBean(R.mipmap.icon_record_chengben, "宠物账本", RecordAdapter.ItemType.PET_BOOKS));
        list.add(new RecordBean.HeadBean(R.mipmap.icon_record_jishiben, "记事本", RecordAdapter.ItemType.NOTEPAD));
        list.add(new RecordBean.HeadBean(R.mipmap.icon_record_wenzheng, "免费问诊", RecordAdapter.ItemType.FREE_VISITS));
        list.add(new RecordBean.HeadBean(R.mipmap.icon_record_food, "餐食宝典", RecordAdapter.ItemType.CLOCK_IN));
        return list;
    }

    /**
     * Loads the avatar as a circle with a default placeholder, then builds the age text for the
     * bubble. With age 2 and month "3" the text is "2岁3个月". With age 0, month "3" and day "0" it
     * is "3个月". With age 0 and month "0" it is the day count plus "天". Month and day are strings,
     * so "zero" means the text "0".
     */
    private void bindPetInfo() {
        Glide.with(this).load(AppRetrofitServiceManager.formatUrl(petInfoBean.getAvatar()))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.icon_default_head))
                .into(ivIcon);
        tvName.setText(petInfoBean.getNickName());
        String age = "";
        if (petInfoBean.getAge() > 0) {
            age = petInfoBean.getAge() + "岁";
            if (petInfoBean.getBirthMonthNum() != null && !petInfoBean.getBirthMonthNum().equals("0")) {
                age += petInfoBean.getBirthMonthNum() + "个月";
            }
        } else {
            if (petInfoBean.getBirthMonthNum() != null && !petInfoBean.getBirthMonthNum().equals("0")) {
                if (petInfoBean.getBirthDayNum() != null && !petInfoBean.getBirthDayNum().equals("0")) {
                    age = petInfoBean.getBirthMonthNum() + "个月" + petInfoBean.getBirthDayNum() + "天";
                } else {
                    age = petInfoBean.getBirthMonthNum() + "个月";
                }
            } else {
                age = petInfoBean.getBirthDayNum() + "天";
            }
        }
        // The bubble combines the age text with the number of days the pet has been with the user.
        recordDayTipPop.setText("我" + age + "了，已陪伴你" + petInfoBean.getAccompanyDayNum() + "天");
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        reminderPresenter = new ReminderPresenter();
        multiplePresenter.addPresenter(reminderPresenter);
        return multiplePresenter;
    }

    @OnClick({R.id.btQh})
    public void onClick(View view) {
        switch (view.getId()) {
            //切换宠物
            case R.id.btQh:
                // With no pets the button opens the add-pet screen; otherwise it toggles the pet
                // popup, anchored under the button.
                if (petDatas.size() == 0) {
                    startActivity(new Intent(mContext, AddPetActivity.class));
                } else {
                    if (listPopupWindow.isShowing()) {
                        listPopupWindow.dismiss();
                    } else {
                        listPopupWindow.setAnchorView(btQh);
                        listPopupWindow.show();
                    }

                }
                break;
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getPetInfo();
    }

    /**
     * Uses the helper's current page number and size; when no pet is selected nothing is
     * requested, so the list keeps its current rows.
     */
    private void request() {
        if (petInfoBean != null) {
            reminderPresenter.getReminderList(refreshHelper.pageNo, refreshHelper.pageSize, petInfoBean.getId(), 1);
        }
    }

    @Override
    public void getReminderDetails(ReminderBean.DataBean dataBean) {

    }

    @Override
    public void getReminderList(List<ReminderBean> reminderBeans) {
        datas.clear();
        if (reminderBeans != null && reminderBeans.size() != 0) {
            List<RecordBean> recordBeans = new ArrayList<>();
            for (int i = 0; i < reminderBeans.size(); i++) {
                RecordBean record = new RecordBean();
                record.setViewType(RecordBean.CONTENT_LAYOUT);
                record.setListBean(reminderBeans.get(i));
                if (DateUtils.getTime("yyyy-MM-dd", System.currentTimeMillis()).equals(reminderBeans.get(i).getDate())) {
                    reminderBeans.get(i).setDate("今日");
                } else {
                    reminderBeans.get(i).setDate(reminderBeans.get(i).getDate().substring(5));
                }
                recordBeans.add(record);

            }

            // On a refresh the tile grid is put in front at index 0; a load-more page is appended
            // without it, so the grid appears only once.
            if (refreshHelper.isRefresh) {
                RecordBean record = new RecordBean();
                record.setViewType(RecordBean.HEAD_LAYOUT);
                record.setHeadBeans(getHeadBean());
                recordBeans.add(0, record);
                refreshHelper.finishRefresh(recordBeans);
            } else {
                refreshHelper.finishLoadMore(recordBeans);
            }
            // The layout is marked as having no more data after every result, including an empty
            // one.
            refreshLayout.finishRefreshWithNoMoreData();
            recordAdapter.notifyDataSetChanged();
        } else {
            refreshLayout.finishRefreshWithNoMoreData();
        }
        // When the list is still empty here, the response brought no reminders, so the tile grid
        // is shown with an empty row whose tap reaches onRecordEmptyClick.
        if (datas.size() == 0) {
            List<RecordBean> recordBeans = new ArrayList<>();
            RecordBean record = new RecordBean();
            record.setViewType(RecordBean.HEAD_LAYOUT);
            record.setHeadBeans(getHeadBean());
            recordBeans.add(0, record);
            RecordBean record2 = new RecordBean();
            record2.setViewType(RecordBean.EMPTY_LAYOUT);
            recordBeans.add(record2);
            refreshHelper.finishRefresh(recordBeans);
            recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addReminder(String reminderId) {

    }

    @Override
    public void updateReminder(String reminderId) {

    }

    @Override
    public void deleteReminder(String reminderId) {

    }

    @Override
    public void dakaReminder(ReminderBean.DataBean reminderBean) {
        ToastUtils.showToast("打卡成功");
        refreshHelper.refreshData();
        request();
    }

    @Override
    public void onFail(String msg) {
        refreshLayout.finishRefreshWithNoMoreData();
        List<RecordBean> recordBeans = new ArrayList<>();
        RecordBean record = new RecordBean();
        record.setViewType(RecordBean.HEAD_LAYOUT);
        record.setHeadBeans(getHeadBean());
        recordBeans.add(0, record);
        refreshHelper.finishRefresh(recordBeans);
        recordAdapter.notifyDataSetChanged();
    }

    //获取宠物信息
    int retryCount = 0;

    private void getPetInfo() {

        MePetModel.newInstance().getPetInfo(new ResultCallback<HttpResult<List<MePetBean.DataBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<MePetBean.DataBean>> response) {
                // Re-enables the switch button once a response has arrived.
                btQh.setClickable(true);
                // Both lists are cleared before refilling, so a reload after a RecordEvent
                // replaces the pets rather than appending to them.
                datas.clear();
                petDatas.clear();
                List<MePetBean.DataBean> pets = response.resultObject;
                if (pets != null && pets.size() > 0) {
                    petDatas.addAll(pets);
                    // The first pet is selected after every load, whichever pet was chosen before.
                    petInfoBean = petDatas.get(0);
                    btQh.setText("切换宠物");
                    bindPetInfo();
                    // The popup adapter is rebuilt over the refreshed petDatas, so positions keep
                    // matching the list.
                    initPop();
                    request();
                } else {
                    // With no pets the header resets to the default avatar and petInfoBean becomes
                    // null, so the tiles only prompt for a pet. Because petDatas is empty, the
                    // button now opens the add-pet screen.
                    tvName.setText("");
                    ivIcon.setImageResource(R.mipmap.icon_default_head);
                    petInfoBean = null;
                    List<RecordBean> recordBeans = new ArrayList<>();
                    RecordBean record = new RecordBean();
                    record.setViewType(RecordBean.HEAD_LAYOUT);
                    record.setHeadBeans(getHeadBean());
                    recordBeans.add(0, record);
                    refreshHelper.finishRefresh(recordBeans);
                    recordAdapter.notifyDataSetChanged();
                    recordDayTipPop.setText("您还没有添加宠物哦~");
                    btQh.setText("添加宠物");
                }
            }

            @Override
            public void onFail(String error) {
                if (retryCount < 5) {
                    retryCount++;
                    getPetInfo();
                } else {
                    RecordFragment.this.onFail(error);
                    ToastUtils.showToast("获取宠物信息失败");
                }
            }

            @Override
            public void onDisposable(Disposable disposable) {

            }
        });


    }

    /**
     * Binds the pet list to the switch popup; it is called after petDatas is filled.
     */
    private void initPop() {
        ListPopAdapter listPopAdapter = new ListPopAdapter(petDatas, mContext);
        listPopupWindow.setAdapter(listPopAdapter);
    }

    @Override
    public void onHeadClick(RecordAdapter.ItemType itemType) {
        if (petInfoBean == null) {
            ToastUtils.showToast("请先添加宠物信息哦~");
            return;
        }

        if (itemType == RecordAdapter.ItemType.EVERY_DAY_TIP) {
            Intent intent = new Intent(mContext, ReminderActivity.class);
            intent.putExtra("type", ReminderActivity.REMINDER);
            intent.putExtra("petId", petInfoBean.getId());
            intent.putExtra("nickName", petInfoBean.getNickName());
            startActivity(intent);
        } else if (itemType == RecordAdapter.ItemType.EXCEPTION_RECORD) {
            Intent intent = new Intent(mContext, ReminderActivity.class);
            intent.putExtra("type", ReminderActivity.EXCEPTION);
            intent.putExtra("petId", petInfoBean.getId());
            intent.putExtra("nickName", petInfoBean.getNickName());
            startActivity(intent);
        } else if (itemType == RecordAdapter.ItemType.HISTORICAL_CASES) {
            Intent intent = new Intent(mContext, ReminderActivity.class);
            intent.putExtra("type", ReminderActivity.CASES);
            intent.putExtra("petId", petInfoBean.getId());
            intent.putExtra("nickName", petInfoBean.getNickName());
            startActivity(intent);
        } else if (itemType == RecordAdapter.ItemType.GROWING_WEIGHT) {
            Intent intent = new Intent(mContext, ReminderActivity.class);
            intent.putExtra("type", ReminderActivity.WEIGHT);
            intent.putExtra("petId", petInfoBean.getId());
            intent.putExtra("nickName", petInfoBean.getNickName());
            startActivity(intent);
        } else if (itemType == RecordAdapter.ItemType.PET_BOOKS) {
            if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                if (petInfoBean != null) {
                    Intent intent = new Intent(mContext, AccountBookActivity.class);
                    intent.putExtra("petId", petInfoBean.getId());
                    intent.putExtra("nickName", petInfoBean.getNickName());
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("请先添加宠物");
                }
            } else {
                LocalPhoneActivity.start(mContext);
            }

        } else if (itemType == RecordAdapter.ItemType.NOTEPAD) {
            if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                if (petInfoBean != null) {
                    Intent intent = new Intent(mContext, NotepadActivity.class);
                    intent.putExtra("petId", petInfoBean.getId());
                    intent.putExtra("nickName", petInfoBean.getNickName());
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("请先添加宠物");
                }
            } else {
                LocalPhoneActivity.start(mContext);
            }

        } else if (itemType == RecordAdapter.ItemType.CLOCK_IN) {
            if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                startActivity(new Intent(mContext, FoodBibleActivity.class));
            } else {
                LocalPhoneActivity.start(mContext);
            }

        } else if (itemType == RecordAdapter.ItemType.FREE_VISITS) {
            if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                startActivity(new Intent(mContext, OnlineDiagnosisActivity.class));
            } else {
                LocalPhoneActivity.start(mContext);
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(RecordEvent event) {
        refreshHelper.refreshData();
        getPetInfo();
    }

    /**
     * Lets the host reopen the bubble. Unlike showRecordTipPop it never dismisses, and it stays
     * quiet before initView or after the user has scrolled the bubble away.
     */
    public void openRecordPopShow() {
        if (isInit) {
            if (isPopShow && null != recordDayTipPop) {
                if (!recordDayTipPop.isShowing()) {
                    recordDayTipPop.showAsDropDown(ivIcon);
                }
            }
        }

    }

    /**
     * Dismisses without touching isPopShow, so a later openRecordPopShow can bring the bubble
     * back.
     */
    public void closeRecordPopShow() {
        if (isInit) {
            recordDayTipPop.dismiss();
        }
    }

    /**
     * Lets the host reload the current pet's reminders from the first page; before initView it
     * does nothing.
     */
    public void refreshData() {
        if (isInit) {
            refreshHelper.refreshData();
            request();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (null != recordDayTipPop) recordDayTipPop.dismiss();
        }
        if (isVisibleToUser) {
            if (null != recordDayTipPop) recordDayTipPop.showAsDropDown(ivIcon);
        }

    }
}
