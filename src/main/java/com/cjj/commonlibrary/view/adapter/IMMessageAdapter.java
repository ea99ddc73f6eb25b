/*
 * Binds chat records to a multi-type list. Each record's item type picks a layout in the
 * constructor, and convert fills in the time header and then the content for that type. Sent types
 * (above 100) also get the current user's avatar, a read/unread label and an error icon. Media
 * types load a picture or video preview with Glide and open a viewer on tap, and the goods type
 * parses JSON from the message content. Long clicks on text and clicks on the error icon and goods
 * card are registered as child-view events for the host to handle.
 */
package com.cjj.commonlibrary.view.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.R;
import com.cjj.commonlibrary.model.bean.im.IMGoodBean;
import com.cjj.commonlibrary.model.bean.im.IMRecordBean;
import com.evlatro.pet.model.entity.UploadImgBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.sku.utils.NumberUtils;
import com.evlatro.pet.view.activity.ImgDisplayActivity;
import com.evlatro.pet.view.activity.VideoPlayerDetailsActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class IMMessageAdapter extends BaseMultiItemQuickAdapter<IMRecordBean.ListBean, BaseViewHolder> {
    /**
     * Same list handed to the base adapter; convert reads neighbouring records from it by layout
     * position, so layout positions must equal indices into this list.
     */
    private final List<IMRecordBean.ListBean> data;

    public IMMessageAdapter(List<IMRecordBean.ListBean> data) {
        super(data);
        this.data = data;
        // Types below 100 are received messages, types above 100 are sent ones
        addItemType(1, R.layout.adapter_im_text_from_you);
        addItemType(101, R.layout.adapter_im_text_from_me);
        addItemType(2, R.layout.adapter_im_text_from_you);
        addItemType(102, R.layout.adapter_im_text_from_me);
        addItemType(3, R.layout.adapter_im_text_from_you);
        addItemType(103, R.layout.adapter_im_text_from_me);
        // Types 4 and 104 are passed to setMedia as video (argument 2), while 5 and 105 are passed
        // as images (argument 1).
        addItemType(4, R.layout.adapter_im_photo_from_you);
        addItemType(104, R.layout.adapter_im_photo_from_me);
        addItemType(5, R.layout.adapter_im_photo_from_you);
        addItemType(105, R.layout.adapter_im_photo_from_me);
        addItemType(6, R.layout.adapter_im_text_from_you);
        addItemType(106, R.layout.adapter_im_text_from_me);
        addItemType(7, R.layout.adapter_im_text_from_you);
        addItemType(107, R.layout.adapter_im_text_from_me);
        addItemType(8, R.layout.adapter_im_text_from_you);
        // Received type 8 shows as plain text, while its sent counterpart 108 uses the goods card
        // layout.
        addItemType(108, R.layout.adapter_im_good_from_me);
    }


    @Override
    protected void convert(BaseViewHolder helper, IMRecordBean.ListBean item) {
        // When createTime is empty the time label's visibility is not touched at all.
        if (!TextUtils.isEmpty(item.getCreateTime())) {
            int layoutPosition = helper.getLayoutPosition();
            if (layoutPosition == 0) {
                helper.setVisible(R.id.tvTime, true);
                helper.setText(R.id.tvTime, DateUtils.keepHM(item.getCreateTime()));
            } else {
                // A time label shows only when this record's formatted time differs from the one
                // before it; e.g. two messages both formatting to 10:05 show the label once, on
                // the first.
                String time = DateUtils.keepHM(data.get(layoutPosition).getCreateTime());
                String previousTime = DateUtils.keepHM(data.get(layoutPosition - 1).getCreateTime());
                if (!time.equals(previousTime)) {
                    helper.setVisible(R.id.tvTime, true);
                    helper.setText(R.id.tvTime, DateUtils.keepHM(item.getCreateTime()));
                } else {
                    // setGone with false hides the label as GONE, so it takes no space.
                    helper.setGone(R.id.tvTime, false);
                }
            }
        }
        // ivHead is fetched for every type but only used by sent types.
        ImageView ivHead = helper.getView(R.id.ivHead);
        switch (helper.getItemViewType()) {
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
            case 8:
                helper.setText(R.id.tvContent, item.getMsgContent());
                // The long click is delivered through the adapter's child long-click listener
                // rather than handled here.
                helper.addOnLongClickListener(R.id.tvContent);
                break;
            case 101:
            case 102:
            case 103:
            case 106:
            case 107:
                helper.setText(R.id.tvContent, item.getMsgContent());
                helper.addOnLongClickListener(R.id.tvContent);
                showAvatar(ivHead);
                setReadStatus(helper, item);
                setErrorImg(helper, item);
                break;
            case 4:
                setMedia(helper, item, 2);
                break;
            case 104:
                setMedia(helper, item, 2);
                showAvatar(ivHead);
                setReadStatus(helper, item);
                setErrorImg(helper, item);
                break;
            // Type 108 sets no tvContent text; its content is parsed as goods JSON in setGoodInfo.
            case 108:
                showAvatar(ivHead);
                setReadStatus(helper, item);
                setErrorImg(helper, item);
                setGoodInfo(helper, item);
                break;
            case 5:
                setMedia(helper, item, 1);
                break;
            case 105:
                setMedia(helper, item, 1);
                showAvatar(ivHead);
                setReadStatus(helper, item);
                setErrorImg(helper, item);
                break;
        }
    }

    private void setGoodInfo(BaseViewHolder helper, IMRecordBean.ListBean item) {
        Gson gson = new Gson();
        // msgContent is expected to be a JSON object carrying image, name and price fields.
        IMGoodBean goodsBean = gson.fromJson(item.getMsgContent(), IMGoodBean.class);
        ImageView ivImg = helper.getView(R.id.ivImg);
        TextView tvTitle = helper.getView(R.id.tvTitle);
        TextView tvPrice = helper.getView(R.id.tvPrice);
        Glide.with(ivImg.getContext())
                .load(AppRetrofitServiceManager.formatUrl(goodsBean.image))
                .into(ivImg);

        tvTitle.setText(goodsBean.name);
        // price is a numeric string in hundredths: "1999" parses to 1999.0 and divides to 19.99
        // before NumberUtils formats it; a non-numeric price throws NumberFormatException.
        tvPrice.setText(String.format("¥%s", NumberUtils.formatNumber(Double.parseDouble(goodsBean.price) / 100)));
        // Tapping the card is reported as a child click on clItem for the host to act on.
        helper.addOnClickListener(R.id.clItem);
    }

    private void setMedia(BaseViewHolder helper, IMRecordBean.ListBean item, int type) {
        ImageView ivMedia = helper.getView(R.id.ivMedia);
        ImageView ivPlay = helper.getView(R.id.ivPlay);
        CardView cvMedia = helper.getView(R.id.cvMedia);
        // type 1 is an image, anything else is a video
        ivPlay.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        // With empty content, a recycled view keeps its previously bound image and click listener.
        if (!TextUtils.isEmpty(item.getMsgContent())) {
            if (type == 1) {
                Glide.with(ivMedia.getContext())
                        .load(AppRetrofitServiceManager.formatUrl(item.getMsgContent()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivMedia);

                // The listener captures this item and is replaced on each bind; the viewer
                // receives a one-element list holding the raw, unformatted content.
                cvMedia.setOnClickListener(v -> {
                    Intent intent = new Intent(BaseApp.getContext(), ImgDisplayActivity.class);
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(item.getMsgContent());
                    intent.putStringArrayListExtra("imgs", strings);
                    // NEW_TASK is required because the activity is started from the application
                    // context, not from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaseApp.getContext().startActivity(intent);

                });
            } else {
                Gson gson = new Gson();
                // Video content is JSON: previewImageUrl is the thumbnail shown in the list, and
                // imageUrl is the playable file passed on as videoUrl.
                UploadImgBean uploadImgBean = gson.fromJson(item.getMsgContent(), UploadImgBean.class);

                Glide.with(ivMedia.getContext())
                        .load(AppRetrofitServiceManager.formatUrl(uploadImgBean.getPreviewImageUrl()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivMedia);

                cvMedia.setOnClickListener(v -> {
                    Intent intent = new Intent(BaseApp.getContext(), VideoPlayerDetailsActivity.class);
                    intent.putExtra("videoUrl", AppRetrofitServiceManager.formatUrl(uploadImgBean.getImageUrl()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaseApp.getContext().startActivity(intent);
                });
            }

        }

    }

    private void setErrorImg(BaseViewHolder helper, IMRecordBean.ListBean item) {
        // Error code 2 marks a failed message and shows ivError; any other value hides it.
        if (item.getError() == 2)
            helper.setVisible(R.id.ivError, true);
        else helper.setGone(R.id.ivError, false);
        // Taps on the error icon go to the host's child-click listener.
        helper.addOnClickListener(R.id.ivError);
    }

    private void setReadStatus(BaseViewHolder helper, IMRecordBean.ListBean item) {
        // Status 1 shows the unread label; every other status counts as read.
        if (item.getStatus() == 1) {
            helper.setVisible(R.id.tvUnRead, true);
            helper.setGone(R.id.tvRead, false);
        } else {
            helper.setVisible(R.id.tvRead, true);
            helper.setGone(R.id.tvUnRead, false);
        }
    }

    private void showAvatar(ImageView imageView) {
        // Loads the logged-in user's avatar, appended to qiniuUrl; with an empty avatar nothing is
        // loaded, so the view keeps whatever it showed before.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().getAvatar()))
            Glide.with(imageView.getContext())
                    .load(AppRetrofitServiceManager.qiniuUrl + UserInfoManager.getInstance().getUserInfo().getAvatar())
                    .apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_default_head)).into(imageView);
    }


}
