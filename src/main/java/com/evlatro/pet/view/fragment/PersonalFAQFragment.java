/*
 * Shows one user's question-and-answer posts in a paged pull-to-refresh list and lets the viewer
 * like, unlike or delete them. initView reads the arguments, ties the adapter and RefreshHelper to
 * the same datas list, and registers with EventBus. request() builds the page query, and the
 * result returns through queryAqList, which sets each item's view type from its attachments and
 * hands the page to RefreshHelper. Like, unlike and delete share the isZan guard and the listBean
 * field, so only one action runs at a time and its callback knows which item to update. A
 * PersonalFaqEvent or a finished delete reloads the list from the first page.
 */
package com.evlatro.pet.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.DeleteDyNamicContract;
import com.evlatro.pet.model.FAQContract;
import com.evlatro.pet.model.ZanContract;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.FAQBean;
import com.evlatro.pet.model.event.PersonalFaqEvent;
import com.evlatro.pet.presenter.DeleteDyNamicPresenter;
import com.evlatro.pet.presenter.FAQPresenter;
import com.evlatro.pet.presenter.ZanPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.activity.LocalPhoneActivity;
import com.evlatro.pet.view.activity.MeDraftBoxActivity;
import com.evlatro.pet.view.activity.MePublishActivity;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.evlatro.pet.view.adapter.PersonalFAQAdapter;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyCallback;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalFAQFragment extends BaseMVPFragment<MultiplePresenter>
        implements FAQContract.IFAQView,
        ZanContract.IZanView,
        DeleteDyNamicContract.IDeleteDyNamicView {

    /**
     * All three presenters are created in createPresenter and held by one MultiplePresenter, so
     * their results all come back through this fragment's view methods.
     */
    private FAQPresenter faqPresenter;
    private ZanPresenter zanPresenter;
    private DeleteDyNamicPresenter deleteDyNamicPresenter;

    @BindView(R.id.rvMain)
    RecyclerView rvMain;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The same list object is given to the adapter and to refreshHelper.setDatas, and deleteAq
     * removes items from it directly, so every change shows after notifyDataSetChanged.
     */
    private List<FAQBean.ListBean> datas = new ArrayList<>();
    private PersonalFAQAdapter personalFAQAdapter;

    private RefreshHelper refreshHelper;
    private String userId;

    /**
     * This is the default requestType. request() sends status 2 and viewUserId only for this
     * value, and status 1 for any other value.
     */
    public static int PUBLISH = 1;
    public static int CGX;

    private int requestType = PUBLISH;

    /**
     * Holds the item of the last like, unlike or delete tap; zan, unZan and deleteAq apply their
     * result to it.
     */
    private FAQBean.ListBean listBean;

    /**
     * True when no action is pending. Each tap sets it false before calling a presenter, and a
     * success callback, onFail or a dialog cancel sets it back, so a second tap made while a call
     * is pending is ignored.
     */
    private boolean isZan = true;

    public static PersonalFAQFragment newInstance(String userId, int requestType, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("requestType", requestType);
        bundle.putInt("type", type);
        PersonalFAQFragment personalFAQFragment = new PersonalFAQFragment();
        personalFAQFragment.setArguments(bundle);
        return personalFAQFragment;
    }

    private int type;

    @Override
    protected void initView(View view) {

        // The keys match the ones newInstance writes. If a key is missing, requestType falls back
        // to PUBLISH and type falls back to PersonalFAQAdapter.DT.
        userId = getArguments().getString("userId");
        requestType = getArguments().getInt("requestType", PUBLISH);
        type = getArguments().getInt("type", PersonalFAQAdapter.DT);

        rvMain.setLayoutManager(new LinearLayoutManager(mContext));
        personalFAQAdapter = new PersonalFAQAdapter(datas, type);
        rvMain.setAdapter(personalFAQAdapter);
        // The page size of 20 here matches the pageSize sent in request(), so both should be
        // changed together.
        refreshHelper = new RefreshHelper<FAQBean.ListBean>(20, refreshLayout);
        refreshHelper.setDatas(datas);

        // The register call is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The helper is updated before request() because request() reads
                // refreshHelper.pageNo when it builds the query.
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                request();
            }
        });

        personalFAQAdapter.setOnPersonalDynamicClickListener(new PersonalFAQAdapter.OnPersonalDynamicClickListener() {
            @Override
            public void onZanClick(FAQBean.ListBean listBean) {
                // A missing token opens the phone login screen instead. No request is made and the
                // guard is left untouched.
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    LocalPhoneActivity.start(mContext);
                    return;
                }

                // While another like, unlike or delete is pending, this tap does nothing.
                if (isZan) {
                    isZan = false;
                    PersonalFAQFragment.this.listBean = listBean;
                    Map<String, Object> map = new HashMap<>();
                    map.put("sourceId", listBean.getId());
                    map.put("sourceType", 2);
                    zanPresenter.zan(map);
                }
            }

            @Override
            public void onUnZanClick(FAQBean.ListBean listBean) {
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    LocalPhoneActivity.start(mContext);
                    return;
                }

                if (isZan) {
                    isZan = false;
                    PersonalFAQFragment.this.listBean = listBean;
                    Map<String, Object> map = new HashMap<>();
                    map.put("sourceId", listBean.getId());
                    map.put("sourceType", 2);
                    zanPresenter.unZan(map);
                }
            }
        });

        // Delete uses the same guard. The dialog releases it on cancel, and deleteAq or onFail
        // release it after a confirmed delete.
        personalFAQAdapter.setOnPersonalDeleteClickListener((listBean, position) -> {
            if (isZan) {
                isZan = false;
                PersonalFAQFragment.this.listBean = listBean;
                showDeleteDialog(listBean.getId());
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        request();
    }

    /**
     * The query always carries pageNo from the helper, pageSize 20 and userId. viewUserId is added
     * only for PUBLISH and only when a logged-in user's info is available.
     */
    private void request() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("pageNo", refreshHelper.pageNo);
        requestMap.put("pageSize", 20);
        requestMap.put("userId", userId);
        if (requestType == PUBLISH) {
            requestMap.put("status", 2);

            UserInfoBean userInfoBean = UserInfoManager.getInstance().getUserInfo();
            if (userInfoBean != null) {
                requestMap.put("viewUserId", userInfoBean.getId());
            }
        } else {
            requestMap.put("status", 1);
        }

        faqPresenter.queryAqList(requestMap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_recyclerview;
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter<>(this);

        faqPresenter = new FAQPresenter();
        multiplePresenter.addPresenter(faqPresenter);

        zanPresenter = new ZanPresenter();
        multiplePresenter.addPresenter(zanPresenter);

        deleteDyNamicPresenter = new DeleteDyNamicPresenter();
        multiplePresenter.addPresenter(deleteDyNamicPresenter);

        return multiplePresenter;
    }

    /**
     * A null response is dropped, so the list, the title and the load state stay as they were.
     */
    @Override
    public void queryAqList(FAQBean faqBean) {
        if (faqBean == null) {
            return;
        }

        // The title shows the server's total, not the page size. For example, a total of 7 shows
        // the title text followed by "·7", at tab position 1.
        setTitle("问答", 1, faqBean.getTotal());

        if (faqBean == null || faqBean.getList() == null || faqBean.getList().size() == 0) {
            // If a load-more page comes back empty, only the load-more animation is ended. During
            // a refresh this branch leaves the list as it is.
            if (!refreshHelper.isRefresh) {
                refreshLayout.finishLoadMore();
            }
        } else {
            List<FAQBean.ListBean> listBeans = new ArrayList<>();
            for (int i = 0; i < faqBean.getList().size(); i++) {
                FAQBean.ListBean listBean = faqBean.getList().get(i);
                // Items with no attachments, or with one attachment of fileType 1, use the
                // single-image view. One attachment of any other fileType uses the video view. Two
                // or more attachments use the multi-image view, with their image URLs collected in
                // order; for example, three attachments give imgs three URLs.
                if (listBean.getBaseFileStorageList() == null || listBean.getBaseFileStorageList().size() == 0) {
                    listBean.setViewType(FAQBean.FAQ_SINGLE_IMG);
                    listBeans.add(listBean);
                    continue;
                }

                if (listBean.getBaseFileStorageList().size() == 1) {
                    if (listBean.getBaseFileStorageList().get(0).getFileType() == 1) {
                        listBean.setViewType(FAQBean.FAQ_SINGLE_IMG);
                        listBeans.add(listBean);
                    } else {
                        listBean.setViewType(FAQBean.FAQ_VIDEO);
                        listBeans.add(listBean);
                    }
                } else {
                    List<String> imgs = new ArrayList<>();
                    for (int j = 0; j < listBean.getBaseFileStorageList().size(); j++) {
                        imgs.add(listBean.getBaseFileStorageList().get(j).getImageUrl());
                    }

                    listBean.setImgs(imgs);
                    listBean.setViewType(FAQBean.FAQ_MULTIPLE_IMG);
                    listBeans.add(listBean);
                }
            }

            // A refresh page goes to finishRefresh and a later page goes to finishLoadMore.
            if (refreshHelper.isRefresh) {
                refreshHelper.finishRefresh(listBeans);
            } else {
                refreshHelper.finishLoadMore(listBeans);
            }
        }

        // This runs for both empty and non-empty pages, so the last-page flag from the server
        // always reaches the helper.
        refreshHelper.loadComplete(faqBean.isIsLastPage());

        personalFAQAdapter.notifyDataSetChanged();

        // The empty state is chosen from the server's total, not from the size of the local list.
        if (faqBean.getTotal() == 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }
    }

    /**
     * All three presenters report failures here. The method releases the action guard and hides
     * the progress dialog, which only the delete path shows.
     */
    @Override
    public void onFail(String msg) {
        isZan = true;
        hideProgressDialog();
    }

    /**
     * The MAIN thread mode lets the reload touch views. Resetting the helper first makes request()
     * ask for the first page again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(PersonalFaqEvent event) {
        refreshHelper.refreshData();
        request();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The like succeeded, so the stored item is marked with likeType 2 and its count goes up by
     * one; for example, 4 becomes 5.
     */
    @Override
    public void zan(String data) {
        isZan = true;

        if (listBean != null) {
            listBean.setLikeType(2);
            listBean.setLikeNum(listBean.getLikeNum() + 1);
        }
        personalFAQAdapter.notifyDataSetChanged();
    }

    /**
     * The reverse of zan: likeType goes back to 1 and the count goes down by one; for example, 5
     * becomes 4.
     */
    @Override
    public void unZan(String data) {
        isZan = true;

        if (listBean != null) {
            listBean.setLikeType(1);
            listBean.setLikeNum(listBean.getLikeNum() - 1);
        }
        personalFAQAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteAq(String data) {
        // Closes the progress dialog opened by the dialog's delete button and releases the guard
        // taken by the delete tap.
        hideProgressDialog();

        isZan = true;

        // The item is removed locally so the empty state can show at once. The list is then
        // reloaded from the first page.
        datas.remove(listBean);
        personalFAQAdapter.notifyDataSetChanged();
        if (datas.size() == 0) {
            loadService.showCallback(EmptyCallback.class);
        }
        refreshHelper.refreshData();
        request();
    }

    /**
     * This view method of the shared delete contract has no effect in this screen.
     */
    @Override
    public void deleteAssess(String data) {

    }

    @Override
    public void deleteDyNamic(String data) {

    }

    /**
     * The delete button closes the dialog, shows progress and calls deleteAq with the item id. The
     * guard stays false until deleteAq or onFail answers.
     */
    public void showDeleteDialog(String id) {
        CustomDialog customDialog = new CustomDialog(mContext, 0.85f, 0, Gravity.BOTTOM) {

            @Override
            protected void onBindView() {
                TextView tvDelete;
                TextView tvCancel;

                tvDelete = (TextView) getView(R.id.tvDelete);
                tvCancel = (TextView) getView(R.id.tvCancel);

                tvCancel.setOnClickListener(v -> {
                    // release the click guard taken when the dialog was opened
                    PersonalFAQFragment.this.isZan = true;
                    dismiss();
                });
                tvDelete.setOnClickListener(v -> {
                    dismiss();
                    showProgressDialog();
                    deleteDyNamicPresenter.deleteAq(id);
                });
            }

            @Override
            protected int getLayoutId() {
                return R.layout.dialog_delete_tip;
            }
        };
        // Android's dismiss() does not fire the cancel listener, so the cancel button releases the
        // guard itself. This listener covers a cancel by the back key or an outside touch.
        customDialog.setOnCancelListener(dialog -> PersonalFAQFragment.this.isZan = true);
        customDialog.show();
    }

    /**
     * The text is the title, a middle dot and the total, sent to whichever of the three known host
     * activities contains the fragment. In any other host nothing happens.
     */
    private void setTitle(String title, int position, int total) {
        if (mContext instanceof MePublishActivity) {
            ((MePublishActivity) mContext).setTitle(title + "·" + total, position);
        } else if (mContext instanceof PersonalHomePageActivity) {
            ((PersonalHomePageActivity) mContext).setTvTitle(title + "·" + total, position);
        } else if (mContext instanceof MeDraftBoxActivity) {
            ((MeDraftBoxActivity) mContext).setTvTitle(title + "·" + total, position);
        }
    }
}
