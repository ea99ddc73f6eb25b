/*
 * Shows a read-only list of goods. Each StoreGoodsBean becomes one row with its first banner
 * picture, name, offer and original prices, and quantity. The single style accepts every item and
 * returns false from openClick.
 */
package com.evlatro.store.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evlatro.store.R;
import com.evlatro.store.entity.StoreGoodsBean;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.List;

public class StoreGoodsItemAdapter extends RViewAdapter<StoreGoodsBean> {
    public StoreGoodsItemAdapter(List<StoreGoodsBean> datas) {
        super(datas);
        addItemStyles(new GoodsViewHolder());
    }


    class GoodsViewHolder implements RViewItem<StoreGoodsBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_store_goods_item;
        }

        @Override
        public boolean isItemView(StoreGoodsBean item, int position) {
            return true;
        }

        @Override
        public void convert(RViewHolder holder, StoreGoodsBean data, int position) {
            ImageView ivHead = holder.getView(R.id.ivHead);
            BoldTextView btTitle = holder.getView(R.id.btTitle);
            TextView tvPrice = holder.getView(R.id.tvPrice);
            TextView tvOrgPrice = holder.getView(R.id.tvOrgPrice);
            TextView tvGoodsNum = holder.getView(R.id.tvGoodsNum);

            tvOrgPrice.getPaint().setAntiAlias(true);//抗锯齿
            tvOrgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加删除线
            // setFlags replaces all paint flags, so this final call leaves the original price
            // anti-aliased and struck through.
            tvOrgPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG); //抗锯齿&&加删除线


            // Only the first banner entry is used, whatever its file type. With no banners the
            // view is cleared, so a reused row does not show the previous item's picture.
            if (data.getBannerUrls()!=null&&data.getBannerUrls().size()>0){
                Glide.with(ivHead.getContext())
                        .load(StoreRetrofitServiceManager.formatUrl(data.getBannerUrls().get(0).getImageUrl()))
                        .transform(new CenterCrop(), new RoundedCorners(12))
                        .into(ivHead);
            } else {
                Glide.with(ivHead.getContext()).clear(ivHead);
            }

            btTitle.setText(data.getServerName());
            // Prices are the Amount of the offer and original price objects, prefixed with a
            // literal yuan sign. The quantity shows as x followed by the count, for example x2.
            tvPrice.setText("¥"+data.getOfferPrice().getAmount());
            tvOrgPrice.setText("¥"+data.getOrininalPrice().getAmount());
            tvGoodsNum.setText("x"+data.getQuantity());
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }
}
