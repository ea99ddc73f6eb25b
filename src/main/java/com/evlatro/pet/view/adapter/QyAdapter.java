/*
 * Binds a feed of QyBean.ListBean posts into rows showing the author, text, a grid of images, pet
 * breed, sex and age, a relative publish time, and like and reply counts. Row taps open
 * QyDetailsActivity and avatar taps open PersonalHomePageActivity. Like and share taps are handed
 * to the OnQyClickListener set by the host, which the bound lambdas read at click time. The age
 * and time helpers turn raw month counts and timestamp strings into display text.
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
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.QyBean;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.evlatro.pet.view.activity.QyDetailsActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class QyAdapter extends RViewAdapter<QyBean.ListBean> {
    /**
     * Read when a click happens, not when a row is bound, so a listener set after binding still
     * receives events; while it is null, like and share taps are ignored.
     */
    private OnQyClickListener onQyClickListener;

    public QyAdapter(List<QyBean.ListBean> data) {
        super(data);
        addItemStyles(new QyViewHolder());
    }

    /**
     * Splits a month count into years and months: 14 gives year 1, month 2 and returns 1岁2个月; 5
     * returns 5个月, 24 returns 2岁 and 0 returns 0岁.
     */
    private String getAge(int age) {
        int year = age / 12;
        int month = age % 12;
        if (year == 0) {
            if (month > 0) {
                return age + "个月";
            } else {
                return "0岁";
            }
        } else {
            if (month == 0) {
                return year + "岁";
            } else {
                return year + "岁" + month + "个月";
            }
        }
    }


    /**
     * Parses time with the yyyy-MM-dd HH:mm:ss pattern and measures the gap from now in whole
     * days, hours or minutes, truncating each: a gap of 90 minutes gives 1小时前, a gap of exactly
     * one day gives 1天前, and two or more days give the MM-dd date of publishing.
     */
    private String getTime(String time) {
        long publishTime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", time);
        long currentTimeMillis = System.currentTimeMillis();
        long l = currentTimeMillis - publishTime;
        int day = (int) (l / (1000 * 3600 * 24));
        if (day > 0) {
            if (day == 1) {
                return "1天前";
            } else {
                return DateUtils.getTime("MM-dd", publishTime);
            }
        } else {
            int hour = (int) (l / (1000 * 3600));
            if (hour > 0) {
                return hour + "小时前";
            } else {
                // A gap under one minute, or a publish time in the future that gives a negative
                // gap, falls through to 刚刚.
                int minute = (int) (l / (1000 * 60));
                if (minute > 0) {
                    return minute + "分钟前";
                } else {
                    return "刚刚";
                }
            }
        }
    }


    public interface OnQyClickListener {
        //点赞
        void onZanClick(QyBean.ListBean listBean);

        //取消点赞
        void onUnZanClick(QyBean.ListBean listBean);

        //分享
        void onShareClick(QyBean.ListBean listBean);
    }

    public void setOnQyClickListener(OnQyClickListener onQyClickListener) {
        this.onQyClickListener = onQyClickListener;
    }

    class QyViewHolder implements RViewItem<QyBean.ListBean> {

        @Override
        public boolean isItemView(QyBean.ListBean listBean, int position) {
            return true;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_qy;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, QyBean.ListBean listBean, int position) {
            ImageView ivUserIcon = holder.getView(R.id.ivUserIcon);
            TextView tvUserName = holder.getView(R.id.tvUserName);
            TextView tvContent = holder.getView(R.id.tvContent);
            ImageView ivStar = holder.getView(R.id.ivStar);
            TextView tvStarCount = holder.getView(R.id.tvStarCount);
            ImageView ivComments = holder.getView(R.id.ivComments);
            TextView tvComments = holder.getView(R.id.tvComments);
            RecyclerView rvImg = holder.getView(R.id.rvImg);
            ImageView ivShare = holder.getView(R.id.ivShare);
            // More than one image uses three columns; a null, empty or single-image list uses two.
            if (listBean.getBaseFileStorageList() != null && listBean.getBaseFileStorageList().size() > 1) {
                rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 3));
            } else {
                rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 2));
            }
            // A new ImgGrid02Adapter and layout manager are created on every bind, so a recycled
            // row does not keep the previous post's images.
            ImgGrid02Adapter imgGrid02Adapter = new ImgGrid02Adapter(listBean.getBaseFileStorageList());
            rvImg.setAdapter(imgGrid02Adapter);
            LinearLayout llStar = holder.getView(R.id.llStar);
            LinearLayout llItem = holder.getView(R.id.llItem);
            TextView tvPetDes = holder.getView(R.id.tvPetDes);
            TextView tvTime = holder.getView(R.id.tvTime);
            tvTime.setText(getTime(listBean.getPublishTime()));
            // Any petSex other than 1 shows the second label.
            String sex = listBean.getPetSex() == 1 ? "公" : "母";
            tvPetDes.setText(listBean.getPetBreed() + "  " + sex + "  " + getAge(listBean.getPetAge()));
            ivShare.setVisibility(View.VISIBLE);
            llItem.setOnClickListener(v -> {
                Intent intent = new Intent(llItem.getContext(), QyDetailsActivity.class);
                intent.putExtra("id", listBean.getId());
                llItem.getContext().startActivity(intent);
            });


            Glide.with(ivUserIcon.getContext())
                    .load(AppRetrofitServiceManager.formatUrl(listBean.getUserAvatar()))
                    .placeholder(R.mipmap.icon_default_head)
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivUserIcon);

            llStar.setOnClickListener(v -> {
                // likeType 1 is the state drawn with icon_star_un below, so a tap in that state
                // requests a like; any other value requests an unlike.
                if (listBean.getLikeType() == 1) {
                    if (onQyClickListener != null) {
                        onQyClickListener.onZanClick(listBean);
                    }
                } else {
                    if (onQyClickListener != null) {
                        onQyClickListener.onUnZanClick(listBean);
                    }
                }
            });

            ivShare.setOnClickListener(v -> {
                if (onQyClickListener != null) {
                    onQyClickListener.onShareClick(listBean);
                }
            });

            ivUserIcon.setOnClickListener(v -> {
                Intent intent = new Intent(ivUserIcon.getContext(), PersonalHomePageActivity.class);
                intent.putExtra("userId", listBean.getUserId());
                ivUserIcon.getContext().startActivity(intent);
            });

            tvUserName.setText(listBean.getUserName());
            tvContent.setText(listBean.getContent());
            ivStar.setImageResource(listBean.getLikeType() == 1 ? R.mipmap.icon_star_un : R.mipmap.icon_star);
            // Concatenating an empty string passes text, since TextView.setText with an int would
            // be looked up as a string resource id.
            tvStarCount.setText(listBean.getLikeNum() + "");
            tvComments.setText(listBean.getReplayNum() + "");
        }
    }
}
