/*
 * Shows messages about new followers as a paged, pull-to-refresh list, requested from
 * MessageNoticePresenter with the fixed type 5. Each raw item from the server is wrapped in a
 * MessageNoticeBean with the content view type, and its creation time is cut down to a date. If
 * the list is still empty after a response, one placeholder marked empty is added. Tapping a row
 * opens the sender's personal page and marks the message read, both on the server and locally. The
 * follow buttons call FollowPresenter, and the responses update the row at the stored position.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.FollowContract;
import com.evlatro.pet.model.MessageNoticeContract;
import com.evlatro.pet.model.entity.MessageNoticeBean;
import com.evlatro.pet.presenter.FollowPresenter;
import com.evlatro.pet.presenter.MessageNoticePresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.FansAdapter;
import com.evlatro.pet.view.adapter.FansMessageAdapter;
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
import java.util.List;

public class FansMessageActivity extends BaseMVPActivity<MultiplePresenter>
        implements MessageNoticeContract.IMessageNoticeView, FollowContract.IFollowView {

    @BindView(R.id.rvFans)
    RecyclerView rvFans;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private List<MessageNoticeBean> datas = new ArrayList<>();
    private FansMessageAdapter fansMessageAdapter;
    private RefreshHelper refreshHelper;
    private MessageNoticePresenter messageNoticePresenter;
    private FollowPresenter followPresenter;
    /**
     * -1 means no follow button has been tapped yet, so follow and unFollow skip the update until
     * a row index has been stored.
     */
    private int position = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans_message;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "粉丝");
        ActionBar.setBackIcon(this, v -> finish());
        rvFans.setLayoutManager(new LinearLayoutManager(this));
        fansMessageAdapter = new FansMessageAdapter(datas);
        rvFans.setAdapter(fansMessageAdapter);

        // The request reads its size from refreshHelper.pageSize, so the size is set only here.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshHelper.loadMoreData();
                requestFansMsg();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                requestFansMsg();
            }
        });

        fansMessageAdapter.setItemListener(new ItemListener<MessageNoticeBean>() {
            @Override
            public void onItemClick(View view, MessageNoticeBean data, int position) {
                // Opens the sender's personal page, passing the sender id under the "userId" key.
                Intent intent = new Intent(FansMessageActivity.this, PersonalHomePageActivity.class);
                intent.putExtra("userId", data.getListBean().getSendUserId());
                startActivity(intent);
                // Marks the message read on the server and sets the local status to 2 right away;
                // the readMsg callback does nothing, so the list does not wait for it.
                messageNoticePresenter.readMsg(data.getListBean().getId());
                data.getListBean().setStatus(2);
                fansMessageAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, MessageNoticeBean data, int position) {
                return false;
            }
        });

        fansMessageAdapter.setOnFansClickListener(new FansAdapter.OnFansClickListener() {
            @Override
            public void onFollowClick(int position) {
                FansMessageActivity.this.position = position;
                // The row is tapped in a message list, so the user to follow is the message's
                // sender.
                followPresenter.follow(datas.get(position).getListBean().getSendUserId());
            }

            @Override
            public void onUnFollowClick(int position) {
                FansMessageActivity.this.position = position;
                followPresenter.unFollow(datas.get(position).getListBean().getSendUserId());
            }
        });
        requestFansMsg();
    }

    private void requestFansMsg() {
        // The third argument, 5, is the fixed message type this screen asks for.
        messageNoticePresenter.getMessageNoticeList(refreshHelper.pageNo, refreshHelper.pageSize, 5);
    }

    @Override
    public void getMessageNoticeList(MessageNoticeBean.DataBean data, int type) {
        // A null response is ignored: nothing is added, and no empty placeholder is inserted.
        if (data == null) {
            return;
        }
        if (data.getList() != null && data.getList().size() > 0) {
            List<MessageNoticeBean> list = new ArrayList<>();
            for (int i = 0; i < data.getList().size(); i++) {
                // Each raw item is wrapped in a new bean with the content view type, because the
                // adapter takes MessageNoticeBean rows, not the raw list items.
                MessageNoticeBean messageNoticeBean = new MessageNoticeBean();
                messageNoticeBean.setViewType(MessageNoticeBean.MESSAGE_CONTENT);
                messageNoticeBean.setListBean(data.getList().get(i));
                // Parses createTime with the full "yyyy-MM-dd HH:mm:ss" pattern and writes it back
                // formatted as "yyyy-MM-dd", which overwrites the item's own field and drops the
                // time of day.
                String time = DateUtils.getTime("yyyy-MM-dd", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", messageNoticeBean.getListBean().getCreateTime()));
                messageNoticeBean.getListBean().setCreateTime(time);
                list.add(messageNoticeBean);
            }
            // The isRefresh flag set by refreshData or loadMoreData decides which helper method
            // takes the wrapped page.
            if (refreshHelper.isRefresh) {
                refreshHelper.finishRefresh(list);
            } else {
                refreshHelper.finishLoadMore(list);
            }
        } else {
            // An empty page gives the helper nothing, so both indicators on the layout are stopped
            // directly.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }

        // The empty placeholder is a real entry in datas, so it counts as a row for the adapter
        // and for any position index.
        if (datas.size() == 0) {
            MessageNoticeBean messageNoticeBean = new MessageNoticeBean();
            messageNoticeBean.setEmpty(true);
            datas.add(messageNoticeBean);
        }

        // The last-page flag is passed on whichever branch ran above.
        refreshHelper.loadComplete(data.isIsLastPage());
        fansMessageAdapter.notifyDataSetChanged();

    }

    /**
     * No action needed, because the click handler already set the row's status before this
     * callback.
     */
    @Override
    public void readMsg(String msg) {

    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        messageNoticePresenter = new MessageNoticePresenter();
        multiplePresenter.addPresenter(messageNoticePresenter);
        followPresenter = new FollowPresenter();
        multiplePresenter.addPresenter(followPresenter);
        return multiplePresenter;
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void follow(String followUserId) {
        // Uses the row index stored by the click listener; successful follow sets mutual flag 1,
        // and unfollow sets 2.
        if (position != -1) {
            datas.get(position).getListBean().setMutualFlag(1);
            fansMessageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void unFollow(String followUserId) {
        if (position != -1) {
            datas.get(position).getListBean().setMutualFlag(2);
            fansMessageAdapter.notifyDataSetChanged();
        }
    }
}
