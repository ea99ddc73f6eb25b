/*
 * Binds one product review per row: star rating, time, spec values, review text, product image,
 * the reviewer's circular avatar, the first merchant reply, an anonymity badge, and a nested
 * three-column grid of the review's attached media. The delete icon and the row area are
 * registered as child-click targets, so the hosting screen handles them through the adapter's
 * item-child click listener. Tapping a grid cell branches on file type. A video opens the player
 * through an intent URI carrying its URL as a query parameter. Any other file opens the store
 * image viewer with the whole media list and the tapped position.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.GoodsJudgeBean;
import com.evlatro.store.activity.StoreImgDisplayActivity;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.utils.skip.SkipUtils;

import java.io.Serializable;
import java.util.List;

import per.wsj.library.AndRatingBar;

public class GoodsJudgeAdapter extends BaseQuickAdapter<GoodsJudgeBean.ListBean, BaseViewHolder> {



    public GoodsJudgeAdapter(int layoutResId, @Nullable List<GoodsJudgeBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoodsJudgeBean.ListBean bean) {
        AndRatingBar ratingBar = helper.getView(R.id.abRate);
        ratingBar.setRating(bean.getReplayVo().getStar());//评价星级
        helper.setText(R.id.tvTime,bean.getReplayVo().getCreateTime());//评价时间
        // Spec values are joined with a space after each one. For example ["Red", "XL"] becomes
        // "Red XL ". A null or empty list hides the line instead.
        if(bean.getSaleAttrs() != null && bean.getSaleAttrs().size() > 0){
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < bean.getSaleAttrs().size(); i++) {
                builder.append(bean.getSaleAttrs().get(i).getAttrValue());
                builder.append(" ");
            }
            helper.setText(R.id.tvSkuType,builder.toString());//规格型号
            helper.setVisible(R.id.tvSkuType,true);
        }else {
            // Passing false collapses the view to GONE, so the row leaves no blank gap. Both
            // branches set visibility because holders are recycled and may still show the last
            // review's state.
            helper.setGone(R.id.tvSkuType,false);
        }
        helper.setText(R.id.tvTime,bean.getReplayVo().getCreateTime());
        // These ids are only registered here. What happens on tap is decided by whoever sets the
        // item-child click listener on this adapter.
        helper.addOnClickListener(R.id.ivDelete);
        helper.addOnClickListener(R.id.rlItem);
        helper.setText(R.id.tvJudge,bean.getReplayVo().getContent());
        ImageView ivImg = helper.getView(R.id.ivImg);
        ImageView ivIcon = helper.getView(R.id.ivIcon);
        Glide.with(ivImg.getContext()).load(AppRetrofitServiceManager.formatUrl(bean.getImageUrl())).into(ivImg);
        // The avatar is circle-cropped and cached on disk in both original and transformed form
        // (DiskCacheStrategy.ALL).
        Glide.with(ivIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(bean.getReplayVo().getAvatar())).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivIcon);
        helper.setText(R.id.tvName,bean.getName());//商品名称
        // Only the first sub-reply is shown, prefixed with the merchant-reply label. A null or
        // empty list hides the view.
        if(bean.getReplayVo().getSubReplayVos() != null && bean.getReplayVo().getSubReplayVos().size() >0){
            helper.setText(R.id.tvReply,"商家回复："+bean.getReplayVo().getSubReplayVos().get(0).getContent());
            helper.setVisible(R.id.tvReply,true);
        }else {
            helper.setGone(R.id.tvReply,false);
        }
        // Only the value 2 shows the anonymous badge. Any other value hides it.
        if(bean.getReplayVo().getIsAnonymous() == 2){
            helper.setVisible(R.id.tvAnonymous,true);//匿名评价
        }else {
            helper.setGone(R.id.tvAnonymous,false);
        }
        RecyclerView rvImg = helper.getView(R.id.rvImg);
        // A new JudgeImgAdapter and grid manager are created on every bind, so a recycled row
        // never keeps the previous review's media.
        JudgeImgAdapter adapter = new JudgeImgAdapter(R.layout.adapter_judge_img,bean.getReplayVo().getImages());
        rvImg.setLayoutManager(new GridLayoutManager(BaseApp.getContext(),3));
        rvImg.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // File type 2 is treated as video here, the same value for which JudgeImgAdapter shows
            // its play icon.
            if(bean.getReplayVo().getImages().get(position).getFileType() == 2){
                // This key array goes to SkipUtils.toSkip together with the URI, whose query
                // string uses the same "videoUrl" key.
                String[] videoUrlString = new String[] {"videoUrl"};//跳转动态获取的key
                //页面跳转
                SkipUtils.toSkip(rvImg.getContext(),
                        "intent://com.evlatro.pet.view.activity.VideoPlayerDetailsActivity?" +
                                "videoUrl=" + StoreRetrofitServiceManager.formatUrl(bean.getReplayVo().getImages().get(position).getImageUrl()), videoUrlString);
            }else {
                // The viewer gets the full media list under "imgs" plus the tapped index under
                // "position", so it can open on that item. The Serializable cast throws
                // ClassCastException if the list's runtime class is not Serializable.
                Intent intent = new Intent(ivImg.getContext(), StoreImgDisplayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("imgs", (Serializable) bean.getReplayVo().getImages());
                intent.putExtras(bundle);
                intent.putExtra("position", position);
                ivImg.getContext().startActivity(intent);
            }
        });
    }
}
