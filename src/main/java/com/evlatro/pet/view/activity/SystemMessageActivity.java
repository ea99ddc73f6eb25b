/*
 * Shows a paged list of notices of one message type, chosen by the launching intent, and opens a
 * detail screen when an entry is tapped. initView sets up the list, a pull-to-refresh and
 * load-more layout, and the first request. Each request passes the page number and size kept by
 * RefreshHelper to the notice presenter, and the result comes back through getMessageNoticeList or
 * onFail. The list, the adapter and the helper share the same datas list, so each change to it is
 * followed by an adapter notify. When a successful page leaves the list empty, one local welcome
 * entry is shown instead.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.MessageNoticeContract;
import com.evlatro.pet.model.entity.MessageNoticeBean;
import com.evlatro.pet.presenter.MessageNoticePresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.SystemMessageAdapter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.adapter.ItemListener;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SystemMessageActivity extends BaseMVPActivity<MultiplePresenter> implements MessageNoticeContract.IMessageNoticeView {
    @BindView(R.id.rvMsg)
    RecyclerView rvMsg;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Keeps the page number, the page size and whether the current load is a refresh; it is given
     * datas so it can place received pages into the shared list itself.
     */
    private RefreshHelper refreshHelper;

    private List<MessageNoticeBean> datas = new ArrayList<>();
    private SystemMessageAdapter systemMessageAdapter;

    private MessageNoticePresenter messageNoticePresenter;//消息通告列表
    /**
     * Read from the intent in initView, where 1 is the default when the extra is absent.
     */
    private int msgType;

    @Override
    protected void initView() {
        msgType = getIntent().getIntExtra("msgType", 1);
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        // Only types 1 and 7 get a title here; any other type leaves the bar untitled but is still
        // requested.
        if (msgType == 1) {
            ActionBar.setTitle(this, "系统消息");
        } else if (msgType == 7) {
            ActionBar.setTitle(this, "物流消息");
        }
        ActionBar.setBackIcon(this, R.mipmap.icon_back, v -> {
            finish();
        });
        rvMsg.setLayoutManager(new LinearLayoutManager(this));
        systemMessageAdapter = new SystemMessageAdapter(datas);
        rvMsg.setAdapter(systemMessageAdapter);

        // Pages of 20 items; the same size is sent with every request.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The helper moves its page state first, so the request that follows asks for the
                // next page; onRefresh resets it the same way for a first page.
                refreshHelper.loadMoreData();
                requestSystemMsg();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                requestSystemMsg();
            }
        });
        systemMessageAdapter.setItemListener(new ItemListener<MessageNoticeBean>() {
            @Override
            public void onItemClick(View view, MessageNoticeBean item, int viewType) {
                // The detail screen gets only the theme, content and creation time of the tapped
                // notice, passed as plain extras.
                Intent intent = new Intent(SystemMessageActivity.this, SystemMessageDetailsActivity.class);
                intent.putExtra("title", item.getListBean().getMsgTheme());
                intent.putExtra("content", item.getListBean().getMsgContent());
                intent.putExtra("time", item.getListBean().getCreateTime());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, MessageNoticeBean item, int viewType) {
                return false;
            }
        });
        // The first load runs only after the helper exists, because the request reads its page
        // fields.
        requestSystemMsg();
    }

    private void requestSystemMsg() {
        // Results arrive later in getMessageNoticeList or onFail, not as a return value.
        messageNoticePresenter.getMessageNoticeList(refreshHelper.pageNo, refreshHelper.pageSize, msgType);
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        // The notice presenter is also kept in a field because requestSystemMsg calls it directly;
        // it must be set before initView makes the first request.
        multiplePresenter.addPresenter(messageNoticePresenter = new MessageNoticePresenter());
        return multiplePresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    public void getMessageNoticeList(MessageNoticeBean.DataBean data, int infoType) {
        // A refresh starts the list again; a load-more keeps the pages already shown.
        if (refreshHelper.isRefresh) datas.clear();
        // A null page stops both indicators and returns early, skipping both the welcome entry and
        // loadComplete, so after a refresh the list is left empty.
        if (data == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            systemMessageAdapter.notifyDataSetChanged();
            return;
        }
        if (data.getList() != null && data.getList().size() > 0) {
            // Each raw list item is wrapped in a MessageNoticeBean with the content view type,
            // which is the form the adapter shows.
            List<MessageNoticeBean> messages2 = new ArrayList<>();
            for (int i = 0; i < data.getList().size(); i++) {
                MessageNoticeBean bean = new MessageNoticeBean();
                bean.setViewType(MessageNoticeBean.MESSAGE_CONTENT);
                bean.setListBean(data.getList().get(i));
                messages2.add(bean);
            }
            // The wrapped page goes to the helper's refresh or load-more finish, matching how the
            // request was started.
            if (refreshHelper.isRefresh) {
                refreshHelper.finishRefresh(messages2);
            } else {
                refreshHelper.finishLoadMore(messages2);
            }
        } else {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // When no entries are present after this page, one welcome notice of type 1, stamped with
        // the current time, is added. A successful response therefore never leaves the screen
        // blank, and this entry opens on tap like a real notice.
        if (datas.size() == 0) {
            MessageNoticeBean bean = new MessageNoticeBean();
            bean.setViewType(MessageNoticeBean.MESSAGE_CONTENT);
            MessageNoticeBean.DataBean.ListBean listBean = new MessageNoticeBean.DataBean.ListBean();
            listBean.setMsgTheme("系统消息");
            listBean.setMsgContent("欢迎来到宠家家，快来开启你的养宠之旅吧~");
            listBean.setMsgType(1);
            listBean.setCreateTime(DateUtils.getTime("yyyy-MM-dd HH:mm:ss", new Date()));
            bean.setListBean(listBean);
            datas.add(bean);
        }
        // Passes the server's last-page flag on to the helper.
        refreshHelper.loadComplete(data.isIsLastPage());
        systemMessageAdapter.notifyDataSetChanged();
    }

    @Override
    public void readMsg(String s) {

    }

    @Override
    public void onFail(String msg) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ToastUtils.showToast(msg);
    }
}
