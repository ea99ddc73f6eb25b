/*
 * Withdrawal screen: the user enters an amount up to a balance passed in by the starting Intent,
 * picks WeChat or Alipay, and submits through walletPresenter.requestMoneyTX. A submit tap runs
 * checkParams, which builds paramsMap, then isSetPayPwd, which either sends the user off to set a
 * pay password or opens the account step for the chosen method. Alipay collects a real name and
 * account in a dialog, while WeChat first needs a stored openId, obtained if missing through
 * getOtherParams, wxAuth, an EventBus WXEvent and sendCallback. Both account dialogs add their
 * keys to paramsMap and open the password dialog, which adds the password and sends the request.
 * paramsMap, isAlipay and the authorisation state field are shared by these steps, and
 * requestMoneyTX or onFail ends each attempt.
 */
package com.evlatro.petbus.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evlatro.petbus.R;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.PayPwdBean;
import com.cjj.commonlibrary.model.bean.pay.AccountDetailsBean;
import com.cjj.commonlibrary.model.bean.pay.TxBean;
import com.cjj.commonlibrary.model.bean.pay.WXEvent;
import com.cjj.commonlibrary.model.bean.pay.WXModel;
import com.cjj.commonlibrary.model.bean.pay.WalletContract;
import com.cjj.commonlibrary.model.bean.pay.WalletInfoBean;
import com.cjj.commonlibrary.model.bean.pay.WxPayInfoBean;
import com.cjj.commonlibrary.model.pwd.SetPayPwdModel;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.presenter.pay.WalletPresenter;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.SystemUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.activity.pwd.SetPayPwdActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.cjj.commonlibrary.view.weigit.InputMoneyFilter;
import com.cjj.commonlibrary.view.weigit.code.PwdEditText;
import com.cjj.resourcelibrary.Constant;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the view for WalletPresenter; only requestMoneyTX and onFail do work, and the other
 * contract callbacks are left empty.
 */
public class PetBusReflectActivity extends BaseMVPActivity<MultiplePresenter> implements View.OnClickListener, WalletContract.IWalletView {

    private TextView tvWechat;
    private TextView tvAlipay;
    private BoldTextView btTX;
    private EditText etMoney;
    /**
     * Available balance from the "money" extra; it fills etMoney on "withdraw all" and the balance
     * label.
     */
    private double callMoney;
    private TextView tvMoneyDes, tvAllReflect;

    private Drawable radio;
    private Drawable unRadio;
    private Drawable wechat;
    private Drawable alipay;

    /**
     * false at start, so WeChat is the default method; it picks payMethod and which account dialog
     * opens.
     */
    private boolean isAlipay = false;
    /**
     * noSetPwdDialog is built once and reused, while the other three are rebuilt on every show.
     */
    private CustomDialog aliPayDialog, weCahtDialog, noSetPwdDialog, pwdDialog;

