/*
 * Binds a user's FAQ posts to a RecyclerView through RViewAdapter, in one of two modes fixed at
 * construction: published posts or draft-box posts. Three item styles, registered in the
 * constructor, each claim the rows whose getViewType matches one FAQBean constant (single image,
 * multiple images, video) and fill the same header, pet-info and counter views. The type field,
 * read inside every convert and every click lambda, switches between a delete button and the
 * like/comment bar, and picks which activity a row tap opens. Like and delete taps are forwarded
 * to two optional listeners supplied through setters.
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
import com.evlatro.pet.view.activity.PublishDraftBoxActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

/**
 * One adapter serves both the published list and the draft box; callers pass DT or CGX as the type
 * and set the listeners they need.
 */
public class PersonalFAQAdapter extends RViewAdapter<FAQBean.ListBean> {

    /**
     * Mode of this adapter, compared against CGX for visibility and against DT for row taps, so
     * any value other than DT opens the draft editor on tap.
     */
    private int type;
    //已发布的动态
    public static int DT = 0;
    //草稿箱
    public static int CGX = 1;
    //点赞 取消赞回调
    private OnPersonalDynamicClickListener onPersonalDynamicClickListener;
    //删除回调
    private OnFaqDeleteClickListener onFaqDeleteClickListener;

    /**
     * Registers the three item styles; each style's isItemView tests a different FAQBean view
     * type, so a row goes to the style whose constant it carries.
     */
    public PersonalFAQAdapter(List<FAQBean.ListBean> mData, int type) {
        super(mData);
        this.type = type;
        addItemStyles(new FAQSingleImgViewHolder());
        addItemStyles(new FAQMultipleImgViewHolder());
        addItemStyles(new FAQVideoImgViewHolder());
    }

    /**
     * May stay unset or be set after binding: the click lambdas read the field at tap time and do
     * nothing while it is null.
     */
    public void setOnPersonalDynamicClickListener(OnPersonalDynamicClickListener onPersonalDynamicClickListener) {
        this.onPersonalDynamicClickListener = onPersonalDynamicClickListener;
    }

    /**
     * Same rule as the like listener: read when the delete icon is tapped, ignored while null.
     */
    public void setOnPersonalDeleteClickListener(OnFaqDeleteClickListener onFaqDeleteClickListener) {
        this.onFaqDeleteClickListener = onFaqDeleteClickListener;
    }

    /**
     * Row style for posts with a single picture; only the first entry of the file list is shown.
     */
    class FAQSingleImgViewHolder implements RViewItem<FAQBean.ListBean> {

