/*
 * Shows one pet's case records as a paged list grouped under floating date headers, and opens a
 * tapped record in an edit screen. initView reads the pet arguments and wires the adapter, the
 * header decoration and a RefreshHelper over the shared datas list; initData then sends the first
 * request. The presenter answers in getPetCasesList, which splits the page into runs of equal
 * medical time, keeps the keys map in step with datas, and redraws. Pull to refresh, load more and
 * a CASES ReminderEvent all go through request() and come back by the same path.
 */
package com.evlatro.pet.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.PetCasesContract;
import com.evlatro.pet.model.entity.ReminderCasesBean;
import com.evlatro.pet.model.event.ReminderEvent;
import com.evlatro.pet.presenter.PetCasesPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.activity.AddCasesActivity;
import com.evlatro.pet.view.adapter.ReminderCasesAdapter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.adapter.ItemListener;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyCallback;
import com.cjj.commonlibrary.view.loadsir.callback.ErrorCallback;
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

public class ReminderCasesFragment extends BaseMVPFragment<MultiplePresenter> implements PetCasesContract.IPetCasesView {

    @BindView(R.id.rvMain)
    RecyclerView rvMain;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    PetCasesPresenter petCasesPresenter;

    /**
     * The adapter and the RefreshHelper share this list, so rows change through the helper and
     * then appear after notifyDataSetChanged.
     */
    List<ReminderCasesBean.ListBean> datas = new ArrayList<>();
    /**
     * Maps a row position to the header text drawn above that row; a position with no entry starts
     * no new group.
     */
    Map<Integer, String> keys = new HashMap<>();
    private FloatingItemDecoration floatingItemDecoration;
    private ReminderCasesAdapter reminderCasesAdapter;
    RefreshHelper refreshHelper;
    private String petId;
    private String nickName;
    private boolean isFirst =true;

    /**
     * The values travel in the arguments Bundle and are read back in initView.
     */
    public static ReminderCasesFragment newInstance(String petId,String nickName){
        Bundle bundle = new Bundle();
        bundle.putString("petId",petId);
        bundle.putString("nickName",nickName);
        ReminderCasesFragment fragment = new ReminderCasesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_recyclerview;
    }

