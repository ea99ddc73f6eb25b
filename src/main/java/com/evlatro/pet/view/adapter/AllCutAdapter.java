/*
 * Binds bargain-sale products into BaseQuickAdapter rows. Each row shows the cover, how many
 * helpers reach the floor price, the name, the original price and quantity limit, and the floor
 * price. The item's status sets the action button and needNewUser sets the new-user tag.
 */
package com.evlatro.pet.view.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.FreeUseBean;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;

import java.util.List;

public class AllCutAdapter extends BaseQuickAdapter<FreeUseBean.ListBean, BaseViewHolder> {
    public AllCutAdapter(int layoutResId, List<FreeUseBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FreeUseBean.ListBean item) {
        // Uses the application context, so the load follows the app's lifecycle rather than the
        // row's screen.
        Glide.with(BaseApp.getContext())
                .load(AppRetrofitServiceManager.formatUrl(item.getImageUrl()))
                .placeholder(R.mipmap.default_img_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) helper.getView(R.id.ivHead));
        helper.setText(R.id.tvPerson, item.getHelpMaxNum() + "人砍到底");
        helper.setText(R.id.btDes, item.getName());
        // Amounts are inserted exactly as getAmount returns them, with no currency formatting.
        helper.setText(R.id.tvPriceAndSum, "原价：¥" + item.getSuggestPrice().getAmount() + "   限量：" + item.getNum());
        helper.setText(R.id.tvNowPrice, String.format("底价 ¥%s", item.getSalePrice().getAmount()));
        // Status 2 gives the active orange button and 1 gives the gray "coming soon" one. Any
        // other status sets nothing, so a reused row keeps its previous button.
        if (item.getStatus() == 2) {
            helper.setText(R.id.tvToCut, "发起砍价");
            helper.setTextColor(R.id.tvToCut, BaseApp.getContext().getResources().getColor(R.color.white));
            helper.setBackgroundRes(R.id.tvToCut, R.drawable.r24_fc7c51_bg);
        } else if (item.getStatus() == 1) {
            helper.setText(R.id.tvToCut, "即将开始");
            helper.setTextColor(R.id.tvToCut, BaseApp.getContext().getResources().getColor(R.color.color_7B7A8B));
            helper.setBackgroundRes(R.id.tvToCut, R.drawable.r24_e7e8e9);
        }
        // setGone with false hides the tag for a value of 1, and a value of 2 shows it. Other
        // values leave the tag as it was.
        if (item.needNewUser == 1) {
            helper.setGone(R.id.tvIsNew, false);
        } else if (item.needNewUser == 2) {
            helper.setVisible(R.id.tvIsNew, true);
        }

    }
}
