/*
 * Runs the mall customer-service chat screen over a WebSocket. initView reads a socket token,
 * finishing at once if it is missing, then wires the views and opens the connection, whose
 * callbacks arrive through IReceiveMessage. A CONNECT_USER message or onOpenActivity supplies
 * mallServiceId, which triggers requestRecord to load server history and merge it with locally
 * stored outgoing messages. Text, uploaded media and goods cards all go through sendMessage, which
 * shows the message at once, stores it in DBMessageManager and arms a 5-second timer that posts
 * IMSendErrorEvent unless a MSG_RECEIVE_ACK cancels it first. Media picks flow through
 * onActivityResult, the QiNiu token presenter, getQiNiuToken and uploadImg into sendMessage.
 */
package com.evlatro.store.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.bumptech.glide.Glide;
import com.evlatro.store.R;
import com.evlatro.store.entity.MallDetailBean;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.http.IReceiveMessage;
import com.cjj.commonlibrary.http.WebSocketManager;
import com.cjj.commonlibrary.model.IMModel;
import com.cjj.commonlibrary.model.IMSendErrorEvent;
import com.cjj.commonlibrary.model.bean.im.IMGoodBean;
import com.cjj.commonlibrary.model.bean.im.IMMessageBean;
import com.cjj.commonlibrary.model.bean.im.IMRecordBean;
import com.evlatro.pet.model.entity.UploadImgBean;
import com.cjj.commonlibrary.model.bean.qiniu.QiNiuTokenContract;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.model.db.DBMessageManager;
import com.cjj.commonlibrary.model.db.SPManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.presenter.qiniu.QiNiuTokenPresenter;
import com.cjj.commonlibrary.utils.ChatUiHelper;
import com.cjj.commonlibrary.utils.ClipboardUtil;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.QiNiuUploadUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.sku.utils.NumberUtils;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.evlatro.pet.view.activity.SelectImgActivity;
import com.cjj.commonlibrary.view.adapter.IMMessageAdapter;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.resourcelibrary.Constant;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商城客服
 */
public class MallServiceActivity extends BaseMVPActivity<MultiplePresenter> implements IReceiveMessage, QiNiuTokenContract.IQiNiuTokenView {

    /**
     * Goods passed in the "good" extra; may be null, and only when it is set does requestRecord
     * attach the goods footer card.
     */
    private MallDetailBean good;
    private WebSocketManager socketManager;
    private LinearLayout llContent;//整个内容
    private LinearLayout llAdd;//添加内容
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvIm;
    private IMMessageAdapter adapter;
    /**
     * Backing list that the adapter wraps, oldest first; every path edits it directly and then
     * notifies the adapter, and index 0 supplies currentMinMsgId when paging older history.
     */
    private final List<IMRecordBean.ListBean> data = new ArrayList<>();
    /**
     * Chat partner id, set by CONNECT_USER or onOpenActivity; used as the receiver of sends, the
     * history friendsId and the key for local DB queries.
     */
    private String mallServiceId;

    private EditText etContent;
    private ImageView ivAdd;
    private Button btnSend;
    private RelativeLayout bottomLayout;//底部布局
    private RelativeLayout rlPhoto;
    private ImageView ivPhoto;
    private RelativeLayout rlVideo;
    private ImageView ivVideo;
    private RelativeLayout rlFile;
    private ImageView ivFile;
    private RelativeLayout rlLocation;
    private ImageView ivLocation;

    private ChatUiHelper mUiHelper;
    private DBMessageManager dbManager;
    private Gson gson;

    /**
     * Parallel to timersId: the timer at index i belongs to the message whose sourceId is at index
     * i, and MSG_RECEIVE_ACK relies on this pairing; both lists are only appended to.
     */
    private final List<Timer> timers = new ArrayList<>();
    private final List<String> timersId = new ArrayList<>();

    /**
     * Set in onDestroy so that a later onConnectFailed skips its toast.
     */
    private boolean destroy = false;

