/*
 * Hosts a ButterKnife-bound RecyclerView and gives it a vertical LinearLayoutManager in initView;
 * no adapter is set here.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.view.BaseFragment;

public class SearchFragment extends BaseFragment {

    @BindView(R.id.rvSearch)
    RecyclerView rvSearch;

    @Override
    protected void initView(View view) {
        rvSearch.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }
}