    @Override
    protected void initView(View rootView) {
        // getArguments() is null when the fragment was not built through newInstance, and this
        // line would then throw.
        petId = getArguments().getString("petId");
        nickName = getArguments().getString("nickName");
        rvMain.setLayoutManager(new LinearLayoutManager(mContext));
        reminderCasesAdapter = new ReminderCasesAdapter(datas);
        rvMain.setAdapter(reminderCasesAdapter);
        floatingItemDecoration = new FloatingItemDecoration(mContext);
        rvMain.addItemDecoration(floatingItemDecoration);

        // Pages of 15 rows; the helper holds the pageNo and pageSize that request() sends.
        refreshHelper = new RefreshHelper(15, refreshLayout);
        refreshHelper.setDatas(datas);
        // Subscribed here and released in onDestroy, so CASES events reach this fragment only
        // during that span.
        EventBus.getDefault().register(this);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The helper call comes before request() so that request reads the page number as
                // the helper leaves it.
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Same order as load more: the helper resets its paging first, then the request
                // goes out.
                refreshHelper.refreshData();
                request();
            }
        });
        reminderCasesAdapter.setItemListener(new ItemListener<ReminderCasesBean.ListBean>() {
            @Override
            public void onItemClick(View view, ReminderCasesBean.ListBean listBean, int position) {
                Intent intent = new Intent(mContext, AddCasesActivity.class);
                // AddCasesActivity opens in edit mode for this record of this pet.
                intent.putExtra("id", listBean.getId());
                // The fragment's own pet id and nickname go along, so the edit screen knows which
                // pet the record belongs to.
                intent.putExtra("petId", petId);
                intent.putExtra("nickName", nickName);
                intent.putExtra("isEdit", true);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, ReminderCasesBean.ListBean listBean, int position) {
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        request();
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        petCasesPresenter = new PetCasesPresenter();
        multiplePresenter.addPresenter(petCasesPresenter);
        return multiplePresenter;
    }

    /**
     * The answer arrives in getPetCasesList, or in onFail.
     */
    private void request() {
        petCasesPresenter.getPetCasesList(refreshHelper.pageNo, refreshHelper.pageSize, petId);
    }

    @Override
    public void queryCasesDetails(ReminderCasesBean.ListBean data) {

    }

    @Override
    public void getPetCasesList(ReminderCasesBean data) {
        hideProgressDialog();
        // A null page returns before any list or header changes.
        if (data == null) {
            return;
        }
        //    获取分割到列表数据
        List<ReminderCasesBean.ListBean> newDatas = new ArrayList<>();
        Map<Integer, String> keyMap = new HashMap<>();
        String lastTime = "";
        String lastKeyTime = "";
        // Example: medical times A, A, B give three rows and keyMap {0: A, 2: B}, because a key is
        // added only where the time differs from the row before. lastTime starts empty, so the
        // first row gets a key unless its time is itself empty.
        for (int i = 0; i < data.getList().size(); i++) {
            if(!lastTime.equals(data.getList().get(i).getMedicalTime())){
                keyMap.put(newDatas.size(),data.getList().get(i).getMedicalTime());
                lastTime = data.getList().get(i).getMedicalTime();
            }
            newDatas.add(data.getList().get(i));

        }

        // On refresh the page replaces the list, so the keyMap positions are already final.
        if (refreshHelper.isRefresh) {
            keys.clear();
            keys.putAll(keyMap);
            refreshHelper.finishRefresh(newDatas);

        } else {
            // Read before finishLoadMore so that it counts only the rows held before this page.
            int oldSize = datas.size();
            refreshHelper.finishLoadMore(newDatas);
            // If the page starts with the same time as the last held row, shifting keyMap would
            // give that time a second header, so keys are rebuilt over the whole list instead.
            // Example: held times A, A, B and page B, C; if datas then holds A, A, B, B, C, the
            // rebuild gives {0: A, 2: B, 4: C}.
            if(!newDatas.isEmpty() && oldSize > 0 && newDatas.get(0).getMedicalTime().equals(datas.get(oldSize-1).getMedicalTime())){
                keys.clear();
                List<ReminderCasesBean.ListBean> d = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    if(!lastKeyTime.equals(datas.get(i).getMedicalTime())){
                        keys.put(d.size(),datas.get(i).getMedicalTime());
                        lastKeyTime = datas.get(i).getMedicalTime();
                    }
                    d.add(datas.get(i));
                }
            } else {
                // Otherwise the page positions move past the held rows: with oldSize 3 and keyMap
                // {0: C, 1: D}, keys gains {3: C, 4: D}.
                for (Map.Entry<Integer, String> entry : keyMap.entrySet()) {
                    keys.put(oldSize + entry.getKey(), entry.getValue());
                }
            }
        }
        // Tells the helper whether the server marked this page as the last one.
        refreshHelper.loadComplete(data.isIsLastPage());
        floatingItemDecoration.setKeys(keys);
        // The cast needs the host context to be a BaseActivity; the header height is 35 dp
        // converted to pixels.
        floatingItemDecoration.setmTitleHeight(((BaseActivity) mContext).dip2px(35));
        reminderCasesAdapter.notifyDataSetChanged();
        // The empty view depends on the whole merged list, not on this page alone.
        if (datas.size() <= 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }
    }

    @Override
    public void updateCasesDetails(String data) {

    }

    @Override
    public void deleteCasesDetails(String data) {

    }

    @Override
    public void addPetCases(String data) {

    }

    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        // Any failure swaps the screen for the error view.
        loadService.showCallback(ErrorCallback.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(ReminderEvent event) {
        // Only CASES events reload, and paging is reset through refreshData first, just as in pull
        // to refresh.
        if (event.getRefreshType() == ReminderEvent.CASES) {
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
