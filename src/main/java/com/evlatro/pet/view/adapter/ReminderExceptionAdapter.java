/*
 * Binds each exception record to a row with an icon, a title looked up from the record's icon
 * type, an optional remark and a horizontal strip of its images. The single view style accepts
 * every item. Each bind builds a fresh child adapter over that record's images for the nested
 * list.
 */
package com.evlatro.pet.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evlatro.pet.App;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.ReminderExceptionBean;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReminderExceptionAdapter extends RViewAdapter<ReminderExceptionBean.ListBean> {
    /**
     * Maps icon type keys to the row title and is filled once in the constructor. A key missing
     * from it gives a null lookup, which leaves the title empty.
     */
    private Map<String, String> typeMap = new HashMap<>();

    public ReminderExceptionAdapter(List<ReminderExceptionBean.ListBean> data) {
        super(data);
        typeMap.put("liubiti", "流鼻涕");
        typeMap.put("meijingshen", "没精神");
        typeMap.put("outu", "呕吐");
        typeMap.put("dapengti", "打喷嚏");
        typeMap.put("gongji", "攻击");
        typeMap.put("bianbianyichang", "便便异常");
        typeMap.put("pifuyichang", "皮肤异常");
        typeMap.put("wushi", "误食");
        typeMap.put("faqing", "发情");
        addItemStyles(new ReminderExceptionViewHolder());
    }

    class ReminderExceptionViewHolder implements RViewItem<ReminderExceptionBean.ListBean> {

        @Override
        public boolean isItemView(ReminderExceptionBean.ListBean item, int position) {
            return true;
        }

        @Override
        public void convert(RViewHolder holder, ReminderExceptionBean.ListBean item, int position) {
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            TextView tvTitle = holder.getView(R.id.tvTitle);
            TextView tvDes = holder.getView(R.id.tvDes);
            RecyclerView rvImg = holder.getView(R.id.rvImg);
            // A new horizontal layout manager and child adapter are set on every bind, so a
            // recycled row never shows the images of the record it held before.
            rvImg.setLayoutManager(new LinearLayoutManager(rvImg.getContext(), LinearLayoutManager.HORIZONTAL, false));
            ReminderExceptionChildAdapter exceptionChildAdapter = new ReminderExceptionChildAdapter(item.getImages());
            rvImg.setAdapter(exceptionChildAdapter);
            // An empty or null remark hides the description with GONE, so the row collapses
            // instead of keeping a blank line.
            if (!TextUtils.isEmpty(item.getRemark())) {
                tvDes.setVisibility(View.VISIBLE);
                tvDes.setText(item.getRemark());
            } else {
                tvDes.setVisibility(View.GONE);
            }
            // The icon type doubles as the name of a mipmap resource
            int iconResId = BaseApp.getContext().getResources().getIdentifier(item.getIconType(), "mipmap", App.getContext().getPackageName());
            // getIdentifier yields 0 when no mipmap has that name. The placeholder gives the icon
            // an image while it loads.
            Glide.with(ivIcon.getContext())
                    .load(iconResId)
                    .placeholder(R.mipmap.icon_default_head)
                    .into(ivIcon);
            tvTitle.setText(typeMap.get(item.getIconType()));

        }

        @Override
        public boolean openClick() {
            return true;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_reminder_exception;
        }
    }
}
