/*
 * Shows the signed-in user's "liked" notifications as a paged list with pull-to-refresh and
 * load-more. Both refresh gestures hand the page state to a RefreshHelper and then call
 * requestLike, and the result comes back in getBeLikeList. getBeLikeList filters and tags each
 * item, merges it into the shared datas list and adds an empty placeholder row when nothing is
 * left. Tapping a row opens a details screen chosen from the item's source type and first file. It
 * then reports the notification as read and marks it read locally.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.BeLikeContract;
import com.evlatro.pet.model.MessageNoticeContract;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.evlatro.pet.model.entity.MessageNoticeBean;
import com.evlatro.pet.model.entity.MsgCommentsBean;
import com.evlatro.pet.model.entity.MsgLikeBean;
import com.evlatro.pet.presenter.BeLikePresenter;
import com.evlatro.pet.presenter.MessageNoticePresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.LikeAdapter;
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

public class LikeActivity extends BaseMVPActivity<MultiplePresenter>
        implements MessageNoticeContract.IMessageNoticeView, BeLikeContract.IBeLikeView {

    @BindView(R.id.rvLike)
    RecyclerView rvLike;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Backing list shared by the adapter and the refresh helper. Rows are changed in place here
     * and then announced with notifyDataSetChanged.
     */
    private List<MsgLikeBean.ListBean> datas = new ArrayList<>();
    private LikeAdapter likeAdapter;
    /**
     * Assigned inside createPresenter, so it is null until that method has run.
     */
    private MessageNoticePresenter messageNoticePresenter;
    private BeLikePresenter beLikePresenter;
    private RefreshHelper refreshHelper;

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "喜欢");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rvLike.setLayoutManager(new LinearLayoutManager(this));
        likeAdapter = new LikeAdapter(datas);
        rvLike.setAdapter(likeAdapter);

        // Pages hold 20 items, and the helper works on the same datas list the adapter shows.
        refreshHelper = new RefreshHelper<MsgLikeBean.ListBean>(20, refreshLayout);
        refreshHelper.setDatas(datas);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Runs before requestLike so the request reads the page number the helper has just
                // set.
                refreshHelper.loadMoreData();

                requestLike();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();

                requestLike();
            }
        });

        likeAdapter.setOnLikeClickListener(new LikeAdapter.OnLikeClickListener() {
            @Override
            public void onDtClick(MsgLikeBean.ListBean bean, int position) {
                if (bean.getLikeUserVo() != null && bean.getLikeUserVo().getBaseVo() != null) {
                    if (bean.getLikeUserVo().getSourceType() == 13) {
                        Intent intent = new Intent(LikeActivity.this, ZrDetailsActivity.class);
                        intent.putExtra("id", bean.getLikeUserVo().getBaseVo().getId());
                        startActivity(intent);
                    } else if (bean.getLikeUserVo().getSourceType() == 11) {
                        Intent intent = new Intent(LikeActivity.this, QyDetailsActivity.class);
                        intent.putExtra("id", bean.getLikeUserVo().getBaseVo().getId());
                        startActivity(intent);
                    } else if (bean.getLikeUserVo().getSourceType() == 12) {
                        Intent intent = new Intent(LikeActivity.this, XcDetailsActivity.class);
                        intent.putExtra("id", bean.getLikeUserVo().getBaseVo().getId());
                        startActivity(intent);
                    } else {
                        if (bean.getLikeUserVo().getBaseVo().getBaseFileStorageList() != null
                                && bean.getLikeUserVo().getBaseVo().getBaseFileStorageList().size() > 0) {
                            if (bean.getLikeUserVo().getBaseVo().getBaseFileStorageList().get(0).getFileType() == 1) {
                                Intent intent = new Intent(LikeActivity.this, DetailsActivity.class);
                                intent.putExtra("id", bean.getLikeUserVo().getBaseVo().getId());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(LikeActivity.this, DetailsVideo2Activity.class);
                                intent.putExtra("id", bean.getLikeUserVo().getBaseVo().getId());
                                startActivity(intent);
                            }
                        } else if (bean.getLikeUserVo().getBaseVo() != null && !TextUtils.isEmpty(bean.getLikeUserVo().getBaseVo().getId())) {
                            Intent intent = new Intent(LikeActivity.this, DetailsActivity.class);
                            intent.putExtra("id", bean.getLikeUserVo().getBaseVo().getId());
                            startActivity(intent);
                        }
                    }
                }
                // Runs even when no screen was opened. It assumes getMsgNotify() is non-null.
                // Setting status 2 locally redraws the row as read without fetching the list
                // again.
                messageNoticePresenter.readMsg(bean.getMsgNotify().getId());
                bean.getMsgNotify().setStatus(2);
                likeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFAQClick(MsgLikeBean.ListBean bean, int position) {
                if (bean.getLikeUserVo() != null && bean.getLikeUserVo().getBaseVo() != null) {
                    if (bean.getLikeUserVo().getBaseVo().getBaseFileStorageList() != null
                            && bean.getLikeUserVo().getBaseVo().getBaseFileStorageList().size() > 0) {
                        if (bean.getLikeUserVo().getBaseVo().getBaseFileStorageList().get(0).getFileType() == 1) {
                            Intent intent = new Intent(LikeActivity.this, FAQDetailsActivity.class);
                            intent.putExtra("id", bean.getLikeUserVo().getBaseVo().getId());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(LikeActivity.this, FAQDetailsActivity.class);
                            intent.putExtra("id", bean.getLikeUserVo().getBaseVo().getId());
                            startActivity(intent);
                        }
                    } else if (bean.getLikeUserVo().getBaseVo() != null && !TextUtils.isEmpty(bean.getLikeUserVo().getBaseVo().getId())) {
                        Intent intent = new Intent(LikeActivity.this, FAQDetailsActivity.class);
                        intent.putExtra("id", bean.getLikeUserVo().getBaseVo().getId());
                        startActivity(intent);
                    }
                }
                messageNoticePresenter.readMsg(bean.getMsgNotify().getId());
                bean.getMsgNotify().setStatus(2);
                likeAdapter.notifyDataSetChanged();
            }
        });

        // Fires onRefresh, which loads the first page when the screen opens.
        refreshLayout.autoRefresh();
    }

    /**
     * Builds the paging request from the helper's current pageNo and pageSize plus the logged-in
     * user's id. It expects login info to be present.
     */
    private void requestLike() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", refreshHelper.pageNo);
        map.put("pageSize", refreshHelper.pageSize);
        map.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());
        beLikePresenter.getBeLikeList(map);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_like;
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Both child presenters are stored in fields while they are registered, so the click and
        // refresh callbacks can call them directly.
        MultiplePresenter presenter = new MultiplePresenter(this);
        presenter.addPresenter(messageNoticePresenter = new MessageNoticePresenter());
        presenter.addPresenter(beLikePresenter = new BeLikePresenter());
        return presenter;
    }

    @Override
    public void getMessageNoticeList(MessageNoticeBean.DataBean bean, int type) {

    }

    @Override
    public void readMsg(String msgId) {

    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showToast(msg);
        // Any failure ends the refresh and marks the list as having no more data, which stops
        // further load-more until the next refresh.
        refreshLayout.finishRefreshWithNoMoreData();
    }

    @Override
    public void getBeLikeList(MsgLikeBean bean) {
        // A null response returns before the helper is told to finish.
        if (bean == null) return;
        List<MsgLikeBean.ListBean> list = new ArrayList<>();
        if (bean.getList() != null) {
            for (int i = 0; i < bean.getList().size(); i++) {
                MsgLikeBean.ListBean bean1 = bean.getList().get(i);
                // Keeps only items that have a like user, a base object and a non-empty id. The
                // rest are dropped and never reach the adapter. Source type 2 becomes a FAQ row;
                // every other type becomes a regular row.
                if (bean1.getLikeUserVo() != null && bean1.getLikeUserVo().getBaseVo() != null && !TextUtils.isEmpty(bean1.getLikeUserVo().getBaseVo().getId())) {
                    if (bean1.getLikeUserVo() != null) {
                        if (bean1.getLikeUserVo().getSourceType() == 2) {
                            bean1.setViewType(MsgLikeBean.ListBean.LIKE_FAQ);
                        } else {
                            bean1.setViewType(MsgLikeBean.ListBean.LIKE_DT);
                        }
                    } else {
                        bean1.setViewType(MsgLikeBean.ListBean.LIKE_DT);
                    }

                    if (bean1.getMsgNotify().getSendTime() != null) {
                        // Rewrites the send time in place from "yyyy-MM-dd HH:mm:ss" to month-day
                        // "MM-dd", so the adapter shows the shortened form.
                        String time = DateUtils.getTime("MM-dd", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", bean1.getMsgNotify().getSendTime()));
                        bean1.getMsgNotify().setSendTime(time);
                    }
                    list.add(bean1);
                }
            }
        }
        // The helper's isRefresh flag, set by the gesture that started this request, decides
        // whether the page replaces the list or is appended to it.
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(list);
        } else {
            refreshHelper.finishLoadMore(list);
        }
        // Show a placeholder item when there is nothing to list
        if (datas.size() == 0) {
            MsgLikeBean.ListBean bean1 = new MsgLikeBean.ListBean();
            bean1.setViewType(MsgLikeBean.ListBean.LIKE_EMPTY);
            datas.add(bean1);
        }
        // Passes the server's last-page flag so the helper can turn load-more on or off.
        refreshHelper.loadComplete(bean.isIsLastPage());
        likeAdapter.notifyDataSetChanged();
    }

    @Override
    public void getBeCommentsList(MsgCommentsBean bean) {

    }
}
