/*
 * Shows one post loaded by the "id" intent extra, with author, time, title, text, images, labels
 * and pet, plus a flat comment list and like, follow, comment, share and delete actions. initView
 * calls request(); the details callback binds the views and then requests comments, whose callback
 * flattens each top-level comment, its replies and an optional MORE row into datas. Every row
 * keeps in parentPosition the datas index of its top-level comment. Adapter callbacks store
 * isLevel01, parentPosition, position or deletePosition before a dialog or presenter call, and the
 * result callback reads them to edit datas and shift later indexes.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.CommentsContract;
import com.evlatro.pet.model.DeleteDyNamicContract;
import com.evlatro.pet.model.FAQDetailsContract;
import com.evlatro.pet.model.FollowContract;
import com.evlatro.pet.model.ZanContract;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.Comments02Bean;
import com.evlatro.pet.model.entity.CommentsBean;
import com.evlatro.pet.model.entity.FAQDetailsBean;
import com.evlatro.pet.model.entity.ReplayBean;
import com.evlatro.pet.model.event.FaqMainEvent;
import com.evlatro.pet.model.event.PersonalFaqEvent;
import com.evlatro.pet.presenter.CommentsPresenter;
import com.evlatro.pet.presenter.DeleteDyNamicPresenter;
import com.evlatro.pet.presenter.FAQDetailsPresenter;
import com.evlatro.pet.presenter.FollowPresenter;
import com.evlatro.pet.presenter.ZanPresenter;
import com.evlatro.pet.view.adapter.CommentsAdapter;
import com.evlatro.pet.view.adapter.ImgGrid02Adapter;
import com.evlatro.pet.view.dialog.CommentsDialog;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.share.ShareDialog;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.loadsir.callback.LoadingCallback;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 养宠问答-详情页面
 */
