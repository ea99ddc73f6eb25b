/*
 * Shows a list of FAQ posts and chooses one of three row layouts from each item's view type:
 * single image, image grid, or video. Each row style's convert fills in the author, title, text,
 * like and reply counts, an optional pet panel and a relative publish time from getTime. It also
 * wires taps that open the detail, profile, image viewer or video player screens. Like taps are
 * not handled here; they go to the optional OnFAQZanClickListener, which the caller sets after
 * construction and which stays null until then.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.FAQBean;
import com.evlatro.pet.view.activity.FAQDetailsActivity;
import com.evlatro.pet.view.activity.ImgDisplayActivity;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.evlatro.pet.view.activity.VideoPlayerDetailsActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.ArrayList;
import java.util.List;

public class FAQAdapter extends RViewAdapter<FAQBean.ListBean> {

    /**
     * Shared by all three row styles and read at tap time, so setting it after rows are bound
     * still takes effect.
     */
    private OnFAQZanClickListener onFAQZanClickListener;

    public void setOnFAQZanClickListener(OnFAQZanClickListener onFAQZanClickListener) {
        this.onFAQZanClickListener = onFAQZanClickListener;
    }

    /**
     * Registers the three row styles; each one claims an item by comparing its getViewType() with
     * one FAQBean constant.
     */
    public FAQAdapter(List<FAQBean.ListBean> data) {
        super(data);
        addItemStyles(new FAQSingleImgViewHolder());
        addItemStyles(new FAQMultipleImgViewHolder());
        addItemStyles(new FAQVideoImgViewHolder());
    }

    /**
     * Row for posts with one image: shows the first stored file as a rounded thumbnail and opens
     * it full screen when tapped.
     */
    class FAQSingleImgViewHolder implements RViewItem<FAQBean.ListBean> {

        @Override
        public boolean isItemView(FAQBean.ListBean data, int position) {
            return data.getViewType() == FAQBean.FAQ_SINGLE_IMG;
        }

        @Override
        public void convert(RViewHolder holder, FAQBean.ListBean item, int position) {
            ImageView ivUserIcon = holder.getView(R.id.ivUserIcon);
            TextView tvUserName = holder.getView(R.id.tvUserName);
            TextView tvTitle = holder.getView(R.id.tvTitle);
            TextView tvContent = holder.getView(R.id.tvContent);
            ImageView ivImg = holder.getView(R.id.ivImg);
            ImageView ivStar = holder.getView(R.id.ivStar);
            TextView tvStarCount = holder.getView(R.id.tvStarCount);
            ImageView ivComments = holder.getView(R.id.ivComments);
            TextView tvComments = holder.getView(R.id.tvComments);
            ImageView ivPetIcon=holder.getView(R.id.ivPetIcon);
            LinearLayout llStar = holder.getView(R.id.llStar);
            LinearLayout llItem=holder.getView(R.id.llItem);
            TextView tvTime = holder.getView(R.id.tvTime);
            LinearLayout llPetInfo=holder.getView(R.id.llPetInfo);
            TextView tvPetName=holder.getView(R.id.tvPetName);
            TextView tvPetSex=holder.getView(R.id.tvPetSex);
            TextView tvPetDes=holder.getView(R.id.tvPetDes);
            // getTime turns the server timestamp into a relative label; see the worked cases
            // there.
            tvTime.setText(getTime(item.getPublishTime()));
            // Both branches set the panel's visibility so a reused holder never keeps the pet
            // panel shown or hidden from earlier data.
            if (item.getPetInfo()!=null){
                llPetInfo.setVisibility(View.VISIBLE);
                Glide.with(ivPetIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(item.getPetInfo().getAvatar())).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivPetIcon);
                tvPetName.setText(item.getPetInfo().getNickName());
                // A sex value of 1 gives the first label; any other value, including 0, gives the
                // second.
                String sex=(item.getPetInfo().getSex()==1)?"公":"母";
                // The sterilization flag works the same way: 1 picks the first label, anything
                // else the second.
                String sterilization=(item.getPetInfo().getIsSterilization()==1)?"未绝育":"已绝育";
                // under one year: months if known, otherwise days
                String age=(item.getPetInfo().getAge()==0)
                        ?(item.getPetInfo().getBirthMonthNum()!=null&&!item.getPetInfo().getBirthMonthNum().equals("0"))
                        ?item.getPetInfo().getBirthMonthNum()+"个月"
                        :item.getPetInfo().getBirthDayNum()+"天"
                        :item.getPetInfo().getAge()+"岁";
                tvPetSex.setText(sex);
                // The description joins type, age and sterilization inside full-width parentheses.
                // For example, age 0 with birthMonthNum "3" gives "3个月", age 0 with birthMonthNum
                // "0" falls back to birthDayNum, and age 2 gives "2岁".
                tvPetDes.setText("（"+item.getPetInfo().getPetType()+"  "+age+"  "+sterilization+"）");
            }else {
                llPetInfo.setVisibility(View.GONE);
            }
            // Each bind replaces the previous listener, and the lambda captures this item, so a
            // tap always opens the post now shown; the detail screen receives "userId" and "id".
            llItem.setOnClickListener(v -> {
                Intent intent=new Intent(llItem.getContext(), FAQDetailsActivity.class);
                intent.putExtra("userId",item.getUserId());
                intent.putExtra("id",item.getId());
                llItem.getContext().startActivity(intent);
            });
            // The author avatar shows the default head while loading and is cropped to a circle.
            Glide.with(ivUserIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(item.getUserAvatar())).placeholder(R.mipmap.icon_default_head).apply(RequestOptions.circleCropTransform()).into(ivUserIcon);
            // The image view is hidden when the post has no files, so a text-only post takes no
            // thumbnail space.
            if (item.getBaseFileStorageList() != null && item.getBaseFileStorageList().size() > 0) {
                ivImg.setVisibility(View.VISIBLE);
                // CenterCrop runs before RoundedCorners(12), so the picture first fills the view
                // and then has its corners rounded; DiskCacheStrategy.ALL caches both the source
                // and the transformed result.
                Glide.with(ivImg.getContext()).load(AppRetrofitServiceManager.formatUrl(item.getBaseFileStorageList().get(0).getImageUrl())).placeholder(R.mipmap.default_img_bg).transform(new CenterCrop(),new RoundedCorners(12)).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImg);
            }else {
                ivImg.setVisibility(View.GONE);
            }
            // The viewer gets a one-element list with the raw first-file URL, not passed through
            // formatUrl, and starts at index 0.
            ivImg.setOnClickListener(v -> {
                Intent intent=new Intent(ivImg.getContext(), ImgDisplayActivity.class);
                ArrayList<String> imgs=new ArrayList<>();
                imgs.add(item.getBaseFileStorageList().get(0).getImageUrl());
                intent.putExtra("imgs",imgs);
                intent.putExtra("position",0);
                ivImg.getContext().startActivity(intent);
            });
            // A likeType of 1 routes to onFaqZanClick and any other value to onFaqUnZanClick; with
            // no listener set the tap does nothing.
            llStar.setOnClickListener(v -> {
                if (item.getLikeType() == 1) {
                    if (onFAQZanClickListener != null) {
                        onFAQZanClickListener.onFaqZanClick(item);
                    }
                } else {
                    if (onFAQZanClickListener != null) {
                        onFAQZanClickListener.onFaqUnZanClick(item);
                    }
                }
            });
            ivUserIcon.setOnClickListener(v -> {
                Intent intent=new Intent(ivUserIcon.getContext(),PersonalHomePageActivity.class);
                intent.putExtra("userId",item.getUserId());
                ivUserIcon.getContext().startActivity(intent);
            });
            tvUserName.setText(item.getUserName());
            tvTitle.setText(item.getTitle());
            tvContent.setText(item.getContent());
            // The same likeType test that routes the tap picks the icon, so icon_star_un is always
            // shown when a tap would call onFaqZanClick.
            ivStar.setImageResource(item.getLikeType() == 1 ? R.mipmap.icon_star_un : R.mipmap.icon_star);
            // Counts are turned into strings by concatenation because setText(int) would treat
            // them as resource ids.
            tvStarCount.setText(item.getLikeNum() + "");
            tvComments.setText(item.getReplayNum() + "");
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_faq_single_img;
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }

    /**
     * Row for posts with several images: the files are shown in a nested grid instead of a single
     * thumbnail.
     */
    class FAQMultipleImgViewHolder implements RViewItem<FAQBean.ListBean> {

        @Override
        public boolean isItemView(FAQBean.ListBean data, int position) {
            return data.getViewType() == FAQBean.FAQ_MULTIPLE_IMG;
        }

        @Override
        public void convert(RViewHolder holder, FAQBean.ListBean item, int position) {
            ImageView ivUserIcon = holder.getView(R.id.ivUserIcon);
            TextView tvUserName = holder.getView(R.id.tvUserName);
            TextView tvTitle = holder.getView(R.id.tvTitle);
            TextView tvContent = holder.getView(R.id.tvContent);
            ImageView ivStar = holder.getView(R.id.ivStar);
            TextView tvStarCount = holder.getView(R.id.tvStarCount);
            ImageView ivComments = holder.getView(R.id.ivComments);
            TextView tvComments = holder.getView(R.id.tvComments);
            TextView tvTime = holder.getView(R.id.tvTime);
            RecyclerView mRecyclerView = holder.getView(R.id.rvImg);
            // More than one file gives three columns; a null, empty or single-file list gives two.
            if (item.getBaseFileStorageList() != null && item.getBaseFileStorageList().size() > 1) {
                mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 3));
            } else {
                mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 2));
            }
            // A new ImgGrid02Adapter is set on every bind, so the nested grid always shows this
            // item's files.
            mRecyclerView.setAdapter(new ImgGrid02Adapter(item.getBaseFileStorageList()));
            LinearLayout llStar = holder.getView(R.id.llStar);
            LinearLayout llItem=holder.getView(R.id.llItem);
            LinearLayout llPetInfo=holder.getView(R.id.llPetInfo);
            TextView tvPetName=holder.getView(R.id.tvPetName);
            TextView tvPetSex=holder.getView(R.id.tvPetSex);
            TextView tvPetDes=holder.getView(R.id.tvPetDes);
            ImageView ivPetIcon=holder.getView(R.id.ivPetIcon);
            tvTime.setText(getTime(item.getPublishTime()));
            if (item.getPetInfo()!=null){
                llPetInfo.setVisibility(View.VISIBLE);
                Glide.with(ivPetIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(item.getPetInfo().getAvatar())).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivPetIcon);
                tvPetName.setText(item.getPetInfo().getNickName());
                String sex=(item.getPetInfo().getSex()==1)?"公":"母";
                String sterilization=(item.getPetInfo().getIsSterilization()==1)?"未绝育":"已绝育";
                // Unlike the single-image row, age 0 always shows months here and has no fallback
                // to days.
                String age=(item.getPetInfo().getAge()==0)?item.getPetInfo().getBirthMonthNum()+"个月":item.getPetInfo().getAge()+"岁";
                tvPetSex.setText(sex);
                tvPetDes.setText("（"+item.getPetInfo().getPetType()+"  "+age+"  "+sterilization+"）");
            }else {
                llPetInfo.setVisibility(View.GONE);
            }
            llItem.setOnClickListener(v -> {
                Intent intent=new Intent(llItem.getContext(), FAQDetailsActivity.class);
                intent.putExtra("userId",item.getUserId());
                intent.putExtra("id",item.getId());
                llItem.getContext().startActivity(intent);
            });
            Glide.with(ivUserIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(item.getUserAvatar())).placeholder(R.mipmap.icon_default_head).apply(RequestOptions.circleCropTransform()).into(ivUserIcon);
            llStar.setOnClickListener(v -> {
                if (item.getLikeType() == 1) {
                    if (onFAQZanClickListener != null) {
                        onFAQZanClickListener.onFaqZanClick(item);
                    }
                } else {
                    if (onFAQZanClickListener != null) {
                        onFAQZanClickListener.onFaqUnZanClick(item);
                    }
                }
            });
            ivUserIcon.setOnClickListener(v -> {
                Intent intent=new Intent(ivUserIcon.getContext(),PersonalHomePageActivity.class);
                intent.putExtra("userId",item.getUserId());
                ivUserIcon.getContext().startActivity(intent);
            });
            tvUserName.setText(item.getUserName());
            tvTitle.setText(item.getTitle());
            tvContent.setText(item.getContent());
            ivStar.setImageResource(item.getLikeType() == 1 ? R.mipmap.icon_star_un : R.mipmap.icon_star);
            tvStarCount.setText(item.getLikeNum() + "");
            tvComments.setText(item.getReplayNum() + "");
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_faq_multiple_img;
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }

    /**
     * Row for video posts: the first stored file's URL is used both for the thumbnail and for the
     * player.
     */
    class FAQVideoImgViewHolder implements RViewItem<FAQBean.ListBean> {

        @Override
        public boolean isItemView(FAQBean.ListBean data, int position) {
            return data.getViewType() == FAQBean.FAQ_VIDEO;
        }

        @Override
        public void convert(RViewHolder holder, FAQBean.ListBean item, int position) {
            ImageView ivUserIcon = holder.getView(R.id.ivUserIcon);
            TextView tvUserName = holder.getView(R.id.tvUserName);
            TextView tvTitle = holder.getView(R.id.tvTitle);
            TextView tvContent = holder.getView(R.id.tvContent);
            ImageView ivImg = holder.getView(R.id.ivImg);
            ImageView ivStar = holder.getView(R.id.ivStar);
            TextView tvStarCount = holder.getView(R.id.tvStarCount);
            ImageView ivComments = holder.getView(R.id.ivComments);
            TextView tvComments = holder.getView(R.id.tvComments);
            ImageView ivPetIcon=holder.getView(R.id.ivPetIcon);
            LinearLayout llStar = holder.getView(R.id.llStar);
            LinearLayout llItem=holder.getView(R.id.llItem);
            TextView tvTime = holder.getView(R.id.tvTime);
            LinearLayout llPetInfo=holder.getView(R.id.llPetInfo);
            TextView tvPetName=holder.getView(R.id.tvPetName);
            TextView tvPetSex=holder.getView(R.id.tvPetSex);
            TextView tvPetDes=holder.getView(R.id.tvPetDes);
            tvTime.setText(getTime(item.getPublishTime()));
            if (item.getPetInfo()!=null){
                llPetInfo.setVisibility(View.VISIBLE);
                Glide.with(ivPetIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(item.getPetInfo().getAvatar())).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivPetIcon);
                tvPetName.setText(item.getPetInfo().getNickName());
                String sex=(item.getPetInfo().getSex()==1)?"公":"母";
                String sterilization=(item.getPetInfo().getIsSterilization()==1)?"未绝育":"已绝育";
                String age=(item.getPetInfo().getAge()==0)?item.getPetInfo().getBirthMonthNum()+"个月":item.getPetInfo().getAge()+"岁";
                tvPetSex.setText(sex);
                tvPetDes.setText("（"+item.getPetInfo().getPetType()+"  "+age+"  "+sterilization+"）");
            }else {
                llPetInfo.setVisibility(View.GONE);
            }
            llItem.setOnClickListener(v -> {
                Intent intent=new Intent(llItem.getContext(), FAQDetailsActivity.class);
                intent.putExtra("userId",item.getUserId());
                intent.putExtra("id",item.getId());
                llItem.getContext().startActivity(intent);
            });
            // Unlike the other two rows, this avatar load also uses DiskCacheStrategy.ALL.
            Glide.with(ivUserIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(item.getUserAvatar())).placeholder(R.mipmap.icon_default_head).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivUserIcon);
            // The player receives the formatted URL of the first file and is told to start at
            // progress 0.
            ivImg.setOnClickListener(v -> {
                Intent intent=new Intent(ivImg.getContext(),VideoPlayerDetailsActivity.class);
                intent.putExtra("startProgress",0);
                intent.putExtra("videoUrl",AppRetrofitServiceManager.formatUrl(item.getBaseFileStorageList().get(0).getImageUrl()));
                ivImg.getContext().startActivity(intent);
            });
            // Glide loads the same first-file URL as a still frame, using the same crop and
            // rounding as the single-image thumbnail.
            Glide.with(ivUserIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(item.getBaseFileStorageList().get(0).getImageUrl())).placeholder(R.mipmap.default_img_bg).transform(new CenterCrop(),new RoundedCorners(12)).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImg);
            llStar.setOnClickListener(v -> {
                if (item.getLikeType() == 1) {
                    if (onFAQZanClickListener != null) {
                        onFAQZanClickListener.onFaqZanClick(item);
                    }
                } else {
                    if (onFAQZanClickListener != null) {
                        onFAQZanClickListener.onFaqUnZanClick(item);
                    }
                }
            });
            ivUserIcon.setOnClickListener(v -> {
                Intent intent=new Intent(ivUserIcon.getContext(),PersonalHomePageActivity.class);
                intent.putExtra("userId",item.getUserId());
                ivUserIcon.getContext().startActivity(intent);
            });
            tvUserName.setText(item.getUserName());
            tvTitle.setText(item.getTitle());
            tvContent.setText(item.getContent());
            ivStar.setImageResource(item.getLikeType() == 1 ? R.mipmap.icon_star_un : R.mipmap.icon_star);
            tvStarCount.setText(item.getLikeNum() + "");
            tvComments.setText(item.getReplayNum() + "");
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_faq_video;
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }

    /**
     * Returns a relative label for a time in "yyyy-MM-dd HH:mm:ss", checking whole days first,
     * then hours, then minutes, using integer division.
     */
    private String getTime(String publishTime){
        long time= DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss",publishTime);
        // A positive interval means the post is in the past; a time in the future gives a negative
        // interval, so no branch's test is above zero and it falls through to the last label.
        long interval= System.currentTimeMillis()-time;
        // 86400000 ms is one day. For example, 30 hours gives 1 and returns "1天前", while 50 hours
        // gives 2 and shows the calendar date instead.
        if ((int) (interval/86400000)>0){
            if ((int)(interval/86400000)==1){
                return "1天前";
            }else {
                return DateUtils.getTime("yyyy-MM-dd",time);
            }
        }else if ((int) (interval/3600000)>0){
            return (int) (interval/3600000)+"小时前";
        }else if ((int) (interval/60000)>0){
            return (int) (interval/60000)+"分钟前";
        }else {
            // Under one minute, and also for future times, this fixed label is returned.
            return "刚刚";
        }
    }

    /**
     * Implemented by the caller to handle the two like actions; the row passes the tapped item so
     * the caller can update it and refresh the list.
     */
    public interface OnFAQZanClickListener {
        void onFaqZanClick(FAQBean.ListBean bean);
        void onFaqUnZanClick(FAQBean.ListBean bean);
    }
}
