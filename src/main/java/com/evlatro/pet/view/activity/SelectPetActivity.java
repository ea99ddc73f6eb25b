/*
 * Shows the user's pets in a list and returns the tapped pet to the caller as the activity result.
 * initView reads an optional "petType" filter, registers with EventBus and asks the presenter for
 * pets. The presenter calls back into getPetInfo, which rebuilds the shared list, or into onFail.
 * Either callback hides the progress dialog. A RecordEvent starts the same load again, and
 * onDestroy unregisters from the bus.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.MePetContract;
import com.evlatro.pet.model.entity.MePetBean;
import com.evlatro.pet.model.event.RecordEvent;
import com.evlatro.pet.presenter.MePetPresenter;
import com.evlatro.pet.view.adapter.SelectPetAdapter;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择宠物
 */
public class SelectPetActivity extends BaseMVPActivity<MePetPresenter> implements MePetContract.IMePetView, SelectPetAdapter.OnMePetClickListener {
    /**
     * Possible values of the "petType" extra. ALL turns filtering off; any other value is compared
     * with each pet's petTypeCode.
     */
    public static int ALL = 0; //！宠物类型 所有 0 狗 1 猫 2
    public static int WXR = 1; //！宠物类型 所有 0 狗 1 猫 2
    public static int MXR = 2; //！宠物类型 所有 0 狗 1 猫 2
    /**
     * Read once in initView and defaults to ALL when the extra is absent.
     */
    private int petType;
    @BindView(R.id.rvPet)
    RecyclerView rvPet;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    SelectPetAdapter adapter;
    /**
     * Refilled in place by getPetInfo, which then calls notifyDataSetChanged on the adapter built
     * from this list, so the field is never reassigned.
     */
    private List<MePetBean> datas = new ArrayList<>();
    private boolean isFirst = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_pet;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setRightLabel(this, "添加", view -> {
            Intent intent = new Intent(SelectPetActivity.this, AddPetActivity.class);
            startActivity(intent);
        });
        ActionBar.setTitle(this, "选择宠物");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, v -> {
            finish();
        });
        petType = getIntent().getIntExtra("petType", ALL);

        rvPet.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectPetAdapter(datas);
        adapter.setOnMePetClickListener(this);
        rvPet.setAdapter(adapter);

        // Registered before the first load and unregistered in onDestroy, so a RecordEvent that
        // arrives while this screen is alive triggers a reload.
        EventBus.getDefault().register(this);

        // Hidden again by whichever callback runs, getPetInfo or onFail.
        showProgressDialog();
        mPresenter.getPetInfo();
    }

    @Override
    protected MePetPresenter createPresenter() {
        return new MePetPresenter();
    }

    /**
     * These contract callbacks are not used by this screen and are left empty.
     */
    @Override
    public void addPetInfo(String newPetId) {
    }

    /**
     * Replaces the list with one row per incoming pet that passes the type filter. For example,
     * with petType 1 and incoming codes [1, 2, 1], two rows remain. Avatar paths are prefixed with
     * qiniuUrl, and age and weight are turned into strings by concatenating them with an empty
     * string.
     */
    @Override
    public void getPetInfo(List<MePetBean.DataBean> datas2) {
        hideProgressDialog();

        // Clearing first makes each reload replace the rows instead of appending duplicates.
        if (this.datas.size() > 0) {
            this.datas.clear();
        }

        // A null or empty response leaves the list empty, and the adapter is still notified below.
        if (null != datas2 && datas2.size() > 0) {
            List<MePetBean> newDatas = new ArrayList<>();
            for (int i = 0; i < datas2.size(); i++) {
                // With ALL, every pet is copied; otherwise only pets whose petTypeCode equals
                // petType are copied.
                if (petType == ALL) {
                    MePetBean bean = new MePetBean();
                    bean.setViewType(MePetBean.YX_CONTENT);
                    bean.setId(datas2.get(i).getId());
                    bean.setPetUrl(AppRetrofitServiceManager.qiniuUrl + datas2.get(i).getAvatar());
                    bean.setDay(datas2.get(i).getAccompanyDayNum());
                    bean.setFertility(datas2.get(i).getIsSterilization());
                    bean.setPetAge("" + datas2.get(i).getAge());
                    bean.setPetName(datas2.get(i).getNickName());
                    bean.setPetSex(datas2.get(i).getSex());
                    bean.setPetType(datas2.get(i).getPetType());
                    bean.setWeight("" + datas2.get(i).getWeight());
                    bean.setPetTypeCode(datas2.get(i).getPetTypeCode());
                    bean.setBirthDay(datas2.get(i).getBirthDayNum());
                    bean.setBirthMonth(datas2.get(i).getBirthMonthNum());
                    newDatas.add(bean);
                } else {
                    if (datas2.get(i).getPetTypeCode() == petType) {
                        MePetBean bean = new MePetBean();
                        bean.setViewType(MePetBean.YX_CONTENT);
                        bean.setId(datas2.get(i).getId());
                        bean.setPetUrl(AppRetrofitServiceManager.qiniuUrl + datas2.get(i).getAvatar());
                        bean.setDay(datas2.get(i).getAccompanyDayNum());
                        bean.setFertility(datas2.get(i).getIsSterilization());
                        bean.setPetAge("" + datas2.get(i).getAge());
                        bean.setPetName(datas2.get(i).getNickName());
                        bean.setPetSex(datas2.get(i).getSex());
                        bean.setPetType(datas2.get(i).getPetType());
                        bean.setWeight("" + datas2.get(i).getWeight());
                        bean.setPetTypeCode(datas2.get(i).getPetTypeCode());
                        bean.setBirthDay(datas2.get(i).getBirthDayNum());
                        bean.setBirthMonth(datas2.get(i).getBirthMonthNum());
                        newDatas.add(bean);
                    }
                }
            }

            if (newDatas.size() > 0) {
                this.datas.addAll(newDatas);
            }
        }

        // Runs even when nothing matched, so rows left from an earlier load disappear.
        adapter.notifyDataSetChanged();

        // Ends any pull-to-refresh and marks that there is nothing more to load, since all pets
        // come from this one call.
        refreshLayout.finishRefreshWithNoMoreData();
    }

    @Override
    public void getPetInfoDetails(MePetBean.DataBean petBean) {
    }

    @Override
    public void updatePetInfo(String petId) {
    }

    @Override
    public void deletePetInfo(String petId) {
    }

    /**
     * Hides the dialog opened by initView or onGetEvent, then shows the failure text.
     */
    @Override
    public void onFail(String failMsg) {
        hideProgressDialog();
        ToastUtils.showToast(failMsg);
    }

    /**
     * The caller reads the chosen pet from the result extras under the key "data", with the result
     * code RESULT_OK.
     */
    @Override
    public void onMePetClick(MePetBean data) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void updateYxShow(String petId) {
    }

    /**
     * Runs on the main thread because it touches the dialog. Any RecordEvent reloads the whole
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(RecordEvent event) {
        showProgressDialog();
        mPresenter.getPetInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this call, the bus would keep a reference to the destroyed activity and go on
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
