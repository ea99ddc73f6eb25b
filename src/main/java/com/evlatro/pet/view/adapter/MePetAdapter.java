/*
 * Renders the user's pet list as five row kinds, chosen by each MePetBean's view type: two header
 * rows with nothing bound, two pet detail rows, and an add row that opens AddPetActivity. Both
 * detail kinds build the same description line from age, birth month or day, neuter flag and
 * weight, and load the pet picture as a circle. Taps on detail rows, and on tvYx in OTHER_CONTENT
 * rows, go to one optional OnMePetClickListener held by the adapter, along with the bound
 * position. The listener can be set before or after construction, because every click handler
 * reads the field when the tap happens.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.MePetBean;
import com.evlatro.pet.view.activity.AddPetActivity;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class MePetAdapter extends RViewAdapter<MePetBean> {

    /**
     * Registers one style per view-type constant. Each style's isItemView accepts exactly one of
     * YX_HEAD, YX_CONTENT, OTHER_HEAD, OTHER_CONTENT or OTHER_ADD, so an item with any other type
     * matches none of them.
     */
    public MePetAdapter(List<MePetBean> data) {
        super(data);

        addItemStyles(new MePetYxHeadHolder());
        addItemStyles(new MePetYxContentHolder());
        addItemStyles(new MePetOtherHeadHolder());
        addItemStyles(new MePetOtherContentHolder());
        addItemStyles(new MePetOtherAddHolder());
    }

    /**
     * Optional. Every detail-row handler checks it for null first, so taps are dropped while it is
     * unset.
     */
    private OnMePetClickListener onMePetClickListener;

    public void setOnMePetClickListener(OnMePetClickListener onMePetClickListener) {
        this.onMePetClickListener = onMePetClickListener;
    }

    /**
     * onEditClick fires on a tap anywhere on a detail row. onYxClick fires only from tvYx in
     * OTHER_CONTENT rows. Both receive the position captured when the row was last bound.
     */
    public interface OnMePetClickListener {
        void onEditClick(int position);

        void onYxClick(int position);
    }

    /**
     * Header for YX_HEAD items; its layout is static, so convert leaves the view untouched.
     */
    class MePetYxHeadHolder implements RViewItem<MePetBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_me_pet_xy_head;
        }

        @Override
        public boolean isItemView(MePetBean item, int position) {
            return item.getViewType() == MePetBean.YX_HEAD;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, MePetBean item, int position) {

        }
    }

    class MePetYxContentHolder implements RViewItem<MePetBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_me_pet_xy_content;
        }

        @Override
        public boolean isItemView(MePetBean item, int position) {
            return item.getViewType() == MePetBean.YX_CONTENT;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        /**
         * Fills a YX_CONTENT row. The row click listener is replaced on every bind, so a recycled
         * view reports the position of its current item and not an earlier one.
         */
        @Override
        public void convert(RViewHolder holder, MePetBean item, int position) {
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            ImageView ivSex = holder.getView(R.id.ivSex);
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvDay = holder.getView(R.id.tvDay);
            TextView tvPetDes = holder.getView(R.id.tvPetDes);
            ImageView ivEdit = holder.getView(R.id.ivEdit);

            holder.getConvertView().setOnClickListener(view -> {
                if (onMePetClickListener != null) {
                    onMePetClickListener.onEditClick(position);
                }
            });

            // Sex 1 selects icon_men; any other value, including 0, selects icon_wemen.
            ivSex.setImageResource(item.getPetSex() == 1 ? R.mipmap.icon_men : R.mipmap.icon_wemen);

            tvName.setText(item.getPetName());
            tvDay.setText("已陪伴你" + item.getDay() + "天");
            // setPadding takes pixels, not dp, and is reapplied on each bind.
            tvDay.setPadding(20, 5, 20, 5);

            String fertility = item.getFertility() == 1 ? "未绝育" : "已绝育";
            // Weight arrives as a string and is parsed as a double: "3.5" gives "3.5KG", and "0"
            // gives an empty tail. A null or non-numeric weight throws out of convert.
            String weight = Double.parseDouble(item.getWeight()) > 0 ? (item.getWeight() + "KG") : "";

            // Age uses the largest nonzero unit. petAge "2" gives "<type> 2岁 …". petAge "0" with
            // birthMonth "5" gives "5个月". petAge "0" with birthMonth "0" falls back to birthDay in
            // days. petAge must parse as an int, and birthMonth must be non-null whenever age is
            // not positive.
            if (Integer.parseInt(item.getPetAge()) > 0) {
                tvPetDes.setText(item.getPetType() + " " + item.getPetAge() + "岁 " + fertility + " " + weight);
            } else {
                if (item.getBirthMonth().equals("0")) {
                    tvPetDes.setText(item.getPetType() + " " + item.getBirthDay() + "天 " + fertility + " " + weight);
                } else {
                    tvPetDes.setText(item.getPetType() + " " + item.getBirthMonth() + "个月 " + fertility + " " + weight);
                }
            }

            // DiskCacheStrategy.ALL keeps both the downloaded original and the circle-cropped
            // result in Glide's disk cache.
            Glide.with(ivIcon.getContext())
                    .load(item.getPetUrl())
                    .apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ivIcon);

        }

    }

    /**
     * Header for OTHER_HEAD items; like the YX header, it binds nothing.
     */
    class MePetOtherHeadHolder implements RViewItem<MePetBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_me_pet_other_head;
        }

        @Override
        public boolean isItemView(MePetBean item, int position) {
            return item.getViewType() == MePetBean.OTHER_HEAD;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, MePetBean item, int position) {

        }
    }

    class MePetOtherContentHolder implements RViewItem<MePetBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_me_pet_other_content;
        }

        @Override
        public boolean isItemView(MePetBean item, int position) {
            return item.getViewType() == MePetBean.OTHER_CONTENT;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        /**
         * Same binding as the YX_CONTENT row, plus tvYx. A tap on tvYx sends onYxClick, while a
         * tap elsewhere on the row sends onEditClick.
         */
        @Override
        public void convert(RViewHolder holder, MePetBean item, int position) {
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            ImageView ivSex = holder.getView(R.id.ivSex);
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvDay = holder.getView(R.id.tvDay);
            TextView tvPetDes = holder.getView(R.id.tvPetDes);
            ImageView ivEdit = holder.getView(R.id.ivEdit);
            TextView tvYx = holder.getView(R.id.tvYx);

            ivSex.setImageResource(item.getPetSex() == 1 ? R.mipmap.icon_men : R.mipmap.icon_wemen);

            holder.getConvertView().setOnClickListener(view -> {
                if (onMePetClickListener != null) {
                    onMePetClickListener.onEditClick(position);
                }
            });

            tvYx.setOnClickListener(view -> {
                if (onMePetClickListener != null) {
                    onMePetClickListener.onYxClick(position);
                }
            });
            tvName.setText(item.getPetName());
            tvDay.setText("已陪伴你" + item.getDay() + "天");
            tvDay.setPadding(20, 5, 20, 5);
            // The description format copies the YX_CONTENT row. A change to one convert method has
            // to be mirrored in the other, or the two sections will describe pets differently.
            String fertility = item.getFertility() == 1 ? "未绝育" : "已绝育";
            String weight = Double.parseDouble(item.getWeight()) > 0 ? (item.getWeight() + "KG") : "";

            if (Integer.parseInt(item.getPetAge()) > 0) {
                tvPetDes.setText(item.getPetType() + " " + item.getPetAge() + "岁 " + fertility + " " + weight);
            } else {
                if (item.getBirthMonth().equals("0")) {
                    tvPetDes.setText(item.getPetType() + " " + item.getBirthDay() + "天 " + fertility + " " + weight);
                } else {
                    tvPetDes.setText(item.getPetType() + " " + item.getBirthMonth() + "个月 " + fertility + " " + weight);
                }
            }

            Glide.with(ivIcon.getContext())
                    .load(item.getPetUrl())
                    .apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ivIcon);

        }

    }

    class MePetOtherAddHolder implements RViewItem<MePetBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_me_pet_other_add;
        }

        @Override
        public boolean isItemView(MePetBean item, int position) {
            return item.getViewType() == MePetBean.OTHER_ADD;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        /**
         * The add row bypasses OnMePetClickListener and launches AddPetActivity directly from the
         * row view's own context.
         */
        @Override
        public void convert(RViewHolder holder, MePetBean item, int position) {
            holder.getConvertView().setOnClickListener(view -> {
                Intent intent = new Intent(holder.getConvertView().getContext(), AddPetActivity.class);
                holder.getConvertView().getContext().startActivity(intent);

            });
        }
    }
}
