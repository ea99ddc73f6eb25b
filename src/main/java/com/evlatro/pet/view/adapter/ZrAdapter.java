/*
 * Binds ZrBean.ListBean posts to RecyclerView rows showing the poster's avatar and name, the text,
 * a nested image grid, a relative publish time, a pet summary line, and like and reply counts. Row
 * and avatar taps open detail or profile screens with the post or user id. Like and share taps are
 * reported through an optional OnZrClickListener, which is read when the tap happens, so setting
 * it later still reaches rows already bound.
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
import com.evlatro.pet.model.entity.ZrBean;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.evlatro.pet.view.activity.ZrDetailsActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class ZrAdapter extends RViewAdapter<ZrBean.ListBean> {

    /**
     * Null until setOnZrClickListener is called; each handler checks it, so taps before then are
     * ignored.
     */
    private OnZrClickListener onZrClickListener;

    public ZrAdapter(List<ZrBean.ListBean> data) {
        super(data);
        addItemStyles(new ZrViewHolder());
    }

    /**
     * Splits a month count into 12-month years and a remainder, e.g. 14 gives "1岁2个月" and 24 gives
     * "2岁".
     */
    private String getAge(int months) {
        int year = months / 12;
        int month = months % 12;
        if (year == 0) {
            if (month > 0) {
                // Under a year the whole count is shown as months, e.g. 5 gives "5个月".
                return months + "个月";
            } else {
                // Reached for 0, and also for small negative values such as -5, whose remainder is
                // not positive.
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

    class ZrViewHolder implements RViewItem<ZrBean.ListBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_qy;
        }

        @Override
        public boolean isItemView(ZrBean.ListBean item, int position) {
            return true;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, final ZrBean.ListBean dataBean, int position) {

            ImageView ivUserIcon = holder.getView(R.id.ivUserIcon);
            TextView tvUserName = holder.getView(R.id.tvUserName);
            TextView tvContent = holder.getView(R.id.tvContent);
            ImageView ivStar = holder.getView(R.id.ivStar);
            TextView tvStarCount = holder.getView(R.id.tvStarCount);
            ImageView ivComments = holder.getView(R.id.ivComments);
            TextView tvComments = holder.getView(R.id.tvComments);
            RecyclerView rvImg = holder.getView(R.id.rvImg);
            ImageView ivShare = holder.getView(R.id.ivShare);
            ivShare.setVisibility(View.VISIBLE);

            // More than one image gives a three-column grid; a null list, no image or one image
            // gives two columns.
            if (dataBean.getBaseFileStorageList() != null && dataBean.getBaseFileStorageList().size() > 1) {
                rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 3));
            } else {
                rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 2));
            }
            // A new image adapter is set on every bind, so a recycled row never keeps the previous
            // post's pictures.
            rvImg.setAdapter(new ImgGrid02Adapter(dataBean.getBaseFileStorageList()));

            LinearLayout llStar = holder.getView(R.id.llStar);
            LinearLayout llItem = holder.getView(R.id.llItem);

            TextView tvTime = holder.getView(R.id.tvTime);
            tvTime.setText(getTime(dataBean.getPublishTime()));

            TextView tvPetDes = holder.getView(R.id.tvPetDes);
            // Any petSex other than 1 is shown as "母", including unset values.
            String sex = "";
            if (dataBean.getPetSex() == 1) {
                sex = "公  ";
            } else {
                sex = "母  ";
            }

            String age = getAge(dataBean.getPetAge()) + "  ";

            // The dewormed and vaccinated tags appear only when their flag is 1, while the
            // sterilized tag always shows one of two values; each part ends with two spaces as a
            // separator.
            String drive = "";
            if (dataBean.getIsRepellent() == 1) {
                drive = "已驱虫" + "  ";
            }

            String vaccine = "";
            if (dataBean.getIsVaccine() == 1) {
                vaccine = "已免疫" + "  ";
            }

            String sterilize = "";
            if (dataBean.getIsSterilize() == 1) {
                sterilize = "已绝育" + "  ";
            } else {
                sterilize = "未绝育" + "  ";
            }
            // Example: breed X, petSex 1, age 14, isRepellent 0, isVaccine 0, isSterilize 0 gives
            // "X  公  1岁2个月  未绝育  ".
            tvPetDes.setText(dataBean.getPetBreed() + "  " + sex + age + drive + vaccine + sterilize);

            llItem.setOnClickListener(view -> {
                Intent intent = new Intent(llItem.getContext(), ZrDetailsActivity.class);
                intent.putExtra("id", dataBean.getId());
                llItem.getContext().startActivity(intent);
            });

            Glide.with(ivUserIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(dataBean.getUserAvatar())).placeholder(R.mipmap.icon_default_head).apply(RequestOptions.circleCropTransform()).into(ivUserIcon);

            // likeType 1 routes the tap to onZanClick and any other value to onUnZanClick, the
            // same test that picks icon_star_un or icon_star at the end of convert.
            llStar.setOnClickListener(view -> {
                if (dataBean.getLikeType() == 1) {
                    if (onZrClickListener != null) {
                        onZrClickListener.onZanClick(dataBean);
                    }
                } else {
                    if (onZrClickListener != null) {
                        onZrClickListener.onUnZanClick(dataBean);
                    }
                }
            });

            ivShare.setOnClickListener(view -> {
                if (onZrClickListener != null) {
                    onZrClickListener.onShareClick(dataBean);
                }
            });

            ivUserIcon.setOnClickListener(v -> {
                Intent intent = new Intent(ivUserIcon.getContext(), PersonalHomePageActivity.class);
                intent.putExtra("userId", dataBean.getUserId());
                ivUserIcon.getContext().startActivity(intent);
            });

            tvUserName.setText(dataBean.getUserName());
            tvContent.setText(dataBean.getContent());
            ivStar.setImageResource(dataBean.getLikeType() == 1 ? R.mipmap.icon_star_un : R.mipmap.icon_star);
            // Counts are concatenated with an empty string so setText gets text; an int would be
            // taken as a resource id.
            tvStarCount.setText(dataBean.getLikeNum() + "");
            tvComments.setText(dataBean.getReplayNum() + "");
        }
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" time into relative text by checking whole days, then hours,
     * then minutes since now, each by truncating division.
     */
    private String getTime(String time) {
        long publishTime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", time);
        long current = System.currentTimeMillis();
        long ms = current - publishTime;
        // E.g. 30 hours ago gives days 1 and "1天前", 50 hours gives days 2 and an MM-dd date, and
        // 90 minutes gives "1小时前".
        int days = (int) (ms / (1000 * 60 * 60 * 24));
        if (days > 0) {
            if (days == 1) {
                return "1天前";
            } else {
                return DateUtils.getTime("MM-dd", publishTime);
            }
        } else {
            int hour = (int) (ms / (1000 * 60 * 60));
            if (hour > 0) {
                return hour + "小时前";
            } else {
                int min = (int) (ms / (1000 * 60));
                if (min > 0) {
                    return min + "分钟前";
                } else {
                    // Under a minute gives this, as does any future time, since ms is then
                    // negative.
                    return "刚刚";
                }
            }
        }
    }

    public interface OnZrClickListener {
        void onZanClick(ZrBean.ListBean dataBean);

        void onUnZanClick(ZrBean.ListBean dataBean);

        void onShareClick(ZrBean.ListBean dataBean);
    }

    /**
     * May be called after rows are bound; passing null turns the callbacks off.
     */
    public void setOnZrClickListener(OnZrClickListener onZrClickListener) {
        this.onZrClickListener = onZrClickListener;
    }
}
