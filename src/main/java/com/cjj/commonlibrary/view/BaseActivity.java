/*
 * Base activity for subclasses. onCreate forces portrait, inflates the subclass layout and wraps
 * it in a LoadSir load layout whose retry calls onReLoading. It then binds views and runs
 * initData, initView, onBaseCreate and a push-intent login check, in that order. It also offers
 * shared helpers for a progress dialog, runtime permissions that remember refusals in SPManager,
 * the keyboard, screen size and time formatting. A payment section shows a bottom dialog, requests
 * pay parameters from PayModel and hands them to PayHelper. Results come back through AliHandler
 * or a "PayEnd" broadcast and are reported to a static PayEndListener. onDestroy undoes the
 * receiver registration and the AppManager entry.
 */
package com.cjj.commonlibrary.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.R;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.pay.PayModel;
import com.cjj.commonlibrary.model.bean.pay.PayParamsBean;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.cjj.commonlibrary.model.db.SPManager;
import com.cjj.commonlibrary.pay.AliPayResult;
import com.cjj.commonlibrary.pay.PayHelper;
import com.cjj.commonlibrary.utils.AppManager;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.SystemUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.loadsir.core.LoadService;
import com.cjj.commonlibrary.view.loadsir.core.LoadSir;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.cjj.commonlibrary.view.weigit.WaitPorgressDialog;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Request code that onRequestPermissionsResult matches; results for any other code are ignored
     * by this class.
     */
    private static final int PERMISSION_REQUESTCODE = 100;
    /**
     * Wraps the inflated layout; subclasses use it to switch between loading, error and content
     * states, and a retry tap in those states calls onReLoading.
     */
    protected LoadService loadService;
    protected abstract void initView();
    protected abstract int getLayoutId();
    // 加载进度框
    protected WaitPorgressDialog mWaitPorgressDialog;

    // 是否需要设置沉浸状态栏
    protected boolean needImmersionBar() {
        return true;
    }

    // 在onCreate()中调用,留给子类使用
    protected void onBaseCreate(Bundle savedInstanceState) {

    }
    // 重新加载
    protected void onReLoading() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置只能竖屏
        // Inflated with a null parent because LoadSir re-parents the view inside its own load
        // layout.
        View view = LayoutInflater.from(this).inflate(getLayoutId(), null);
        loadService = LoadSir.getDefault().register(view, v -> {onReLoading();});
        // The load layout, not the raw view, becomes the content, so ButterKnife.bind below must
        // run after this line to find the views.
        setContentView(loadService.getLoadLayout());
        if (needImmersionBar()) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true) // 默认状态栏的字体颜色为深色
                    .init();
        }
        // bind
        ButterKnife.bind(this);
        // initData runs before initView, so mWaitPorgressDialog already exists when a subclass's
        // initView shows a progress dialog.
        initData();
        initView();
        AppManager.getAppManager().addActivity(this); // 添加activity至堆栈
        onBaseCreate(savedInstanceState);

        // Runs last because it may start another activity and finish this one.
        getGeTuiIntent(getIntent());
    }

    // 判断推送有没有携带强制登录标记，未登录则跳转登录页
    protected void getGeTuiIntent(Intent intent) {
        try {
            // The push payload is expected as a URI string in the "intent" extra; a missing or
            // empty extra ends the check.
            String intentUri = intent.getStringExtra("intent");
            if (TextUtils.isEmpty(intentUri)) {
                return;
            }
            Uri uri = Uri.parse(intentUri);
            String isLogin = uri.getQueryParameter("isLogin");
            if (TextUtils.isEmpty(isLogin) || isLogin == null) {
                return;
            }
            // Only isLogin=1 with an empty stored token triggers the redirect; any other value, or
            // a present token, leaves this activity open.
            if (isLogin.equals("1")) {
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    // The target activity is loaded by class name, so a ClassNotFoundException is
                    // caught and only logged, and this activity then stays open.
                    startActivity(new Intent(this, Class.forName("com.evlatro.pet.view.activity.LocalPhoneActivity")));
                    finish();
                    return;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    protected void initData() {
        // Created once per activity with the CustomDialog style; every show and hide method below
        // reuses this single instance.
        mWaitPorgressDialog = new WaitPorgressDialog(this, R.style.CustomDialog);
    }

    // 显示加载进度框
    public void showProgressDialog() {
        // Skipped while finishing, because showing a dialog on a dying window can throw.
        if (isFinishing()) {
            return;
        }
        if (mWaitPorgressDialog != null && !mWaitPorgressDialog.isShowing()) {
            mWaitPorgressDialog.show();
            // Resets any title left over from showProgressDialog(String).
            mWaitPorgressDialog.setTitle("");
        }
    }

    // 显示加载进度框
    public void showProgressDialog(boolean isCancel) {
        if (!mWaitPorgressDialog.isShowing()) {
            if (mWaitPorgressDialog != null) {
                // Unlike the no-argument variant, this one does not check isFinishing.
                mWaitPorgressDialog.setCancelable(isCancel);  // 设置加载进度框是否可取消
                mWaitPorgressDialog.setTitle("");
                mWaitPorgressDialog.show();
            }
        }
    }

    // 显示加载进度框
    public void showProgressDialog(String title) {
        if (isFinishing()) {
            return;
        }
        if (mWaitPorgressDialog != null && !mWaitPorgressDialog.isShowing()) {
            mWaitPorgressDialog.setTitle(title);
            mWaitPorgressDialog.show();
        }
    }

    /**
     * Lets callers configure the shared dialog directly, for example its cancel listener.
     */
    public WaitPorgressDialog getProgressDialog(){
        return mWaitPorgressDialog;
    }

    // 进度框隐藏
    public void hideProgressDialog() {
        if (mWaitPorgressDialog != null && mWaitPorgressDialog.isShowing()) {
            mWaitPorgressDialog.dismiss();
        }
    }

    // 申请权限的监听
    private PermissionListener mListener;
    // 请求权限，判断有没有权限要要申请
    public void requestRunPermissions(String[] permissions, PermissionListener listener) {
        // Example: ask for CAMERA and STORAGE with CAMERA already granted. Only STORAGE is left.
        // If SPManager has STORAGE marked, the list empties and onDenied receives an empty list
        // with no system dialog. Otherwise STORAGE is requested.
        mListener = listener;
        List<String> permissionList = new ArrayList<>(); // 申请权限集合
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) { // 用户有没有允许该权限
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) { // 未允许该权限
            // 判断用户有没有点过拒绝权限
            SPManager spManager = new SPManager();
            // Walks backwards so that remove(i) does not shift the indexes still to be visited.
            for (int i = permissionList.size()-1; i >= 0; i--) {
                // Any non-empty stored value counts as an earlier refusal;
                // onRequestPermissionsResult writes "denied" under the permission name.
                String isRefuse = spManager.getString(permissionList.get(i)); // 如有有denied代表点过拒绝,则该权限要移除
                if (!TextUtils.isEmpty(isRefuse)) {
                    permissionList.remove(i); // 移除拒绝的权限
                }
            }
            if (!permissionList.isEmpty()) {
                String[] requestPermissions = permissionList.toArray(new String[permissionList.size()]);
                ActivityCompat.requestPermissions(this, requestPermissions, PERMISSION_REQUESTCODE); // 申请权限
            } else {
                List<String> deniedList = new ArrayList<>(); // 禁止权限的集合
                // The list passed here is empty, so the listener cannot tell which permissions
                // were skipped.
                mListener.onDenied(deniedList); // 已经拒绝了该权限
            }
        } else {
            if (mListener != null) {
                mListener.onGranted(); // 都已经申请通过
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 接收请求权限响应
        switch (requestCode) {
            case PERMISSION_REQUESTCODE:
                // An empty grantResults, as when the request is interrupted, produces no callback
                // at all.
                if (grantResults.length > 0) {
                    List<String> deniedList = new ArrayList<>(); // 禁止的权限
                    for (int i = 0; i < grantResults.length; i++) {
                        int grantResult = grantResults[i];
                        String permission = permissions[i];
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            deniedList.add(permission); // 拒绝的请求权限
                        }
                    }
                    if (deniedList.isEmpty()) { // 都已经允许了
                        if (mListener != null) {
                            mListener.onGranted(); // 权限允许
                        }
                    } else { // 未允许该权限
                        if (mListener != null) {
                            // Refusals are saved only when a listener is set; after that,
                            // requestRunPermissions never asks for those permissions again.
                            SPManager spManager = new SPManager(); // 用户放在sp中 ，记录该权限是否拒绝
                            for (int i = 0; i < deniedList.size(); i++) {
                                spManager.putString(deniedList.get(i), "denied");
                            }
                            mListener.onDenied(deniedList);
                        }
                    }
                }
        }
    }

    // 获取状态栏高度
    public int getStatusBarHeight() {
        Resources resources = getResources();
        // Reads the framework's own status_bar_height dimension, so the value follows the device.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    // dp转px
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel instead of truncating: 10dp at density 2.75 is
        // 27.5, plus 0.5 gives 28.0, so it returns 28.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag keeps unregisterReceiver from being called when showPayDialog never ran, since
        // that call throws for an unregistered receiver.
        if (isRegisterPayEnd) {
            unregisterReceiver(payEndReceiver);
        }
        AppManager.getAppManager().removeActivity(this); //从堆栈中移除
    }

    // 获取窗口高度
    public int getWindowHeight() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        return height;
    }

    /**
     * Accepts exactly 11 digits: a three-digit prefix from the listed ranges, each starting with
     * 1, then eight digits. The ^ and $ anchors reject spaces, a leading + or extra digits.
     */
    static String regExp = "^((13[0-9])|(14[579])|(15[0-35-9])|(16[0-9])|(18[0-9])|(19[89])|(17[0-9]))\\d{8}$";

    public boolean isPhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        if (!phoneNumber.matches(regExp)) {
            return false;
        }
        return true;
    }

    /**
     * 显示键盘
     */
    public void showSoftInputFromWindow(EditText editText) {
        try {
            if(editText != null) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
            }
            InputMethodManager imm =
                    (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the current state, so calling this while the keyboard is
            // already open hides it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInputFromWindow(EditText editText) {
        try {
            if(editText != null) {
                editText.clearFocus();
            }
           // Hiding is delayed 500 ms on the app's shared handler and uses the decor view's token,
           // so it works after focus has been cleared.
           BaseApp.getHandler().postDelayed(() -> {
               InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
               imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
           },500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏键盘方法2
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); //获取InputMethodManager对象
        // Only the view that currently has focus can supply the token the keyboard is tied to, so
        // nothing happens when no view has focus.
        if (imm.isActive() && getCurrentFocus() != null) { //isActive()为true,输入法处于激活状态
            if (getCurrentFocus().getWindowToken() != null) { //getCurrentFocus()获取当前视图
                //this.getCurrentFocus()获取当前activity的焦点视图，即显示键盘的视图
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public String getDay(long difference) {
        // Treats difference as seconds because it divides by 86400; 90061 gives day "1" with no
        // padding.
        long day = difference / (24 * 60 * 60);
        return day + "";
    }

    public String getHour(long difference) {
        // Hours left over after whole days, padded to two digits: 90061 % 86400 = 3661, and 3661 /
        // 3600 = 1, giving "01".
        String hour = (difference % (24 * 60 * 60)) / (60 * 60) + "";
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        return hour;
    }

    public String getMinute(long difference) {
        // Minutes within the hour: 3661 % 3600 = 61, and 61 / 60 = 1, giving "01".
        String minute = ((difference % (24 * 60 * 60)) % (60 * 60)) / (60) + "";
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        return minute;
    }

    public String getSeconds(long difference) {
        // Seconds within the minute: 61 % 60 = 1, giving "01"; together these read 1 day 01:01:01.
        String seconds = ((difference % (24 * 60 * 60)) % (60 * 60)) % (60) + "";
        if (seconds.length() == 1) {
            seconds = "0" + seconds;
        }
        return seconds;
    }

    public void makeFullScreen() {
        // 隐藏标题、全屏要在setContentView前设置
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 设置状态栏文字颜色
     *
     * @param isBlack true黑字, false白字
     */
    public void setStatueTextColor(boolean isBlack) {
        if (isBlack) {
            // setSystemUiVisibility replaces the whole flag set, so either branch also clears any
            // other system UI flags set before.
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //文字颜色变黑代码
        } else {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE); //文字颜色变白代码
        }
    }

    // 判断网络有没有可用
    public boolean isNetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApp.getContext()
                .getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Only the active network is checked; connected means it can carry data, not that a server
        // is reachable.
        return networkInfo != null && networkInfo.isConnected();
    }

    // 判断View可见不可见
    public boolean isViewCanSee(View view) {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        int width = point.x;
        int height = point.y;
        Rect rect = new Rect(0, 0, width, height);
        // getLocalVisibleRect fills rect with the view's visible part and returns true when any
        // part of it is unclipped.
        return view.getLocalVisibleRect(rect);
    }


    public boolean isLogin() {
        Intent mIntent = null;
        // Same token test as the push check: an empty token opens the login screen and returns
        // false, and callers should stop their action.
        if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
            try {
                mIntent = new Intent(this, Class.forName("com.evlatro.pet.view.activity.LocalPhoneActivity"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            startActivity(mIntent);
            return false;
        } else {
            return true;
        }
    }


    //region 支付相关的方法


    private static class AliHandler extends Handler {
        /**
         * A weak reference keeps a pending payment message from holding a finished activity in
         * memory.
         */
        WeakReference<Activity> weakReference;

        public AliHandler(Activity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled; the message object must be the result map from
            // PayHelper.aliPay.
            switch (msg.what) {
                case 1: {
                    AliPayResult aliPayResult = new AliPayResult((Map) msg.obj);
                    String resultInfo = aliPayResult.getResult();
                    String resultStatus = aliPayResult.getResultStatus();
                    LogUtils.e("xkff", "alipay_status: " + resultStatus);
                    // Only the status string "9000" counts as success; any other status reports
                    // failed() and leaves the pay dialog open for another try.
                    if (TextUtils.equals(resultStatus, "9000")) {  // 支付宝支付成功
                        ToastUtils.showToast("支付成功");
                        // payEndListener is static, so this reaches the listener from the most
                        // recent showPayDialog call, whichever activity set it.
                        payEndListener.success();
                        //取消支付dialog
                        BaseActivity activity = (BaseActivity) weakReference.get();
                        if (activity != null && activity.payDialog != null && activity.payDialog.isShowing()) {
                            activity.payDialog.dismiss();
                        }

                    } else { // 支付宝支付失败
                        ToastUtils.showToast("支付失败");
                        payEndListener.failed();
                    }
                }
                break;
            }
        }
    }

    // 支付宝/微信 成功，失败的对外回调
    public interface PayEndListener {
        // 支付成功
        void success();

        // 支付失败
        void failed();

        // 取消支付
        void dialogCancel();
    }

    /**
     * Shared by every BaseActivity instance; each showPayDialog call overwrites it.
     */
    private static PayEndListener payEndListener;

    /**
     * Non-static so it can dismiss this activity's own payDialog; it expects the "isSuccess" and
     * "errStr" extras on the "PayEnd" broadcast.
     */
    private class PayEndWeChatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
            if (isSuccess) {
                ToastUtils.showToast("支付成功");
                payEndListener.success();
                //取消支付dialog
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.dismiss();
                }
            } else {
                String errStr = intent.getStringExtra("errStr");
                ToastUtils.showToast(errStr);
                payEndListener.failed();
            }
        }
    }

    /**
     * True once showPayDialog has registered payEndReceiver; checked before each unregister.
     */
    private boolean isRegisterPayEnd = false;

    // 支付宝，微信返回接收器
    private PayEndWeChatReceiver payEndReceiver;

    private CustomDialog payDialog; // 支付弹出框
    static int YUE_PAY = 1; // 余额支付
    static int ALI_PAY = 2;  // 支付宝支付
    static int WECHAT_PAY = 3; // 微信支付
    /**
     * Reset to WECHAT_PAY each time the dialog binds; getPayInfo reads it later to pick the
     * payment path.
     */
    int payType = WECHAT_PAY;  // 默认是微信支付

    /**
     * 显示支付详情弹框，orderId为订单，price是金额
     *
     * @param orderId 订单编号
     * @param price 支付金额
     * @param bizType 业务类型
     */
    public void showPayDialog(String orderId, String price, int bizType, PayEndListener payEndListener) {
        // 注册，微信支付广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PayEnd");
        // Drops the receiver from an earlier dialog first, so at most one receiver is registered
        // at a time.
        if (isRegisterPayEnd) {
            unregisterReceiver(payEndReceiver);
        }
        payEndReceiver = new PayEndWeChatReceiver();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
        registerReceiver(payEndReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        isRegisterPayEnd = true;
        BaseActivity.payEndListener = payEndListener;

        // 支付对象dialog
        payDialog = new CustomDialog(this, 1, 0F, Gravity.BOTTOM) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pet_bus_pay;
            }

            @Override
            protected void onBindView() {

                RelativeLayout reAliPay = (RelativeLayout) getView(R.id.reAliPay); // 支付宝支付
                RelativeLayout reWeChatPay = (RelativeLayout) getView(R.id.reWeChatPay); // 微信支付
                RelativeLayout reYuePay = (RelativeLayout) getView(R.id.reYuePay); // 余额支付
                // The balance row is hidden, so only the two other rows can be chosen.
                reYuePay.setVisibility(View.GONE);

                ImageView ivAliPay = (ImageView) getView(R.id.ivAliPay); // 支付宝支付对号
                ImageView ivWeChatPay = (ImageView) getView(R.id.ivWeChatPay); // 微信支付对号
                ImageView ivYuePay = (ImageView) getView(R.id.ivYuePay); // 余额支付对号

                ImageView ivClose = (ImageView) getView(R.id.ivClose);
                ivClose.setOnClickListener(v -> dismiss());

                // 需要支付的对象
                BoldTextView btRealPrice = (BoldTextView) getView(R.id.btRealPrice);
                // price must be a numeric string or parseFloat throws; "12.50" is shown as 12.5
                // after the currency string.
                btRealPrice.setText(BaseActivity.this.getString(R.string.bi) + Float.parseFloat(price));
                // 支付按钮
                BoldTextView btDialogOk = (BoldTextView) getView(R.id.btDialogOk);

                // 支付宝支付点击
                payType = WECHAT_PAY;
                reAliPay.setOnClickListener(v -> {
                    payType = ALI_PAY; // 当前点击的支付宝支付
                    ivAliPay.setImageResource(R.mipmap.icon_pay_radio);
                    ivWeChatPay.setImageResource(R.mipmap.icon_pay_radio_un);
                    ivYuePay.setImageResource(R.mipmap.icon_pay_radio_un);
                });

                // 微信支付点击
                reWeChatPay.setOnClickListener(v -> {
                    payType = WECHAT_PAY; // 当前点击是微信支付
                    ivAliPay.setImageResource(R.mipmap.icon_pay_radio_un);
                    ivWeChatPay.setImageResource(R.mipmap.icon_pay_radio);
                    ivYuePay.setImageResource(R.mipmap.icon_pay_radio_un);
                });

                // 余额支付点击
                reYuePay.setOnClickListener(v -> {
                    payType = YUE_PAY; // 当前点击是余额支付
                    ivAliPay.setImageResource(R.mipmap.icon_pay_radio_un);
                    ivWeChatPay.setImageResource(R.mipmap.icon_pay_radio_un);
                    ivYuePay.setImageResource(R.mipmap.icon_pay_radio);
                });

                // 支付按钮点击，开始支付
                btDialogOk.setOnClickListener(v -> {
                    // Network callbacks may arrive off the main thread, so every dialog change is
                    // posted to the UI thread.
                    runOnUiThread(() -> showProgressDialog());
                    Map<String, Object> params = new HashMap<>();
                    params.put("bizOrderNo", orderId);
                    params.put("bizType", bizType);
                    params.put("clientType", 2);
                    // payMethod is set only for the two visible options; its values are the
                    // server's codes.
                    if (payType == ALI_PAY) { // 代表支付宝支付
                        params.put("payMethod", 4);
                    } else if (payType == WECHAT_PAY) {
                        params.put("payMethod", 3);
                    }
                    // ip地址
                    String ip = SystemUtils.getIP(BaseApp.getContext());
                    params.put("spbillCreateIp", ip);

                    // 请求支付信息
                    new PayModel().getPayInfo(params, new ResultCallback<HttpResult<PayParamsBean>>() {
                        @Override
                        public void onSuccess(HttpResult<PayParamsBean> result) {
                            runOnUiThread(() -> hideProgressDialog());
                            if (result.isSuccess()) {
                                // Hands the server reply to getPayInfo, which dispatches on
                                // payType as it stands when the reply arrives.
                                getPayInfo(result.resultObject);
                            } else {
                                ToastUtils.showToast(result.exceptionMessage);
                            }
                        }

                        @Override
                        public void onDisposable(Disposable mDisposable) {
                        }

                        @Override
                        public void onFail(String msg) {
                            runOnUiThread(() -> hideProgressDialog());
                            ToastUtils.showToast(msg);
                        }
                    });

                });
            }
        };
        // Fires on every dismiss, including the one after a successful payment, so a listener
        // receives dialogCancel after success as well.
        payDialog.setOnDismissListener(dialog -> BaseActivity.payEndListener.dialogCancel());
        // Back and outside taps are ignored; the close icon or a successful payment dismisses the
        // dialog.
        payDialog.setCancelable(false);
        payDialog.show();
    }

    /**
     * PayStatus:1、2:发起支付宝/微信支付;
     * 3:该订单已支付;
     * 其他:失败
     */

    public void getPayInfo(PayParamsBean result) {
        // Status 1 and 2 are treated the same; the path is chosen by the user's payType, not by
        // the status.
        if (result.getPayStatus() == 1 || result.getPayStatus() == 2) {
            if (payType == ALI_PAY) { // 代表支付宝支付
                // Only the body of the returned data goes to the Ali path, while the WeChat path
                // receives the whole bean.
                aliPay(result.getData().getBody());
            } else if (payType == WECHAT_PAY) { // 微信支付
                wechatPay(result);
            }
        } else if (result.getPayStatus() == 3) {
            ToastUtils.showToast("该订单已支付");
        } else {
            ToastUtils.showToast("失败");
        }
    }

    /**
     * 支付宝支付
     */
    private void aliPay(String result) {
        // A new AliHandler is created on each call and receives the result on the main looper.
        PayHelper.aliPay(this, result, new AliHandler(this));
    }

    /**
     * 微信支付
     */
    private void wechatPay(PayParamsBean result) {
        PayHelper.weChatPay(this, result);
    }

    //endregion


}
