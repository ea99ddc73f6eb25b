/*
 * Hosts the app's four main pages in a pager (0 area, 1 store home, 2 mall, 3 me) and keeps the
 * bottom bar's label colours and icons in step with the selected page. Incoming intents, at launch
 * through initView and later through onNewIntent, are routed to a link handler, a tab switch or
 * the publish flow. The publish dialog starts image selection with request codes 1003 to 1007, and
 * toPublish turns each returned selection into the matching editor screen. EventBus events drive a
 * silent re-login, a reset to the first tab on logout and a delayed publish dialog; the
 * subscribers are registered in initView and unregistered in onDestroy.
 */
package com.evlatro.pet.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.evlatro.pet.App;
import com.evlatro.pet.R;
import com.evlatro.pet.model.LoginModel;
import com.evlatro.pet.model.QueryUserInfoModel;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.LoginInfoBean;
import com.evlatro.pet.model.event.AreaEvent;
import com.evlatro.pet.model.event.MessageEvent;
import com.evlatro.pet.model.event.MessageNumEvent;
import com.evlatro.pet.model.event.RecordEvent;
import com.evlatro.pet.view.fragment.AreaFragment;
import com.evlatro.pet.view.fragment.MeFragment;
import com.evlatro.store.entity.MessageStoreEvent;
import com.evlatro.store.fragment.MallHomeFragment;
import com.evlatro.store.fragment.StoreHomeFragment;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.Constants;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.getui.GeTuiDataManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.MainEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.utils.LocationUtils;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.skip.SkipUtils;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.PermissionListener;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.cjj.commonlibrary.view.weigit.TabPager;
import com.igexin.sdk.PushManager;

import io.reactivex.disposables.Disposable;

import ja.burhanrashid52.photoeditor.photoeditor.EditImageActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab state is repainted in several places: the click handler, toRecord, toMall and the LOGIN_OUT
 * event each set all four labels and icons, so adding a tab or changing a colour means changing
 * each of them. The selected tab uses color_020304 and the others color_7B7A8B.
 */
public class MainActivity extends BaseActivity {

