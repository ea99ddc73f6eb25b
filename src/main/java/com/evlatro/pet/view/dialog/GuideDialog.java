/*
 * A full-screen first-use guide shown as a top-anchored dialog. onBindView sizes the root to the
 * screen width and to the display height minus the computed navigation bar height. It places one
 * hint image a fifth of the screen width from the left. Each tap on the root moves the guide one
 * step forward, and a tap once the bottom bar is shown closes it. The navigation-bar helpers cast
 * the stored context to Activity, so the dialog needs an Activity context.
 */
package com.evlatro.pet.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.utils.DensityUtils;
import com.cjj.commonlibrary.view.weigit.CustomDialog;

import java.lang.reflect.Method;

public class GuideDialog extends CustomDialog {
    private Context context;

    public GuideDialog(Context context) {
        super(context, 1, 0, Gravity.TOP);
        this.context = context;
    }

    @Override
    protected void onBindView() {
        RelativeLayout reContent = (RelativeLayout) getView(R.id.reContent);
        ViewGroup.LayoutParams layoutParams = reContent.getLayoutParams();
        // Height shrinks by the navigation bar so the guide does not extend under it; for example
        // 2200 minus 84 gives 2116 px.
        layoutParams.height = context.getResources().getDisplayMetrics().heightPixels
                - getNavigationBarHeight();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        reContent.setLayoutParams(layoutParams);
        ImageView ivGuideDes02 = (ImageView) getView(R.id.ivGuideDes02);
        LinearLayout llBottom = (LinearLayout) getView(R.id.llBottom);
        LinearLayout llHead = (LinearLayout) getView(R.id.llHead);
        ImageView ivGuideDes01 = (ImageView) getView(R.id.ivGuideDes01);
        ImageView ivGuideDesMe = (ImageView) getView(R.id.ivGuideDesMe);
        ImageView ivChoose = (ImageView) getView(R.id.ivChoose);
        ImageView ivMessage = (ImageView) getView(R.id.ivMessage);
        ImageView ivGuideDesMessage = (ImageView) getView(R.id.ivGuideDesMessage);
        ImageView ivGuideDesMall = (ImageView) getView(R.id.ivGuideDesMall);

        RelativeLayout.LayoutParams meParams = (RelativeLayout.LayoutParams) ivGuideDesMe.getLayoutParams();
        // Left margin of one fifth of the screen width, for example 1080 / 5 = 216 px.
        meParams.setMargins(context.getResources().getDisplayMetrics().widthPixels / 5, 0, 0, 0);
        ivGuideDesMe.setLayoutParams(meParams);
        LinearLayout llContent = (LinearLayout) getView(R.id.llContent);

        reContent.setOnClickListener((view) -> {
            // Steps are checked in this order, so each tap moves one stage. While ivChoose is
            // visible, a tap shows the header and message hint. The next tap hides the header,
            // shows the bottom bar and mall hint. Once the bottom bar is visible, a tap closes the
            // dialog.
            if (llBottom.getVisibility() == View.VISIBLE) {
                dismiss();
            } else if (ivChoose.getVisibility() == View.VISIBLE) {
                llHead.setVisibility(View.VISIBLE);
                ivChoose.setVisibility(View.GONE);
                ivGuideDes01.setVisibility(View.GONE);
                ivMessage.setVisibility(View.VISIBLE);
                ivGuideDesMessage.setVisibility(View.VISIBLE);
            } else {
                llHead.setVisibility(View.INVISIBLE);
                ivGuideDesMessage.setVisibility(View.GONE);
                llBottom.setVisibility(View.VISIBLE);
                ivGuideDesMall.setVisibility(View.VISIBLE);
            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guide;
    }

    /**
     * 获取通知栏高度
     */
    public int getStatusBarHeight() {
        Resources res = context.getResources();
        // Reads the platform's own dimension resource from the "android" package instead of
        // measuring the window.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        return res.getDimensionPixelSize(resourceId);
    }

    /***
     * 获得底部导航栏高度
     */
    public int getNavigationBarHeight() {
        // Starts from the system navigation bar dimension when a bar view is found. When the
        // usable height, the status bar and the bar add up to more than the real display height,
        // the overlap minus 8 dp is taken off the bar height. For example, with usable 2200,
        // status 80, bar 130 and real 2340, the overlap is 70. At a density of 3, 8 dp is 24 px,
        // so the result is 130 - (70 - 24) = 84. The result is forced to 0 on the matching
        // manufacturer when the global setting is nonzero.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int realHeightPixels = displayMetrics.heightPixels;

        int navigationBarHeight = 0;
        if (isNavigationBarExist()) {
            Resources rs = context.getResources();
            int resourceId = rs.getIdentifier("navigation_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the resource is missing, so the height then stays 0.
            if (resourceId > 0) {
                navigationBarHeight = rs.getDimensionPixelSize(resourceId);
            }
        }
        if (navigationBarHeight > 0) {
            int realHeight = getScreenHeight(context) + getStatusBarHeight() + navigationBarHeight - realHeightPixels;
            if (realHeight > 0) {
                navigationBarHeight = navigationBarHeight - (realHeight - DensityUtils.dip2px(context, 8));
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Global settings need API 17, hence the version check before reading the setting.
            if (Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {
                boolean flag = Settings.Global.getInt(context.getApplicationContext().getContentResolver(),
                        "force_fsg_nav_bar", 0) != 0;// 是否为禁用底部导航栏模式
                if (flag) {
                    navigationBarHeight = 0;
                }
            }
        }
        return navigationBarHeight;
    }

    /**
     * 获取屏幕真实高度（含导航栏）
     */
    public int getDpi(Context context) {
        // Reads the real display height through reflection on Display.getRealMetrics. It returns 0
        // if the lookup or the call throws.
        int dpi = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            Method method = Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    /**
     * 获取屏幕可用高度
     */
    public int getScreenHeight(Context context) {
        // Reports the height from the resource display metrics, which excludes system bars, unlike
        // the real metrics used in getNavigationBarHeight.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 判断底部导航栏是否存在
     */
    public boolean isNavigationBarExist() {
        // Looks only at the decor view's direct children for one whose resource entry name is
        // navigationBarBackground. Children without an id are skipped before the name lookup.
        ViewGroup vp = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                if (vp.getChildAt(i).getId() != View.NO_ID && "navigationBarBackground".equals(context.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

}
