/*
 * Binds feed posts: the author's avatar and name, the text, a media grid, a relative publish time,
 * an address, an optional pet summary line, an optional reward amount and the reply count. Tapping
 * the row opens XcDetailsActivity with the post id. Tapping the avatar opens
 * PersonalHomePageActivity with the user id. The share icon is always made visible and hands the
 * item to an optional listener. getTime turns the publish timestamp into the relative label shown
 * in tvTime.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.text.TextUtils;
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
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.evlatro.pet.view.activity.XcDetailsActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class XcAdapter extends RViewAdapter<XcBean.ListBean> {
    /**
     * Null until setOnXcClickListener is called. The share click checks for null, so share taps do
     * nothing until a listener is set.
     */
    private OnXcClickListener onXcClickListener;

    public XcAdapter(List<XcBean.ListBean> list) {
        super(list);
        addItemStyles(new XcViewHolder());
    }

    class XcViewHolder implements RViewItem<XcBean.ListBean> {
        @Override
        public int getItemLayout() {
            return R.layout.adapter_xc;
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
            ImageView ivComments = helper.getView(R.id.ivComments);
            LinearLayout llPetInfo = helper.getView(R.id.llPetInfo);
            TextView tvComments = helper.getView(R.id.tvComments);
            LinearLayout llMoney = helper.getView(R.id.llMoney);
            TextView tvMoney = helper.getView(R.id.tvMoney);
            TextView tvAddress = helper.getView(R.id.tvAddress);
            RecyclerView rvImg = helper.getView(R.id.rvImg);
            ImageView ivShare = helper.getView(R.id.ivShare);
            ivShare.setVisibility(View.VISIBLE);
            // More than one file gives a three-column grid. Zero files, one file or a null list
            // gives two columns.
            if (item.getBaseFileStorageList() != null && item.getBaseFileStorageList().size() > 1) {
                rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 3));   //每行固定3
            } else {
                rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 2));   //每行固定2
            }
            // A fresh ImgGrid02Adapter is made on every bind, so the grid always reflects this
            // item's file list.
            ImgGrid02Adapter imgGrid02Adapter = new ImgGrid02Adapter(item.getBaseFileStorageList());
            rvImg.setAdapter(imgGrid02Adapter);
            LinearLayout llItem = helper.getView(R.id.llItem);
            TextView tvPetDes = helper.getView(R.id.tvPetDes);
            TextView tvTime = helper.getView(R.id.tvTime);
            tvTime.setText(getTime(item.getPublishTime()));
            // The short address is preferred, then the full one. With neither, INVISIBLE hides the
            // text but keeps its space in the layout.
            if (!TextUtils.isEmpty(item.getSimpleAddressDetail())) {
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(item.getSimpleAddressDetail());
            } else if (!TextUtils.isEmpty(item.getAddressDetail())) {
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(item.getAddressDetail());
            } else {
                tvAddress.setVisibility(View.INVISIBLE);
            }
            // The parts are joined, each followed by two spaces: nickname, sex, age, then
            // sterilization. A sex of 1 gives 公 and any other value gives 母. A sterilization value
            // of 1 gives 未绝育 and any other value gives 已绝育.
            if (item.getPetInfo() != null) {
                String name = item.getPetInfo().getNickName() + "  ";
                String sex = item.getPetInfo().getSex() == 1 ? "公  " : "母  ";
                String isSterilization = item.getPetInfo().getIsSterilization() == 1 ? "未绝育  " : "已绝育  ";
                String age;                //少于一岁为0
                // With an age of 0, the month count is used unless it is null or "0", and in that
                // case the day count is used. For example, age 0 with month "5" gives "5个月", and
                // age 0 with month "0" gives the day count followed by 天.
                if (item.getPetInfo().getAge() == 0) { //少于一岁为0
                    if (item.getPetInfo().getBirthMonthNum() != null && !item.getPetInfo().getBirthMonthNum().equals("0")) {//少于一个月为0
                        age = item.getPetInfo().getBirthMonthNum() + "个月  ";//存月
                    } else {
                        age = item.getPetInfo().getBirthDayNum() + "天  ";//存天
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
            // less. Otherwise the amount is shown after the R.string.bi prefix.
            if (item.getRewardAmount() == null || item.getRewardAmount().getAmount() <= 0) {
                llMoney.setVisibility(View.GONE);
            } else {
                llMoney.setVisibility(View.VISIBLE);
                tvMoney.setText(App.getContext().getString(R.string.bi) + item.getRewardAmount().getAmount());
            }
            llItem.setOnClickListener(v -> {
                Intent intent = new Intent(llItem.getContext(), XcDetailsActivity.class);
                intent.putExtra("id", item.getId());
                llItem.getContext().startActivity(intent);
            });
            ivShare.setOnClickListener(view -> {
                if (onXcClickListener != null) {
                    onXcClickListener.onShareClick(item);
                }
            });
            // The default head is shown as a placeholder while the avatar loads.
            Glide.with(ivUserIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(item.getUserAvatar())).placeholder(R.mipmap.icon_default_head).apply(RequestOptions.circleCropTransform()).into(ivUserIcon);
            ivUserIcon.setOnClickListener(v -> {
                Intent intent = new Intent(ivUserIcon.getContext(), PersonalHomePageActivity.class);
                intent.putExtra("userId", item.getUserId());
                ivUserIcon.getContext().startActivity(intent);
            });
            tvUserName.setText(item.getUserName());
            tvContent.setText(item.getContent());
            // Concatenating an empty string turns the reply count into text for setText.
            tvComments.setText(item.getReplayNum()+"");
        }
    }

    /**
     * Parses the time as yyyy-MM-dd HH:mm:ss and subtracts it from the current clock, using
     * truncating division. At 30 hours ago, 108,000,000 / 86,400,000 gives 1 day, so the result is
     * "1天前". At 50 hours, 2 days gives the MM-dd date. At 90 minutes, 0 days and 1 hour gives
     * "1小时前".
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
        // Differences under a minute reach this line. So does a timestamp in the future: its
        // negative difference makes every check above fail.
        return "刚刚";
    }

    /**
     * Lets the owning screen handle sharing. It receives the whole post item, not just its id.
     */
    public interface OnXcClickListener {
        void onShareClick(XcBean.ListBean item);
    }

    public void setOnXcClickListener(OnXcClickListener onXcClickListener) {
        this.onXcClickListener = onXcClickListener;
    }
}
