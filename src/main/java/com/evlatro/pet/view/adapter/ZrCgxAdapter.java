/*
 * Binds ZrBean.ListBean posts to rows with a delete icon, showing the avatar, name, text, an image
 * grid, a relative time taken from the creation time, and a pet summary of breed, sex and age.
 * There are no like or share controls. Instead, the delete icon and a tap on the row item both
 * report the post id to an optional OnZrDeleteClickListener.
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
import com.evlatro.pet.model.entity.ZrBean;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class ZrCgxAdapter extends RViewAdapter<ZrBean.ListBean> {

    /**
     * Null until setOnZrDeleteClickListener is called; both taps are ignored until then.
     */
    private OnZrDeleteClickListener onZrDeleteClickListener;

    public ZrCgxAdapter(List<ZrBean.ListBean> data) {
        super(data);
        addItemStyles(new ZrViewHolder());
    }

    /**
     * Same month formatting as ZrAdapter.getAge, e.g. 14 gives "1岁2个月" and 5 gives "5个月".
     */
    private String getAge(int months) {
        int year = months / 12;
        int month = months % 12;
        if (year == 0) {
            if (month > 0) {
                return months + "个月";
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

    class ZrViewHolder implements RViewItem<ZrBean.ListBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_qy_cgx;
        }

        @Override
        public boolean isItemView(ZrBean.ListBean item, int position) {
            return true;
        }

        @Override
        public boolean openClick() {
            return true;
        }

        @Override
        public void convert(RViewHolder holder, final ZrBean.ListBean dataBean, int position) {

            ImageView ivUserIcon = holder.getView(R.id.ivUserIcon);
            TextView tvUserName = holder.getView(R.id.tvUserName);
            TextView tvContent = holder.getView(R.id.tvContent);
            RecyclerView rvImg = holder.getView(R.id.rvImg);
            ImageView ivDelete = holder.getView(R.id.ivDelete);

            // Same column rule as ZrAdapter: more than one image gives three columns, otherwise
            // two, including for a null list.
            if (dataBean.getBaseFileStorageList() != null && dataBean.getBaseFileStorageList().size() > 1) {
                rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 3));
            } else {
                rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 2));
            }
            // A fresh image adapter per bind keeps recycled rows from showing an earlier post's
            // images.
            rvImg.setAdapter(new ImgGrid02Adapter(dataBean.getBaseFileStorageList()));


            LinearLayout llItem = holder.getView(R.id.llItem);
            TextView tvPetDes = holder.getView(R.id.tvPetDes);
            TextView tvTime = holder.getView(R.id.tvTime);
            // Uses the creation time, where ZrAdapter uses the publish time.
            tvTime.setText(getTime(dataBean.getCreateTime()));

            String sex = "";
            // Any petSex other than 1 shows as "母".
            if(dataBean.getPetSex()==1){
                sex = "公";
            }else{
                sex = "母";
            }
            
            // Unlike ZrAdapter, there are no health tags and no trailing separator: breed X,
            // petSex 1, age 24 gives "X  公  2岁".
            tvPetDes.setText(dataBean.getPetBreed() + "  " + sex + "  " + getAge(dataBean.getPetAge()));

            // Both handlers pass only the id string, not the whole item as ZrAdapter's callbacks
            // do.
            ivDelete.setOnClickListener(view -> {
                if(onZrDeleteClickListener!=null){
                    onZrDeleteClickListener.onZrDeleteClick(dataBean.getId());
                }
            });

            // A tap on the row item reports an update rather than opening a detail screen.
            llItem.setOnClickListener(view -> {
                if(onZrDeleteClickListener!=null){
                    onZrDeleteClickListener.onZrUpdateClick(dataBean.getId());
                }
            });

            Glide.with(ivUserIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(dataBean.getUserAvatar())).placeholder(R.mipmap.icon_default_head).apply(RequestOptions.circleCropTransform()).into(ivUserIcon);
            tvUserName.setText(dataBean.getUserName());
            tvContent.setText(dataBean.getContent());
        }
    }

    /**
     * Same relative-time rules as ZrAdapter.getTime: 30 hours ago gives "1天前", 3 days gives an
     * MM-dd date, 10 minutes gives "10分钟前", and a future time gives "刚刚".
     */
    private String getTime(String time) {
        long publishTime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", time);
        long current = System.currentTimeMillis();
        long ms = current - publishTime;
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
                    return "刚刚";
                }
            }
        }
    }
    /**
     * Delete and update both identify the post only by its id.
     */
    public interface OnZrDeleteClickListener {
        void onZrDeleteClick(String id);

        void onZrUpdateClick(String id);
    }

    /**
     * Can be set after binding, because the click handlers read the field when they fire.
     */
    public void setOnZrDeleteClickListener(OnZrDeleteClickListener onZrDeleteClickListener) {
        this.onZrDeleteClickListener = onZrDeleteClickListener;
    }
}
