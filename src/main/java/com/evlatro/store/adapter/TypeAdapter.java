/*
 * Binds DictionaryBean entries into a BaseQuickAdapter list whose item layout the caller supplies,
 * showing each entry's label and icon.
 */
package com.evlatro.store.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.store.R;
import com.evlatro.pet.model.entity.DictionaryBean;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;

import java.util.List;

public class TypeAdapter extends BaseQuickAdapter<DictionaryBean, BaseViewHolder> {


    public TypeAdapter(int layoutResId, List<DictionaryBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper,DictionaryBean bean) {
        helper.setText(R.id.btName,bean.getDictLabel());
        // The icon URL goes through StoreRetrofitServiceManager.formatUrl before Glide loads it.
        // Using the application context means the load is not tied to any screen's lifecycle.
        Glide.with(BaseApp.getContext())
                .load(StoreRetrofitServiceManager.formatUrl(bean.iconUrl))
                .into((ImageView) helper.getView(R.id.ivIcon));
    }
}