        @Override
        public boolean isItemView(FAQBean.ListBean bean, int position) {
            // Claims the row only when its view type equals FAQ_SINGLE_IMG.
            return bean.getViewType() == FAQBean.FAQ_SINGLE_IMG;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_faq_single_img;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        /**
         * Fills a recycled row; every optional view gets its visibility set on both branches so
         * state left from a previously bound bean never leaks into this one.
         */
        @Override
        public void convert(RViewHolder holder, FAQBean.ListBean bean, int position) {
            ImageView ivUserIcon = holder.getView(R.id.ivUserIcon);
            TextView tvUserName = holder.getView(R.id.tvUserName);
            TextView tvTitle = holder.getView(R.id.tvTitle);
            TextView tvContent = holder.getView(R.id.tvContent);
            ImageView ivImg = holder.getView(R.id.ivImg);
            ImageView ivStar = holder.getView(R.id.ivStar);
            TextView tvStarCount = holder.getView(R.id.tvStarCount);
            ImageView ivComments = holder.getView(R.id.ivComments);
            TextView tvComments = holder.getView(R.id.tvComments);
            ImageView ivPetIcon = holder.getView(R.id.ivPetIcon);
            LinearLayout llItem = holder.getView(R.id.llItem);
            LinearLayout llStar = holder.getView(R.id.llStar);
            ImageView ivDelete = holder.getView(R.id.ivDelete);
            LinearLayout llComments = holder.getView(R.id.llComments);

            LinearLayout llPetInfo = holder.getView(R.id.llPetInfo);
            TextView tvPetName = holder.getView(R.id.tvPetName);
            TextView tvPetSex = holder.getView(R.id.tvPetSex);
            TextView tvPetDes = holder.getView(R.id.tvPetDes);

            // Pet block is shown only when the post carries pet info, otherwise collapsed with
            // GONE so it takes no space.
            if (bean.getPetInfo() != null) {
                llPetInfo.setVisibility(View.VISIBLE);
                Glide.with(ivPetIcon.getContext())
                        .load(AppRetrofitServiceManager.formatUrl(bean.getPetInfo().getAvatar()))
                        .apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_default_head))
                        .into(ivPetIcon);
                tvPetName.setText(bean.getPetInfo().getNickName());
                // Sex code 1 shows "GG"; every other value, including 0, shows "MM".
                tvPetSex.setText(bean.getPetInfo().getSex() == 1 ? "GG" : "MM");
                String isSterilization = bean.getPetInfo().getIsSterilization() == 1 ? "未绝育" : "已绝育";
                // An age of 0 falls back to months, e.g. age 0 and birthMonthNum 5 give "5个月" (5
                // months), while age 2 gives "2岁" (2 years); sterilization code 1 means not
                // neutered, anything else neutered. The line below wraps them as "（petType  5个月
                // 已绝育）".
                String age = bean.getPetInfo().getAge() == 0 ? bean.getPetInfo().getBirthMonthNum() + "个月" : bean.getPetInfo().getAge() + "岁";
                tvPetDes.setText("（" + (bean.getPetInfo().getPetType()) + "  " + age + "  " + isSterilization + "）");
            } else {
                llPetInfo.setVisibility(View.GONE);
            }

            // Draft rows show only the delete icon; published rows hide it and show the like and
            // comment bars instead.
            if (type == CGX) {
                ivDelete.setVisibility(View.VISIBLE);
                llStar.setVisibility(View.GONE);
                llComments.setVisibility(View.GONE);
            } else {
                ivDelete.setVisibility(View.GONE);
                llStar.setVisibility(View.VISIBLE);
                llComments.setVisibility(View.VISIBLE);
            }

            // The position passed to the listener is the one captured at bind time, so it reflects
            // the list as it was when this row was last bound.
            ivDelete.setOnClickListener(v -> {
                if (onFaqDeleteClickListener != null) {
                    onFaqDeleteClickListener.onDeleteClick(bean, position);
                }
            });

            tvUserName.setText(bean.getUserName());
            tvTitle.setText(bean.getTitle());
            tvContent.setText(bean.getContent());
            // A likeType of 1 shows the icon_star_un image; any other value shows icon_star.
            // Counts are turned into strings by concatenation because setText with an int would be
            // taken as a resource id.
            ivStar.setImageResource(bean.getLikeType() == 1 ? R.mipmap.icon_star_un : R.mipmap.icon_star);
            tvStarCount.setText(bean.getLikeNum() + "");
            tvComments.setText(bean.getReplayNum() + "");

            // Tapping with likeType 1 requests a like through onZanClick, any other value requests
            // an unlike through onUnZanClick; the adapter does not change likeType or the counter
            // itself, so the listener must update the bean and rebind.
            llStar.setOnClickListener(v -> {
                if (bean.getLikeType() == 1) {
                    if (onPersonalDynamicClickListener != null) {
                        onPersonalDynamicClickListener.onZanClick(bean);
                    }
                } else {
                    if (onPersonalDynamicClickListener != null) {
                        onPersonalDynamicClickListener.onUnZanClick(bean);
                    }
                }
            });

            // Published rows open FAQDetailsActivity with the author's userId and the post id;
            // draft rows open PublishDraftBoxActivity in FAQ mode with the post id so it can be
            // edited.
            llItem.setOnClickListener(v -> {
                if (type == DT) {
                    Intent intent = new Intent(llItem.getContext(), FAQDetailsActivity.class);
                    intent.putExtra("userId", bean.getUserId());
                    intent.putExtra("id", bean.getId());
                    llItem.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(llItem.getContext(), PublishDraftBoxActivity.class);
                    intent.putExtra("type", PublishDraftBoxActivity.TYPE_FAQ);
                    intent.putExtra("id", bean.getId());
                    llItem.getContext().startActivity(intent);
                }
            });
            // Author avatar URL is the AppRetrofitServiceManager prefix plus the stored path,
            // cropped to a circle with the default head as placeholder.
            Glide.with(ivUserIcon.getContext())
                    .load(AppRetrofitServiceManager.qiniuUrl + bean.getUserAvatar())
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.mipmap.icon_default_head)
                    .into(ivUserIcon);

