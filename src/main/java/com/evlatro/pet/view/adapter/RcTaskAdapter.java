/*
 * Shows daily tasks from MyTaskBean as rows with an icon, a name, a reward line built from
 * getIntegralNum and a status button. Status 1 marks a task as unfinished: its button is styled as
 * active, and taps pass the task name to OnTaskClickListener. Any other status gets a gray button
 * that does not call the listener.
 */
package com.evlatro.pet.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.MyTaskBean;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.List;

public class RcTaskAdapter extends RViewAdapter<MyTaskBean.DailyTaskBean> {
    /**
     * Read at click time; while it is null, taps on an unfinished task do nothing.
     */
    private OnTaskClickListener onTaskClickListener;

    public RcTaskAdapter(List<MyTaskBean.DailyTaskBean> data) {
        super(data);
        addItemStyles(new RcViewHolder());
    }

    public void setOnTaskClickListener(OnTaskClickListener onTaskClickListener) {
        this.onTaskClickListener = onTaskClickListener;
    }

    public interface OnTaskClickListener {
        //点击
        void onTaskClick(String name);
    }

    class RcViewHolder implements RViewItem<MyTaskBean.DailyTaskBean> {

        @Override
        public boolean isItemView(MyTaskBean.DailyTaskBean item, int position) {
            return true;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_my_task;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, MyTaskBean.DailyTaskBean item, int position) {
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            BoldTextView btTitle = holder.getView(R.id.btTitle);
            TextView tvDes = holder.getView(R.id.tvDes);
            TextView tvGo = holder.getView(R.id.tvGo);

            // The icon url goes through AppRetrofitServiceManager.formatUrl and is cropped to a
            // circle, with the default head image shown until it loads.
            Glide.with(ivIcon.getContext())
                    .load(AppRetrofitServiceManager.formatUrl(item.getIconUrl()))
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.mipmap.icon_default_head)
                    .into(ivIcon);
            btTitle.setText(item.getName());
            tvDes.setText("可获得" + item.getIntegralNum() + "家家币");

            // Only status 1 counts as unfinished; any other value, including 0, is drawn as done.
            if (item.getStatus() == 1) {
                // Both branches set background, text color, clickability and label, so a recycled
                // row does not keep the previous task's look.
                tvGo.setBackground(ContextCompat.getDrawable(tvGo.getContext(),R.drawable.r24_fc7c51_bg));
                tvGo.setTextColor(ContextCompat.getColor(tvGo.getContext(),R.color.color_ffffff));
                tvGo.setClickable(true);
                tvGo.setText("未完成");
            } else {
                tvGo.setBackground(ContextCompat.getDrawable(tvGo.getContext(),R.drawable.r24_gray_bg));
                tvGo.setTextColor(ContextCompat.getColor(tvGo.getContext(),R.color.color_7B7A8B));
                tvGo.setClickable(false);
                tvGo.setText("已完成");
            }

            // setOnClickListener marks the view clickable again, so this status check, not
            // setClickable(false) above, is what keeps finished tasks from reaching the listener.
            tvGo.setOnClickListener(v -> {
                if (item.getStatus() == 1&&onTaskClickListener!=null) {
                    onTaskClickListener.onTaskClick(item.getName());
                }
            });
        }
    }
}