    /**
     * Rebuilt by checkParams on each submit, then extended by an account dialog and by the
     * password dialog before being sent.
     */
    private Map<String, Object> paramsMap;
    /**
     * Held directly so the password dialog can call requestMoneyTX; assigned in createPresenter.
     */
    private WalletPresenter walletPresenter;

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "提现");
        ActionBar.setBackIcon(this, view -> finish());

        // Precondition: the Intent must carry "money" as a numeric string, since parseDouble
        // throws NullPointerException when it is absent and NumberFormatException when it is not a
        // number.
        callMoney = Double.parseDouble(getIntent().getStringExtra("money"));
        etMoney = findViewById(R.id.etMoney);
        tvMoneyDes = findViewById(R.id.tvMoneyDes);
        tvAllReflect = findViewById(R.id.tvAllReflect);
        tvWechat = findViewById(R.id.tvWechat);
        tvAlipay = findViewById(R.id.tvAlipay);

        tvAllReflect.setOnClickListener(this);
        tvWechat.setOnClickListener(this);
        tvAlipay.setOnClickListener(this);

        // Needed so sendWxCallback receives WXEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        etMoney.setFilters(new InputFilter[]{new InputMoneyFilter(etMoney)});
        // Loaded once and reused by onClick for both method rows.
        radio = ContextCompat.getDrawable(this, R.mipmap.icon_select_radio);
        unRadio = ContextCompat.getDrawable(this, R.mipmap.icon_select_radio_un);
        wechat = ContextCompat.getDrawable(this, R.mipmap.icon_pet_bus_wechat);
        alipay = ContextCompat.getDrawable(this, R.mipmap.icon_pet_bus_alipay);
        // Uses Double's string form, so a balance of 100 shows as "100.0" and 12.5 as "12.5".
        tvMoneyDes.setText("可提现金额" + getString(R.string.bi) + callMoney);
        btTX = findViewById(R.id.btTX);
        btTX.setOnClickListener(this);

        // Used later by isSetPayPwd to check that WeChat is installed and by wxAuth to send the
        // authorisation request.
        api = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APP_ID, false);
        api.registerApp(Constant.WECHAT_APP_ID);
    }

    /**
     * Returns false with a toast for empty or non-positive input; otherwise stores the parsed
     * amount in a fresh paramsMap. Input "10" is sent as amount "10.0", because the Double is
     * concatenated with "".
     */
    private boolean checkParams() {
        String money = etMoney.getText().toString();
        if (TextUtils.isEmpty(money)) {
            ToastUtils.showToast("请输入提现金额");
            return false;
        }
        Double moneyDouble = Double.parseDouble(money);
        if (moneyDouble <= 0) {
            ToastUtils.showToast("输入金额不能为0");
            return false;
        }
        // A new map per attempt drops keys from a previous one, such as alipayRealName after
        // switching to WeChat.
        paramsMap = new HashMap<>();
        paramsMap.put("amount", moneyDouble + "");
        paramsMap.put("clientType", 2);
        // 4 when Alipay is selected, 3 for WeChat; clientType is always 2.
        paramsMap.put("payMethod", isAlipay ? 4 : 3);
        paramsMap.put("spbillCreateIp", SystemUtils.getIP(this));
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvAllReflect) {
            // A zero or negative balance only shows a toast; otherwise the full balance, e.g.
            // 12.5, is written into etMoney as "12.5".
            if (callMoney <= 0) {
                ToastUtils.showToast("您没有可提现金额");
            } else {
                etMoney.setText(callMoney + "");
            }
        } else if (id == R.id.tvWechat) {
            // Acts only when the selection changes, so tapping the option that is already selected
            // does nothing. The selected row gets radio on its right and the other row gets
            // unRadio.
            if (isAlipay) {
                isAlipay = false;
                // setCompoundDrawables draws with each drawable's current bounds, so bounds must
                // be set first or the icons are not drawn at their size.
                radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
                wechat.setBounds(0, 0, wechat.getMinimumWidth(), wechat.getMinimumHeight());
                tvWechat.setCompoundDrawables(wechat, null, radio, null);
                unRadio.setBounds(0, 0, unRadio.getMinimumWidth(), unRadio.getMinimumHeight());
                alipay.setBounds(0, 0, alipay.getMinimumWidth(), alipay.getMinimumHeight());
                tvAlipay.setCompoundDrawables(alipay, null, unRadio, null);
            }
        } else if (id == R.id.tvAlipay) {
            if (!isAlipay) {
                isAlipay = true;
                radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
                alipay.setBounds(0, 0, alipay.getMinimumWidth(), alipay.getMinimumHeight());
                tvAlipay.setCompoundDrawables(alipay, null, radio, null);
                unRadio.setBounds(0, 0, unRadio.getMinimumWidth(), unRadio.getMinimumHeight());
                wechat.setBounds(0, 0, wechat.getMinimumWidth(), wechat.getMinimumHeight());
                tvWechat.setCompoundDrawables(wechat, null, unRadio, null);
            }
        } else if (id == R.id.btTX) {
            // isSetPayPwd runs only after checkParams has built paramsMap, which every later
            // dialog writes into.
            if (checkParams()) {
                isSetPayPwd();
            }
        }

    }

    @Override
    public void requestMoneyTX(TxBean txBean) {
        ToastUtils.showToast("提现成功");
        if (pwdDialog != null && pwdDialog.isShowing()) {
            pwdDialog.dismiss();
        }
        finish();
    }

    @Override
    public void getWalletInfo(WalletInfoBean walletInfoBean) {

    }

    @Override
    public void onFail(String e) {
        hideProgressDialog();
        ToastUtils.showToast(e);
    }

    @Override
    public void getAccountDetailsList(AccountDetailsBean accountDetailsBean) {

    }

    @Override
    protected MultiplePresenter createPresenter() {
        // The wallet presenter is added to the MultiplePresenter and kept in a field so requests
        // can go to it directly.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        walletPresenter = new WalletPresenter();
        multiplePresenter.addPresenter(walletPresenter);
        return multiplePresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_reflect;
    }

    /**
     * Bottom-aligned dialog that requires both a real name and an account; when both are present
     * it adds alipayRealName and alipayLogonId to paramsMap and moves to the password dialog.
     */
    private void showALipayDialog() {
        aliPayDialog = new CustomDialog(this, 1f, 0f, Gravity.BOTTOM) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pet_bus_alipay;
            }

            @Override
            protected void onBindView() {
                ImageView ivClose = getView(R.id.ivClose);
                EditText etRealName = getView(R.id.etRealName);
                EditText etAliPayAccount = getView(R.id.etAliPayAccount);
                BoldTextView btAliPay = getView(R.id.btAliPay);

                ivClose.setOnClickListener(view -> dismiss());
                btAliPay.setOnClickListener(view -> {
                    String realName = etRealName.getText().toString();
                    String aliPayAccount = etAliPayAccount.getText().toString();
                    if (TextUtils.isEmpty(realName)) {
                        ToastUtils.showToast("请输入真实姓名");
                        return;
                    }

                    if (TextUtils.isEmpty(aliPayAccount)) {
                        ToastUtils.showToast("请输入账号");
                        return;
                    }

                    paramsMap.put("alipayRealName", realName);
                    paramsMap.put("alipayLogonId", aliPayAccount);

                    dismiss();
                    showPwdDialog();
                });
            }
        };
        aliPayDialog.show();
    }

    private IWXAPI api;
    /**
     * Value from getOtherLoginParams, sent as the SendAuth state and later passed back to
     * OtherLoginCallback with the returned code.
     */
    private String state;

    /**
     * openId comes from the first record found by queryWxOpenId; only the real name is typed, and
     * both are added to paramsMap before the password dialog opens.
     */
    private void showWeChatDialog(String openId) {
        weCahtDialog = new CustomDialog(this, 1f, 0f, Gravity.BOTTOM) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pet_bus_wechat;
            }

            @Override
            protected void onBindView() {
                ImageView ivClose = getView(R.id.ivClose);
                EditText etRealName = getView(R.id.etRealName);
                BoldTextView btAliPay = getView(R.id.btWechatPay);

                ivClose.setOnClickListener(view -> dismiss());
                btAliPay.setOnClickListener(view -> {
                    String realName = etRealName.getText().toString();
                    if (TextUtils.isEmpty(realName)) {
                        ToastUtils.showToast("请输入真实姓名");
                        return;
                    }

                    paramsMap.put("wechatRealName", realName);
                    paramsMap.put("wechatOpenId", openId);

                    dismiss();
                    showPwdDialog();
                });
            }
        };
        weCahtDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendWxCallback(WXEvent wxEvent) {
        sendCallback(wxEvent.getCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the finished activity gets no further
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * If a record exists, the first record's openId is used. An empty or null list starts
     * authorisation instead. A failure hides the progress dialog and shows the message.
     */
    private void queryWxOpenId() {
        WXModel.newInstance().queryWxOpenId("WECHAT_OPEN", new ResultCallback<HttpResult<List<WxPayInfoBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<WxPayInfoBean>> result) {
                // Each callback checks isFinishing so no dialog or toast is shown for a screen
                // that is closing.
                if (!isFinishing()) {
                    hideProgressDialog();
                    if (result.isSuccess()) {
                        if (result.resultObject != null && result.resultObject.size() > 0) {//已有授权信息
                            showWeChatDialog(result.resultObject.get(0).getOpenId());
                        } else {
                            // With no stored openId, the flow goes into WeChat authorisation.
                            getOtherParams();
                        }
                    } else {
                        ToastUtils.showToast(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String e) {
                if (!isFinishing()) {
                    hideProgressDialog();
                    ToastUtils.showToast(e);
                }
            }

            @Override
            public void onDisposable(Disposable d) {

            }
        });
    }

    /**
     * Fetches the state string needed for authorisation, stores it in the state field and starts
     * wxAuth with it.
     */
    private void getOtherParams() {
        hideProgressDialog();
        WXModel.newInstance().getOtherLoginParams(new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (!isFinishing()) {
                    hideProgressDialog();
                    if (result.isSuccess()) {
                        // Stored because sendCallback must send the same state back together with
                        // the code.
                        state = result.resultObject;
                        wxAuth(result.resultObject);
                    } else {
                        ToastUtils.showToast(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String e) {
                if (!isFinishing()) {
                    hideProgressDialog();
                    ToastUtils.showToast(e);
                }
            }

            @Override
            public void onDisposable(Disposable d) {

            }
        });
    }

    /**
     * Sends a SendAuth request with scope snsapi_userinfo and the given state through api;
     * sendWxCallback is the entry point that carries a returned code on to sendCallback.
     */
    private void wxAuth(String state) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        api.sendReq(req);
    }

    /**
     * The response is parsed as raw JSON. Both "success" and "00049" lead to querying the openId
     * again, which then finds the record and opens the WeChat dialog. Any other resultCode shows
     * the response's exceptionMessage.
     */
    private void sendCallback(String code) {
        // Hidden again in onSuccess and onFail.
        showProgressDialog();
        WXModel.newInstance().OtherLoginCallback("WECHAT_OPEN", code, state, new ResultCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                if (!isFinishing()) {
                    hideProgressDialog();
                    try {
                        // The body is read once; getString throws JSONException when resultCode is
                        // missing, which the catch below turns into a toast.
                        String data = new String(responseBody.bytes());
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.getString("resultCode").equals("success")) {
                            queryWxOpenId();
                        } else if (jsonObject.getString("resultCode").equals("00049")) {
                            queryWxOpenId();
                        } else {
                            ToastUtils.showToast(jsonObject.optString("exceptionMessage"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(e.getMessage());
                    }
                }
            }

            @Override
            public void onFail(String e) {
                if (!isFinishing()) {
                    hideProgressDialog();
                    ToastUtils.showToast(e);
                }
            }

            @Override
            public void onDisposable(Disposable d) {

            }
        });
    }

    /**
     * Asks the server whether a pay password exists; a successful result with a null resultObject
     * is treated as "not set".
     */
    private void isSetPayPwd() {
        showProgressDialog();
        SetPayPwdModel.newInstance().isSetPayPwd(new ResultCallback<HttpResult<PayPwdBean>>() {
            @Override
            public void onSuccess(HttpResult<PayPwdBean> result) {
                if (!isFinishing()) {
                    hideProgressDialog();
                    if (!result.isSuccess()) {
                        ToastUtils.showToast(result.exceptionMessage);
                    } else if (result.resultObject == null) {
                        showNoSetPwdDialog();
                    } else {
                        // With a password set, Alipay opens its dialog right away, while WeChat
                        // first needs the client installed and then an openId lookup.
                        if (isAlipay) {
                            showALipayDialog();
                        } else {
                            if (!api.isWXAppInstalled()) {
                                ToastUtils.showToast("您的设备未安装微信客户端");
                                return;
                            } else {
                                queryWxOpenId();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String e) {
                if (!isFinishing()) {
                    hideProgressDialog();
                    ToastUtils.showToast(e);
                }
            }

            @Override
            public void onDisposable(Disposable d) {

            }
        });
    }

    /**
     * Offers to open SetPayPwdActivity; the withdrawal does not resume afterwards, so the user
     * taps submit again and paramsMap is rebuilt.
     */
    private void showNoSetPwdDialog() {
        if (noSetPwdDialog == null) {
            noSetPwdDialog = new CustomDialog(this, 0.8f, 0f, Gravity.CENTER) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_pet_bus_sure;
                }

                @Override
                protected void onBindView() {
                    TextView tvTitle = getView(R.id.tvTitle);
                    TextView tvContent = getView(R.id.tvContent);
                    TextView tvCancel = getView(R.id.tvCancel);
                    TextView tvSure = getView(R.id.tvSure);

                    tvTitle.setText("请先设置提现密码");
                    tvCancel.setOnClickListener(view -> dismiss());
                    tvContent.setText("提现密码可用于余额支付、提现");
                    tvSure.setOnClickListener(view -> {
                        // The tap goes on only when ClickUtils.isFastClick returns true; otherwise
                        // it is ignored.
                        if (!ClickUtils.isFastClick()) {
                            return;
                        }

                        dismiss();
                        startActivity(new Intent(PetBusReflectActivity.this, SetPayPwdActivity.class));
                    });
                }
            };
        }
        noSetPwdDialog.show();
    }

    private void showPwdDialog() {
        pwdDialog = new CustomDialog(this, 0.8f, 0f, Gravity.CENTER) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pet_bus_pwd;
            }

            @Override
            protected void onBindView() {
                PwdEditText pwdEditText = getView(R.id.etJcCode);
                TextView tvCancel = getView(R.id.tvCancel);
                TextView tvSure = getView(R.id.tvSure);

                // One-element array so the lambdas can update it; it holds the text only when its
                // length equals pwdEditText.getTextLength(). With a length of 6, typing "123"
                // leaves it empty, and Sure then shows the password prompt.
                final String[] password = {""};
                pwdEditText.setOnTextChangeListener(str -> {
                    if (str.length() == pwdEditText.getTextLength()) {
                        password[0] = str;
                    } else {
                        password[0] = "";
                    }
                });

                tvCancel.setOnClickListener(view -> dismiss());

                tvSure.setOnClickListener(view -> {
                    if (!ClickUtils.isFastClick()) {
                        return;
                    }

                    if (TextUtils.isEmpty(password[0])) {
                        ToastUtils.showToast("请输入密码");
                        return;
                    }
                    paramsMap.put("password", password[0]);
                    // The progress dialog stays until requestMoneyTX or onFail hides it or closes
                    // the screen.
                    showProgressDialog();
                    walletPresenter.requestMoneyTX(paramsMap);
                });
            }
        };
        // Not cancelable, so back press or an outside touch cannot close it; only Cancel or a
        // successful withdrawal does.
        pwdDialog.setCancelable(false);
        pwdDialog.show();
    }

}