            // A null or empty file list hides the picture entirely instead of leaving the
            // placeholder visible.
            if (bean.getBaseFileStorageList() != null && bean.getBaseFileStorageList().size() > 0) {
                ivImg.setVisibility(View.VISIBLE);
                // CenterCrop runs before RoundedCorners so the 12-pixel corners are cut on the
                // final cropped shape rather than on the source image.
                Glide.with(ivImg.getContext())
                        .load(AppRetrofitServiceManager.qiniuUrl + bean.getBaseFileStorageList().get(0).getImageUrl())
                        .transform(new CenterCrop(), new RoundedCorners(12))
                        .placeholder(R.mipmap.default_img_bg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivImg);
            } else {
                ivImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row style for posts with several pictures, laid out in a nested grid.
     */
    class FAQMultipleImgViewHolder implements RViewItem<FAQBean.ListBean> {

        @Override
        public boolean isItemView(FAQBean.ListBean bean, int position) {
            return bean.getViewType() == FAQBean.FAQ_MULTIPLE_IMG;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_faq_multiple_img;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, FAQBean.ListBean bean, int position) {
            ImageView ivUserIcon = holder.getView(R.id.ivUserIcon);
            TextView tvUserName = holder.getView(R.id.tvUserName);
            TextView tvTitle = holder.getView(R.id.tvTitle);
            TextView tvContent = holder.getView(R.id.tvContent);
            ImageView ivStar = holder.getView(R.id.ivStar);
            TextView tvStarCount = holder.getView(R.id.tvStarCount);
            ImageView ivComments = holder.getView(R.id.ivComments);
            TextView tvComments = holder.getView(R.id.tvComments);
            RecyclerView rvImg = holder.getView(R.id.rvImg);

            // More than one file gives a 3-column grid; one file, an empty list or null gives 2
            // columns. A new layout manager is set on every bind because the nested RecyclerView
            // is reused across rows.
            if (bean.getBaseFileStorageList() != null && bean.getBaseFileStorageList().size() > 1) {
                rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 3));
            } else {
                rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 2));
            }
            // A fresh ImgGrid02Adapter over this bean's file list is attached on each bind,
            // replacing whatever list the recycled row showed before.
            ImgGrid02Adapter imgAdapter = new ImgGrid02Adapter(bean.getBaseFileStorageList());
            rvImg.setAdapter(imgAdapter);

            LinearLayout llItem = holder.getView(R.id.llItem);
            LinearLayout llStar = holder.getView(R.id.llStar);
            ImageView ivDelete = holder.getView(R.id.ivDelete);
            LinearLayout llComments = holder.getView(R.id.llComments);

            LinearLayout llPetInfo = holder.getView(R.id.llPetInfo);
            TextView tvPetName = holder.getView(R.id.tvPetName);
            TextView tvPetSex = holder.getView(R.id.tvPetSex);
            TextView tvPetDes = holder.getView(R.id.tvPetDes);
            ImageView ivPetIcon = holder.getView(R.id.ivPetIcon);

            if (bean.getPetInfo() != null) {
                llPetInfo.setVisibility(View.VISIBLE);
                // Pet avatar here has no placeholder, so a recycled row keeps its previous image
                // until the new one loads.
                Glide.with(ivPetIcon.getContext())
                        .load(AppRetrofitServiceManager.formatUrl(bean.getPetInfo().getAvatar()))
                        .apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(ivPetIcon);
                tvPetName.setText(bean.getPetInfo().getNickName());
                tvPetSex.setText(bean.getPetInfo().getSex() == 1 ? "GG" : "MM");
                String isSterilization = bean.getPetInfo().getIsSterilization() == 1 ? "未绝育" : "已绝育";
                String age = bean.getPetInfo().getAge() == 0 ? bean.getPetInfo().getBirthMonthNum() + "个月" : bean.getPetInfo().getAge() + "岁";
                tvPetDes.setText("（" + (bean.getPetInfo().getPetType()) + "  " + age + "  " + isSterilization + "）");
            } else {
                llPetInfo.setVisibility(View.GONE);
            }

            // Same mode split as the single-image style: the delete icon only in the draft box,
            // the like and comment bars only for published posts.
            if (type == CGX) {
                ivDelete.setVisibility(View.VISIBLE);
                llStar.setVisibility(View.GONE);
                llComments.setVisibility(View.GONE);
            } else {
                ivDelete.setVisibility(View.GONE);
                llStar.setVisibility(View.VISIBLE);
                llComments.setVisibility(View.VISIBLE);
            }

            ivDelete.setOnClickListener(v -> {
                if (onFaqDeleteClickListener != null) {
                    onFaqDeleteClickListener.onDeleteClick(bean, position);
                }
            });

            llStar.setOnClickListener(v -> {
                if (bean.getLikeType() == 1) {
                    if (onPersonalDynamicClickListener != null) {
                        onPersonalDynamicClickListener.onZanClick(bean);
                    }
                } else {
                    if (onPersonalDynamicClickListener != null) {
                        onPersonalDynamicClickListener.onUnZanClick(bean);
                    }
                }
            });

            llItem.setOnClickListener(v -> {
                if (type == DT) {
                    Intent intent = new Intent(llItem.getContext(), FAQDetailsActivity.class);
                    intent.putExtra("userId", bean.getUserId());
                    intent.putExtra("id", bean.getId());
                    llItem.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(llItem.getContext(), PublishDraftBoxActivity.class);
                    intent.putExtra("type", PublishDraftBoxActivity.TYPE_FAQ);
                    intent.putExtra("id", bean.getId());
                    llItem.getContext().startActivity(intent);
                }
            });

            // Author avatar is loaded without a placeholder or disk-cache option, unlike the other
            // two styles.
            Glide.with(ivUserIcon.getContext())
                    .load(AppRetrofitServiceManager.qiniuUrl + bean.getUserAvatar())
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivUserIcon);
            tvUserName.setText(bean.getUserName());
            tvTitle.setText(bean.getTitle());
            tvContent.setText(bean.getContent());
            ivStar.setImageResource(bean.getLikeType() == 1 ? R.mipmap.icon_star_un : R.mipmap.icon_star);
            tvStarCount.setText(bean.getLikeNum() + "");
            tvComments.setText(bean.getReplayNum() + "");
        }
    }

    /**
     * Row style for video posts, which shows the first stored file's image as a cover in ivImg.
     */
    class FAQVideoImgViewHolder implements RViewItem<FAQBean.ListBean> {

        @Override
        public boolean isItemView(FAQBean.ListBean bean, int position) {
            // Claims the row only when its view type equals FAQ_VIDEO.
            return bean.getViewType() == FAQBean.FAQ_VIDEO;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_faq_video;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, FAQBean.ListBean bean, int position) {
            ImageView ivUserIcon = holder.getView(R.id.ivUserIcon);
            TextView tvUserName = holder.getView(R.id.tvUserName);
            TextView tvTitle = holder.getView(R.id.tvTitle);
            TextView tvContent = holder.getView(R.id.tvContent);
            ImageView ivImg = holder.getView(R.id.ivImg);
            ImageView ivStar = holder.getView(R.id.ivStar);
            TextView tvStarCount = holder.getView(R.id.tvStarCount);
            ImageView ivComments = holder.getView(R.id.ivComments);
            TextView tvComments = holder.getView(R.id.tvComments);
            LinearLayout llItem = holder.getView(R.id.llItem);
            LinearLayout llStar = holder.getView(R.id.llStar);
            ImageView ivDelete = holder.getView(R.id.ivDelete);
            LinearLayout llComments = holder.getView(R.id.llComments);


            LinearLayout llPetInfo = holder.getView(R.id.llPetInfo);
            TextView tvPetName = holder.getView(R.id.tvPetName);
            TextView tvPetSex = holder.getView(R.id.tvPetSex);
            TextView tvPetDes = holder.getView(R.id.tvPetDes);
            ImageView ivPetIcon = holder.getView(R.id.ivPetIcon);

            if (bean.getPetInfo() != null) {
                llPetInfo.setVisibility(View.VISIBLE);
                Glide.with(ivPetIcon.getContext())
                        .load(AppRetrofitServiceManager.formatUrl(bean.getPetInfo().getAvatar()))
                        .apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(ivPetIcon);
                tvPetName.setText(bean.getPetInfo().getNickName());
                tvPetSex.setText(bean.getPetInfo().getSex() == 1 ? "GG" : "MM");
                String isSterilization = bean.getPetInfo().getIsSterilization() == 1 ? "未绝育" : "已绝育";
                String age = bean.getPetInfo().getAge() == 0 ? bean.getPetInfo().getBirthMonthNum() + "个月" : bean.getPetInfo().getAge() + "岁";
                tvPetDes.setText("（" + (bean.getPetInfo().getPetType()) + "  " + age + "  " + isSterilization + "）");
            } else {
                llPetInfo.setVisibility(View.GONE);
            }

            if (type == CGX) {
                ivDelete.setVisibility(View.VISIBLE);
                llStar.setVisibility(View.GONE);
                llComments.setVisibility(View.GONE);
            } else {
                ivDelete.setVisibility(View.GONE);
                llStar.setVisibility(View.VISIBLE);
                llComments.setVisibility(View.VISIBLE);
            }

            ivDelete.setOnClickListener(v -> {
                if (onFaqDeleteClickListener != null) {
                    onFaqDeleteClickListener.onDeleteClick(bean, position);
                }
            });

            tvUserName.setText(bean.getUserName());
            tvTitle.setText(bean.getTitle());
            tvContent.setText(bean.getContent());
            ivStar.setImageResource(bean.getLikeType() == 1 ? R.mipmap.icon_star_un : R.mipmap.icon_star);
            tvStarCount.setText(bean.getLikeNum() + "");
            tvComments.setText(bean.getReplayNum() + "");

            llStar.setOnClickListener(v -> {
                if (bean.getLikeType() == 1) {
                    if (onPersonalDynamicClickListener != null) {
                        onPersonalDynamicClickListener.onZanClick(bean);
                    }
                } else {
                    if (onPersonalDynamicClickListener != null) {
                        onPersonalDynamicClickListener.onUnZanClick(bean);
                    }
                }
            });

            llItem.setOnClickListener(v -> {
                if (type == DT) {
                    Intent intent = new Intent(llItem.getContext(), FAQDetailsActivity.class);
                    intent.putExtra("userId", bean.getUserId());
                    intent.putExtra("id", bean.getId());
                    llItem.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(llItem.getContext(), PublishDraftBoxActivity.class);
                    intent.putExtra("type", PublishDraftBoxActivity.TYPE_FAQ);
                    intent.putExtra("id", bean.getId());
                    llItem.getContext().startActivity(intent);
                }
            });

            Glide.with(ivUserIcon.getContext())
                    .load(AppRetrofitServiceManager.qiniuUrl + bean.getUserAvatar())
                    .apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ivUserIcon);
            // The cover comes from get(0) with no size check, so video rows need at least one
            // entry in getBaseFileStorageList before binding.
            Glide.with(ivUserIcon.getContext())
                    .load(AppRetrofitServiceManager.qiniuUrl + bean.getBaseFileStorageList().get(0).getImageUrl())
                    .transform(new CenterCrop(), new RoundedCorners(12))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImg);
        }
    }


    //点赞
    public interface OnPersonalDynamicClickListener {

        /**
         * Called when the star is tapped while likeType is 1.
         */
        void onZanClick(FAQBean.ListBean bean);

        /**
         * Called when the star is tapped while likeType is any value other than 1.
         */
        void onUnZanClick(FAQBean.ListBean bean);

    }

    //删除
    public interface OnFaqDeleteClickListener {

        /**
         * Receives the bean and its bind-time position so the caller can remove the draft and
         * notify the adapter.
         */
        void onDeleteClick(FAQBean.ListBean bean, int position);

    }
}
