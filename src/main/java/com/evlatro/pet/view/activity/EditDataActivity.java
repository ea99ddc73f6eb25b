/*
 * A profile editing screen that shows the avatar, nickname, sex, signature and interest labels of
 * the UserInfoBean passed as "data". Nickname and signature edits return through onActivityResult
 * under request codes 1005 and 1006, and sex is picked in a bottom dialog; each is sent through
 * EditUserInfoPresenter. An avatar change (request 1004) is a chain: request a QiNiu token, upload
 * the chosen image, then send the returned URL with updateAvatar. Presenter success callbacks read
 * the values back from the views, store them in the cached user info and post a MeEvent on
 * EventBus. The screen also listens for LabelChangeEvent to reload labels, registering in initView
 * and unregistering in onDestroy.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.EditUserInfoContract;
import com.evlatro.pet.model.PersonalHomePageModel;
import com.evlatro.pet.model.entity.LabelHomeBean;
import com.evlatro.pet.presenter.EditUserInfoPresenter;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.model.LabelChangeEvent;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.qiniu.QiNiuTokenContract;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.presenter.qiniu.QiNiuTokenPresenter;
import com.cjj.commonlibrary.utils.QiNiuUploadUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity implements both view contracts so that the single MultiplePresenter's two
 * presenters can call back into it.
 */
