/*
 * Binds each service review row from a ServiceJudgeBean.ListBean: the star rating, date and review
 * text, a cover image and name from the optional server info, the first merchant reply, and either
 * the reviewer's avatar or an anonymous marker. Delete and whole-row taps are only registered
 * here, and the owner handles them through BaseQuickAdapter's child-click callback. A nested
 * three-column grid of review media is rebuilt on every bind, and tapping a cell opens either a
 * video player or an image viewer at that position.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.ServiceJudgeBean;
import com.evlatro.store.activity.StoreImgDisplayActivity;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.skip.SkipUtils;

import java.io.Serializable;
import java.util.List;

import per.wsj.library.AndRatingBar;

public class ServiceJudgeAdapter extends BaseQuickAdapter<ServiceJudgeBean.ListBean, BaseViewHolder> {
    /**
     * The layout id is passed straight to BaseQuickAdapter, so any layout used here must contain
     * every view id that convert looks up.
     */
    public ServiceJudgeAdapter(int layoutResId, List<ServiceJudgeBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceJudgeBean.ListBean item) {
        AndRatingBar abRate = helper.getView(R.id.abRate);//评星
        abRate.setRating(item.getReplayVo().getStar());//需要显示的评星数量
        helper.setText(R.id.tvTime, DateUtils.removeHMS(item.getReplayVo().getCreateTime()));       //时间
        // addOnClickListener only registers these views; their taps reach the
        // OnItemChildClickListener set on this adapter by its owner, along with the row position.
        helper.addOnClickListener(R.id.ivDelete);                                                   //删除
        helper.addOnClickListener(R.id.rlItem);                                                     //点击
        helper.setText(R.id.tvJudge, item.getReplayVo().getContent());                              //评论
        ImageView ivImg = helper.getView(R.id.ivImg);                                               //封面
        ImageView ivIcon = helper.getView(R.id.ivIcon);                                             //头像
        if (item.getServerVo() != null) {
            // Only the first banner image is used as the cover. With no server info or an empty
            // banner list, ivImg is cleared.
            if (item.getServerVo().getBannerUrls().size() > 0) {
                Glide.with(ivImg.getContext())
                        .load(AppRetrofitServiceManager.formatUrl(item.getServerVo().getBannerUrls().get(0).getImageUrl()))
                        .into(ivImg);
            } else {
                Glide.with(ivImg.getContext()).clear(ivImg);
            }
        } else {
            Glide.with(ivImg.getContext()).clear(ivImg);
        }
        // Without server info the name is set to an empty string, so a recycled row does not keep
        // the previous item's name.
        if (item.getServerVo() != null) {
            helper.setText(R.id.tvName, item.getServerVo().getServerName());                        //名称
        } else {
            helper.setText(R.id.tvName, "");
        }
        // Only the first merchant reply is shown, prefixed with 商家回复. With none, setGone with
        // false hides the view with GONE so it takes no space, and setVisible with true brings it
        // back on a later bind.
        if (item.getReplayVo().getSubReplayVos().size() > 0) {
            helper.setText(R.id.tvReply, "商家回复：" + item.getReplayVo().getSubReplayVos().get(0).getContent());//回复
            helper.setVisible(R.id.tvReply, true);
        } else {
            helper.setGone(R.id.tvReply, false);
        }
        // An isAnonymous value of 2 shows the anonymous label and the default head instead of the
        // reviewer's avatar. Any other value hides the label and loads the avatar. Both images are
        // circle-cropped and disk-cached.
        if (item.getReplayVo().getIsAnonymous() == 2) {
            helper.setVisible(R.id.tvAnonymous, true);
            Glide.with(ivIcon.getContext()).load(R.mipmap.icon_default_head).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivIcon);//头像
        } else {
            helper.setGone(R.id.tvAnonymous, false);
            Glide.with(ivIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(item.getReplayVo().getAvatar())).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivIcon);//头像
        }
        RecyclerView rvImg = helper.getView(R.id.rvImg);
        // A new inner adapter and GridLayoutManager are created on each bind, so a recycled row
        // never shows the previous item's media.
        JudgeImgAdapter judgeImgAdapter = new JudgeImgAdapter(R.layout.adapter_judge_img, item.getReplayVo().getImages());
        rvImg.setLayoutManager(new GridLayoutManager(BaseApp.getContext(), 3));
        rvImg.setAdapter(judgeImgAdapter);
        judgeImgAdapter.setOnItemClickListener((adapter1, v, position) -> {
            // The tapped entry is looked up again by position in the item's image list. File type
            // 2 opens VideoPlayerDetailsActivity, and every other type opens
            // StoreImgDisplayActivity.
            if (item.getReplayVo().getImages().get(position).getFileType() == 2) {
                // videoUrl is the one query parameter carried in the intent URI built below, with
                // its value formatted by StoreRetrofitServiceManager.
                String[] paramNames = {"videoUrl"};
                SkipUtils.toSkip(rvImg.getContext(), "intent://com.evlatro.pet.view.activity.VideoPlayerDetailsActivity" + "?" +
                        "videoUrl=" + StoreRetrofitServiceManager.formatUrl(item.getReplayVo().getImages().get(position).getImageUrl()), paramNames);
            } else {
                Intent intent = new Intent(ivImg.getContext(), StoreImgDisplayActivity.class);
                Bundle bundle = new Bundle();
                // The whole list is passed rather than just the tapped entry, and position selects
                // the entry to show. The cast requires the list returned by getImages to be
                // Serializable.
                bundle.putSerializable("imgs", (Serializable) item.getReplayVo().getImages());
                intent.putExtras(bundle);
                intent.putExtra("position", position);
                ivImg.getContext().startActivity(intent);
            }
        });
    }
}
