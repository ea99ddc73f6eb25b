/*
 * Shows limited-time discount activities and the goods of the selected one, with a countdown to
 * its start or end. request() loads the activity list, keeps the previous selection by id, and
 * sets the banner and server time. It then calls getGoodData(), which loads a page of goods for
 * choseActivityId and restarts the countdown through checkStartOrEndTime(). When a countdown
 * finishes, request() runs again a second later, so each phase is re-checked against fresh server
 * time. An empty activity list posts MallActivityFinishEvent and closes the screen.
 */
package com.evlatro.store.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ViewUtils;
import com.bumptech.glide.Glide;
import com.evlatro.store.R;
import com.evlatro.store.adapter.DiscountActivityAdapter;
import com.evlatro.store.adapter.DiscountGoodAdapter;
import com.evlatro.store.entity.DiscountGoodBean;
import com.evlatro.pet.model.entity.FreeUseBean;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.store.model.MallActivityFinishEvent;
import com.evlatro.store.model.MallModel;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MallDiscountActivity extends BaseActivity {


    private SmartRefreshLayout refreshLayout;

    private RefreshHelper<DiscountGoodBean.ListBean> refreshHelper;

    private MallModel model;

    private RecyclerView rvActivity, rvDiscount;
    private DiscountActivityAdapter discountActivityAdapter;

    /**
     * One list instance is passed to the goods adapter and to refreshHelper, and the item click
     * handler indexes it by adapter position. It is cleared in place when another activity is
     * chosen.
     */
    private List<DiscountGoodBean.ListBean> data = new ArrayList<>();

    /**
     * request() refills this list in place with clear and addAll. That keeps the activity adapter
     * built on it and chosePosition pointing at the same list.
     */
    private List<FreeUseBean.ListBean> activityData = new ArrayList<>();

    private DiscountGoodAdapter discountGoodAdapter;

    private BoldTextView btTimeDes;
    private TextView tvDay, tvHour, tvMinute, tvSeconds;

    private View llTime;
    private TextView tvDayDes;


    /**
     * 倒计时定时器
     */
    private Disposable countdownDisposable;

    /**
     * 当前选中的活动
     */
    private String choseActivityId;
    /**
     * Index of the selected activity in activityData. It must stay in step with choseActivityId,
     * and request() re-derives it from that id after clamping it to the new list size.
     */
    private int chosePosition = 0;

    /**
     * 后台返回的时间戳
     */
    private long timestamps = 0;

    /**
     * banner
     */
    private ImageView ivBanner;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_discount;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "限时优惠");
        ActionBar.setBackIcon(this, v -> finish());
        refreshLayout = findViewById(R.id.refreshLayout);
        rvActivity = findViewById(R.id.rvActivity);
        btTimeDes = findViewById(R.id.btTimeDes);
        tvDay = findViewById(R.id.tvDay);
        tvHour = findViewById(R.id.tvHour);
        tvMinute = findViewById(R.id.tvMinute);
        tvSeconds = findViewById(R.id.tvSeconds);
        rvDiscount = findViewById(R.id.rvDiscount);
        llTime = findViewById(R.id.llTime);
        tvDayDes = findViewById(R.id.tvDayDes);
        ivBanner = findViewById(R.id.ivBanner);
        rvDiscount.setLayoutManager(new LinearLayoutManager(this));
        discountGoodAdapter = new DiscountGoodAdapter(R.layout.adapter_mall_discount_good, data);
        View empty = View.inflate(this, R.layout.layout_empty, null);
        discountGoodAdapter.setEmptyView(empty);
        rvDiscount.setAdapter(discountGoodAdapter);

        discountActivityAdapter = new DiscountActivityAdapter(R.layout.adapter_mall_discount_activity, activityData);
        rvActivity.setAdapter(discountActivityAdapter);

        // Page size is 20. getGoodData() reads refreshHelper.pageNo and pageSize, so refreshHelper
        // must exist before request() runs at the end of initView().
        refreshHelper = new RefreshHelper<>(20,refreshLayout);
        refreshHelper.setDatas(data);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more fetches only the next goods page for the current activity. Refresh
                // reloads the activity list, which then reloads the goods.
                refreshHelper.loadMoreData();
                getGoodData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                request();
            }
        });

        // Only the entry with the matching id is checked, and its id and index are recorded. If no
        // id matches, chosePosition keeps its old value and the banner comes from that entry. The
        // goods list is then cleared and reloaded for the chosen activity.
        discountActivityAdapter.setOnActivityChooseListener((activityId) -> {
            for (int i = 0; i < activityData.size(); i++) {
                if (activityData.get(i).getId().equals(activityId)) {
                    activityData.get(i).checked = true;
                    this.choseActivityId = activityId;
                    this.chosePosition = i;
                } else {
                    activityData.get(i).checked = false;
                }
            }
            discountActivityAdapter.notifyDataSetChanged();
            Glide.with(BaseApp.getContext()).load(AppRetrofitServiceManager.formatUrl(activityData.get(chosePosition).getBannerUrl())).into(ivBanner);
            data.clear();
            refreshHelper.refreshData();
            getGoodData();

        });

        discountGoodAdapter.setOnItemClickListener((adapter, view, position) -> {
            // timestamps stays zero until a response arrives, so taps before that do nothing.
            if (activityData == null || timestamps == 0){
                return;
            }
            Intent intent = new Intent(MallDiscountActivity.this, MallGoodDetailActivity.class);
            intent.putExtra("id",data.get(position).getSpuId());
            long activityStartTs = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss",activityData.get(chosePosition).getStartTime());
            long activityEndTs = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss",activityData.get(chosePosition).getEndTime());
            // The goods activity id is passed only when server time falls within the selected
            // activity's start and end, both inclusive, and the item has a non-empty id. For
            // example, with start 10:00:00, end 12:00:00 and server time 12:00:00, the id is still
            // sent. Otherwise the detail screen receives only the spu id.
            if (activityStartTs <= timestamps && activityEndTs >= timestamps){
                if (!TextUtils.isEmpty(data.get(position).getGoodsActivityId())){
                    intent.putExtra("activityId",data.get(position).getGoodsActivityId());
                }
            }
            startActivity(intent);

        });

        model = new MallModel();
        request();


    }


    /**
     * 获取限时优惠活动
     */
    private void request() {
        Map<String,Object> params = new HashMap<>();
        // Only the first page of up to ten activities is requested, filtered to type 5 and
        // statuses 1 and 2.
        params.put("pageNo",1);
        params.put("pageSize",10);
        params.put("activityType",5);
        params.put("status",new int[]{1,2});
        model.getDiscountActivity(params, result -> {
            List<FreeUseBean.ListBean> list = result.resultObject.getList();
            if (list == null || list.size() <= 0){
                ToastUtils.showToast("活动已终止");
                EventBus.getDefault().post(new MallActivityFinishEvent());
                finish();
                return;
            }

            // The span count equals the number of activities, so with default span sizes they all
            // fit in one row.
            GridLayoutManager layoutManager = new GridLayoutManager(MallDiscountActivity.this, result.resultObject.getList().size());
            rvActivity.setLayoutManager(layoutManager);
            // Example: if index 3 was selected and only two activities come back, chosePosition
            // becomes 1 before the id lookup below.
            if (chosePosition > result.resultObject.getList().size() - 1){//防止解决多次请求角标越界问题
                chosePosition = result.resultObject.getList().size() - 1;
            }

            // If the previously chosen id is still present, its new index replaces the clamped
            // value; if it is gone, the clamped index stays. On first load choseActivityId is
            // null, so index 0 is used.
            if (!TextUtils.isEmpty(choseActivityId)) {
                for (int i = 0; i < result.resultObject.getList().size(); i++) {
                    if (result.resultObject.getList().get(i).getId().equals(choseActivityId)) {
                        result.resultObject.getList().get(i).checked = true;
                        chosePosition = i;
                    } else {
                        result.resultObject.getList().get(i).checked = false;
                    }
                }
            }

            // Marks the chosen entry as checked even when the id lookup was skipped or matched
            // nothing.
            result.resultObject.getList().get(chosePosition).checked = true;

            Glide.with(BaseApp.getContext()).load(AppRetrofitServiceManager.formatUrl(result.resultObject.getList().get(chosePosition).getBannerUrl())).into(ivBanner);

            //记录后台返回的时间戳详细
            timestamps = result.timestamps;

            activityData.clear();
            activityData.addAll(result.resultObject.getList());
            discountActivityAdapter.notifyDataSetChanged();

            // Syncs the id with the final index before getGoodData() sends it as goodsActivityId.
            choseActivityId = result.resultObject.getList().get(chosePosition).getId();
            getGoodData();

        });
    }


    /**
     * 判断优惠开始和结束时间
     */
    private void checkStartOrEndTime() {
        // Cancels any running countdown first, because getGoodData() calls this method on every
        // page it loads.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }

        long timeStartTs = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss",activityData.get(chosePosition).getStartTime());
        long endTimeStartTs = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss",activityData.get(chosePosition).getEndTime());

        long time = 0;

        /**
         * 优惠活动开始前
         */
        if (timestamps < timeStartTs){
            // Counts down to the start. Example: a start of 10:00:00 and a server time of
            // 09:58:30.500 differ by 89500 ms, which integer division turns into 89 seconds.
            time = (timeStartTs - timestamps) / 1000;
            btTimeDes.setText("距离优惠开始仅剩：");
        }else if (timestamps >= timeStartTs && timestamps <= endTimeStartTs){//优惠活动进行中
            time = (endTimeStartTs - timestamps) / 1000;
            btTimeDes.setText("距离优惠结束仅剩：");
        }else {//优惠活动已结束
            // After the end, time stays 0, so the else branch below also hides the timer.
            btTimeDes.setText("优惠活动已结束");
            llTime.setVisibility(View.GONE);
        }


        // time is also 0 when less than a second remains in either phase, because of integer
        // division, and that case is shown as ended.
        if (time > 0) {
            llTime.setVisibility(View.VISIBLE);
            long finalTime = time;
            // Emits 0 through time inclusive, one value per second with the first at once. The
            // display therefore runs from time down to 0 and then completes.
            countdownDisposable = Flowable.intervalRange(0, time + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .onBackpressureDrop()
                    .doOnNext(
                            aLong -> {
                                // Seconds left on this tick. For example, with time 89 the display
                                // shows 89 at tick 0 and 0 at tick 89.
                                long time1 = finalTime - aLong;

                                // The day fields are hidden whenever getDay returns "0".
                                if (getDay(time1).equals("0")){
                                    tvDay.setVisibility(View.GONE);
                                    tvDayDes.setVisibility(View.GONE);
                                }else {
                                    tvDay.setText(getDay(time1));
                                    tvDay.setVisibility(View.VISIBLE);
                                    tvDayDes.setVisibility(View.VISIBLE);
                                }

                                tvHour.setText(getHour(time1));
                                tvMinute.setText(getMinute(time1));
                                tvSeconds.setText(getSeconds(time1));
                            }).doOnComplete(() ->{
                //倒计时完成后重新查看新的优惠信息
                ViewUtils.runOnUiThreadDelayed(this::request,1000);
            }).subscribe();
        }else {
            btTimeDes.setText("优惠活动已结束");
            llTime.setVisibility(View.GONE);
        }
    }


    public void getGoodData() {
        Map<String,Object> params = new HashMap<>();
        params.put("pageNo",refreshHelper.pageNo);
        params.put("pageSize",refreshHelper.pageSize);
        params.put("goodsActivityId",choseActivityId);
        model.getDiscountGoods(params, result -> {
            // Each goods response updates the server time and restarts the countdown from it.
            timestamps = result.timestamps;
            checkStartOrEndTime();
            // isRefresh chooses between finishRefresh and finishLoadMore for the returned page.
            // loadComplete then receives the last-page flag.
            if (refreshHelper.isRefresh){
                refreshHelper.finishRefresh(result.resultObject.getList());
            }else {
                refreshHelper.finishLoadMore(result.resultObject.getList());
            }
            discountGoodAdapter.notifyDataSetChanged();
            refreshHelper.loadComplete(result.resultObject.isIsLastPage());
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer touch this screen's views after it is
        // destroyed.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }
}
