/*
 * Shows a bottom-anchored dialog of share targets and sends share requests to WeChat and QQ. A tap
 * on a target only reports a flag to the registered listener and closes the dialog. The host then
 * calls shareWechat, shareQQ or shareVideoQQ to build and send the request through the SDK clients
 * made in the constructor. Those methods cast the stored context, so it must be an Activity, and a
 * BaseActivity for shareWechat.
 */
package com.evlatro.pet.view.dialog;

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
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evlatro.pet.Constants;
import com.evlatro.pet.R;
import com.evlatro.pet.model.net.AppRetrofitServiceManager;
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

public class ShareDialog extends CustomDialog implements View.OnClickListener {
  /**
   * These values are the flags handed to OnShareClickListener.onShareClick, one per tappable item.
   */
  public static int SHARE_WECHAT = 0;//分享到微信
  public static int SHARE_FRIEND = 1;//分享到微信朋友
  public static int SHARE_QQ = 2;//分享到QQ
  public static int SHARE_ZONE = 3;//分享到QQ空间
  public static int SHARE_DELETE = 4;//删除
  private TextView tvDelete;
  private ImageView ivLine;
  private OnShareClickListener onShareClickListener;
  /**
   * Decides whether the delete item and its divider line are shown. It is read once, when the
   * views are bound.
   */
  private boolean isShowDelete;
  /**
   * Kept so the share methods can cast it to BaseActivity or Activity for progress dialogs and SDK
   * calls.
   */
  private Context context;
  private IWXAPI api;
  private Tencent mTencent;

