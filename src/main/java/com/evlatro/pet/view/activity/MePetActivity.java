/*
 * Lists the user's pets in a RecyclerView, fetched through MePetPresenter, whose results arrive in
 * the IMePetView methods here. getPetInfo rebuilds the shared datas list into sections: pets whose
 * firstShow is 1 under a YX_HEAD row, all others under an OTHER_HEAD row, and a final OTHER_ADD
 * row. It then tells MePetAdapter to redraw. Row clicks return a position into that same list, so
 * the ids they read depend on the layout getPetInfo produced. A YX click sends an update, and on
 * success the activity posts refresh events and reloads the list.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.MePetContract;
import com.evlatro.pet.model.entity.MePetBean;
import com.evlatro.pet.model.event.AreaEvent;
import com.evlatro.pet.model.event.RecordEvent;
import com.evlatro.pet.presenter.MePetPresenter;
import com.evlatro.pet.view.adapter.MePetAdapter;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.utils.QiNiuUploadUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MePetActivity extends BaseMVPActivity<MePetPresenter> implements MePetContract.IMePetView, MePetAdapter.OnMePetClickListener {
    @BindView(R.id.rvPet)
    RecyclerView rvPet;

    /**
     * The single list shared with MePetAdapter. It is cleared and refilled in place, so the
     * adapter keeps seeing the same object.
     */
    private List<MePetBean> datas = new ArrayList<>();
    MePetAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_pet;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "我的宠物");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, view -> finish());
        rvPet.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MePetAdapter(datas);
        adapter.setOnMePetClickListener(this);
        rvPet.setAdapter(adapter);
        // The dialog opened here is closed by getPetInfo or onFail, whichever the presenter calls
        // back.
        showProgressDialog();
        mPresenter.getPetInfo();
    }

    /**
     * Stops the first onResume from repeating the fetch that initView already started. Every later
     * resume reloads the list, for example coming back from AddPetActivity after an edit.
     */
    private boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            mPresenter.getPetInfo();
        }
        isFirst=false;
    }

    @Override
    protected MePetPresenter createPresenter() {
        return new MePetPresenter();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any upload still running through the shared QiNiuUploadUtils instance when this
        // screen is destroyed.
        QiNiuUploadUtils.getInstance().cancelUpload();
    }

    @Override
    public void getPetInfo(List<MePetBean.DataBean> bean) {
        hideProgressDialog();
        // Old rows are dropped first, so a reload replaces the list instead of appending to it.
        if (datas.size() > 0) datas.clear();
        if (bean != null && bean.size() > 0) {
            List<MePetBean> yxBeans = new ArrayList<>();
            List<MePetBean> otherBeans = new ArrayList<>();
            MePetBean pet = null;
            for (int i = 0; i < bean.size(); i++) {
                // Splits pets by firstShow: a value of 1 goes to the YX group, and any other value
                // goes to the other group. The two branches copy the same fields and differ only
                // in view type and target list.
                if (bean.get(i).getFirstShow() == 1) {
                    pet = new MePetBean();
                    pet.setViewType(MePetBean.YX_CONTENT);
                    pet.setId(bean.get(i).getId());
                    // The avatar value is a path appended to the qiniuUrl prefix to form the image
                    // address.
                    pet.setPetUrl(AppRetrofitServiceManager.qiniuUrl + bean.get(i).getAvatar());
                    pet.setDay(bean.get(i).getAccompanyDayNum());
                    pet.setFertility(bean.get(i).getIsSterilization());
                    // Age and weight are stored in their string form.
                    pet.setPetAge(bean.get(i).getAge() + "");
                    pet.setPetName(bean.get(i).getNickName());
                    pet.setPetSex(bean.get(i).getSex());
                    pet.setPetType(bean.get(i).getPetType());
                    pet.setWeight(bean.get(i).getWeight() + "");
                    pet.setBirthDay(bean.get(i).getBirthDayNum());
                    pet.setBirthMonth(bean.get(i).getBirthMonthNum());
                    yxBeans.add(pet);
                } else {
                    pet = new MePetBean();
                    pet.setViewType(MePetBean.OTHER_CONTENT);
                    pet.setId(bean.get(i).getId());
                    pet.setPetUrl(AppRetrofitServiceManager.qiniuUrl + bean.get(i).getAvatar());
                    pet.setDay(bean.get(i).getAccompanyDayNum());
                    pet.setFertility(bean.get(i).getIsSterilization());
                    pet.setPetAge(bean.get(i).getAge() + "");
                    pet.setPetName(bean.get(i).getNickName());
                    pet.setPetSex(bean.get(i).getSex());
                    pet.setPetType(bean.get(i).getPetType());
                    pet.setWeight(bean.get(i).getWeight() + "");
                    pet.setBirthDay(bean.get(i).getBirthDayNum());
                    pet.setBirthMonth(bean.get(i).getBirthMonthNum());
                    otherBeans.add(pet);
                }
            }
            // Each non-empty group is preceded by its header row. For example, input [A other, B
            // firstShow 1, C other] yields YX_HEAD, B, OTHER_HEAD, A, C, then OTHER_ADD.
            if (yxBeans.size() > 0) {
                pet = new MePetBean();
                pet.setViewType(MePetBean.YX_HEAD);
                datas.add(pet);
                datas.addAll(yxBeans);
            }
            if (otherBeans.size() > 0) {
                pet = new MePetBean();
                pet.setViewType(MePetBean.OTHER_HEAD);
                datas.add(pet);
                datas.addAll(otherBeans);
            }
            // otherBeans holds the same object already added to datas, so retyping it here changes
            // the row the adapter shows. The OTHER_HEAD row added just above stays in the list.
            if (yxBeans.size() == 0 && otherBeans.size() == 1) {
                //只有一个宠物显示有效
                otherBeans.get(0).setViewType(MePetBean.YX_CONTENT);
            }
        }
        // The add row is appended in every case, so even a null or empty result leaves one row.
        MePetBean addBean = new MePetBean();
        addBean.setViewType(MePetBean.OTHER_ADD);
        datas.add(addBean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getPetInfoDetails(MePetBean.DataBean bean) {

    }

    @Override
    public void updatePetInfo(String successMessage) {

    }

    @Override
    public void updateYxShow(String successMessage) {
        // Runs after the server accepts the YX change. The two events let other screens refresh,
        // and the reload ends by closing this dialog in getPetInfo.
        showProgressDialog();
        EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_PET_INFO));
        EventBus.getDefault().post(new RecordEvent());
        mPresenter.getPetInfo();
    }

    @Override
    public void addPetInfo(String successMessage) {

    }

    @Override
    public void deletePetInfo(String successMessage) {

    }

    @Override
    public void onFail(String errorMessage) {
        // Closes the dialog opened before whichever request failed. datas and the list stay as
        // they were.
        hideProgressDialog();
    }

    @Override
    public void onYxClick(int position) {
        showProgressDialog();
        // position is an index into datas, header rows included, which matches the adapter's own
        // positions.
        mPresenter.updateYxShow(datas.get(position).getId());
    }

    @Override
    public void onEditClick(int position) {
        Intent intent = new Intent(this, AddPetActivity.class);
        // AddPetActivity receives the pet id with isEdit set to true. When it closes, the onResume
        // reload shows the result.
        intent.putExtra("petId", datas.get(position).getId());
        intent.putExtra("isEdit", true);
        startActivity(intent);
    }
}
