/*
 * Shows device media as a four-column grid of square thumbnails with a selection mark. Items that
 * can't be picked are greyed out, and videos show their duration. Taps are reported through the
 * listener with the tapped item. The adapter changes no selection state itself, so the caller
 * updates the items and refreshes the list.
 */
package com.evlatro.pet.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evlatro.pet.R;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class SelectImgAdapter extends RViewAdapter<MediaFile> {
    private OnSelectListener onSelectListener;

    /**
     * Cell side length in pixels, computed once when the adapter is built. It is the screen width
     * less the dp_10 dimension, divided by 4 and truncated, so (1080 - 30) / 4 gives 262.
     */
    int width = (int) ((BaseApp.getContext().getResources().getDisplayMetrics().widthPixels - BaseApp.getContext().getResources().getDimension(R.dimen.dp_10)) / 4);

    public SelectImgAdapter(List<MediaFile> data) {
        super(data);
        addItemStyles(new SelectImgViewHolder());
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    class SelectImgViewHolder implements RViewItem<MediaFile> {

        @Override
        public boolean isItemView(MediaFile item, int position) {
            return true;
        }

        @Override
        public void convert(RViewHolder holder, MediaFile item, int position) {
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            ImageView ivRadio = holder.getView(R.id.ivRadio);
            TextView tvTime = holder.getView(R.id.tvTime);
            // An isClick of 0 dims the thumbnail to 20% opacity; any other value shows it fully.
            if (item.getIsClick() == 0) {
                ivIcon.setAlpha(0.2f);
            } else {
                ivIcon.setAlpha(1f);
            }
            // Type 2 is a video: show its duration
            if (item.getType() == 2) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(getTime(item.getDuration()));
            } else {
                tvTime.setVisibility(View.GONE);
            }

            // Setting the height to the column width keeps every cell square. This cast requires
            // the icon's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
            lp.height = width;
            ivIcon.setLayoutParams(lp);

            Glide.with(ivIcon.getContext())
                    .load(item.getPath())
                    .placeholder(R.mipmap.default_img_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivIcon);
            // Only a selectStatus of 1 shows the checked mark.
            ivRadio.setImageResource(item.getSelectStatus() == 1 ? R.mipmap.icon_select_radio : R.mipmap.icon_select_radio_un);

            // The click is on the thumbnail rather than the row, and the listener receives the
            // bound item itself.
            ivIcon.setOnClickListener(view -> {
                if (onSelectListener != null)
                    onSelectListener.onSelect(item);
            });
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_select_img;
        }
    }

    /**
     * Formats a millisecond duration as mm:ss with zero padding. Minutes are not capped at 59, so
     * 125000 gives 02:05 and 3725000 gives 62:05.
     */
    private String getTime(long duration) {
        long minute = duration / (60 * 1000);
        long second = (duration) % (60 * 1000) / 1000;
        String strMinute;
        String strSecond;
        if (minute < 10) {
            strMinute = "0" + minute;
        } else {
            strMinute = minute + "";
        }
        if (second < 10) {
            strSecond = "0" + second;
        } else {
            strSecond = second + "";
        }
        return strMinute + ":" + strSecond;
    }

    public interface OnSelectListener {
        void onSelect(MediaFile mediaFile);
    }
}
