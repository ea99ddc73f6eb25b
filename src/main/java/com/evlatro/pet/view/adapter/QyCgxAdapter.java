/*
 * Binds a list of QyBean.ListBean posts into editable rows showing the author, text, image grid,
 * pet breed, sex and age, and a relative creation time. Taps on the delete icon and taps on the
 * whole row pass the post's id to the OnQyDeleteClickListener, as a delete or an update request.
 * Its age and time helpers compute the same text as those in QyAdapter, but the time shown comes
 * from getCreateTime.
 */
package com.evlatro.pet.view.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.QyBean;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class QyCgxAdapter extends RViewAdapter<QyBean.ListBean> {
    /**
     * Read inside the click lambdas, so it may be set before or after rows are bound; while it is
     * null, delete and update taps do nothing.
     */
    private OnQyDeleteClickListener onQyDeleteClickListener;

    public QyCgxAdapter(List<QyBean.ListBean> data) {
        super(data);
        addItemStyles(new QyViewHolder());
    }

    /**
     * Turns months into years and months: 26 gives year 2, month 2 and returns 2岁2个月; a count
     * below 12 returns the month count alone, and 0 returns 0岁.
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

    public void setOnQyDeleteClickListener(OnQyDeleteClickListener onQyDeleteClickListener) {
        this.onQyDeleteClickListener = onQyDeleteClickListener;
    }

    /**
     * Truncated day, hour and minute gaps from now pick the text: a 3-hour gap gives 3小时前, a
     * 30-hour gap gives day 1 and 1天前, and a gap of 2 or more days falls back to the MM-dd
     * creation date.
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
                // A gap under a minute, or a negative gap from a creation time ahead of the device
                // clock, ends at 刚刚.
                int minute = (int) (l / (1000 * 60));
                if (minute > 0) {
                    return minute + "分钟前";
                } else {
                    return "刚刚";
                }
            }
        }
    }


    public interface OnQyDeleteClickListener {
        //删除圈
        void onQyDeleteClick(String id);
        //修改圈
        void onQyUpdateClick(String id);
    }


    class QyViewHolder implements RViewItem<QyBean.ListBean> {

        @Override
        public boolean isItemView(QyBean.ListBean listBean, int position) {
            return true;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_qy_cgx;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, QyBean.ListBean listBean, int position) {
            ImageView ivUserIcon = holder.getView(R.id.ivUserIcon);
            ImageView ivDelete = holder.getView(R.id.ivDelete);
            TextView tvUserName = holder.getView(R.id.tvUserName);
            TextView tvContent = holder.getView(R.id.tvContent);
            RecyclerView rvImg = holder.getView(R.id.rvImg);
            // The column count follows the image count: two or more images get three columns,
            // otherwise two.
            if (listBean.getBaseFileStorageList() != null && listBean.getBaseFileStorageList().size() > 1) {
                rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 3));
            } else {
                rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 2));
            }
            // Rebuilt on each bind so a recycled row shows only this post's images.
            ImgGrid02Adapter imgGrid02Adapter = new ImgGrid02Adapter(listBean.getBaseFileStorageList());
            rvImg.setAdapter(imgGrid02Adapter);
            LinearLayout llItem = holder.getView(R.id.llItem);
            TextView tvPetDes = holder.getView(R.id.tvPetDes);
            TextView tvTime = holder.getView(R.id.tvTime);
            tvTime.setText(getTime(listBean.getCreateTime()));
            String sex = listBean.getPetSex() == 1 ? "公" : "母";
            tvPetDes.setText(listBean.getPetBreed() + "  " + sex + "  " + getAge(listBean.getPetAge()));
            // Only the id is passed, not the bean or its position.
            ivDelete.setOnClickListener(v -> {
                if (onQyDeleteClickListener != null) {
                    onQyDeleteClickListener.onQyDeleteClick(listBean.getId());
                }
            });

            // Tapping anywhere else on the row asks for an update rather than opening a detail
            // screen.
            llItem.setOnClickListener(v -> {
                if (onQyDeleteClickListener != null) {
                    onQyDeleteClickListener.onQyUpdateClick(listBean.getId());
                }
            });


            Glide.with(ivUserIcon.getContext())
                    .load(AppRetrofitServiceManager.formatUrl(listBean.getUserAvatar()))
                    .placeholder(R.mipmap.icon_default_head)
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivUserIcon);


            tvUserName.setText(listBean.getUserName());
            tvContent.setText(listBean.getContent());
        }

    }
}