  public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
    this.onShareClickListener = onShareClickListener;
  }

  public ShareDialog(Context context, boolean isShowDelete) {
    super(context, 1, 0, Gravity.BOTTOM);
    this.context = context;
    this.isShowDelete = isShowDelete;
    api = WXAPIFactory.createWXAPI(context, Constants.WECHAT_APP_ID, false);
    // Registers the app ID with the WeChat API before any sendReq is made through getApi.
    api.registerApp(Constants.WECHAT_APP_ID);
    // 参数说明：第一个参数填申请qq互联得到的Appid，
    // 第三个参数为FileProvider的授权字符串，
    // 规则为主项目包名.fileprovider
    mTencent = Tencent.createInstance(Constants.QQ_APP_ID, context.getApplicationContext(), "com.evlatro.pet.fileprovider");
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
    // GONE hides the divider and the delete item and removes their space, so a hidden delete item
    // cannot be tapped even though it still gets a listener.
    ivLine.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
    tvDelete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
    tvWeChat.setOnClickListener(this);
    tvFriend.setOnClickListener(this);
    tvQQ.setOnClickListener(this);
    tvZone.setOnClickListener(this);
    tvDelete.setOnClickListener(this);
  }

  public IWXAPI getApi() {
    return api;
  }

  /**
   * 构造一个用于请求的唯一标识
   */
  public String buildTransaction(final String type) {
    return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
  }

  public Tencent getTencent() {
    return mTencent;
  }

  public String getOpenID() {
    return "";
  }

  /**
   * Shows a progress dialog, loads the image as a 150x150 bitmap for the thumbnail, and sends the
   * request only once the bitmap is ready. The progress dialog is hidden on success, on load
   * failure and when the image URL is empty. No request is sent in the last two cases.
   */
  public void shareWechat(final String id, final int sourceType, final String userName, String context1, final int shareType, String imageUrl) {
    ((BaseActivity) context).showProgressDialog();
    if (!TextUtils.isEmpty(imageUrl)) {
      Glide.with(context).asBitmap().override(150, 150)
          .load(AppRetrofitServiceManager.formatUrl(imageUrl))
          .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
              ((BaseActivity) context).hideProgressDialog();
              LogUtils.e("xkff", "宽：" + resource.getWidth() + "高：" + resource.getHeight() + "大小：" + resource.getByteCount());
              WXWebpageObject localWXWebpageObject = new WXWebpageObject();
              // The shared page link carries the item id, the source type and the settings value
              // as query parameters.
              localWXWebpageObject.webpageUrl = Constants.SHARE_URL + "?id=" + id + "&type=" + sourceType + "&setting=" + Constants.SETTINGS + "/";
              WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
              localWXMediaMessage.title = userName + "发布了一篇动态";
              String context;
              // Text over 60 characters is cut to its first 60, newlines are removed and "..." is
              // added. For example, 70 characters give at most 63. Shorter text only loses its
              // newlines.
              if (context1.length() > 60) {
                context = context1.substring(0, 60).replace("\n", "") + "...";
              } else {
                context = context1.replace("\n", "");
              }
              //如果是分享到朋友圈，修改标题内容
              if (shareType == 1) {
                // For the moments feed the title becomes the start of the text plus "...". Text of
                // 63 characters gives 20 characters plus "...", and text of 10 characters gives
                // all 10 plus "...".
                localWXMediaMessage.title = (context.length() > 20 ? context.substring(0, 20) : context) + "...";
              }
              localWXMediaMessage.description = context;
              localWXMediaMessage.thumbData = BitmapUtils.readBitmap(resource);
              SendMessageToWX.Req req = new SendMessageToWX.Req();
              req.transaction = buildTransaction("webpage");
              req.message = localWXMediaMessage;
              // shareType is used directly as the WeChat scene, where 0 is a chat (WXSceneSession)
              // and 1 is the moments feed (WXSceneTimeline).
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
   * A shareType of 1 sends to Qzone with req_type 1 and the image URL wrapped in a list. Any other
   * value sends to a QQ chat with a single image URL string. Both use the same link, title and
   * summary rules, and qqListener receives the outcome.
   */
  public void shareQQ(final String id, final int sourceType, final String userName, final String context, int shareType, String imageUrl, BaseUiListener qqListener) {
    if (shareType == 1) {
      final Bundle params = new Bundle();
      params.putInt("req_type", 1);//设置分享的类型
      params.putString("targetUrl", Constants.SHARE_URL + "?id=" + id + "&type=" + sourceType + "&setting=" + Constants.SETTINGS + "/");//分享后点击后链接到的页面
      params.putString("title", userName + "发布了一条动态");//分享标签
      ArrayList<String> imageList = new ArrayList<>();
      imageList.add(AppRetrofitServiceManager.formatUrl(imageUrl));
      params.putStringArrayList("imageUrl", imageList);
      // Summaries over 50 characters keep their first 47, lose their newlines and end in "...".
      // For example, 51 characters give exactly 50. Text of 50 or fewer characters is passed
      // unchanged, newlines included.
      params.putString("summary", context.length() > 50 ? context.substring(0, 47).replace("\n", "") + "..." : context);
      params.putString("site", "宠家家" + Constants.QQ_APP_ID);
      getTencent().shareToQzone((Activity) this.context, params, qqListener);
    } else {
      final Bundle params = new Bundle();
      params.putString("targetUrl", Constants.SHARE_URL + "?id=" + id + "&type=" + sourceType + "&setting=" + Constants.SETTINGS + "/");
      params.putString("title", userName + "发布了一条动态");
      params.putString("imageUrl", AppRetrofitServiceManager.formatUrl(imageUrl));
      params.putString("summary", context.length() > 50 ? context.substring(0, 47).replace("\n", "") + "..." : context);
      params.putString("site", "宠家家" + Constants.QQ_APP_ID);
      mTencent.shareToQQ((Activity) this.context, params, qqListener);
    }
  }

  /**
   * Builds the same Qzone or QQ chat request as shareQQ, using a video cover image. For Qzone, the
   * cover path is first checked for local storage folder names.
   */
  public void shareVideoQQ(final String id, final int sourceType, final String userName, final String context, int shareType, String coverImageUrl, BaseUiListener qqListener) {
    if (shareType == 1) {
      final Bundle params = new Bundle();
      params.putInt("req_type", 1);//设置分享的类型
      params.putString("targetUrl", Constants.SHARE_URL + "?id=" + id + "&type=" + sourceType + "&setting=" + Constants.SETTINGS + "/");//分享后点击后链接到的页面
      params.putString("title", userName + "发布了一条动态");//分享标签
      //如果是视频封面本地地址
      if (coverImageUrl.contains("storage/") || coverImageUrl.contains("mnt/")
          || coverImageUrl.contains("data/") || coverImageUrl.contains("sdcard/")) {
        params.putString("imageLocalUrl", coverImageUrl);
      } else {
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(AppRetrofitServiceManager.formatUrl(coverImageUrl));
        params.putStringArrayList("imageUrl", imageList);
      }
      params.putString("summary", context.length() > 50 ? context.substring(0, 47).replace("\n", "") + "..." : context);
      params.putString("site", "宠家家" + Constants.QQ_APP_ID);
      getTencent().shareToQzone((Activity) this.context, params, qqListener);
    } else {
      final Bundle params = new Bundle();
      params.putString("targetUrl", Constants.SHARE_URL + "?id=" + id + "&type=" + sourceType + "&setting=" + Constants.SETTINGS + "/");
      params.putString("title", userName + "发布了一条动态");
      if (coverImageUrl.contains("storage/") || coverImageUrl.contains("mnt/")
          || coverImageUrl.contains("data/") || coverImageUrl.contains("sdcard/")) {
        params.putString("imageUrl", AppRetrofitServiceManager.formatUrl(coverImageUrl));
      } else {
        params.putString("imageUrl", AppRetrofitServiceManager.formatUrl(coverImageUrl));
      }
      params.putString("summary", context.length() > 50 ? context.substring(0, 47).replace("\n", "") + "..." : context);
      params.putString("site", "宠家家" + Constants.QQ_APP_ID);
      getTencent().shareToQQ((Activity) this.context, params, qqListener);
    }
  }

  @Override
  public void onClick(View v) {
    // Maps the tapped view to its flag. The listener is called only if one is set.
    switch (v.getId()) {
      case R.id.tvWeChat://微信
        if (onShareClickListener != null) {
          onShareClickListener.onShareClick(SHARE_WECHAT);
        }
        break;
      case R.id.tvFriend://朋友圈
        if (onShareClickListener != null) {
          onShareClickListener.onShareClick(SHARE_FRIEND);
        }
        break;
      case R.id.tvQQ://QQ
        if (onShareClickListener != null) {
          onShareClickListener.onShareClick(SHARE_QQ);
        }
        break;
      case R.id.tvZone://QQ空间
        if (onShareClickListener != null) {
          onShareClickListener.onShareClick(SHARE_ZONE);
        }
        break;
      case R.id.tvDelete://删除
        if (onShareClickListener != null) {
          onShareClickListener.onShareClick(SHARE_DELETE);
        }
        break;
      default:
        break;
    }
    // Every click closes the dialog, including one on an unknown view, and this happens after the
    // listener has been notified.
    dismiss();
  }

  /**
   * Implemented by the host to learn which target was tapped. The flag is one of the SHARE_
   * constants.
   */
  public interface OnShareClickListener {
    void onShareClick(int flag);
  }

  /**
   * Reports the QQ share result as a toast: success, the SDK's error message, or cancellation.
   * Pass an instance to shareQQ or shareVideoQQ.
   */
  public static class BaseUiListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
      ToastUtils.showToast("分享成功");
    }

    @Override
    public void onError(UiError uiError) {
      ToastUtils.showToast(uiError.errorMessage);
    }

    @Override
    public void onCancel() {
      ToastUtils.showToast("取消了分享");
    }
  }
}
