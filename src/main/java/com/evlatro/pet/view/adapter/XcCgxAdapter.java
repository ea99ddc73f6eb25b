/*
 * Binds feed posts that come with delete and update callbacks. Each row shows the author's avatar
 * and name, the text, a media grid, a relative creation time, an optional pet summary and an
 * optional reward. The delete icon and the row tap each report only the post id, through one
 * OnXcDeleteClickListener, via onXcDeleteClick and onXcUpdateClick respectively. getTime turns the
 * creation timestamp into the relative label.
 */
package com.evlatro.pet.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.App;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.XcBean;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class XcCgxAdapter extends RViewAdapter<XcBean.ListBean> {
    /**
     * One listener serves both delete and row taps. While it is null, both kinds of tap do
     * nothing.
     */
    private OnXcDeleteClickListener onXcDeleteClickListener;
    public void setOnXcDeleteClickListener(OnXcDeleteClickListener onXcDeleteClickListener) {
        this.onXcDeleteClickListener = onXcDeleteClickListener;
    }

    public XcCgxAdapter(List<XcBean.ListBean> list) {
        super(list);
        addItemStyles(new XcViewHolder());
    }

    class XcViewHolder implements RViewItem<XcBean.ListBean> {
        @Override
        public int getItemLayout() {
            return R.layout.adapter_xc_cgx;
        }

        @Override
        public boolean isItemView(XcBean.ListBean item, int position) {
            return true;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder helper, XcBean.ListBean item, int position) {
            ImageView ivUserIcon = helper.getView(R.id.ivUserIcon);
            TextView tvUserName = helper.getView(R.id.tvUserName);
            TextView tvContent = helper.getView(R.id.tvContent);
            LinearLayout llMoney = helper.getView(R.id.llMoney);
            LinearLayout llPetInfo = helper.getView(R.id.llPetInfo);
            ImageView ivDelete = helper.getView(R.id.ivDelete);
            TextView tvMoney = helper.getView(R.id.tvMoney);
            RecyclerView rvImg = helper.getView(R.id.rvImg);
            // More than one file gives three columns. Zero files, one file or a null list gives
            // two.
            if (item.getBaseFileStorageList() != null && item.getBaseFileStorageList().size() > 1) {
                rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 3));
                //每行固定3
            } else {
                rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 2));
                //每行固定2
            }
            // A fresh inner adapter on each bind keeps recycled rows from showing another post's
            // media.
            ImgGrid02Adapter imgGrid02Adapter = new ImgGrid02Adapter(item.getBaseFileStorageList());
            rvImg.setAdapter(imgGrid02Adapter);
            LinearLayout llItem = helper.getView(R.id.llItem);
            TextView tvPetDes = helper.getView(R.id.tvPetDes);
            TextView tvTime = helper.getView(R.id.tvTime);
            // Uses createTime, not publishTime, with the same relative-time rules as getTime
            // below.
            tvTime.setText(getTime(item.getCreateTime()));
            // Sex 1 gives 公 and sterilization 1 gives 未绝育. Any other values give 母 and 已绝育. Each
            // part is followed by two spaces.
            if (item.getPetInfo() != null) {
                String name = item.getPetInfo().getNickName() + "  ";
                String sex = item.getPetInfo().getSex() == 1 ? "公  " : "母  ";
                String isSterilization = item.getPetInfo().getIsSterilization() == 1 ? "未绝育  " : "已绝育  ";
                String age;//少于一岁为0
                // An age of 0 falls back to the month count unless that is null or "0", and then
                // to the day count. For example, month "3" gives "3个月", while month "0" gives the
                // day count with 天.
                if (item.getPetInfo().getAge() == 0) {  //少于一岁为0
                    if (item.getPetInfo().getBirthMonthNum() != null && !item.getPetInfo().getBirthMonthNum().equals("0")) { //少于一个月为0
                        age = item.getPetInfo().getBirthMonthNum() + "个月  "; //存月
                    } else {
                        age = item.getPetInfo().getBirthDayNum() + "天  ";     //存天
                    }
                } else {
                    age = item.getPetInfo().getAge() + "岁  ";//存岁
                }
                tvPetDes.setText(name + sex + age + isSterilization);
                llPetInfo.setVisibility(View.VISIBLE);
            } else {
                llPetInfo.setVisibility(View.GONE);
            }
            // The reward row is hidden when there is no reward object or the amount is zero or
            // less. Otherwise the amount follows the R.string.bi prefix.
            if (item.getRewardAmount() == null || item.getRewardAmount().getAmount() <= 0) {
                llMoney.setVisibility(View.GONE);
            } else {
                llMoney.setVisibility(View.VISIBLE);
                tvMoney.setText(App.getContext().getString(R.string.bi) + item.getRewardAmount().getAmount());
            }
            // Both click listeners are set again on every bind, so a recycled row reports the id
            // of the post it currently shows.
            ivDelete.setOnClickListener(v -> {
                if(onXcDeleteClickListener!=null){
                    onXcDeleteClickListener.onXcDeleteClick(item.getId());
                }
            });
            llItem.setOnClickListener(v -> {
                if (onXcDeleteClickListener != null) {
                    onXcDeleteClickListener.onXcUpdateClick(item.getId());
                }
            });
            Glide.with(ivUserIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(item.getUserAvatar())).placeholder(R.mipmap.icon_default_head).apply(RequestOptions.circleCropTransform()).into(ivUserIcon);
            tvUserName.setText(item.getUserName());
            tvContent.setText(item.getContent());
        }
    }

    /**
     * Truncating division picks the largest unit that applies. At 25 hours ago the day count is 1,
     * giving "1天前". At 3 days, the MM-dd date is shown. At 5 hours, the result is "5小时前". At 10
     * minutes, it is "10分钟前". Anything under a minute, or a time in the future, gives "刚刚".
     */
    private String getTime(String time) {
        long t = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", time);
        long current = System.currentTimeMillis() - t;//换算为毫秒
        int day = (int) (current / 86400000);
        if (day > 0) {
            if (day == 1) {
                return "1天前";
            }
            return DateUtils.getTime("MM-dd", t);
        }
        int hour = (int) (current / 3600000);
        if (hour > 0) {
            return hour + "小时前";
        }
        int minute = (int) (current / 60000);
        if (minute > 0) {
            return minute + "分钟前";
        }
        return "刚刚";
    }

    /**
     * Both callbacks receive only the post id as a String.
     */
    public interface OnXcDeleteClickListener {
        void onXcDeleteClick(String xcId);
        void onXcUpdateClick(String xcId);
    }
}
