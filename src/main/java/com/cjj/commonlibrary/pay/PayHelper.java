package com.cjj.commonlibrary.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cjj.commonlibrary.Constants;
import com.cjj.commonlibrary.model.bean.pay.PayParamsBean;
import com.cjj.commonlibrary.model.bean.pay.WeChatPayEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the payment SDK hand-off (billing is not rebuilt): every payment answers unpaid.
 * Alipay: the handler gets message 1 with a failed result map (resultStatus 4000).
 * WeChat: the served SDK is asked; without the WeChat app the request cannot be sent, and the
 * failure is reported the way the pay-result screen would ("PayEnd" broadcast and WeChatPayEvent).
 */
public class PayHelper {
    public static final String ALIPAY_FAILED = "4000";

    public static void aliPay(Context context, String orderInfo, Handler handler) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", ALIPAY_FAILED);
        result.put("result", "");
        result.put("memo", "支付宝支付不可用");
        Message msg = Message.obtain(handler, 1, result);
        handler.sendMessage(msg);
    }

    public static void weChatPay(Context context, PayParamsBean payParamsBean) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.WECHAT_APP_ID, false);
        boolean sent = false;
        if (api.isWXAppInstalled() && payParamsBean != null && payParamsBean.getData() != null) {
            PayParamsBean.DataBean data = payParamsBean.getData();
            PayReq req = new PayReq();
            req.appId = data.getAppid();
            req.partnerId = data.getPartnerid();
            req.prepayId = data.getPrepayid();
            req.packageValue = data.getPackageValue();
            req.nonceStr = data.getNoncestr();
            req.timeStamp = data.getTimestamp();
            req.sign = data.getSign();
            sent = api.sendReq(req);
        }
        if (!sent) {
            Intent intent = new Intent("PayEnd");
            intent.setPackage(context.getPackageName());
            intent.putExtra("isSuccess", false);
            intent.putExtra("errStr", "未安装微信");
            context.sendBroadcast(intent);
            EventBus.getDefault().post(new WeChatPayEvent(false, -1));
        }
    }
}
