/*
 * Shows the signed-in user's comment and reply notices in a paged list with pull-to-refresh and
 * load-more, opens the screen of the commented item when a row is tapped, and lets the user reply
 * from a dialog. createPresenter puts three presenters under one MultiplePresenter, and the
 * listeners and requestComments call them through the saved fields. initView wires the list and
 * then calls autoRefresh, so the first page goes through the same onRefresh → requestComments →
 * getBeCommentsList path as a manual pull. The datas list is shared by the adapter and
 * refreshHelper, so each result changes that one list before notifyDataSetChanged. A successful
 * reply from the dialog ends in addComments, which reloads from the first page.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.BeLikeContract;
import com.evlatro.pet.model.CommentsContract;
import com.evlatro.pet.model.MessageNoticeContract;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.evlatro.pet.model.entity.CommentsBean;
import com.evlatro.pet.model.entity.MessageNoticeBean;
import com.evlatro.pet.model.entity.MsgCommentsBean;
import com.evlatro.pet.model.entity.MsgLikeBean;
import com.evlatro.pet.model.entity.ReplayBean;
import com.evlatro.pet.presenter.BeLikePresenter;
import com.evlatro.pet.presenter.CommentsPresenter;
import com.evlatro.pet.presenter.MessageNoticePresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.MsgCommentsAdapter;
import com.evlatro.pet.view.dialog.CommentsDialog;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentsActivity extends BaseMVPActivity<MultiplePresenter> implements MessageNoticeContract.IMessageNoticeView,
        BeLikeContract.IBeLikeView, CommentsContract.ICommentsView {
    @BindView(R.id.rvComments)
    RecyclerView rvComments;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private RefreshHelper refreshHelper;
    /**
     * Same instance is handed to the adapter and to refreshHelper, so neither copies it; after a
     * load it may hold a single COMMENTS_EMPTY placeholder row instead of real notices.
     */
    private List<MsgCommentsBean.ListBean> datas = new ArrayList<>();
    private MsgCommentsAdapter msgCommentsAdapter;
    private MessageNoticePresenter messageNoticePresenter;
    private BeLikePresenter beLikePresenter;
    private CommentsPresenter commentsPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comments;
    }

    @Override
    protected void initView() {
        // Pads the action bar by the status bar height so its title and back icon sit below the
        // status bar.
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "评论");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, v ->
                finish());
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        msgCommentsAdapter = new MsgCommentsAdapter(datas);
        rvComments.setAdapter(msgCommentsAdapter);
        refreshHelper = new RefreshHelper(20, refreshLayout);
        // The helper gets the shared list so that finishRefresh and finishLoadMore can change the
        // same rows the adapter draws.
        refreshHelper.setDatas(datas);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The helper is updated before requestComments, which reads refreshHelper.pageNo,
                // so the request asks for whatever page the helper now holds.
                refreshHelper.loadMoreData();
                requestComments();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                requestComments();
            }
        });
        msgCommentsAdapter.setOnCommentsListener(new MsgCommentsAdapter.OnCommentsListener() {
            @Override
            public void onDtClick(MsgCommentsBean.ListBean item, int position) {
                // Picks the target screen by sourceType: 13, 11 and 12 each open their own details
                // screen. Any other type looks at the first stored file: fileType 1 opens
                // DetailsActivity and any other value opens DetailsVideo2Activity. With no files
                // but a non-empty id it opens DetailsActivity. For example, sourceType 5 whose
                // first file has fileType 2 opens DetailsVideo2Activity.
                if (item.getReplayUserVo() != null && item.getReplayUserVo().getBaseVo() != null) {
                    if(item.getReplayUserVo().getSourceType()==13){
                        Intent intent = new Intent(CommentsActivity.this, ZrDetailsActivity.class);
                        intent.putExtra("id", item.getReplayUserVo().getBaseVo().getId());
                        startActivity(intent);
                    }else if(item.getReplayUserVo().getSourceType()==11){
                        Intent intent = new Intent(CommentsActivity.this, QyDetailsActivity.class);
                        intent.putExtra("id", item.getReplayUserVo().getBaseVo().getId());
                        startActivity(intent);
                    }else if(item.getReplayUserVo().getSourceType()==12){
                        Intent intent = new Intent(CommentsActivity.this, XcDetailsActivity.class);
                        intent.putExtra("id", item.getReplayUserVo().getBaseVo().getId());
                        startActivity(intent);
                    }else {
                        if (item.getReplayUserVo().getBaseVo().getBaseFileStorageList() != null&&item.getReplayUserVo().getBaseVo().getBaseFileStorageList().size()>0) {
                            if (item.getReplayUserVo().getBaseVo().getBaseFileStorageList().get(0).getFileType() == 1) {
                                Intent intent = new Intent(CommentsActivity.this, DetailsActivity.class);
                                intent.putExtra("id", item.getReplayUserVo().getBaseVo().getId());
                                startActivity(intent);
                            }else {
                                Intent intent = new Intent(CommentsActivity.this, DetailsVideo2Activity.class);
                                intent.putExtra("id", item.getReplayUserVo().getBaseVo().getId());
                                startActivity(intent);
                            }
                        } else if (item.getReplayUserVo().getBaseVo() != null && !TextUtils.isEmpty(item.getReplayUserVo().getBaseVo().getId())) {
                            Intent intent = new Intent(CommentsActivity.this, DetailsActivity.class);
                            intent.putExtra("id", item.getReplayUserVo().getBaseVo().getId());
                            startActivity(intent);
                        }
                    }
                }
                // Runs even when no screen was opened, and getMsgNotify() is used without a null
                // check. Status is set to 2 on the local item right after the readMsg request, so
                // the row redraws at once without a reload.
                messageNoticePresenter.readMsg(item.getMsgNotify().getId());
                item.getMsgNotify().setStatus(2);
                msgCommentsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFAQClick(MsgCommentsBean.ListBean item, int position) {
                // Every branch opens FAQDetailsActivity with the same id. Nothing opens only when
                // there are no files and the id is empty.
                if (item.getReplayUserVo() != null && item.getReplayUserVo().getBaseVo() != null) {
                    if (item.getReplayUserVo().getBaseVo().getBaseFileStorageList() != null&&item.getReplayUserVo().getBaseVo().getBaseFileStorageList().size()>0) {
                        if (item.getReplayUserVo().getBaseVo().getBaseFileStorageList().get(0).getFileType() == 1) {
                            Intent intent = new Intent(CommentsActivity.this, FAQDetailsActivity.class);
                            intent.putExtra("id", item.getReplayUserVo().getBaseVo().getId());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(CommentsActivity.this, FAQDetailsActivity.class);
                            intent.putExtra("id", item.getReplayUserVo().getBaseVo().getId());
                            startActivity(intent);
                        }
                    } else if (item.getReplayUserVo().getBaseVo() != null && !TextUtils.isEmpty(item.getReplayUserVo().getBaseVo().getId())) {
                        Intent intent = new Intent(CommentsActivity.this, FAQDetailsActivity.class);
                        intent.putExtra("id", item.getReplayUserVo().getBaseVo().getId());
                        startActivity(intent);
                    }
                }
                messageNoticePresenter.readMsg(item.getMsgNotify().getId());
                item.getMsgNotify().setStatus(2);
                msgCommentsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReplayClick(MsgCommentsBean.ListBean item, int position) {
                // Builds the body for commentsPresenter.addComments. The dialog listener later
                // adds the typed text to this same map under "content".
                if (item.getReplayUserVo() != null && item.getMsgNotify() != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("sourceId", item.getReplayUserVo().getSourceId());
                    map.put("sourceType", item.getReplayUserVo().getSourceType());
                    // The reply's author id comes from LoginInfoManager, while requestComments
                    // reads the user id from UserInfoManager.
                    map.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());
                    // At level 0 the item's own id and userId fill both the parent and reply
                    // slots. At any other level the item's stored parent and reply ids are passed
                    // on unchanged.
                    if (item.getReplayUserVo().getLevel() == 0) {
                        map.put("parentReplayUserId", item.getReplayUserVo().getUserId());
                        map.put("parentReplayId", item.getReplayUserVo().getId());
                        map.put("replayId", item.getReplayUserVo().getId());
                        map.put("replayUserId", item.getReplayUserVo().getUserId());
                    } else {
                        map.put("parentReplayUserId", item.getReplayUserVo().getParentReplayUserId());
                        map.put("parentReplayId", item.getReplayUserVo().getParentReplayId());
                        map.put("replayId", item.getReplayUserVo().getReplayId());
                        map.put("replayUserId", item.getReplayUserVo().getReplayUserId());
                    }
                    initCommentsDialog(map, item.getReplayUserVo().getUserName());
                }
            }
        });
        // autoRefresh fires onRefresh, so the first load resets the helper and requests a page
        // just like a manual pull.
        refreshLayout.autoRefresh();
    }

    /**
     * Sends the helper's current pageNo and pageSize with the user id. The page comes back in
     * getBeCommentsList, and a failure comes back in onFail.
     */
    private void requestComments() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", refreshHelper.pageNo);
        map.put("pageSize", refreshHelper.pageSize);
        map.put("userId", UserInfoManager.getInstance().getUserInfo().getId());
        beLikePresenter.getBeCommentsList(map);
    }


    /**
     * A new dialog replaces this field each time initCommentsDialog runs.
     */
    private CommentsDialog commentsDialog;

    @Override
    protected MultiplePresenter createPresenter() {
        // Each presenter is kept in its own field for direct calls and is also registered with the
        // MultiplePresenter that the base activity receives.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        messageNoticePresenter = new MessageNoticePresenter();
        multiplePresenter.addPresenter(messageNoticePresenter);
        beLikePresenter = new BeLikePresenter();
        multiplePresenter.addPresenter(beLikePresenter);
        commentsPresenter = new CommentsPresenter();
        multiplePresenter.addPresenter(commentsPresenter);
        return multiplePresenter;
    }


    @Override
    public void getMessageNoticeList(MessageNoticeBean.DataBean data, int type) {

    }

    @Override
    public void onFail(String msg) {
        // A failed refresh also marks that there is no more data, so load-more stays off until
        // the next refresh. A failed load-more keeps the page, so it can be retried.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefreshWithNoMoreData();
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void getBeCommentsList(MsgCommentsBean data) {
        // A null result returns before any refresh or load-more is finished, so the list is left
        // as it was.
        if (data == null) {
            return;
        }
        List<MsgCommentsBean.ListBean> tmpDatas = new ArrayList<>();
        if (data.getList() != null) {
            for (int i = 0; i < data.getList().size(); i++) {
                MsgCommentsBean.ListBean item = data.getList().get(i);
                if (item.getReplayUserVo() != null) {
                    // sourceType 2 uses the FAQ row layout, and every other type, including a
                    // missing replayUserVo, uses the DT layout. Items are changed in place before
                    // they are added to the page.
                    if (item.getReplayUserVo().getSourceType() == 2) {
                        item.setViewType(MsgCommentsBean.ListBean.COMMENTS_FAQ);
                    } else {
                        item.setViewType(MsgCommentsBean.ListBean.COMMENTS_DT);
                    }
                    // Parses the send time as "yyyy-MM-dd HH:mm:ss" and writes it back as month
                    // and day only ("MM-dd"). The full timestamp is gone from the item after this.
                    String date = DateUtils.getTime("MM-dd", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", item.getMsgNotify().getSendTime()));
                    item.getMsgNotify().setSendTime(date);
                } else {
                    item.setViewType(MsgCommentsBean.ListBean.COMMENTS_DT);
                    String date = DateUtils.getTime("MM-dd", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", item.getMsgNotify().getSendTime()));
                    item.getMsgNotify().setSendTime(date);
                }
                tmpDatas.add(item);
            }
        }
        // refreshHelper.isRefresh decides whether this page goes through finishRefresh or
        // finishLoadMore.
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(tmpDatas);
        } else {
            refreshHelper.finishLoadMore(tmpDatas);
        }
        // The placeholder is checked after the helper has updated datas, so it shows only when the
        // whole list is empty, not when a single load-more page comes back empty.
        if (datas.size() == 0) {
            MsgCommentsBean.ListBean tmp = new MsgCommentsBean.ListBean();
            tmp.setViewType(MsgCommentsBean.ListBean.COMMENTS_EMPTY);
            datas.add(tmp);
        }
        // Passes the server's last-page flag so the helper can set the load-more state.
        refreshHelper.loadComplete(data.isIsLastPage());
        msgCommentsAdapter.notifyDataSetChanged();
    }

    private void initCommentsDialog(Map<String, Object> map, String userName) {
        commentsDialog = new CommentsDialog(this, 1f, 0.42f, Gravity.BOTTOM, userName);
        // setCancelable(false) stops the back key and outside touches from closing the dialog.
        commentsDialog.setCancelable(false);
        // mType is ignored. The text is written into the map captured from onReplayClick and sent
        // at once, so a second send from the same dialog overwrites "content" in that map.
        commentsDialog.setOnCommentsClickListener((data, mType) -> {
            map.put("content", data);
            commentsPresenter.addComments(map);
        });
        commentsDialog.show();
    }

    @Override
    public void addComments(ReplayBean data) {
        // After the success toast, the helper is reset and the first page is requested again, so
        // the list shows the latest notices.
        ToastUtils.showToast("回复成功");
        refreshHelper.refreshData();
        requestComments();
    }

    @Override
    public void deleteComments(String msg) {

    }

    @Override
    public void getCommentsList(CommentsBean data) {

    }

    @Override
    public void getChildCommentsList(CommentsBean.ChildCommentsBean data) {

    }

    @Override
    public void getBeLikeList(MsgLikeBean data) {

    }

    @Override
    public void readMsg(String msg) {

    }
}
