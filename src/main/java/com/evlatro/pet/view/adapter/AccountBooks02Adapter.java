/*
 * Shows an account book summary as one list: a head row with a pie chart of the period's totals,
 * followed by content rows, each row style chosen by the bean's view type. The head row sends taps
 * on both its time text and its edit icon to the same onSelectTimeClick callback. Content rows
 * show a category icon and title, a share and a count, and an amount whose sign follows payType at
 * bind time.
 */
package com.evlatro.pet.view.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evlatro.pet.App;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.AccountBookBean;
import com.evlatro.pet.view.weiget.statistical.PieEntry;
import com.evlatro.pet.view.weiget.statistical.PieView;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountBooks02Adapter extends RViewAdapter<AccountBookBean.DataBean> {

    /**
     * Same keys as AccountBook01Adapter's map, but the two custom keys map to a different title
     * here; an unknown key gives null.
     */
    private Map<String, String> typeMap = new HashMap<>();
    // 1 shows amounts with a minus sign, anything else with a plus sign
    private int payType;

    public AccountBooks02Adapter(List<AccountBookBean.DataBean> data, int payType) {
        super(data);

        typeMap.put("weishi", "宠物食品");
        typeMap.put("chanshi", "宠物用品");
        typeMap.put("xizao", "日常清理");
        typeMap.put("wanju", "宠物玩具");
        typeMap.put("meironghuli", "美容护理");
        typeMap.put("guantoulingshi", "罐头零食");
        typeMap.put("chongwufusi", "宠物服饰");
        typeMap.put("jiyang", "外出寄养");
        typeMap.put("xunlian", "宠物训练");
        typeMap.put("baoxian", "宠物保险");
        typeMap.put("yiliao", "宠物医疗");
        typeMap.put("tijian", "宠物体检");
        typeMap.put("zhidingyi", "自定义");
        typeMap.put("zidingyi", "自定义");

        this.payType = payType;

        // Only head and content styles are registered, so a bean with any other view type matches
        // neither.
        addItemStyles(new HeadViewHolder());
        addItemStyles(new ContentViewHolder());
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public interface OnSelectTimeClickListener {
        void onSelectTimeClick();
    }

    private OnSelectTimeClickListener onSelectTimeClickListener;

    public void setOnSelectTimeClickListener(OnSelectTimeClickListener onSelectTimeClickListener) {
        this.onSelectTimeClickListener = onSelectTimeClickListener;
    }

    class HeadViewHolder implements RViewItem<AccountBookBean.DataBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_account_book_head_02;
        }

        @Override
        public boolean isItemView(AccountBookBean.DataBean entity, int position) {
            return entity.getViewType() == AccountBookBean.DataBean.HEAD_LAYOUT;
        }

        @Override
        public void convert(RViewHolder holder, final AccountBookBean.DataBean data, final int position) {

            TextView tvTime = (TextView) holder.getView(R.id.tvTime);
            ImageView ivEdit = (ImageView) holder.getView(R.id.ivEdit);
            TextView tvTotalMoney = (TextView) holder.getView(R.id.tvTotalMoney);
            RelativeLayout rePie = (RelativeLayout) holder.getView(R.id.rePie);
            TextView tvPh = (TextView) holder.getView(R.id.tvPh);
            TextView tvPayTypeDes = (TextView) holder.getView(R.id.tvPayTypeDes);

            tvPayTypeDes.setText("总" + data.getHeadBean().getPayTypeStr());
            tvPh.setText(data.getHeadBean().getPayTypeStr() + "排行榜");

            PieView pieView = (PieView) holder.getView(R.id.pieView);

            // The chart is configured on every bind, before its data is set, so each bind starts
            // from the same settings; each setter returns the view, which allows the chain.
            pieView.setShowAnimator(true)
                    .setDisPlayPercent(false)
                    .setHoleRadiusPercent(0.6f)
                    .setCenterAlpha(0f);

            // The time text and the edit icon call the same callback; the listener is read at tap
            // time, so with none set either tap does nothing.
            tvTime.setOnClickListener(view -> {
                if (onSelectTimeClickListener != null) {
                    onSelectTimeClickListener.onSelectTimeClick();
                }
            });

            ivEdit.setOnClickListener(view -> {
                if (onSelectTimeClickListener != null) {
                    onSelectTimeClickListener.onSelectTimeClick();
                }
            });

            tvTime.setText(data.getHeadBean().getStartTime() + " - " + data.getHeadBean().getEndTime());

            // Only null selects the placeholder; a non-null but empty entry list still takes this
            // branch and hands the chart no slices.
            if (data.getHeadBean().getEntries() != null) {
                tvPh.setVisibility(View.VISIBLE);
                pieView.setData(data.getHeadBean().getEntries()).refresh();
                // Appending "" turns the amount into text; a bare int passed to setText would be
                // looked up as a string resource instead of shown as a number.
                tvTotalMoney.setText(data.getHeadBean().getMonthMoney() + "");
            } else {
                // INVISIBLE rather than GONE keeps the ranking title's space, so the head layout
                // does not shift between the two states.
                tvPh.setVisibility(View.INVISIBLE);
                // grey placeholder pie when there is no data
                List<PieEntry> entries = new ArrayList<>();
                // A single entry of value 1 takes the whole pie, drawn grey with an empty label;
                // the total then reads 0.0 to match.
                entries.add(new PieEntry(1, "", Color.parseColor("#BFBFCA")));
                pieView.setData(entries).refresh();
                tvTotalMoney.setText("0.0");
            }

        }

        @Override
        public boolean openClick() {
            return false;
        }
    }

    class ContentViewHolder implements RViewItem<AccountBookBean.DataBean> {

        @Override
        public int getItemLayout() {
            // Reuses AccountBook01Adapter's content layout, so both lists draw these rows with the
            // same view ids.
            return R.layout.adapter_account_book_content_01;
        }

        @Override
        public boolean isItemView(AccountBookBean.DataBean entity, int position) {
            return entity.getViewType() == AccountBookBean.DataBean.CONTENT_LAYOUT;
        }

        @Override
        public void convert(RViewHolder holder, final AccountBookBean.DataBean data, int position) {

            ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
            TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
            TextView tvDes = (TextView) holder.getView(R.id.tvDes);
            TextView tvMoney = (TextView) holder.getView(R.id.tvMoney);

            // the icon key doubles as the mipmap resource name
            int iconResId = BaseApp.getContext().getResources().getIdentifier(data.getContentBean().getIcon(), "mipmap", App.getContext().getPackageName());

            Glide.with(ivIcon.getContext()).load(iconResId).placeholder(R.mipmap.icon_default_head).into(ivIcon);
            tvTitle.setText(typeMap.get(data.getContentBean().getIcon()));

            // Percentage and count are joined by three spaces, e.g. 40% and 2 give "40%   2";
            // unlike AccountBook01Adapter, this row never hides tvDes.
            tvDes.setText(data.getContentBean().getPercentage() + "   " + data.getContentBean().getNum());

            // The sign is read from the adapter-wide payType, not from the bean, so all rows bound
            // under one setting share it, e.g. 8.5 becomes "-8.5" under payType 1.
            if (payType == 1) {
                tvMoney.setText("-" + data.getContentBean().getMoney());
            } else {
                tvMoney.setText("+" + data.getContentBean().getMoney());
            }

        }

        /**
         * Unlike AccountBook01Adapter, no row style here returns true from openClick.
         */
        @Override
        public boolean openClick() {
            return false;
        }
    }

}
