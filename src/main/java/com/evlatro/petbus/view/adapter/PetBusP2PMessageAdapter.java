/*
 * Renders a one-to-one chat from NetEase NIM IMMessage objects in two item styles, sent and
 * received, chosen by the numeric value of the message direction. Both styles show the message
 * content. The sent style also reflects delivery status and shows a retry control on failure. Taps
 * on that control go to a listener set through setOnRepeatSendClickListener, which is read at tap
 * time, so with no listener set the taps do nothing.
 */
package com.evlatro.petbus.view.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlatro.petbus.R;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class PetBusP2PMessageAdapter extends RViewAdapter<IMMessage> {

    private OnRepeatSendClickListener onRepeatSendClickListener;

    /**
     * The two styles test direction values 0 and 1, so each message matches at most one style.
     */
    public PetBusP2PMessageAdapter(List<IMMessage> items) {
        super(items);
        addItemStyles(new SendViewHolder());
        addItemStyles(new ReceiveViewHolder());
    }

    class ReceiveViewHolder implements RViewItem<IMMessage> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_p2p_receive_message;
        }

        @Override
        public boolean isItemView(IMMessage item, int position) {
            // Received messages only show their content; no status or click handling is applied to
            // them.
            return item.getDirect().getValue() == 1;
        }

        @Override
        public void convert(RViewHolder holder, IMMessage item, int position) {
            TextView tvReceiveText = holder.getView(R.id.tvReceiveText);
            tvReceiveText.setText(item.getContent());
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }

    class SendViewHolder implements RViewItem<IMMessage> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_p2p_send_message;
        }

        @Override
        public boolean isItemView(IMMessage item, int position) {
            // Direction value 0 selects this layout, which places a spinner, failure text and read
            // marker around the content.
            return item.getDirect().getValue() == 0;
        }

        @Override
        public void convert(RViewHolder holder, IMMessage item, int position) {
            TextView tvSendText = holder.getView(R.id.tvSendText);
            TextView tvSendFail = holder.getView(R.id.tvSendFail);
            TextView tvReadStatus = holder.getView(R.id.tvReadStatus);
            ProgressBar mPbProgress = holder.getView(R.id.progressBar);

            tvSendText.setText(item.getContent());

            // Sending shows the spinner, fail shows the retry text, read shows the read marker,
            // and success shows none of them. The unread status, and any status not listed, also
            // shows none of them.
            if (item.getStatus() == MsgStatusEnum.sending) {
                mPbProgress.setVisibility(View.VISIBLE);
                tvSendFail.setVisibility(View.GONE);
                tvReadStatus.setVisibility(View.GONE);
            } else if (item.getStatus() == MsgStatusEnum.success) {
                mPbProgress.setVisibility(View.GONE);
                tvSendFail.setVisibility(View.GONE);
                tvReadStatus.setVisibility(View.GONE);
            } else if (item.getStatus() == MsgStatusEnum.fail) {
                mPbProgress.setVisibility(View.GONE);
                tvSendFail.setVisibility(View.VISIBLE);
                tvReadStatus.setVisibility(View.GONE);
            } else if (item.getStatus() == MsgStatusEnum.read) {
                mPbProgress.setVisibility(View.GONE);
                tvSendFail.setVisibility(View.GONE);
                tvReadStatus.setVisibility(View.VISIBLE);
            } else {
                mPbProgress.setVisibility(View.GONE);
                tvSendFail.setVisibility(View.GONE);
                tvReadStatus.setVisibility(View.GONE);
            }

            // The retry handler is attached on every bind whatever the status, but the control is
            // visible only in the fail state. It passes the bound message object rather than a
            // position.
            tvSendFail.setOnClickListener(v -> {
                if (onRepeatSendClickListener != null) {
                    onRepeatSendClickListener.onRepeatSendClick(item);
                }
            });
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns retry taps into no-ops.
     */
    public void setOnRepeatSendClickListener(OnRepeatSendClickListener onRepeatSendClickListener) {
        this.onRepeatSendClickListener = onRepeatSendClickListener;
    }

    /**
     * Receives the message whose failure text was tapped.
     */
    public interface OnRepeatSendClickListener {
        void onRepeatSendClick(IMMessage iMMessage);
    }
}
