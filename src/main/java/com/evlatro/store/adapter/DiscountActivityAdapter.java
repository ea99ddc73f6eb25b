/*
 * Shows one checkbox per activity entry and passes the id of an entry the user ticks to the
 * listener set by setOnActivityChooseListener. An entry already marked checked is shown ticked and
 * locked.
 */
package com.evlatro.store.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.store.R;
import com.evlatro.pet.model.entity.FreeUseBean;

import java.util.List;

public class DiscountActivityAdapter extends BaseQuickAdapter<FreeUseBean.ListBean, BaseViewHolder> {

	public interface OnActivityChooseListener {
		void chose(String id);
	}

	private OnActivityChooseListener listener;

	public DiscountActivityAdapter(int layoutResId, List<FreeUseBean.ListBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, FreeUseBean.ListBean item) {
		// Locked entries get a disabled box, and the else branch re-enables it because the row may
		// be reused from a locked entry.
		if (item.checked) {
			helper.setChecked(R.id.cbActivity, true);
			helper.setEnabled(R.id.cbActivity, false);
		} else {
			helper.setChecked(R.id.cbActivity, false);
			helper.setEnabled(R.id.cbActivity, true);
		}
		helper.setText(R.id.cbActivity, item.getName());
		helper.setOnCheckedChangeListener(R.id.cbActivity, (buttonView, isChecked) -> {
			// setChecked above runs before this listener is attached, so the listener from the
			// row's previous binding can fire. Only a real press passes this test, so rebinding
			// never reports a choice.
			if (!buttonView.isPressed()) {
				return;
			} else {
				// Unticking reports nothing.
				if (isChecked) {
					listener.chose(item.getId());
				}
			}
		});
	}

	public void setOnActivityChooseListener(OnActivityChooseListener listener) {
		this.listener = listener;
	}
}
