/*
 * Shows one pet's abnormal-event records as a paged list grouped under floating headers by minute,
 * and opens a tapped record in an edit screen. initView reads the pet arguments and wires the
 * adapter, the header decoration and a RefreshHelper over the shared datas list; initData sends
 * the first request. The presenter answers in getReminderExceptionList, which formats each error
 * time to the minute, builds the keys map of row position to header text, and redraws. Pull to
 * refresh, load more and an EXCEPTION ReminderEvent all go through request() and come back by the
 * same path.
 */
package com.evlatro.pet.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.ReminderExceptionContract;
import com.evlatro.pet.model.entity.ReminderExceptionBean;
import com.evlatro.pet.model.event.ReminderEvent;
import com.evlatro.pet.presenter.ReminderExceptionPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.activity.AddReminderExceptionActivity;
import com.evlatro.pet.view.adapter.ReminderExceptionAdapter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.adapter.ItemListener;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyCallback;
import com.cjj.commonlibrary.view.weigit.decoration.FloatingItemDecoration;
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

public class ReminderExceptionFragment extends BaseMVPFragment<MultiplePresenter> implements ReminderExceptionContract.IReminderExceptionView {
    @BindView(R.id.rvMain)
    RecyclerView rvMain;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private ReminderExceptionPresenter reminderExceptionPresenter;

    /**
     * Shared with the adapter and the RefreshHelper; rows change through the helper and appear
     * after notifyDataSetChanged.
     */
    List<ReminderExceptionBean.ListBean> datas = new ArrayList<>();
    /**
     * Row position to minute header; positions without an entry continue the group above.
     */
    Map<Integer, String> keys = new HashMap<>();
    private FloatingItemDecoration floatingItemDecoration;
    private String petId;
    RefreshHelper refreshHelper;
    ReminderExceptionAdapter reminderExceptionAdapter;
    private String nickName;

    /**
     * Both values travel in the arguments Bundle and are read back in initView.
     */
    public static ReminderExceptionFragment newInstance(String petId,String nickName) {
        Bundle bundle = new Bundle();
        bundle.putString("petId", petId);
        bundle.putString("nickName",nickName);
        ReminderExceptionFragment fragment = new ReminderExceptionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_recyclerview;
    }

    @Override
    protected void initView(View rootView) {
        // Throws if the fragment was built without arguments, since getArguments() is then null.
        petId = getArguments().getString("petId");
        nickName = getArguments().getString("nickName");
        rvMain.setLayoutManager(new LinearLayoutManager(mContext));
        reminderExceptionAdapter = new ReminderExceptionAdapter(datas);
        rvMain.setAdapter(reminderExceptionAdapter);
        floatingItemDecoration = new FloatingItemDecoration(mContext);
        rvMain.addItemDecoration(floatingItemDecoration);

        // Pages of 15 rows; request() sends the helper's pageNo and pageSize.
        refreshHelper = new RefreshHelper(15, refreshLayout);
        refreshHelper.setDatas(datas);
        // Paired with unregister in onDestroy, so EXCEPTION events arrive only during that span.
        EventBus.getDefault().register(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The helper adjusts its paging before request() reads it.
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets paging through the helper first, then requests.
                refreshHelper.refreshData();
                request();
            }
        });

        reminderExceptionAdapter.setItemListener(new ItemListener<ReminderExceptionBean.ListBean>() {
            @Override
            public void onItemClick(View view, ReminderExceptionBean.ListBean listBean, int position) {
                Intent intent = new Intent(mContext, AddReminderExceptionActivity.class);
                // Appending an empty string makes the extra a String, whatever type getId returns.
                intent.putExtra("id",listBean.getId()+"");
                intent.putExtra("isEdit",true);
                intent.putExtra("petId",petId);
                intent.putExtra("nickName",nickName);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, ReminderExceptionBean.ListBean listBean, int position) {
                return false;
            }
        });


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        request();
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        reminderExceptionPresenter = new ReminderExceptionPresenter();
        multiplePresenter.addPresenter(reminderExceptionPresenter);
        return multiplePresenter;
    }

    private void request() {
        // The result comes back in getReminderExceptionList, or in onFail.
        reminderExceptionPresenter.getReminderExceptionList(refreshHelper.pageNo, refreshHelper.pageSize, petId);
    }

    @Override
    public void queryReminderExceptionDetails(ReminderExceptionBean.ListBean data) {

    }

    @Override
    public void getReminderExceptionList(ReminderExceptionBean data) {
        hideProgressDialog();
        // A null page returns before any list or header changes.
        if (data == null) {
            return;
        }
        //    获取分割到列表数据
        List<ReminderExceptionBean.ListBean> newDatas = new ArrayList<>();
        Map<Integer, String> keyMap = new HashMap<>();
        String lastTime = "";
        String lastKeyTime = "";
        // Example: two rows whose error times differ only in seconds format to the same minute, so
        // only the first gets a key; a third row a minute later gets its own key, giving {0: t1,
        // 2: t2}.
        for (int i = 0; i < data.getList().size(); i++) {
            // Parsed with seconds and formatted without, so the header text and the grouping are
            // at minute precision.
            String time = DateUtils.getTime("yyyy-MM-dd HH:mm", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", data.getList().get(i).getErroTime()));
            if(!lastTime.equals(time)){
                keyMap.put(newDatas.size(), time);
                lastTime = time;
            }
            newDatas.add(data.getList().get(i));

        }

        // On refresh the page replaces the list, so the keyMap positions are already final.
        if (refreshHelper.isRefresh) {
            keys.clear();
            keys.putAll(keyMap);
            refreshHelper.finishRefresh(newDatas);

        } else {
            // An empty page leaves keys as they were, since it adds no rows.
            refreshHelper.finishLoadMore(newDatas);
            // When the page is not empty, the keys are rebuilt over the whole list so headers
            // group by minute across pages; d only supplies running indexes.
            if(!newDatas.isEmpty()){
                keys.clear();
                List<ReminderExceptionBean.ListBean> d = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    // Same format as above, so the rebuilt headers match the ones built per page.
                    String time = DateUtils.getTime("yyyy-MM-dd HH:mm", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", datas.get(i).getErroTime()));
                    if(!lastKeyTime.equals(time)){
                        keys.put(d.size(), time);
                        lastKeyTime = time;
                    }
                    d.add(datas.get(i));
                }
            }
        }
        // Tells the helper whether the server marked this page as the last one.
        refreshHelper.loadComplete(data.isIsLastPage());
        floatingItemDecoration.setKeys(keys);
        // The cast needs the host context to be a BaseActivity; the header height is 35 dp in
        // pixels.
        floatingItemDecoration.setmTitleHeight(((BaseActivity) mContext).dip2px(35));
        reminderExceptionAdapter.notifyDataSetChanged();
        // The empty view depends on the whole merged list, not on the page alone.
        if (datas.size() <= 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }
    }

    @Override
    public void updateReminderException(String data) {

    }

    @Override
    public void deleteReminderException(String data) {

    }

    @Override
    public void addReminderExceptionInfo(String data) {

    }

    @Override
    public void onFail(String msg) {
        // Only the refresh and load-more indicators stop here; the list and the load state stay as
        // they were.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(ReminderEvent event) {
        // Only EXCEPTION events reload, with paging reset first as in pull to refresh.
        if (event.getRefreshType() == ReminderEvent.EXCEPTION) {
            refreshHelper.refreshData();
            request();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
