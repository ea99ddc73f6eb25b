/*
 * Shows the user's pets as cards. Each card has a nickname, a one-line description, a
 * companion-days badge and a circular avatar. The description joins pet type, an age part,
 * sterilization state and weight, separated by spaces. Tapping the sign label opens sign-in when a
 * token is stored, otherwise phone login. Tapping the card opens AddPetActivity in edit mode for
 * that pet's id.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.MePetBean;
import com.evlatro.pet.view.activity.AddPetActivity;
import com.evlatro.pet.view.activity.LocalPhoneActivity;
import com.evlatro.pet.view.activity.SignInActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.List;

public class AreaMyPetAdapter extends RViewAdapter<MePetBean.DataBean> {

    private OnFansClickListener onFansClickListener;

    public void setOnFansClickListener(OnFansClickListener onFansClickListener) {
        this.onFansClickListener = onFansClickListener;
    }

    public AreaMyPetAdapter(List<MePetBean.DataBean> datas) {
        super(datas);
        addItemStyles(new AreaMyPetHolder());
    }

    class AreaMyPetHolder implements RViewItem<MePetBean.DataBean> {
        @Override
        public boolean isItemView(MePetBean.DataBean itemData, int position) {
            return true;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_area_my_pet;
        }


        @Override
        public void convert(RViewHolder holder, MePetBean.DataBean itemData, int position) {
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            BoldTextView tvSign = holder.getView(R.id.tvSign);
            LinearLayout llEmptyPetInfo = holder.getView(R.id.llEmptyPetInfo);
            TextView tvDes = holder.getView(R.id.tvDes);
            TextView tvDay = holder.getView(R.id.tvDay);
            LinearLayout llPetInfo = holder.getView(R.id.llPetInfo);
            LinearLayout llItem = holder.getView(R.id.llItem);
            TextView tvName = holder.getView(R.id.tvName);
            tvName.setText(itemData.getNickName());
            String isSterilization;
            // Only 1 means not sterilized; every other value, including 0, shows as sterilized.
            if (itemData.getIsSterilization() == 1) {
                isSterilization = "未绝育";
            } else {
                isSterilization = "已绝育";
            }
            String weight;
            // A weight of zero or below gives an empty string, so the description then ends with a
            // trailing space.
            if (itemData.getWeight() > 0) {
                weight = itemData.getWeight() + "KG";
            } else {
                weight = "";
            }

            // Years are used when age is above 0; otherwise months, and days when the month string
            // is "0". For example, age 0 with birthMonthNum "3" gives "<type> 3个月 …". A null month
            // string throws NullPointerException at equals.
            if (itemData.getAge() > 0) {
                tvDes.setText(itemData.getPetType() + " " + itemData.getAge() + "岁 " + isSterilization + " " + weight);
            } else {
                if (itemData.getBirthMonthNum().equals("0")) {
                    tvDes.setText(itemData.getPetType() + " " + itemData.getBirthDayNum() + "天 " + isSterilization + " " + weight);
                } else {
                    tvDes.setText(itemData.getPetType() + " " + itemData.getBirthMonthNum() + "个月 " + isSterilization + " " + weight);
                }
            }
            tvDay.setText("已陪伴你" + itemData.getAccompanyDayNum() + "天");
            // Padding values are raw pixels, so the badge's inset changes with screen density.
            tvDay.setPadding(20, 5, 20, 5);
            Glide.with(ivIcon.getContext())
                    .load(AppRetrofitServiceManager.qiniuUrl + itemData.getAvatar())
                    .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.icon_default_head)).into(ivIcon);
            tvSign.setOnClickListener(v -> {
                // Login is judged only by a stored token: a null or empty token sends the user to
                // phone login instead.
                if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    tvSign.getContext().startActivity(new Intent(tvSign.getContext(), SignInActivity.class));
                } else {
                    LocalPhoneActivity.start(tvSign.getContext());
                }
            });
            llItem.setOnClickListener(v -> {
                Intent intent = new Intent(llItem.getContext(), AddPetActivity.class);
                // isEdit true together with petId tells AddPetActivity to edit an existing pet
                // rather than add one.
                intent.putExtra("isEdit", true);
                intent.putExtra("petId", itemData.getId());
                llItem.getContext().startActivity(intent);
            });
        }
    }

    public interface OnFansClickListener {
        void onFollowClick(int position);

        void onUnFollowClick(int position);
    }
}
