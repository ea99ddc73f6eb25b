/*
 * Shows the current user's pets as a list through RViewAdapter with a single item style that takes
 * every row. Each bind loads the circular pet avatar, then builds a description from pet type, an
 * age string, sterilization status and weight, and fills the companionship-days label and the sex
 * icon.
 */
package com.evlatro.pet.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.MePetBean;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class PersonalPetAdapter extends RViewAdapter<MePetBean.DataBean> {

    public PersonalPetAdapter(List<MePetBean.DataBean> mData) {
        super(mData);
        addItemStyles(new PersonalPetViewHolder());
    }

    class PersonalPetViewHolder implements RViewItem<MePetBean.DataBean> {

        @Override
        public boolean isItemView(MePetBean.DataBean bean, int position) {
            // Always true, so this one style renders every row in the list.
            return true;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_personal_pet;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, MePetBean.DataBean bean, int position) {
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            ImageView ivSex = holder.getView(R.id.ivSex);
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvDay = holder.getView(R.id.tvDay);
            TextView tvPetDes = holder.getView(R.id.tvPetDes);
            Glide.with(ivIcon.getContext())
                    .load(AppRetrofitServiceManager.formatUrl(bean.getAvatar()))
                    .apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ivIcon);
            tvName.setText(bean.getNickName());

            String isSterilization = (bean.getIsSterilization() == 1) ? "未绝育" : "已绝育";
            String weight = bean.getWeight() > 0 ? bean.getWeight() + "KG" : "";
            if (bean.getAge() > 0) {
                tvPetDes.setText(bean.getPetType() + " " + bean.getAge() + "岁 " + isSterilization + " " + weight);
            } else {
                if (bean.getBirthMonthNum().equals("0")) {
                    tvPetDes.setText(bean.getPetType() + " " + bean.getBirthDayNum() + "天 " + isSterilization + " " + weight);
                } else {
                    tvPetDes.setText(bean.getPetType() + " " + bean.getBirthMonthNum() + "个月 " + isSterilization + " " + weight);
                }
            }
            // Padding is set in raw pixels on every bind, so it does not scale with screen
            // density.
            tvDay.setText("已陪伴你" + bean.getAccompanyDayNum() + "天");
            tvDay.setPadding(20, 5, 20, 5);
            // Sex code 1 shows icon_men; any other value shows icon_wemen.
            ivSex.setImageResource(bean.getSex() == 1 ? R.mipmap.icon_men : R.mipmap.icon_wemen);
        }
    }
}