public class EditDataActivity extends BaseMVPActivity<MultiplePresenter>
        implements EditUserInfoContract.IEditUserInfoView, QiNiuTokenContract.IQiNiuTokenView {
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tvNick)
    TextView tvNick;
    @BindView(R.id.tvSex)
    TextView tvSex;
    @BindView(R.id.tvSign)
    TextView tvSign;
    @BindView(R.id.tvLabel)
    TextView tvLabel;
    @BindView(R.id.reHead)
    RelativeLayout reHead;
    @BindView(R.id.reNick)
    RelativeLayout reNick;
    @BindView(R.id.reSex)
    RelativeLayout reSex;
    @BindView(R.id.reSign)
    RelativeLayout reSign;
    @BindView(R.id.reLabel)
    RelativeLayout reLabel;
    /**
     * Both presenter fields are assigned inside createPresenter, not in initView.
     */
    private EditUserInfoPresenter editUserInfoPresenter;
    /**
     * These are the last fetched labels; while they are null or empty the label row does nothing.
     */
    private List<LabelHomeBean> labelList;
    private UserInfoBean userInfoBean;
    private QiNiuTokenPresenter qiNiuTokenPresenter;
    /**
     * The uploaded avatar URL, written to the cached user once updateAvatar succeeds.
     */
    private String avatar;
    /**
     * Local image paths to upload; index 0 is the chosen image's thumbnail path, set before the
     * token request.
     */
    private List<String> urls;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_data;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setBackIcon(this, R.mipmap.icon_back, v -> finish());
        ActionBar.setTitle(this, "编辑资料");
        EventBus.getDefault().register(this);
        //基本信息
        userInfoBean = (UserInfoBean) getIntent().getSerializableExtra("data");
        if (userInfoBean != null) {
            if (!TextUtils.isEmpty(userInfoBean.getAvatar())) {
                Glide.with(this)
                        .load(AppRetrofitServiceManager.formatUrl(userInfoBean.getAvatar()))
                        .placeholder(R.mipmap.icon_default_head)
                        .apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(ivIcon);
            }
            if (!TextUtils.isEmpty(userInfoBean.getNickName())) {
                tvNick.setText(userInfoBean.getNickName());
            }
            // A sex of 1 shows male and 2 shows female; any other value leaves the view's default
            // text.
            if (userInfoBean.getSex() == 1) {
                tvSex.setText("男");
            }
            if (userInfoBean.getSex() == 2) {
                tvSex.setText("女");
            }
            if (!TextUtils.isEmpty(userInfoBean.getSignature())) {
                tvSign.setText(userInfoBean.getSignature());
            }
        }
        getLabelInfo();
    }

    private void getLabelInfo() {
        // Without a user bean there is no id to query, so labels stay unloaded and the label row
        // stays inert.
        if (userInfoBean == null) return;
        new PersonalHomePageModel().getLabelInfo(userInfoBean.getId(), this, result -> {
            labelList = result.resultObject;
            // An empty result leaves tvLabel as it was instead of showing the placeholder.
            if (labelList != null && labelList.size() > 0) {
                // Only labels with isShow 1 are joined with "/". The first one replaces the empty
                // builder and later ones are appended, so shown A, hidden B and shown C give
                // "A/C". If none are shown, the placeholder text is used.
                CharSequence labels = new StringBuilder();
                for (int i = 0; i < labelList.size(); i++) {
                    if (labelList.get(i).getIsShow() == 1) {
                        labels = TextUtils.isEmpty(labels) ? new StringBuilder(labelList.get(i).getName())
                                : ((StringBuilder) labels).append("/").append(labelList.get(i).getName());
                    }
                }
                //设置
                this.tvLabel.setText(TextUtils.isEmpty(labels) ? "暂无显示" : labels);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(LabelChangeEvent event) {
        getLabelInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.reHead, R.id.reLabel, R.id.reNick, R.id.reSex, R.id.reSign})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reHead: { //头像
                Intent intent = new Intent(this, SelectImgActivity.class);
                // A single image is requested, with fileType 0.
                intent.putExtra(SelectImgActivity.IMG_COUNT, 1);
                intent.putExtra("fileType", 0);
                startActivityForResult(intent, 1004);
            }
            break;
            case R.id.reNick: { //昵称
                Intent intent = new Intent(this, EditNickActivity.class);
                startActivityForResult(intent, 1005);
            }
            break;
            case R.id.reSex: //性别
                showSexDialog();
                break;
            case R.id.reSign: { //签名
                Intent intent = new Intent(this, EditSignActivity.class);
                startActivityForResult(intent, 1006);
            }
            break;
            case R.id.reLabel: { //兴趣标签
                // The label editor is not opened until labels have loaded, since it receives the
                // list as an extra.
                if (labelList == null || labelList.size() == 0) return;
                Intent intent = new Intent(this, EditLabelActivity.class);
                intent.putExtra("data", (Serializable) labelList);
                // This is started without a request code, so label changes reach this screen only
                // through LabelChangeEvent.
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; every branch below expects data to carry its extra.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 1004) {
            ArrayList<MediaFile> mediaFiles = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
            urls = new ArrayList<>();
            // Only the first selected file is used.
            urls.add(mediaFiles.get(0).getThumbPath());
            showProgressDialog();
            //获取七牛token
            qiNiuTokenPresenter.getQiNiuToken();
            // The local image is shown as the preview before the upload finishes.
            Glide.with(this)
                    .load(mediaFiles.get(0).getThumbPath())
                    .placeholder(R.mipmap.icon_default_head)
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivIcon);
        } else if (requestCode == 1005) {
            String nick = data.getStringExtra("nick");
            tvNick.setText(nick);
            // The view is updated before the request because updateNickName caches the nickname by
            // reading tvNick.
            editUserInfoPresenter.updateNickName(nick);
        } else if (requestCode == 1006) {
            String sign = data.getStringExtra("sign");
            tvSign.setText(sign);
            editUserInfoPresenter.updateSignature(sign);
        }
    }

    /**
     * The dialog is created on first use and reused afterwards.
     */
    private CustomDialog sexDialog;

    private void showSexDialog() {
        if (sexDialog == null) {
            sexDialog = new CustomDialog(this, 1.0f, 0.0f, Gravity.BOTTOM) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_select_sex;
                }

                @Override
                protected void onBindView() {
                    final TextView tvMan = (TextView) getView(R.id.tvMan);
                    final TextView tvWeMan = (TextView) getView(R.id.tvWeMan);
                    final TextView tvCancel = (TextView) getView(R.id.tvCancel);
                    tvMan.setOnClickListener(v -> {
                        // The text is set before the request on purpose: editUserInfo decides
                        // which sex to cache by reading tvSex.
                        tvSex.setText("男");
                        dismiss();
                        //调后台接口
                        Map<String, Object> map = new HashMap<>();
                        map.put("sex", 1);
                        editUserInfoPresenter.editUserInfo(map);
                    });
                    tvWeMan.setOnClickListener(v -> {
                        tvSex.setText("女");
                        dismiss();
                        //调后台接口
                        Map<String, Object> map = new HashMap<>();
                        map.put("sex", 2);
                        editUserInfoPresenter.editUserInfo(map);
                    });
                    tvCancel.setOnClickListener(v -> dismiss());
                }
            };
        }
        sexDialog.show();
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // The assignments inside addPresenter fill the two presenter fields that the rest of the
        // screen uses.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        multiplePresenter.addPresenter(editUserInfoPresenter = new EditUserInfoPresenter());
        multiplePresenter.addPresenter(qiNiuTokenPresenter = new QiNiuTokenPresenter());
        return multiplePresenter;
    }

    @Override
    public void editUserInfo(String message) {
        //修改用户的缓存数据
        if (tvSex.getText().toString().equals("男")) {//修改性别
            EventBus.getDefault().post(new MeEvent("", "", 1, "", false));
            if (userInfoBean != null) {
                userInfoBean.setSex(1);
                UserInfoManager.getInstance().putUserInfo(userInfoBean);
            }
        } else if (tvSex.getText().toString().equals("女")) {//修改性别
            EventBus.getDefault().post(new MeEvent("", "", 2, "", false));
            if (userInfoBean != null) {
                userInfoBean.setSex(2);
                UserInfoManager.getInstance().putUserInfo(userInfoBean);
            }
        }
    }

    @Override
    public void updateAvatar(String message) {
        // The event carries the local thumbnail path, while the cache stores the uploaded URL held
        // in avatar.
        EventBus.getDefault().post(new MeEvent("", urls.get(0), 3, "", false));
        if (userInfoBean != null) {
            userInfoBean.setAvatar(avatar);
            UserInfoManager.getInstance().putUserInfo(userInfoBean);
        }
    }

    @Override
    public void updateNickName(String message) {
        // The nickname is read from tvNick, which onActivityResult filled before sending the
        // request.
        EventBus.getDefault().post(new MeEvent(tvNick.getText().toString(), "", 3, "", false));
        if (userInfoBean != null) {
            userInfoBean.setNickName(tvNick.getText().toString());
            UserInfoManager.getInstance().putUserInfo(userInfoBean);
        }
    }

    @Override
    public void updateSignature(String message) {
        EventBus.getDefault().post(new MeEvent("", "", 3, tvSign.getText().toString(), false));
        if (userInfoBean != null) {
            userInfoBean.setSignature(tvSign.getText().toString());
            UserInfoManager.getInstance().putUserInfo(userInfoBean);
        }
    }

    @Override
    public void onFail(String message) {
        // A presenter failure only shows a toast. Views already changed locally (nickname,
        // signature, sex, avatar preview) keep their new text or image.
        ToastUtils.showToast(message);
    }

    @Override
    public void getQiNiuToken(String token) {
        //获取七牛token之后上传图片
        QiNiuUploadUtils.getInstance().uploadImgs(token, urls, new QiNiuUploadUtils.OnUploadSuccessListener() {
            @Override
            public void onUploadProgress(int current, int total, int percent) {

            }

            @Override
            public void onUploadSuccess(List<String> imgUrls) {
                hideProgressDialog();
                // A null or empty URL list counts as a failure, and no server update is sent.
                if (imgUrls != null && imgUrls.size() > 0) {
                    avatar = imgUrls.get(0);
                    // The server is told about the new avatar only after the upload has returned a
                    // URL.
                    editUserInfoPresenter.updateAvatar(avatar);
                } else {
                    ToastUtils.showToast("修改头像失败");
                }
            }

            @Override
            public void onFail(String message) {
                hideProgressDialog();
                ToastUtils.showToast("修改头像失败");
            }
        });
    }
}
