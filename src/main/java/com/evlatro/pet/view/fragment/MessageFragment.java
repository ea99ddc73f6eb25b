package com.evlatro.pet.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.App;
import com.evlatro.pet.R;
import com.evlatro.pet.model.MessageNoticeContract;
import com.evlatro.pet.model.entity.MessageNoticeBean;
import com.evlatro.pet.model.event.MessageEvent;
import com.evlatro.pet.presenter.MessageNoticePresenter;
import com.evlatro.pet.view.adapter.MessageAdapter;
import com.evlatro.store.activity.MallServiceActivity;
import com.evlatro.yunxin_im.business.recent.TeamMemberAitHelper;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.lifecycle.SdkLifecycleObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseMVPFragment<MultiplePresenter> implements MessageNoticeContract.IMessageNoticeView {

    @BindView(R.id.rvMessage)
    RecyclerView rvMessage;
    private List<MessageNoticeBean> datas = new ArrayList<>();
    private MessageAdapter messageAdapter;
    boolean msgLoaded = false;
    private MessageNoticePresenter messageNoticePresenter;

    public static MessageFragment newInstance() {
        Bundle bundle = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.llPermission)
    LinearLayout llPermission;
    @BindView(R.id.llService)
    LinearLayout llService;
    @BindView(R.id.tvServiceNum)
    TextView tvServiceNum;
    public static int ImCount, LogisticsCount, commentsCount, fansCount, likeCount, systemCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_message;
    }

    @Override
    protected void initView(View view) {
        ActionBar.setTitle(view, "消息");
        ActionBar.setPaddingTop(view, ((BaseActivity) mContext).getStatusBarHeight());
        ActionBar.setBackIcon(view, R.mipmap.icon_back, (v) -> {
            getActivity().finish();
        });
        EventBus.getDefault().register(this);
        rvMessage.setLayoutManager(new LinearLayoutManager(mContext));
        messageAdapter = new MessageAdapter(datas);
        rvMessage.setAdapter(messageAdapter);
        llService.setOnClickListener((v) -> {
            startActivity(new Intent(getActivity(), MallServiceActivity.class));
            ImCount = 0;
            tvServiceNum.setVisibility(View.GONE);
        });
        if (ImCount > 0) {
            tvServiceNum.setVisibility(View.VISIBLE);
            tvServiceNum.setText("" + ImCount);
        } else {
            tvServiceNum.setVisibility(View.GONE);
        }
        llPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSet();
            }
        });
    }

    private void toSet() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getActivity().getPackageName());
            intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isNotificationEnabled(getContext())) {
            llPermission.setVisibility(View.VISIBLE);
        } else {
            llPermission.setVisibility(View.GONE);
        }
    }

    private MessageNoticeBean getHeadBean() {
        MessageNoticeBean bean = new MessageNoticeBean();
        bean.setViewType(MessageNoticeBean.MESSAGE_HEAD);
        return bean;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        requestSystemMsg();
    }

    private void requestMessages(boolean delay) {
        if (msgLoaded) {
            return;
        }
        App.getHandler().postDelayed(() -> {
            if (msgLoaded) {
                return;
            }
            // 等待UI预加载完成
            Observer<Boolean> preLoadObserver = new Observer<Boolean>() {
                @Override
                public void onEvent(Boolean ready) {
                    NIMClient.getService(SdkLifecycleObserver.class)
                            .observeMainProcessInitCompleteResult(this, false);
                    if (msgLoaded) {
                        return;
                    }
                    NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(
                            new RequestCallbackWrapper<List<RecentContact>>() {
                                @Override
                                public void onResult(int code, List<RecentContact> recents,
                                                     Throwable e) {
                                    if (code != ResponseCode.RES_SUCCESS || recents == null) {
                                        return;
                                    }

                                    loadedRecents = recents;

                                    for (RecentContact recent : loadedRecents) {
                                        if (recent.getSessionType() == SessionTypeEnum.Team) {
                                            updateOfflineContactAited(recent);
                                        }
                                    }
                                    msgLoaded = true;
                                    isAdded();
                                }
                            });
                }
            };
            NIMClient.getService(SdkLifecycleObserver.class)
                    .observeMainProcessInitCompleteResult(preLoadObserver, true);
        }, delay ? 100 : 0);
    }

    private static Comparator<RecentContact> comp = (o1, o2) -> {
        final boolean isSticky1 = NIMClient.getService(MsgService.class)
                .isStickTopSession(o1.getContactId(), o1.getSessionType());
        final boolean isSticky2 = NIMClient.getService(MsgService.class)
                .isStickTopSession(o2.getContactId(), o2.getSessionType());
        if (isSticky1 ^ isSticky2) {
            return isSticky1 ? -1 : 1;
        } else {
            long time = o1.getTime() - o2.getTime();
            return time == 0 ? 0 : (time > 0 ? -1 : 1);
        }
    };

    private void sortRecentContacts(List<RecentContact> list) {
        if (list.size() == 0) {
            return;
        }
        Collections.sort(list, comp);
    }

    final void updateOfflineContactAited(final RecentContact r) {
        if (r == null || r.getSessionType() != SessionTypeEnum.Team || r.getUnreadCount() <= 0) {
            return;
        }

        // 根据最近联系人的定位消息查出未读消息，判断其中是否有@消息
        List<String> uuids = new ArrayList<>(1);
        uuids.add(r.getRecentMessageId());
        List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
        if (messages == null || messages.size() < 1) {
            // 消息已经不在本地数据库
            return;
        }
        final IMMessage anchor = messages.get(0);
        // 从定位消息往前查询其余的未读消息
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, r.getUnreadCount() - 1, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                        if (code != ResponseCode.RES_SUCCESS || messages == null) {
                            return;
                        }
                        messages.add(0, anchor);
                        Set<IMMessage> needFlushMessages = null;
                        for (IMMessage message : messages) {
                            if (TeamMemberAitHelper.isAitMessage(message)) {
                                if (needFlushMessages == null) {
                                    needFlushMessages = new HashSet<>();
                                }
                                needFlushMessages.add(message);
                            }
                        }
                        if (needFlushMessages != null) {
                            TeamMemberAitHelper.setRecentContactAited(r, needFlushMessages);
                            messageAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    List<RecentContact> loadedRecents;

    private void requestSystemMsg() {
        messageNoticePresenter.getMessageNoticeList(1, 20, 1);
    }

    @Override
    public void getMessageNoticeList(MessageNoticeBean.DataBean dataBean, int msgType) {
        //刷新数据时,清空数据源
        if (msgType == 1) {
            datas.clear();
        }
        if (dataBean == null) {
            return;
        }
        if (datas.size() <= 0) {
            datas.add(0, getHeadBean());
        }
        if (dataBean.getList() != null && dataBean.getList().size() > 0) {
            if (dataBean.getList().get(0).getMsgType() == 1) {
                MessageNoticeBean noticeBean = new MessageNoticeBean();
                noticeBean.setViewType(MessageNoticeBean.MESSAGE_CONTENT);
                MessageNoticeBean.DataBean.ListBean listBean = new MessageNoticeBean.DataBean.ListBean();
                listBean.setMsgTheme("系统消息");
                listBean.setMsgContent(dataBean.getList().get(0).getMsgTheme());
                listBean.setMsgType(dataBean.getList().get(0).getMsgType());
                listBean.setCreateTime(dataBean.getList().get(0).getCreateTime());
                noticeBean.setListBean(listBean);
                datas.add(noticeBean);

                //查询
                messageNoticePresenter.getMessageNoticeList(1, 20, 7);

            } else if (dataBean.getList().get(0).getMsgType() == 7) {
                MessageNoticeBean noticeBean = new MessageNoticeBean();
                noticeBean.setViewType(MessageNoticeBean.MESSAGE_CONTENT);
                MessageNoticeBean.DataBean.ListBean listBean = new MessageNoticeBean.DataBean.ListBean();
                listBean.setMsgTheme("物流消息");
                listBean.setMsgContent(dataBean.getList().get(0).getMsgTheme());
                listBean.setMsgType(dataBean.getList().get(0).getMsgType());
                listBean.setCreateTime(dataBean.getList().get(0).getCreateTime());
                noticeBean.setListBean(listBean);
                datas.add(noticeBean);

            }
        }
        if (msgType == 1 && datas.size() <= 1) {
            MessageNoticeBean noticeBean = new MessageNoticeBean();
            noticeBean.setViewType(MessageNoticeBean.MESSAGE_CONTENT);
            MessageNoticeBean.DataBean.ListBean listBean = new MessageNoticeBean.DataBean.ListBean();
            listBean.setMsgTheme("系统消息");
            listBean.setMsgContent("欢迎来到宠家家，快来开启你的养宠之旅吧~");
            listBean.setMsgType(1);
            listBean.setCreateTime(DateUtils.getTime("yyyy-MM-dd HH:mm:ss", new Date()));
            noticeBean.setListBean(listBean);
            datas.add(noticeBean);
            //查询
            messageNoticePresenter.getMessageNoticeList(1, 20, 7);

        }
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void readMsg(String url) {

    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter presenter = new MultiplePresenter(this);
        presenter.addPresenter(messageNoticePresenter = new MessageNoticePresenter());
        return presenter;
    }

    @Override
    public void onFail(String errorMsg) {
        ToastUtils.showToast(errorMsg);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(MessageEvent event) {
        if (!event.isRefresh()) {
            systemCount = event.getSystemCount();
            fansCount = event.getFansCount();
            likeCount = event.getLikeCount();
            commentsCount = event.getCommentsCount();
            LogisticsCount = event.getLogisticsCount();
            if (systemCount > 0) {
                requestSystemMsg();
            } else {
                if (messageAdapter != null) {
                    messageAdapter.notifyDataSetChanged();
                }
            }
        } else {
            requestSystemMsg();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 判断通知是否打开
     */
    private boolean isNotificationEnabled(Context context) {
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }


}
