/*
 * Binds one shortcut tile, an icon and a name, in the record screen's header grid and reports taps
 * on it. On a tap, the tile's HeadBean type is mapped to the matching RecordAdapter.ItemType and
 * passed to the OnHeadClickListener. That listener can be given at construction or replaced later
 * with the setter. With no listener set, taps do nothing.
 */
package com.evlatro.pet.view.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.RecordBean;
import com.evlatro.pet.view.adapter.RecordAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

public class RecordHeadChildViewHolder implements RViewItem<RecordBean.HeadBean> {
    /**
     * May be null; every case in the click switch checks it before calling it.
     */
    private OnHeadClickListener onHeadClickListener;

    public RecordHeadChildViewHolder(OnHeadClickListener onHeadClickListener) {
        this.onHeadClickListener = onHeadClickListener;
    }

    /**
     * Receives the tapped tile's kind as a RecordAdapter.ItemType, not the bean itself.
     */
    public interface OnHeadClickListener {
        void onHeadClick(RecordAdapter.ItemType itemType);
    }


    @Override
    public void convert(RViewHolder holder, RecordBean.HeadBean bean, int position) {
        LinearLayout llItem = holder.getView(R.id.llItem);

        ImageView ivIcon = holder.getView(R.id.ivIcon);

        TextView tvName = holder.getView(R.id.tvName);

        // The bean's type is read when the tile is tapped, not when it is bound. Only the eight
        // listed types are forwarded; any other type matches no case and the tap is ignored.
        // getType must not return null, since switching on a null enum throws.
        llItem.setOnClickListener(v -> {
            switch (bean.getType()) {
                case HISTORICAL_CASES:
                    if (onHeadClickListener != null) {
                        onHeadClickListener.onHeadClick(RecordAdapter.ItemType.HISTORICAL_CASES);
                    }

                    break;
                case EXCEPTION_RECORD:
                    if (onHeadClickListener != null) {
                        onHeadClickListener.onHeadClick(RecordAdapter.ItemType.EXCEPTION_RECORD);
                    }

                    break;
                case GROWING_WEIGHT:
                    if (onHeadClickListener != null) {
                        onHeadClickListener.onHeadClick(RecordAdapter.ItemType.GROWING_WEIGHT);
                    }

                    break;
                case PET_BOOKS:
                    if (onHeadClickListener != null) {
                        onHeadClickListener.onHeadClick(RecordAdapter.ItemType.PET_BOOKS);
                    }
                    break;
                case NOTEPAD:
                    if (onHeadClickListener != null) {
                        onHeadClickListener.onHeadClick(RecordAdapter.ItemType.NOTEPAD);
                    }
                    break;
                case EVERY_DAY_TIP:
                    if (onHeadClickListener != null) {
                        onHeadClickListener.onHeadClick(RecordAdapter.ItemType.EVERY_DAY_TIP);
                    }
                    break;
                case CLOCK_IN:
                    if (onHeadClickListener != null) {
                        onHeadClickListener.onHeadClick(RecordAdapter.ItemType.CLOCK_IN);
                    }
                    break;
                case FREE_VISITS:
                    if (onHeadClickListener != null) {
                        onHeadClickListener.onHeadClick(RecordAdapter.ItemType.FREE_VISITS);
                    }
                    break;
            }


        });


        // getImgResId is used directly as a drawable resource id, with no image loading.
        ivIcon.setImageResource(bean.getImgResId());

        tvName.setText(bean.getName());

    }

    /**
     * Bound tiles read this field when tapped, so a new listener also takes effect for tiles bound
     * earlier.
     */
    public void setOnHeadClickListener(OnHeadClickListener onHeadClickListener) {
        this.onHeadClickListener = onHeadClickListener;
    }

    /**
     * Accepts every bean, so this must be the only item type of the list it serves.
     */
    @Override
    public boolean isItemView(RecordBean.HeadBean bean, int position) {
        return true;
    }


    @Override
    public int getItemLayout() {
        return R.layout.adapter_record_head_child;
    }

    @Override
    public boolean openClick() {
        return false;
    }

}
