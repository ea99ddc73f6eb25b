/*
 * Shows one published post fetched by the id extra, with its author, follow button, like count,
 * pet summary, labels, images and a threaded comment list. It also lets the user like, follow,
 * comment, reply, delete comments, share or delete the post. Control runs initView → request →
 * PublishZrPresenter → getZrDetails, which renders the post and then asks CommentsPresenter for
 * comments that getCommentsList flattens into datas. Each comment and MORE row in datas stores
 * parentPosition, the index of its level-1 row, and every insert or delete shifts those indexes.
 * Click and adapter callbacks record isLevel01, parentPosition, position or deletePosition before
 * a request, and the matching server callback reads whatever was last recorded.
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
import com.evlatro.pet.model.PublishZrContract;
import com.evlatro.pet.model.ZanContract;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.Comments02Bean;
import com.evlatro.pet.model.entity.CommentsBean;
import com.evlatro.pet.model.entity.ReplayBean;
import com.evlatro.pet.model.entity.ZrBean;
import com.evlatro.pet.model.entity.ZrDetailsBean;
import com.evlatro.pet.model.event.ZrEvent;
import com.evlatro.pet.presenter.CommentsPresenter;
import com.evlatro.pet.presenter.FollowPresenter;
import com.evlatro.pet.presenter.PublishZrPresenter;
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
 * Acts as the view for four presenters bundled in one MultiplePresenter and as the comment
 * adapter's listener; presenters report back through the interface methods below, which update
 * both the bound views and zrDetailsBean.
 */
