/*
 * Shows one store order's details and the actions that fit its current status. initView binds the
 * views and click handlers and registers with EventBus. onResume calls request, which stops any
 * running countdown, loads the order by the id from the intent, saves the server time in
 * timestamps and hands the order to getOrderDetails. That method stores the order in data, fills
 * address, prices and times, builds one Sku per order item through getSkuItemList for the item
 * list, and switches on the order status to show or hide sections. Cancel and confirm-receipt call
 * request again after success, and the unpaid state runs a one-second countdown held in
 * countdownDisposable up to a point 30 minutes after creation.
 */
package com.evlatro.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlatro.store.R;
import com.evlatro.store.adapter.MallOrderItemAdapter;
import com.evlatro.store.entity.GroupDetailBean;
import com.evlatro.store.entity.StoreOrderBean;
import com.evlatro.store.model.MallModel;
import com.evlatro.store.model.ReRefundEvent;
import com.evlatro.store.model.StoreOrderModel;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.share.ShareDialog;
import com.cjj.commonlibrary.utils.ClipboardUtil;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.sku.bean.Sku;
import com.cjj.commonlibrary.utils.sku.bean.SkuAttribute;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.resourcelibrary.Constant;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//宠物超市 - 订单详情界面
public class MallOrderDetailActivity extends BaseActivity {

    private LinearLayout llService,llHead,llGroup,llCancelTime,llExpress,llExpressTime,
            llNote,llBottom,llPayTime,llGetItTime;
    private TextView tvShareGroup,tvOrderCode,tvTitle,tvTime,tvTrans,tvCreateTime,tvFreight,tvOldPrice,tvDiscount,tvPriceNew,
            tvAddressContent,tvCancelTime,tvNote,tvCancel,tvPay,tvGetIt,tvProblem,tvCreateDes,tvExpress,tvPayTime,
            tvGetItTime,tvExpressTime;
    private BoldTextView btAddressTitle;
    private ImageView ivBack;
    private RecyclerView rvItem;
    /**
     * Server time in milliseconds from the latest detail response. The countdown and the refund
     * window are measured against it rather than the device clock, so it has to be set before
     * getOrderDetails runs.
     */
    private long timestamps;
    /**
     * Order number from the "id" intent extra. It is used for every request, for the group screen
     * and in the share link.
     */
    private String orderId;
    /**
     * The last loaded order. It stays null until the first successful request, which is why the
     * group tap and pay return early on null.
     */
    private StoreOrderBean.DataBean data;
    /**
     * Only one countdown is kept. clearCountDown disposes it before each reload and on destroy, so
     * ticks never write into a screen that was redrawn or closed.
     */
    private Disposable countdownDisposable;//倒计时
    /**
     * Holds one Sku per order item, in the same order as getServerItemVos, and is rebuilt on each
     * load. The refund tap relies on that alignment when it calls skuList.get(position).
     */
    private ArrayList<Sku> skuList;
    /**
     * Created on the first share tap and reused after that.
     */
    private ShareDialog shareDialog;
    /**
     * Set once the auto-close time is found to have already passed. After that, setTimeCancel only
     * hides the timer and does not reload again, which ends reloads while the server still reports
     * the order as unpaid.
     */
    private boolean countEnd = false;//倒计时结束

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_order_detail;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy. Without it, a ReRefundEvent would not close
        // this screen.
        EventBus.getDefault().register(this);
        orderId = getIntent().getStringExtra("id");

        llHead = findViewById(R.id.llHead);
        ivBack = findViewById(R.id.ivBack);
        // Pads the header by the status bar height so its content sits below the bar.
        llHead.setPadding(0,getStatusBarHeight(),0,0);

        ivBack.setOnClickListener(v -> finish());

        tvProblem = findViewById(R.id.tvProblem);
        llService = findViewById(R.id.llService);
        tvShareGroup = findViewById(R.id.tvShareGroup);
        tvTitle = findViewById(R.id.tvTitle);
        rvItem = findViewById(R.id.rvItem);
        llGroup = findViewById(R.id.llGroup);
        tvTime = findViewById(R.id.tvTime);
        tvTrans = findViewById(R.id.tvTrans);
        btAddressTitle = findViewById(R.id.btAddressTitle);
        tvAddressContent = findViewById(R.id.tvAddressContent);
        tvFreight = findViewById(R.id.tvFreight);
        tvOldPrice = findViewById(R.id.tvOldPrice);
        tvDiscount = findViewById(R.id.tvDiscount);
        tvPriceNew = findViewById(R.id.tvPriceNew);
        tvCreateTime = findViewById(R.id.tvCreateTime);
        llCancelTime = findViewById(R.id.llCancelTime);
        tvNote = findViewById(R.id.tvNote);
        llNote = findViewById(R.id.llNote);
        llBottom = findViewById(R.id.llBottom);
        tvCancelTime = findViewById(R.id.tvCancelTime);
        
