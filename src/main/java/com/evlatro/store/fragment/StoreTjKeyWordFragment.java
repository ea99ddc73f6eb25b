/*
 * Shows a fixed three-column grid of keyword chips and reports a tapped chip to a listener set by
 * the host. initView finds the list and calls setData, which fills the list, attaches the
 * KeyWordAdapter and wires the click handler.
 */
package com.evlatro.store.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.store.R;
import com.evlatro.store.adapter.KeyWordAdapter;
import com.evlatro.store.entity.KeyWordBean;
import com.cjj.commonlibrary.view.BaseFragment;
import com.cjj.commonlibrary.view.adapter.ItemListener;

import java.util.ArrayList;
import java.util.List;

public class StoreTjKeyWordFragment extends BaseFragment {

    private RecyclerView rvKeyWord;
    private List<KeyWordBean> datas = new ArrayList<>();
    private KeyWordAdapter adapter;
    private OnKeyWordClickListener onKeyWordClickListener;

    public static StoreTjKeyWordFragment newInstance() {
        Bundle args = new Bundle();

        StoreTjKeyWordFragment fragment = new StoreTjKeyWordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tj_key_word;
    }

    @Override
    protected void initView(View view) {
        rvKeyWord = view.findViewById(R.id.rvKeyWord);
        rvKeyWord.setLayoutManager(new GridLayoutManager(mContext, 3));
        setData();
    }

    /**
     * Adds three fixed KeyWordBean entries with ids 1, 2 and 3. The adapter is built here, so this
     * must run after rvKeyWord has been found.
     */
    private void setData() {
        datas.add(new KeyWordBean("洗澡", 1));
        datas.add(new KeyWordBean("美容", 2));
        datas.add(new KeyWordBean("寄养", 3));
        adapter = new KeyWordAdapter(datas);
        rvKeyWord.setAdapter(adapter);
        adapter.setItemListener(new ItemListener<KeyWordBean>() {
            @Override
            public void onItemClick(View view, KeyWordBean keyWordBean, int pos) {
                // Clicks made before a listener is set are dropped, not queued.
                if (onKeyWordClickListener != null) {
                    onKeyWordClickListener.onKeyWordClick(keyWordBean);
                }
            }

            @Override
            public boolean onItemLongClick(View view, KeyWordBean keyWordBean, int pos) {
                return false;
            }
        });
    }

    public void setOnKeyWordClickListener(OnKeyWordClickListener onKeyWordClickListener) {
        this.onKeyWordClickListener = onKeyWordClickListener;
    }

    /**
     * Callback for the host; it receives the whole KeyWordBean of the tapped chip.
     */
    public interface OnKeyWordClickListener {
        void onKeyWordClick(KeyWordBean bean);
    }
}
