/*
 * Gives a ViewPager one page per fragment, in list order; a null list yields zero pages. The list
 * is kept by reference, so changes to it show up in later getItem and getCount calls.
 */
package com.evlatro.pet.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器：一页一个 Fragment，按列表顺序
 */
public class AreaPagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;

    public AreaPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // No bounds check; the pager asks only for positions below getCount().
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