public class FAQDetailsActivity extends BaseMVPActivity<MultiplePresenter> implements FAQDetailsContract.IFAQDetailsView, CommentsContract.ICommentsView, CommentsAdapter.OnChildCommentsListener, FollowContract.IFollowView, DeleteDyNamicContract.IDeleteDyNamicView, ZanContract.IZanView {

    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.btTitle)
    BoldTextView btTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.rvImg)
    RecyclerView rvImg;

    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPetDes)
    TextView tvPetDes;
    @BindView(R.id.tvDay)
    TextView tvDay;
    @BindView(R.id.ivSex)
    ImageView ivSex;
    @BindView(R.id.rePet)
    RelativeLayout rePet;
    @BindView(R.id.tvStarCount)
    TextView tvStarCount;
    @BindView(R.id.tvCommentsCount01)
    TextView tvCommentsCount01;
    @BindView(R.id.tvGz)
    TextView tvGz;
    @BindView(R.id.ivStar)
    ImageView ivStar;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.rvComments)
    RecyclerView rvComments;
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.llLabel)
    LinearLayout llLabel;
    @BindView(R.id.llAddress)
    LinearLayout llAddress;
    @BindView(R.id.tvCommentsCount)
    TextView tvCommentsCount;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    /**
     * Post id read from the launching intent and sent unchanged with every details request.
     */
    private String id;
    private FAQDetailsPresenter faqDetailsPresenter;
    /**
     * Last post returned by the details callback. It is null until that arrives, or when the
     * server returns none, and the onClick handlers and the share path return early while it is
     * null.
     */
    private FAQDetailsBean faqDetailsBean;
    /**
     * Set just before opening the login screen from onClick. onResume reloads the post once when
     * it is true and then clears it, so the first onResume after initView does not send a second
     * request.
     */
    private boolean isLogin = false;
    private CommentsPresenter commentsPresenter;
    private CommentsAdapter commentsAdapter;
    /**
     * Flat rows shown by commentsAdapter: LEVEL_01, LEVEL_02, MORE and EMPTY, with each group's
     * LEVEL_02 and MORE rows directly after its LEVEL_01 row. Every edit in this class is followed
     * by notifyDataSetChanged.
     */
    private List<Comments02Bean> datas = new ArrayList<>();
    private boolean isLevel01 = true;//判断是一级还是二级评论
    /**
     * parentPosition is the datas index of the top-level row a new reply goes under, and is -1
     * after a reply is added. position is the row index from the last reply or load-more tap, and
     * getChildCommentsList reads it as the MORE row.
     */
    private int parentPosition, position;//一级评论的下标
    /**
     * Logged-in user, loaded only when a token is stored. onDeleteComments loads it lazily if
     * still null and compares its id with the comment author.
     */
    private UserInfoBean userInfoBean;
    private FollowPresenter followPresenter;
    private CommentsDialog commentsDialog;
    private DeleteDyNamicPresenter deleteDyNamicPresenter;
    private ShareDialog shareDialog;
    private ShareDialog.BaseUiListener listener;
    private boolean isZan = true;
    private ZanPresenter zanPresenter;
    /**
     * Row index from onDeleteComments for the comment awaiting deletion, -1 when none.
     * deleteComments treats it as a group index for a top-level comment and as a single row index
     * for a reply.
     */
    private int deletePosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_f_a_q_details;
    }

    /**
     * Runs once: sets up the header, the comment list and the user state, shows the loading state,
     * then starts the details request.
     */
    @Override
    protected void initView() {
        // Top padding equal to the status bar height keeps the header row from sitting under the
        // status bar.
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener(v -> {
            finish();
        });
        id = getIntent().getStringExtra("id");
        //评论
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on datas; the callbacks below edit datas in place and then call
        // notifyDataSetChanged.
        commentsAdapter = new CommentsAdapter(datas);
        rvComments.setAdapter(commentsAdapter);
        commentsAdapter.setOnChildCommentsListener(this);
        // The loading state stays until getFAQDetails or onFail calls showSuccess.
        loadService.showCallback(LoadingCallback.class);
        // User info is only read when a token is stored, so userInfoBean stays null for guests.
        if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
            userInfoBean = UserInfoManager.getInstance().getUserInfo();
        }

        listener = new ShareDialog.BaseUiListener();
        if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
            userInfoBean = UserInfoManager.getInstance().getUserInfo();
        }
        // Uses faqDetailsPresenter, which createPresenter assigns, so createPresenter must have
        // run first; the result arrives in getFAQDetails.
        request();
        // Tapping the avatar opens the author's home page, and does nothing until the details have
        // loaded.
        ivHead.setOnClickListener(v -> {
            //个人主页
            if (faqDetailsBean != null) {
                Intent intent = new Intent(this, PersonalHomePageActivity.class);
                intent.putExtra("userId", faqDetailsBean.getUserId());
                startActivity(intent);
            }
        });
    }

    /**
     * Only entry point for loading the post; called from initView and from onResume after a login
     * detour.
     */
    private void request() {
        faqDetailsPresenter.getFAQDetails(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLogin) {
            request();
        }
        isLogin = false;
    }


    /**
     * Comment and follow need a stored token and otherwise open the login screen. Share and like
     * only need the post to have loaded.
     */
    @OnClick({R.id.tvGz, R.id.llStar, R.id.llComments, R.id.tvComments, R.id.ivShare})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivShare:
                if (faqDetailsBean == null) {
                    return;
                }
                // Each share tap builds a new dialog through shareDialog.
                shareDialog(faqDetailsBean.getId(), 2, faqDetailsBean.getTitle(), faqDetailsBean.getContent());


                break;
            case R.id.tvComments:
            case R.id.llComments:
                if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    if (faqDetailsBean != null) {
                        // Marks the next addComments result as a top-level comment, so it is
                        // inserted at the head of datas.
                        isLevel01 = true;
                        Map<String, Object> map = new HashMap<>();
                        map.put("sourceId", faqDetailsBean.getId());
                        // sourceType 2 is the same value the like and comment-list requests send
                        // for this post.
                        map.put("sourceType", 2);
                        map.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());
                        initCommentsDialog(map, faqDetailsBean.getUserName());
                    }
                } else {
                    // isLogin makes onResume reload the post when the user comes back from the
                    // login screen.
                    isLogin = true;
                    LocalPhoneActivity.start(this);
                }
                break;
            case R.id.llStar:
                if (faqDetailsBean == null) {
                    return;
                }
                // Cleared before a like or unlike is sent, so repeat taps are ignored while a
                // request is pending. zan, unZan and onFail set it back.
                if (isZan) {
                    isZan = false;
                    // likeType 1 is the unliked state: bindData shows the empty star for it and
                    // zan sets it to 2. So 1 sends a like and any other value sends an unlike.
                    if (faqDetailsBean.getLikeType() == 1) {
                        //点赞

                        Map<String, Object> map = new HashMap<>();
                        map.put("sourceId", faqDetailsBean.getId());
                        map.put("sourceType", 2);
                        zanPresenter.zan(map);
                    } else {
                        //取消点赞
                        Map<String, Object> map = new HashMap<>();
                        map.put("sourceId", faqDetailsBean.getId());
                        map.put("sourceType", 2);
                        zanPresenter.unZan(map);
                    }
                }

                break;
            case R.id.tvGz:
                if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    //关注相关
                    if (faqDetailsBean != null) {
                        // followType 1 means not following, matching the 关注 label in bindData.
                        // follow sets it to 2 and unFollow sets it back to 1.
                        if (faqDetailsBean.getFollowType() == 1) {
                            //点击关注
                            followPresenter.follow(faqDetailsBean.getUserId());
                        } else {
                            //点击取消关注
                            followPresenter.unFollow(faqDetailsBean.getUserId());
                        }
                    }

                } else {
                    isLogin = true;
                    LocalPhoneActivity.start(this);
                }

                break;
        }
    }


    /**
     * Each sub-presenter is kept in its own field for direct calls and is also registered with the
     * MultiplePresenter handed to the base activity.
     */
    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        faqDetailsPresenter = new FAQDetailsPresenter();
        commentsPresenter = new CommentsPresenter();
        followPresenter = new FollowPresenter();
        deleteDyNamicPresenter = new DeleteDyNamicPresenter();
        zanPresenter = new ZanPresenter();
        multiplePresenter.addPresenter(faqDetailsPresenter);
        multiplePresenter.addPresenter(commentsPresenter);
        multiplePresenter.addPresenter(followPresenter);
        multiplePresenter.addPresenter(deleteDyNamicPresenter);
        multiplePresenter.addPresenter(zanPresenter);
        return multiplePresenter;
    }


    /**
     * Rebuilds datas from the full comment tree. Each top-level comment becomes a LEVEL_01 row,
     * followed by its replies as LEVEL_02 rows and, when its reply page is not the last, one MORE
     * row. Every row in a group carries the LEVEL_01 row's index as parentPosition.
     */
    @Override
    public void getCommentsList(CommentsBean bean) {
        // On a null or empty result datas is left unchanged; only an already empty list gets a
        // single EMPTY placeholder row.
        if (bean != null && bean.getList() != null && bean.getList().size() != 0) {
            datas.clear();
            int parentPo = 0;
            for (int i = 0; i < bean.getList().size(); i++) {
                CommentsBean.ListBeanX listBeanX = bean.getList().get(i);
                Comments02Bean comments = new Comments02Bean();
                comments.setViewType(Comments02Bean.LEVEL_01);
                comments.setId(listBeanX.getId());
                comments.setUserId(listBeanX.getUserId());
                comments.setContent(listBeanX.getContent());
                comments.setUserUrl(listBeanX.getAvatar());
                comments.setUserName(listBeanX.getUserName());
                comments.setCreateTime(listBeanX.getCreateTime());
                comments.setSourceId(listBeanX.getSourceId());
                comments.setSourceType(listBeanX.getSourceType());
                // parentPo advances by the previous comment's row count: one for its own row, one
                // per reply, and one more for a MORE row when its reply page is not the last.
                // Example: comment 0 has two replies and more pages, so rows 0 to 3 are L1, L2,
                // L2, MORE, and comment 1 gets parentPo 4.
                if (0 == i) {
                    parentPo = 0;
                } else {
                    if (bean.getList().get(i - 1).getReplayVoPageInfo() != null && bean.getList().get(i - 1).getReplayVoPageInfo().getList() != null) {
                        parentPo = parentPo +
                                ((!bean.getList().get(i - 1).getReplayVoPageInfo().isIsLastPage()) ?
                                        (bean.getList().get(i - 1).getReplayVoPageInfo().getList().size() + 2)
                                        : (bean.getList().get(i - 1).getReplayVoPageInfo().getList().size() + 1));
                    } else {
                        parentPo = parentPo + 1;
                    }
                }
                comments.setParentPosition(parentPo);
                datas.add(comments);
                // Replies are only expanded when both the page info and its list are present, the
                // same test the parentPo step above uses to count them.
                if (bean.getList().get(i).getReplayVoPageInfo() != null) {
                    if (listBeanX.getReplayVoPageInfo().getList() != null) {
                        List<CommentsBean.ChildCommentsBean.ListBean> listBeans = listBeanX.getReplayVoPageInfo().getList();
                        // Not the last reply page: after the replies, a MORE row is added that
                        // holds the parent id, the source fields and the parentPosition that
                        // onSelectMoreChildComments needs.
                        if (!listBeanX.getReplayVoPageInfo().isIsLastPage()) {
                            for (int j = 0; j < listBeans.size(); j++) {
                                CommentsBean.ChildCommentsBean.ListBean listX = listBeans.get(j);
                                Comments02Bean comments02Bean = new Comments02Bean();
                                comments02Bean.setViewType(Comments02Bean.LEVEL_02);
                                comments02Bean.setId(listX.getId());
                                comments02Bean.setParentPosition(parentPo);
                                comments02Bean.setSourceType(listX.getSourceType());
                                comments02Bean.setSourceId(listX.getSourceId());
                                comments02Bean.setCreateTime(listX.getCreateTime());
                                comments02Bean.setUserName(listX.getUserName());
                                comments02Bean.setUserUrl(listX.getAvatar());
                                comments02Bean.setContent(listX.getContent());
                                comments02Bean.setParentReplayAvatar(listX.getParentReplayAvatar());
                                // The parent fields of a reply row come from the top-level comment
                                // itself, not from the reply entry.
                                comments02Bean.setParentReplayId(listBeanX.getId());
                                comments02Bean.setParentReplayUserId(listBeanX.getUserId());
                                comments02Bean.setParentReplayUserName(listBeanX.getUserName());
                                comments02Bean.setReplayAvatar(listX.getReplayAvatar());
                                comments02Bean.setReplayId(listX.getReplayId());
                                comments02Bean.setReplayUserId(listX.getReplayUserId());
                                comments02Bean.setReplayUserName(listX.getReplayUserName());
                                comments02Bean.setUserId(listX.getUserId());
                                datas.add(comments02Bean);
                            }
                            Comments02Bean comments02Bean = new Comments02Bean();
                            comments02Bean.setParentReplayId(listBeanX.getId());
                            comments02Bean.setSourceId(listBeanX.getSourceId());
                            comments02Bean.setSourceType(listBeanX.getSourceType());
                            comments02Bean.setViewType(Comments02Bean.MORE);
                            comments02Bean.setParentPosition(parentPo);
                            datas.add(comments02Bean);
                        } else {
                            for (int j = 0; j < listBeans.size(); j++) {
                                CommentsBean.ChildCommentsBean.ListBean listX = listBeans.get(j);
                                Comments02Bean comments02Bean = new Comments02Bean();
                                comments02Bean.setViewType(Comments02Bean.LEVEL_02);
                                comments02Bean.setParentPosition(parentPo);
                                comments02Bean.setId(listX.getId());
                                comments02Bean.setSourceType(listX.getSourceType());
                                comments02Bean.setSourceId(listX.getSourceId());
                                comments02Bean.setCreateTime(listX.getCreateTime());
                                comments02Bean.setUserName(listX.getUserName());
                                comments02Bean.setUserUrl(listX.getAvatar());
                                comments02Bean.setContent(listX.getContent());
                                comments02Bean.setParentReplayAvatar(listX.getParentReplayAvatar());
                                comments02Bean.setParentReplayId(listBeanX.getId());
                                comments02Bean.setParentReplayUserId(listBeanX.getUserId());
                                comments02Bean.setParentReplayUserName(listBeanX.getUserName());
                                comments02Bean.setReplayAvatar(listX.getReplayAvatar());
                                comments02Bean.setReplayId(listX.getReplayId());
                                comments02Bean.setReplayUserId(listX.getReplayUserId());
                                comments02Bean.setReplayUserName(listX.getReplayUserName());
                                comments02Bean.setUserId(listX.getUserId());
                                datas.add(comments02Bean);
                            }
                        }


                    }


                }
            }

            commentsAdapter.notifyDataSetChanged();
        } else {
            if (datas.size() == 0) {
                Comments02Bean comments02Bean = new Comments02Bean();
                comments02Bean.setViewType(Comments02Bean.EMPTY);
                datas.add(comments02Bean);
            }
            commentsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles a page of extra replies requested by onSelectMoreChildComments, which stored the
     * MORE row's index in position. The new rows are inserted just above that row and take its
     * parentPosition.
     */
    @Override
    public void getChildCommentsList(CommentsBean.ChildCommentsBean bean) {
        if (bean == null || bean.getList() == null) {
            return;
        }
        // Bumps the MORE row's pageNo once the page arrives, so the next tap on it requests the
        // following page.
        datas.get(position).setPageNo(datas.get(position).getPageNo() + 1);
        List<Comments02Bean> childList = new ArrayList<>();
        int count = 0;
        for (int i = 0; i < bean.getList().size(); i++) {
            CommentsBean.ChildCommentsBean.ListBean listBean = bean.getList().get(i);
            Comments02Bean comments02Bean = new Comments02Bean();
            comments02Bean.setViewType(Comments02Bean.LEVEL_02);
            comments02Bean.setId(listBean.getId());
            comments02Bean.setSourceType(listBean.getSourceType());
            comments02Bean.setSourceId(listBean.getSourceId());
            comments02Bean.setCreateTime(listBean.getCreateTime());
            comments02Bean.setUserName(listBean.getUserName());
            comments02Bean.setUserUrl(listBean.getAvatar());
            comments02Bean.setContent(listBean.getContent());
            comments02Bean.setParentReplayAvatar(listBean.getParentReplayAvatar());
            comments02Bean.setParentReplayId(listBean.getParentReplayId());
            comments02Bean.setParentReplayUserId(listBean.getParentReplayUserId());
            comments02Bean.setParentReplayUserName(listBean.getParentReplayUserName());
            comments02Bean.setReplayAvatar(listBean.getReplayAvatar());
            comments02Bean.setReplayId(listBean.getReplayId());
            comments02Bean.setReplayUserId(listBean.getReplayUserId());
            comments02Bean.setReplayUserName(listBean.getReplayUserName());
            comments02Bean.setUserId(listBean.getUserId());
            comments02Bean.setParentPosition(datas.get(position).getParentPosition());
            childList.add(comments02Bean);
            count++;
        }
        int oldPo = datas.get(position).getParentPosition();
        datas.addAll(position, childList);
        // 插入后"更多"条目所在的下标
        int morePosition = position + count;
        // Rows of later groups move down by count, while rows of this group keep oldPo. Example:
        // parent at 0 and MORE at 3, two replies arrive: they fill 3 and 4, MORE moves to 5, and
        // the next group's parentPosition goes from 4 to 6.
        for (int i = oldPo; i < datas.size(); i++) {
            if (datas.get(i).getParentPosition() != oldPo) {
                datas.get(i).setParentPosition(datas.get(i).getParentPosition() + count);
            }
        }
        // On the server's last page the MORE row is flagged with setDisplayMore(true) rather than
        // removed, so it stays in datas and in every index count.
        if (bean.isIsLastPage()) {
            datas.get(morePosition).setDisplayMore(true);
        }
        commentsAdapter.notifyDataSetChanged();
    }

    /**
     * Result of a confirmed comment delete, using the isLevel01 and deletePosition values stored
     * by onDeleteComments. A top-level delete removes its whole group; a reply delete removes one
     * row.
     */
    @Override
    public void deleteComments(String o) {
        hideProgressDialog();
        if (isLevel01) {
            if (datas != null && deletePosition != -1) {
                //删除改点下面的评论
                List<Comments02Bean> beans = new ArrayList<>();
                // Every row whose parentPosition equals the deleted top-level index belongs to its
                // group: the comment itself, its replies and any MORE row.
                for (int i = 0; i < datas.size(); i++) {
                    if (deletePosition == datas.get(i).getParentPosition()) {
                        beans.add(datas.get(i));
                    }
                }
                // Later groups shift up by the group size. Example: deleting the group at 4, made
                // of a comment, three replies and a MORE row, removes five rows, so a group at 9
                // moves to 4.
                for (int i = 0; i < datas.size(); i++) {
                    if (deletePosition < datas.get(i).getParentPosition()) {
                        datas.get(i).setParentPosition(datas.get(i).getParentPosition() - beans.size());
                    }
                }
                for (int i = 0; i < beans.size(); i++) {
                    // Rows are removed through the collected list rather than by index, so earlier
                    // removals do not change which rows are taken.
                    datas.remove(beans.get(i));
                }
                // Deleting the last group leaves the EMPTY placeholder, the same as an empty
                // comment fetch.
                if (datas.size() == 0) {
                    Comments02Bean comments02Bean = new Comments02Bean();
                    comments02Bean.setViewType(Comments02Bean.EMPTY);
                    datas.add(comments02Bean);
                }
                commentsAdapter.notifyDataSetChanged();
                deletePosition = -1;
            }
        } else {
            for (int i = 0; i < datas.size(); i++) {
                // For a reply, deletePosition is its row index. Only groups whose top-level row
                // lies after it shift up by one; its own group has a smaller parentPosition and is
                // untouched.
                if (deletePosition < datas.get(i).getParentPosition()) {
                    datas.get(i).setParentPosition(datas.get(i).getParentPosition() - 1);
                }
            }
            datas.remove(deletePosition);//删除
            if (datas.size() == 0) {
                Comments02Bean comments02Bean = new Comments02Bean();
                comments02Bean.setViewType(Comments02Bean.EMPTY);
                datas.add(comments02Bean);
            }
            commentsAdapter.notifyDataSetChanged();
            deletePosition = -1;

        }
    }


    /**
     * Shared failure path for every presenter. It re-enables the like button, drops the loading
     * state even if the post never loaded, and shows the server message.
     */
    @Override
    public void onFail(String message) {
        isZan = true;
        loadService.showSuccess();
        ToastUtils.showToast(message);
    }

    /**
     * Clears the loading state before the null check, so a missing post leaves an empty page whose
     * click handlers return early. Comments are requested only after bindData, because
     * getCommentsList reads the post id from faqDetailsBean.
     */
    @Override
    public void getFAQDetails(FAQDetailsBean faqDetailsBean) {
        loadService.showSuccess();
        this.faqDetailsBean = faqDetailsBean;
        if (faqDetailsBean == null) {

            return;
        }

        bindData();

        //获取评论
        getCommentsList();
    }

    /**
     * Requests the first page with pageSize 1000, so up to 1000 comments arrive in one response.
     * getCommentsList(CommentsBean) receives it and rebuilds datas.
     */
    private void getCommentsList() {
        if (faqDetailsBean == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("isLoadSubReplay", 2);
        map.put("pageNo", 1);
        map.put("pageSize", 1000);
        map.put("sourceId", faqDetailsBean.getId());
        map.put("sourceType", 2);
        commentsPresenter.getComments(map);
    }

    /**
     * Called on every details result, including reloads from onResume.
     */
    private void bindData() {
        // getTime turns the publish time into a relative label.
        tvTime.setText(getTime(faqDetailsBean.getPublishTime()));
        // The address row is only ever made visible here; with no address it keeps its layout
        // visibility.
        if (faqDetailsBean.getSimpleAddressDetail() != null && !faqDetailsBean.getSimpleAddressDetail().equals("")) {
            llAddress.setVisibility(View.VISIBLE);
            tvAddress.setText(faqDetailsBean.getSimpleAddressDetail());
        }
        tvCommentsCount.setText("共" + faqDetailsBean.getReplayNum() + "条评论");
        Glide.with(this).load(AppRetrofitServiceManager.qiniuUrl + faqDetailsBean.getUserAvatar()).apply(RequestOptions.circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivHead);
        tvUserName.setText(faqDetailsBean.getUserName());
        btTitle.setText(faqDetailsBean.getTitle());
        tvContent.setText(faqDetailsBean.getContent());
        //标签
        if (faqDetailsBean.getLableApplyVos() != null && faqDetailsBean.getLableApplyVos().size() > 0) {
            llLabel.setVisibility(View.VISIBLE);
            // Labels are only added while llLabel has no children, so a reload from onResume does
            // not append a second set.
            if (llLabel.getChildCount() == 0) {
                for (int i = 0; i < faqDetailsBean.getLableApplyVos().size(); i++) {
                    TextView textView = new TextView(this);
                    textView.setText(faqDetailsBean.getLableApplyVos().get(i).getLableName());
                    textView.setCompoundDrawablePadding(5);
                    textView.setTextColor(getResources().getColor(R.color.color_7B7A8B));
                    textView.setTextSize(12);
                    Drawable drawable = null;
                    // Only the value blue_official_institutions gets the blue icon; every other
                    // label value gets the yellow one.
                    if (!faqDetailsBean.getLableApplyVos().get(i).getLableValue().equals("blue_official_institutions")) {
                        drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_label_yellow, null);
                    } else {
                        drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_label_blue, null);
                    }

                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // first, to dip2px(12) on each side.
                    if (drawable != null) {
                        drawable.setBounds(0, 0, dip2px(12), dip2px(12));
                    }
                    textView.setCompoundDrawables(drawable, null, null, null);
                    llLabel.addView(textView);
                }
            }
        }

        tvStarCount.setText(faqDetailsBean.getLikeNum() + "");
        // likeType 1 shows the empty star; any other value shows the filled one.
        ivStar.setImageResource((faqDetailsBean.getLikeType() == 1) ? R.mipmap.icon_star_un : R.mipmap.icon_star);
        tvCommentsCount01.setText(faqDetailsBean.getReplayNum() + "");
        UserInfoBean userInfoBean = UserInfoManager.getInstance().getUserInfo();
        // The follow button is hidden when the viewer wrote the post. With no stored user its
        // visibility is left unchanged.
        if (userInfoBean != null) {
            if (faqDetailsBean.getUserId().equals(userInfoBean.getId())) {
                //  隐藏
                tvGz.setVisibility(View.GONE);
            } else {
                tvGz.setVisibility(View.VISIBLE);
            }
        }
        // Style and text follow followType: 1 gives the accent 关注 button, any other value the grey
        // 已关注 one. These are the same two states that follow and unFollow set.
        if (faqDetailsBean.getFollowType() == 1) {
            //点击关注
            tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_color_accent_bg));
            tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_020304));
            tvGz.setText("关注");
        } else {
            tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_e7e8e9));
            tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
            tvGz.setText("已关注");
        }


        if (faqDetailsBean.getBaseFileStorageList() != null && faqDetailsBean.getBaseFileStorageList().size() > 0) {
            ImgGrid02Adapter imgGridAdapter = new ImgGrid02Adapter(faqDetailsBean.getBaseFileStorageList());
            // More than one image uses three columns; a single image uses two.
            if (faqDetailsBean.getBaseFileStorageList().size() > 1) {
                rvImg.setLayoutManager(new GridLayoutManager(this, 3));
            } else {
                rvImg.setLayoutManager(new GridLayoutManager(this, 2));
            }
            rvImg.setAdapter(imgGridAdapter);
        }
        //宠物信息
        if (faqDetailsBean.getPetInfo() != null) {
            rePet.setVisibility(View.VISIBLE);
            Glide.with(this).load(AppRetrofitServiceManager.formatUrl(faqDetailsBean.getPetInfo().getAvatar()))
                    .apply(RequestOptions.circleCropTransform()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivIcon);
            tvName.setText(faqDetailsBean.getPetInfo().getNickName());
            String sexStr = "";
            if (faqDetailsBean.getPetInfo().getIsSterilization() == 1) {
                //  未绝育
                sexStr = "未绝育";
            } else {
                // 已绝育
                sexStr = "已绝育";
            }
            String dcStr = "";
            // Weight is appended with KG only when above zero; otherwise dcStr stays empty and the
            // text ends with a space.
            if (faqDetailsBean.getPetInfo().getWeight() > 0) {
                //公斤
                dcStr = faqDetailsBean.getPetInfo().getWeight() + "KG";
            }
            // The age text uses the first unit that applies: years when age is above zero, else
            // months unless birthMonthNum is the string "0", else days. Example: age 0 and
            // birthMonthNum "5" give "<type> 5个月 <sterilization> <weight>".
            if (faqDetailsBean.getPetInfo().getAge() > 0) {
                //宠物信息
                tvPetDes.setText(faqDetailsBean.getPetInfo().getPetType() + " " + faqDetailsBean.getPetInfo().getAge() + "岁 " + sexStr + " " + dcStr);
            } else {
                //查看月份
                if (!faqDetailsBean.getPetInfo().getBirthMonthNum().equals("0")) {
                    //     月数
                    tvPetDes.setText(faqDetailsBean.getPetInfo().getPetType() + " " + faqDetailsBean.getPetInfo().getBirthMonthNum() + "个月 " + sexStr + " " + dcStr);
                } else {
                    //     天数
                    tvPetDes.setText(faqDetailsBean.getPetInfo().getPetType() + " " + faqDetailsBean.getPetInfo().getBirthDayNum() + "天 " + sexStr + " " + dcStr);
                }
            }

            tvDay.setText("已陪伴你" + faqDetailsBean.getPetInfo().getAccompanyDayNum() + "天");
            tvDay.setPadding(20, 5, 20, 5);
            ivSex.setImageResource(faqDetailsBean.getPetInfo().getSex() == 1 ? R.mipmap.icon_men : R.mipmap.icon_wemen);
        } else {
            rePet.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a new comment dialog that cannot be cancelled, titled with the target's name. The
     * listener captures the request map: each submit writes the typed text into its content entry
     * and sends it. addComments then uses the isLevel01 and parentPosition values that were set
     * before the dialog opened.
     */
    private void initCommentsDialog(Map<String, Object> map, String name) {
        commentsDialog = new CommentsDialog(this, 1f, 0.42f, Gravity.BOTTOM, name);
        commentsDialog.setCancelable(false);
        commentsDialog.setOnCommentsClickListener((content, type) -> {
            //评论
            map.put("content", content);
            // 提交评论列表
            commentsPresenter.addComments(map);
        });
        commentsDialog.show();
    }

    /**
     * Applies a posted comment locally instead of refetching. It raises the reply count on screen
     * and in faqDetailsBean, broadcasts the new count, then inserts a row of the kind chosen by
     * isLevel01.
     */
    @Override
    public void addComments(ReplayBean bean) {
        if (faqDetailsBean != null) {
            int count = faqDetailsBean.getReplayNum() + 1;
            faqDetailsBean.setReplayNum(count);
            tvCommentsCount01.setText(count + "");
            tvCommentsCount.setText("共" + count + "条评论");
            // FaqMainEvent carries the post id and the new reply count to other screens listening
            // on EventBus.
            EventBus.getDefault().post(new FaqMainEvent(faqDetailsBean.getId(), faqDetailsBean.getReplayNum(), true));
        } else {
            tvCommentsCount01.setText("1");
            tvCommentsCount.setText("共1条评论");
        }
        if (isLevel01) {
            Comments02Bean comments = new Comments02Bean();
            comments.setViewType(Comments02Bean.LEVEL_01);
            comments.setId(bean.getId());
            comments.setSourceId(bean.getSourceId());
            comments.setSourceType(bean.getSourceType());
            comments.setUserUrl(bean.getAvatar());
            comments.setUserId(bean.getUserId());
            comments.setUserName(bean.getUserName());
            comments.setContent(bean.getContent());
            comments.setCreateTime(bean.getCreateTime());
            // A new top-level comment goes to index 0 as its own parent, so every other row's
            // parentPosition grows by one. Example: groups at 0 and 4 move to 1 and 5.
            comments.setParentPosition(0);
            datas.add(0, comments);
            // 1级评论
            for (int i = 0; i < datas.size(); i++) {
                if (i != 0) {
                    int parentPo = datas.get(i).getParentPosition() + 1;
                    datas.get(i).setParentPosition(parentPo);
                }

            }
            // The EMPTY placeholder, if there is one, is found by scanning view types and removed,
            // since the list now holds a real comment.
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
            // Reset to -1; the reply branch below only inserts a row when parentPosition is not
            // -1.
            parentPosition = -1;
        } else {
            Comments02Bean comments = new Comments02Bean();
            comments.setId(bean.getId());
            comments.setViewType(Comments02Bean.LEVEL_02);
            comments.setSourceId(bean.getSourceId());
            comments.setSourceType(bean.getSourceType());
            comments.setUserUrl(bean.getAvatar());
            comments.setUserId(bean.getUserId());
            comments.setUserName(bean.getUserName());
            comments.setParentReplayId(bean.getParentReplayId());
            comments.setParentReplayUserId(bean.getParentReplayUserId());
            comments.setParentReplayUserName(bean.getParentReplayUserName());
            comments.setParentReplayAvatar(bean.getParentReplayAvatar());
            comments.setReplayId(bean.getReplayId());
            comments.setReplayUserId(bean.getReplayUserId());
            comments.setReplayUserName(bean.getReplayUserName());
            comments.setReplayAvatar(bean.getReplayAvatar());
            comments.setContent(bean.getContent());
            comments.setCreateTime(bean.getCreateTime());
            comments.setParentPosition(parentPosition);
            // The reply goes directly below its top-level row, at parentPosition + 1 and above the
            // earlier replies, and later groups shift down by one. Example: for a group at 0 with
            // its MORE row at 3, the reply lands at 1 and the group at 4 moves to 5. With
            // parentPosition -1 no row is inserted, though the counts above were already updated.
            if (parentPosition != -1) {
                datas.add(parentPosition + 1, comments);
                comments.setParentPosition(parentPosition);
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

    /**
     * Reply to a top-level comment: its row index becomes both position and parentPosition, and
     * the comment itself fills both the parent and the replay fields of the request.
     */
    @Override
    public void onRePlayLevel1Comments(Comments02Bean bean, int position) {
        //一级评论回评
        isLevel01 = false;
        this.position = position;
        parentPosition = position;
        Map<String, Object> map = new HashMap<>();
        map.put("sourceId", bean.getSourceId());
        map.put("sourceType", bean.getSourceType());
        map.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());
        map.put("parentReplayUserId", bean.getUserId());
        map.put("parentReplayId", bean.getId());
        map.put("replayId", bean.getId());
        map.put("replayUserId", bean.getUserId());
        initCommentsDialog(map, bean.getUserName());

    }

    /**
     * Reply to a reply: the adapter supplies the top-level comment's id, author and row index,
     * while replayId and replayUserId name the reply being answered.
     */
    @Override
    public void onRePlayLevel2Comments(Comments02Bean bean, String parentReplayUserId, String parentReplayId, int parentPosition, int position) {
        // 回复评论
        isLevel01 = false;
        this.parentPosition = parentPosition;

        Map<String, Object> map = new HashMap<>();
        map.put("sourceId", bean.getSourceId());
        map.put("sourceType", bean.getSourceType());
        map.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());
        map.put("parentReplayUserId", parentReplayUserId);
        map.put("parentReplayId", parentReplayId);
        map.put("replayId", bean.getId());
        map.put("replayUserId", bean.getUserId());
        initCommentsDialog(map, bean.getUserName());
    }

    /**
     * position is the MORE row's index, and its stored source, pageNo and pageSize shape the
     * request. getChildCommentsList reads position back when the page arrives, so it must still
     * point at this MORE row then.
     */
    @Override
    public void onSelectMoreChildComments(String parentReplayId, int position) {
        this.position = position;
        //查看更多子评论
        Map<String, Object> map = new HashMap<>();
        map.put("parentReplayId", parentReplayId);
        map.put("sourceId", datas.get(position).getSourceId());
        map.put("sourceType", datas.get(position).getSourceType());
        map.put("pageNo", datas.get(position).getPageNo());
        map.put("pageSize", datas.get(position).getPageSize());
        commentsPresenter.getChildCommentsList(map);
    }

    /**
     * Only the author of a comment gets the confirmation dialog; for anyone else, or when no user
     * is known, the tap does nothing. The level flag and row index are stored first because
     * deleteComments needs them after the server replies.
     */
    @Override
    public void onDeleteComments(Comments02Bean bean, boolean isLevel01, int position) {
        if (userInfoBean == null && !TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
            userInfoBean = UserInfoManager.getInstance().getUserInfo();
        }
        if (userInfoBean != null && userInfoBean.getId().equals(bean.getUserId())) {
            deletePosition = position;
            this.isLevel01 = isLevel01;
            showDeleteDialog(bean.getId());
        }
    }

    /**
     * Switches the button to the followed style, sets followType 2 so the next tap unfollows, and
     * posts a MeEvent on EventBus.
     */
    @Override
    public void follow(String userId) {
        tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_e7e8e9));
        tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
        tvGz.setText("已关注");
        faqDetailsBean.setFollowType(2);

        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
    }

    /**
     * Reverse of follow: accent style, followType 1, and the same MeEvent.
     */
    @Override
    public void unFollow(String userId) {
        tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_color_accent_bg));
        tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_020304));
        tvGz.setText("关注");
        faqDetailsBean.setFollowType(1);
        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
    }


    /**
     * 分享界面
     *
     * @param id      id
     * @param type    分享的内容类型
     * @param name    标题
     * @param content 内容
     */
    private void shareDialog(String id, int type, String name, String content) {
        // Builds a new share dialog on each call. The first image, if any, becomes the share
        // picture. isDelete is true only when the viewer wrote the post, and then SHARE_DELETE
        // removes the post through deleteDyNamicPresenter.
        if (faqDetailsBean == null) {
            return;
        }
        String pictureUrl = "";
        if (faqDetailsBean.getBaseFileStorageList() != null && faqDetailsBean.getBaseFileStorageList().size() != 0) {
            pictureUrl = faqDetailsBean.getBaseFileStorageList().get(0).getImageUrl();
        }
        boolean isDelete = false;
        UserInfoBean userInfoBean = UserInfoManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            if (faqDetailsBean.getUserId().equals(userInfoBean.getId())) {
                isDelete = true;
            }
        }
        shareDialog = new ShareDialog(this, isDelete);
        String finalPictureUrl = pictureUrl;
        shareDialog.setOnShareClickListener((str) -> {
            // Each target first checks that its client app is installed, and shows a toast instead
            // of sharing when it is not.
            if ((str == ShareDialog.SHARE_WECHAT)) {
                if (!shareDialog.getApi().isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信客户端");
                    return;
                }
                // WXSceneSession sends to a WeChat chat and WXSceneTimeline, below, to the WeChat
                // timeline. Both pass the author's name and the post content.
                shareDialog.shareWechat(id, type, faqDetailsBean.getUserName(), content, SendMessageToWX.Req.WXSceneSession, finalPictureUrl);
            } else if (str == ShareDialog.SHARE_FRIEND) {
                if (!shareDialog.getApi().isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信客户端");
                    return;
                }
                shareDialog.shareWechat(id, type, faqDetailsBean.getUserName(), content, SendMessageToWX.Req.WXSceneTimeline, finalPictureUrl);
            } else if (str == ShareDialog.SHARE_QQ) {
                if (!shareDialog.getTencent().isQQInstalled(this)) {
                    ToastUtils.showToast("请先安装QQ客户端");
                    return;
                }
                // QQ and QQ zone share through the same call, differing only in the 0 or 1
                // argument, and report back through listener.
                shareDialog.shareQQ(id, type, faqDetailsBean.getUserName(), content, 0, finalPictureUrl, listener);
            } else if (str == ShareDialog.SHARE_ZONE) {
                if (!shareDialog.getTencent().isQQInstalled(this)) {
                    ToastUtils.showToast("请先安装QQ客户端");
                    return;
                }
                shareDialog.shareQQ(id, type, faqDetailsBean.getUserName(), content, 1, finalPictureUrl, listener);
            } else if (str == ShareDialog.SHARE_DELETE) {
                //删除动态
                if (faqDetailsBean == null) {
                    return;
                }
                // The result arrives in deleteAq, which closes this screen.
                deleteDyNamicPresenter.deleteAq(faqDetailsBean.getId());

            }


        });
        shareDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the WeChat API of the last share dialog, if one was made. Exceptions are
        // caught and printed so they cannot interrupt destroy.
        super.onDestroy();
        if (shareDialog != null) {
            try {
                shareDialog.getApi().unregisterApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 先回调到本Activity->在回调到Dialog
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the QQ SDK with listener only when a share dialog exists; two request
        // codes are also passed to Tencent.handleResultData. super runs in both branches.
        if (shareDialog != null) {
            shareDialog.getTencent();
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
            if (requestCode == 10100 || requestCode == 11101) {
                Tencent.handleResultData(data, listener);
            }
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void deleteAssess(String message) {

    }

    @Override
    public void deleteDyNamic(String message) {

    }

    @Override
    public void deleteAq(String msg) {
        // Once the post is deleted, other screens are told through PersonalFaqEvent and
        // FaqMainEvent(true), and this screen closes since nothing is left to show.
        hideProgressDialog();
        //删除成功
        EventBus.getDefault().post(new PersonalFaqEvent());
        EventBus.getDefault().post(new FaqMainEvent(true));
        finish();

    }

    @Override
    public void zan(String o) {
        // Like succeeded: re-enables the button, sets likeType 2 and the filled star, adds one to
        // the count, and broadcasts three events with the new state.
        isZan = true;
        if (faqDetailsBean != null) {
            faqDetailsBean.setLikeType(2);
            int count = faqDetailsBean.getLikeNum() + 1;
            faqDetailsBean.setLikeNum(count);
            tvStarCount.setText(faqDetailsBean.getLikeNum() + "");
            ivStar.setImageResource(R.mipmap.icon_star);
            EventBus.getDefault().post(new PersonalFaqEvent());
            EventBus.getDefault().post(new MeEvent(true));
            EventBus.getDefault().post(new FaqMainEvent(faqDetailsBean.getId(), faqDetailsBean.getLikeNum() + "", faqDetailsBean.getLikeType()));
        }
    }

    @Override
    public void unZan(String o) {
        // Unlike succeeded: mirrors zan with likeType 1, the empty star and one fewer like; for
        // example, 5 likes become 4.
        isZan = true;
        if (faqDetailsBean != null) {
            faqDetailsBean.setLikeType(1);
            int count = faqDetailsBean.getLikeNum() - 1;
            faqDetailsBean.setLikeNum(count);
            tvStarCount.setText(faqDetailsBean.getLikeNum() + "");
            ivStar.setImageResource(R.mipmap.icon_star_un);
            EventBus.getDefault().post(new PersonalFaqEvent());
            EventBus.getDefault().post(new MeEvent(true));
            EventBus.getDefault().post(new FaqMainEvent(faqDetailsBean.getId(), faqDetailsBean.getLikeNum() + "", faqDetailsBean.getLikeType()));
        }
    }

    //删除dialog
    public void showDeleteDialog(String id) {
        // Bottom confirmation dialog for deleting comment id. Delete shows the progress dialog
        // before calling the presenter, and deleteComments hides it on success; Cancel only
        // dismisses.
        new CustomDialog(this, 0.85f, 0f, Gravity.BOTTOM) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_delete_tip;
            }

            @Override
            protected void onBindView() {
                TextView tvDelete = (TextView) getView(R.id.tvDelete);
                TextView tvCancel = (TextView) getView(R.id.tvCancel);
                tvCancel.setOnClickListener(v -> dismiss());
                tvDelete.setOnClickListener(v -> {
                    FAQDetailsActivity.this.showProgressDialog();
                    commentsPresenter.deleteComments(id);
                    dismiss();
                });
            }
        }.show();
    }

    /**
     * 获取时间格式
     */
    private String getTime(String time) {
        // Uses the largest whole unit of elapsed time: more than one day gives an MM-dd date,
        // exactly one day 1天前, then hours, then minutes, else 刚刚. Example: 26 hours ago gives 1天前,
        // 50 hours ago a date, and 90 minutes ago 1小时前.
        long time1 = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", time);
        // A publish time in the future makes d negative, so every unit is below one and the result
        // is 刚刚.
        long d = System.currentTimeMillis() - time1;
        // Integer division truncates, so 23 hours 59 minutes still counts as zero days and falls
        // through to the hours check.
        int day = (int) (d / (1000 * 60 * 60 * 24));
        if (day > 0) {
            if (day == 1) {
                return "1天前";
            } else {
                return DateUtils.getTime("MM-dd", time1);
            }
        }

        int hours = (int) (d / (1000 * 60 * 60));
        if (hours > 0) {
            return hours + "小时前";
        }

        int minute = (int) (d / (1000 * 60));
        if (minute > 0) {
            return minute + "分钟前";
        }

        return "刚刚";
    }

}
