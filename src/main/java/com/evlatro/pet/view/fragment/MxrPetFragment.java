package com.evlatro.pet.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.DictionaryContract;
import com.evlatro.pet.model.entity.DictionaryBean;
import com.evlatro.pet.presenter.DictionaryPresenter;
import com.evlatro.pet.view.activity.SelectPetPzActivity;
import com.evlatro.pet.view.adapter.PetPzAdapter;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.adapter.ItemListener;

import java.util.ArrayList;
import java.util.List;

public class MxrPetFragment extends BaseMVPFragment<DictionaryPresenter> implements DictionaryContract.IDictionaryView {

    @BindView(R.id.rvPet)
    RecyclerView rvPet;

    private PetPzAdapter petPzAdapter;
    private List<DictionaryBean> catList = new ArrayList<>();
    private List<DictionaryBean> datas = new ArrayList<>();

    public static MxrPetFragment newInstance() {
        Bundle bundle = new Bundle();
        MxrPetFragment fragment = new MxrPetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pet_pz;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mPresenter.getDictionaryList("cat_breed");
    }

    @Override
    public void getDictionaryList(List<DictionaryBean> dictionaryBeanList) {
        catList.addAll(dictionaryBeanList);
        datas.addAll(catList);
        petPzAdapter.notifyDataSetChanged();
    }

    @Override
    protected DictionaryPresenter createPresenter() {
        return new DictionaryPresenter();
    }

    @Override
    protected void initView(View view) {
        rvPet.setLayoutManager(new LinearLayoutManager(mContext));
        petPzAdapter = new PetPzAdapter(datas);
        rvPet.setAdapter(petPzAdapter);
        petPzAdapter.setItemListener(new ItemListener<DictionaryBean>() {
            @Override
            public void onItemClick(View view, DictionaryBean dictionaryBean, int position) {
                Intent intent = new Intent();
                intent.putExtra("petPz", dictionaryBean.getDictLabel());
                intent.putExtra("petTypeCode", 2);
                intent.putExtra("id", dictionaryBean.getId());
                ((SelectPetPzActivity) mContext).setResult(Activity.RESULT_OK, intent);
                ((SelectPetPzActivity) mContext).finish();
            }

            @Override
            public boolean onItemLongClick(View view, DictionaryBean dictionaryBean, int position) {
                return false;
            }
        });
    }

    public void query(String text) {
        List<DictionaryBean> tmpList = new ArrayList<>();
        if(!TextUtils.isEmpty(text)){
            for (int i = 0; i < catList.size(); i++) {
                if (catList.get(i).getDictLabel().contains(text)) {
                    tmpList.add(catList.get(i));
                }
            }
        }else{
            tmpList.addAll(catList);
        }
        datas.clear();
        datas.addAll(tmpList);
        petPzAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(String errorMsg) {

    }
}
