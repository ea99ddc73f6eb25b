/*
 * Generic RecyclerView adapter in which each registered RViewItem is one row style.
 * getItemViewType returns the index of the first style whose isItemView accepts the item.
 * onCreateViewHolder uses that index to inflate the style's layout and wire clicks, and
 * onBindViewHolder recomputes the index so that the style can fill the holder. Styles must be
 * added before rows are shown, and their order settles ties.
 */
package com.cjj.commonlibrary.view.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用 RecyclerView 适配器：每种条目样式是一个 RViewItem，按 isItemView 选样式（先加的优先）
 */
public class RViewAdapter<T> extends RecyclerView.Adapter<RViewHolder> {
    /**
     * Holds the caller's list itself, so a caller that changes it must notify the adapter.
     */
    protected List<T> datas;
    private final List<RViewItem<T>> itemStyles = new ArrayList<>();
    private ItemListener<T> itemListener;

    public RViewAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void addItemStyles(RViewItem<T> item) {
        itemStyles.add(item);
    }

    public void setItemListener(ItemListener<T> itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemViewType(int position) {
        T item = datas.get(position);
        for (int i = 0; i < itemStyles.size(); i++) {
            if (itemStyles.get(i).isItemView(item, position)) {
                return i;
            }
        }
        // Every row must match at least one style; otherwise layout fails with this exception.
        throw new IllegalStateException("no item style for position " + position);
    }

    @NonNull
    @Override
    public RViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the list index returned by getItemViewType, not a layout id.
        RViewItem<T> style = itemStyles.get(viewType);
        RViewHolder holder = RViewHolder.createViewHolder(parent.getContext(), parent, style.getItemLayout());
        if (style.openClick()) {
            holder.getConvertView().setOnClickListener(v -> {
                // The position is read at click time, not captured at creation, because the holder
                // is reused for other rows; NO_POSITION means the row is being removed or is not
                // laid out yet.
                int position = holder.getAdapterPosition();
                if (itemListener != null && position != RecyclerView.NO_POSITION) {
                    itemListener.onItemClick(v, datas.get(position), position);
                }
            });
            holder.getConvertView().setOnLongClickListener(v -> {
                int position = holder.getAdapterPosition();
                // The long press counts as handled only when a listener exists and its own method
                // returns true.
                return itemListener != null && position != RecyclerView.NO_POSITION
                        && itemListener.onItemLongClick(v, datas.get(position), position);
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RViewHolder holder, int position) {
        // The style is looked up again by matching, which gives the same index as creation as long
        // as isItemView answers the same way for the same item.
        itemStyles.get(getItemViewType(position)).convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
