/*
 * A bottom dialog offering WeChat friend, WeChat timeline, QQ friend, Qzone and an optional delete
 * entry. Each click reports an int code to OnShareClickListener and then closes the dialog. The
 * caller then invokes one of the share methods, which send through the WeChat API handle and the
 * QQ Tencent instance that the constructor creates. WeChat shares first load a 150x150 thumbnail
 * with Glide and build and send the request only inside the load callback. QQ and Qzone shares
 * fill a Bundle and hand it to the SDK at once. The stored context is cast to BaseActivity and to
 * Activity, so it must be an activity of that kind.
 */
package com.cjj.commonlibrary.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.Constants;
import com.cjj.commonlibrary.R;
import com.cjj.commonlibrary.utils.BitmapUtils;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * @describe 分享Dialog授权类
 */

public class ShareDialog extends CustomDialog implements View.OnClickListener {

    /**
     * Codes passed to onShareClick, one per button in onClick; the fields are not final, so
     * reassigning one changes what onClick reports.
     */
    public static int SHARE_WECHAT = 0; //微信好友
    public static int SHARE_FRIEND = 1; //微信朋友圈
    public static int SHARE_QQ = 2;  //QQ好友
    public static int SHARE_ZONE = 3; //QQ空间
    public static int SHARE_DELETE = 4; //删除

    private OnShareClickListener onShareClickListener;
    /**
     * Used for Glide loads and cast to BaseActivity for the progress dialog and to Activity for
     * the QQ calls.
     */
    private Context context;
    private boolean isShowDelete;
    /**
     * Set only by the three-argument constructor, after the two-argument constructor has run;
     * onBindView reads it to hide the QQ and Qzone buttons.
     */
    private boolean onlyWeChat;

    private TextView tvDelete;
    private ImageView ivLine;
    private IWXAPI api;
    private Tencent mTencent;

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    public ShareDialog(Context context, boolean isShowDelete) {
        super(context, 1f, 0f, Gravity.BOTTOM);
        this.context = context;
        this.isShowDelete = isShowDelete;
        // The WeChat handle is created and registered with WECHAT_APP_ID once per dialog; every
        // WeChat share reaches it through getApi().
        api = WXAPIFactory.createWXAPI(context, Constants.WECHAT_APP_ID, false);
        api.registerApp(Constants.WECHAT_APP_ID);
        // The QQ instance takes the application context rather than the activity; the third
        // argument is passed as the file-provider authority.
        mTencent = Tencent.createInstance(Constants.QQ_APP_ID, context.getApplicationContext(), "com.evlatro.pet.fileprovider");
    }

