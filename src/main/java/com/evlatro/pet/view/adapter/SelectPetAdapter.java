/*
 * Renders a mixed list of MePetBean rows in five styles: two header rows that bind no data, two
 * pet rows that fill in the pet's details, and an add row. The constructor registers one RViewItem
 * per style with the RViewAdapter base, and each style's isItemView claims only the items whose
 * getViewType equals its constant. Both pet-row styles report a tap on the whole row through the
 * listener held in onMePetClickListener. The add row opens AddPetActivity instead. Every style's
 * openClick returns false.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.view.View;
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

public class SelectPetAdapter extends RViewAdapter<MePetBean> {
    /**
     * Null until setOnMePetClickListener is called; the click lambdas read it when tapped, not
     * when bound, so it can be set after the adapter is attached.
     */
    private OnMePetClickListener onMePetClickListener;

    /**
     * Registers one style per view-type constant; an item whose view type matches none of the five
     * has no style here.
     */
    public SelectPetAdapter(List<MePetBean> data) {
        super(data);
        addItemStyles(new MePetYxHeadHolder());
        addItemStyles(new MePetYxContentHolder());
        addItemStyles(new MePetOtherHeadHolder());
        addItemStyles(new MePetOtherContentHolder());
        addItemStyles(new MePetOtherAddHolder());
    }


    /**
     * Header for the first group of pets; convert is empty, so the layout shows only its static
     * content.
     */
    class MePetYxHeadHolder implements RViewItem<MePetBean> {

        @Override
        public boolean isItemView(MePetBean item, int position) {
            return item.getViewType() == MePetBean.YX_HEAD;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_me_pet_xy_head;
        }

        /**
         * Nothing to bind for a static header.
         */
        @Override
        public void convert(RViewHolder holder, MePetBean item, int position) {

        }

        @Override
        public boolean openClick() {
            return false;
        }

    }

    /**
     * Row for a pet in the first group, bound from the item's name, sex, days, description and
     * photo.
     */
    class MePetYxContentHolder implements RViewItem<MePetBean> {

        @Override
        public boolean isItemView(MePetBean item, int position) {
            return item.getViewType() == MePetBean.YX_CONTENT;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_me_pet_xy_content;
        }

        @Override
        public void convert(RViewHolder holder, MePetBean item, int position) {
            ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
            ImageView ivSex = (ImageView) holder.getView(R.id.ivSex);
            TextView tvName = (TextView) holder.getView(R.id.tvName);
            TextView tvDay = (TextView) holder.getView(R.id.tvDay);
            TextView tvPetDes = (TextView) holder.getView(R.id.tvPetDes);
            ImageView ivEdit = (ImageView) holder.getView(R.id.ivEdit);
            // The edit icon is hidden in this selection list.
            ivEdit.setVisibility(View.GONE);

            // The listener is set on every bind, so a recycled row view always reports the item it
            // currently shows.
            holder.getConvertView().setOnClickListener(v -> {
                if (onMePetClickListener != null) {
                    onMePetClickListener.onMePetClick(item);
                }
            });

            // A petSex of 1 shows icon_men; any other value shows icon_wemen.
            ivSex.setImageResource(item.getPetSex() == 1 ? R.mipmap.icon_men : R.mipmap.icon_wemen);
            tvName.setText(item.getPetName());
            tvDay.setText("它已经陪伴了宠主" + item.getDay() + "天");
            // setPadding takes pixels, not dp.
            tvDay.setPadding(20, 5, 20, 5);

            String yx, weight;
            // A fertility of 1 means not neutered (未绝育); any other value is shown as neutered
            // (已绝育).
            yx = item.getFertility() == 1 ? "未绝育" : "已绝育";
            // Weight arrives as a string: "3.5" becomes "3.5KG", and "0" or a negative value
            // leaves the weight empty. A non-numeric string makes parseDouble throw
            // NumberFormatException.
            weight = Double.parseDouble(item.getWeight()) > 0 ? item.getWeight() + "KG" : "";
            // Age is shown in years when petAge is above zero, else in days when birthMonth is
            // "0", else in months. For example, petAge "0" and birthMonth "4" give "type 4个月 未绝育
            // 3.5KG". petAge must parse as an int.
            if (Integer.parseInt(item.getPetAge()) > 0) {
                tvPetDes.setText(item.getPetType() + " " + item.getPetAge() + "岁 " + yx + " " + weight);
            } else if (item.getBirthMonth().equals("0")) {
                tvPetDes.setText(item.getPetType() + " " + item.getBirthDay() + "天 " + yx + " " + weight);
            } else {
                tvPetDes.setText(item.getPetType() + " " + item.getBirthMonth() + "个月 " + yx + " " + weight);
            }
            // Loads the photo cropped to a circle; DiskCacheStrategy.ALL caches both the source
            // image and the transformed image.
            Glide.with(ivIcon.getContext()).load(item.getPetUrl()).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivIcon);
        }

        @Override
        public boolean openClick() {
            return false;
        }

    }

    /**
     * Header for the second group; like the first header it binds no data.
     */
    class MePetOtherHeadHolder implements RViewItem<MePetBean> {

        @Override
        public boolean isItemView(MePetBean item, int position) {
            return item.getViewType() == MePetBean.OTHER_HEAD;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_me_pet_other_head;
        }

        @Override
        public void convert(RViewHolder holder, MePetBean item, int position) {

        }

        @Override
        public boolean openClick() {
            return false;
        }

    }

    /**
     * Row for a pet in the second group, bound the same way as the first-group row, but it also
     * hides tvYx.
     */
    class MePetOtherContentHolder implements RViewItem<MePetBean> {

        @Override
        public boolean isItemView(MePetBean item, int position) {
            return item.getViewType() == MePetBean.OTHER_CONTENT;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_me_pet_other_content;
        }

        @Override
        public void convert(RViewHolder holder, MePetBean item, int position) {

            ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
            ImageView ivSex = (ImageView) holder.getView(R.id.ivSex);
            TextView tvName = (TextView) holder.getView(R.id.tvName);
            TextView tvDay = (TextView) holder.getView(R.id.tvDay);
            TextView tvPetDes = (TextView) holder.getView(R.id.tvPetDes);
            ImageView ivEdit = (ImageView) holder.getView(R.id.ivEdit);
            TextView tvYx = (TextView) holder.getView(R.id.tvYx);

            ivSex.setImageResource(item.getPetSex() == 1 ? R.mipmap.icon_men : R.mipmap.icon_wemen);
            ivEdit.setVisibility(View.GONE);
            // tvYx is present in this layout but is always hidden in this list.
            tvYx.setVisibility(View.GONE);

            holder.getConvertView().setOnClickListener(v -> {
                if (onMePetClickListener != null) {
                    onMePetClickListener.onMePetClick(item);
                }
            });

            tvName.setText(item.getPetName());
            tvDay.setText("它已经陪伴了宠主" + item.getDay() + "天");
            tvDay.setPadding(20, 5, 20, 5);
            /**
             * 1代表未绝育，其他都是绝育
             */
            String yx, weight;
            yx = item.getFertility() == 1 ? "未绝育" : "已绝育";
            weight = Double.parseDouble(item.getWeight()) > 0 ? item.getWeight() + "KG" : "";
            if (Integer.parseInt(item.getPetAge()) > 0) {
                tvPetDes.setText(item.getPetType() + " " + item.getPetAge() + "岁 " + yx + " " + weight);
            } else if (item.getBirthMonth().equals("0")) {
                tvPetDes.setText(item.getPetType() + " " + item.getBirthDay() + "天 " + yx + " " + weight);
            } else {
                tvPetDes.setText(item.getPetType() + " " + item.getBirthMonth() + "个月 " + yx + " " + weight);
            }

            Glide.with(ivIcon.getContext()).load(item.getPetUrl()).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivIcon);
        }

        @Override
        public boolean openClick() {
            return false;
        }

    }

    /**
     * Trailing row that lets the user add a pet instead of choosing one.
     */
    class MePetOtherAddHolder implements RViewItem<MePetBean> {

        @Override
        public boolean isItemView(MePetBean item, int position) {
            return item.getViewType() == MePetBean.OTHER_ADD;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_me_pet_other_add;
        }

        @Override
        public void convert(RViewHolder holder, MePetBean item, int position) {

            holder.getConvertView().setOnClickListener(v -> {
                // Uses the row view's own context to start AddPetActivity, and puts no extras on
                // the intent.
                Intent intent = new Intent(holder.getConvertView().getContext(), AddPetActivity.class);
                holder.getConvertView().getContext().startActivity(intent);
            });
        }

        @Override
        public boolean openClick() {
            return false;
        }

    }

    /**
     * Replaces any earlier listener; passing null turns off row clicks, because the lambdas check
     * for null.
     */
    public void setOnMePetClickListener(OnMePetClickListener onMePetClickListener) {
        this.onMePetClickListener = onMePetClickListener;
    }

    /**
     * Receives the bean of the tapped pet row.
     */
    public interface OnMePetClickListener {
        void onMePetClick(MePetBean bean);
    }
}
