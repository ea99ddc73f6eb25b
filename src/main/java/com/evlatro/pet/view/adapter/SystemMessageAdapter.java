/*
 * Lists system notices, with every entry using one layout. Each row shows an unread dot, the
 * theme, HTML-rendered content and a time to the minute. The single item style is registered in
 * the constructor. Its convert binds each row and makes the details button open
 * SystemMessageDetailsActivity with the raw title, content and time.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.MessageNoticeBean;
import com.evlatro.pet.view.activity.SystemMessageDetailsActivity;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class SystemMessageAdapter extends RViewAdapter<MessageNoticeBean> {
    public SystemMessageAdapter(List<MessageNoticeBean> list) {
        super(list);
        // Only one style is registered, and its isItemView accepts every item, so all rows use
        // adapter_system_message.
        addItemStyles(new SystemMessageViewHolder());
    }

    class SystemMessageViewHolder implements RViewItem<MessageNoticeBean> {
        @Override
        public int getItemLayout() {
            return R.layout.adapter_system_message;
        }

        @Override
        public boolean isItemView(MessageNoticeBean item, int position) {
            return true;
        }

        @Override
        public boolean openClick() {
            return true;
        }

        @Override
        public void convert(final RViewHolder helper, MessageNoticeBean item, int position) {
            TextView tvTitle = helper.getView(R.id.tvTitle);
            ImageView ivPoint = helper.getView(R.id.ivPoint);
            TextView tvTime = helper.getView(R.id.tvTime);
            TextView tvContent = helper.getView(R.id.tvContent);
            TextView tvQueryDetails = helper.getView(R.id.tvQueryDetails);
            // The dot is shown only when status equals 1. Any other status hides it with GONE.
            ivPoint.setVisibility(item.getListBean().getStatus() == 1 ? View.VISIBLE : View.GONE);
            tvTitle.setText(item.getListBean().getMsgTheme());
            // Html.fromHtml renders the markup here for the list, but the details screen below
            // receives the unrendered string.
            tvContent.setText(Html.fromHtml(item.getListBean().getMsgContent()));
            // The stored time is parsed with seconds and formatted again without them, so only the
            // seconds field is lost.
            tvTime.setText(DateUtils.getTime("yyyy-MM-dd HH:mm", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", item.getListBean().getCreateTime())));
            // The listener is set again on every bind, replacing the one from the previous item,
            // so a recycled row opens its current notice.
            tvQueryDetails.setOnClickListener(v -> {
                Intent intent = new Intent(tvQueryDetails.getContext(), SystemMessageDetailsActivity.class);
                intent.putExtra("title", item.getListBean().getMsgTheme());
                intent.putExtra("content", item.getListBean().getMsgContent());
                intent.putExtra("time", item.getListBean().getCreateTime());
                tvQueryDetails.getContext().startActivity(intent);
            });
        }
    }

}
