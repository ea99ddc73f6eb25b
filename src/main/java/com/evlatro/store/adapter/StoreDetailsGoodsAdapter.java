/*
 * Binds a store page's StoreGoodsBean list into two row styles: a full goods row, and a blank row
 * chosen when the item reports itself empty. For each goods row, convert fills in the title, the
 * sold count, both prices and the quantity. It also takes a cover and a tap target from the banner
 * list, and shows the subtract control only when the quantity is positive. Plus and subtract taps
 * go to the single OnAddCarListener held by the adapter, which callers install through
 * setOnAddCarListener; until then those taps do nothing.
 */
package com.evlatro.store.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evlatro.store.R;
import com.evlatro.store.activity.StoreGoodsDetailsActivity;
import com.evlatro.store.entity.StoreGoodsBean;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.utils.DensityUtils;
import com.cjj.commonlibrary.utils.skip.SkipUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.List;

public class StoreDetailsGoodsAdapter extends RViewAdapter<StoreGoodsBean> {

    public StoreDetailsGoodsAdapter(List<StoreGoodsBean> datas) {
        super(datas);
        // The two styles test isEmpty in opposite ways, so every item matches exactly one of them.
        addItemStyles(new GoodsViewHolder());
        addItemStyles(new EmptyViewHolder());
    }

