/*
 * Binds the head row for a bean of ATTENTION_HEAD type. It shows that bean's head list in a
 * horizontal RecyclerView through AttentionHeadAdapter. Taps on tvHyh and on the inner items go to
 * the listener given to the constructor.
 */
package com.evlatro.pet.view.adapter.holder;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.AttentionMainBean;
import com.evlatro.pet.view.adapter.AttentionHeadAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

public class AttentionHeadViewHolder implements RViewItem<AttentionMainBean> {

    /**
     * The inner adapter last attached; comparing it with rvHead's current adapter tells whether
     * this row view already shows it.
     */
    private AttentionHeadAdapter attentionHeadAdapter;

    public Context context;

    /**
     * Both values are kept for every later bind; a null listener is allowed, since the tvHyh tap
     * checks for it.
     */
    public AttentionHeadViewHolder(Context context, AttentionHeadAdapter.OnAttentionClickListener onAttentionClickListener) {
        this.context = context;
        this.onAttentionClickListener = onAttentionClickListener;
    }

    @Override
    public boolean isItemView(AttentionMainBean item, int position) {
        return item.getViewType() == AttentionMainBean.ATTENTION_HEAD;
    }

    @Override
    public void convert(RViewHolder holder, AttentionMainBean mainBean, int position) {
        // The inner adapter is created for each new row view, using that bind's head list. Other
        // binds only call notifyDataSetChanged, which shows changes made to the list handed over.
        TextView tvHyh = holder.getView(R.id.tvHyh);
        RecyclerView rvHead = holder.getView(R.id.rvHead);
        if (attentionHeadAdapter == null || rvHead.getAdapter() != attentionHeadAdapter) {
            // The layout manager and the tvHyh click are set only together with a new adapter, so
            // they are not rebuilt on every bind; the tvHyh lambda reads the listener field, so it
            // needs no refresh.
            rvHead.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rvHead.setAdapter(attentionHeadAdapter = new AttentionHeadAdapter(mainBean.getAttentionHeadBeans(), onAttentionClickListener));
            tvHyh.setOnClickListener(v -> {
                if (onAttentionClickListener != null) onAttentionClickListener.onHyhClick();
            });
        }else {
            attentionHeadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean openClick() {
        return false;
    }

    @Override
    public int getItemLayout() {
        return R.layout.adapter_attention_head;
    }


    private AttentionHeadAdapter.OnAttentionClickListener onAttentionClickListener;
}
