/*
 * Shows the "me" screen entry sections as titled blocks, each holding a nested four-column grid of
 * entries from the same bean. Tapping an entry passes the entry's intent value to
 * SkipUtils.toSkip. The one entry named 联系我们 (contact us) instead calls back to the host through
 * CallUsListener.
 */
package com.evlatro.pet.view.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.MeEnterBean;
import com.cjj.commonlibrary.utils.skip.SkipUtils;

import java.util.List;

public class MeEnterAdapter extends BaseQuickAdapter<MeEnterBean, BaseViewHolder> {

    /**
     * Set only by the three-argument constructor; with the two-argument constructor it stays null.
     */
    private CallUsListener listener;

    public MeEnterAdapter(int layoutResId, @Nullable List<MeEnterBean> data) {
        super(layoutResId, data);
    }

    public MeEnterAdapter(int layoutResId, @Nullable List<MeEnterBean> data, CallUsListener listener) {
        this(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MeEnterBean item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        RecyclerView recyclerView = helper.getView(R.id.rvItem);
        // A fresh four-column grid layout manager and inner adapter are created on every bind, so
        // the nested list always reflects item.getBeans() at bind time.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
        EnterAdapter adapter = new EnterAdapter(R.layout.me_enter_item, item.getBeans());
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The entry is picked by its name string, so renaming that entry's text changes
                // which branch runs.
                if (!item.getBeans().get(position).getName().equals("联系我们")) {
                    SkipUtils.toSkip(recyclerView.getContext(), item.getBeans().get(position).getIntent());
                } else {
                    // Reached only for the contact entry, so a host that lists it must use the
                    // constructor that supplies a listener.
                    listener.call();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Host callback for the contact entry; it carries no data.
     */
    public interface CallUsListener {
        void call();
    }
}
