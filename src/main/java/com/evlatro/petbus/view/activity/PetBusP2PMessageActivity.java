/*
 * One-to-one chat screen built on the NIM SDK. initView asks IMPresenter for an IM token for the
 * intent's "id". The getIMToken callback stores the returned accid as sessionId, registers the
 * message and receipt observers, and loads history. Incoming, sent and loaded messages are all
 * appended to the shared items list that backs the adapter. Each update sends a read receipt for
 * the last incoming message and marks local statuses read. Observers and the chatting account are
 * cleared in onDestroy.
 */
package com.evlatro.petbus.view.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.petbus.R;
import com.evlatro.petbus.view.adapter.PetBusP2PMessageAdapter;
import com.evlatro.yunxin_im.common.CommonUtil;
import com.cjj.commonlibrary.model.bean.im.IMContract;
import com.cjj.commonlibrary.model.bean.im.IMTokenBean;
import com.cjj.commonlibrary.presenter.IMPresenter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

public class PetBusP2PMessageActivity extends BaseMVPActivity<MultiplePresenter> implements IMContract.IIMView {


    private RecyclerView rvMessage;
    /**
     * Null until getIMToken arrives; it is then the peer account used for every SDK call, message
     * filter and new message.
     */
    private String sessionId;

    private PetBusP2PMessageAdapter adapter;

    private boolean isResume = false;
    private CustomDialog messageDialog;

    /**
     * Backing list handed to the adapter and mutated in place, so notifyDataSetChanged is enough
     * to show changes.
     */
    private List<IMMessage> items = new ArrayList<>();

    private IMMessage anchor;  // 每次读取消息的锚点

    /**
     * Direction of the last history query; anchor() uses it to choose between the first and last
     * item.
     */
    private QueryDirectionEnum direction = null;

