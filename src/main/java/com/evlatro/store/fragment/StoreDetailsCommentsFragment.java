/*
 * Hosts a StoreCommentFragment as a child in flContent, passing on the same shop, storage and
 * server ids, and forwards refresh calls to it once it is attached.
 */
package com.evlatro.store.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evlatro.store.R;
import com.cjj.commonlibrary.view.BaseFragment;

public class StoreDetailsCommentsFragment extends BaseFragment {

    private StoreCommentFragment storeCommentFragment;
    private String shopId;
    private String serverId;
    private String storageId;

    public static StoreDetailsCommentsFragment newInstance(String shopId, String storageId, String serverId) {
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        bundle.putString("storageId", storageId);
        bundle.putString("serverId", serverId);
        StoreDetailsCommentsFragment fragment = new StoreDetailsCommentsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_details_comments;
    }

    @Override
    protected void initView(View view) {
        // There is no null check, so this fragment must be created through newInstance.
        shopId = getArguments().getString("shopId");
        storageId = getArguments().getString("storageId");
        serverId = getArguments().getString("serverId");

        storeCommentFragment = StoreCommentFragment.newInstance(shopId, storageId, serverId);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction trc = fragmentManager.beginTransaction();
        trc.replace(R.id.flContent, storeCommentFragment);
        // The commit runs later and is allowed after state has been saved, so the child may not be
        // added yet when this line returns.
        trc.commitAllowingStateLoss();

    }

    /**
     * Does nothing until the child is added, so a refresh that arrives before the commit has run
     * is dropped.
     */
    public void refresh() {
        if (storeCommentFragment != null) {
            if (storeCommentFragment.isAdded()) {
                storeCommentFragment.refresh();
            }
        }
    }
}
