/*
 * Online Q&A screen that lists the user's pets between a header row and a footer row. initView
 * shows a loading layer and asks MePetPresenter for the pets, and getPetInfo rebuilds datas and
 * notifies the adapter. The adapter's add-pet callback sets isAdd before it starts AddPetActivity,
 * so the next onResume shows a progress dialog and fetches the list again. Of the view callbacks,
 * only getPetInfo and onFail act on results; the others are empty.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.MePetContract;
import com.evlatro.pet.model.entity.MePetBean;
import com.evlatro.pet.model.entity.OnlineDiagnosisBean;
import com.evlatro.pet.presenter.MePetPresenter;
import com.evlatro.pet.view.adapter.OnlineDisgnosisAdapter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.loadsir.callback.LoadingCallback;
import com.cjj.commonlibrary.view.weigit.ActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @Descr: 在线问诊
 */
public class OnlineDiagnosisActivity extends BaseMVPActivity<MultiplePresenter> implements MePetContract.IMePetView {
    @BindView(R.id.rvOnLineWz)
    RecyclerView rvOnLineWz;
    private MePetPresenter mePetPresenter;
    /**
     * This list is passed to the adapter's constructor, and getPetInfo clears and refills this
     * same instance rather than assigning a new list.
     */
    private List<OnlineDiagnosisBean> datas = new ArrayList<>();
    private OnlineDisgnosisAdapter onlineDiagnosisAdapter;
    /**
     * Set only when the add-pet row is tapped, this flag makes the next onResume refetch once.
     */
    private boolean isAdd = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_diagnosis;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isAdd starts false, so an ordinary resume does not refetch. The flag is reset before the
        // request, so later resumes skip the fetch until another add-pet tap.
        if (isAdd) {
            showProgressDialog();
            isAdd = false;
            mePetPresenter.getPetInfo();
        }
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "在线问答");
        ActionBar.setBackIcon(this, v -> finish());
        ActionBar.setRightLabel(this, "历史问答", v -> {
            Intent intent = new Intent(OnlineDiagnosisActivity.this, HistoryDiagnosisActivity.class);
            startActivity(intent);
        });
        rvOnLineWz.setLayoutManager(new LinearLayoutManager(this));
        onlineDiagnosisAdapter = new OnlineDisgnosisAdapter(datas);
        rvOnLineWz.setAdapter(onlineDiagnosisAdapter);
        onlineDiagnosisAdapter.setOnAddPetClickListener(new OnlineDisgnosisAdapter.OnAddPetClickListener() {
            @Override
            public void onAddPetClick() {
                isAdd = true;
                //添加宠物
                Intent intent = new Intent(OnlineDiagnosisActivity.this, AddPetActivity.class);
                startActivity(intent);
            }
        });
        // The loading layer stays until getPetInfo or onFail calls showSuccess.
        loadService.showCallback(LoadingCallback.class);
        mePetPresenter.getPetInfo();
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter<>(this);
        // mePetPresenter is assigned inside the argument so that initView and onResume can call it
        // directly; it must be set here before either of them runs.
        multiplePresenter.addPresenter(mePetPresenter = new MePetPresenter());
        return multiplePresenter;
    }

    @Override
    public void updatePetInfo(String response) {

    }

    @Override
    public void updateYxShow(String response) {

    }

    @Override
    public void deletePetInfo(String response) {

    }

    @Override
    public void addPetInfo(String response) {

    }

    @Override
    public void getPetInfo(List<MePetBean.DataBean> response) {
        hideProgressDialog();
        loadService.showSuccess();
        if (datas != null && datas.size() > 0) {
            datas.clear();
        }
        // The rows always come as the head, then one content row per pet, then the bottom. For
        // example, two pets give four rows (head, pet, pet, bottom), and a null or empty response
        // gives only head and bottom.
        OnlineDiagnosisBean headBean = new OnlineDiagnosisBean();
        headBean.setViewType(OnlineDiagnosisBean.ONLINE_HEAD);
        datas.add(headBean);

        if (response != null && response.size() > 0) {
            for (int i = 0; i < response.size(); i++) {
                MePetBean.DataBean dataBean = response.get(i);
                OnlineDiagnosisBean contentBean = new OnlineDiagnosisBean();
                contentBean.setViewType(OnlineDiagnosisBean.ONLINE_CONTENT);
                contentBean.setPetId(dataBean.getId());
                contentBean.setPetAge(dataBean.getAge());
                // An isSterilization value of 1 gives the "未绝育" label, and every other value,
                // including 0, gives "已绝育".
                contentBean.setPetFertility(dataBean.getIsSterilization() == 1 ? "未绝育" : "已绝育");
                contentBean.setPetName(dataBean.getNickName());
                contentBean.setBirthDayNum(dataBean.getBirthDayNum());
                contentBean.setBirthMonthNum(dataBean.getBirthMonthNum());
                // A sex value of 1 gives "公" and 2 gives "母"; any other value leaves the label
                // empty.
                if (dataBean.getSex() == 1) {
                    contentBean.setPetSex("公");
                } else if (dataBean.getSex() == 2) {
                    contentBean.setPetSex("母");
                } else {
                    contentBean.setPetSex("");
                }
                contentBean.setPetType(dataBean.getPetType());
                // Prefixing an empty string turns the weight into its string form.
                contentBean.setPetWeight("" + dataBean.getWeight());
                contentBean.setPetUrl(dataBean.getAvatar());
                datas.add(contentBean);
            }
        }

        OnlineDiagnosisBean bottomBean = new OnlineDiagnosisBean();
        bottomBean.setViewType(OnlineDiagnosisBean.ONLINE_BOTTOM);
        datas.add(bottomBean);
        // A single full refresh is enough because the whole list was rebuilt.
        onlineDiagnosisAdapter.notifyDataSetChanged();
    }

    @Override
    public void getPetInfoDetails(MePetBean.DataBean response) {

    }

    @Override
    public void onFail(String msg) {
        // Both the progress dialog from onResume and the initial loading layer are dismissed, so a
        // failed fetch does not leave the screen blocked; the rows already shown stay as they
        // were.
        hideProgressDialog();
        loadService.showSuccess();
        ToastUtils.showToast(msg);
    }
}
