/*
 * Lists the users who helped with a price cut. Each CutHelperBean.ListBean row shows the user
 * name, getPartTime() in the tvPrice view, the cut amount prefixed with "¥", and a circle-cropped
 * avatar.
 */
package com.evlatro.pet.view.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.CutHelperBean;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;

import java.util.List;

public class CutHelpListAdapter extends BaseQuickAdapter<CutHelperBean.ListBean, BaseViewHolder> {
    public CutHelpListAdapter(int layoutResId, List<CutHelperBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CutHelperBean.ListBean item) {
        helper.setText(R.id.btName, item.getUserName());
        helper.setText(R.id.tvPrice, item.getPartTime());
        helper.setText(R.id.tvCutPrice, "¥" + item.getMoney().getAmount());

        // Glide is bound to the application context rather than the row's view, so the load
        // follows the application lifecycle, not the screen's.
        Glide.with(BaseApp.getContext())
                .load(AppRetrofitServiceManager.formatUrl(item.getUserAvatar()))
                .apply(RequestOptions.circleCropTransform())
                .into((ImageView) helper.getView(R.id.ivIcon));
    }
}
