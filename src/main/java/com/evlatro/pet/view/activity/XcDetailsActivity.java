/*
 * Shows one missing-pet post and its comment thread, and lets the viewer like it, follow the
 * author, comment, reply, delete their own comments, share, or delete the post from the share
 * dialog. initView reads the post id and asks PublishXcPresenter for the details. getXcDetails
 * fills the header and only then requests comments, which getCommentsList flattens into datas, the
 * row list the adapter draws. Four presenters grouped in a MultiplePresenter report back through
 * the view callbacks here, and their failures go to onFail. Fields such as position,
 * parentPosition, isLevel01 and deletePosition are set when a dialog or request starts and read
 * when its callback arrives, so each action relies on one pending request of its kind.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.CgxDeleteModel;
import com.evlatro.pet.model.CommentsContract;
import com.evlatro.pet.model.FollowContract;
import com.evlatro.pet.model.PublishXcContract;
import com.evlatro.pet.model.ZanContract;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.Comments02Bean;
import com.evlatro.pet.model.entity.CommentsBean;
import com.evlatro.pet.model.entity.ReplayBean;
import com.evlatro.pet.model.entity.XcBean;
import com.evlatro.pet.model.entity.XcDetailsBean;
import com.evlatro.pet.model.event.XcEvent;
import com.evlatro.pet.presenter.CommentsPresenter;
import com.evlatro.pet.presenter.FollowPresenter;
import com.evlatro.pet.presenter.PublishXcPresenter;
import com.evlatro.pet.presenter.ZanPresenter;
import com.evlatro.pet.view.adapter.CommentsAdapter;
import com.evlatro.pet.view.adapter.ImgGrid02Adapter;
import com.evlatro.pet.view.dialog.CommentsDialog;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.share.ShareDialog;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.loadsir.callback.LoadingCallback;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.tencent.tauth.Tencent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 寻宠详情
 */
