/*
 * Shows one post, picked by the "id" intent extra, and lets the user follow its author, like,
 * share or delete it, and read, write and delete comments. initView asks PublishQyPresenter for
 * the details. getQyDetails fills the header and then asks CommentsPresenter for up to 100
 * comments, which getCommentsList flattens into the datas list of parent rows, child rows and
 * "more" rows that CommentsAdapter draws. Every row carries parentPosition, the list index of its
 * parent row, and each insert or delete shifts those indexes to keep them true. UI callbacks
 * record position, parentPosition, isLevel01 and deletePosition before a request, and the matching
 * presenter callback reads them when the answer arrives, so these fields describe only the latest
 * request.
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
import com.evlatro.pet.model.PublishQyContract;
import com.evlatro.pet.model.ZanContract;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.Comments02Bean;
import com.evlatro.pet.model.entity.CommentsBean;
import com.evlatro.pet.model.entity.QyBean;
import com.evlatro.pet.model.entity.QyDetailsBean;
import com.evlatro.pet.model.entity.ReplayBean;
import com.evlatro.pet.model.event.QyEvent;
import com.evlatro.pet.presenter.CommentsPresenter;
import com.evlatro.pet.presenter.FollowPresenter;
import com.evlatro.pet.presenter.PublishQyPresenter;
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
 * Acts as the view for four presenters and as the adapter's comment listener. Every network
 * result, success or failure, comes back through one of the callback methods below rather than
 * through a return value.
 */
