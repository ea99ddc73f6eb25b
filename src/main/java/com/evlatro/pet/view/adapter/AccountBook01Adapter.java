/*
 * Shows account book entries in one list with three row styles, picked for each DataBean by
 * comparing its view type with the head, description and content constants. Head rows show a
 * period and its total and pass taps on the time and on tvJz to a listener set by the owner;
 * description rows show a dated subtotal; content rows show a category icon, title, optional note
 * and a signed amount. payType, given at construction and changeable through setPayType, decides
 * the sign on each content row at the moment it is bound.
 */
package com.evlatro.pet.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evlatro.pet.App;
import com.evlatro.pet.R;
import com.evlatro.pet.model.AccountBook01Bean;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountBook01Adapter extends RViewAdapter<AccountBook01Bean.DataBean> {

    /**
     * Maps icon keys to display titles; zhidingyi and zidingyi both give the same title, and a key
     * not in the map yields null.
     */
    private Map<String, String> typeMap = new HashMap<>();
    // 1 shows amounts with a minus sign, anything else with a plus sign
    private int payType;

    public AccountBook01Adapter(List<AccountBook01Bean.DataBean> data, int payType) {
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
        typeMap.put("zhidingyi", "其它");
        typeMap.put("zidingyi", "其它");

        this.payType = payType;

        // Registers the three row styles; a bean whose view type matches none of the three
        // constants fits no style here.
        addItemStyles(new AccountBookHeadViewHolder());
        addItemStyles(new AccountBookDesViewHolder());
        addItemStyles(new AccountBookContentViewHolder());
    }

    /**
     * Callbacks for the head row: onSelectTimeClick for a tap on the time, onJzClick with the
     * row's bean for a tap on tvJz.
     */
    public interface OnSelectTimeClickListener {
        void onSelectTimeClick();

        void onJzClick(AccountBook01Bean.DataBean dataBean);
    }

    private OnSelectTimeClickListener onSelectTimeClickListener;

    public void setOnSelectTimeClickListener(OnSelectTimeClickListener onSelectTimeClickListener) {
        this.onSelectTimeClickListener = onSelectTimeClickListener;
    }

    class AccountBookHeadViewHolder implements RViewItem<AccountBook01Bean.DataBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_account_book_head_01;
        }

        @Override
        public boolean isItemView(AccountBook01Bean.DataBean entity, int position) {
            return entity.getViewType() == AccountBook01Bean.DataBean.HEAD_LAYOUT;
        }

        @Override
        public void convert(RViewHolder holder, final AccountBook01Bean.DataBean data, int position) {

            TextView tvTime = (TextView) holder.getView(R.id.tvTime);
            TextView tvMonthZc = (TextView) holder.getView(R.id.tvMonthZc);
            TextView tvJz = (TextView) holder.getView(R.id.tvJz);

            tvTime.setText(data.getHeadBean().getTime());
            tvMonthZc.setText(data.getHeadBean().getPayTypeStr() + "：" + data.getHeadBean().getMonthMoney());

            // The listener field is read at tap time, not at bind time, so a listener set after
            // the row was bound still gets the tap, and with none set the tap does nothing.
            tvJz.setOnClickListener(view -> {
                if (onSelectTimeClickListener != null) {
                    onSelectTimeClickListener.onJzClick(data);
                }
            });

            tvTime.setOnClickListener(view -> {
                if (onSelectTimeClickListener != null) {
                    onSelectTimeClickListener.onSelectTimeClick();
                }
            });
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }

    class AccountBookDesViewHolder implements RViewItem<AccountBook01Bean.DataBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_account_book_des_01;
        }

        @Override
        public boolean isItemView(AccountBook01Bean.DataBean entity, int position) {
            return entity.getViewType() == AccountBook01Bean.DataBean.DES_LAYOUT;
        }

        @Override
        public void convert(RViewHolder holder, final AccountBook01Bean.DataBean data, int position) {

            TextView tvDes = (TextView) holder.getView(R.id.tvDes);
            TextView tvZc = (TextView) holder.getView(R.id.tvZc);

            tvDes.setText(data.getDesBean().getDesTime());
            // The bi string is read from the view's own context at bind time and placed between
            // the colon and the amount.
            tvZc.setText(data.getDesBean().getPayTypeStr() + "：" + tvZc.getContext().getString(R.string.bi) + data.getDesBean().getDesMoney());

        }

        @Override
        public boolean openClick() {
            return false;
        }
    }

    class AccountBookContentViewHolder implements RViewItem<AccountBook01Bean.DataBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_account_book_content_01;
        }

        @Override
        public boolean isItemView(AccountBook01Bean.DataBean entity, int position) {
            return entity.getViewType() == AccountBook01Bean.DataBean.CONTENT_LAYOUT;
        }

        @Override
        public void convert(RViewHolder holder, final AccountBook01Bean.DataBean data, int position) {

            ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
            TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
            TextView tvDes = (TextView) holder.getView(R.id.tvDes);
            TextView tvMoney = (TextView) holder.getView(R.id.tvMoney);

            // the icon key doubles as the mipmap resource name
            int iconResId = BaseApp.getContext().getResources().getIdentifier(data.getContentBean().getIcon(), "mipmap", App.getContext().getPackageName());

            // getIdentifier returns 0 when no mipmap has the key's name; the placeholder is what
            // shows while Glide loads the resource.
            Glide.with(ivIcon.getContext()).load(iconResId).placeholder(R.mipmap.icon_default_head).into(ivIcon);
            tvTitle.setText(typeMap.get(data.getContentBean().getIcon()));

            // Both branches set visibility, so the row's look never depends on what an earlier
            // bind left; an empty or null note hides the line and frees its space.
            if (!TextUtils.isEmpty(data.getContentBean().getNote())) {
                tvDes.setVisibility(View.VISIBLE);
                tvDes.setText(data.getContentBean().getNote());
            } else {
                tvDes.setVisibility(View.GONE);
            }

            // The sign comes from the adapter-wide field rather than from the bean, e.g. money
            // 12.5 bound under payType 1 shows "-12.5".
            if (payType == 1) {
                tvMoney.setText("-" + data.getContentBean().getMoney());
            } else {
                tvMoney.setText("+" + data.getContentBean().getMoney());
            }

        }

        /**
         * Content rows are the only style in this adapter whose openClick returns true.
         */
        @Override
        public boolean openClick() {
            return true;
        }
    }

    /**
     * Changes only the field; rows already on screen keep their old sign until they are bound
     * again.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }
}
