package com.evlatro.pet.view.adapter.holder;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.MessageNoticeBean;
import com.evlatro.pet.view.activity.SystemMessageActivity;
import com.evlatro.pet.view.fragment.MessageFragment;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

/**
 * One row per message channel. Only msgType 1 and 7 get an icon, an unread badge and a click
 * target.
 */
public class MessageContentHolder implements RViewItem<MessageNoticeBean> {
    @Override
    public boolean isItemView(MessageNoticeBean bean, int position) {
        return bean.getViewType() == MessageNoticeBean.MESSAGE_CONTENT;
    }

    @Override
    public void convert(RViewHolder holder, MessageNoticeBean listBean, int position) {
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvContent = holder.getView(R.id.tvContent);

        TextView tvTime = holder.getView(R.id.tvTime);

        TextView tvMsgNum = holder.getView(R.id.tvMsgNum);
        ImageView ivIcon = holder.getView(R.id.ivIcon);

        if (listBean.getListBean().getMsgType() == 1) {
            ivIcon.setImageResource(R.mipmap.icom_msg_system_notice);
        } else if (listBean.getListBean().getMsgType() == 7) {
            ivIcon.setImageResource(R.mipmap.icon_message_car);
        }


        tvTitle.setText(listBean.getListBean().getMsgTheme());

        // Only msgType 1 content is parsed as HTML. Other types show the raw string.
        if (listBean.getListBean().getMsgType() == 1) {
            tvContent.setText(Html.fromHtml(listBean.getListBean().getMsgContent()));
        } else {
            tvContent.setText(listBean.getListBean().getMsgContent());
        }
        // createTime must be in "yyyy-MM-dd HH:mm:ss" form. Only the date part is shown.
        tvTime.setText(DateUtils.getTime("yyyy-MM-dd", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", listBean.getListBean().getCreateTime())));


        // Badges read the static counters in MessageFragment. Zero or less hides the badge. A
        // count up to 99 is shown as a number, for example 42 shows "42". Anything above 99, for
        // example 120, shows "···".
        if (listBean.getListBean().getMsgType() == 1) {
            if (MessageFragment.systemCount > 0) {
                tvMsgNum.setVisibility(View.VISIBLE);
                if (MessageFragment.systemCount > 99) {
                    tvMsgNum.setText("···");
                } else {
                    tvMsgNum.setText("" + MessageFragment.systemCount);
                }
            } else {
                tvMsgNum.setVisibility(View.GONE);

            }
        } else if (listBean.getListBean().getMsgType() == 7) {
            if (MessageFragment.LogisticsCount > 0) {
                tvMsgNum.setVisibility(View.VISIBLE);
                if (MessageFragment.LogisticsCount > 99) {
                    tvMsgNum.setText("···");
                } else {
                    tvMsgNum.setText("" + MessageFragment.LogisticsCount);
                }
            } else {
                tvMsgNum.setVisibility(View.GONE);

            }
        } else {
            // Types without a counter always hide the badge, so a recycled row keeps no old
            // number.
            tvMsgNum.setVisibility(View.GONE);
        }


        holder.getConvertView().setOnClickListener(v -> {

            if (listBean.getListBean().getMsgType() == 1) {
                Intent intent = new Intent(holder.getConvertView().getContext(),
                        SystemMessageActivity.class);
                // Only the badge view is hidden on tap. The MessageFragment counters are not reset
                // here.
                tvMsgNum.setVisibility(View.GONE);
                holder.getConvertView().getContext().startActivity(intent);
            } else if (listBean.getListBean().getMsgType() == 7) {
                Intent intent = new Intent(holder.getConvertView().getContext(),
                        SystemMessageActivity.class);
                // msgType 7 opens the same SystemMessageActivity as type 1, but with the extra
                // "msgType" set to 7. Type 1 passes no extra.
                intent.putExtra("msgType", 7);
                tvMsgNum.setVisibility(View.GONE);
                holder.getConvertView().getContext().startActivity(intent);
            }


        });
    }

    @Override
    public int getItemLayout() {
        return R.layout.adapter_message_content;
    }

    @Override
    public boolean openClick() {
        return false;
    }
}