    private IMPresenter imPresenter;
    private String name;

    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_p2_p_message;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());

        rvMessage = findViewById(R.id.rvMessage);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PetBusP2PMessageAdapter(items);
        rvMessage.setAdapter(adapter);


        // The title shows "name", while "id" is what the IM token is requested for.
        name = getIntent().getStringExtra("name");
        userId = getIntent().getStringExtra("id");

        LogUtils.e("xkff", "id=" + userId);

        ActionBar.setTitle(this, name);

        ActionBar.setBackIcon(this, view -> finish());

        // Everything that needs sessionId waits for the getIMToken callback this triggers.
        imPresenter.getIMToken(userId);

        findViewById(R.id.tvSendMessage).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(sessionId)) {//  不为空才能点击
                showMessageDialog();

            }
        });

        initListener();
    }

    /**
     * Resend tap on a row: the true flag makes the SDK resend the existing message, and only
     * success triggers a redraw.
     */
    private void initListener() {
        adapter.setOnRepeatSendClickListener(new PetBusP2PMessageAdapter.OnRepeatSendClickListener() {
            @Override
            public void onRepeatSendClick(IMMessage message) {
                NIMClient.getService(MsgService.class).sendMessage(message, true)
                        .setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailed(int code) {

                            }

                            @Override
                            public void onException(Throwable exception) {

                            }
                        });
            }
        });
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter presenter = new MultiplePresenter(this);
        presenter.addPresenter(imPresenter = new IMPresenter());
        return presenter;
    }

    /**
     * Order matters: sessionId must be set before registerObservers (setChattingAccount uses it)
     * and before loadMessage (anchor builds messages with it).
     */
    @Override
    public void getIMToken(IMTokenBean bean) {
        sessionId = bean.getAccid();
        registerObservers(true);
        loadMessage();
    }


    /**
     * 消息接收观察者
     */
    Observer<List<IMMessage>> incomingMessageObserver =
            this::onMessageIncoming;

    /**
     * 已读回执(实时)
     */
    private Observer<List<MessageReceipt>> messageReceiptObserver = new Observer<List<MessageReceipt>>() {
        // When the peer reads our messages, a receipt is sent back for their latest message and
        // the list is redrawn.
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {
            LogUtils.e("xkff", "============已读回执观察者");
            sendReadMessageReceipt();
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * With true, this conversation is marked as the current chatting account and both observers
     * are added; with false, the account is reset to NONE and the same observer instances are
     * removed, which is why they are kept in fields.
     */
    private void registerObservers(boolean register) {
        // 设置当前聊天对象
        if (register) {
            NIMClient.getService(MsgService.class).setChattingAccount(sessionId, SessionTypeEnum.P2P);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        }

        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        // 注册/注销已读回执监听
        service.observeMessageReceipt(messageReceiptObserver, register);
    }


    /**
     * 消息接收（观察者：接收消息，更新消息列表）
     */
    private void onMessageIncoming(List<IMMessage> messages) {
        // Guards against a null or empty batch from the SDK.
        if (CommonUtil.isEmpty(messages)) {
            return;
        }
        LogUtils.e("xkff", "============发送已读回执");
        //刷新消息
        for (IMMessage msg : messages) {
            // Keeps only P2P messages from this session, so traffic from other conversations is
            // dropped.
            if (isMyMessage(msg)) {
                items.add(msg);
            }
        }
        sendReadMessageReceipt();
        adapter.notifyDataSetChanged();
        // Keeps the newest message in view after each batch.
        rvMessage.scrollToPosition(items.size() - 1);
    }


    /**
     * 获取接收的最后一个消息
     */
    private IMMessage getLastReceivedMessage() {
        // Scans from the newest item backwards and stops at the first incoming message that is not
        // a tip or notification; it returns null when there is none.
        IMMessage lastMessage = null;
        for (int i = items.size() - 1; i >= 0; i--) {
            if (sendReceiptCheck(items.get(i))) {
                lastMessage = items.get(i);
                break;
            }
        }

        return lastMessage;
    }

    /**
     * 判断是否为接收
     */
    private boolean sendReceiptCheck(IMMessage msg) {
        // Tip and notification messages are excluded, so receipts are only sent for real incoming
        // content.
        return msg != null
                && msg.getDirect() == MsgDirectionEnum.In
                && msg.getMsgType() != MsgTypeEnum.tip
                && msg.getMsgType() != MsgTypeEnum.notification;
    }

    /**
     * 是否为我的p2p消息
     */
    private boolean isMyMessage(IMMessage msg) {
        // Checks for a null session id before equals, so messages without one are rejected.
        return msg.getSessionType() == SessionTypeEnum.P2P
                && msg.getSessionId() != null
                && msg.getSessionId().equals(sessionId);
    }


    /**
     * 发送消息
     */
    private void sendMessage(String content) {
        // The message is added and shown before sending, so it appears at once; the callbacks only
        // redraw the row with its current status and report failures.
        IMMessage message = createTextMessage(content);
        // 将message添加到聊天消息列表中
        items.add(message);
        // 更新adapter
        adapter.notifyDataSetChanged();
        rvMessage.scrollToPosition(items.size() - 1);
        // 发送该消息(发送)
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // 发送成功
                sendReadMessageReceipt();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code) {
                // 发送失败
                adapter.notifyDataSetChanged();
                ToastUtils.showToast("发送失败");
            }

            @Override
            public void onException(Throwable exception) {
                // 发送异常
                adapter.notifyDataSetChanged();
                ToastUtils.showToast("发送失败");
            }
        });
    }

    /**
     * Builds a P2P text message addressed to sessionId, so it needs getIMToken to have run first.
     */
    protected IMMessage createTextMessage(String text) {
        return MessageBuilder.createTextMessage(
                sessionId, // 聊天对象的 ID，如果是单聊，为用户帐号，如果是群聊，为群组 ID
                SessionTypeEnum.P2P, // 聊天类型，单聊或群组
                text // 文本内容
        );
    }


    /**
     * Fetches up to 20 messages older than the anchor in ascending order, which matches appending
     * them to the end and scrolling there. When items is empty, the anchor is an empty message
     * stamped now, so the query returns the latest history.
     */
    private void loadMessage() {
        direction = QueryDirectionEnum.QUERY_OLD;

        NIMClient.getService(MsgService.class).queryMessageListEx(anchor(), direction,
                20, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                        // A non-200 code or an exception leaves the list unchanged without any
                        // message to the user.
                        if (code != 200 || exception != null) {
                            return;
                        }
                        items.addAll(messages);
                        adapter.notifyDataSetChanged();
                        rvMessage.scrollToPosition(items.size() - 1);
                    }
                });
    }

    /**
     * Does nothing on an empty list. Otherwise it sends a receipt for the last incoming message,
     * then marks local copies read.
     */
    private void sendReadMessageReceipt() {

        if (items == null || items.size() == 0) {
            return;
        }

        IMMessage lastReceived = getLastReceivedMessage();
        if (lastReceived != null) {
            NIMClient.getService(MsgService.class).sendMessageReceipt(sessionId, lastReceived);
        }

        readMessage();//本地数据库处理
    }


    /**
     * Each message that is not failed, sending or already read is set to read and saved through
     * updateIMMessageStatus; failed and in-flight messages keep their status.
     */
    private void readMessage() {
        if (items.size() == 0) {
            return;
        }
        for (IMMessage message : items) {
            if (message.getStatus() == MsgStatusEnum.fail || message.getStatus() == MsgStatusEnum.sending) {
                continue;
            }

            if (message.getStatus() == MsgStatusEnum.read) {
                continue;
            }

            message.setStatus(MsgStatusEnum.read);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
        }
    }

    //获取最后一条消息
    private IMMessage queryLastMessage() {
        return NIMClient.getService(MsgService.class).queryLastMessage(sessionId, SessionTypeEnum.P2P);
    }


    /**
     * With an empty list it returns the stored anchor or an empty message at the current time.
     * Otherwise it returns items[0] for older queries, or the last item when direction is
     * QUERY_NEW. For example, with 5 items and QUERY_OLD it returns index 0.
     */
    private IMMessage anchor() {
        if (items.size() == 0) {
            return anchor == null ? MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.P2P, System.currentTimeMillis()) : anchor;
        } else {
            int index = 0; // anchor
            if (direction == QueryDirectionEnum.QUERY_NEW) {
                index = items.size() - 1;
            }

            return items.get(index);
        }
    }


    @Override
    public void onFail(String errorMessage) {
        ToastUtils.showToast(errorMessage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerObservers(true) from getIMToken, removing both observers and clearing
        // the chatting account.
        registerObservers(false);
    }

    /**
     * The dialog is created once and reused on later taps, so its send listener is bound only at
     * first build.
     */
    private void showMessageDialog() {

        if (messageDialog == null) {
            messageDialog = new CustomDialog(this, 1f, 0f, Gravity.BOTTOM) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_pet_bus_message_dialog;
                }

                @Override
                protected void onBindView() {
                    EditText etMessage = (EditText) getView(R.id.etMessage);
                    TextView tvSend = (TextView) getView(R.id.tvSend);
                    tvSend.setOnClickListener(v -> {
                        String content = etMessage.getText().toString();
                        // Empty text is rejected with a toast; after a send the field is cleared
                        // and the dialog closes.
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.showToast("文本不能为空");
                            return;
                        }
                        sendMessage(content);
                        etMessage.setText("");
                        dismiss();
                    });
                }
            };
        }

        messageDialog.show();

    }


}