    private QiNiuTokenPresenter qiNiuTokenPresenter;
    /**
     * Picked files, kept between onActivityResult and uploadImg because the upload token arrives
     * asynchronously.
     */
    private ArrayList<MediaFile> imgs;
    private int mediaType = 0;//上传资源类型 1是图片 2是视频

    /**
     * Message held back while a reconnect runs; onConnectSuccess resends it only when both this
     * and msgContentType are non-null, then clears both.
     */
    private String msgContent;
    private Integer msgContentType;

    /**
     * True from the moment sendMessage requests a reconnect until any connect callback fires, so
     * repeated sends do not start another reconnect.
     */
    private boolean connecting = false;

    /**
     * Latest incoming message id and its sender, consumed by setMessageRead to send the read
     * acknowledgement.
     */
    private String newMessageId;
    private String newSendUserId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_service;
    }

    @Override
    protected void initView() {
        // Registered first so onGetEvent can receive timeout events; onDestroy unregisters it,
        // which also runs after the early finish below.
        EventBus.getDefault().register(this);
        String socketToken = new SPManager().getString("socket-token");
        // Without a token no socket URL can be built, so the screen closes; the return keeps the
        // rest of setup from running.
        if (TextUtils.isEmpty(socketToken)){
            finish();
            return;
        }

        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "客服");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, (view) -> finish());

        llContent = (LinearLayout) findViewById(R.id.llContent);
        llAdd = (LinearLayout) findViewById(R.id.llAdd);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvIm = (RecyclerView) findViewById(R.id.rvIm);
        etContent = (EditText) findViewById(R.id.et_content);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        btnSend = (Button) findViewById(R.id.btn_send);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        rlPhoto = (RelativeLayout) findViewById(R.id.rlPhoto);
        ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
        rlVideo = (RelativeLayout) findViewById(R.id.rlVideo);
        ivVideo = (ImageView) findViewById(R.id.ivVideo);
        rlFile = (RelativeLayout) findViewById(R.id.rlFile);
        ivFile = (ImageView) findViewById(R.id.ivFile);
        rlLocation = (RelativeLayout) findViewById(R.id.rlLocation);
        ivLocation = (ImageView) findViewById(R.id.ivLocation);

        good = (MallDetailBean) getIntent().getSerializableExtra("good");
        gson = new Gson();
        dbManager = DBMessageManager.getInstance(BaseApp.getContext());

        // Order matters: the adapter and list must exist before initWebSocket, because socket
        // callbacks add items and scroll rvIm.
        initRV();
        initRefreshLayout();

        initChatUi();
        initWebSocket(socketToken);

        // Both pickers use request code 100 with a limit of 3 files and are handled in
        // onActivityResult; the video picker differs only by the fileType extra 1000.
        rlPhoto.setOnClickListener(view -> {
            Intent intent = new Intent(MallServiceActivity.this, SelectImgActivity.class);
            intent.putExtra(SelectImgActivity.IMG_COUNT, 3);
            startActivityForResult(intent, 100);
        });
        rlVideo.setOnClickListener(view -> {
            Intent intent = new Intent(MallServiceActivity.this, SelectImgActivity.class);
            intent.putExtra(SelectImgActivity.IMG_COUNT, 3);
            intent.putExtra("fileType", 1000);
            startActivityForResult(intent, 100);
        });

        // The checks run in this order: empty text and a missing mallServiceId return silently,
        // and only the network check shows a toast. Text is sent as content type 1.
        btnSend.setOnClickListener((view) -> {
            if (TextUtils.isEmpty(etContent.getText().toString())){
                return;
            }

            if (TextUtils.isEmpty(mallServiceId)){
                return;
            }

            if (!isNetAvailable()) {
                ToastUtils.showToast("网络连接错误，请检查网络");
                return;
            }

            sendMessage(etContent.getText().toString(), 1);
        });
    }

    private void sendMessage(String msgContent, int msgContentType) {
        //发送消息，先判断是否有socket连接，没有就先建立socket连接，然后自动发送消息
        if (!socketManager.isConnect() && !connecting) {
            ToastUtils.showToast("正在重连");
            connecting = true;
            this.msgContent = msgContent;
            this.msgContentType = msgContentType;
            ViewUtils.runOnUiThreadDelayed(() -> {
                socketManager.connectNum = 0;
                socketManager.reconnect();
            }, 100);
            return;
        }

        // The same sourceId becomes the local item id, the DB key and the timer key, so later acks
        // and timeouts can find all three.
        String sourceId = IMMessageBean.createSourceId();//本条消息的Id，用于匹配回执

        IMMessageBean imMessageBean = new IMMessageBean();
        imMessageBean.setCommandTypeEum("SEND_DATA");
        imMessageBean.setMsgType(3);
        imMessageBean.setSourceType("NORMAL_MSG");
        imMessageBean.setMsgContentType(msgContentType);
        imMessageBean.setSourceId(sourceId);

        IMMessageBean.BusinessDataBean businessDataBean = new IMMessageBean.BusinessDataBean();
        businessDataBean.setReceiveUserType(2);//客服
        businessDataBean.setReceiveUserId(mallServiceId);
        businessDataBean.setContent(msgContent);

        imMessageBean.setBusinessData(businessDataBean);

        //本地数据库存储一份，以便显示自己发送的信息
        IMRecordBean.ListBean listBean = new IMRecordBean.ListBean(msgContentType + 100);
        listBean.setMsgContent(msgContent);
        listBean.setCreateTime(DateUtils.getTime("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        listBean.setMsgType(msgContentType);
        listBean.setStatus(1);
        listBean.setFromUserId(UserInfoManager.getInstance().getUserInfo().getId());
        listBean.setToUserId(mallServiceId);
        listBean.setId(sourceId);

        // Added before the socket send, so the message appears even if the send fails; the timer
        // below then flags it.
        adapter.addData(listBean);//添加到列表
        rvIm.smoothScrollToPosition(adapter.getItemCount() - 1);

        String messageBean = gson.toJson(imMessageBean);
        socketManager.sendMessage(messageBean);

        // Posted to the UI thread so clearing works from whichever thread calls sendMessage; the
        // box is cleared for every content type, media included.
        runOnUiThread(() -> etContent.setText(""));//清空消息框

        dbManager.insert(listBean);//添加到本地数据库

        //定时器，超时后提示失败，以便重发
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(new IMSendErrorEvent(sourceId));
                timer.cancel();
            }
        }, 5 * 1000);

        timers.add(timer);

        timersId.add(sourceId);

        // After media or goods sends the panel and keyboard close; after text (type 1) they stay
        // open for the next message.
        if (msgContentType != 1) {
            mUiHelper.hideBottomLayout(false);
            mUiHelper.hideSoftInput();
            etContent.clearFocus();
        }
    }

    private void initRefreshLayout() {
        // Pull-to-refresh asks for an older page only when messages are already shown;
        // requestRecord sees the refreshing state and prepends. With an empty list the refresh
        // just ends.
        refreshLayout.setOnRefreshListener(layout -> {
            if (data != null && data.size() > 0){
                requestRecord();
            } else {
                refreshLayout.finishRefresh();
            }
        });
    }

    private void initRV() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps the newest messages at the bottom next to the input box.
        layoutManager.setStackFromEnd(true);
        rvIm.setLayoutManager(layoutManager);
        adapter = new IMMessageAdapter(data);
        rvIm.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Resend deletes the failed entry from the DB and the list, then sendMessage re-adds
            // it at the end with a new sourceId and a new timer.
            if (view.getId() == R.id.ivError) {
                //重新发送信息
                dbManager.delete(data.get(position).getId());//删除本地数据库的数据

                String content = data.get(position).getMsgContent();
                int contentType = data.get(position).getMsgType();
                data.remove(position);//删除当前消息列表
                adapter.notifyItemRemoved(position);

                sendMessage(content, contentType);//重新发送
            }else if (view.getId() == R.id.clItem){
                Intent intent = new Intent(this, MallGoodDetailActivity.class);
                if (gson == null){
                    gson = new Gson();
                }
                // Goods-card messages carry IMGoodBean JSON as their content, and its id opens the
                // goods detail page.
                IMGoodBean goodBean = gson.fromJson(data.get(position).getMsgContent(), IMGoodBean.class);
                intent.putExtra("id", goodBean.id);
                startActivity(intent);
            }
        });

        adapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tvContent) {
                //长按复制文字
                ToastUtils.showToast("复制成功");

                ClipboardUtil.clipboardCopyText(BaseApp.getContext(), data.get(position).getMsgContent());
            }
            return false;
        });
    }

    private void initWebSocket(String socketToken) {
        // The socket URL is the IM base constant followed by the token; init registers this
        // activity for connection and message callbacks.
        socketManager = WebSocketManager.getInstance(Constant.IM_MALL_URL + socketToken);
        socketManager.init(this);
    }

    private void initChatUi() {
        mUiHelper = ChatUiHelper.with(this);
        mUiHelper.bindContentLayout(llContent)//内容加起来整个view
                .bindToSendButton(btnSend)//发送按钮
                .bindEditText(etContent)//输入框
                .bindBottomLayout(bottomLayout)//底部布局
                .bindAddLayout(llAdd)//添加内容
                .bindToAddButton(ivAdd);//添加

        // When the list's bottom edge moves up, for example when the keyboard opens, a scroll to
        // the last item is posted so it runs after the new layout.
        rvIm.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (bottom < oldBottom) {
                rvIm.post(() -> {
                    if (adapter.getItemCount() > 0) {
                        rvIm.smoothScrollToPosition(adapter.getItemCount() - 1);
                    }
                });
            }
        });

        // Touching the list closes the panel and keyboard; returning false leaves the touch to the
        // list so scrolling still works.
        rvIm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mUiHelper.hideBottomLayout(false);
                mUiHelper.hideSoftInput();
                etContent.clearFocus();
                return false;
            }
        });
    }

    @Override
    public void onConnectSuccess() {
        Log.i("WebSocketManager", "onConnectSuccess: ");
        // Clearing connecting first matters: the resend below then finds the socket connected and
        // sends directly. connectMall runs after every successful connect.
        connecting = false;
        if (socketManager != null) {
            socketManager.connectMall();
            if (msgContent != null && msgContentType != null){
                sendMessage(msgContent, msgContentType);
                msgContentType = null;
                msgContent = null;
            }
        }
    }

    @Override
    public void onConnectFailed() {
        Log.i("WebSocketManager", "onConnectFailed: ");
        connecting = false;
        if (!destroy) {
            ToastUtils.showToast("连接已断开，正在重连！");
        }
    }

    @Override
    public void onClose() {
        Log.i("WebSocketManager", "onClose: ");
        connecting = false;
    }

    @Override
    public void onMessage(String message) {
        Log.i("WebSocketManager", "onMessage: " + message);
        //收到socket消息
        IMMessageBean imMessageBean = gson.fromJson(message, IMMessageBean.class);

        if (imMessageBean.getSourceType().equals("ERROR_REQ")) {
            ToastUtils.showToast(imMessageBean.getBusinessData().getErrorMsg());
        } else if (imMessageBean.getSourceType().equals("CONNECT_USER")) {
            // A new partner id clears the list and reloads history, as onOpenActivity does.
            mallServiceId = imMessageBean.getBusinessData().getUserId();
            data.clear();
            requestRecord();
        } else {
            if (imMessageBean.getSourceType().equals("NORMAL_MSG")) {
                //接收到发给我消息时
                IMRecordBean.ListBean listBean = new IMRecordBean.ListBean(imMessageBean.getMsgContentType());
                listBean.setCreateTime(imMessageBean.getBusinessData().getSendTime());
                listBean.setMsgContent(imMessageBean.getBusinessData().getContent());
                listBean.setId(imMessageBean.getSourceId());

                // Remembered so setMessageRead, and onResume later, can acknowledge it; the ack is
                // sent only while the app is in the foreground.
                newMessageId = imMessageBean.getSourceId();
                newSendUserId = imMessageBean.getBusinessData().getSendUserId();

                adapter.addData(listBean);

                setMessageRead();

                rvIm.smoothScrollToPosition(adapter.getItemCount() - 1);
            }

            if (imMessageBean.getSourceType().equals("MSG_ACK")) {
                //收到回执，将该消息及之前的消息状态置为2
                boolean flag = false;
                // Scans from the newest item; once the acked id is found, that item and every
                // older one get status 2. With ids a, b, c and an ack for b, c stays unchanged
                // while b and a become 2.
                for (int i = data.size() - 1; i >= 0; i--) {
                    if (flag) {
                        data.get(i).setStatus(2);
                        continue;
                    }

                    if (data.get(i).getId().equals(imMessageBean.getSourceId())) {
                        data.get(i).setStatus(2);
                        flag = true;
                    }
                }

                adapter.notifyDataSetChanged();
            }

            if (imMessageBean.getSourceType().equals("MSG_RECEIVE_ACK")) {
                //服务器收到我发的消息时发送此消息回来
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getId().equals(imMessageBean.getSourceId())) {
                        dbManager.delete(imMessageBean.getSourceId());
                        data.get(i).setId(imMessageBean.getBusinessData().getUniqueId());
                    }
                }

                // Cancels the matching timeout so no error event is posted; the cancelled entries
                // stay in both lists.
                for (int i = 0; i < timersId.size(); i++) {
                    if (timersId.get(i).equals(imMessageBean.getSourceId())) {
                        timers.get(i).cancel();
                    }
                }
            }
        }
    }

    @Override
    public void onOpenActivity(String mallServiceId) {
        this.mallServiceId = mallServiceId;
        data.clear();
        requestRecord();
    }

    //请求聊天记录
    private void requestRecord() {
        IMModel imModel = new IMModel();
        Map<String, Object> params = new HashMap<>();
        // First load sends currentMinMsgId 0 and loadMethod 1; paging sends the oldest shown id
        // with loadMethod 2. Each request asks for 10 messages.
        params.put("currentMaxMsgId", 0);

        if (data != null && data.size() > 0){
            params.put("currentMinMsgId", data.get(0).getId());
        } else {
            params.put("currentMinMsgId", 0);
        }

        params.put("friendsId", mallServiceId);
        params.put("friendsType", 2);
        if (data != null && data.size() > 0) {
            params.put("loadMethod", 2);
        }else{
            params.put("loadMethod", 1);
        }
        params.put("pageSize", 10);
        params.put("userId", UserInfoManager.getInstance().getUserInfo().getId());
        params.put("userType", 1);

        // Inside a refresh the page is prepended to what is shown; otherwise the list is rebuilt
        // from scratch below.
        imModel.getIMRecord(this, params, res -> {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();

                adapter.addData(0, res.resultObject.getList());
            } else {
                data.clear();

                List<IMRecordBean.ListBean> listBeans = new ArrayList<>();
                if (res.resultObject.getList() != null && res.resultObject.getList().size() > 0){
                    listBeans.addAll(res.resultObject.getList());
                    // Walks newest to oldest to the first message with fromUserType 2, then stops
                    // either way. If its id equals the stored "newMessageId" it is already
                    // acknowledged; otherwise it is stored and a read ack is sent.
                    for (int i = res.resultObject.getList().size() - 1; i >= 0; i--) {
                        if (res.resultObject.getList().get(i).getFromUserType() == 2) {
                            String messageId = new SPManager().getString("newMessageId");
                            if (!TextUtils.isEmpty(messageId) && messageId.equals(res.resultObject.getList().get(i).getId())){
                                break;
                            }

                            newMessageId = res.resultObject.getList().get(i).getId();
                            new SPManager().putString("newMessageId", newMessageId);

                            newSendUserId = res.resultObject.getList().get(i).getFromUserId();

                            setMessageRead();

                            break;
                        }
                    }
                }

                // Local DB rows for this partner are appended, and the whole list is sorted by
                // createTime ascending with equal times keeping their order. When the DB has no
                // rows, the server order is kept unsorted.
                if (dbManager.queryAll(mallServiceId) != null && dbManager.queryAll(mallServiceId).size() > 0) {
                    listBeans.addAll(dbManager.queryAll(mallServiceId));

                    Collections.sort(listBeans, (o1, o2) -> {
                        Date date1 = TimeUtils.string2Date(o1.getCreateTime());
                        Date date2 = TimeUtils.string2Date(o2.getCreateTime());
                        if (date1.after(date2)) {
                            return 1;
                        } else if (date1.before(date2)) {
                            return -1;
                        } else {
                            return 0;
                        }
                    });

                }
                // data was cleared above, so inserting at 0 makes this list the entire contents.
                adapter.addData(0, listBeans);

                if (good != null) {
                    View footView = View.inflate(BaseApp.getContext(), R.layout.adapter_good_foot, null);
                    ImageView ivImg = (ImageView) footView.findViewById(R.id.ivImg);
                    TextView tvPrice = (TextView) footView.findViewById(R.id.tvPrice);
                    TextView tvTitle = (TextView) footView.findViewById(R.id.tvTitle);
                    TextView tvSend = (TextView) footView.findViewById(R.id.tvSend);
                    ImageView ivClose = (ImageView) footView.findViewById(R.id.ivClose);
                    ConstraintLayout clItem = (ConstraintLayout) footView.findViewById(R.id.clItem);

                    Glide.with(BaseApp.getContext()).load(StoreRetrofitServiceManager.formatUrl(good.getImageUrls().get(0))).into(ivImg);
                    tvTitle.setText(good.getSpu().getName());
                    // The sale price string is divided by 100, so "1999" is shown as ¥ with 19.99
                    // formatted.
                    tvPrice.setText(String.format("¥%s", NumberUtils.formatNumber(Double.parseDouble(good.getSpu().getSalePrice()) / 100)));

                    ivClose.setOnClickListener((v) -> {
                        adapter.removeAllFooterView();
                    });
                    clItem.setOnClickListener((v) -> {
                        Intent intent = new Intent(this, MallGoodDetailActivity.class);
                        intent.putExtra("id", good.getSpu().getId());
                        startActivity(intent);
                    });

                    // Sends the goods as IMGoodBean JSON with content type 8, then removes the
                    // card so it is sent only once from this footer.
                    tvSend.setOnClickListener((v) -> {
                        IMGoodBean imGoodBean = new IMGoodBean();
                        imGoodBean.id = good.getSpu().getId();
                        imGoodBean.name = good.getSpu().getName();
                        imGoodBean.price = good.getSpu().getSalePrice();
                        imGoodBean.image = good.getImageUrls().get(0);
                        imGoodBean.type = 1;

                        if (gson == null){
                            gson = new Gson();
                        }

                        sendMessage(gson.toJson(imGoodBean), 8);

                        adapter.removeAllFooterView();
                    });

                    adapter.setFooterView(footView);
                }

                // Scrolls only when there is more than one item.
                if (adapter.getItemCount() > 1) {
                    rvIm.smoothScrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skips the ack when the stored id equals the current newMessageId; otherwise
        // setMessageRead decides, returning if either field is empty.
        String messageId = new SPManager().getString("newMessageId");
        if (!TextUtils.isEmpty(messageId) && messageId.equals(newMessageId)){
            return;
        }

        setMessageRead();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        // The first picked file's type decides mediaType for the whole batch: 1 for images,
        // otherwise 2. The token request answers in getQiNiuToken, which starts the upload.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            imgs = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
            if (imgs != null && imgs.size() > 0) {
                if (imgs.get(0).getType() == 1) {
                    mediaType = 1;
                } else {
                    mediaType = 2;
                }

                showProgressDialog();

                qiNiuTokenPresenter.getQiNiuToken();
            }
        }
    }

    //设置消息状态为已读
    private void setMessageRead() {
        // Each guard returns silently: the ack goes out only while the activity is alive, the app
        // is in the foreground, and the socket, Gson, message id and sender id are all present.
        if (isFinishing()) {
            return;
        }

        if (!AppUtils.isAppForeground()) {
            return;
        }

        if (socketManager == null){
            return;
        }

        if (gson == null){
            return;
        }

        if (TextUtils.isEmpty(newMessageId)){
            return;
        }

        if (TextUtils.isEmpty(newSendUserId)){
            return;
        }

        // The ack carries the message id as sourceId and the sender with user type 2.
        IMMessageBean imMessageBean = new IMMessageBean();
        imMessageBean.setCommandTypeEum("MSG_ACK");//ACK类型
        imMessageBean.setSourceId(newMessageId);//消息Id
        IMMessageBean.BusinessDataBean businessDataBean = new IMMessageBean.BusinessDataBean();
        businessDataBean.setSendUserType(2);
        businessDataBean.setSendUserId(newSendUserId);
        imMessageBean.setBusinessData(businessDataBean);

        String newMessage = gson.toJson(imMessageBean);
        socketManager.sendMessage(newMessage);
    }

    /**
     * 发送消息失败，通过eventbus去接
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(IMSendErrorEvent messageBean) {
        // Marks every item whose id matches as error 2 and redraws that row. After a
        // MSG_RECEIVE_ACK has renamed the item to its uniqueId, the old sourceId no longer
        // matches.
        if (adapter == null || data == null || data.size() <= 0) {
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId().equals(messageBean.sourceId)) {
                data.get(i).setError(2);
                adapter.notifyItemChanged(i);
            }
        }
    }

    //获取七牛token后返回时执行的代码
    @Override
    public void getQiNiuToken(String token) {
        uploadImg(token);
    }

    //上传七牛
    private void uploadImg(String token) {
        // Images add only their thumb path, while videos add the thumb path and then the file
        // path, so one video yields [thumb, video]. The success handler relies on that order.
        List<String> uploadData = new ArrayList<>();
        for (MediaFile info : imgs) {
            if (info.getType() == 1) {//不是视频
                uploadData.add(info.getThumbPath());
            } else {
                uploadData.add(info.getThumbPath());
                uploadData.add(info.getPath());
            }
        }

        QiNiuUploadUtils.getInstance().uploadImgs(token, uploadData, new QiNiuUploadUtils.OnUploadSuccessListener() {
            @Override
            public void onUploadSuccess(List<String> resultImgBean) {
                hideProgressDialog();

                if (mediaType == 0) {
                    return;
                }

                // Each uploaded image URL is sent as its own content-type-5 message; a video is
                // sent as UploadImgBean JSON of type 4 with index 0 as preview and index 1 as the
                // file.
                if (mediaType == 1) {//图片
                    for (String bean : resultImgBean) {
                        sendMessage(bean, 5);
                    }
                } else {//视频
                    UploadImgBean bean = new UploadImgBean();
                    bean.setPreviewImageUrl(resultImgBean.get(0));
                    bean.setImageUrl(resultImgBean.get(1));

                    sendMessage(gson.toJson(bean), 4);
                }

                // Reset so a repeated success callback without a new pick returns at the check
                // above.
                mediaType = 0;
            }

            @Override
            public void onFail(String error) {
                ToastUtils.showToast("图片上传失败");
                hideProgressDialog();
            }

            @Override
            public void onUploadProgress(int progress, int fileIndex, int fileCount) {
                getProgressDialog().setCenterText(progress + "%");

                // The counter shows only for more than 2 files; with three images it reads 1/3,
                // 2/3, 3/3.
                if (fileCount > 2) {
                    getProgressDialog().setBottomText(fileIndex + "/" + fileCount);
                }
            }
        });
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // The QiNiu presenter is created and attached here, and onActivityResult later calls it.
        MultiplePresenter presenter = new MultiplePresenter<>(this);
        qiNiuTokenPresenter = new QiNiuTokenPresenter();

        presenter.addPresenter(qiNiuTokenPresenter);
        return presenter;
    }

    @Override
    protected void onDestroy() {
        // Set before the socket is torn down so any later onConnectFailed skips its toast.
        destroy = true;

        if (socketManager != null) {
            socketManager.activityDestroy();
        }

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onFail(String msg) {
        // Presenter failures, such as the token request, close the upload progress dialog and show
        // the message.
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }
}