        tvCreateDes = findViewById(R.id.tvCreateDes);
        llPayTime = findViewById(R.id.llPayTime);

        llExpress = findViewById(R.id.llExpress);
        tvExpress = findViewById(R.id.tvExpress);
        tvPayTime = findViewById(R.id.tvPayTime);
        llExpressTime = findViewById(R.id.llExpressTime);

        llGetItTime = findViewById(R.id.llGetItTime);
        tvGetItTime = findViewById(R.id.tvGetItTime);
        tvExpressTime = findViewById(R.id.tvExpressTime);

        tvOrderCode = findViewById(R.id.tvOrderCode);
        tvCancel = findViewById(R.id.tvCancel);
        tvPay = findViewById(R.id.tvPay);
        tvGetIt = findViewById(R.id.tvGetIt);

        // Handlers are bound once here. They read the data field when tapped, so they act on
        // whichever order was loaded last.
        tvGetIt.setOnClickListener(v -> toGetIt());
        tvPay.setOnClickListener(v -> toPay());
        tvCancel.setOnClickListener(v -> toCancel());
        llService.setOnClickListener(v -> startActivity(new Intent(this, MallServiceActivity.class)));
        llGroup.setOnClickListener(v -> {
            // Ignored until the first load finishes.
            if (data == null) return;
            Intent intent = new Intent(this,MallGroupOrderActivity.class);
            intent.putExtra("id",orderId);
            // Passes the last loaded order.
            intent.putExtra("data",data);
            startActivity(intent);
        });
        tvShareGroup.setOnClickListener(v -> toShareGroup());
    }

    //分享拼团
    private void toShareGroup() {
        // The dialog and its listener are built only once. The listener reads the data field at
        // tap time, so it picks up later reloads.
        if (shareDialog == null){
            shareDialog = new ShareDialog(this,false,true);
            shareDialog.setOnShareClickListener(shareType -> {
                if (shareType == ShareDialog.SHARE_WECHAT){
                    // Both share targets first check that WeChat is installed and stop with a
                    // toast if it is not.
                    if (!shareDialog.getApi().isWXAppInstalled()) {
                        ToastUtils.showToast("请先安装微信客户端");
                        return;
                    }
                    if (data != null){
                        // Only the first order item is shared: its picture (an empty string when
                        // the URL is null), its name as the title, and its sku id in the link next
                        // to the order number.
                        String img = data.getServerItemVos().get(0).getPictureUrl() != null?data.getServerItemVos().get(0).getPictureUrl():"";
                        String url = Constant.CJJ_SHARE_GROUP+"?orderNo="+orderId+"&skuId="+data.getServerItemVos().get(0).getSkuId();
                        // The session scene sends to a chat. The other branch differs only in
                        // using the timeline scene.
                        shareDialog.shareWechat(url,data.getServerItemVos().get(0).getName(),"喵汪乐园拼团进行时，点击参与",SendMessageToWX.Req.WXSceneSession,img);
                        // Counted as soon as the share is handed to the dialog. The count
                        // request's result is ignored.
                        addShareCount();
                    }
                }else if (shareType == ShareDialog.SHARE_FRIEND){
                    if (!shareDialog.getApi().isWXAppInstalled()) {
                        ToastUtils.showToast("请先安装微信客户端");
                        return;
                    }
                    if (data != null){
                        String img = data.getServerItemVos().get(0).getPictureUrl() != null?data.getServerItemVos().get(0).getPictureUrl():"";
                        String url = Constant.CJJ_SHARE_GROUP+"?orderNo="+orderId+"&skuId="+data.getServerItemVos().get(0).getSkuId();
                        shareDialog.shareWechat(url,data.getServerItemVos().get(0).getName(),"喵汪乐园拼团进行时，点击参与",SendMessageToWX.Req.WXSceneTimeline,img);
                        addShareCount();
                    }
                }
            });
        }
        shareDialog.show();
    }

    //分享加次数
    private void addShareCount(){
        // Reads the first item's sku id from data, so it may only run after an order has loaded,
        // as the null checks in the share listener ensure. The values "0" and 6 are passed
        // unchanged.
        MallModel mallModel = new MallModel();
        mallModel.addShareCount("0", 6, data.getServerItemVos().get(0).getSkuId(), result -> {});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first start and each return from the pay, refund,
        // comment or group screens, so the status shown follows the server.
        request();
    }

    //确认收货
    private void toGetIt(){
        // Sends only the order number. The progress dialog is hidden on both success and failure.
        Map<String,Object> map = new HashMap<>();
        map.put("orderNo",orderId);
        showProgressDialog();
        StoreOrderModel storeOrderModel = new StoreOrderModel();
        storeOrderModel.confirmReceive(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onDisposable(Disposable d) {

            }

            @Override
            public void onSuccess(HttpResult<String> result) {
                hideProgressDialog();
                // A reply can arrive and still report failure. In that case its message is shown
                // and nothing is reloaded.
                if (result.isSuccess()){
                    ToastUtils.showToast("确认收货成功");
                    request();
                }else{
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String exceptionMessage) {
                hideProgressDialog();
                ToastUtils.showToast(exceptionMessage);
            }
        });
    }

    //去支付
    private void toPay(){
        if (data == null) return;
        // The payment amount is passed as text made by concatenation, so 12.5 becomes "12.5",
        // unlike the sku price, which is kept in hundredths.
        showPayDialog(data.getServerInfo().getOrderNo(), data.getServerInfo().getPaymentPrice().getAmount()+"", data.getBizType(), new PayEndListener() {
            @Override
            public void success() {
                
            }

            @Override
            public void failed() {

            }

            @Override
            public void dialogCancel() {

            }
        });
    }

    //取消订单
    private void toCancel() {
        Map<String,Object> map = new HashMap<>();
        // Sends autoClose as 2 together with the order number. On success the order is reloaded so
        // that the cancelled state shows.
        map.put("autoClose",2);
        map.put("orderNo",orderId);
        showProgressDialog();
        StoreOrderModel storeOrderModel = new StoreOrderModel();
        storeOrderModel.closeOrder(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onDisposable(Disposable d) {

            }

            @Override
            public void onSuccess(HttpResult<String> result) {
                hideProgressDialog();
                if (result.isSuccess()){
                    ToastUtils.showToast("取消成功");
                    request();
                }else{
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String exceptionMessage) {
                hideProgressDialog();
                ToastUtils.showToast(exceptionMessage);
            }
        });
    }
    
    //填充数据
    private void getOrderDetails(StoreOrderBean.DataBean data){
        // Must be stored first, because getSkuItemList and setTimeCancel read the field rather
        // than the parameter.
        this.data = data;
        //地址
        btAddressTitle.setText(String.format("%s %s",this.data.getAddress().getName(),this.data.getAddress().getMobile()));
        tvAddressContent.setText(String.format("%s%s%s%s",this.data.getAddress().getProvice(),this.data.getAddress().getCity(),
                this.data.getAddress().getConunty(),this.data.getAddress().getAddress()));
        //价格
        tvOldPrice.setText(String.format("¥%s",this.data.getServerInfo().getTotalPrice().getAmount()));
        tvFreight.setText(String.format("¥%s",this.data.getServerInfo().getFreightPrice().getAmount()));
        tvDiscount.setText(String.format("-¥%s",this.data.getTotalDiscountPrice().getAmount()));
        tvPriceNew.setText(String.format("¥%s",this.data.getServerInfo().getPaymentPrice().getAmount()));
        //时间
        tvCreateTime.setText(this.data.getServerInfo().getCreateTime());
        //订单编号
        tvOrderCode.setText(this.data.getServerInfo().getOrderNo());//订单编号
        // Reads this.data when tapped, so after a reload it copies the new order number.
        tvOrderCode.setOnClickListener(v -> {
            ClipboardUtil.clipboardCopyText(BaseApp.getContext(),this.data.getServerInfo().getOrderNo());
            ToastUtils.showToast("复制订单号成功");
        });
        //客服
        tvProblem.setVisibility(View.INVISIBLE);
        //拼团
        if (this.data.getServerInfo().getOrderType() == 5){
            llGroup.setVisibility(View.VISIBLE);
        }else{
            llGroup.setVisibility(View.GONE);
        }

        // Each load sets a new layout manager and adapter, replacing the previous list.
        rvItem.setLayoutManager(new LinearLayoutManager(this));
        MallOrderItemAdapter mallOrderItemAdapter = new MallOrderItemAdapter(R.layout.adapter_mall_order_item,getSkuItemList());
        mallOrderItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Refund opens the refund screen for this one item and asks for the whole
                // remaining quantity: num minus refundNum minus refundedNum. For example, 3
                // bought, 1 pending and 1 refunded gives 1.
                if (view.getId() == R.id.tvRefund){
                    //退款
                    StoreRefundParams storeRefundParams = new StoreRefundParams();
                    // Reason 5 and type 2 are fixed. Type 2 is what makes the item list below get
                    // filled.
                    storeRefundParams.setApplyReason(5);
                    storeRefundParams.setApplyType(2);
                    storeRefundParams.setOrderNo(data.getServerInfo().getOrderNo());
                    if (storeRefundParams.getApplyType() == 2){
                        StoreRefundParams.ItemRequests itemRequests = new StoreRefundParams.ItemRequests();
                        itemRequests.setItemId(data.getServerItemVos().get(position).getId());
                        itemRequests.setRefundNum(""+(data.getServerItemVos().get(position).getNum() - data.getServerItemVos().get(position).getRefundNum() - data.getServerItemVos().get(position).getRefundedNum()));
                        List<StoreRefundParams.ItemRequests> itemRequestsList = new ArrayList<>();
                        itemRequestsList.add(itemRequests);
                        storeRefundParams.setItemRequests(itemRequestsList);
                    }

                    Intent intent = new Intent(rvItem.getContext(), MallRefundActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data",storeRefundParams);
                    intent.putExtras(bundle);
                    ArrayList<Sku> skuArrayList = new ArrayList<>();
                    // position indexes both skuList and getServerItemVos, because getSkuItemList
                    // builds one Sku per item in the same order.
                    skuArrayList.add(skuList.get(position));
                    intent.putParcelableArrayListExtra("skuList",skuArrayList);
                    rvItem.getContext().startActivity(intent);
                }else if (view.getId() == R.id.tvEvaluate){
                    // Evaluate passes the order item itself, cast to Serializable, together with
                    // type 0.
                    Intent intent = new Intent(rvItem.getContext(), MallCommentsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", (Serializable) data.getServerItemVos().get(position));
                    bundle.putInt("type", 0);
                    intent.putExtras(bundle);
                    rvItem.getContext().startActivity(intent);
                }
            }
        });
        rvItem.setAdapter(mallOrderItemAdapter);
        
        //备注
        if (!TextUtils.isEmpty(this.data.getServerInfo().getBuyerRemark())){
            // The note row is made visible only when a remark exists; nothing here hides it again.
            llNote.setVisibility(View.VISIBLE);
            tvNote.setText(this.data.getServerInfo().getBuyerRemark());
        }
        //底部
        int status = data.getServerInfo().getOrderStatus();
        // Statuses not listed change no view here, so their views keep the layout defaults or the
        // state from the previous load.
        switch (status){
            // Cancelled: no action bar, and only the cancel-time row is shown, filled from the end
            // time.
            case 18: //已取消
                tvTitle.setText("已取消");
                llBottom.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
                tvShareGroup.setVisibility(View.GONE);
                tvGetIt.setVisibility(View.GONE);
                tvTrans.setVisibility(View.GONE);
                llCancelTime.setVisibility(View.VISIBLE);
                tvCancelTime.setText(this.data.getServerInfo().getEndTime());//取消时间
                llPayTime.setVisibility(View.GONE);
                llExpressTime.setVisibility(View.GONE);
                llExpress.setVisibility(View.GONE);
                break;
            // Awaiting payment: the pay and cancel buttons plus the auto-close countdown.
            // setTimeCancel reloads the order if the time has already passed.
            case 1:
                tvTitle.setText("待付款");
                llBottom.setVisibility(View.VISIBLE);
                tvPay.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
                tvShareGroup.setVisibility(View.GONE);
                tvTime.setVisibility(View.VISIBLE);
                setTimeCancel();//倒计时

                llGroup.setVisibility(View.GONE);
                tvGetIt.setVisibility(View.GONE);
                tvTrans.setVisibility(View.GONE);

                llCancelTime.setVisibility(View.GONE);
                llPayTime.setVisibility(View.GONE);
                llExpressTime.setVisibility(View.GONE);
                llExpress.setVisibility(View.GONE);
                break;
            // Awaiting shipment: only the status line is shown. It reads "packing" when
            // outStockFlag is 1, and "left the warehouse" otherwise, including when the flag is
            // null.
            case 2:
                tvTitle.setText("待发货");
                llBottom.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);

                tvTime.setVisibility(View.VISIBLE);
                if (data.getServerInfo().outStockFlag != null && data.getServerInfo().outStockFlag == 1){
                    tvTime.setText("正在打包您的商品");
                }else{
                    tvTime.setText("商品已出库");
                }
                tvShareGroup.setVisibility(View.GONE);
                tvGetIt.setVisibility(View.GONE);
                tvTrans.setVisibility(View.GONE);
                llPayTime.setVisibility(View.VISIBLE);
                tvPayTime.setText(this.data.getServerInfo().getPaymentConfirmTime());
                llCancelTime.setVisibility(View.GONE);
                llExpressTime.setVisibility(View.GONE);
                llExpress.setVisibility(View.GONE);
                break;
            // Shipped: the bottom bar keeps only the confirm-receipt button, and the help link is
            // shown. Tapping the express row copies the waybill number.
            case 3:
                tvTitle.setText("已发货");
                llBottom.setVisibility(View.VISIBLE);
                tvPay.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvProblem.setVisibility(View.VISIBLE);

                tvShareGroup.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
                llExpress.setVisibility(View.VISIBLE);
                tvExpress.setText(String.format("%s %s", this.data.getServerInfo().getLogisticsName(),this.data.getServerInfo().getWaybill()));
                // A new listener is set on each load in this case, replacing the old one. It reads
                // this.data when tapped.
                llExpress.setOnClickListener(v -> {
                    ClipboardUtil.clipboardCopyText(BaseApp.getContext(),this.data.getServerInfo().getWaybill());
                    ToastUtils.showToast("复制运单号成功");
                });

                tvGetIt.setVisibility(View.VISIBLE);
                llPayTime.setVisibility(View.VISIBLE);
                tvPayTime.setText(this.data.getServerInfo().getPaymentConfirmTime());
                llExpressTime.setVisibility(View.VISIBLE);
                tvExpressTime.setText(this.data.getServerInfo().getDeliverTime());
                llCancelTime.setVisibility(View.GONE);
                break;
            // Completed: the express, payment, delivery and receipt rows are shown. The receipt
            // time comes from the end time, which getSkuItemList also uses to start the refund
            // window.
            case 4:
                tvTitle.setText("已完成");
                llBottom.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);

                tvTime.setVisibility(View.GONE);
                tvShareGroup.setVisibility(View.GONE);
                llExpress.setVisibility(View.VISIBLE);
                tvExpress.setText(String.format("%s %s", this.data.getServerInfo().getLogisticsName(),this.data.getServerInfo().getWaybill()));
                llExpress.setOnClickListener(v -> {
                    ClipboardUtil.clipboardCopyText(BaseApp.getContext(),this.data.getServerInfo().getWaybill());
                    ToastUtils.showToast("复制运单号成功");
                });

                tvGetIt.setVisibility(View.GONE);
                tvTrans.setVisibility(View.GONE);
                llPayTime.setVisibility(View.VISIBLE);
                tvPayTime.setText(this.data.getServerInfo().getPaymentConfirmTime());
                llExpressTime.setVisibility(View.VISIBLE);
                tvExpressTime.setText(this.data.getServerInfo().getDeliverTime());
                llCancelTime.setVisibility(View.GONE);
                llGetItTime.setVisibility(View.VISIBLE);
                tvGetItTime.setText(this.data.getServerInfo().getEndTime());
                break;
            // Closed: every action and time row is hidden.
            case 8:
                tvTitle.setText("已关闭");
                llBottom.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);

                tvTime.setVisibility(View.GONE);
                tvShareGroup.setVisibility(View.GONE);
                tvGetIt.setVisibility(View.GONE);
                tvTrans.setVisibility(View.GONE);
                llCancelTime.setVisibility(View.GONE);
                llPayTime.setVisibility(View.GONE);
                llExpressTime.setVisibility(View.GONE);
                llExpress.setVisibility(View.GONE);
                break;
            // Waiting for the group to form: the share button is shown, and requestGroupPerson
            // fills the status line once the group details arrive.
            case 11:
                tvTitle.setText("等待成团");
                llBottom.setVisibility(View.VISIBLE);
                tvPay.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);

                tvShareGroup.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.GONE);
                requestGroupPerson();
                tvGetIt.setVisibility(View.GONE);
                tvTrans.setVisibility(View.GONE);

                llCancelTime.setVisibility(View.GONE);
                llPayTime.setVisibility(View.GONE);
                llExpressTime.setVisibility(View.GONE);
                llExpress.setVisibility(View.GONE);
                break;
        }
    }

    //拼团人数
    private void requestGroupPerson() {
        // The response object is used directly, with no success check.
        MallModel mallModel = new MallModel();
        mallModel.getGroupDetail(orderId, result -> {
            GroupDetailBean groupDetailBean = result.resultObject;
            // Participants whose status differs from the sponsor's are dropped before counting.
            // The loop runs from the end so that removing one entry does not skip the next.
            int status = groupDetailBean.getGroupSponsor().getStatus();
            for (int i = groupDetailBean.getParticipates().size()-1;i >= 0;i--){
                if (groupDetailBean.getParticipates().get(i).getStatus() != status){
                    groupDetailBean.getParticipates().remove(i);
                }
            }
            tvTime.setVisibility(View.VISIBLE);
            // Missing count is needPeopleNum minus the kept participants. For example, 5 needed
            // and 3 listed, one of them with another status, leaves 2, so 3 are shown as missing.
            tvTime.setText("仅差" + (groupDetailBean.getGroupSponsor().getNeedPeopleNum()-groupDetailBean.getParticipates().size())+"人即可成团");
        });
    }
    
    //填充skulist
    private List<Sku> getSkuItemList(){
        // A fresh list is built on each load so that it stays aligned with the current order
        // items.
        skuList = new ArrayList<>();
        for (int i = 0;i < data.getServerItemVos().size();i ++){
            Sku sku = new Sku();
            // The bought quantity goes into buyStock. Attributes are copied as key/value pairs
            // only when the item has sale attributes.
            sku.buyStock = data.getServerItemVos().get(i).getNum();
            if (data.getServerItemVos().get(i).getSaleAttrModels() != null){
                List<SkuAttribute> skuAttributeList = new ArrayList<>();
                for (int j = 0;j < data.getServerItemVos().get(i).getSaleAttrModels().size();j ++){
                    SkuAttribute skuAttribute = new SkuAttribute();
                    skuAttribute.setKey(data.getServerItemVos().get(i).getSaleAttrModels().get(j).getName());
                    skuAttribute.setValue(data.getServerItemVos().get(i).getSaleAttrModels().get(j).getAttrValue());
                    skuAttributeList.add(skuAttribute);
                }
                sku.setAttributes(skuAttributeList);
            }

            // Group orders mark every sku. The limit flag comes from the activity at the same
            // index having type 5, and the size check keeps a shorter activity list from going out
            // of range.
            if (data.getServerInfo().getOrderType() == 5){
                sku.group = true;
            }
            if (data.getActivityInfos() != null && data.getActivityInfos().size() > i){
                if (data.getActivityInfos().get(i).activityType == 5){
                    sku.limit = true;
                }
            }
            sku.setMainImage(data.getServerItemVos().get(i).getPictureUrl());
            // Converts the amount to hundredths as a long, for example 12.5 becomes 1250.
            // The product is rounded to the nearest hundredth.
            sku.setSellingPrice(Math.round(data.getServerItemVos().get(i).getPrice().getAmount()*100));
            sku.label = data.getServerItemVos().get(i).getSaleLable();
            sku.name = data.getServerItemVos().get(i).getName();
            sku.orderStatus = data.getServerInfo().getOrderStatus();
            // The evaluation flag is copied only for completed orders (status 4) and is 0 for
            // every other status.
            if (data.getServerInfo().getOrderStatus() == 4){
                sku.evaluationFlag = data.getServerItemVos().get(i).getEvaluationFlag();
            }else{
                sku.evaluationFlag = 0;
            }
            // Refund is offered only when something was paid, the order is awaiting shipment or
            // completed, and some quantity is still unclaimed, meaning num minus refundNum minus
            // refundedNum is above zero.
            if (data.getServerInfo().getPaymentPrice().getAmount() > 0){
                if (data.getServerInfo().getOrderStatus() == 2 || data.getServerInfo().getOrderStatus() == 4){
                    if (data.getServerInfo().getOrderStatus() == 4){
                        // Completed orders keep refund open for ten days after the end time, by
                        // server time. For example, an order that ended three days before
                        // timestamps has about seven days left, so refund stays open. Integer
                        // division makes a final fraction of a second count as closed.
                        if ((DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss",data.getServerInfo().getEndTime())+1000L*60*60*24*10 - timestamps)/1000 > 0){
                            sku.showRefund = (data.getServerItemVos().get(i).getNum()-data.getServerItemVos().get(i).getRefundNum()-data.getServerItemVos().get(i).getRefundedNum()) > 0;
                        }else{
                            sku.showRefund = false;
                        }
                    }else{
                        sku.showRefund = (data.getServerItemVos().get(i).getNum()-data.getServerItemVos().get(i).getRefundNum()-data.getServerItemVos().get(i).getRefundedNum()) > 0;
                    }
                }else{
                    sku.showRefund = false;
                }
            }else{
                sku.showRefund = false;
            }
            skuList.add(sku);
        }
        return skuList;
    }
    
    //倒计时自动取消
    private void setTimeCancel(){
        // Once the deadline has been found passed, later loads just hide the timer and do not
        // reload.
        if (countEnd){
            tvTime.setVisibility(View.GONE);
            return;
        }
        // Seconds left until 30 minutes after creation, by server time. For example, created at
        // 10:00:00 with server time 10:25:00 gives 300.
        long second = (DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss",data.getServerInfo().getCreateTime())+1000L*30*60 - timestamps)/1000;
        if (second > 0){
            tvTime.setVisibility(View.VISIBLE);
            // Emits 0 through second, one per second starting at once, so the text counts down
            // from second to 0 and then completes. Ticks are moved to the main thread before they
            // touch the view, and are dropped if they back up.
            countdownDisposable = Flowable.intervalRange(0L, second + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .onBackpressureDrop()
                    .doOnNext(aLong -> tvTime.setText("剩"+getMinute(second-aLong) + "分钟" + getSeconds(second-aLong) + "秒自动关闭"))
                    .doOnComplete(() -> {
                        // At the end the timer is hidden and the order reloaded, and request
                        // disposes this countdown first. If the server still reports the order as
                        // unpaid, the next setTimeCancel finds no time left and takes the else
                        // branch.
                        tvTime.setVisibility(View.GONE);
                        request();
                    })
                    .subscribe();
        }else{
            tvTime.setVisibility(View.GONE);
            // Marked before reloading so that the next load does not reload again if the status is
            // still unpaid.
            countEnd = true;
            request();
        }
    }

    private void request(){
        // Disposing first stops an old countdown from writing to tvTime while the next load may
        // start a new one.
        clearCountDown();
        showProgressDialog();
        StoreOrderModel storeOrderModel = new StoreOrderModel();
        storeOrderModel.getOrderDetails(orderId,new ResultCallback<HttpResult<StoreOrderBean.DataBean>>() {
            @Override
            public void onDisposable(Disposable d) {

            }

            @Override
            public void onSuccess(HttpResult<StoreOrderBean.DataBean> result) {
                hideProgressDialog();
                if (result.isSuccess()){
                    // Saved before getOrderDetails, because the refund window and the countdown
                    // computed there compare against it.
                    timestamps = result.timestamps;
                    getOrderDetails(result.resultObject);
                }else{
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String exceptionMessage) {
                hideProgressDialog();
                ToastUtils.showToast(exceptionMessage);
            }
        });
    }
    
    /**
     * Any ReRefundEvent closes this screen; it is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(ReRefundEvent event){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not tick after the screen is gone, then unregisters to
        // match the register in initView.
        clearCountDown();
        EventBus.getDefault().unregister(this);
    }

    private void clearCountDown(){
        // Does nothing when no countdown exists or it has already ended. Nulling the field lets
        // the next check skip it.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()){
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }
}