public class QyDetailsActivity extends BaseMVPActivity<MultiplePresenter> implements PublishQyContract.IPublishQyView,
        CommentsContract.ICommentsView, CommentsAdapter.OnChildCommentsListener, FollowContract.IFollowView,
        ZanContract.IZanView {

    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvGz)
    TextView tvGz;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.rvImg)
    RecyclerView rvImg;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvPetDes)
    TextView tvPetDes;
    @BindView(R.id.tvStarCount)
    TextView tvStarCount;
    @BindView(R.id.tvCommentsCount)
    TextView tvCommentsCount;
    @BindView(R.id.tvCommentsCount01)
    TextView tvCommentsCount01;
    @BindView(R.id.rvComments)
    RecyclerView rvComments;
    @BindView(R.id.llLabel)
    LinearLayout llLabel;
    @BindView(R.id.ivStar)
    ImageView ivStar;

    /**
     * Created in createPresenter and added to the MultiplePresenter. Fields such as
     * publishQyPresenter are used directly by request and the click handlers.
     */
    private PublishQyPresenter publishQyPresenter;
    private CommentsPresenter commentsPresenter;
    private FollowPresenter followPresenter;
    private ZanPresenter zanPresenter;
    private CommentsAdapter commentsAdapter;
    private UserInfoBean userInfoBean;
    /**
     * Flattened comment rows in display order: a LEVEL_01 row, its LEVEL_02 rows, then an optional
     * MORE row; or a single EMPTY row when there are none. Each row's parentPosition equals the
     * index in this list of its LEVEL_01 row.
     */
    private List<Comments02Bean> datas = new ArrayList<>();
    private QyDetailsBean qyDetailsBean;
    /**
     * Post id from the intent. It is sent unchanged to getQyDetails, and a missing extra makes it
     * null.
     */
    private String id;
    //记录评论
    private int position = -1;
    /**
     * Index of the LEVEL_01 row that a pending reply belongs under; -1 means none. addComments
     * inserts the new reply at parentPosition + 1 and then resets this to -1.
     */
    private int parentPosition = -1;
    //是否是1级评论
    private boolean isLevel01 = true;
    /**
     * Set just before jumping to the login screen. onResume then reloads user info and details
     * once and clears the flag.
     */
    private boolean isLogin = false;
    // 是否可以点赞
    private boolean isZan = true;
    private ShareDialog shareDialog;
    //分享到qq
    private ShareDialog.BaseUiListener listener;
    //删除评论记录映射
    private int deletePosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qy_details;
    }

    @Override
    protected void initView() {
        // Pads the top bar by the status bar height so its content starts below the status bar.
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener(view -> finish());
        id = getIntent().getStringExtra("id");
        rvComments.setLayoutManager(new LinearLayoutManager(QyDetailsActivity.this));
        commentsAdapter = new CommentsAdapter(datas);
        rvComments.setAdapter(commentsAdapter);
        commentsAdapter.setOnChildCommentsListener(this);
        // The loading view stays until getQyDetails or onFail calls loadService.showSuccess.
        loadService.showCallback(LoadingCallback.class);

        // userInfoBean stays null without a token. onDeleteComments then offers no delete.
        if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
            //如果登录，就保存用户信息,根据userId判断是否是同一个人
            userInfoBean = UserInfoManager.getInstance().getUserInfo();
        }

        // request uses publishQyPresenter, which is assigned in createPresenter, so that must have
        // run before this line.
        request();
        ivHead.setOnClickListener(v -> {
            // Taps before the details have arrived do nothing, because the author id comes from
            // qyDetailsBean.
            if (qyDetailsBean == null) {
                return;
            }
            Intent intent = new Intent(this, PersonalHomePageActivity.class);
            intent.putExtra("userId", qyDetailsBean.getUserId());
            startActivity(intent);
        });
        listener = new ShareDialog.BaseUiListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the return from the login screen, flagged by onClick, triggers a reload. Ordinary
        // resumes, including the first one after initView, do not.
        if (isLogin) {
            if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                userInfoBean = UserInfoManager.getInstance().getUserInfo();
            }
            request();
        }
        // Cleared on every resume so that a later resume does not reload again.
        isLogin = false;
    }

    private void request() {
        // The result is delivered to getQyDetails, or to onFail if the request fails.
        publishQyPresenter.getQyDetails(id, 0, 0);
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Combines the four presenters into one. Each sub-presenter reports to this activity
        // through the contract interface it implements.
        MultiplePresenter presenter = new MultiplePresenter(this);
        publishQyPresenter = new PublishQyPresenter();
        presenter.addPresenter(publishQyPresenter);
        commentsPresenter = new CommentsPresenter();
        presenter.addPresenter(commentsPresenter);
        followPresenter = new FollowPresenter();
        presenter.addPresenter(followPresenter);
        zanPresenter = new ZanPresenter();
        presenter.addPresenter(zanPresenter);
        return presenter;
    }

    @OnClick({R.id.tvGz, R.id.tvComments, R.id.llStar, R.id.ivShare})
    public void onClick(View view) {
        // Follow and comment first require a token, and without one they open the login screen and
        // set isLogin. Like and share only need the details to be loaded.
        switch (view.getId()) {
            case R.id.tvGz:
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    isLogin = true;
                    //去登录
                    LocalPhoneActivity.start(QyDetailsActivity.this);
                    return;
                }
                if (qyDetailsBean == null) {
                    return;
                }
                //关注
                if (qyDetailsBean.getFollowType() == 1) {
                    followPresenter.follow(qyDetailsBean.getUserId());
                } else {
                    followPresenter.unFollow(qyDetailsBean.getUserId());
                }
                break;
            case R.id.tvComments:
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    isLogin = true;
                    //去登录
                    LocalPhoneActivity.start(QyDetailsActivity.this);
                    return;
                }
                if (qyDetailsBean == null) {
                    return;
                }
                // Marks the next addComments result as a top-level comment, so it goes to the head
                // of datas.
                isLevel01 = true;
                Map<String, Object> param = new HashMap<>();
                param.put("sourceId", qyDetailsBean.getId());
                param.put("sourceType", 11);
                // Only the post fields are set for a top-level comment. The reply callbacks add
                // the parent and reply ids.
                param.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());
                initCommentsDialog(param, qyDetailsBean.getUserName());

                break;
            case R.id.llStar:
                if (qyDetailsBean == null) {
                    return;
                }
                // While a like request is pending isZan is false, and further taps are dropped.
                if (isZan) {
                    isZan = false;
                    // likeType 1 pairs with the icon_star_un image, so the tap sends a like. Any
                    // other value sends an unlike.
                    if (qyDetailsBean.getLikeType() == 1) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("sourceId", qyDetailsBean.getId());
                        params.put("sourceType", 11);
                        zanPresenter.zan(params);
                    } else {
                        Map<String, Object> params = new HashMap<>();
                        params.put("sourceId", qyDetailsBean.getId());
                        params.put("sourceType", 11);
                        zanPresenter.unZan(params);
                    }
                }
                break;
            case R.id.ivShare:
                if (qyDetailsBean == null) {
                    return;
                }
                // shareType 11 is the same sourceType every request here sends for this post.
                shareDialog(qyDetailsBean.getId(), 11, qyDetailsBean.getTitle(), qyDetailsBean.getContent());
                break;
        }
    }

    /**
     * Required by PublishQyContract, and not used on this screen.
     */
    @Override
    public void getQyList(QyBean qyBean) {

    }

    @Override
    public void getQyDetails(QyDetailsBean qyDetailsBean) {
        // Runs before the null check, so a null result still replaces the loading view.
        loadService.showSuccess();
        if (qyDetailsBean == null) {
            return;
        }
        this.qyDetailsBean = qyDetailsBean;
        //加载头像
        Glide.with(this).load(AppRetrofitServiceManager.formatUrl(qyDetailsBean.getUserAvatar()))
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.mipmap.icon_default_head)
                .into(ivHead);
        //用户名
        tvUserName.setText(qyDetailsBean.getUserName());
        //先判断有没有登录，如果登录就显示关注
        UserInfoBean userInfoBean = UserInfoManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            if (qyDetailsBean.getUserId().equals(userInfoBean.getId())) {
                //说明当前是用户本人，就不显示关注按钮
                tvGz.setVisibility(View.GONE);
            } else {
                tvGz.setVisibility(View.VISIBLE);
                //显示关注
                if (qyDetailsBean.getFollowType() == 1) {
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
        //判断是否有标签
        if (this.qyDetailsBean.getLableApplyVos() != null && this.qyDetailsBean.getLableApplyVos().size() > 0) {
            //显示标签
            llLabel.setVisibility(View.VISIBLE);
            // Labels are built only when the container is empty, so a reload after login does not
            // add them a second time.
            if (llLabel.getChildCount() == 0) {
                for (int i = 0; i < this.qyDetailsBean.getLableApplyVos().size(); i++) {
                    TextView textView = new TextView(QyDetailsActivity.this);
                    textView.setText(this.qyDetailsBean.getLableApplyVos().get(i).getLableName());
                    textView.setCompoundDrawablePadding(5);
                    textView.setTextColor(getResources().getColor(R.color.color_7B7A8B));
                    textView.setTextSize(12);
                    Drawable drawable;
                    // Only the value "blue_official_institutions" gets the blue icon; every other
                    // label value gets the yellow one.
                    if (this.qyDetailsBean.getLableApplyVos().get(i).getLableValue().equals("blue_official_institutions")) {
                        drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_label_blue, null);
                    } else {
                        drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_label_yellow, null);
                    }
                    if (drawable != null) {
                        // setCompoundDrawables draws with the bounds already set, so without this
                        // the icon would have no size. 12 dp is converted to pixels.
                        drawable.setBounds(0, 0, dip2px(12), dip2px(12));
                    }
                    textView.setCompoundDrawables(drawable, null, null, null);
                    llLabel.addView(textView);
                }
            }
        }
        //显示点赞数量
        tvStarCount.setText("" + qyDetailsBean.getLikeNum());
        // Same rule as the like click: likeType 1 shows the unliked icon.
        ivStar.setImageResource(qyDetailsBean.getLikeType() == 1 ? R.mipmap.icon_star_un : R.mipmap.icon_star);
        //填充内容
        tvContent.setText(qyDetailsBean.getContent());
        //显示时间
        tvTime.setText(getTime(qyDetailsBean.getPublishTime()));
        //评论数量
        tvCommentsCount.setText("共" + qyDetailsBean.getReplayNum() + "条评论");
        tvCommentsCount01.setText("" + qyDetailsBean.getReplayNum());
        //设置宠物属性
        String sex;
        // Only 1 maps to "公"; every other value, 0 included, shows "母".
        sex = qyDetailsBean.getPetSex() == 1 ? "公" : "母";

        // Example: breed "X", sex 1 and age 15 give "X  公  1岁3个月".
        tvPetDes.setText(qyDetailsBean.getPetBreed() + "  " + sex + "  " + getAge(qyDetailsBean.getPetAge()));
        //如果图片数量大于0，就显示rv
        if (qyDetailsBean.getBaseFileStorageList() != null && qyDetailsBean.getBaseFileStorageList().size() > 0) {
            //添加图片
            ImgGrid02Adapter adapter = new ImgGrid02Adapter(qyDetailsBean.getBaseFileStorageList());
            if (qyDetailsBean.getBaseFileStorageList() != null && qyDetailsBean.getBaseFileStorageList().size() > 1) {
                rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 3));
            } else {
                rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 2));
            }
            rvImg.setAdapter(adapter);
        }
        //请求评论列表
        Map<String, Object> params = new HashMap<>();
        params.put("isLoadSubReplay", 2);
        params.put("pageNo", 1);
        params.put("pageSize", 100);
        params.put("sourceId", qyDetailsBean.getId());
        params.put("sourceType", 11);
        commentsPresenter.getComments(params);
    }

    @Override
    public void onFail(String resultStr) {
        hideProgressDialog();
        // onFail is shared by every presenter, so any failed request re-enables the like button
        // and clears the loading view and the progress dialog.
        loadService.showSuccess();
        isZan = true;
        ToastUtils.showToast(resultStr);
    }

    @Override
    public void addQyInfo(String id) {

    }

    /**
     * @param petTime 宠物年龄
     * @return 转换年龄
     */
    private String getAge(int petTime) {
        // petTime counts months. Examples: 15 gives "1岁3个月", 24 gives "2岁", 7 gives "7个月", 0 gives
        // "0岁". A negative value gives a negative remainder and so also falls to "0岁".
        int age = petTime / 12;
        int month = petTime % 12;
        String tvAge = "";
        if (age == 0) {
            if (month > 0) {
                tvAge = petTime + "个月";
            } else {
                tvAge = "0岁";
            }
        } else {
            if (month == 0) {
                tvAge = age + "岁";
            } else {
                tvAge = age + "岁" + month + "个月";
            }
        }
        return tvAge;
    }

    /**
     * 发布评论成功
     */
    @Override
    public void addComments(ReplayBean replayBean) {
        //动态评论总数加1
        if(qyDetailsBean != null){
            int replayCount = qyDetailsBean.getReplayNum();
            replayCount = replayCount + 1;
            qyDetailsBean.setReplayNum(replayCount);
            tvCommentsCount01.setText("" + replayCount);
            tvCommentsCount.setText("共" + replayCount + "条评论");
            // Broadcasts the post id with its like type, like count and the new reply count on the
            // EventBus.
            EventBus.getDefault().post(new QyEvent(false, false, qyDetailsBean.getId(), qyDetailsBean.getLikeType(), qyDetailsBean.getLikeNum(), qyDetailsBean.getReplayNum()));
        }else{
            //直接显示 1 条评论
            tvCommentsCount01.setText("1");
            tvCommentsCount.setText("共1条评论");
        }

        //添加到列表中去
        if (isLevel01) {
            //1级评论
            Comments02Bean commentsBean = new Comments02Bean();
            commentsBean.setViewType(Comments02Bean.LEVEL_01);
            commentsBean.setId(replayBean.getId());
            commentsBean.setSourceId(replayBean.getSourceId());
            commentsBean.setSourceType(replayBean.getSourceType());
            commentsBean.setUserUrl(replayBean.getAvatar());
            commentsBean.setUserId(replayBean.getUserId());
            commentsBean.setUserName(replayBean.getUserName());
            commentsBean.setContent(replayBean.getContent());
            commentsBean.setCreateTime(replayBean.getCreateTime());
            commentsBean.setParentPosition(0);
            datas.add(0, commentsBean);
            //重新设置所有的position
            for (int i = 0; i < datas.size(); i++) {
                if (i == 0) {
                    continue;
                }
                datas.get(i).setParentPosition(datas.get(i).getParentPosition() + 1);
            }
            //查找空view
            int emptyPosition = -1;
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getViewType() == Comments02Bean.EMPTY) {
                    emptyPosition = i;
                }
            }
            if (emptyPosition != -1) {
                datas.remove(emptyPosition);
            }
            commentsAdapter.notifyDataSetChanged();
            // The reset keeps a later level-1 post from inheriting a stale parent index.
            parentPosition = -1;
        } else {
            //二级评论
            Comments02Bean commentsBean = new Comments02Bean();
            commentsBean.setId(replayBean.getId());
            commentsBean.setViewType(Comments02Bean.LEVEL_02);
            commentsBean.setSourceId(replayBean.getSourceId());
            commentsBean.setSourceType(replayBean.getSourceType());
            commentsBean.setUserUrl(replayBean.getAvatar());
            commentsBean.setUserId(replayBean.getUserId());
            commentsBean.setUserName(replayBean.getUserName());
            commentsBean.setParentReplayId(replayBean.getParentReplayId());
            commentsBean.setParentReplayUserId(replayBean.getParentReplayUserId());
            commentsBean.setParentReplayUserName(replayBean.getParentReplayUserName());
            commentsBean.setParentReplayAvatar(replayBean.getParentReplayAvatar());
            commentsBean.setReplayId(replayBean.getReplayId());
            commentsBean.setReplayUserId(replayBean.getReplayUserId());
            commentsBean.setReplayUserName(replayBean.getReplayUserName());
            commentsBean.setReplayAvatar(replayBean.getReplayAvatar());
            commentsBean.setContent(replayBean.getContent());
            commentsBean.setCreateTime(replayBean.getCreateTime());
            commentsBean.setParentPosition(parentPosition);
            // With no recorded parent the reply is not put into the list; only the counters and
            // the refresh happen.
            if (parentPosition != -1) {
                // The reply is inserted directly below its parent row, ahead of that parent's
                // existing children.
                datas.add(parentPosition + 1, commentsBean);
                commentsBean.setParentPosition(parentPosition);
                // Rows of the same parent keep their index. Rows of later parents moved down by
                // one. Example: the parent at 0 gains a reply, and the next parent, at index 4 and
                // now at row 5, gets parentPosition 5.
                for (int i = parentPosition; i < datas.size(); i++) {
                    if (datas.get(i).getParentPosition() == parentPosition) {
                        continue;
                    }
                    datas.get(i).setParentPosition((datas.get(i).getParentPosition() + 1));
                }
            }
            //查找空view
            int emptyPosition = -1;
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getViewType() == Comments02Bean.EMPTY) {
                    emptyPosition = i;
                }
            }
            if (emptyPosition != -1) {
                datas.remove(emptyPosition);
            }
            commentsAdapter.notifyDataSetChanged();
            parentPosition = -1;
        }
    }

    @Override
    public void updateQy(String id) {

    }

    /**
     * 关注成功
     *
     * @param userId
     */
    @Override
    public void follow(String userId) {
        // Runs after a successful follow request. It switches the button to the followed look and
        // stores followType 2, so the next tap unfollows.
        tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_e7e8e9));
        tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
        tvGz.setText("已关注");
        // Reads qyDetailsBean without a null check. The click handler only sends the request once
        // details are loaded.
        qyDetailsBean.setFollowType(2);
        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
    }

    @Override
    public void unFollow(String userId) {
        tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_color_accent_bg));
        tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_020304));
        tvGz.setText("关注");
        qyDetailsBean.setFollowType(1);
        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
    }

    /**
     * @param data     点击评论
     * @param position 0级评论
     */
    @Override
    public void onRePlayLevel1Comments(Comments02Bean data, int position) {
        // Replying needs stored login info; without it the login screen opens.
        if (LoginInfoManager.getInstance().getLoginInfo() == null) {
            LocalPhoneActivity.start(this);
            return;
        }
        isLevel01 = false;
        this.position = position;
        // The tapped row is the parent itself, so the reply goes in just below it.
        parentPosition = position;
        Map<String, Object> params = new HashMap<>();
        params.put("sourceId", data.getSourceId());
        params.put("sourceType", data.getSourceType());
        params.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());
        params.put("parentReplayUserId", data.getUserId());
        params.put("parentReplayId", data.getId());
        // Replying to a parent sends the parent's id and user as both the parent and the direct
        // reply target.
        params.put("replayId", data.getId());
        params.put("replayUserId", data.getUserId());
        initCommentsDialog(params, data.getUserName());
    }

    /**
     * @param data
     */
    @Override
    public void onRePlayLevel2Comments(Comments02Bean data, String replayName, String parentId, int parentPosition, int position) {
        // Same login check as for a level-1 reply.
        if (LoginInfoManager.getInstance().getLoginInfo() == null) {
            LocalPhoneActivity.start(this);
            return;
        }
        isLevel01 = false;
        // The parent's row index comes from the adapter. The direct reply target is the tapped
        // child, while the parent fields come from the arguments.
        this.parentPosition = parentPosition;
        Map<String, Object> params = new HashMap<>();
        params.put("sourceId", data.getSourceId());
        params.put("sourceType", data.getSourceType());
        params.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());
        params.put("parentReplayUserId", replayName);
        params.put("parentReplayId", parentId);
        params.put("replayId", data.getId());
        params.put("replayUserId", data.getUserId());
        initCommentsDialog(params, data.getUserName());
    }

    /**
     * 查看更多子评论
     *
     * @param parentId
     * @param position
     */
    @Override
    public void onSelectMoreChildComments(String parentId, int position) {
        // position is the row that holds the page counters. Its pageNo and pageSize are sent
        // unchanged, and getChildCommentsList advances pageNo once the page arrives.
        this.position = position;
        Map<String, Object> params = new HashMap<>();
        params.put("parentReplayId", parentId);
        params.put("sourceId", datas.get(position).getSourceId());
        params.put("sourceType", datas.get(position).getSourceType());
        params.put("pageNo", datas.get(position).getPageNo());
        params.put("pageSize", datas.get(position).getPageSize());
        commentsPresenter.getChildCommentsList(params);
    }


    /**
     * 获取评论列表
     *
     * @param data
     */
    @Override
    public void getCommentsList(CommentsBean data) {
        // A non-empty result replaces the whole list. An empty or missing one only adds the EMPTY
        // row when the list is still empty, so rows already shown are kept.
        if (data != null && data.getList() != null && data.getList().size() != 0) {
            datas.clear();
            //一级评论piontion
            int parentPosition = 0;
            for (int i = 0; i < data.getList().size(); i++) {
                //获取一级评论数据
                CommentsBean.ListBeanX listBeanX = data.getList().get(i);
                Comments02Bean level01Bean = new Comments02Bean();
                level01Bean.setViewType(Comments02Bean.LEVEL_01);
                level01Bean.setId(listBeanX.getId());
                level01Bean.setUserId(listBeanX.getUserId());
                level01Bean.setContent(listBeanX.getContent());
                level01Bean.setUserUrl(listBeanX.getAvatar());
                level01Bean.setUserName(listBeanX.getUserName());
                level01Bean.setCreateTime(listBeanX.getCreateTime());
                level01Bean.setSourceId(listBeanX.getSourceId());
                level01Bean.setSourceType(listBeanX.getSourceType());
                //设置position
                if (i != 0) {
                    if (data.getList().get(i - 1).getReplayVoPageInfo() == null || data.getList().get(i - 1).getReplayVoPageInfo().getList() == null) {
                        //说明上一条没有二级评论
                        parentPosition = parentPosition + 1;
                    } else {
                        //判断是否还有更多
                        if (!data.getList().get(i - 1).getReplayVoPageInfo().isIsLastPage()) {
                            //说明还有显示加载更多
                            parentPosition = parentPosition + (data.getList().get(i - 1).getReplayVoPageInfo().getList().size() + 2);
                        } else {
                            parentPosition = parentPosition + (data.getList().get(i - 1).getReplayVoPageInfo().getList().size() + 1);
                        }
                    }
                }
                level01Bean.setParentPosition(parentPosition);
                datas.add(level01Bean);
                // The tests here match the position arithmetic above, so the rows added per parent
                // always equal the step taken for the next parent.
                if (listBeanX.getReplayVoPageInfo() != null && listBeanX.getReplayVoPageInfo().getList() != null) {
                    //说明存在二级评论
                    List<CommentsBean.ChildCommentsBean.ListBean> childBeans = listBeanX.getReplayVoPageInfo().getList();
                    // When the children are not the last page, a MORE row follows them. It carries
                    // the parent id and source so onSelectMoreChildComments can ask for the next
                    // page.
                    if (!listBeanX.getReplayVoPageInfo().isIsLastPage()) {
                        //显示查看更多按钮
                        for (int j = 0; j < childBeans.size(); j++) {
                            //循环添加二级评论
                            CommentsBean.ChildCommentsBean.ListBean childTemp = childBeans.get(j);
                            Comments02Bean childBean = new Comments02Bean();
                            childBean.setViewType(Comments02Bean.LEVEL_02);
                            childBean.setId(childTemp.getId());
                            childBean.setParentPosition(parentPosition);
                            childBean.setSourceType(childTemp.getSourceType());
                            childBean.setSourceId(childTemp.getSourceId());
                            childBean.setCreateTime(childTemp.getCreateTime());
                            childBean.setUserName(childTemp.getUserName());
                            childBean.setUserUrl(childTemp.getAvatar());
                            childBean.setContent(childTemp.getContent());
                            childBean.setParentReplayAvatar(childTemp.getParentReplayAvatar());
                            childBean.setParentReplayId(listBeanX.getId());
                            childBean.setParentReplayUserId(listBeanX.getUserId());
                            childBean.setParentReplayUserName(listBeanX.getUserName());
                            childBean.setReplayAvatar(childTemp.getReplayAvatar());
                            childBean.setReplayId(childTemp.getReplayId());
                            childBean.setReplayUserId(childTemp.getReplayUserId());
                            childBean.setReplayUserName(childTemp.getReplayUserName());
                            childBean.setUserId(childTemp.getUserId());
                            datas.add(childBean);
                        }
                        //添加查看更多按钮
                        Comments02Bean childBean = new Comments02Bean();
                        childBean.setParentReplayId(listBeanX.getId());
                        childBean.setSourceId(listBeanX.getSourceId());
                        childBean.setSourceType(listBeanX.getSourceType());
                        childBean.setViewType(Comments02Bean.MORE);
                        childBean.setParentPosition(parentPosition);
                        datas.add(childBean);

                    } else {
                        //加载二级评论
                        for (int j = 0; j < childBeans.size(); j++) {
                            CommentsBean.ChildCommentsBean.ListBean childTemp = childBeans.get(j);
                            Comments02Bean childBean = new Comments02Bean();
                            childBean.setViewType(Comments02Bean.LEVEL_02);
                            childBean.setParentPosition(parentPosition);
                            childBean.setId(childTemp.getId());
                            childBean.setSourceType(childTemp.getSourceType());
                            childBean.setSourceId(childTemp.getSourceId());
                            childBean.setCreateTime(childTemp.getCreateTime());
                            childBean.setUserName(childTemp.getUserName());
                            childBean.setUserUrl(childTemp.getAvatar());
                            childBean.setContent(childTemp.getContent());
                            childBean.setParentReplayAvatar(childTemp.getParentReplayAvatar());
                            childBean.setParentReplayId(listBeanX.getId());
                            childBean.setParentReplayUserId(listBeanX.getUserId());
                            childBean.setParentReplayUserName(listBeanX.getUserName());
                            childBean.setReplayAvatar(childTemp.getReplayAvatar());
                            childBean.setReplayId(childTemp.getReplayId());
                            childBean.setReplayUserId(childTemp.getReplayUserId());
                            childBean.setReplayUserName(childTemp.getReplayUserName());
                            childBean.setUserId(childTemp.getUserId());
                            datas.add(childBean);
                        }
                    }
                }
            }
            commentsAdapter.notifyDataSetChanged();
        } else {
            //显示无数据
            if (datas.size() == 0) {
                Comments02Bean emptyBean = new Comments02Bean();
                emptyBean.setViewType(Comments02Bean.EMPTY);
                datas.add(emptyBean);
            }
            commentsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param data
     */
    @Override
    public void getChildCommentsList(CommentsBean.ChildCommentsBean data) {
        if (data != null && data.getList() != null) {
            // Page counters live on the row at position, and the next request sends the advanced
            // pageNo.
            int pageNo = datas.get(position).getPageNo();
            pageNo++;
            datas.get(position).setPageNo(pageNo);
            List<Comments02Bean> temp = new ArrayList<>();
            int nowSize = 0;
            for (int i = 0; i < data.getList().size(); i++) {
                //循环添加二级评论
                CommentsBean.ChildCommentsBean.ListBean childTemp = data.getList().get(i);
                Comments02Bean childBean = new Comments02Bean();
                childBean.setViewType(Comments02Bean.LEVEL_02);
                childBean.setId(childTemp.getId());
                childBean.setSourceType(childTemp.getSourceType());
                childBean.setSourceId(childTemp.getSourceId());
                childBean.setCreateTime(childTemp.getCreateTime());
                childBean.setUserName(childTemp.getUserName());
                childBean.setUserUrl(childTemp.getAvatar());
                childBean.setContent(childTemp.getContent());
                childBean.setParentReplayAvatar(childTemp.getParentReplayAvatar());
                childBean.setParentReplayId(childTemp.getParentReplayId());
                childBean.setParentReplayUserId(childTemp.getParentReplayUserId());
                childBean.setParentReplayUserName(childTemp.getParentReplayUserName());
                childBean.setReplayAvatar(childTemp.getReplayAvatar());
                childBean.setReplayId(childTemp.getReplayId());
                childBean.setReplayUserId(childTemp.getReplayUserId());
                childBean.setReplayUserName(childTemp.getReplayUserName());
                childBean.setUserId(childTemp.getUserId());
                // New children take the parent index of the row at position, so they join its
                // group.
                childBean.setParentPosition(datas.get(position).getParentPosition());
                temp.add(childBean);
                nowSize++;
            }
            int parentPosition = datas.get(position).getParentPosition();
            // Inserting in front of position places the new children above the row that was
            // tapped, which moves that row down by nowSize.
            datas.addAll(position, temp);
            //查看更多按钮的新位置
            int morePosition = position + nowSize;
            // Rows of the same group keep their index; every later group shifts by the number of
            // rows added. Example: the next parent at 4 moves to 6.
            for (int i = parentPosition; i < datas.size(); i++) {
                if (datas.get(i).getParentPosition() == parentPosition) {
                    continue;
                }
                datas.get(i).setParentPosition(datas.get(i).getParentPosition() + nowSize);
            }

            // On the last page the row at morePosition is marked with setDisplayMore(true).
            if (data.isIsLastPage()) {
                //如果是最后一页，将查看更多按钮消失
                datas.get(morePosition).setDisplayMore(true);
            }
            commentsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除评论
     *
     * @param id
     */
    @Override
    public void deleteComments(String id) {
        hideProgressDialog();
        // Called after a successful delete. The delete dialog showed the progress dialog, and it
        // is hidden here. isLevel01 and deletePosition were set by onDeleteComments.
        if (isLevel01) {
            //删除1级评论
            if (datas == null || deletePosition == -1) {
                return;
            }
            List<Comments02Bean> deleteLists = new ArrayList<>();
            // Collects every row whose parent index equals the deleted row: the parent, all its
            // children and its MORE row.
            for (int i = 0; i < datas.size(); i++) {
                if (deletePosition == datas.get(i).getParentPosition()) {
                    deleteLists.add(datas.get(i));
                }
            }
            //循环所有数据，修改其他position
            for (int i = 0; i < datas.size(); i++) {
                if (deletePosition < datas.get(i).getParentPosition()) {
                    int position = datas.get(i).getParentPosition() - deleteLists.size();
                    datas.get(i).setParentPosition(position);
                }
            }
            //移除数据
            for (int i = 0; i < deleteLists.size(); i++) {
                datas.remove(deleteLists.get(i));
            }
            //显示空view
            if (datas.size() == 0) {
                Comments02Bean emptyBean = new Comments02Bean();
                emptyBean.setViewType(Comments02Bean.EMPTY);
                datas.add(emptyBean);
            }
            commentsAdapter.notifyDataSetChanged();
            deletePosition = -1;

        } else {
            //二级评论
            for (int i = 0; i < datas.size(); i++) {
                if (deletePosition < datas.get(i).getParentPosition()) {
                    int position = datas.get(i).getParentPosition() - 1;
                    datas.get(i).setParentPosition(position);
                }
            }
            //移除数据
            datas.remove(deletePosition);
            //显示空view
            if (datas.size() == 0) {
                Comments02Bean emptyBean = new Comments02Bean();
                emptyBean.setViewType(Comments02Bean.EMPTY);
                datas.add(emptyBean);
            }
            commentsAdapter.notifyDataSetChanged();
            deletePosition = -1;
        }

    }

    /**
     * 长按删除
     */
    @Override
    public void onDeleteComments(Comments02Bean bean, boolean isLevel01, int deletePosition) {
        // userInfoBean is read in initView and again on return from login, only when a token
        // exists. The delete dialog opens only for comments whose userId matches that user.
        if (userInfoBean != null && userInfoBean.getId().equals(bean.getUserId())) {
            //记录删除评论的位置
            this.deletePosition = deletePosition;
            this.isLevel01 = isLevel01;
            //显示删除dialgo
            showDeleteDialog(bean.getId());
        }
    }

    private void initCommentsDialog(Map<String, Object> params, String name) {
        // Bottom sheet at full width and 0.42 of the height. The name shown is the author of the
        // post or of the comment being answered.
        CommentsDialog dialog = new CommentsDialog(this, 1.0f, 0.42f, Gravity.BOTTOM, name);
        dialog.setCancelable(false);
        // The same params map is reused on every send; only content is overwritten before each
        // addComments call.
        dialog.setOnCommentsClickListener((content, extra) -> {
            params.put("content", content);
            commentsPresenter.addComments(params);
        });
        dialog.show();
    }

    @Override
    public void zan(String id) {
        // Unlocks the like button before updating, so a later tap can unlike.
        isZan = true;
        if (qyDetailsBean != null) {
            // Stores likeType 2, raises the count by one and shows the liked icon. The next tap
            // then sends an unlike.
            qyDetailsBean.setLikeType(2);
            int likeCount = qyDetailsBean.getLikeNum();
            likeCount = likeCount + 1;
            qyDetailsBean.setLikeNum(likeCount);
            tvStarCount.setText("" + qyDetailsBean.getLikeNum());
            ivStar.setImageResource(R.mipmap.icon_star);
            EventBus.getDefault().post(new MeEvent(true));
            EventBus.getDefault().post(new QyEvent(false, true, qyDetailsBean.getId(), qyDetailsBean.getLikeType(), qyDetailsBean.getLikeNum(), qyDetailsBean.getReplayNum()));
        }
    }

    @Override
    public void unZan(String id) {
        isZan = true;
        if (qyDetailsBean != null) {
            // Mirrors zan: stores likeType 1, lowers the count by one and shows the unliked icon.
            qyDetailsBean.setLikeType(1);
            int likeCount = qyDetailsBean.getLikeNum();
            likeCount = likeCount - 1;
            qyDetailsBean.setLikeNum(likeCount);
            tvStarCount.setText("" + qyDetailsBean.getLikeNum());
            ivStar.setImageResource(R.mipmap.icon_star_un);
            EventBus.getDefault().post(new MeEvent(true));
            EventBus.getDefault().post(new QyEvent(false, true, qyDetailsBean.getId(), qyDetailsBean.getLikeType(), qyDetailsBean.getLikeNum(), qyDetailsBean.getReplayNum()));
        }
    }

    /**
     * 显示分享对话框
     *
     * @param id
     * @param content
     */
    private void shareDialog(String id, int shareType, String title, String content) {
        // The share dialog needs the loaded details for the author name, image and owner check.
        if (this.qyDetailsBean == null) {
            return;
        }
        // The share image is the first stored image's URL, or an empty string when the post has
        // none.
        String imgUrl = "";
        if (this.qyDetailsBean.getBaseFileStorageList() != null
                && this.qyDetailsBean.getBaseFileStorageList().size() != 0) {
            imgUrl = this.qyDetailsBean.getBaseFileStorageList().get(0).getImageUrl();
        }
        // isMy is passed to ShareDialog. Its SHARE_DELETE choice is the only path to deleteQy.
        boolean isMy = false;
        //判断是自己的动态还是别人的
        UserInfoBean user = UserInfoManager.getInstance().getUserInfo();
        if (user != null && this.qyDetailsBean.getUserId().equals(user.getId())) {
            isMy = true;
        }
        // A new dialog is made on each share. The field keeps the latest one for onActivityResult
        // and onDestroy.
        shareDialog = new ShareDialog(this, isMy);
        String finalImgUrl = imgUrl;
        shareDialog.setOnShareClickListener(type -> {
            if (type == ShareDialog.SHARE_WECHAT) {
                // Both WeChat targets check for the client first and differ only in the scene
                // argument, WXSceneSession or WXSceneTimeline.
                if (!shareDialog.getApi().isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信客户端");
                } else {
                    shareDialog.shareWechat(id, shareType, this.qyDetailsBean.getUserName(), content, SendMessageToWX.Req.WXSceneSession, finalImgUrl);
                }
            } else if (type == ShareDialog.SHARE_FRIEND) {
                if (!shareDialog.getApi().isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信客户端");
                } else {
                    shareDialog.shareWechat(id, shareType, this.qyDetailsBean.getUserName(), content, SendMessageToWX.Req.WXSceneTimeline, finalImgUrl);
                }
            } else if (type == ShareDialog.SHARE_QQ) {
                // QQ and QQ zone share the same call and differ only in the int passed: 0 for
                // SHARE_QQ, 1 for SHARE_ZONE. Both pass the shared listener.
                if (!shareDialog.getTencent().isQQInstalled(QyDetailsActivity.this)) {
                    ToastUtils.showToast("请先安装QQ客户端");
                } else {
                    shareDialog.shareQQ(id, shareType, this.qyDetailsBean.getUserName(), content, 0, finalImgUrl, listener);
                }

            } else if (type == ShareDialog.SHARE_ZONE) {
                if (!shareDialog.getTencent().isQQInstalled(QyDetailsActivity.this)) {
                    ToastUtils.showToast("请先安装QQ客户端");
                } else {
                    shareDialog.shareQQ(id, shareType, this.qyDetailsBean.getUserName(), content, 1, finalImgUrl, listener);
                }
            } else if (type == ShareDialog.SHARE_DELETE) {
                // Checked again because the lambda runs later, when the user picks an option.
                if (this.qyDetailsBean == null) {
                    return;
                }
                deleteQy();
            }
        });
        shareDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results go to the Tencent SDK only once a share dialog has been made.
        // super.onActivityResult runs in both branches.
        if (shareDialog != null) {
            shareDialog.getTencent();
            ShareDialog.BaseUiListener qqShareListener = listener;
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
            // Only this request and result code pair is also passed to handleResultData.
            if (requestCode == 10100) {
                if (resultCode == 11101) {
                    Tencent.handleResultData(data, qqShareListener);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped so that an exception thrown while the activity is torn down is
        // only printed.
        if (shareDialog != null) {
            try {
                shareDialog.getApi().unregisterApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除动态
     */
    private void deleteQy() {
        if (qyDetailsBean == null) {
            return;
        }
        showProgressDialog();
        // Deletes the post itself rather than a comment, using a direct model call instead of a
        // presenter.
        CgxDeleteModel.newInstance().deleteQy(qyDetailsBean.getId(), new ResultCallback<HttpResult<String>>() {
            @Override
            public void onDisposable(Disposable d) {

            }

            @Override
            public void onSuccess(HttpResult<String> result) {
                // The callbacks can arrive after the activity has begun finishing, and in that
                // case no dialog or toast is touched.
                if (!isFinishing()) {
                    hideProgressDialog();
                    // On success it posts an empty QyEvent and closes the screen. A failure result
                    // shows the server message instead.
                    if (result.isSuccess()) {
                        //刷新我的页面
                        EventBus.getDefault().post(new QyEvent());
                        //退出当前activity 并刷新当前页面
                        QyDetailsActivity.this.finish();
                    } else {
                        ToastUtils.showToast(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (!isFinishing()) {
                    hideProgressDialog();
                    ToastUtils.showToast(message);
                }
            }
        });
    }

    /**
     * 删除对话框
     *
     * @param id
     */
    public void showDeleteDialog(String id) {
        // Bottom dialog at 0.85 of the width. Cancel only closes it.
        CustomDialog tipDialog = new CustomDialog(this,
                0.85f, 0, Gravity.BOTTOM) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_delete_tip;
            }

            /**
             * layout初始化完成后回调,子类覆写该方法可做一些逻辑处理
             */
            @Override
            protected void onBindView() {
                TextView tvDelete = (TextView) getView(R.id.tvDelete);
                TextView tvCancel = (TextView) getView(R.id.tvCancel);
                tvCancel.setOnClickListener(v -> {
                    dismiss();
                });
                // The answer arrives in deleteComments on success or in onFail on error, and both
                // hide this progress dialog.
                tvDelete.setOnClickListener(v -> {
                    QyDetailsActivity.this.showProgressDialog();
                    commentsPresenter.deleteComments(id);
                    dismiss();
                });
            }
        };
        tipDialog.show();
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" string into relative text from the elapsed milliseconds.
     */
    private String getTime(String time) {
        long timeStamp = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", time);
        long currentTime = System.currentTimeMillis();
        long centerTime = currentTime - timeStamp;
        // Integer division rounds down. Example: 90 minutes gives day 0 and hour 1, so "1小时前".
        int day = (int) (centerTime / (1000 * 60 * 60 * 24));
        if (day > 0) {
            if (day == 1) {
                return "1天前";
            }
            // Exactly one whole day shows "1天前". Two or more days show the month and day of the
            // timestamp.
            return DateUtils.getTime("MM-dd", timeStamp);
        }
        int hour = (int) (centerTime / (1000 * 60 * 60));
        if (hour > 0) {
            return hour + "小时前";
        }
        // Under an hour it shows whole minutes, as in "5分钟前".
        int minute = (int) (centerTime / (1000 * 60));
        if (minute > 0) {
            return minute + "分钟前";
        }
        // Under a minute, and any time in the future where the difference is negative, the result
        // is "刚刚".
        return "刚刚";
    }
}
