/*
 * Draws a vertical progress timeline: each row has a dot, an upper and a lower connector line, a
 * title and an optional time. The first row hides its upper line, and the row at the stored last
 * position hides its lower line, so lines appear only between rows. Dot color follows each item's
 * status. Connector colors depend on the index passed to the constructor, which stays fixed for
 * the adapter's lifetime.
 */
package com.evlatro.petbus.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evlatro.petbus.R;
import com.evlatro.petbus.model.entity.PetBusTxProgressBean;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class PetBusTxProgressDetailsAdapter extends RViewAdapter<PetBusTxProgressBean> {
    /**
     * Set by the caller. Only the values 2 and 3 change connector colors in convert.
     */
    private int index;
    private int endPosition;
    public PetBusTxProgressDetailsAdapter(List<PetBusTxProgressBean> dataList,int index) {
        super(dataList);
        // Fixed at construction from the list size. An empty list gives -1, which matches no row.
        endPosition = dataList.size() - 1;
        this.index = index;
        addItemStyles(new ProgressViewHolder());
    }

    class ProgressViewHolder implements RViewItem<PetBusTxProgressBean>{

        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_progress;
        }

        @Override
        public boolean isItemView(PetBusTxProgressBean data, int position) {
            return true;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, PetBusTxProgressBean data, int dataPos) {
            ImageView upIv = holder.getView(R.id.ivUpLine);
            ImageView pointIv = holder.getView(R.id.ivPoint);
            ImageView downIv = holder.getView(R.id.ivDownLine);
            TextView titleTv = holder.getView(R.id.tvTitle);
            TextView timeTv = holder.getView(R.id.tvTime);

            titleTv.setText(data.getTitle());

            // An empty time hides the time view. A non-empty time shows the view and sets the text.
            if (TextUtils.isEmpty(data.getTime())){
                timeTv.setVisibility(View.GONE);
            }else{
                timeTv.setVisibility(View.VISIBLE);
                timeTv.setText(data.getTime());
            }

            // INVISIBLE keeps the hidden line's space in the layout.
            if (dataPos == 0){
                upIv.setVisibility(View.INVISIBLE);
            }else{
                upIv.setVisibility(View.VISIBLE);
            }

            // Status 1 gets the accent dot, and any other status gets the grey one.
            if (data.getStatus() == 1){
                pointIv.setBackground(ContextCompat.getDrawable(pointIv.getContext(),R.drawable.point_accent_bg));
            }else{
                pointIv.setBackground(ContextCompat.getDrawable(pointIv.getContext(),R.drawable.r10_point_bfbfca));
            }

            if (endPosition == dataPos){
                downIv.setVisibility(View.INVISIBLE);
            }else{
                downIv.setVisibility(View.VISIBLE);
            }

            // With index 2, row 0's lower line and row 1's upper line are accent, which colors the
            // single segment between the first two rows. Every other line is grey.
            if (index == 2){
                if (dataPos == 0){
                    downIv.setBackgroundColor(ContextCompat.getColor(downIv.getContext(),R.color.colorAccent));
                }else{
                    downIv.setBackgroundColor(ContextCompat.getColor(downIv.getContext(), R.color.color_BFBFCA));
                }

                if (dataPos == 1){
                    upIv.setBackgroundColor(ContextCompat.getColor(downIv.getContext(),R.color.colorAccent));
                }else{
                    upIv.setBackgroundColor(ContextCompat.getColor(downIv.getContext(), R.color.color_BFBFCA));
                }
            }

            // With index 3, every connector line is accent. Other index values set no connector
            // color, so the lines keep whatever background the view already has.
            if (index == 3){
                upIv.setBackgroundColor(ContextCompat.getColor(downIv.getContext(), R.color.colorAccent));
                downIv.setBackgroundColor(ContextCompat.getColor(downIv.getContext(), R.color.colorAccent));
            }
        }
    }
}
