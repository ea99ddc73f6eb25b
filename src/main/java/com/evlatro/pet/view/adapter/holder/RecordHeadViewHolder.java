/*
 * Binds the HEAD_LAYOUT entry of the record list. It finds the nested RecyclerView rvHead, makes
 * sure it uses a four-column grid, and gives it a new RecordChildAdapter built from the entry's
 * head beans. The listener passed at construction goes to that adapter, so tile taps reach it.
 */
package com.evlatro.pet.view.adapter.holder;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.RecordBean;
import com.evlatro.pet.view.adapter.RecordChildAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

public class RecordHeadViewHolder implements RViewItem<RecordBean> {

    /**
     * Context kept for building the grid layout manager in convert.
     */
    private Context mContext;

    /**
     * Passed unchanged to each RecordChildAdapter this item creates.
     */
    private RecordHeadChildViewHolder.OnHeadClickListener onHeadClickListener;

    private GridLayoutManager gridLayoutManager;

    public RecordHeadViewHolder(Context context, RecordHeadChildViewHolder.OnHeadClickListener onHeadClickListener
    ) {
        // The grid has 4 columns, so for example 8 head beans fill two rows. Each header
        // RecyclerView gets its own layout manager on first bind.
        this.gridLayoutManager = new GridLayoutManager(context, 4);
        mContext = context;
        this.onHeadClickListener = onHeadClickListener;


    }

    @Override
    public boolean isItemView(RecordBean bean, int position) {
        return bean.getViewType() == RecordBean.HEAD_LAYOUT;
    }

    @Override
    public void convert(RViewHolder holder, RecordBean bean, int i) {
        RecyclerView rvHead = holder.getView(R.id.rvHead);
        // Any other layout manager, or none, is replaced with a four-column grid. An existing
        // GridLayoutManager is kept as it is, whatever its span count.
        if (!(rvHead.getLayoutManager() instanceof GridLayoutManager)) {
            rvHead.setLayoutManager(new GridLayoutManager(mContext, 4));
        }
        // A new adapter is built on every bind, so the grid always shows the current bean's head
        // beans rather than those of a previous bind.
        RecordChildAdapter childAdapter = new RecordChildAdapter(bean.getHeadBeans(), onHeadClickListener);
        rvHead.setAdapter(childAdapter);
    }

    @Override
    public int getItemLayout() {
        return R.layout.adapter_reccord_head;
    }

    @Override
    public boolean openClick() {
        return false;
    }

}