    /**
     * Public static strings shared across the process; they start empty and nothing in this class
     * assigns them.
     */
    public static String latitude = "";
    public static String longitude = "";
    public static String city = "";
    @BindView(R.id.tabPager)
    TabPager tabPager;
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.ivArea)
    ImageView ivArea;
    @BindView(R.id.tvRecord)
    TextView tvRecord;
    @BindView(R.id.ivRecord)
    ImageView ivRecord;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.ivMessage)
    ImageView ivMessage;
    @BindView(R.id.tvMe)
    TextView tvMe;
    @BindView(R.id.ivMe)
    ImageView ivMe;
    @BindView(R.id.llArea)
    LinearLayout llArea;
    @BindView(R.id.llRecord)
    LinearLayout llRecord;
    @BindView(R.id.reMessage)
    RelativeLayout reMessage;
    @BindView(R.id.llMe)
    LinearLayout llMe;
    @BindView(R.id.ivAdd)
    ImageView ivAdd;
    @BindView(R.id.tvMsgNum)
    TextView tvMsgNum;
    /**
     * Pager pages in display order; the list positions are the indexes passed to setCurrentItem,
     * so reordering it changes which page every tab switch shows.
     */
    List<Fragment> fragments = new ArrayList<>();
    private StoreHomeFragment recordFragment;
    /**
     * Held directly because tab switches call dismissPop and setPlayer on it; it is assigned in
     * initView, so those calls assume initView has already run.
     */
    private AreaFragment areaFragment;
    /**
     * Set to true by a switch to the store home page (index 1); the other tab switches and the add
     * button set it back to false, while the logout reset leaves it as it is.
     */
    private boolean isRecord = false;

    /**
     * Created on the first showPublishDialog call and reused afterwards.
     */
    CustomDialog publishDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Registers the MessageNumEvent, MessageStoreEvent and MainEvent subscribers below;
        // onDestroy undoes this.
        EventBus.getDefault().register(this);
        areaFragment = AreaFragment.newInstance();
        fragments.add(areaFragment);
        recordFragment = StoreHomeFragment.newInstance();
        fragments.add(recordFragment);
        MallHomeFragment mallHomeFragment = MallHomeFragment.newInstance();
        fragments.add(mallHomeFragment);
        fragments.add(MeFragment.newInstance());
        // The adapter reads the list on each call, so all four pages must be added before it is
        // set; getCount then returns 4.
        tabPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        tabPager.setCurrentItem(0);
        // Startup order: ask for location permission, then check the launch intent for a link or
        // push payload, then start the push SDK.
        initLocation();
        getGeTuiThirdChannelIntent(getIntent());
        initGeTui();
    }

    private void initGeTui() {
        // 初始化个推 SDK
        PushManager.getInstance().initialize(this.getApplicationContext());
    }

    /**
     * Push intents are handled in getGeTuiThirdChannelIntent, called from initView and
     * onNewIntent, not in this override.
     */
    @Override
    protected void getGeTuiIntent(Intent intent) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // One intent can trigger several branches in turn: link or push handling first, then
        // toService, then requestCode, then the fragment query.
        getGeTuiThirdChannelIntent(intent);
        // toService 1 selects the store home page and 2 the mall page; 0, which is also the value
        // when the extra is absent, or any other number changes nothing.
        int toService = intent.getIntExtra("toService", 0);
        if (toService == 1) {
            toRecord();
        } else if (toService == 2) {
            toMall();
        }

        // A non-zero requestCode extra replays a selection result as if it came back through
        // onActivityResult with RESULT_OK, using this same intent as the data.
        int requestCode = intent.getIntExtra("requestCode", 0);
        if (requestCode != 0) {
            toPublish(requestCode, RESULT_OK, intent);
        }
        // The intent extra is parsed as a URI and only its fragment query parameter is used; a
        // query such as fragment=MallHomeFragment selects the mall page, and an unknown name falls
        // through the switch with no effect.
        String param = intent.getStringExtra("intent");
        if (TextUtils.isEmpty(param)) {
            return;
        }
        Uri uri = Uri.parse(param);
        String fragment = uri.getQueryParameter("fragment");
        if (TextUtils.isEmpty(fragment)) {
            return;
        }
        switch (fragment) {
            case "StoreHomeFragment":

                toRecord();
                break;
            case "MallHomeFragment":

                toMall();
                break;
        }
    }

    /**
     * Maps a selection result to an editor by request code: 1003 and 1004 go to
     * PhotoPublishEditActivity with TYPE_PHOTO and TYPE_FAQ, while 1005, 1006 and 1007 go to
     * PublishZrEditActivity, PublishQyEditActivity and PublishXcEditActivity with type 10, 11 and
     * 12. A result that is not RESULT_OK or an unknown code does nothing.
     */
    private void toPublish(int requestCode, int resultCode, Intent data) {
        // Null data, as from a cancelled selection, ends here before any extra is read.
        if (data == null) {
            return;
        }
        // Read once for every branch and forwarded only when it holds at least one entry.
        ArrayList needEdits = data.getParcelableArrayListExtra("needEdit");
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            ArrayList<MediaFile> imgs = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
            Intent intent;
            // Only the first selected item decides the route: type 1 goes to EditImageActivity,
            // any other type to the publish editor. The list needs at least one item, since get(0)
            // on an empty list throws.
            if (imgs.get(0).getType() == 1) {
                intent = new Intent(this, EditImageActivity.class);
            } else {
                intent = new Intent(this, PhotoPublishEditActivity.class);
            }

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("imgs", imgs);
            if (needEdits != null && needEdits.size() > 0) {
                intent.putExtra("needEdit", needEdits);
            }
            intent.putExtras(bundle);
            // The type extra is set on whichever screen was chosen, so EditImageActivity also
            // receives the post kind along with the images.
            intent.putExtra("type", PhotoPublishEditActivity.TYPE_PHOTO);
            startActivity(intent);

        } else if (requestCode == 1004 && resultCode == RESULT_OK) {
            ArrayList<MediaFile> imgs = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
            Intent intent;
            if (imgs.get(0).getType() == 1) {
                intent = new Intent(this, EditImageActivity.class);
            } else {
                intent = new Intent(this, PhotoPublishEditActivity.class);
            }

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("imgs", imgs);
            if (needEdits != null && needEdits.size() > 0) {
                intent.putExtra("needEdit", needEdits);
            }
            intent.putExtras(bundle);
            intent.putExtra("type", PhotoPublishEditActivity.TYPE_FAQ);
            startActivity(intent);
        } else if (requestCode == 1005 && resultCode == RESULT_OK) {
            ArrayList<MediaFile> imgs = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
            Intent intent;
            if (imgs.get(0).getType() == 1) {
                intent = new Intent(this, EditImageActivity.class);
            } else {
                intent = new Intent(this, PublishZrEditActivity.class);
            }

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("imgs", imgs);
            if (needEdits != null && needEdits.size() > 0) {
                intent.putExtra("needEdit", needEdits);
            }
            intent.putExtras(bundle);
            intent.putExtra("type", 10);
            startActivity(intent);
        } else if (requestCode == 1006 && resultCode == RESULT_OK) {
            ArrayList<MediaFile> imgs = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
            Intent intent;
            if (imgs.get(0).getType() == 1) {
                intent = new Intent(this, EditImageActivity.class);
            } else {
                intent = new Intent(this, PublishQyEditActivity.class);
            }
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("imgs", imgs);
            if (needEdits != null && needEdits.size() > 0) {
                intent.putExtra("needEdit", needEdits);
            }
            intent.putExtras(bundle);
            intent.putExtra("type", 11);
            startActivity(intent);
        } else if (requestCode == 1007 && resultCode == RESULT_OK) {
            ArrayList<MediaFile> imgs = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
            Intent intent;
            if (imgs.get(0).getType() == 1) {
                intent = new Intent(this, EditImageActivity.class);
            } else {
                intent = new Intent(this, PublishXcEditActivity.class);
            }
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("imgs", imgs);
            if (needEdits != null && needEdits.size() > 0) {
                intent.putExtra("needEdit", needEdits);
            }
            intent.putExtras(bundle);
            intent.putExtra("type", 12);
            startActivity(intent);
        }
    }


    /**
     * Same steps as the reMessage click: the reMessage views carry the mall page's label and icon,
     * index 2 is shown, the area popup is closed, MessageEvent(true) is posted and the area player
     * is stopped.
     */
    private void toMall() {
        tvArea.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_7B7A8B));
        tvRecord.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_7B7A8B));
        tvMessage.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_020304));
        tvMe.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_7B7A8B));
        ivArea.setImageResource(R.mipmap.icon_main_area_un);
        ivRecord.setImageResource(R.mipmap.icon_main_service_un);
        ivMessage.setImageResource(R.mipmap.icon_main_mall);
        ivMe.setImageResource(R.mipmap.icon_main_me_un);
        tabPager.setCurrentItem(2);
        areaFragment.dismissPop();
        EventBus.getDefault().post(new MessageEvent(true));
        isRecord = false;
        areaFragment.setPlayer(false);
    }

    /**
     * Same steps as the llRecord click: shows index 1, closes the area popup, sets isRecord and
     * stops the area player.
     */
    private void toRecord() {
        tvArea.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_7B7A8B));
        tvRecord.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_020304));
        tvMessage.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_7B7A8B));
        tvMe.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_7B7A8B));
        ivArea.setImageResource(R.mipmap.icon_main_area_un);
        ivRecord.setImageResource(R.mipmap.icon_main_service_new);
        ivMessage.setImageResource(R.mipmap.icon_main_mall_un);
        ivMe.setImageResource(R.mipmap.icon_main_me_un);
        tabPager.setCurrentItem(1);
        areaFragment.dismissPop();
        isRecord = true;
        areaFragment.setPlayer(false);
    }

    /**
     * 处理个推第三方通道或带数据链接打开时携带的跳转参数
     *
     * @param intent 打开页面的 Intent
     */
    private void getGeTuiThirdChannelIntent(Intent intent) {
        //根据GeTuiThirdChannel字段判定是否为个推第三方通道消息
        boolean isGeTuiThirdChannel = intent.getBooleanExtra("GeTuiThirdChannel", false);
        // A data URI takes priority over the push flag, and the text after its first question mark
        // goes to SkipUtils; for a data string ending in ?a=1&b=2 that is a=1&b=2. With no
        // question mark, indexOf gives -1, so substring(0) passes the whole string.
        if (!TextUtils.isEmpty(intent.getDataString())) {
            SkipUtils.toSkip(this, intent.getDataString().substring(intent.getDataString().indexOf("?") + 1));
            return;
        }
        // With neither data nor the flag, nothing is done here.
        if (!isGeTuiThirdChannel) {
            return;
        }


        // For push-channel opens the intent extra is passed on unparsed; when this runs from
        // onNewIntent, that method later parses the same extra again for a fragment name.
        String params = intent.getStringExtra("intent");
        SkipUtils.toSkip(this, params);
    }

    private void initLocation() {
        // Location is requested only after the permission is granted; a denial shows a toast and
        // no location request is made.
        requestRunPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,}, new PermissionListener() {
            @Override
            public void onGranted() {
                LocationUtils.instance().requestLocation();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                ToastUtils.showToast("您取消了定位授权，请去系统设置中手动开启");
            }
        });
    }

    /**
     * One handler for the five bottom-bar views; each tab case repaints all four labels and icons
     * before changing the pager page.
     */
    @OnClick({R.id.llArea, R.id.llRecord, R.id.reMessage, R.id.llMe, R.id.ivAdd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivAdd:
                // The area player is stopped before the login check, so it stays stopped even when
                // the login screen opens instead.
                areaFragment.setPlayer(false);
                // A non-empty saved token counts as logged in; without one the login screen opens
                // and no dialog is shown.
                if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    requestRunPermissions(new String[]{Manifest
                            .permission.ACCESS_FINE_LOCATION,}, new PermissionListener() {
                        @Override
                        public void onGranted() {
                            // The publish dialog opens whether or not location is granted; only
                            // the granted path closes the area popup first, and the denied path
                            // adds a toast.
                            areaFragment.dismissPop();
                            showPublishDialog();
                        }

                        @Override
                        public void onDenied(List<String> deniedPermission) {
                            showPublishDialog();
                            ToastUtils.showToast("您已拒绝了权限，请去系统设置中手动开启");
                        }
                    });
                    // Set right after the permission request is made, not inside either callback.
                    isRecord = false;
                } else {
                    LocalPhoneActivity.start(this);
                }
                break;
            case R.id.llArea:
                // The only place that turns the area player back on; every other tab switch passes
                // false.
                areaFragment.setPlayer(true);
                tvArea.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_020304));
                tvRecord.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_7B7A8B));
                tvMessage.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_7B7A8B));
                tvMe.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_7B7A8B));
                ivArea.setImageResource(R.mipmap.icon_main_area);
                ivRecord.setImageResource(R.mipmap.icon_main_service_un);
                ivMessage.setImageResource(R.mipmap.icon_main_mall_un);
                ivMe.setImageResource(R.mipmap.icon_main_me_un);
                tabPager.setCurrentItem(0);
                isRecord = false;
                break;
            case R.id.llRecord:
                tvArea.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_7B7A8B));
                tvRecord.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_020304));
                tvMessage.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_7B7A8B));
                tvMe.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_7B7A8B));
                ivArea.setImageResource(R.mipmap.icon_main_area_un);
                ivRecord.setImageResource(R.mipmap.icon_main_service_new);
                ivMessage.setImageResource(R.mipmap.icon_main_mall_un);
                ivMe.setImageResource(R.mipmap.icon_main_me_un);
                tabPager.setCurrentItem(1);
                areaFragment.dismissPop();
                isRecord = true;
                areaFragment.setPlayer(false);
                break;
            case R.id.reMessage:
                tvArea.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_7B7A8B));
                tvRecord.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_7B7A8B));
                tvMessage.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_020304));
                tvMe.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_7B7A8B));
                ivArea.setImageResource(R.mipmap.icon_main_area_un);
                ivRecord.setImageResource(R.mipmap.icon_main_service_un);
                ivMessage.setImageResource(R.mipmap.icon_main_mall);
                ivMe.setImageResource(R.mipmap.icon_main_me_un);
                tabPager.setCurrentItem(2);
                areaFragment.dismissPop();
                EventBus.getDefault().post(new MessageEvent(true));
                isRecord = false;
                areaFragment.setPlayer(false);
                break;
            case R.id.llMe:
                // The me page needs a token; without one the pager stays on its current page and
                // the login screen opens, and the area player is stopped either way.
                if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    tvArea.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_7B7A8B));
                    tvRecord.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_7B7A8B));
                    tvMessage.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_7B7A8B));
                    tvMe.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_020304));
                    ivArea.setImageResource(R.mipmap.icon_main_area_un);
                    ivRecord.setImageResource(R.mipmap.icon_main_service_un);
                    ivMessage.setImageResource(R.mipmap.icon_main_mall_un);
                    ivMe.setImageResource(R.mipmap.icon_main_me);
                    tabPager.setCurrentItem(3);
                    areaFragment.dismissPop();
                    isRecord = false;
                } else {
                    LocalPhoneActivity.start(this);
                }
                areaFragment.setPlayer(false);
                break;
        }
    }

    /**
     * The dialog is built on the first call; later calls only show the same object again.
     */
    private void showPublishDialog() {
        if (publishDialog == null) {
            publishDialog = new CustomDialog(this, 1F, 0F, Gravity.BOTTOM) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_publish;
                }

                @Override
                protected void onBindView() {
                    // Each post option opens SelectImgActivity with a limit of 6 items and its own
                    // request code (llFbPhoto 1003, llFbFaq 1004, llFbZR 1005, llFbQY 1006, llFbXC
                    // 1007), which toPublish later uses to pick the editor. The dialog closes
                    // right after each launch.
                    TextView tvCgx = (TextView) getView(R.id.tvCgx);
                    ImageView ivClose = (ImageView) getView(R.id.ivClose);
                    LinearLayout llFbPhoto = (LinearLayout) getView(R.id.llFbPhoto);
                    LinearLayout llFbFaq = (LinearLayout) getView(R.id.llFbFaq);
                    LinearLayout llFbZR = (LinearLayout) getView(R.id.llFbZR);
                    LinearLayout llFbXC = (LinearLayout) getView(R.id.llFbXC);
                    LinearLayout llFbQY = (LinearLayout) getView(R.id.llFbQY);
                    ivClose.setOnClickListener(v -> {
                        dismiss();
                    });
                    llFbFaq.setOnClickListener(v -> {
                        Intent intent = new Intent(MainActivity.this, SelectImgActivity.class);
                        intent.putExtra(SelectImgActivity.IMG_COUNT,6);
                        startActivityForResult(intent, 1004);
                        dismiss();
                    });
                    llFbPhoto.setOnClickListener(v -> {
                        Intent intent = new Intent(MainActivity.this, SelectImgActivity.class);
                        intent.putExtra(SelectImgActivity.IMG_COUNT,6);
                        startActivityForResult(intent, 1003);
                        dismiss();
                    });
                    llFbZR.setOnClickListener(v -> {
                        Intent intent = new Intent(MainActivity.this, SelectImgActivity.class);
                        intent.putExtra(SelectImgActivity.IMG_COUNT,6);
                        startActivityForResult(intent, 1005);
                        dismiss();
                    });
                    llFbXC.setOnClickListener(v -> {
                        Intent intent = new Intent(MainActivity.this, SelectImgActivity.class);
                        intent.putExtra(SelectImgActivity.IMG_COUNT,6);
                        startActivityForResult(intent, 1007);
                        dismiss();
                    });
                    llFbQY.setOnClickListener(v -> {
                        Intent intent = new Intent(MainActivity.this, SelectImgActivity.class);
                        intent.putExtra(SelectImgActivity.IMG_COUNT,6);
                        startActivityForResult(intent, 1006);
                        dismiss();
                    });
                    // The draft box option uses startActivity with no request code, so nothing
                    // comes back to toPublish.
                    tvCgx.setOnClickListener(v -> {
                        Intent intent = new Intent(MainActivity.this, MeDraftBoxActivity.class);
                        startActivity(intent);
                        dismiss();
                    });
                }
            };
        }
        publishDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored user record is read off the main thread; the login check and the count call
        // are then posted back to the main handler, so that follow-up runs on the UI thread.
        new Thread(() -> {
            UserInfoBean bean = UserInfoManager.getInstance().getUserInfo();
            BaseApp.getHandler().post(() -> {
                if (bean != null && !TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    getUnReadMsgCount();
                }
            });
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request codes 1003 to 1007 are handled by toPublish; any other code leads to
        // no action there.
        toPublish(requestCode, resultCode, data);
    }

    /**
     * Returns the SHA-1 fingerprint of the first signing certificate as upper-case hex pairs
     * joined by colons, or null when the package name or the digest algorithm is not found.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF maps a negative byte into 0 to 255, so byte -1 becomes FF
                // instead of a sign-extended value; a single digit such as A from 0x0A gets a
                // leading zero and becomes 0A.
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the colon added after the last pair; SHA-1 yields 20 bytes, so the result has
            // 40 hex digits and 19 colons, 59 characters in all.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both message-count events lead only to a recount through getUnReadMsgCount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(MessageNumEvent event) {
        getUnReadMsgCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(MessageStoreEvent event) {
        getUnReadMsgCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(MainEvent event) {
        // JUMP_LOGIN_PAGE tries a silent login with the cached user's mobile, the fixed
        // Constants.LOGIN_PASSWORD and the push client id, and falls back to the login screen.
        if (event.getType().equals(MainEvent.JUMP_LOGIN_PAGE)) {
            UserInfoBean bean = UserInfoManager.getInstance().getUserInfo();
            // Without a cached user record the login screen opens straight away.
            if (bean != null) {
                String geTuiId = GeTuiDataManager.getInstance().getGeTuiCid();
                new LoginModel().pwdLogin(bean.getMobile(), Constants.LOGIN_PASSWORD, geTuiId, new ResultCallback<HttpResult<LoginInfoBean>>() {
                    @Override
                    public void onSuccess(HttpResult<LoginInfoBean> result) {
                        // The reply may arrive while the activity is finishing; returning here
                        // keeps the callback from starting screens at that point.
                        if (isFinishing()) {
                            return;
                        }
                        // A successful login saves the login info and then fetches the user
                        // profile; a reply that is not a success opens the login screen.
                        if (result.isSuccess()) {
                            LoginInfoManager.getInstance().putLoginInfo(result.resultObject);
                            getUserInfo();
                            return;
                        }
                        LocalPhoneActivity.start(MainActivity.this);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (isFinishing()) {
                            return;
                        }
                        // On a request failure MainActivity is started again before the login
                        // screen is started.
                        ActivityUtils.startActivity(MainActivity.class);
                        LocalPhoneActivity.start(MainActivity.this);
                    }

                    @Override
                    public void onDisposable(Disposable disposable) {

                    }
                });
            } else {
                LocalPhoneActivity.start(this);
            }
            return;
        }
        // LOGIN_OUT only repaints the bar for the area page and shows index 0; it leaves the area
        // player and isRecord unchanged.
        if (event.getType().equals(MainEvent.LOGIN_OUT)) {
            tvArea.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_020304));
            tvRecord.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_7B7A8B));
            tvMessage.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_7B7A8B));
            tvMe.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_7B7A8B));
            ivArea.setImageResource(R.mipmap.icon_main_area);
            ivRecord.setImageResource(R.mipmap.icon_main_service_un);
            ivMessage.setImageResource(R.mipmap.icon_main_mall_un);
            ivMe.setImageResource(R.mipmap.icon_main_me_un);
            tabPager.setCurrentItem(0);
            return;
        }
        if (event.getType().equals(MainEvent.FIRST_PUBLISH)) {
            // FIRST_PUBLISH shows the publish dialog after 1000 ms on the main handler.
            BaseApp.getHandler().postDelayed(this::showPublishDialog, 1000);
        }
    }

    /**
     * Runs after a successful silent login. On success the profile is cached before the refresh
     * events are posted, so any listener that reads UserInfoManager sees the new record. A failed
     * fetch is ignored, and the login info saved earlier stays in place.
     */
    private void getUserInfo() {
        QueryUserInfoModel.newInstance().queryUserInfo(new ResultCallback<HttpResult<UserInfoBean>>() {
            @Override
            public void onSuccess(HttpResult<UserInfoBean> result) {
                if (isFinishing()) {
                    return;
                }
                if (result.isSuccess()) {
                    UserInfoManager.getInstance().putUserInfo(result.resultObject);
                    EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_ALL));
                    EventBus.getDefault().post(new RecordEvent());
                    EventBus.getDefault().post(new MessageEvent(true));
                    EventBus.getDefault().post(new MeEvent(true));
                    // 3000 ms later the count is refreshed and MessageStoreEvent(true) is posted;
                    // this activity also subscribes to that event and answers it with another
                    // recount.
                    App.getHandler().postDelayed(() -> {
                        getUnReadMsgCount();
                        EventBus.getDefault().post(new MessageStoreEvent(true));
                    }, 3000);
                    LogUtils.e("xkff", "静默登录成功=======");
                }
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onDisposable(Disposable disposable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so no event reaches this activity during teardown, and detaches
        // the location listener.
        EventBus.getDefault().unregister(this);
        LocationUtils.instance().unRegistListener();
        super.onDestroy();
    }

    private void getUnReadMsgCount() {
    }

    private long clickTime = 0;//记录第一次点击的时间

    /**
     * Exit needs two presses within 2000 ms: with clickTime 0, a press at 10000 ms gives 10000 >
     * 2000, so a toast shows and clickTime becomes 10000. A press at 11500 gives 1500 and exits,
     * while one at 12500 gives 2500 and shows the toast again. A gap of exactly 2000 exits.
     */
    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - clickTime) > 2000) {
            ToastUtils.showToast("再按一次返回键退出APP");
            clickTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }
}
