/*
 * Binds case records to a list. Each row fills four text fields from the hospital, treat, disease
 * and test-result values and, when the record has images, a three-column nested grid built with
 * ReminderExceptionChildAdapter. ImgGridAdapter and ImgGridViewHolder bind ImagesBean cells: each
 * cell loads its URL through AppRetrofitServiceManager.formatUrl with centre-crop and rounded
 * corners, and a tap opens ImgDisplayActivity.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.ImagesBean;
import com.evlatro.pet.model.entity.ReminderCasesBean;
import com.evlatro.pet.view.activity.ImgDisplayActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.ArrayList;
import java.util.List;

public class ReminderCasesAdapter extends RViewAdapter<ReminderCasesBean.ListBean> {

    public ReminderCasesAdapter(List<ReminderCasesBean.ListBean> dataList) {
        super(dataList);
        addItemStyles(new ReminderCasesViewHolder());
    }

    class ReminderCasesViewHolder implements RViewItem<ReminderCasesBean.ListBean> {

        @Override
        public boolean isItemView(ReminderCasesBean.ListBean listBean, int position) {
            return true;
        }

        @Override
        public boolean openClick() {
            return true;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_reminder_cases;
        }

        @Override
        public void convert(RViewHolder holder, ReminderCasesBean.ListBean listBean, int position) {
            TextView tvZdyy = holder.getView(R.id.tvZdyy);
            TextView tvZdys = holder.getView(R.id.tvZdys);
            TextView tvCwbz = holder.getView(R.id.tvCwbz);
            TextView tvZdjg = holder.getView(R.id.tvZdjg);
            RecyclerView rvImg = holder.getView(R.id.rvImg);

            tvZdyy.setText(listBean.getHospital());
            tvZdys.setText(listBean.getTreat());
            tvCwbz.setText(listBean.getDisease());
            tvZdjg.setText(listBean.getTestResult());

            // The grid is shown only for a non-null, non-empty image list, otherwise it is GONE. A
            // new three-column layout manager and child adapter are made on each bind.
            if (listBean.getImages() != null && listBean.getImages().size() > 0) {
                rvImg.setVisibility(View.VISIBLE);
                rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 3));
                ReminderExceptionChildAdapter childAdapter = new ReminderExceptionChildAdapter(listBean.getImages());
                rvImg.setAdapter(childAdapter);
            } else {
                rvImg.setVisibility(View.GONE);
            }

        }
    }

    class ImgGridAdapter extends RViewAdapter<ImagesBean> {

        public ImgGridAdapter(List<ImagesBean> dataList) {
            super(dataList);
            addItemStyles(new ImgGridViewHolder(dataList));
        }
    }

    class ImgGridViewHolder implements RViewItem<ImagesBean> {

        private int imgWidth;
        private int imgHeight;
        private RequestOptions options;
        /**
         * Holds the raw getImageUrl() of every item, collected once in the constructor; a null
         * list leaves it empty. These are passed to the viewer, not the formatUrl() results used
         * for display.
         */
        private ArrayList<String> imgs = new ArrayList<>();

        public ImgGridViewHolder(List<ImagesBean> dataList) {
            if(dataList != null){
                for (int i = 0; i <dataList.size() ; i++) {
                    imgs.add(dataList.get(i).getImageUrl());
                }
            }

            // Sizes a square cell as a third of the screen width after subtracting dp_54. For
            // example, 1080 px with dp_54 at 162 px gives (1080 - 162) / 3 = 306 px, and the int
            // cast drops any fraction.
            imgWidth = (int) ((BaseApp.getContext().getResources().getDisplayMetrics().widthPixels - BaseApp.getContext().getResources().getDimension(R.dimen.dp_54)) / 3f);
            imgHeight = imgWidth;
            // The options scale to that square with corners of radius 8, cache both source and
            // transformed images on disk, and centre-crop.
            options = RequestOptions.bitmapTransform(new RoundedCorners(8)).override(imgWidth, imgHeight);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.centerCrop();
        }

        @Override
        public boolean isItemView(ImagesBean imgsBean, int position) {
            return true;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_img_grid;
        }

        @Override
        public void convert(RViewHolder holder, ImagesBean imgsBean, int position) {
            ImageView ivImg = holder.getView(R.id.ivImg);
            Glide.with(ivImg.getContext())
                    .load(AppRetrofitServiceManager.formatUrl(imgsBean.getImageUrl()))
                    .placeholder(R.mipmap.default_img_bg)
                    .transform(new CenterCrop(), new RoundedCorners(12))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImg);
            // A tap starts ImgDisplayActivity from the image's own context. It passes the whole
            // URL list under "imgs" and this cell's index under "position".
            ivImg.setOnClickListener(v -> {
                Intent intent = new Intent(ivImg.getContext(), ImgDisplayActivity.class);
                intent.putStringArrayListExtra("imgs", imgs);
                intent.putExtra("position", position);
                ivImg.getContext().startActivity(intent);
            });
        }

        @Override
        public boolean openClick() {
            return false;
        }

    }
}
