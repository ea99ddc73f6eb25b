/*
 * Shows a QR code for the current user's invite link and offers sharing it to WeChat chat, WeChat
 * Moments, QQ or QQ Zone through a share dialog. Each share action checks that the needed app is
 * installed and re-reads the stored user at tap time. With no user stored, the action opens the
 * phone login screen instead of sharing.
 */
package com.evlatro.pet.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import butterknife.OnClick;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.Constants;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.share.ShareDialog;
import com.cjj.commonlibrary.utils.EncodingUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class InviteActivity extends BaseActivity {
    private ShareDialog shareDialog;

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "邀请好友得大礼");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, v -> finish());
        ImageView ivQRCode = findViewById(R.id.ivQRCode);
        UserInfoBean bean = UserInfoManager.getInstance().getUserInfo();
        // With no stored user there is no invite code, so the QR image is hidden rather than drawn
        // with a missing code.
        if (bean != null) {
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            // The link carries the invite code and the settings constant as query parameters and
            // is drawn at 200 dp square with the launcher icon as the centre logo.
            Bitmap qrCode = EncodingUtils.createQRCode(Constants.INVITE_URL + "?inviteCode=" + bean.getInviteCode() + "&setting=" + Constants.SETTINGS, dip2px(200), dip2px(200), logo);
            ivQRCode.setImageBitmap(qrCode);
            ivQRCode.setVisibility(View.VISIBLE);
        } else {
            ivQRCode.setVisibility(View.GONE);
        }
        shareDialog = new ShareDialog(this, false);
        shareDialog.setOnShareClickListener(actionId -> {
            if (actionId == ShareDialog.SHARE_WECHAT) {
                // Checking the app comes before checking the user, so a missing WeChat shows a
                // toast even when no one is logged in.
                if (!shareDialog.getApi().isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信客户端");
                    return;
                }
                UserInfoBean bean1 = UserInfoManager.getInstance().getUserInfo();
                if (bean1 != null) {
                    // The chat and Moments branches differ only in the WeChat scene, which is
                    // session for chat here and timeline for Moments below.
                    shareDialog.shareFriendWechat(bean1.getInviteCode(), R.mipmap.ic_launcher, "好友共分享，一起赚宠币", SendMessageToWX.Req.WXSceneSession);
                } else {
                    LocalPhoneActivity.start(this);
                }
            } else if (actionId == ShareDialog.SHARE_FRIEND) {
                if (!shareDialog.getApi().isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信客户端");
                    return;
                }
                UserInfoBean bean2 = UserInfoManager.getInstance().getUserInfo();
                if (bean2 != null) {
                    shareDialog.shareFriendWechat(bean2.getInviteCode(), R.mipmap.ic_launcher, "好友共分享，一起赚宠币", SendMessageToWX.Req.WXSceneTimeline);
                } else {
                    LocalPhoneActivity.start(this);
                }
            } else if (actionId == ShareDialog.SHARE_QQ) {
                if (!shareDialog.getTencent().isQQInstalled(this)) {
                    ToastUtils.showToast("请先安装QQ客户端");
                    return;
                }
                UserInfoBean bean3 = UserInfoManager.getInstance().getUserInfo();
                if (bean3 != null) {
                    String logoUrl = Uri.parse("android.resource://"
                            + getApplicationContext().getResources().getResourcePackageName(R.mipmap.ic_launcher) + "/"
                            + getApplicationContext().getResources().getResourceTypeName(R.mipmap.ic_launcher) + "/"
                            + getApplicationContext().getResources().getResourceEntryName(R.mipmap.ic_launcher)).toString();
                    // The QQ and Zone branches differ only in this integer, 0 here and 1 for Zone.
                    shareDialog.shareFriendQQ(bean3.getInviteCode(), logoUrl, "您的好友邀请，快来赚宠币", 0, new ShareDialog.BaseUiListener());
                } else {
                    LocalPhoneActivity.start(this);
                }
            } else if (actionId == ShareDialog.SHARE_ZONE) {
                if (!shareDialog.getTencent().isQQInstalled(this)) {
                    ToastUtils.showToast("请先安装QQ客户端");
                    return;
                }
                UserInfoBean bean4 = UserInfoManager.getInstance().getUserInfo();
                if (bean4 != null) {
                    String logoUrl = Uri.parse("android.resource://"
                            + getApplicationContext().getResources().getResourcePackageName(R.mipmap.ic_launcher) + "/"
                            + getApplicationContext().getResources().getResourceTypeName(R.mipmap.ic_launcher) + "/"
                            + getApplicationContext().getResources().getResourceEntryName(R.mipmap.ic_launcher)).toString();
                    shareDialog.shareFriendQQ(bean4.getInviteCode(), logoUrl, "您的好友邀请，快来赚宠币", 1, new ShareDialog.BaseUiListener());
                } else {
                    LocalPhoneActivity.start(this);
                }
            } else if (actionId == ShareDialog.SHARE_DELETE) {

            }
        });
    }

    @OnClick(R.id.btView)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btView:
                // The dialog was built in initView, so it is reused on every tap.
                shareDialog.show();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }
}
