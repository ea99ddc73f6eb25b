/*
 * Builds the profile tab: a header with avatar, nickname, signature, counters and label chips, a
 * horizontal pet strip, and a vertical list of grouped shortcut entries. initView wires both lists
 * and registers with EventBus, then initData calls refreshData and getLabel. refreshData checks
 * the stored token: with one, it starts the presenter's user-info query, whose answer returns
 * through queryUserInfo, plus the pet request; without one, it resets the header to the logged-out
 * state. MeEvent and LabelChangeEvent either patch the shown fields in place or re-run those
 * loads, and onDestroyView unregisters. Clicks from users without a token go to the login screen
 * before any navigation.
 */
package com.evlatro.pet.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.MePetModel;
import com.evlatro.pet.model.PersonalHomePageModel;
import com.evlatro.pet.model.QueryUserInfoContract;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.LabelBean;
import com.evlatro.pet.model.entity.MeEnterBean;
import com.evlatro.pet.model.entity.MePetBean;
import com.evlatro.pet.model.entity.MyPetBean;
import com.evlatro.pet.presenter.QueryUserInfoPresenter;
import com.evlatro.pet.view.activity.AttentionActivity;
import com.evlatro.pet.view.activity.EditDataActivity;
import com.evlatro.pet.view.activity.FansActivity;
import com.evlatro.pet.view.activity.InviteActivity;
import com.evlatro.pet.view.activity.LocalPhoneActivity;
import com.evlatro.pet.view.activity.MeDraftBoxActivity;
import com.evlatro.pet.view.activity.MeFreeUseActivity;
import com.evlatro.pet.view.activity.MeLikeActivity;
import com.evlatro.pet.view.activity.MePetActivity;
import com.evlatro.pet.view.activity.MePublishActivity;
import com.evlatro.pet.view.activity.SettingsActivity;
import com.evlatro.pet.view.adapter.MeAdapter;
import com.evlatro.pet.view.adapter.MeEnterAdapter;
import com.evlatro.store.activity.StoreOrderActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.LabelChangeEvent;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.PermissionListener;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.cjj.resourcelibrary.Constant;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the user-info view callbacks so that the presenter built in createPresenter can
 * deliver its results and failures to this fragment.
 */
