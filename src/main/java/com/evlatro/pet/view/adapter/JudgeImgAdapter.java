/*
 * Binds one cell of a review's media grid, as used by GoodsJudgeAdapter. It loads the item's
 * imageUrl through formatUrl and overlays a play icon when the file type is 2.
 */
package com.evlatro.pet.view.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.pet.R;
import com.evlatro.store.entity.FileParamsBean;
import com.cjj.commonlibrary.AppRetrofitServiceManager;

import java.util.List;

public class JudgeImgAdapter extends BaseQuickAdapter<FileParamsBean, BaseViewHolder> {


    public JudgeImgAdapter(int layoutResId, @Nullable List<FileParamsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FileParamsBean bean) {
        ImageView iv = helper.getView(R.id.iv);
        ImageView ivPlay = helper.getView(R.id.ivPlay);
        Glide.with(iv.getContext()).load(AppRetrofitServiceManager.formatUrl(bean.getImageUrl())).into(iv);
        // Visibility is set in both branches so a recycled cell never keeps a stale play icon.
        if(bean.getFileType() == 2){
            ivPlay.setVisibility(View.VISIBLE);
        }else {
            ivPlay.setVisibility(View.GONE);
        }
    }
}
