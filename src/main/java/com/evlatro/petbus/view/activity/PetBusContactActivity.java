/*
 * Lets the user pick a contact and returns it as a Serializable "data" extra with RESULT_OK.
 * Contacts are read by ContactUtils on a background thread into defaultDatas. They are then copied
 * into datas, the adapter's list, on the main thread through the app handler. Typing filters
 * defaultDatas into datas by substring match on name or phone, and clearing the text restores the
 * full list.
 */
package com.evlatro.petbus.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.petbus.R;
import com.evlatro.petbus.model.entity.PetBusContactBean;
import com.evlatro.petbus.utils.ContactUtils;
import com.evlatro.petbus.view.adapter.PetBusContactAdapter;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.adapter.ItemListener;
import com.cjj.commonlibrary.view.weigit.ActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 选择联系人
 */

public class PetBusContactActivity extends BaseActivity {
    private RecyclerView rvContact;
    private EditText etSearch;
    private PetBusContactAdapter adapter;
    /**
     * Reassigned by the loader thread; volatile makes the new reference visible to the main thread
     * that reads it.
     */
    private volatile List<PetBusContactBean> defaultDatas = new ArrayList<>();
    /**
     * Backs the adapter and is only changed in place, so the adapter always sees the current
     * contents.
     */
    private List<PetBusContactBean> datas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_contact;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setBackIcon(this, view -> finish());
        ActionBar.setTitle(this, "选择联系人");

        rvContact = findViewById(R.id.rvContact);
        etSearch = findViewById(R.id.etSearch);
        rvContact.setLayoutManager(new LinearLayoutManager(PetBusContactActivity.this));
        adapter = new PetBusContactAdapter(datas);
        rvContact.setAdapter(adapter);
        adapter.setItemListener(new ItemListener<PetBusContactBean>() {
            @Override
            public void onItemClick(View v, PetBusContactBean data, int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data",data);
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View v, PetBusContactBean data, int position) {
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The match is a case-sensitive substring test that keeps the order of
                // defaultDatas; the key "13" keeps every contact whose name or phone contains
                // "13". Typing before loading finishes filters the empty initial list.
                if (!TextUtils.isEmpty(charSequence.toString())){
                    int count = defaultDatas.size();
                    List<PetBusContactBean> sortDatas = new ArrayList<>();
                    String key = charSequence.toString();
                    for (int j = 0; j < count; j++){
                        PetBusContactBean contactBean = defaultDatas.get(j);
                        if (contactBean.getName().contains(key) || contactBean.getPhone().contains(key)){
                            sortDatas.add(contactBean);
                        }
                    }
                    datas.clear();
                    datas.addAll(sortDatas);
                }else {
                    datas.clear();
                    datas.addAll(defaultDatas);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData(){

        showProgressDialog();

        new Thread(() -> {
            // Replaces the list reference with whatever ContactUtils returns. A null result leaves
            // datas as it was, because of the check below.
            defaultDatas = ContactUtils.getMailList(BaseApp.getContext());
            BaseApp.getHandler().post(() -> {
                // The thread can outlive the screen, so the UI update is skipped once the activity
                // is finishing.
                if (isFinishing()){
                    return;
                }
                hideProgressDialog();
                if (defaultDatas != null){
                    datas.clear();
                    datas.addAll(defaultDatas);
                    adapter.notifyDataSetChanged();
                }
            });
        }).start();
    }
}
