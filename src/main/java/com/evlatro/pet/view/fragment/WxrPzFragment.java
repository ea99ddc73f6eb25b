/*
 * Shows a searchable list of dictionary entries of type dog_breed and returns the tapped entry to
 * the host activity. initData asks DictionaryPresenter for the list. getDictionaryList then fills
 * dogList, which keeps the full set, and datas, which the adapter displays. query rebuilds datas
 * from dogList, and a tap sets RESULT_OK with the entry's label, id and petTypeCode 1 before
 * finishing the host.
 */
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

public class WxrPzFragment extends BaseMVPFragment<DictionaryPresenter> implements DictionaryContract.IDictionaryView{

    @BindView(R.id.rvPet)
    RecyclerView rvPet;

    /**
     * The full unfiltered set. query reads it but never changes it.
     */
    private List<DictionaryBean> dogList = new ArrayList<>();
    /**
     * The displayed subset held by the adapter. It is always refilled in place.
     */
    private List<DictionaryBean> datas = new ArrayList<>();
    private PetPzAdapter petPzAdapter;

    public static WxrPzFragment newInstance() {
        Bundle args = new Bundle();
        WxrPzFragment fragment = new WxrPzFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pet_pz;
    }

    @Override
    protected DictionaryPresenter createPresenter() {
        return new DictionaryPresenter();
    }

    @Override
    protected void initView(View contentView) {
        rvPet.setLayoutManager(new LinearLayoutManager(mContext));
        petPzAdapter = new PetPzAdapter(datas);
        rvPet.setAdapter(petPzAdapter);
        petPzAdapter.setItemListener(new ItemListener<DictionaryBean>() {
            @Override
            public void onItemClick(View view, DictionaryBean petPzBean, int position) {
                Intent intent = new Intent();
                intent.putExtra("petPz", petPzBean.getDictLabel());
                intent.putExtra("petTypeCode", 1);
                intent.putExtra("id", petPzBean.getId());
                ((SelectPetPzActivity)mContext).setResult(Activity.RESULT_OK, intent);
                ((SelectPetPzActivity)mContext).finish();
            }

            @Override
            public boolean onItemLongClick(View view, DictionaryBean petPzBean, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mPresenter.getDictionaryList("dog_breed");
    }

    @Override
    public void getDictionaryList(List<DictionaryBean> dictionaryBeanList) {
        // Both lists are appended to, not replaced, so each further reply adds its entries after
        // the earlier ones.
        dogList.addAll(dictionaryBeanList);
        datas.addAll(dogList);
        petPzAdapter.notifyDataSetChanged();
    }


    /**
     * Keeps entries whose label contains the key as a case-sensitive substring, in dogList order.
     * A null or empty key restores the full list. For example, the key "a" keeps every label with
     * a lowercase a.
     */
    public void query(String key) {
        List<DictionaryBean> select = new ArrayList<>();
        if(!TextUtils.isEmpty(key)) {
            for(int i = 0; i < dogList.size(); i ++) {
                DictionaryBean petPzBean = dogList.get(i);
                if(petPzBean.getDictLabel().contains(key)) {
                    select.add(petPzBean);
                }
            }
        } else {
            select.addAll(dogList);
        }
        datas.clear();
        datas.addAll(select);
        petPzAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(String msg) {

    }
}