    /**
     * Full goods row. Each visibility and click listener below is set in every branch of its
     * condition, so a reused row does not keep the previous item's state.
     */
    class GoodsViewHolder implements RViewItem<StoreGoodsBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_goods;
        }

        @Override
        public boolean isItemView(StoreGoodsBean item, int position) {
            return !item.isEmpty();
        }

        @Override
        public void convert(RViewHolder holder, StoreGoodsBean data, int position) {
            ImageView ivHead = holder.getView(R.id.ivHead);
            ImageView ivPlus = holder.getView(R.id.ivPlus);
            ImageView ivSubtract = holder.getView(R.id.ivSubtract);
            ImageView ivPlay = holder.getView(R.id.ivPlay);
            RelativeLayout reHead = holder.getView(R.id.reHead);
            BoldTextView btTitle = holder.getView(R.id.btTitle);
            TextView tvXsNum = holder.getView(R.id.tvXsNum);
            TextView tvPrice = holder.getView(R.id.tvPrice);
            TextView tvQuantity = holder.getView(R.id.tvQuantity);
            TextView tvOrgPrice = holder.getView(R.id.tvOrgPrice);
            TextView tvNum = holder.getView(R.id.tvNum);
            tvOrgPrice.getPaint().setAntiAlias(true);//抗锯齿
            tvOrgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加删除线
            // setFlags replaces the whole flag set, so this last call is the one that leaves the
            // original price both anti-aliased and struck through.
            tvOrgPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG); //抗锯齿&&加删除线


            btTitle.setText(data.getServerName());
            tvXsNum.setText("已售"+ data.getSoldNum());
            tvOrgPrice.setText(BaseApp.getContext().getString(R.string.bi)+data.getOrininalPrice().getAmount());
            tvPrice.setText(BaseApp.getContext().getString(R.string.bi)+data.getOfferPrice().getAmount());
            tvQuantity.setText(data.getQuantity()+"");

            // A null or non-positive limit hides the badge. Otherwise the stock left decides the
            // text: num 10 with soldNum 4 leaves 6 and shows the limit of 10, while soldNum 10
            // leaves 0 and shows the sold-out text.
            if (data.getNum()!=null&&data.getNum()>0){
                tvNum.setVisibility(View.VISIBLE);
                if (data.getNum()-data.getSoldNum()>0){
                    tvNum.setText("限量"+data.getNum()+"份");
                }else {
                    tvNum.setText("已售馨");
                }
            }else {
                tvNum.setVisibility(View.GONE);
            }

            if (data.getBannerUrls()!=null&&data.getBannerUrls().size()>0){
                String image=null;
                String video=null;
                // Scans every banner and keeps only the first of each kind: fileType 1 counts as
                // an image, and any other value counts as a video.
                for (int i=0;i<data.getBannerUrls().size();i++){
                    if (data.getBannerUrls().get(i).getFileType()==1){
                        if (image==null){
                            image=data.getBannerUrls().get(i).getImageUrl();
                        }
                    }else {
                        if (video==null){
                            video=data.getBannerUrls().get(i).getImageUrl();
                        }
                    }
                }

                // With no image entry, the video URL becomes the cover source. Both paths crop to
                // fill and round the corners by 4 dp converted to pixels.
                if (image==null){
                    //设置默认封面
                    Glide.with(ivHead.getContext())
                            .load(StoreRetrofitServiceManager.formatUrl(video))
                            .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dip2px(ivHead.getContext(), 4)))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivHead);

                }else {
                    Glide.with(ivHead.getContext())
                            .load(StoreRetrofitServiceManager.formatUrl(image))
                            .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dip2px(ivHead.getContext(), 4)))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivHead);
                }
                if (video==null){
                    ivPlay.setVisibility(View.GONE);
                    // Without a video, tapping the cover opens the goods details screen with the
                    // id, shopId and storageId extras.
                    reHead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //跳转详情
                            Intent intent = new Intent(BaseApp.getContext(), StoreGoodsDetailsActivity.class);
                            intent.putExtra("id",data.getId());
                            intent.putExtra("shopId",data.getShopId());
                            intent.putExtra("storageId",data.getStorageId());
                            // The intent is started from the application context rather than an
                            // activity, which Android allows only with FLAG_ACTIVITY_NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            BaseApp.getContext().startActivity(intent);
                        }
                    });
                }else {
                    ivPlay.setVisibility(View.VISIBLE);
                    // An anonymous class may only capture effectively final locals, and video is
                    // reassigned in the loop, so a final copy is taken here.
                    String finalVideo = video;
                    reHead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //跳转视频详细
                            String[] keyArr = {"videoUrl"};
                            // Opens the video player through a route string that carries the
                            // formatted URL as its videoUrl query value; keyArr lists that same
                            // key.
                            SkipUtils.toSkip(reHead.getContext(), "intent://com.evlatro.pet.view.activity.VideoPlayerDetailsActivity?videoUrl="+StoreRetrofitServiceManager.formatUrl(finalVideo), keyArr);
                        }
                    });

                }
            }else {
                // No banners: clear any image a reused row still holds, and drop the listener and
                // clickability a previous item may have set.
                Glide.with(ivHead.getContext()).clear(ivHead);
                ivPlay.setVisibility(View.GONE);
                reHead.setOnClickListener(null);
                reHead.setClickable(false);
            }



            // The subtract button and the count appear only for a positive quantity; at zero only
            // the plus button stays visible.
            if (data.getQuantity()>0){
                ivSubtract.setVisibility(View.VISIBLE);
                tvQuantity.setVisibility(View.VISIBLE);
            }else {
                ivSubtract.setVisibility(View.GONE);
                tvQuantity.setVisibility(View.GONE);
            }

            // The tapped plus view is passed as the anim argument along with the bound item.
            ivPlus.setOnClickListener(v -> {
                if (onAddCarListener!=null){
                    onAddCarListener.onAddCarClick(data,ivPlus);
                }
            });

            ivSubtract.setOnClickListener(v -> {
                if (onAddCarListener!=null){
                    onAddCarListener.onRemoveCarClick(data);
                }
            });
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }

    /**
     * Blank row for items whose isEmpty is true; it binds nothing and returns false from
     * openClick.
     */
    class EmptyViewHolder implements RViewItem<StoreGoodsBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_empty;
        }

        @Override
        public boolean isItemView(StoreGoodsBean item, int position) {
            return item.isEmpty();
        }

        @Override
        public void convert(RViewHolder holder, StoreGoodsBean data, int position) {

        }

        @Override
        public boolean openClick() {
            return false;
        }
    }



    /**
     * Shared by every goods row and null until setOnAddCarListener is called. Each tap reads it at
     * tap time, so a listener set later also applies to rows already bound.
     */
    private OnAddCarListener onAddCarListener;

    public void setOnAddCarListener(OnAddCarListener onAddCarListener) {
        this.onAddCarListener = onAddCarListener;
    }

    /**
     * Callback for the plus and subtract taps. Each call receives the bound item, and the add call
     * also gets the tapped view.
     */
    public interface  OnAddCarListener {

        void onAddCarClick(StoreGoodsBean storeGoodsBean, View anim);
        void onRemoveCarClick(StoreGoodsBean storeGoodsBean);

    }


}
