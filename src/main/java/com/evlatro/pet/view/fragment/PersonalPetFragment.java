/*
 * Shows one user's pets in a single list that can be refreshed but has no paging. initView reads
 * userId, turns off load-more and attaches the adapter to datas. initData starts one fetch through
 * OtherPetInfoPresenter. getOtherPetInfoList replaces the list contents, updates the host title
 * with the count and picks the empty or success state; onFail shows the error state.
 */
package com.evlatro.pet.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.OtherPetInfoContract;
import com.evlatro.pet.model.entity.MePetBean;
import com.evlatro.pet.presenter.OtherPetInfoPresenter;
import com.evlatro.pet.view.activity.MeDraftBoxActivity;
import com.evlatro.pet.view.activity.MePublishActivity;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.evlatro.pet.view.adapter.PersonalPetAdapter;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyCallback;
import com.cjj.commonlibrary.view.loadsir.callback.ErrorCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PersonalPetFragment extends BaseMVPFragment<OtherPetInfoPresenter> implements OtherPetInfoContract.IOtherPetInfoView {

    @BindView(R.id.rvMain)
    RecyclerView rvMain;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    /**
     * The adapter holds this same list object, so getOtherPetInfoList refills it in place rather
     * than replacing it.
     */
    private List<MePetBean.DataBean> datas = new ArrayList<>();
    private PersonalPetAdapter personalPetAdapter;
    private String userId;

    public static PersonalPetFragment newInstance(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        PersonalPetFragment fragment = new PersonalPetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        userId = getArguments().getString("userId");
        // Load-more is turned off because the presenter call takes only userId and returns the
        // whole list at once.
        refreshLayout.setEnableLoadMore(false);
        rvMain.setLayoutManager(new LinearLayoutManager(mContext));

        personalPetAdapter = new PersonalPetAdapter(datas);
        rvMain.setAdapter(personalPetAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        request();
    }

    private void request() {
        mPresenter.getOtherPetInfoList(userId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_recyclerview;
    }

    @Override
    protected OtherPetInfoPresenter createPresenter() {
        return new OtherPetInfoPresenter();
    }

    /**
     * A failure switches to the error layout and leaves the current list contents as they are.
     */
    @Override
    public void onFail(String msg) {
        loadService.showCallback(ErrorCallback.class);
    }

    @Override
    public void getOtherPetInfoList(List<MePetBean.DataBean> dataBeans) {
        // A null result is ignored, leaving the title, the list and the load state unchanged.
        if (dataBeans == null) {
            return;
        }

        // The title count is the number of pets returned, at tab position 2.
        setTitle("TA的宠物", 2, dataBeans == null ? 0 : dataBeans.size());

        if (dataBeans == null || dataBeans.size() < 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            // Clearing first makes each response replace the list instead of adding to it.
            datas.clear();
            datas.addAll(dataBeans);
            personalPetAdapter.notifyDataSetChanged();
        }

        // The state is chosen after the replacement: zero pets show the empty layout, and any pets
        // show the list.
        if (datas.size() == 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }
    }

    /**
     * In PersonalHomePageActivity a position above 2 is moved up by one. This fragment always
     * passes 2, so the title goes to position 2 unchanged; a call with 3 would go to 4.
     */
    private void setTitle(String title, int position, int total) {
        if (mContext instanceof MePublishActivity) {
            ((MePublishActivity) mContext).setTitle(title + "·" + total, position);
        } else if (mContext instanceof PersonalHomePageActivity) {
            if (position > 2) {
                ((PersonalHomePageActivity) mContext).setTvTitle(title + "·" + total, position + 1);
            } else {
                ((PersonalHomePageActivity) mContext).setTvTitle(title + "·" + total, position);
            }
        } else if (mContext instanceof MeDraftBoxActivity) {
            ((MeDraftBoxActivity) mContext).setTvTitle(title + "·" + total, position);
        }
    }
}
