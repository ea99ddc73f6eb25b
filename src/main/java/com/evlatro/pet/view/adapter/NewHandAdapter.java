/*
 * Binds a list of one-time task beans to rows that show a round icon, the task name, a reward
 * count and a status button. Every item uses the single NewHandViewHolder style. Tapping the
 * button of a task whose status is 1 reports the task name to the OnTaskClickListener registered
 * on the adapter.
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

public class NewHandAdapter extends RViewAdapter<MyTaskBean.OnceTaskBean> {

	public NewHandAdapter(List<MyTaskBean.OnceTaskBean> items) {
		super(items);
		addItemStyles(new NewHandViewHolder());
	}

	/**
	 * Read when the button is tapped, not when the row is bound, so it may be set before or after
	 * the list is shown. While it is null, taps are ignored.
	 */
	private OnTaskClickListener onTaskClickListener;

	public void setOnTaskClickListener(OnTaskClickListener onTaskClickListener) {
		this.onTaskClickListener = onTaskClickListener;
	}

	class NewHandViewHolder implements RViewItem<MyTaskBean.OnceTaskBean> {

		@Override
		public int getItemLayout() {
			return R.layout.adapter_my_task;
		}

		@Override
		public boolean isItemView(MyTaskBean.OnceTaskBean item, int position) {
			return true;
		}

		@Override
		public void convert(RViewHolder holder, MyTaskBean.OnceTaskBean item, int position) {
			ImageView iconView = (ImageView) holder.getView(R.id.ivIcon);
			BoldTextView titleView = (BoldTextView) holder.getView(R.id.btTitle);
			TextView desView = (TextView) holder.getView(R.id.tvDes);
			TextView goView = (TextView) holder.getView(R.id.tvGo);

			// The icon path from the bean is appended as is to the base URL string held by
			// AppRetrofitServiceManager.
			Glide.with(iconView.getContext()).load(AppRetrofitServiceManager.qiniuUrl + item.getIconUrl())
					.apply(RequestOptions.circleCropTransform()).into(iconView);
			titleView.setText(item.getName());
			// For example, an integralNum of 20 renders as "可获得20家家币".
			desView.setText("可获得" + item.getIntegralNum() + "家家币");
			// Status 1 gets the highlighted pending look. Every other status value, including
			// unexpected ones, gets the grey finished look.
			if (item.getStatus() == 1) {
				goView.setBackground(ContextCompat.getDrawable(goView.getContext(), R.drawable.r24_fc7c51_bg));
				goView.setTextColor(ContextCompat.getColor(goView.getContext(), R.color.color_ffffff));
				goView.setClickable(true);
				goView.setText("未完成");
			} else {
				goView.setBackground(ContextCompat.getDrawable(goView.getContext(), R.drawable.r24_gray_bg));
				goView.setTextColor(ContextCompat.getColor(goView.getContext(), R.color.color_7B7A8B));
				goView.setClickable(false);
				goView.setText("已完成");
			}

			// The listener checks the status again at tap time and forwards only for status 1, so
			// the grey finished button never reports a click.
			goView.setOnClickListener(v -> {
				if (item.getStatus() == 1 && onTaskClickListener != null) {
					onTaskClickListener.onTaskClick(item.getName());
				}
			});
		}

		@Override
		public boolean openClick() {
			return false;
		}
	}

	public interface OnTaskClickListener {
		void onTaskClick(String name);
	}

}