public class MeFragment extends BaseMVPFragment<MultiplePresenter> implements QueryUserInfoContract.IQueryUserInfoView {
    @BindView(R.id.ivEdit)
    ImageView ivEdit;
    @BindView(R.id.llUserInfo)
    LinearLayout llUserInfo;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvSign)
    TextView tvSign;
    @BindView(R.id.btGz)
    BoldTextView btGz;
    @BindView(R.id.btFs)
    BoldTextView btFs;
    @BindView(R.id.btHz)
    BoldTextView btHz;
    @BindView(R.id.btJf)
    BoldTextView btJf;
    @BindView(R.id.rvMe)
    RecyclerView rvMe;
    @BindView(R.id.tvNoLoginTip)
    TextView tvNoLoginTip;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.rvEnter)
    RecyclerView rvEnter;
    @BindView(R.id.btMePet)
    BoldTextView btMePet;
    @BindView(R.id.llLabel)
    LinearLayout llLabel;
    @BindView(R.id.llHead)
    LinearLayout llHead;
    @BindView(R.id.reInvite)
    RelativeLayout reInvite;
    @BindView(R.id.tvContactUs)
    TextView tvContactUs;
    @BindView(R.id.tvDraftBox)
    TextView tvDraftBox;
    @BindView(R.id.tvFreeUse)
    TextView tvFreeUse;
    @BindView(R.id.tvLike)
    TextView tvLike;
    @BindView(R.id.tvPublish)
    TextView tvPublish;
    @BindView(R.id.tvSettings)
    TextView tvSettings;
    /**
     * Last bean delivered by queryUserInfo, or null before the first result. The MeEvent handler
     * patches it in place, and it is handed to the edit screen, which may therefore receive null.
     */
    private UserInfoBean userInfoBean;
    /**
     * Kept as a direct reference besides being added to the MultiplePresenter. refreshData
     * dereferences it, so it must be set before initData runs.
     */
    private QueryUserInfoPresenter queryUserInfoPresenter;

    /**
     * Backing list shared with meAdapter: pet image items followed by one trailing ADD item. It is
     * always mutated in place and followed by notifyDataSetChanged, so the instance must never be
     * replaced.
     */
    private List<MyPetBean> datas = new ArrayList<>();
    private MeAdapter meAdapter;

    /**
     * Filled by initEnterData; the entry adapter receives this list when it is constructed in
     * initView.
     */
    private List<MeEnterBean> meEnterBeanList;


    /**
     * The arguments Bundle is empty, and nothing in this class reads it.
     */
    public static MeFragment newInstance() {
        Bundle args = new Bundle();
        MeFragment fragment = new MeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // Top padding equals the status bar height so the header starts below it. The cast
        // requires the host to be a BaseActivity and throws ClassCastException otherwise.
        llHead.setPadding(0, ((BaseActivity) mContext).getStatusBarHeight(), 0, 0);
        rvMe.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        meAdapter = new MeAdapter(datas);
        rvMe.setAdapter(meAdapter);
        // Must run before the MeEnterAdapter below is constructed, because that adapter is handed
        // meEnterBeanList as built here.
        initEnterData();
        // Passes showContactDialog as a callback, so the entry list can open the same cached
        // dialog as the tvContactUs click.
        MeEnterAdapter meEnterAdapter = new MeEnterAdapter(R.layout.me_enter_all_item, meEnterBeanList, this::showContactDialog);
        rvEnter.setLayoutManager(new LinearLayoutManager(mContext));
        rvEnter.setAdapter(meEnterAdapter);
        meEnterAdapter.setOnItemChildClickListener((adapter, view1, position) -> ToastUtils.showToast(position + ""));

        // Balanced by the unregister in onDestroyView. EventBus throws if the same subscriber is
        // registered twice, so both calls must stay tied to the view lifecycle.
        EventBus.getDefault().register(this);

        // Seeds the strip with the ADD item so it appears before any network result; refreshData
        // or getPetInfo later clears and rebuilds the list.
        MyPetBean add = new MyPetBean();
        add.setViewType(MyPetBean.ADD);
        datas.add(add);
        meAdapter.notifyDataSetChanged();
    }

    private void initEnterData() {
        meEnterBeanList = new ArrayList<>();
        MeEnterBean info = new MeEnterBean();
        info.setTitle("个人中心");
        List<MeEnterBean.EnterBean> infoList = new ArrayList<>();
        // Some targets take the class name from a class literal, which the compiler checks; others
        // spell the name as a plain string, which must match the class by hand.
        infoList.add(new MeEnterBean.EnterBean("我的发布", R.mipmap.my_publish, "intent://" + MePublishActivity.class.getName() + "?isLogin=1"));
        infoList.add(new MeEnterBean.EnterBean("我的喜欢", R.mipmap.my_like, "intent://" + MeLikeActivity.class.getName() + "?isLogin=1"));
        infoList.add(new MeEnterBean.EnterBean("我的试用", R.mipmap.my_try_use, "intent://" + MeFreeUseActivity.class.getName() + "?isLogin=1"));
        infoList.add(new MeEnterBean.EnterBean("草稿箱", R.mipmap.my_un_use, "intent://" + MeDraftBoxActivity.class.getName() + "?isLogin=1"));
        infoList.add(new MeEnterBean.EnterBean("积分兑换", R.mipmap.score_charge, "intent://com.evlatro.pet.view.activity.ScoreStoreActivity?isLogin=1"));
        infoList.add(new MeEnterBean.EnterBean("0元砍价", R.mipmap.zero_cut, "intent://com.evlatro.pet.view.activity.ZeroCutActivity?isLogin=1"));
        infoList.add(new MeEnterBean.EnterBean("免费试用", R.mipmap.free_use, "intent://com.evlatro.pet.view.activity.FreeUseActivity?isLogin=1"));
        infoList.add(new MeEnterBean.EnterBean("宠物记录", R.mipmap.icon_pet_record, "intent://com.evlatro.pet.view.activity.PetRecordActivity?isLogin=1"));
        info.setBeans(infoList);
        meEnterBeanList.add(info);

        MeEnterBean order = new MeEnterBean();
        order.setTitle("我的订单");
        List<MeEnterBean.EnterBean> orderList = new ArrayList<>();
        orderList.add(new MeEnterBean.EnterBean("商品订单", R.mipmap.icon_mall, "intent://com.evlatro.store.activity.MallOrderActivity?isLogin=1"));
        // This target carries a second query parameter naming a fragment beside isLogin, and it
        // points into another package.
        orderList.add(new MeEnterBean.EnterBean("宠驾驾", R.mipmap.pet_pus, "intent://com.evlatro.petbus.PetBusMainActivity?isLogin=1&fragment=PetBusOrderListFragment"));
        orderList.add(new MeEnterBean.EnterBean("到店服务", R.mipmap.store_server, "intent://" + StoreOrderActivity.class.getName() + "?isLogin=1"));
        orderList.add(new MeEnterBean.EnterBean("积分订单", R.mipmap.new_charge_record, "intent://com.evlatro.pet.view.activity.ChargeRecordActivity?isLogin=1"));
        orderList.add(new MeEnterBean.EnterBean("砍价订单", R.mipmap.cut_record, "intent://com.evlatro.pet.view.activity.MyCutActivity?isLogin=1"));
        orderList.add(new MeEnterBean.EnterBean("优惠券", R.mipmap.coupon, "intent://com.evlatro.pet.view.activity.MyCouponActivity?isLogin=1"));
        orderList.add(new MeEnterBean.EnterBean("我的评价", R.mipmap.my_judge, "intent://com.evlatro.pet.view.activity.MyJudgeActivity?isLogin=1"));
        order.setBeans(orderList);
        meEnterBeanList.add(order);

        MeEnterBean func = new MeEnterBean();
        func.setTitle("更多功能");
        List<MeEnterBean.EnterBean> funcList = new ArrayList<>();
        funcList.add(new MeEnterBean.EnterBean("申请认证", R.mipmap.my_confirm, Constant.CJJ_USER_CONFIRM));
        // This query string ends with a trailing "&" after isLogin=1.
        funcList.add(new MeEnterBean.EnterBean("地址管理", R.mipmap.my_address, "intent://com.evlatro.pet.view.activity.ChooseAddressActivity?isLogin=1&"));
        funcList.add(new MeEnterBean.EnterBean("宠家家公益", R.mipmap.chong_good, Constant.CHONG_GOOD_URL));
        funcList.add(new MeEnterBean.EnterBean("意见反馈", R.mipmap.your_advice, "intent://com.evlatro.pet.view.activity.FeedbackActivity?isLogin=1"));
        funcList.add(new MeEnterBean.EnterBean("联系我们", R.mipmap.call_us, "intent://com.evlatro.pet.view.activity.MyCutActivity?isLogin=1"));
        funcList.add(new MeEnterBean.EnterBean("设置", R.mipmap.new_setting, "intent://com.evlatro.pet.view.activity.SettingsActivity?isLogin=1"));
        funcList.add(new MeEnterBean.EnterBean("邀请有礼", R.mipmap.my_invite, "intent://com.evlatro.pet.view.activity.InviteActivity?isLogin=1"));
        func.setBeans(funcList);
        meEnterBeanList.add(func);

    }


    /**
     * Starts the token-dependent loads; refreshData and getLabel each check the token themselves,
     * so calling them without one is harmless.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        refreshData();
        getLabel();
    }

    private CustomDialog contactUsDialog;

    @OnClick({2131297150, 2131297136, 2131296944, 2131296919, 2131298259, 2131298199, 2131298088, 2131298030,
            2131298046, 2131297993, 2131297503, 2131296435, 2131298127, 2131297162, 2131298255})
    public void onClick(View view) {
        // The token check runs before the switch, so without a token every bound view,
        // tvNoLoginTip included, only opens the one-tap login screen.
        if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
            //跳转一键登录
            LocalPhoneActivity.start(mContext);
            return;
        }
        switch (view.getId()) {
            case R.id.tvServerOrder://到店订单
                startActivity(new Intent(mContext, StoreOrderActivity.class));
                break;
            case R.id.btMePet://我的宠物
                startActivity(new Intent(mContext, MePetActivity.class));
                break;
            case R.id.ivEdit://编辑个人信息
                // Passes the current userInfoBean under the key "data"; it is still null if
                // queryUserInfo has not delivered yet.
                Intent intent = new Intent(mContext, EditDataActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", userInfoBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.reInvite:
                startActivity(new Intent(mContext, InviteActivity.class));
                break;
            case R.id.tvPublish:
                startActivity(new Intent(mContext, MePublishActivity.class));
                break;
            case R.id.tvLike:
                startActivity(new Intent(mContext, MeLikeActivity.class));
                break;
            case R.id.tvFreeUse:
                startActivity(new Intent(mContext, MeFreeUseActivity.class));
                break;
            case R.id.tvDraftBox://草稿箱
                startActivity(new Intent(mContext, MeDraftBoxActivity.class));
                break;
            case R.id.tvContactUs://联系我们
                showContactDialog();
                break;
            // Follow and fan counts open their list screens; the later tvNoLoginTip case is
            // reached only when a token exists.
            case R.id.llGz:
                //关注
                startActivity(new Intent(mContext, AttentionActivity.class));
                break;
            case R.id.llFans:
                //粉丝
                startActivity(new Intent(mContext, FansActivity.class));
                break;
            case R.id.tvSettings://设置
                startActivity(new Intent(mContext, SettingsActivity.class));
                break;
            case R.id.tvNoLoginTip:
                //跳转一键登录
                LocalPhoneActivity.start(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is created on first use and cached in contactUsDialog, so every later call shows
     * the same instance.
     */
    private void showContactDialog() {
        if (contactUsDialog == null) {
            contactUsDialog = new CustomDialog(mContext, 0.8f, 0.0f, Gravity.CENTER) {
                @Override
                protected void onBindView() {
                    TextView tvCancel = (TextView) getView(R.id.tvCancel);
                    TextView tvCall = (TextView) getView(R.id.tvCall);
                    tvCancel.setOnClickListener(v -> dismiss());
                    // Call starts the dial flow and then closes the dialog; Cancel only closes it.
                    tvCall.setOnClickListener(v -> {
                        call();
                        dismiss();
                    });
                }

                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_contact_us;
                }
            };
        }
        contactUsDialog.show();
    }

    /**
     * The dial screen opens whether the permission is granted or denied. A failure to start it, such
     * as no app handling ACTION_DIAL, is printed and otherwise ignored.
     */
    private void call() {
        ((BaseActivity) mContext).requestRunPermissions(new String[]{
                Manifest.permission.CALL_PHONE
        }, new PermissionListener() {
            @Override
            public void onGranted() {
                // ACTION_DIAL opens the dialer with "tel:" plus SERVER_PHONE filled in; it does
                // not place the call itself.
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + Constant.SERVER_PHONE);
                    intent.setData(data);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                onGranted();
            }
        });
    }

    /**
     * Query failures are ignored, so the header keeps whatever state refreshData last set.
     */
    @Override
    public void onFail(String s) {

    }

    @Override
    public void queryUserInfo(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
        llUserInfo.setVisibility(View.VISIBLE);
        tvNoLoginTip.setVisibility(View.GONE);
        bindData();
    }

    /**
     * A null bean returns early, which leaves the views as they were.
     */
    private void bindData() {
        if (userInfoBean == null) {
            return;
        }
        // A non-empty avatar is treated as a key appended to qiniuUrl. An empty one loads the
        // default head through Glide with the same circle crop, so both paths render alike.
        if (!TextUtils.isEmpty(userInfoBean.getAvatar())) {
            RequestOptions options = RequestOptions.circleCropTransform()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.icon_default_head);
            Glide.with(this)
                    .load(AppRetrofitServiceManager.qiniuUrl + userInfoBean.getAvatar())
                    .apply(options)
                    .into(ivIcon);
        } else {
            RequestOptions options = RequestOptions.circleCropTransform()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this)
                    .load(R.mipmap.icon_default_head)
                    .apply(options)
                    .into(ivIcon);
        }
        // The signature line is hidden when the value is null or empty and shown otherwise.
        if (userInfoBean.getSignature() != null && !userInfoBean.getSignature().equals("")) {
            tvSign.setVisibility(View.VISIBLE);
        } else {
            tvSign.setVisibility(View.GONE);
        }
        // Null nickname and signature become empty text.
        tvSign.setText(userInfoBean.getSignature() == null ? "" : userInfoBean.getSignature());
        tvName.setText(userInfoBean.getNickName() == null ? "" : userInfoBean.getNickName());
        // Concatenating with "" turns each counter into its decimal text before it is shown.
        btGz.setText("" + userInfoBean.getFollowNum());
        btFs.setText("" + userInfoBean.getFollowerNum());
        btHz.setText("" + userInfoBean.getLikeNum());
        btJf.setText("" + userInfoBean.getIntegralNum());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_me;
    }

    /**
     * Adds the user-info presenter to the MultiplePresenter this fragment returns, while keeping
     * the direct reference that refreshData uses.
     */
    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter presenter = new MultiplePresenter<>(this);
        queryUserInfoPresenter = new QueryUserInfoPresenter();
        presenter.addPresenter(queryUserInfoPresenter);
        return presenter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(MeEvent meEvent) {
        if (!meEvent.isRefresh()) {
            if (!TextUtils.isEmpty(meEvent.getNickName())) {
                tvName.setText(meEvent.getNickName());
                if (userInfoBean != null) {
                    userInfoBean.setNickName(meEvent.getNickName());
                }
            }
            if (!TextUtils.isEmpty(meEvent.getSign())) {
                // The signature line is forced visible only when the event carries a non-empty
                // signature.
                tvSign.setVisibility(View.VISIBLE);
                tvSign.setText(meEvent.getSign());
                if (userInfoBean != null) {
                    userInfoBean.setSignature(meEvent.getSign());
                }
            }
            if (!TextUtils.isEmpty(meEvent.getAvatar())) {
                RequestOptions options = RequestOptions.circleCropTransform()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // The event's avatar string is loaded as given, without the qiniuUrl prefix that
                // bindData adds, and error and placeholder both fall back to the default head.
                Glide.with(mContext)
                        .load(meEvent.getAvatar())
                        .error(R.mipmap.icon_default_head)
                        .placeholder(R.mipmap.icon_default_head)
                        .apply(options)
                        .into(ivIcon);
                if (userInfoBean != null) {
                    userInfoBean.setAvatar(meEvent.getAvatar());
                }
            }
            // Only sex values 1 and 2 reach the cached bean; any other value leaves it unchanged.
            // No view here shows sex, so only the bean changes.
            if (meEvent.getSex() == 1 || meEvent.getSex() == 2) {
                if (userInfoBean != null) {
                    userInfoBean.setSex(meEvent.getSex());
                }
            }

        } else {
            refreshData();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery once the views bound in initView are gone.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Rebuilds datas from the server: one IMG item per pet, whose url is qiniuUrl plus the pet's
     * avatar and whose id is the pet's id, then the ADD item last. For example, two pets give
     * [IMG, IMG, ADD].
     */
    private void getPetInfo() {
        MePetModel.newInstance()
                .getPetInfo(new ResultCallback<HttpResult<List<MePetBean.DataBean>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<MePetBean.DataBean>> httpResult) {
                        // Cleared first, so stale pets disappear even when the new result is
                        // empty.
                        datas.clear();

                        List<MePetBean.DataBean> resultObject = httpResult.resultObject;
                        if (resultObject != null) {
                            if (resultObject.size() > 0) {
                                for (int i = 0; i < resultObject.size(); i++) {
                                    MyPetBean myPetBean = new MyPetBean();
                                    myPetBean.setViewType(MyPetBean.IMG);
                                    myPetBean.setUrl(AppRetrofitServiceManager.qiniuUrl + resultObject.get(i).getAvatar());
                                    myPetBean.setId(resultObject.get(i).getId());
                                    datas.add(myPetBean);
                                }
                                MyPetBean add = new MyPetBean();
                                add.setViewType(MyPetBean.ADD);
                                datas.add(add);
                                meAdapter.notifyDataSetChanged();
                            }
                        }

                        // Covers a null or empty result, which would otherwise leave the list
                        // empty after the clear. It then holds only the ADD item, and the adapter
                        // is notified.
                        if (datas.size() == 0) {
                            MyPetBean add = new MyPetBean();
                            add.setViewType(MyPetBean.ADD);
                            datas.add(add);
                            meAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onDisposable(Disposable d) {

                    }

                    // Request failures are ignored, so the strip keeps its previous items.
                    @Override
                    public void onFail(String message) {

                    }
                });
    }


    /**
     * With a token it starts the user-info query and the pet request. Without one it resets the
     * strip to a single ADD item, shows the default head and swaps llUserInfo for the login tip;
     * the text inside llUserInfo is left as it was.
     */
    private void refreshData() {
        if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
            queryUserInfoPresenter.queryUserInfo();
            getPetInfo();
        } else {
            datas.clear();
            MyPetBean add = new MyPetBean();
            add.setViewType(MyPetBean.ADD);
            datas.add(add);
            meAdapter.notifyDataSetChanged();
            ivIcon.setImageResource(R.mipmap.icon_default_head);
            llUserInfo.setVisibility(View.GONE);
            tvNoLoginTip.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(LabelChangeEvent labelChangeEvent) {
        // Any label change reloads the whole chip row.
        getLabel();
    }


    private void getLabel() {
        // Without a token it returns at once, leaving any chips already shown.
        if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
            return;
        }
        // Requests labels for the id of UserInfoManager's stored user. It assumes a user is stored
        // whenever a token exists; a null user would throw here.
        new PersonalHomePageModel()
                .getLabelShowInfo(UserInfoManager.getInstance().getUserInfo().getId(), new ResultCallback<HttpResult<List<LabelBean>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<LabelBean>> httpResult) {
                        // A reply flagged unsuccessful shows its exceptionMessage as a toast and
                        // leaves the row untouched; transport failures show their message in
                        // onFail.
                        if (httpResult.isSuccess()) {
                            getLabelShowInfo(httpResult.resultObject);
                        } else {
                            ToastUtils.showToast(httpResult.exceptionMessage);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtils.showToast(message);
                    }

                    @Override
                    public void onDisposable(Disposable d) {

                    }
                });
    }


    /**
     * Old chips are removed first so repeated loads don't stack. A null or empty list leaves the
     * row empty, and its visibility is not changed.
     */
    private void getLabelShowInfo(List<LabelBean> lableBeanList) {
        if (llLabel.getChildCount() > 0) {
            llLabel.removeAllViews();
        }
        if (lableBeanList != null) {
            if (lableBeanList.size() > 0) {
                llLabel.setVisibility(View.VISIBLE);
                for (int i = 0; i < lableBeanList.size(); i++) {
                    // Each chip is a 12-size TextView padded 5 dp horizontally and 3 dp
                    // vertically, with its icon on the left and 4 dp between icon and text, all dp
                    // values converted by dip2px.
                    TextView textView = new TextView(mContext);
                    textView.setText(lableBeanList.get(i).getLableName());
                    textView.setCompoundDrawablePadding(dip2px(4));
                    textView.setTextColor(getResources().getColor(R.color.color_020304));
                    textView.setTextSize(12);
                    textView.setIncludeFontPadding(false);
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackground(getResources().getDrawable(R.drawable.r4_fff1c5));
                    textView.setPadding(dip2px(5), dip2px(3), dip2px(5), dip2px(3));
                    Drawable drawable = null;
                    // Only the lableValue "blue_official_institutions" gets the blue icon, and
                    // every other value gets yellow. A null lableValue throws here because equals
                    // is called on it.
                    if (!lableBeanList.get(i).getLableValue().equals("blue_official_institutions")) {
                        drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_label_yellow, null);
                    } else {
                        drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_label_blue, null);
                    }
                    // setCompoundDrawables draws nothing without explicit bounds, so the icon is
                    // sized to 12 dp square here; the null check keeps setBounds off a missing
                    // drawable.
                    if (drawable != null) {
                        drawable.setBounds(0, 0, dip2px(12), dip2px(12));
                    }
                    textView.setCompoundDrawables(drawable, null, null, null);
                    llLabel.addView(textView);
                }
            }
        }
    }
}