public class XcDetailsActivity extends BaseMVPActivity<MultiplePresenter> implements PublishXcContract.IPublishXcView,
        CommentsContract.ICommentsView, CommentsAdapter.OnChildCommentsListener, FollowContract.IFollowView, ZanContract.IZanView {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.llMoney)
    LinearLayout llMoney;
    @BindView(R.id.llLabel)
    LinearLayout llLabel;
    @BindView(R.id.tvGz)
    TextView tvGz;
    @BindView(R.id.tvStarCount)
    TextView tvStarCount;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.rvImg)
    RecyclerView rvImg;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.ivStar)
    ImageView ivStar;
    @BindView(R.id.tvCommentsCount)
    TextView tvCommentsCount;
    @BindView(R.id.tvCommentsCount01)
    TextView tvCommentsCount01;
    @BindView(R.id.rvComments)
    RecyclerView rvComments;
    @BindView(R.id.ivShare)
    ImageView ivShare;

    /**
     * Post id read from the "id" intent extra in initView. Every detail request is sent with it,
     * so a missing extra means requests go out with null.
     */
    private String id;

    private PublishXcPresenter publishXcPresenter;
    private CommentsPresenter commentsPresenter;
    private CommentsAdapter commentsAdapter;
    /**
     * Last detail response, null until the first one arrives; that is why the click handlers and
     * the like and comment callbacks check it first. Like, follow and reply counts are edited in
     * place on this object after each successful action instead of reloading.
     */
    private XcDetailsBean xcDetailsBean;
    /**
     * Loaded in initView only when a token exists and not refreshed afterwards, so
     * onDeleteComments compares comment owners against the user known when the screen was created.
     */
    private UserInfoBean userInfoBean;
    /**
     * Flat row list shared by reference with commentsAdapter: LEVEL_01 rows for top comments,
     * LEVEL_02 rows for replies, a MORE row after a partly loaded reply list, or a single EMPTY
     * row. Each row's parentPosition holds the list index of its top comment's row. Every insert
     * or delete below shifts these values so they stay equal to real positions, and each edit ends
     * with notifyDataSetChanged.
     */
    private List<Comments02Bean> datas = new ArrayList<>();
    /**
     * Row index an action started from; getChildCommentsList reads it as the MORE row whose
     * replies are being fetched.
     */
    private int position = -1;
    /**
     * Index of the top comment row a new reply is inserted under; -1 means none, and addComments
     * resets it to -1 after each insert.
     */
    private int parentPosition = -1;
    /**
     * Chooses the branch addComments and deleteComments take: true for a top-level comment, false
     * for a reply. It is set just before the dialog opens or the delete starts, so it must still
     * match when the result arrives.
     */
    private boolean isLevel01 = true;
    /**
     * Set when a tap sends the user to the login screen; onResume then reloads the post once and
     * clears it.
     */
    private boolean isLogin = false;
    private FollowPresenter followPresenter;
    private ZanPresenter zanPresenter;
    /**
     * Drops overlapping like requests: it is cleared when a like or unlike is sent and set again
     * by zan, unZan or onFail, so taps in between are ignored.
     */
    private boolean isZan = true;
    /**
     * Row index of the comment picked for deletion, held until deleteComments receives the server
     * result; -1 when none is pending.
     */
    private int deletePosition = -1;
    /**
     * Rebuilt on each share tap; onDestroy and onActivityResult use the latest instance.
     */
    private ShareDialog shareDialog;
    /**
     * One callback listener, passed both to the QQ share calls and to the Tencent result handlers
     * in onActivityResult.
     */
    private ShareDialog.BaseUiListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xc_details;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a return from the login screen triggers a reload. The first onResume after initView
        // sees isLogin false, so the post is not requested twice.
        if (isLogin){
            request();
        }
        isLogin = false;
    }

    @Override
    protected void initView() {
        // Top padding equal to the status bar height keeps the header below the status bar.
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener(v -> finish());

        id = getIntent().getStringExtra("id");

        rvComments.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same datas list that the callbacks below edit, so their changes
        // show after notifyDataSetChanged.
        commentsAdapter = new CommentsAdapter(datas);
        rvComments.setAdapter(commentsAdapter);
        commentsAdapter.setOnChildCommentsListener(this);

        // The loading state stays until getXcDetails or onFail calls showSuccess, even when the
        // response is null.
        loadService.showCallback(LoadingCallback.class);

        // User info is cached only when a token is stored; without one userInfoBean stays null and
        // every delete tap is refused.
        if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
            userInfoBean = UserInfoManager.getInstance().getUserInfo();
        }

        // First detail request. The comment list is fetched only from getXcDetails, because its
        // query uses the post id from the response.
        request();

        // Opening the author's home page needs the loaded post; taps before it arrives do nothing.
        ivHead.setOnClickListener(v -> {
            if (xcDetailsBean != null) {
                Intent intent = new Intent(this, PersonalHomePageActivity.class);
                intent.putExtra("userId", xcDetailsBean.getUserId());
                startActivity(intent);
            }
        });

        listener = new ShareDialog.BaseUiListener();
    }

    /**
     * Results arrive in getXcDetails, or in onFail on error.
     */
    private void request() {
        publishXcPresenter.getXcDetails(id, 0, 0);
    }


    @OnClick({R.id.tvComments, R.id.tvGz, R.id.llStar, R.id.ivShare})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvComments://发表评论
                // Posting a comment needs a stored token; otherwise isLogin is set so onResume
                // reloads once the user returns from login. The map carries the post id, source
                // type and user id, and the dialog adds the text when it is submitted.
                if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    if (xcDetailsBean != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("sourceId", xcDetailsBean.getId());
                        map.put("sourceType", 12);
                        map.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());

                        // true makes addComments insert the new comment as a top row at index 0.
                        isLevel01 = true;
                        initCommentsDialog(map, xcDetailsBean.getUserName());
                    }
                } else {
                    isLogin = true;
                    LocalPhoneActivity.start(this);
                }
                break;
            case R.id.tvGz://关注
                if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    if (xcDetailsBean != null) {
                        // followType 1 is treated as not following, so the tap sends follow; any
                        // other value sends unFollow. The button itself is restyled only in the
                        // follow and unFollow callbacks.
                        if (xcDetailsBean.getFollowType() == 1) {
                            followPresenter.follow(xcDetailsBean.getUserId());
                        } else {
                            followPresenter.unFollow(xcDetailsBean.getUserId());
                        }
                    }
                } else {
                    isLogin = true;
                    LocalPhoneActivity.start(this);
                }
                break;
            case R.id.llStar://赞
                if (xcDetailsBean == null) {
                    return;
                }
                // Liking has no login check here. likeType 1 means not yet liked and sends zan;
                // any other value sends unZan with an identical map.
                if (isZan) {
                    isZan = false;
                    if (xcDetailsBean.getLikeType() == 1) {
                        //点赞
                        Map<String, Object> map = new HashMap<>();
                        map.put("sourceId", xcDetailsBean.getId());
                        map.put("sourceType", 12);
                        zanPresenter.zan(map);
                    } else {
                        //取消点赞
                        Map<String, Object> map = new HashMap<>();
                        map.put("sourceId", xcDetailsBean.getId());
                        map.put("sourceType", 12);
                        zanPresenter.unZan(map);
                    }
                }
                break;

            case R.id.ivShare://分享

                // Sharing needs the loaded post, whose id and content go into the share.
                if (xcDetailsBean==null){
                    return;
                }

                shareDialog(xcDetailsBean.getId(), 12, xcDetailsBean.getTitle(), xcDetailsBean.getContent());
                break;
        }

    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Each presenter field is assigned while it is added, so request() and the click handlers
        // depend on this having run before them.
        MultiplePresenter presenter = new MultiplePresenter(this);
        presenter.addPresenter(publishXcPresenter = new PublishXcPresenter());
        presenter.addPresenter(commentsPresenter = new CommentsPresenter());
        presenter.addPresenter(followPresenter = new FollowPresenter());
        presenter.addPresenter(zanPresenter = new ZanPresenter());

        return presenter;
    }

    @Override
    public void onFail(String message) {
        // Failures from any presenter end up here. They clear the loading view and the progress
        // dialog and re-enable the like button.
        loadService.showSuccess();
        hideProgressDialog();
        isZan = true;
        ToastUtils.showToast(message);
    }

    /**
     * addXcInfo, getXcList and updateXc are interface callbacks this screen leaves empty.
     */
    @Override
    public void addXcInfo(String result) {

    }

    @Override
    public void getXcList(XcBean bean) {

    }

    /**
     * 输入评论
     */
    private void initCommentsDialog(Map<String, Object> map, String name) {
        //显示添加评论的弹窗
        CommentsDialog commentsDialog = new CommentsDialog(this
                , 1
                , 0.42f
                , Gravity.BOTTOM, name);

        // The dialog cannot be cancelled. Each submit writes the text under "content" into the
        // caller's map and posts it, so the same map keeps the source and reply ids built before
        // the dialog opened.
        commentsDialog.setCancelable(false);
        commentsDialog.setOnCommentsClickListener((comment, withImg) -> {
            map.put("content", comment);
            commentsPresenter.addComments(map);
        });
        commentsDialog.show();
    }

    @Override
    public void zan(String result) {
        // isZan is re-enabled first, so later taps work even when xcDetailsBean is null. The post
        // switches to liked (likeType 2) and the count rises by one, e.g. 5 becomes 6. XcEvent
        // carries the post id, like type, like count and reply count to EventBus subscribers, and
        // a MeEvent is posted too.
        isZan = true;
        if (xcDetailsBean != null) {
            //点赞
            xcDetailsBean.setLikeType(2);
            xcDetailsBean.setLikeNum(xcDetailsBean.getLikeNum() + 1);
            tvStarCount.setText("" + xcDetailsBean.getLikeNum());
            ivStar.setImageResource(R.mipmap.icon_star);

            EventBus.getDefault().post(new XcEvent(false, true, xcDetailsBean.getId(),
                    xcDetailsBean.getLikeType(), xcDetailsBean.getLikeNum(),
                    xcDetailsBean.getReplayNum()));

            EventBus.getDefault().post(new MeEvent(true));
        }
    }

    @Override
    public void unZan(String result) {
        // Mirror of zan: likeType goes back to 1 and the count drops by one, e.g. 6 becomes 5,
        // with the same two events posted.
        isZan = true;
        if (xcDetailsBean != null) {
            //取消点赞
            xcDetailsBean.setLikeType(1);
            xcDetailsBean.setLikeNum(xcDetailsBean.getLikeNum() - 1);
            tvStarCount.setText("" + xcDetailsBean.getLikeNum());
            ivStar.setImageResource(R.mipmap.icon_star_un);

            EventBus.getDefault().post(new XcEvent(false, true, xcDetailsBean.getId(),
                    xcDetailsBean.getLikeType(), xcDetailsBean.getLikeNum(),
                    xcDetailsBean.getReplayNum()));

            EventBus.getDefault().post(new MeEvent(true));
        }
    }

    /**
     * Splits a month count into years and leftover months: 14 gives year 1 and MM 2, so "1岁2个月";
     * 24 gives "2岁"; 5 gives "5个月"; 0 gives "0岁".
     */
    private String getAge(int month) {
        int year = month / 12;
        int MM = month % 12;
        if (year == 0) {
            if (MM > 0) {
                return month + "个月";
            } else {
                return "0岁";
            }

        } else {
            if (MM == 0) {
                return year + "岁";
            } else {
                return year + "岁" + MM + "个月";
            }
        }
    }

    @Override
    public void getXcDetails(XcDetailsBean xcDetailsBean) {
        loadService.showSuccess();
        // A null body returns here, keeping any earlier xcDetailsBean and skipping the comment
        // fetch.
        if (xcDetailsBean == null) {
            return;
        }

        this.xcDetailsBean = xcDetailsBean;

        Glide.with(this).load(AppRetrofitServiceManager.formatUrl(xcDetailsBean.getUserAvatar())).apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.icon_default_head)).into(ivHead);

        tvUserName.setText(xcDetailsBean.getUserName());

        // The simple address is used when it is non-null and non-empty, otherwise the full
        // address.
        if (xcDetailsBean.getSimpleAddressDetail() != null && !xcDetailsBean.getSimpleAddressDetail().equals("")) {
            tvAddress.setText("丢失地址：" + xcDetailsBean.getSimpleAddressDetail());
        } else {
            tvAddress.setText("丢失地址：" + xcDetailsBean.getAddressDetail());
        }

        // The reward row is filled only for an amount above zero; otherwise the whole row is
        // hidden.
        if (this.xcDetailsBean.getRewardAmount().getAmount() > 0) {
            tvMoney.setText(getString(R.string.bi) + this.xcDetailsBean.getRewardAmount().getAmount());
        } else {
            llMoney.setVisibility(View.GONE);
        }

        if (this.xcDetailsBean.getLableApplyVos() != null && this.xcDetailsBean.getLableApplyVos().size() > 0) {
            llLabel.setVisibility(View.VISIBLE);

            // Label views are built only while llLabel is empty, so reloading after login does not
            // add them a second time; labels in a later response do not replace the first set.
            if (llLabel.getChildCount() == 0) {
                for (int i = 0; i < this.xcDetailsBean.getLableApplyVos().size(); i++) {
                    TextView textView = new TextView(this);
                    textView.setText(this.xcDetailsBean.getLableApplyVos().get(i).getLableName());
                    textView.setCompoundDrawablePadding(5);
                    textView.setTextColor(getResources().getColor(R.color.color_7B7A8B));
                    textView.setTextSize(12);
                    Drawable drawable;
                    // Labels with value "blue_official_institutions" get the blue icon and every
                    // other value the yellow one; the icon is sized to 12 dp square and drawn left
                    // of the text.
                    if (this.xcDetailsBean.getLableApplyVos().get(i).getLableValue().equals("blue_official_institutions")) {
                        drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_label_blue, null);
                    } else {
                        drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_label_yellow, null);
                    }
                    if (drawable != null) {
                        drawable.setBounds(0, 0, dip2px(12),
                                dip2px(12));//设置宽高
                    }
                    textView.setCompoundDrawables(drawable, null, null, null);
                    llLabel.addView(textView);
                }
            }
        }

        // The follow button is hidden on the user's own post and otherwise styled from followType.
        // With no cached user, its visibility stays as the layout sets it.
        UserInfoBean userInfoBean = UserInfoManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            if (xcDetailsBean.getUserId().equals(userInfoBean.getId())) {
                tvGz.setVisibility(View.GONE);
            } else {
                tvGz.setVisibility(View.VISIBLE);

                if (xcDetailsBean.getFollowType() == 1) {
                    tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_color_accent_bg));
                    tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_020304));
                    tvGz.setText("关注");
                } else {
                    tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_e7e8e9));
                    tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
                    tvGz.setText("已关注");
                }
            }
        }

        tvStarCount.setText("" + xcDetailsBean.getLikeNum());
        // likeType 1 shows the empty star and any other value the filled one, matching what zan
        // and unZan set.
        ivStar.setImageResource(xcDetailsBean.getLikeType() == 1 ? R.mipmap.icon_star_un : R.mipmap.icon_star);
        tvContent.setText(xcDetailsBean.getContent());
        // getTime turns the publish time into a relative label.
        tvTime.setText(getTime(xcDetailsBean.getPublishTime()));
        tvCommentsCount.setText("共" + xcDetailsBean.getReplayNum()+"条评论");
        tvCommentsCount01.setText("" + xcDetailsBean.getReplayNum());

        // The image grid is set up only when images exist: one image uses 2 columns, two or more
        // use 3.
        if (xcDetailsBean.getBaseFileStorageList() != null && xcDetailsBean.getBaseFileStorageList().size() > 0) {
            ImgGrid02Adapter imgGrid02Adapter = new ImgGrid02Adapter(xcDetailsBean.getBaseFileStorageList());
            if (xcDetailsBean.getBaseFileStorageList() != null && xcDetailsBean.getBaseFileStorageList().size() > 1) {
                rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 3));
            } else {
                rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 2));
            }
            rvImg.setAdapter(imgGrid02Adapter);
        }

        // Comments are requested once per detail load, page 1 with up to 100 top comments, with
        // replies loaded alongside; results arrive in getCommentsList.
        Map<String, Object> map = new HashMap<>();
        map.put("isLoadSubReplay", 2);// 寻宠详情填 2
        map.put("pageNo", 1);
        map.put("pageSize", 100);
        map.put("sourceId", xcDetailsBean.getId());
        map.put("sourceType", 12);//寻宠 12
        commentsPresenter.getComments(map);
    }

    @Override
    public void addComments(ReplayBean bean) {
        // The reply count is raised locally for both top comments and replies, e.g. 7 becomes 8 on
        // both counters, and an XcEvent shares the new count. When the post isn't loaded the
        // counters just show 1.
        if (xcDetailsBean != null) {
            int num = xcDetailsBean.getReplayNum() + 1;
            xcDetailsBean.setReplayNum(num);
            tvCommentsCount01.setText("" + num);
            tvCommentsCount.setText("共" + num + "条评论");

            EventBus.getDefault().post(new XcEvent(false, false, xcDetailsBean.getId(),
                    xcDetailsBean.getLikeType(), xcDetailsBean.getLikeNum(),
                    xcDetailsBean.getReplayNum()));
        } else {
            tvCommentsCount01.setText("1");
            tvCommentsCount.setText("共1条评论");
        }


        // A new top comment goes to index 0, so every other row moves down one and its
        // parentPosition is raised by one; any EMPTY row is then removed. Example: rows with
        // parentPosition 0, 0, 2 become 0 (new), 1, 1, 3.
        if (isLevel01) {
            Comments02Bean bean1 = new Comments02Bean();
            bean1.setViewType(Comments02Bean.LEVEL_01);
            bean1.setId(bean.getId());
            bean1.setSourceId(bean.getSourceId());
            bean1.setSourceType(bean.getSourceType());
            bean1.setUserUrl(bean.getAvatar());
            bean1.setUserId(bean.getUserId());
            bean1.setUserName(bean.getUserName());
            bean1.setContent(bean.getContent());
            bean1.setCreateTime(bean.getCreateTime());
            bean1.setParentPosition(0);
            datas.add(0, bean1);

            for (int j = 0; j < datas.size(); j++) {
                if (j != 0) {
                    datas.get(j).setParentPosition(datas.get(j).getParentPosition() + 1);
                }
            }

            // EMPTY is added only to an empty list here and in getCommentsList and deleteComments,
            // so at most one exists to remove.
            int index = -1;
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getViewType() == Comments02Bean.EMPTY) {
                    index = i;
                }
            }

            if (index != -1) {
                datas.remove(index);
            }

            commentsAdapter.notifyDataSetChanged();
            parentPosition = -1;
        } else {
            Comments02Bean bean1 = new Comments02Bean();
            bean1.setId(bean.getId());
            bean1.setViewType(Comments02Bean.LEVEL_02);
            bean1.setSourceId(bean.getSourceId());
            bean1.setSourceType(bean.getSourceType());
            bean1.setUserUrl(bean.getAvatar());
            bean1.setUserId(bean.getUserId());
            bean1.setUserName(bean.getUserName());
            bean1.setParentReplayId(bean.getParentReplayId());
            bean1.setParentReplayUserId(bean.getParentReplayUserId());
            bean1.setParentReplayUserName(bean.getParentReplayUserName());
            bean1.setParentReplayAvatar(bean.getParentReplayAvatar());
            bean1.setReplayId(bean.getReplayId());
            bean1.setReplayUserId(bean.getReplayUserId());
            bean1.setReplayUserName(bean.getReplayUserName());
            bean1.setReplayAvatar(bean.getReplayAvatar());
            bean1.setContent(bean.getContent());
            bean1.setCreateTime(bean.getCreateTime());
            bean1.setParentPosition(parentPosition);
            // The reply goes straight below its top comment row at parentPosition, and rows from
            // there on that belong to other top comments get +1. Example: top at 4, replies at 5
            // and 6, next top at 7; the new reply lands at 5 and the next group's parentPosition
            // becomes 8. With parentPosition -1 nothing is inserted, though the counters above
            // were already raised.
            if (parentPosition != -1) {
                datas.add(parentPosition + 1, bean1);

                bean1.setParentPosition(parentPosition);
                for (int i = parentPosition; i < datas.size(); i++) {
                    if (datas.get(i).getParentPosition() != parentPosition) {
                        datas.get(i).setParentPosition(datas.get(i).getParentPosition() + 1);
                    }
                }
            }

            int index = -1;
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getViewType() == Comments02Bean.EMPTY) {
                    index = i;
                }
            }

            if (index != -1) {
                datas.remove(index);
            }

            commentsAdapter.notifyDataSetChanged();
            parentPosition = -1;
        }

    }

    @Override
    public void getCommentsList(CommentsBean bean) {
        // A null or empty page adds a single EMPTY row only when the list holds nothing; existing
        // rows are kept as they are, e.g. on a reload.
        if (bean == null || bean.getList() == null || bean.getList().size() == 0) {
            if (datas.size() == 0) {
                Comments02Bean comments = new Comments02Bean();
                comments.setViewType(Comments02Bean.EMPTY);
                datas.add(comments);
            }

            commentsAdapter.notifyDataSetChanged();
            return;
        }


        datas.clear();
        // A non-empty page replaces all rows. index01 is the row where each top comment lands: the
        // previous top's index plus 1 for itself, plus its reply count, plus 1 more if it had a
        // MORE row. Example: a first top with 2 replies and more pages fills rows 0 to 3, so the
        // second top gets 0+2+2 = 4; had that been the last page it would get 3.
        int index01 = 0;
        for (int i = 0; i < bean.getList().size(); i++) {
            CommentsBean.ListBeanX listBeanX = bean.getList().get(i);

            Comments02Bean comments02Bean = new Comments02Bean();
            comments02Bean.setViewType(Comments02Bean.LEVEL_01);
            comments02Bean.setId(listBeanX.getId());
            comments02Bean.setUserId(listBeanX.getUserId());
            comments02Bean.setContent(listBeanX.getContent());
            comments02Bean.setUserUrl(listBeanX.getAvatar());
            comments02Bean.setUserName(listBeanX.getUserName());
            comments02Bean.setCreateTime(listBeanX.getCreateTime());
            comments02Bean.setSourceId(listBeanX.getSourceId());
            comments02Bean.setSourceType(listBeanX.getSourceType());

            if (i == 0) {
                index01 = 0;
            } else {
                if (bean.getList().get(i - 1).getReplayVoPageInfo() != null
                        && bean.getList().get(i - 1).getReplayVoPageInfo().getList() != null) {
                    if (bean.getList().get(i - 1).getReplayVoPageInfo().isIsLastPage()) {
                        index01 = index01 + bean.getList().get(i - 1).getReplayVoPageInfo().getList().size() + 1;
                    } else {
                        index01 = index01 + bean.getList().get(i - 1).getReplayVoPageInfo().getList().size() + 2;
                    }
                } else {
                    // With no reply page info or list, the previous top took a single row.
                    index01 = index01 + 1;
                }
            }

            comments02Bean.setParentPosition(index01);

            datas.add(comments02Bean);

            // Each top comment's first reply page follows it as LEVEL_02 rows pointing at index01.
            // The parentReplay id, user id and name come from the top comment itself, the replay
            // fields from each reply.
            if (listBeanX.getReplayVoPageInfo() != null) {
                if (listBeanX.getReplayVoPageInfo() != null) {
                    List<CommentsBean.ChildCommentsBean.ListBean> list1 = listBeanX.getReplayVoPageInfo().getList();

                    if (!listBeanX.getReplayVoPageInfo().isIsLastPage()) {
                        for (int z = 0; z < list1.size(); z++) {
                            CommentsBean.ChildCommentsBean.ListBean listBean1 = list1.get(z);

                            Comments02Bean comments022Bean = new Comments02Bean();
                            comments022Bean.setViewType(Comments02Bean.LEVEL_02);
                            comments022Bean.setId(listBean1.getId());
                            comments022Bean.setParentPosition(index01);
                            comments022Bean.setSourceType(listBean1.getSourceType());
                            comments022Bean.setSourceId(listBean1.getSourceId());
                            comments022Bean.setCreateTime(listBean1.getCreateTime());
                            comments022Bean.setUserName(listBean1.getUserName());
                            comments022Bean.setUserUrl(listBean1.getAvatar());
                            comments022Bean.setContent(listBean1.getContent());

                            comments022Bean.setParentReplayAvatar(listBean1.getParentReplayAvatar());
                            comments022Bean.setParentReplayId(listBeanX.getId());
                            comments022Bean.setParentReplayUserId(listBeanX.getUserId());
                            comments022Bean.setParentReplayUserName(listBeanX.getUserName());

                            comments022Bean.setReplayAvatar(listBean1.getReplayAvatar());
                            comments022Bean.setReplayId(listBean1.getReplayId());
                            comments022Bean.setReplayUserId(listBean1.getReplayUserId());
                            comments022Bean.setReplayUserName(listBean1.getReplayUserName());
                            comments022Bean.setUserId(listBean1.getUserId());

                            datas.add(comments022Bean);
                        }

                        // While more replies remain on the server, a MORE row closes the group,
                        // holding the top comment's id and source so onSelectMoreChildComments can
                        // ask for the next page.
                        Comments02Bean comments022Bean = new Comments02Bean();
                        comments022Bean.setParentReplayId(listBeanX.getId());
                        comments022Bean.setSourceId(listBeanX.getSourceId());
                        comments022Bean.setSourceType(listBeanX.getSourceType());
                        comments022Bean.setViewType(Comments02Bean.MORE);
                        comments022Bean.setParentPosition(index01);

                        datas.add(comments022Bean);
                    } else {
                        // On the last page no MORE row is added, matching the +1 instead of +2
                        // used for index01.
                        for (int z = 0; z < list1.size(); z++) {
                            CommentsBean.ChildCommentsBean.ListBean listBean1 = list1.get(z);

                            Comments02Bean comments022Bean = new Comments02Bean();
                            comments022Bean.setViewType(Comments02Bean.LEVEL_02);
                            comments022Bean.setParentPosition(index01);
                            comments022Bean.setId(listBean1.getId());
                            comments022Bean.setSourceType(listBean1.getSourceType());
                            comments022Bean.setSourceId(listBean1.getSourceId());
                            comments022Bean.setCreateTime(listBean1.getCreateTime());
                            comments022Bean.setUserName(listBean1.getUserName());
                            comments022Bean.setUserUrl(listBean1.getAvatar());
                            comments022Bean.setContent(listBean1.getContent());

                            comments022Bean.setParentReplayAvatar(listBean1.getParentReplayAvatar());
                            comments022Bean.setParentReplayId(listBeanX.getId());
                            comments022Bean.setParentReplayUserId(listBeanX.getUserId());
                            comments022Bean.setParentReplayUserName(listBeanX.getUserName());

                            comments022Bean.setReplayAvatar(listBean1.getReplayAvatar());
                            comments022Bean.setReplayId(listBean1.getReplayId());
                            comments022Bean.setReplayUserId(listBean1.getReplayUserId());
                            comments022Bean.setReplayUserName(listBean1.getReplayUserName());
                            comments022Bean.setUserId(listBean1.getUserId());

                            datas.add(comments022Bean);
                        }
                    }
                }
            }
        }

        commentsAdapter.notifyDataSetChanged();

    }

    @Override
    public void getChildCommentsList(CommentsBean.ChildCommentsBean bean) {
        if (bean == null || bean.getList() == null) {
            return;
        }

        // position must be the MORE row set by onSelectMoreChildComments. Its pageNo is advanced
        // so the next tap asks for the following page.
        datas.get(position).setPageNo(datas.get(position).getPageNo() + 1);
        int addCount = 0;

        List<Comments02Bean> list = new ArrayList<>();
        for (int i = 0; i < bean.getList().size(); i++) {
            CommentsBean.ChildCommentsBean.ListBean listBean1 = bean.getList().get(i);

            Comments02Bean comments022Bean = new Comments02Bean();
            comments022Bean.setViewType(Comments02Bean.LEVEL_02);
            comments022Bean.setId(listBean1.getId());
            comments022Bean.setSourceType(listBean1.getSourceType());
            comments022Bean.setSourceId(listBean1.getSourceId());
            comments022Bean.setCreateTime(listBean1.getCreateTime());
            comments022Bean.setUserName(listBean1.getUserName());
            comments022Bean.setUserUrl(listBean1.getAvatar());
            comments022Bean.setContent(listBean1.getContent());

            comments022Bean.setParentReplayAvatar(listBean1.getParentReplayAvatar());
            comments022Bean.setParentReplayId(listBean1.getParentReplayId());
            comments022Bean.setParentReplayUserId(listBean1.getParentReplayUserId());
            comments022Bean.setParentReplayUserName(listBean1.getParentReplayUserName());

            comments022Bean.setReplayAvatar(listBean1.getReplayAvatar());
            comments022Bean.setReplayId(listBean1.getReplayId());
            comments022Bean.setReplayUserId(listBean1.getReplayUserId());
            comments022Bean.setReplayUserName(listBean1.getReplayUserName());
            comments022Bean.setUserId(listBean1.getUserId());

            comments022Bean.setParentPosition(datas.get(position).getParentPosition());
            list.add(comments022Bean);
            addCount++;
        }

        // New replies are inserted at position, pushing the MORE row to position + addCount, and
        // rows of later groups have their parentPosition raised by addCount. Example: top 0,
        // replies 1 and 2, MORE at 3, next top at 4; three loaded replies take rows 3 to 5, MORE
        // moves to 6 and the next group's parentPosition goes from 4 to 7.
        int index = datas.get(position).getParentPosition();
        datas.addAll(position, list);

        int maxCount = position + addCount;
        for (int i = index; i < datas.size(); i++) {
            if (datas.get(i).getParentPosition() != index) {
                datas.get(i).setParentPosition(datas.get(i).getParentPosition() + addCount);
            }
        }

        // On the last page the MORE row, now at maxCount, stays in the list and gets displayMore
        // set instead of being removed.
        if (bean.isIsLastPage()) {
            datas.get(maxCount).setDisplayMore(true);
        }

        commentsAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteComments(String result) {
        hideProgressDialog();
        // For a top comment deletePosition is its row index. Every row with that parentPosition
        // (the top, its replies and any MORE row) is collected, later groups shift up by that
        // count, and the rows are removed. Example: top at 4 with 2 replies and MORE, next top at
        // 8; four rows go and the next group's parentPosition becomes 4.
        if (isLevel01) {
            if (datas != null && deletePosition != -1) {
                List<Comments02Bean> list = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    if (deletePosition == datas.get(i).getParentPosition()) {
                        list.add(datas.get(i));
                    }
                }

                for (int i = 0; i < datas.size(); i++) {
                    if (deletePosition < datas.get(i).getParentPosition()) {
                        int oldPosition = datas.get(i).getParentPosition();
                        datas.get(i).setParentPosition(oldPosition - list.size());
                    }
                }

                for (int i = 0; i < list.size(); i++) {
                    datas.remove(list.get(i));
                }

                // When nothing is left, the EMPTY row is restored just as getCommentsList does for
                // an empty page.
                if (datas.size() == 0) {
                    Comments02Bean comments = new Comments02Bean();
                    comments.setViewType(Comments02Bean.EMPTY);
                    datas.add(comments);
                }

                commentsAdapter.notifyDataSetChanged();

                deletePosition = -1;
            }
        } else {
            // For a reply only the row at deletePosition is removed, and each row whose
            // parentPosition is greater moves up one, e.g. a next group at 7 becomes 6.
            for (int i = 0; i < datas.size(); i++) {
                if (deletePosition < datas.get(i).getParentPosition()) {
                    int oldPosition = datas.get(i).getParentPosition();
                    datas.get(i).setParentPosition(oldPosition - 1);
                }
            }

            datas.remove(deletePosition);

            if (datas.size() == 0) {
                Comments02Bean comments = new Comments02Bean();
                comments.setViewType(Comments02Bean.EMPTY);
                datas.add(comments);
            }

            commentsAdapter.notifyDataSetChanged();

            deletePosition = -1;
        }
    }

    @Override
    public void follow(String text) {
        // Success applies the followed style used in getXcDetails and records followType 2, so the
        // next tap on tvGz sends unFollow.
        tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_e7e8e9));
        tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
        tvGz.setText("已关注");

        xcDetailsBean.setFollowType(2);

        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
    }

    @Override
    public void unFollow(String text) {
        // Reverse of follow: followType 1, so the next tap sends follow again.
        tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_color_accent_bg));
        tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_020304));
        tvGz.setText("关注");

        xcDetailsBean.setFollowType(1);

        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
    }

    @Override
    public void onRePlayLevel1Comments(Comments02Bean comments02Bean, int position) {
        // Replies need login info; without it the login screen opens. Unlike the tvComments path,
        // isLogin is not set, so returning from login does not reload the post.
        if (LoginInfoManager.getInstance().getLoginInfo() == null) {
            LocalPhoneActivity.start(this);
            return;
        }
        // Both position and parentPosition take the top row index, so addComments inserts the
        // reply directly below it. The top comment's id and user id fill both the parent fields
        // and the replied-to fields.
        isLevel01 = false;
        this.position = position;
        parentPosition = position;

        Map<String, Object> map = new HashMap<>();
        map.put("sourceId", comments02Bean.getSourceId());
        map.put("sourceType", comments02Bean.getSourceType());
        map.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());
        map.put("parentReplayUserId", comments02Bean.getUserId());
        map.put("parentReplayId", comments02Bean.getId());
        map.put("replayId", comments02Bean.getId());
        map.put("replayUserId", comments02Bean.getUserId());

        initCommentsDialog(map, comments02Bean.getUserName());
    }

    @Override
    public void onRePlayLevel2Comments(Comments02Bean comments02Bean, String parentReplayUserId, String topId,
                                       int position, int childPosition) {
        if (LoginInfoManager.getInstance().getLoginInfo() == null) {
            LocalPhoneActivity.start(this);
            return;
        }
        // For an answer to a reply, parentReplayId is topId while replayId and replayUserId name
        // the reply being answered; parentPosition takes the position the adapter passes.
        isLevel01 = false;
        this.parentPosition = position;

        Map<String, Object> map = new HashMap<>();
        map.put("sourceId", comments02Bean.getSourceId());
        map.put("sourceType", comments02Bean.getSourceType());
        map.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());
        map.put("parentReplayUserId", parentReplayUserId);
        map.put("parentReplayId", topId);
        map.put("replayId", comments02Bean.getId());
        map.put("replayUserId", comments02Bean.getUserId());

        initCommentsDialog(map, comments02Bean.getUserName());
    }

    @Override
    public void onSelectMoreChildComments(String id, int position) {
        // Remembers the MORE row for getChildCommentsList. Page number and size are read from that
        // row, which getChildCommentsList advances after each load.
        this.position = position;

        Map<String, Object> map = new HashMap<>();
        map.put("parentReplayId", id);
        map.put("sourceId", datas.get(position).getSourceId());
        map.put("sourceType", datas.get(position).getSourceType());
        map.put("pageNo", datas.get(position).getPageNo());
        map.put("pageSize", datas.get(position).getPageSize());
        commentsPresenter.getChildCommentsList(map);
    }

    @Override
    public void onDeleteComments(Comments02Bean comments02Bean, boolean isParent, int position) {
        // Only a comment's author can delete it: the cached userInfoBean must exist and its id
        // must equal the comment's user id, otherwise the tap is silently ignored.
        if (userInfoBean == null || (!userInfoBean.getId().equals(comments02Bean.getUserId()))) {
            return;
        }

        // deletePosition and isLevel01 are held until the server answers in deleteComments.
        deletePosition = position;
        isLevel01 = isParent;

        showDeleteDialog(comments02Bean.getId());
    }

    @Override
    public void updateXc(String result) {

    }

    /**
     * 发布时间转为相对时间显示
     */
    private String getTime(String timeStr) {
        // Parses with pattern yyyy-MM-dd HH:mm:ss. Whole days are elapsed ms divided by
        // 86,400,000: exactly 1 gives "1天前", 2 or more give the MM-dd date. Under a day it falls
        // to hours, then minutes: 90 minutes gives "1小时前", while 59 seconds or a future time gives
        // "刚刚".
        long time = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", timeStr);
        long nowTime = System.currentTimeMillis();

        int day = (int) ((nowTime - time) / 24 / 3600 / 1000);
        if (day > 0) {
            if (day == 1) {
                return "1天前";
            } else {
                return DateUtils.getTime("MM-dd", time);
            }
        } else {
            int h = (int) ((nowTime - time) / 60 / 60 / 1000);
            if (h > 0) {
                return h + "小时前";
            } else {
                int m = (int) ((nowTime - time) / 60 / 1000);
                if (m > 0) {
                    return m + "分钟前";
                } else {
                    return "刚刚";
                }
            }
        }
    }

    private void shareDialog(String id, int type, String title, String summary) {

        if (xcDetailsBean==null){
            return;
        }

        // The share thumbnail is the first image URL, or an empty string when there are no images.
        String img = "";
        if (xcDetailsBean.getBaseFileStorageList() != null && xcDetailsBean.getBaseFileStorageList().size() != 0) {
            img = xcDetailsBean.getBaseFileStorageList().get(0).getImageUrl();
        }

        UserInfoBean userInfoBean = UserInfoManager.getInstance().getUserInfo();
        // isMy is true only when a cached user matches the post author; it goes to ShareDialog,
        // and the delete option is handled in the listener below.
        boolean isMy = false;
        if (userInfoBean!=null&&xcDetailsBean.getUserId().equals(userInfoBean.getId())){
            isMy = true;
        }

        shareDialog = new ShareDialog(this,isMy);
        String finalImg = img;
        // WeChat options need the WeChat app installed and QQ options the QQ client, otherwise a
        // toast shows and nothing is shared. WXSceneSession sends to a chat, WXSceneTimeline to
        // the timeline. Each option sends the author name where a title goes and the post content
        // as summary.
        shareDialog.setOnShareClickListener(type1 -> {
            if (type1 == ShareDialog.SHARE_WECHAT) {
                if (!shareDialog.getApi().isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信客户端");
                    return;
                }
                shareDialog.shareWechat(id, type, xcDetailsBean.getUserName(), summary, SendMessageToWX.Req.WXSceneSession, finalImg);
            } else if (type1 == ShareDialog.SHARE_FRIEND) {
                if (!shareDialog.getApi().isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信客户端");
                    return;
                }
                shareDialog.shareWechat(id, type, xcDetailsBean.getUserName(), summary, SendMessageToWX.Req.WXSceneTimeline, finalImg);
            } else if (type1 == ShareDialog.SHARE_QQ) {
                if (!shareDialog.getTencent().isQQInstalled(this)) {
                    ToastUtils.showToast("请先安装QQ客户端");
                    return;
                }
                shareDialog.shareQQ(id, type, xcDetailsBean.getUserName(), summary, 0, finalImg, listener);
            } else if (type1 == ShareDialog.SHARE_ZONE) {
                if (!shareDialog.getTencent().isQQInstalled(this)) {
                    ToastUtils.showToast("请先安装QQ客户端");
                    return;
                }
                shareDialog.shareQQ(id, type, xcDetailsBean.getUserName(), summary, 1, finalImg, listener);
            }else if (type1 == ShareDialog.SHARE_DELETE){
                if (xcDetailsBean==null){
                    return;
                }

                deleteXc();
            }
        });

        shareDialog.show();
    }

    private void deleteXc() {
        if (xcDetailsBean==null){
            return;
        }

        // The progress dialog covers the post delete request; both callbacks hide it unless the
        // activity is finishing.
        showProgressDialog();

        CgxDeleteModel.newInstance().deleteXc(xcDetailsBean.getId(), new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                // The isFinishing check keeps the callback from touching views after the screen
                // has begun closing.
                if (isFinishing()){
                    return;
                }

                hideProgressDialog();

                // On success an empty XcEvent is posted and the screen closes; otherwise the
                // server's message is toasted and the screen stays open.
                if (result.isSuccess()){
                    EventBus.getDefault().post(new XcEvent());

                    XcDetailsActivity.this.finish();
                }else {
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onDisposable(Disposable disposable) {

            }

            @Override
            public void onFail(String error) {
                if (isFinishing()){
                    return;
                }

                hideProgressDialog();

                ToastUtils.showToast(error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WeChat API is unregistered only if a share dialog was ever created; any exception is
        // caught and printed so destruction continues.
        if (shareDialog != null) {
            try {
                shareDialog.getApi().unregisterApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With a share dialog present, each result is passed to the Tencent SDK with the shared
        // listener, and super runs only for the two request codes below; without one, super gets
        // every result.
        if (shareDialog != null) {
            shareDialog.getTencent();
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);

            // QQ SDK 回调的请求码
            if (requestCode == 10100 || requestCode == 11101) {
                Tencent.handleResultData(data, listener);
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showDeleteDialog(String id) {
        // Bottom-anchored confirmation dialog where Cancel only dismisses. Delete shows the
        // progress dialog, sends the comment id to commentsPresenter and dismisses;
        // deleteComments(String) or onFail hides the progress later.
        new CustomDialog(this, 0.85f, 0, Gravity.BOTTOM) {
            @Override
            protected void onBindView() {
                TextView tvCancel = (TextView) getView(R.id.tvCancel);
                TextView tvDelete = (TextView) getView(R.id.tvDelete);

                tvCancel.setOnClickListener(v -> dismiss());
                tvDelete.setOnClickListener(v -> {
                    XcDetailsActivity.this.showProgressDialog();

                    XcDetailsActivity.this.commentsPresenter.deleteComments(id);

                    dismiss();
                });
            }

            @Override
            protected int getLayoutId() {
                return R.layout.dialog_delete_tip;
            }
        }.show();
    }
}
