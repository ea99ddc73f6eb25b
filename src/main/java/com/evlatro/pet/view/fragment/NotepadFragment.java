/*
 * Shows one pet's notepad entries as a paged, pull-to-refresh list grouped under floating time
 * headers. initView wires the adapter, the header decoration and a RefreshHelper around one shared
 * list, and initData hooks the refresh and load-more gestures and asks for the first page. Each
 * request goes through NotepadPresenter with the helper's current page. The presenter answers in
 * getNotepadList, which hands the page to the helper, recomputes header positions and redraws. A
 * REFRESH event on EventBus reloads from the first page.
 */
package com.evlatro.pet.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.NotepadContract;
import com.evlatro.pet.model.entity.NotepadBean;
import com.evlatro.pet.model.event.NotepadEvent;
import com.evlatro.pet.presenter.NotepadPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.activity.AddNotepadActivity;
import com.evlatro.pet.view.adapter.NotepadAdapter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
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

public class NotepadFragment extends BaseMVPFragment<MultiplePresenter> implements NotepadContract.INotepadView {
    @BindView(R.id.rvMain)
    RecyclerView rvMain;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private NotepadAdapter notepadAdapter;
    /**
     * One list instance shared by the adapter and RefreshHelper, so what the helper puts here is
     * what the adapter draws after notifyDataSetChanged.
     */
    private List<NotepadBean.ListBean> datas = new ArrayList<>();
    RefreshHelper refreshHelper;
    private FloatingItemDecoration floatingItemDecoration;
    /**
     * Maps an adapter position to the header text drawn above it; handed to the floating
     * decoration after each page.
     */
    Map<Integer, String> keys = new HashMap<>();
    private NotepadPresenter notepadPresenter;
    private String petId;
    private String nickName;

    public static NotepadFragment newInstance(String petId, String nickName) {
        Bundle args = new Bundle();
        args.putString("petId", petId);
        args.putString("nickName", nickName);
        NotepadFragment fragment = new NotepadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroy, so onGetEvent receives NotepadEvent posts
        // while the fragment lives.
        EventBus.getDefault().register(this);
        petId = getArguments().getString("petId");
        nickName = getArguments().getString("nickName");
        rvMain.setLayoutManager(new LinearLayoutManager(mContext));
        notepadAdapter = new NotepadAdapter(datas);
        rvMain.setAdapter(notepadAdapter);
        floatingItemDecoration = new FloatingItemDecoration(mContext);
        rvMain.addItemDecoration(floatingItemDecoration);
        //初始化上下拉刷新
        refreshHelper = new RefreshHelper(15, refreshLayout);
        refreshHelper.setDatas(datas);
        notepadAdapter.setItemListener(new ItemListener<NotepadBean.ListBean>() {
            @Override
            public void onItemClick(View view, NotepadBean.ListBean data, int position) {
                // Tapping an entry opens AddNotepadActivity in edit mode for that entry's id,
                // passing the pet's id and nickname along.
                Intent intent = new Intent(mContext, AddNotepadActivity.class);
                intent.putExtra("id", data.getId());
                intent.putExtra("isEdit", true);
                intent.putExtra("petId", petId);
                intent.putExtra("nickName", nickName);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, NotepadBean.ListBean data, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The helper moves its page state before request() reads pageNo, so this order
                // matters; the same holds for refreshData below.
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                request();
            }
        });

        request();
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter presenter = new MultiplePresenter(this);
        notepadPresenter = new NotepadPresenter();
        presenter.addPresenter(notepadPresenter);
        return presenter;
    }

    /**
     * 查询笔记列表
     */
    private void request() {
        // Page number and size come from RefreshHelper, whose state each caller updates first; the
        // presenter replies through getNotepadList or onFail.
        notepadPresenter.getNotepadList(refreshHelper.pageNo, refreshHelper.pageSize, petId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(NotepadEvent event) {
        // Only REFRESH events reload, from the first page.
        if (event.getType() == NotepadEvent.REFRESH) {
            refreshHelper.refreshData();
            request();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_recyclerview;
    }

    @Override
    public void onFail(String msg) {
        // Both spinners are stopped because the failure does not say whether a refresh or a
        // load-more was running.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void addNotepad(String data) {

    }

    @Override
    public void getNotepadList(NotepadBean data) {
        // On refresh, a null response, a null list and an empty page all show the empty view.
        if (data == null || data.getList() == null || data.getList().size() == 0) {
            // An empty load-more page means the end was reached: the footer shows no more data and
            // the list stays as it was.
            if (!refreshHelper.isRefresh) {
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();

            List<NotepadBean.ListBean> notes = new ArrayList<>();
            Map<Integer, String> map = new HashMap<>();
            // Starts empty so the first entry opens a header at position 0.
            String recordTime = "";
            //准备数据

            for (int i = 0; i < data.getList().size(); i++) {
                if (!recordTime.equals(data.getList().get(i).getRecordTime())) {
                    // A header is recorded where recordTime changes, keyed by the entry's index
                    // and showing its first 16 characters; e.g. times A, A, B give headers at 0
                    // and 2. The comparison uses the whole string, and recordTime must be at least
                    // 16 characters or substring throws.
                    map.put(notes.size(), data.getList().get(i).getRecordTime().substring(0, 16));
                    recordTime = data.getList().get(i).getRecordTime();
                }
                notes.add(data.getList().get(i));
            }
            // On refresh the page's headers replace the old ones; on load-more their positions
            // would be offset by the earlier entries, so keys is rebuilt instead.
            if (refreshHelper.isRefresh) {
                keys.clear();
                keys.putAll(map);
                refreshHelper.finishRefresh(notes);
            } else {
                refreshHelper.finishLoadMore(notes);

                // This rebuild reads datas after finishLoadMore, so it depends on that call having
                // added the page to datas.
                keys.clear();
                recordTime = "";
                notes = new ArrayList<>();

                // Rebuilds keys over all of datas, so a page that goes on with the last time adds
                // no second header. These headers keep the first 16 characters of recordTime, like
                // the page headers.
                for (int i = 0; i < datas.size(); i++) {
                    if (!recordTime.equals(datas.get(i).getRecordTime())) {
                        keys.put(notes.size(), datas.get(i).getRecordTime().substring(0, 16));
                        recordTime = datas.get(i).getRecordTime();
                    }
                    notes.add(datas.get(i));
                }
            }
            // isIsLastPage tells the helper whether further load-more is allowed.
            refreshHelper.loadComplete(data.isIsLastPage());
            floatingItemDecoration.setKeys(keys);
            // The header height is 35dp converted by the host activity, which must be a
            // BaseActivity for this cast.
            floatingItemDecoration.setmTitleHeight(((BaseActivity) mContext).dip2px(35));
            notepadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void queryNotepadDetails(NotepadBean.ListBean data) {

    }

    @Override
    public void updateNotepadDetails(String data) {

    }

    @Override
    public void deleteNotepadDetails(String data) {

    }
}