    public ShareDialog(Context context, boolean isShowDelete, boolean onlyWeChat) {
        this(context, isShowDelete);
        this.onlyWeChat = onlyWeChat;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void onBindView() {
        TextView tvWeChat = (TextView) getView(R.id.tvWeChat);
        TextView tvFriend = (TextView) getView(R.id.tvFriend);
        TextView tvQQ = (TextView) getView(R.id.tvQQ);
        TextView tvZone = (TextView) getView(R.id.tvZone);
        tvDelete = (TextView) getView(R.id.tvDelete);
        ivLine = (ImageView) getView(R.id.ivLine);

        // The divider and the delete button show only when isShowDelete is true, so SHARE_DELETE
        // can be reported only then.
        ivLine.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        tvDelete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);

        tvWeChat.setOnClickListener(this);
        tvFriend.setOnClickListener(this);
        tvQQ.setOnClickListener(this);
        tvZone.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        if (onlyWeChat) {
            tvQQ.setVisibility(View.GONE);
            tvZone.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button maps to exactly one share code. The listener is optional: with none set, a
        // click just closes the dialog.
        if (v.getId() == R.id.tvWeChat) {
            if (onShareClickListener != null) {
                onShareClickListener.onShareClick(SHARE_WECHAT);
            }
        } else if (v.getId() == R.id.tvFriend) {
            if (onShareClickListener != null) {
                onShareClickListener.onShareClick(SHARE_FRIEND);
            }
        } else if (v.getId() == R.id.tvQQ) {
            if (onShareClickListener != null) {
                onShareClickListener.onShareClick(SHARE_QQ);
            }
        } else if (v.getId() == R.id.tvZone) {
            if (onShareClickListener != null) {
                onShareClickListener.onShareClick(SHARE_ZONE);
            }
        } else if (v.getId() == R.id.tvDelete) {
            if (onShareClickListener != null) {
                onShareClickListener.onShareClick(SHARE_DELETE);
            }
        }
        // Dismiss runs after every click, including a view id that none of the branches match.
        dismiss();
    }

    public String buildTransaction(final String type) {
        // The id is the type prefix followed by the current epoch milliseconds, e.g. "webpage"
        // with 123 ms gives "webpage123". A null type gives the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public IWXAPI getApi() {
        return api;
    }

    public Tencent getTencent() {
        return mTencent;
    }

    public String getOpenID() {
        return "";
    }

    /**
     * Shares a content page to WeChat, using shareType directly as the request scene. The page URL
     * is SHARE_URL with id, type and setting query parameters. The progress dialog is shown first
     * and hidden on every path below.
     */
    public void shareWechat(final String targetId, final int sourceType, final String name, final String shareMsg,
                            final int shareType, final String bitmapUrl) {
        ((BaseActivity) context).showProgressDialog();
        // With an empty or null bitmapUrl nothing is sent and the dialog is only hidden. Otherwise
        // the request is built only once Glide delivers the 150x150 thumbnail, and a failed load
        // likewise just hides the dialog.
        if (!TextUtils.isEmpty(bitmapUrl)) { //加载头像，成功后再进行分享
            Glide.with(context).asBitmap().override(150, 150).load(AppRetrofitServiceManager.formatUrl(bitmapUrl))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            ((BaseActivity) context).hideProgressDialog();
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = Constants.SHARE_URL + "?id=" + targetId + "&type=" + sourceType +
                                    "&setting=" + Constants.SETTINGS;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            // Titles exist only for source types 11, 1, 2, 12 and 13. Any other
                            // type leaves msg.title unset unless the timeline branch below assigns
                            // one.
                            if (sourceType == 11) {
                                msg.title = "情缘";
                            } else if (sourceType == 1) {
                                msg.title = name + "发布了一篇动态";
                            } else if (sourceType == 2) {
                                msg.title = name + "发布了一条问答";
                            } else if (sourceType == 12) { //寻宠
                                msg.title = "寻宠";
                            } else if (sourceType == 13) {  //领养
                                msg.title = "领养";
                            }

                            String desc = "";
                            // The description keeps the first 60 characters, then drops newlines
                            // and appends "...". For example, 100 characters with two newlines
                            // among the first 60 give 58 + 3 = 61 characters. Shorter text only
                            // loses its newlines.
                            if (shareMsg.length() > 60) {
                                desc = shareMsg.substring(0, 60).replace("\n", "") + "...";
                            } else {
                                desc = shareMsg.replace("\n", "");
                            }
                            // For the timeline scene the title is replaced by the description, cut
                            // to 20 characters plus "..." when longer, e.g. a 61-character
                            // description gives a 23-character title. Other scenes keep the
                            // source-type title.
                            if (shareType == SendMessageToWX.Req.WXSceneTimeline) {//分享到朋友圈设置标题
                                if (desc.length() > 20) { //朋友圈标题要更短
                                    msg.title = desc.substring(0, 20) + "...";
                                } else {
                                    msg.title = desc;
                                }
                            }
                            msg.description = desc;
                            // The thumbnail bytes come from BitmapUtils.readBitmap applied to the
                            // 150x150 bitmap Glide produced.
                            msg.thumbData = BitmapUtils.readBitmap(resource);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // Each send gets a fresh "webpage"-prefixed id from buildTransaction.
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            req.scene = shareType;
                            // sendReq hands the message to WeChat; its boolean result is not read.
                            getApi().sendReq(req);
                        }
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            ((BaseActivity) context).hideProgressDialog();
                        }
                    });
        } else {
            ((BaseActivity) context).hideProgressDialog();
        }
    }

    /**
     * Same flow as the other shareWechat, but the caller supplies the final URL and title, so no
     * source-type mapping is done. The timeline scene still overwrites the title with the
     * shortened description.
     */
    public void shareWechat(final String shareUrl, final String title, final String shareMsg,
                            final int shareType, final String bitmapUrl) {
        ((BaseActivity) context).showProgressDialog();
        if (!TextUtils.isEmpty(bitmapUrl)) { //加载头像，成功后再进行分享
            Glide.with(context).asBitmap().override(150, 150).load(AppRetrofitServiceManager.formatUrl(bitmapUrl))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            ((BaseActivity) context).hideProgressDialog();
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = shareUrl;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = title;
                            String desc = "";
                            if (shareMsg.length() > 60) {
                                desc = shareMsg.substring(0, 60).replace("\n", "") + "...";
                            } else {
                                desc = shareMsg.replace("\n", "");
                            }
                            if (shareType == SendMessageToWX.Req.WXSceneTimeline) {//分享到朋友圈设置标题
                                if (desc.length() > 20) { //朋友圈标题要更短
                                    msg.title = desc.substring(0, 20) + "...";
                                } else {
                                    msg.title = desc;
                                }
                            }
                            msg.description = desc;
                            msg.thumbData = BitmapUtils.readBitmap(resource);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            req.scene = shareType;
                            getApi().sendReq(req);
                        }
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            ((BaseActivity) context).hideProgressDialog();
                        }
                    });
        } else {
            ((BaseActivity) context).hideProgressDialog();
        }
    }

    /**
     * Shares a content page to QQ. shareQQ == 1 goes to Qzone through shareToQzone, and any other
     * value goes to a QQ friend through shareToQQ. Both paths cast context to Activity and report
     * the outcome to the given listener, e.g. a BaseUiListener.
     */
    public void shareQQ(final String targetId, final int sourceType, final String name, final String summary, final int shareQQ,
                        final String logo, BaseUiListener qqShareListener) {
        Bundle params;
        if (shareQQ == 1) { //QQ空间分享
            params = new Bundle();
            params.putInt("req_type", 1);
            // The link is built the same way as for WeChat: SHARE_URL with id, type and setting.
            params.putString("targetUrl", Constants.SHARE_URL + "?id=" + targetId + "&type=" + sourceType +
                    "&setting=" + Constants.SETTINGS); //必填
            // Same source-type title mapping as the WeChat path; unknown types leave the title key
            // absent from the Bundle.
            if (sourceType == 11) {
                params.putString("title", "情缘"); //必填
            } else if (sourceType == 1) {
                params.putString("title", name + "发布了一条动态"); //必填
            } else if (sourceType == 2) {
                params.putString("title", name + "发布了一条问答"); //必填
            } else if (sourceType == 12) { //寻宠
                params.putString("title", "寻宠"); //必填
            } else if (sourceType == 13) {  //领养
                params.putString("title", "领养"); //必填
            }
            // Qzone takes images as a list under imageUrl, while the friend branch below puts a
            // single string under the same key.
            ArrayList<String> imgs = new ArrayList<>();
            imgs.add(AppRetrofitServiceManager.formatUrl(logo));
            params.putStringArrayList("imageUrl", imgs);

            String summarys = "";
            // The summary is capped at 50 characters: longer text keeps 47 characters, loses its
            // newlines and gets "...", e.g. 80 characters gives 50. Text of 50 or fewer passes
            // unchanged, newlines included.
            if (summary.length() > 50) {
                summarys = summary.substring(0, 47).replace("\n", "") + "...";
            } else {
                summarys = summary;
            }
            params.putString("summary", summarys);
            params.putString("site", "宠家家" + Constants.QQ_APP_ID);
            getTencent().shareToQzone((Activity) context, params, qqShareListener);
        } else { //QQ好友分享
            Bundle bundle = new Bundle();
            bundle.putString("targetUrl", Constants.SHARE_URL + "?id=" + targetId + "&type=" + sourceType +
                    "&setting=" + Constants.SETTINGS); //这条分享消息被好友点击后的跳转URL。
            if (sourceType == 11) {
                bundle.putString("title", "情缘"); //必填
            } else if (sourceType == 1) {
                bundle.putString("title", name + "发布了一条动态"); //必填
            } else if (sourceType == 2) {
                bundle.putString("title", name + "发布了一条问答"); //必填
            } else if (sourceType == 12) { //寻宠
                bundle.putString("title", "寻宠"); //必填
            } else if (sourceType == 13) {  //领养
                bundle.putString("title", "领养"); //必填
            }
            bundle.putString("imageUrl", AppRetrofitServiceManager.formatUrl(logo)); //要求必须是网络
            String summarys = "";
            if (summary.length() > 50) {
                summarys = summary.substring(0, 47).replace("\n", "") + "...";
            } else {
                summarys = summary;
            }
            bundle.putString("summary", summarys);
            bundle.putString("site", "宠家家" + Constants.QQ_APP_ID);
            getTencent().shareToQQ((Activity) context, bundle, qqShareListener);
        }
    }

    /**
     * Caller-supplied URL and title variant of shareQQ. The Qzone or friend split, the image
     * handling and the 47-plus-"..." summary cap match the other overload.
     */
    public void shareQQ(final String shareUrl, final String title, final String shareMsg, final int shareQQ,
                        final String logo, BaseUiListener qqShareListener) {
        Bundle params;
        if (shareQQ == 1) { //QQ空间分享
            params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("targetUrl", shareUrl); //必填
            params.putString("title", title); //必填

            ArrayList<String> imgs = new ArrayList<>();
            imgs.add(AppRetrofitServiceManager.formatUrl(logo));
            params.putStringArrayList("imageUrl", imgs);

            String summarys = "";
            if (shareMsg.length() > 50) {
                summarys = shareMsg.substring(0, 47).replace("\n", "") + "...";
            } else {
                summarys = shareMsg;
            }
            params.putString("summary", summarys);
            params.putString("site", "宠家家" + Constants.QQ_APP_ID);
            getTencent().shareToQzone((Activity) context, params, qqShareListener);
        } else { //QQ好友分享
            Bundle bundle = new Bundle();
            bundle.putString("targetUrl", shareUrl); //这条分享消息被好友点击后的跳转URL。
            bundle.putString("title", title); //必填
            bundle.putString("imageUrl", AppRetrofitServiceManager.formatUrl(logo)); //要求必须是网络
            String summarys = "";
            if (shareMsg.length() > 50) {
                summarys = shareMsg.substring(0, 47).replace("\n", "") + "...";
            } else {
                summarys = shareMsg;
            }
            bundle.putString("summary", summarys);
            bundle.putString("site", "宠家家" + Constants.QQ_APP_ID);
            getTencent().shareToQQ((Activity) context, bundle, qqShareListener);
        }
    }

    /**
     * Like shareQQ, but the title always uses the posted-a-dynamic wording whatever sourceType is,
     * and the logo may be a local file path.
     */
    public void shareVideoQQ(final String targetId, final int sourceType, final String name, final String summary, final int shareQQ,
                             final String logo, BaseUiListener qqShareListener) {
        Bundle params;
        if (shareQQ == 1) { //QQ空间分享
            params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("targetUrl", Constants.SHARE_URL + "?id=" + targetId + "&type=" + sourceType +
                    "&setting=" + Constants.SETTINGS); //必填
            params.putString("title", name + "发布了一条动态"); //必填
            // A logo containing storage/, mnt/, data/ or sdcard/ anywhere in it counts as a local
            // absolute path and goes to Qzone as imageLocalUrl. Any other logo goes through
            // formatUrl as a one-item imageUrl list.
            if (!logo.contains("storage/") && !logo.contains("mnt/") && !logo.contains("data/") && !logo.contains("sdcard/")) {
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add(AppRetrofitServiceManager.formatUrl(logo));
                params.putStringArrayList("imageUrl", imgs);
            } else {   //本地绝对路径
                params.putString("imageLocalUrl", logo);
            }
            String summarys = "";
            if (summary.length() > 50) {
                summarys = summary.substring(0, 47).replace("\n", "") + "...";
            } else {
                summarys = summary;
            }
            params.putString("summary", summarys);
            params.putString("site", "宠家家" + Constants.QQ_APP_ID);
            getTencent().shareToQzone((Activity) context, params, qqShareListener);
        } else { //QQ好友分享
            Bundle bundle = new Bundle();
            bundle.putString("targetUrl", Constants.SHARE_URL + "?id=" + targetId + "&type=" + sourceType +
                    "&setting=" + Constants.SETTINGS); //这条分享消息被好友点击后的跳转URL。
            bundle.putString("title", name + "发布了一条动态"); //必填
            if (!logo.contains("storage/") && !logo.contains("mnt/") && !logo.contains("data/") && !logo.contains("sdcard/")) {
                bundle.putString("imageUrl", AppRetrofitServiceManager.formatUrl(logo)); //要求必须是网络
            } else {//本地绝对路径
                bundle.putString("imageUrl", AppRetrofitServiceManager.formatUrl(logo));
            }
            // Same summary cap as shareQQ: over 50 characters keeps 47 plus "...".
            String summarys = "";
            if (summary.length() > 50) {
                summarys = summary.substring(0, 47).replace("\n", "") + "...";
            } else {
                summarys = summary;
            }
            bundle.putString("summary", summarys);
            bundle.putString("site", "宠家家" + Constants.QQ_APP_ID);
            getTencent().shareToQQ((Activity) context, bundle, qqShareListener);
        }
    }

    /**
     * Invite share to QQ or Qzone, split on shareQQ == 1 as in shareQQ. The link is INVITE_URL
     * with inviteCode and setting, the title is fixed, beInvited becomes the summary under the
     * 47-plus-"..." cap, and no image key is set.
     */
    public void shareFriendQQ(final String inviteCode, final String user, final String beInvited,
                              final int shareQQ, BaseUiListener qqShareListener) {
        Bundle params;
        if (shareQQ == 1) { //QQ空间分享
            params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("targetUrl", Constants.INVITE_URL + "?inviteCode=" + inviteCode +
                    "&setting=" + Constants.SETTINGS); //必填
            params.putString("title", "好友邀请来注册啦~~"); //必填
            String summarys = "";
            if (beInvited.length() > 50) {
                summarys = beInvited.substring(0, 47).replace("\n", "") + "...";
            } else {
                summarys = beInvited;
            }
            params.putString("summary", summarys);
            params.putString("site", "宠家家" + Constants.QQ_APP_ID);
            getTencent().shareToQzone((Activity) context, params, qqShareListener);
        } else { //QQ好友分享
            Bundle bundle = new Bundle();
            bundle.putString("targetUrl", Constants.INVITE_URL + "?inviteCode=" + inviteCode +
                    "&setting=" + Constants.SETTINGS); //这条分享消息被好友点击后的跳转URL。
            bundle.putString("title", "好友邀请来注册啦~~"); //必填
            String summarys = "";
            if (beInvited.length() > 50) {
                summarys = beInvited.substring(0, 47).replace("\n", "") + "...";
            } else {
                summarys = beInvited;
            }
            bundle.putString("summary", summarys);
            bundle.putString("site", "宠家家" + Constants.QQ_APP_ID);
            getTencent().shareToQQ((Activity) context, bundle, qqShareListener);
        }
    }

    /**
     * Invite share to WeChat using the app launcher icon as the thumbnail, so there is no
     * empty-URL branch. sourceType is not read.
     */
    public void shareFriendWechat(final String inviteCode, final int sourceType, final String beInvited,
                                  final int shareType) {
        ((BaseActivity) context).showProgressDialog();
        // The resource load goes through the same 150x150 override as the URL loads, so the
        // thumbnail size matches the other WeChat shares.
        Glide.with(context).asBitmap().override(150, 150).load(R.mipmap.ic_launcher)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                        ((BaseActivity) context).hideProgressDialog();
                        LogUtils.e("xkff", "宽：" + resource.getWidth() + "高：" + resource.getHeight() + "大小：" + resource.getByteCount());
                        WXWebpageObject webpage = new WXWebpageObject();
                        // The invite link is INVITE_URL with inviteCode and setting, the same link
                        // the QQ invite builds.
                        webpage.webpageUrl = Constants.INVITE_URL + "?inviteCode=" + inviteCode +
                                "&setting=" + Constants.SETTINGS;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = "好友邀请来注册啦~~";
                        String desc = "";
                        // The same 60-character description cap and 20-character timeline title
                        // rule as shareWechat apply to the invitation text.
                        if (beInvited.length() > 60) {
                            desc = beInvited.substring(0, 60).replace("\n", "") + "...";
                        } else {
                            desc = beInvited.replace("\n", "");
                        }
                        if (shareType == SendMessageToWX.Req.WXSceneTimeline) {//分享到朋友圈设置标题
                            if (desc.length() > 20) { //朋友圈标题要更短
                                msg.title = desc.substring(0, 20) + "...";
                            } else {
                                msg.title = desc;
                            }
                        }
                        msg.description = desc;
                        msg.thumbData = BitmapUtils.readBitmap(resource);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = shareType;
                        getApi().sendReq(req);
                    }
                });
    }


    /**
     * Default QQ share callback: each outcome shows a toast, and on error the SDK's errorMessage
     * is shown as is.
     */
    public static class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object arg0) {
            ToastUtils.showToast("分享成功");
        }

        @Override
        public void onError(UiError arg0) {
            ToastUtils.showToast(arg0.errorMessage);
        }

        @Override
        public void onCancel() {
            ToastUtils.showToast("取消了分享");
        }
    }

    /**
     * Receives one of the SHARE_* codes from onClick just before the dialog dismisses itself.
     */
    public interface OnShareClickListener {
        void onShareClick(int shareType);
    }
}