public class ZrDetailsActivity extends BaseMVPActivity<MultiplePresenter> implements PublishZrContract.IPublishZrView,
        CommentsContract.ICommentsView, CommentsAdapter.OnChildCommentsListener, FollowContract.IFollowView, ZanContract.IZanView {
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rvComments)
    RecyclerView rvComments;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    /**
     * Follow toggle: hidden when the post belongs to the current user, otherwise its text and
     * background follow followType.
     */
    @BindView(R.id.tvGz)
    TextView tvGz;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.ivStar)
    ImageView ivStar;
    @BindView(R.id.tvStarCount)
    TextView tvStarCount;
    @BindView(R.id.rvImg)
    RecyclerView rvImg;
    @BindView(R.id.tvPetDes)
    TextView tvPetDes;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.llLabel)
    LinearLayout llLabel;
    @BindView(R.id.tvCommentsCount)
    TextView tvCommentsCount;
    @BindView(R.id.tvCommentsCount01)
    TextView tvCommentsCount01;
    @BindView(R.id.ivShare)
    ImageView ivShare;

    private PublishZrPresenter publishZrPresenter;


    private CommentsPresenter commentsPresenter;
    private CommentsAdapter commentsAdapter;
    /**
     * Flat list backing the comment adapter, mixing LEVEL_01, LEVEL_02, MORE and EMPTY rows; a
     * group is a level-1 row followed by its replies and an optional MORE row, all sharing the
     * level-1 row's index as parentPosition.
     */
    private List<Comments02Bean> datas = new ArrayList<>();
    private String id;
    private FollowPresenter followPresenter;
    private ZanPresenter zanPresenter;
    /**
     * Row index read by getChildCommentsList; onSelectMoreChildComments sets it to the MORE row's
     * index, and onRePlayLevel1Comments also overwrites it.
     */
    private int position = -1;
    /**
     * Index of the level-1 row a pending reply belongs under; -1 means no reply target, and
     * addComments resets it to -1 after each result.
     */
    private int parentPosition = -1;
    /**
     * Chooses the branch taken by addComments and deleteComments, so it must be set by the action
     * that opened the dialog before the server answers.
     */
    private boolean isLevel01 = true;
    private ZrDetailsBean zrDetailsBean;
    /**
     * Set just before LocalPhoneActivity starts so onResume knows to reload after the login screen
     * closes.
     */
    private boolean isLogin = false;
    private ShareDialog.BaseUiListener listener;
    private ShareDialog shareDialog;
    /**
     * True while no like or unlike request is in flight; onClick clears it and zan, unZan or
     * onFail sets it back.
     */
    private boolean isZan = true;
    /**
     * Stays null unless a token existed at load time or after a login return; onDeleteComments
     * compares its id against the comment author.
     */
    private UserInfoBean userInfoBean;

    /**
     * Reloads only when returning from the login screen, and isLogin is cleared on every resume,
     * so the first resume after initView does not fire a second details request. User info is
     * refreshed only if a token now exists, which keeps userInfoBean null after an abandoned
     * login.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isLogin) {
            if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                userInfoBean = UserInfoManager.getInstance().getUserInfo();
            }
            request();
        }
        isLogin = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zr_details;
    }

    @Override
    protected void initView() {
        // Top padding equal to the status bar height keeps the header below the status bar.
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener(view -> {
                    finish();
                }
        );
        // An absent extra leaves id null, and it is passed to the details request unchanged.
        id = getIntent().getStringExtra("id");
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list object, so the methods below mutate datas in place and
        // then call notifyDataSetChanged rather than handing over a new list.
        commentsAdapter = new CommentsAdapter(datas);
        rvComments.setAdapter(commentsAdapter);
        commentsAdapter.setOnChildCommentsListener(this);
        // The loading callback stays visible until getZrDetails or onFail calls showSuccess.
        loadService.showCallback(LoadingCallback.class);
        if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
            userInfoBean = UserInfoManager.getInstance().getUserInfo();
        }
        request();
        // Tapping the avatar before details arrive does nothing, since zrDetailsBean is still
        // null.
        ivHead.setOnClickListener(view -> {
            if (zrDetailsBean != null) {
                Intent intent = new Intent(ZrDetailsActivity.this, PersonalHomePageActivity.class);
                intent.putExtra("userId", zrDetailsBean.getUserId());
                startActivity(intent);
            }
        });

        // The same listener is passed to shareQQ and to the Tencent result handlers in
        // onActivityResult.
        listener = new ShareDialog.BaseUiListener();
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Each presenter is stored in a field as it is added; request and the click handlers call
        // those fields directly, so they must be set before initView triggers request.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        multiplePresenter.addPresenter(publishZrPresenter = new PublishZrPresenter());
        multiplePresenter.addPresenter(commentsPresenter = new CommentsPresenter());
        multiplePresenter.addPresenter(followPresenter = new FollowPresenter());
        multiplePresenter.addPresenter(zanPresenter = new ZanPresenter());
        return multiplePresenter;
    }

    private void request() {
        // Results arrive in getZrDetails, or in onFail, which also clears the loading view.
        publishZrPresenter.getZrDetails(id);
    }


    @OnClick({R.id.llStar, R.id.tvGz, R.id.tvComments, R.id.ivShare})
    public void onClick(View view) {
        // ivShare and llStar do nothing until details have loaded; tvGz and tvComments first
        // require a stored token and otherwise open the login screen with isLogin set so onResume
        // reloads.
        switch (view.getId()) {
            case R.id.ivShare:
                if (zrDetailsBean == null) {
                    return;
                }
                shareDialog(zrDetailsBean.getId(), 13, zrDetailsBean.getTitle(), zrDetailsBean.getContent());

                break;
            case R.id.llStar:
                if (zrDetailsBean == null) {
                    return;
                }
                // The guard lets only one like request run at a time. likeType 1 is the unliked
                // state (zan sets it to 2 and unZan back to 1), so it decides between liking and
                // unliking.
                if (isZan) {
                    isZan = false;
                    if (zrDetailsBean.getLikeType() == 1) {
                        Map<String, Object> likeMap = new HashMap<>();
                        likeMap.put("sourceId", zrDetailsBean.getId());
                        // 13 is the source type used for every like, comment and share request
                        // made by this activity.
                        likeMap.put("sourceType", 13);
                        zanPresenter.zan(likeMap);
                    } else {
                        Map<String, Object> likeMap = new HashMap<>();
                        likeMap.put("sourceId", zrDetailsBean.getId());
                        likeMap.put("sourceType", 13);
                        zanPresenter.unZan(likeMap);

                    }
                }
                break;
            case R.id.tvGz:
                if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    if (zrDetailsBean != null) {
                        // followType 1 means not followed yet, matching follow() setting it to 2
                        // and unFollow() back to 1.
                        if (zrDetailsBean.getFollowType() == 1) {
                            followPresenter.follow(zrDetailsBean.getUserId());
                        } else {
                            followPresenter.unFollow(zrDetailsBean.getUserId());
                        }
                    }
                } else {
                    isLogin = true;
                    LocalPhoneActivity.start(this);
                }

                break;
            case R.id.tvComments:
                if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    if (zrDetailsBean != null) {
                        Map<String, Object> map = new HashMap<>();

                        map.put("sourceId", zrDetailsBean.getId());
                        map.put("sourceType", 13);
                        map.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());
                        // Marks the next addComments result as a new top-level comment.
                        isLevel01 = true;
                        initCommentsDialog(map, zrDetailsBean.getUserName());
                    }
                } else {
                    isLogin = true;
                    LocalPhoneActivity.start(this);
                }

                break;
        }
    }

    @Override
    public void addZrInfo(String id) {

    }

    @Override
    public void getZrList(ZrBean zrBean) {

    }

    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        // onFail is shared by every presenter view interface here, so the like guard and the
        // loading view are released on any failure.
        loadService.showSuccess();
        isZan = true;
        ToastUtils.showToast(msg);

    }

    @Override
    public void updateZr(String m) {

    }

    /**
     * Takes an age in months and splits it into years and remaining months. For example 14 gives
     * 1岁2个月, 24 gives 2岁, 5 gives 5个月 (age equals month when year is 0), and 0 gives 0岁.
     */
    private String getAge(int age) {
        int year = age / 12;
        int month = age % 12;

        if (year == 0) {
            if (month > 0) {
                return age + "个月";
            }

            return "0岁";
        } else {
            if (month == 0) {
                return year + "岁";
            } else {
                return year + "岁" + month + "个月";
            }

        }
    }

    @Override
    public void addComments(ReplayBean bean) {
        if (zrDetailsBean != null) {
            int replayNum = zrDetailsBean.getReplayNum() + 1;
            zrDetailsBean.setReplayNum(replayNum);
            tvCommentsCount01.setText(replayNum + "");
            tvCommentsCount.setText("共" + replayNum + "条评论");
            EventBus.getDefault().post(new ZrEvent(false,
                    false, zrDetailsBean.getId(), zrDetailsBean.getLikeType(),
                    zrDetailsBean.getLikeNum(),
                    zrDetailsBean.getReplayNum()));
        } else {
            // Without a loaded post both labels show 1, whatever the list already holds.
            tvCommentsCount01.setText("1");
            tvCommentsCount.setText("共1条评论");
        }

        // isLevel01 is set by the caller that opened the comment dialog or the delete dialog. A
        // top-level comment from tvComments sets it to true.
        if (isLevel01) {
            Comments02Bean comments02Bean = new Comments02Bean();
            comments02Bean.setViewType(Comments02Bean.LEVEL_01);
            comments02Bean.setId(bean.getId());
            comments02Bean.setSourceId(bean.getSourceId());
            comments02Bean.setSourceType(bean.getSourceType());

            comments02Bean.setUserUrl(bean.getAvatar());
            comments02Bean.setUserId(bean.getUserId());
            comments02Bean.setUserName(bean.getUserName());
            comments02Bean.setContent(bean.getContent());
            comments02Bean.setCreateTime(bean.getCreateTime());
            comments02Bean.setParentPosition(0);

            // A new top-level comment goes to index 0, so every other row's parent index moves
            // down by one. Example: rows with parentPosition 0, 0, 2 become 0 (new), 1, 1, 3.
            datas.add(0, comments02Bean);
            for (int i = 0; i < datas.size(); i++) {
                if (i != 0) {
                    datas.get(i).setParentPosition(datas.get(i).getParentPosition() + 1);
                }

            }
            // The EMPTY placeholder is dropped once a real comment exists; if several were present
            // only the last one found is removed.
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
            // Resetting to -1 means a later level-2 result without a freshly recorded parent is
            // not inserted.
            parentPosition = -1;
        } else {
            Comments02Bean comments02Bean = new Comments02Bean();
            comments02Bean.setId(bean.getId());
            comments02Bean.setViewType(Comments02Bean.LEVEL_02);
            comments02Bean.setSourceId(bean.getSourceId());
            comments02Bean.setSourceType(bean.getSourceType());
            comments02Bean.setUserUrl(bean.getAvatar());
            comments02Bean.setUserId(bean.getUserId());
            comments02Bean.setUserName(bean.getUserName());

            comments02Bean.setParentReplayId(bean.getParentReplayId());
            comments02Bean.setParentReplayUserId(bean.getParentReplayUserId());
            comments02Bean.setParentReplayUserName(bean.getParentReplayUserName());
            comments02Bean.setParentReplayAvatar(bean.getParentReplayAvatar());
            comments02Bean.setReplayId(bean.getReplayId());
            comments02Bean.setReplayUserId(bean.getReplayUserId());
            comments02Bean.setReplayUserName(bean.getReplayUserName());
            comments02Bean.setReplayAvatar(bean.getReplayAvatar());

            comments02Bean.setContent(bean.getContent());
            comments02Bean.setCreateTime(bean.getCreateTime());
            comments02Bean.setParentPosition(parentPosition);

            // With no recorded parent (-1) the reply row is not added; only the counts, the EMPTY
            // removal and the refresh still happen.
            if (parentPosition != -1) {

                // The reply is placed directly under its level-1 row, ahead of replies already
                // shown.
                datas.add(parentPosition + 1, comments02Bean);
                comments02Bean.setParentPosition(parentPosition);

                // Rows from the parent onward whose parent index differs belong to later groups
                // and shift by one. Example: parent at 2 with a reply at 3 and the next parent at
                // 4; inserting at 3 moves that next parent to index 5 and its stored value 4
                // becomes 5.
                for (int i = parentPosition; i < datas.size(); i++) {
                    if (datas.get(i).getParentPosition() != parentPosition) {
                        datas.get(i).setParentPosition(datas.get(i).getParentPosition() + 1);
                    }
                }
            }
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
    public void getCommentsList(CommentsBean bean) {
        // An empty or missing list leaves existing rows in place and adds an EMPTY row only when
        // datas has none; otherwise datas is rebuilt from scratch.
        if (bean == null || bean.getList() == null || bean.getList().size() == 0) {
            if (datas.size() == 0) {
                Comments02Bean empty_01 = new Comments02Bean();
                empty_01.setViewType(Comments02Bean.EMPTY);
                datas.add(empty_01);
            }
            commentsAdapter.notifyDataSetChanged();
            return;
        }
        datas.clear();
        // This local shadows the field and tracks the index the next level-1 row will get.
        int parentPosition = 0;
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
                parentPosition = 0;
            } else {
                // The next level-1 index is the previous one plus the previous group's size: its
                // own row, its replies, and one more for a MORE row if that page was not the last.
                // Example: a first parent at 0 with 2 replies on the last page puts the next
                // parent at 3; if more pages remained it goes to 4. A previous comment with no
                // reply page adds just 1.
                if (bean.getList().get(i - 1).getReplayVoPageInfo() != null &&
                        bean.getList().get(i - 1).getReplayVoPageInfo().getList() != null) {
                    if (bean.getList().get(i - 1).getReplayVoPageInfo().isIsLastPage()) {
                        parentPosition = parentPosition + bean.getList().get(i - 1).getReplayVoPageInfo().getList().size() + 1;
                    } else {
                        parentPosition = parentPosition + bean.getList().get(i - 1).getReplayVoPageInfo()
                                .getList().size() + 2;
                    }
                } else {
                    parentPosition = parentPosition + 1;
                }
            }
            comments02Bean.setParentPosition(parentPosition);
            datas.add(comments02Bean);
            if (listBeanX.getReplayVoPageInfo() != null && listBeanX.getReplayVoPageInfo().getList() != null) {
                List<CommentsBean.ChildCommentsBean.ListBean> childCommentsBeans = listBeanX.getReplayVoPageInfo().getList();
                if (listBeanX.getReplayVoPageInfo().isIsLastPage()) {
                    for (int z = 0; z < childCommentsBeans.size(); z++) {
                        CommentsBean.ChildCommentsBean.ListBean listBean = childCommentsBeans.get(z);
                        Comments02Bean comments02Bean_z = new Comments02Bean();
                        comments02Bean_z.setViewType(Comments02Bean.LEVEL_02);
                        comments02Bean_z.setParentPosition(parentPosition);
                        comments02Bean_z.setId(listBean.getId());
                        comments02Bean_z.setSourceType(listBean.getSourceType());
                        comments02Bean_z.setSourceId(listBean.getSourceId());
                        comments02Bean_z.setCreateTime(listBean.getCreateTime());
                        comments02Bean_z.setUserName(listBean.getUserName());
                        comments02Bean_z.setUserUrl(listBean.getAvatar());
                        comments02Bean_z.setContent(listBean.getContent());
                        comments02Bean_z.setParentReplayAvatar(listBean.getParentReplayAvatar());
                        // Replies here take their parent id, user and name from the enclosing
                        // level-1 comment rather than from the reply payload.
                        comments02Bean_z.setParentReplayId(listBeanX.getId());
                        comments02Bean_z.setParentReplayUserId(listBeanX.getUserId());
                        comments02Bean_z.setParentReplayUserName(listBeanX.getUserName());
                        comments02Bean_z.setReplayAvatar(listBean.getReplayAvatar());
                        comments02Bean_z.setReplayId(listBean.getReplayId());
                        comments02Bean_z.setReplayUserId(listBean.getReplayUserId());
                        comments02Bean_z.setReplayUserName(listBean.getReplayUserName());
                        comments02Bean_z.setUserId(listBean.getUserId());
                        datas.add(comments02Bean_z);
                    }

                } else {
                    // Builds the same rows as the last-page branch; only the trailing MORE row
                    // added below differs.
                    for (int z = 0; z < childCommentsBeans.size(); z++) {
                        CommentsBean.ChildCommentsBean.ListBean listBean = childCommentsBeans.get(z);
                        Comments02Bean comments02Bean_z = new Comments02Bean();
                        comments02Bean_z.setViewType(Comments02Bean.LEVEL_02);
                        comments02Bean_z.setParentPosition(parentPosition);
                        comments02Bean_z.setId(listBean.getId());
                        comments02Bean_z.setSourceType(listBean.getSourceType());
                        comments02Bean_z.setSourceId(listBean.getSourceId());
                        comments02Bean_z.setCreateTime(listBean.getCreateTime());
                        comments02Bean_z.setUserName(listBean.getUserName());
                        comments02Bean_z.setUserUrl(listBean.getAvatar());
                        comments02Bean_z.setContent(listBean.getContent());
                        comments02Bean_z.setParentReplayAvatar(listBean.getParentReplayAvatar());
                        comments02Bean_z.setParentReplayId(listBeanX.getId());
                        comments02Bean_z.setParentReplayUserId(listBeanX.getUserId());
                        comments02Bean_z.setParentReplayUserName(listBeanX.getUserName());
                        comments02Bean_z.setReplayAvatar(listBean.getReplayAvatar());
                        comments02Bean_z.setReplayId(listBean.getReplayId());
                        comments02Bean_z.setReplayUserId(listBean.getReplayUserId());
                        comments02Bean_z.setReplayUserName(listBean.getReplayUserName());
                        comments02Bean_z.setUserId(listBean.getUserId());
                        datas.add(comments02Bean_z);
                    }
                    // "load more" row for the remaining child comments
                    Comments02Bean moreBean = new Comments02Bean();
                    // The MORE row keeps the parent id, source and parentPosition that
                    // onSelectMoreChildComments and getChildCommentsList read back to page further
                    // replies.
                    moreBean.setParentReplayId(listBeanX.getId());
                    moreBean.setSourceId(listBeanX.getSourceId());
                    moreBean.setSourceType(listBeanX.getSourceType());
                    moreBean.setViewType(Comments02Bean.MORE);
                    moreBean.setParentPosition(parentPosition);
                    datas.add(moreBean);
                }

            }
        }
        commentsAdapter.notifyDataSetChanged();
    }

    @Override
    public void getChildCommentsList(CommentsBean.ChildCommentsBean bean) {
        // Handles the page requested by onSelectMoreChildComments, where position is the MORE
        // row's index. The MORE row's pageNo advances by one so the next tap asks for the
        // following page, and the new replies are inserted just before it, pushing it to position
        // + count.
        if (bean != null && bean.getList() != null) {
            int current = datas.get(position).getPageNo() + 1;
            datas.get(position).setPageNo(current);
            int count = 0;
            List<Comments02Bean> list = new ArrayList<>();
            for (int i = 0; i < bean.getList().size(); i++) {
                CommentsBean.ChildCommentsBean.ListBean listBean = bean.getList().get(i);
                Comments02Bean comments02Bean_z = new Comments02Bean();
                comments02Bean_z.setViewType(Comments02Bean.LEVEL_02);
                comments02Bean_z.setId(listBean.getId());
                comments02Bean_z.setSourceType(listBean.getSourceType());
                comments02Bean_z.setSourceId(listBean.getSourceId());
                comments02Bean_z.setCreateTime(listBean.getCreateTime());
                comments02Bean_z.setUserName(listBean.getUserName());
                comments02Bean_z.setUserUrl(listBean.getAvatar());
                comments02Bean_z.setContent(listBean.getContent());
                comments02Bean_z.setParentReplayAvatar(listBean.getParentReplayAvatar());
                // Parent fields come from the reply payload itself here, unlike getCommentsList,
                // which copies them from the enclosing comment.
                comments02Bean_z.setParentReplayId(listBean.getParentReplayId());
                comments02Bean_z.setParentReplayUserId(listBean.getParentReplayUserId());
                comments02Bean_z.setParentReplayUserName(listBean.getParentReplayUserName());
                comments02Bean_z.setReplayAvatar(listBean.getReplayAvatar());
                comments02Bean_z.setReplayId(listBean.getReplayId());
                comments02Bean_z.setReplayUserId(listBean.getReplayUserId());
                comments02Bean_z.setReplayUserName(listBean.getReplayUserName());
                comments02Bean_z.setUserId(listBean.getUserId());
                comments02Bean_z.setParentPosition(datas.get(position).getParentPosition());
                list.add(comments02Bean_z);
                count = count + 1;
            }
            int parentIndex = datas.get(position).getParentPosition();
            datas.addAll(position, list);
            int morePosition = position + count;
            // Later groups shift by count. Example: parent at 0 with replies at 1–2, MORE at 3 and
            // the next parent at 4; three new replies go to 3–5, MORE moves to 6, and the next
            // parent's stored 4 becomes 7.
            for (int i = parentIndex; i < datas.size(); i++) {
                if (datas.get(i).getParentPosition() != parentIndex) {
                    datas.get(i).setParentPosition(datas.get(i).getParentPosition() + count);
                }
            }
            // On the last page the MORE row is flagged with setDisplayMore(true) rather than
            // removed, so it still sits at morePosition.
            if (bean.isIsLastPage()) {
                datas.get(morePosition).setDisplayMore(true);
            }
            commentsAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void deleteComments(String id) {
        // Runs after the server confirms a delete started from showDeleteDialog. A level-1 delete
        // removes the whole group, every row whose parentPosition equals deletePosition (the
        // comment, its replies and any MORE row), and shifts later groups up by the group size; a
        // level-2 delete removes one row and shifts later groups by one.
        hideProgressDialog();
        if (isLevel01) {
            if (datas != null && deletePosition != -1) {
                List<Comments02Bean> list = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    // Example: groups at 0 (3 rows) and 3; deleting group 0 collects 3 rows, the
                    // later parent's stored 3 becomes 0, and then the collected rows are removed
                    // by object.
                    if (deletePosition == datas.get(i).getParentPosition()) {
                        list.add(datas.get(i));
                    }
                }
                for (int i = 0; i < datas.size(); i++) {
                    if (deletePosition < datas.get(i).getParentPosition()) {
                        int newParentPosition = datas.get(i).getParentPosition() - list.size();
                        datas.get(i).setParentPosition(newParentPosition);
                    }
                }

                for (int i = 0; i < list.size(); i++) {
                    datas.remove(list.get(i));
                }

                // When the last row goes, an EMPTY placeholder is added so the adapter still has a
                // row to show.
                if (datas.size() == 0) {
                    Comments02Bean empty_01 = new Comments02Bean();
                    empty_01.setViewType(Comments02Bean.EMPTY);
                    datas.add(empty_01);
                }
                commentsAdapter.notifyDataSetChanged();
                deletePosition = -1;
            }
        } else {
            for (int i = 0; i < datas.size(); i++) {
                // Only groups after deletePosition shift; the deleted reply's own parent keeps its
                // index because it sits before the reply.
                if (deletePosition < datas.get(i).getParentPosition()) {
                    int newParentPosition = datas.get(i).getParentPosition() - 1;
                    datas.get(i).setParentPosition(newParentPosition);
                }
            }
            datas.remove(deletePosition);
            if (datas.size() == 0) {
                Comments02Bean empty_01 = new Comments02Bean();
                empty_01.setViewType(Comments02Bean.EMPTY);
                datas.add(empty_01);
            }

            commentsAdapter.notifyDataSetChanged();
            deletePosition = -1;
        }
    }

    /**
     * For a level-1 delete this is matched against parentPosition values to find the group; for a
     * level-2 delete it is the row index removed.
     */
    private int deletePosition = -1;

    @Override
    public void follow(String str) {
        // Called after a follow succeeds: switches the button to the followed look, sets
        // followType 2 so the next tap unfollows, and posts a MeEvent.
        tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_e7e8e9));
        tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
        tvGz.setText("已关注");
        zrDetailsBean.setFollowType(2);
        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
    }

    @Override
    public void unFollow(String str) {
        // Restores the unfollowed look and followType 1, mirroring follow.
        tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_color_accent_bg));
        tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_020304));
        tvGz.setText("关注");
        zrDetailsBean.setFollowType(1);
        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
    }


    @Override
    public void onRePlayLevel1Comments(Comments02Bean comments02Bean, int position) {
        // Opens the reply dialog for a level-1 comment. Both position and parentPosition take its
        // row index, which addComments uses to insert the reply under it; the comment is both the
        // parent and the direct target, so its id and user fill the parentReply and replay fields
        // alike.
        if (LoginInfoManager.getInstance() != null && LoginInfoManager.getInstance().getLoginInfo() != null) {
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
        } else {
            LocalPhoneActivity.start(this);
        }
    }

    @Override
    public void onRePlayLevel2Comments(Comments02Bean comments02Bean, String parentReplayUserId, String parentReplayId, int parentPosition, int position) {
        if (LoginInfoManager.getInstance() == null || LoginInfoManager.getInstance().getLoginInfo() == null) {
            LocalPhoneActivity.start(this);
            return;
        }
        // A reply to a reply keeps the group's parent id and user but targets the reply's own id
        // and user; parentPosition comes from the adapter so addComments places the new row under
        // the same level-1 comment.
        isLevel01 = false;
        this.parentPosition = parentPosition;
        Map<String, Object> map = new HashMap<>();
        map.put("sourceId", comments02Bean.getSourceId());
        map.put("sourceType", comments02Bean.getSourceType());
        map.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());
        map.put("parentReplayUserId", parentReplayUserId);
        map.put("parentReplayId", parentReplayId);
        map.put("replayId", comments02Bean.getId());
        map.put("replayUserId", comments02Bean.getUserId());
        initCommentsDialog(map, comments02Bean.getUserName());
    }

    @Override
    public void onSelectMoreChildComments(String parentReplayId, int position) {
        // position must be a MORE row index; the request uses that row's stored pageNo and
        // pageSize, and getChildCommentsList reads position back when the page arrives.
        this.position = position;
        Map<String, Object> map = new HashMap<>();
        map.put("parentReplayId", parentReplayId);
        map.put("sourceId", datas.get(position).getSourceId());
        map.put("sourceType", datas.get(position).getSourceType());
        map.put("pageNo", datas.get(position).getPageNo());
        map.put("pageSize", datas.get(position).getPageSize());
        commentsPresenter.getChildCommentsList(map);

    }

    @Override
    public void onDeleteComments(Comments02Bean bean, boolean isLevel1, int deletePosition) {
        // Only the comment's author gets the delete dialog. userInfoBean is loaded in initView,
        // and again after login, only when a token exists, so a logged-out user never passes this check.
        if (userInfoBean != null && userInfoBean.getId().equals(bean.getUserId())) {
            // Stored for deleteComments, which reads them once the server answers.
            this.deletePosition = deletePosition;
            isLevel01 = isLevel1;

            showDeleteDialog(bean.getId());
        }

    }

    /**
     * The caller fills the map with source and reply fields; the dialog adds only the typed
     * content and sends it, and the result comes back in addComments or onFail.
     */
    private void initCommentsDialog(Map<String, Object> map, String userName) {
        CommentsDialog commentsDialog = new CommentsDialog(this, 1f,
                0.42f, Gravity.BOTTOM, userName);
        commentsDialog.setCancelable(false);
        commentsDialog.setOnCommentsClickListener((msg, s) -> {
            map.put("content", msg);
            commentsPresenter.addComments(map);

        });
        commentsDialog.show();
    }

    @Override
    public void zan(String str) {
        // Called after a like succeeds: clears the in-flight guard, marks the post liked with
        // likeType 2, adds one to the count, updates the star and posts MeEvent and ZrEvent with
        // the new values.
        isZan = true;
        if (zrDetailsBean != null) {
            zrDetailsBean.setLikeType(2);
            zrDetailsBean.setLikeNum(zrDetailsBean.getLikeNum() + 1);
            tvStarCount.setText(zrDetailsBean.getLikeNum() + "");
            ivStar.setImageResource(R.mipmap.icon_star);
            EventBus.getDefault().post(new MeEvent(true));
            EventBus.getDefault().post(new ZrEvent(false,
                    true, zrDetailsBean.getId(), zrDetailsBean.getLikeType(), zrDetailsBean.getLikeNum(),
                    zrDetailsBean.getReplayNum()));
        }

    }

    @Override
    public void unZan(String str) {
        // Mirror of zan: the count drops by one and likeType returns to 1.
        isZan = true;
        if (zrDetailsBean != null) {
            zrDetailsBean.setLikeType(1);
            zrDetailsBean.setLikeNum(zrDetailsBean.getLikeNum() - 1);
            tvStarCount.setText(zrDetailsBean.getLikeNum() + "");
            ivStar.setImageResource(R.mipmap.icon_star_un);
            EventBus.getDefault().post(new MeEvent(true));
            EventBus.getDefault().post(new ZrEvent(false,
                    true, zrDetailsBean.getId(), zrDetailsBean.getLikeType(), zrDetailsBean.getLikeNum(), zrDetailsBean.getReplayNum()));
        }

    }

    @Override
    public void getZrDetails(ZrDetailsBean bean) {
        // Runs on each details load, including reloads after login; it renders every part of the
        // post and then requests comments, so the comment list is refreshed with each load.
        loadService.showSuccess();
        if (bean == null) return;
        zrDetailsBean = bean;
        Glide.with(this).load(AppRetrofitServiceManager.formatUrl(bean.getUserAvatar()))
                .apply(RequestOptions.circleCropTransform()).placeholder(R.mipmap.icon_default_head).into(ivHead);
        tvUserName.setText(bean.getUserName());
        // Reads user info afresh instead of using the userInfoBean field; with no user info the
        // follow button keeps whatever state it already had.
        UserInfoBean userInfoBean = UserInfoManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            if (bean.getUserId().equals(userInfoBean.getId())) {
                tvGz.setVisibility(View.GONE);
            } else {
                tvGz.setVisibility(View.VISIBLE);
                if (bean.getFollowType() == 1) {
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

        if (zrDetailsBean.getLableApplyVos() != null && zrDetailsBean.getLableApplyVos().size() > 0) {
            llLabel.setVisibility(View.VISIBLE);
            // Labels are built only when llLabel is empty, so a reload does not add a second set.
            if (llLabel.getChildCount() == 0) {
                for (int i = 0; i < zrDetailsBean.getLableApplyVos().size(); i++) {
                    TextView tagView = new TextView(this);
                    tagView.setText(zrDetailsBean.getLableApplyVos().get(i).getLableName());
                    tagView.setCompoundDrawablePadding(5);
                    tagView.setTextColor(getResources().getColor(R.color.color_7B7A8B));
                    tagView.setTextSize(12);
                    Drawable drawableLeft;
                    // Only the value blue_official_institutions gets the blue icon; every other
                    // value gets the yellow one.
                    if (!zrDetailsBean.getLableApplyVos().get(i).getLableValue().equals("blue_official_institutions")) {
                        drawableLeft = ResourcesCompat.getDrawable(getResources(),
                                R.mipmap.icon_label_yellow, null);
                    } else {
                        drawableLeft = ResourcesCompat.getDrawable(getResources(),
                                R.mipmap.icon_label_blue, null);
                    }

                    // Bounds are set because setCompoundDrawables draws with the drawable's
                    // current bounds rather than its intrinsic size.
                    if (drawableLeft != null) {
                        drawableLeft.setBounds(0, 0, dip2px(12), dip2px(12));
                    }
                    tagView.setCompoundDrawables(drawableLeft, null, null, null);
                    llLabel.addView(tagView);
                }
            }
        }


        tvStarCount.setText(bean.getLikeNum() + "");
        // likeType 1 shows the unliked star, matching the toggle in onClick.
        ivStar.setImageResource(bean.getLikeType() == 1 ? R.mipmap.icon_star_un :
                R.mipmap.icon_star);
        tvContent.setText(bean.getContent());
        tvTime.setText(getTime(bean.getPublishTime()));
        tvCommentsCount.setText("共" + bean.getReplayNum() + "条评论");
        tvCommentsCount01.setText(bean.getReplayNum() + "");
        // Builds one line joined by two spaces: breed, sex (petSex 1 or anything else), age from
        // getAge, then the optional deworming and vaccine tags and a sterilization tag that is
        // always present.
        String sex = bean.getPetSex() == 1 ? "公  " : "母  ";
        String age = getAge(bean.getPetAge()) + "  ";
        String qy = bean.getIsRepellent() == 1 ? "已驱虫  " : "";
        String yz = bean.getIsVaccine() == 1 ? "已免疫  " : "";
        String jy = bean.getIsSterilize() == 1 ? "已绝育  " : "未绝育  ";
        tvPetDes.setText(bean.getPetBreed() + "  " + sex + age + qy + yz + jy);
        if (bean.getBaseFileStorageList() != null && bean.getBaseFileStorageList().size() > 0) {
            ImgGrid02Adapter adapter = new ImgGrid02Adapter(bean.getBaseFileStorageList());
            // More than one image uses three columns; a single image uses two, so its cell is
            // wider.
            if (bean.getBaseFileStorageList() != null && bean.getBaseFileStorageList().size() > 1) {
                rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 3));
            } else {
                rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 2));
            }
            rvImg.setAdapter(adapter);
        }

        // Comments are requested as page 1 with a page size of 100; the result arrives in
        // getCommentsList.
        Map<String, Object> params = new HashMap<>();
        params.put("isLoadSubReplay", 2);
        params.put("pageNo", 1);
        params.put("pageSize", 100);
        params.put("sourceId", bean.getId());
        params.put("sourceType", 13);
        commentsPresenter.getComments(params);
    }


    /**
     * The cover is the first image's URL, or an empty string when there are no images. isSelf
     * tells ShareDialog whether the post belongs to the current user, and choosing SHARE_DELETE
     * deletes the post through deleteZr.
     */
    private void shareDialog(String id, int sourceType, String title, String content) {
        if (zrDetailsBean == null) {
            return;
        }
        String cover = "";
        if (zrDetailsBean.getBaseFileStorageList() != null &&
                zrDetailsBean.getBaseFileStorageList().size() != 0) {
            cover = zrDetailsBean.getBaseFileStorageList().get(0).getImageUrl();
        }
        UserInfoBean userInfoBean = UserInfoManager.getInstance().getUserInfo();
        boolean isSelf = false;
        if (userInfoBean != null && zrDetailsBean.getUserId().equals(userInfoBean.getId())) {
            isSelf = true;
        }
        String finalCover = cover;
        shareDialog = new ShareDialog(this, isSelf);
        shareDialog.setOnShareClickListener(shareType -> {
            if (shareType == ShareDialog.SHARE_WECHAT) {
                if (!shareDialog.getApi().isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信客户端");
                } else {
                    // WECHAT and FRIEND make the same call and differ only in the scene argument.
                    shareDialog.shareWechat(id, sourceType,
                            zrDetailsBean.getUserName(), content, SendMessageToWX.Req.WXSceneSession, finalCover);
                }

            } else if (shareType == ShareDialog.SHARE_FRIEND) {
                if (!shareDialog.getApi().isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信客户端");
                } else {
                    shareDialog.shareWechat(id, sourceType,
                            zrDetailsBean.getUserName(), content, SendMessageToWX.Req.WXSceneTimeline, finalCover);
                }
            } else if (shareType == ShareDialog.SHARE_QQ) {
                // SHARE_QQ and SHARE_ZONE make the same call and differ only in the 0 or 1 passed
                // before the cover.
                if (!shareDialog.getTencent().isQQInstalled(this)) {
                    ToastUtils.showToast("请先安装QQ客户端");
                } else {
                    shareDialog.shareQQ(id, sourceType,
                            zrDetailsBean.getUserName(), content, 0, finalCover, listener);
                }
            } else if (shareType == ShareDialog.SHARE_ZONE) {
                if (!shareDialog.getTencent().isQQInstalled(this)) {
                    ToastUtils.showToast("请先安装QQ客户端");
                } else {
                    shareDialog.shareQQ(id, sourceType,
                            zrDetailsBean.getUserName(), content, 1, finalCover, listener);
                }
            } else if (shareType == ShareDialog.SHARE_DELETE) {
                if (zrDetailsBean == null) {
                    return;
                }
                deleteZr();
            }

        });
        shareDialog.show();
    }

    /**
     * Deletes the post through CgxDeleteModel rather than a presenter; on success it posts an
     * empty ZrEvent and closes the screen, and on a refusal it shows exceptionMessage. Both
     * callbacks skip UI work once the activity is finishing.
     */
    private void deleteZr() {
        if (zrDetailsBean == null) {
            return;
        }
        showProgressDialog();
        CgxDeleteModel.newInstance().deleteZr(zrDetailsBean.getId(), new ResultCallback<HttpResult<String>>() {
            @Override
            public void onDisposable(Disposable d) {

            }

            @Override
            public void onSuccess(HttpResult<String> bean) {
                if (!isFinishing()) {
                    hideProgressDialog();
                    if (bean.isSuccess()) {
                        EventBus.getDefault().post(new ZrEvent());
                        finish();
                    } else {
                        ToastUtils.showToast(bean.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                if (!isFinishing()) {
                    hideProgressDialog();
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The share API is unregistered only if a share dialog was ever created; any exception
        // from that call is printed so teardown continues.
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
        // Once a share dialog exists, every result is handed to the Tencent SDK with the shared
        // listener, and super is called only for the one request and result code pair checked
        // below; with no share dialog the result goes straight to super.
        if (shareDialog != null) {
            shareDialog.getTencent();
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
            if (requestCode == 10100) {
                if (resultCode == 11101) {
                    Tencent.handleResultData(data, listener);
                    super.onActivityResult(requestCode, resultCode, data);
                }


            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 删除提示
     */
    public void showDeleteDialog(String id) {
        // Tapping delete shows the progress dialog and sends the comment id; deleteComments or
        // onFail hides the progress again.
        CustomDialog customDialog = new CustomDialog(this, 0.85f, 0f, Gravity.BOTTOM) {
            @Override
            protected void onBindView() {
                TextView tvDelete = (TextView) getView(R.id.tvDelete);
                TextView tvCancel = (TextView) getView(R.id.tvCancel);
                tvCancel.setOnClickListener(view -> dismiss());
                tvDelete.setOnClickListener(view -> {
                    ZrDetailsActivity.this.showProgressDialog();
                    commentsPresenter.deleteComments(id);
                    dismiss();
                });
            }

            @Override
            protected int getLayoutId() {
                return R.layout.dialog_delete_tip;
            }
        };
        customDialog.show();
    }

    private String getTime(String time) {
        // Formats a yyyy-MM-dd HH:mm:ss string relative to now. Example: 90 minutes ago gives
        // 1小时前, 30 hours ago gives 1天前, 50 hours ago gives the MM-dd date; under a minute, or a
        // future time, gives 刚刚 because every quotient is then 0 or negative.
        long timeStamp = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", time);
        long current = System.currentTimeMillis() - timeStamp;
        int day = (int) (current / (24 * 60 * 60 * 1000L));
        if (day > 0) {
            if (day == 1) {
                return "1天前";
            } else {
                return DateUtils.getTime("MM-dd", timeStamp);
            }

        } else {
            int hour = (int) (current / (60 * 60 * 1000L));
            if (hour > 0) {
                return hour + "小时前";

            } else {
                int minute = (int) (current / (60 * 1000L));
                if (minute > 0) {
                    return minute + "分钟前";
                } else {
                    return "刚刚";
                }

            }
        }

    }

}
