/*
 * Displays one driver order from the bean passed in its arguments, without fetching it again, and
 * lets the driver depart when the order is in the taken state. newInstance packs the order id and
 * the bean into arguments. initView binds the views, reads the arguments back, loads the
 * special-service label map and calls setData only when a bean is present. setData fills the
 * addresses, people, price, pickup time, pet attributes, remark, service labels and the two pet
 * images. It then lets checkStatus choose the status text and whether the button shows. A tap is
 * throttled and the status is checked again before driverGo sends the order id.
 */
package com.evlatro.petbus.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evlatro.petbus.R;
import com.evlatro.petbus.model.DriverControlModel;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.evlatro.petbus.model.dictionary.PetBusDictionary;
import com.evlatro.petbus.model.entity.PetBusMyOrderBean;
import com.evlatro.petbus.model.event.DriverOrderEvent;
import com.evlatro.petbus.view.activity.DriverReceiveOrderTransitionActivity;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.flow.LabelBean;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseFragment;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.FlowLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Driver-side details of a taken order, shown by DriverReceiveOrderTransitionActivity before the
 * trip starts (fragment form of PetBusDriverOrderDetailsActivity). For a taken order (status 3)
 * btOk departs: POST orderPetOperation/go, then the host re-queries the trip step.
 */
public class PetBusDriverOrderDetailsFragment extends BaseFragment implements View.OnClickListener {
    private ImageView ivPetBack, ivPetFont;
    private LinearLayout llZzff;
    private BoldTextView btFromAddress, btToAddress, btPrice, btOk;
    private TextView tvNote, tvFcr, tvScr, tvJcInfo, tvOrderNo, tvOrderTime, tvStatus,
            tvPetType, tvPetTx, tvPetTz, tvPetMy, tvPetPrice;
    private FlowLayout flowLayout;
    /**
     * Labels for the special services; cleared before each fill so they are never duplicated.
     */
    private List<LabelBean> flows = new ArrayList<>();
    /**
     * Lookup from service code to display label, loaded from the dictionary before setData runs.
     */
    private Map<String, LabelBean> flowItems;
    /**
     * The id from the arguments is what the depart request sends; it is kept apart from the bean.
     */
    private String orderId;
    private PetBusMyOrderBean.DataBean dataBean;

    /**
     * The bean travels through the Bundle as Serializable, and the id travels as a separate
     * string.
     */
    public static PetBusDriverOrderDetailsFragment newInstance(String orderId, PetBusMyOrderBean.DataBean dataBean) {
        Bundle args = new Bundle();
        args.putString("id", orderId);
        args.putSerializable("data", dataBean);
        PetBusDriverOrderDetailsFragment fragment = new PetBusDriverOrderDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_driver_order_details;
    }

    @Override
    protected void initView(View view) {
        LinearLayout llTop = view.findViewById(R.id.llTop);
        // The host must be a BaseActivity; the casts here and in the callbacks would throw for any
        // other host.
        llTop.setPadding(0, ((BaseActivity) mContext).getStatusBarHeight(), 0, 0);
        // The back icon finishes the whole host activity, not just this fragment.
        view.findViewById(R.id.ivBack).setOnClickListener(v -> ((BaseActivity) mContext).finish());
        flowLayout = view.findViewById(R.id.flowLayout);
        llZzff = view.findViewById(R.id.llZzff);
        btFromAddress = view.findViewById(R.id.btFromAddress);
        btToAddress = view.findViewById(R.id.btToAddress);
        btPrice = view.findViewById(R.id.btPrice);
        tvNote = view.findViewById(R.id.tvNote);
        tvFcr = view.findViewById(R.id.tvFcr);
        tvScr = view.findViewById(R.id.tvScr);
        tvPetType = view.findViewById(R.id.tvPetType);
        tvPetTx = view.findViewById(R.id.tvPetTx);
        tvPetTz = view.findViewById(R.id.tvPetTz);
        tvPetMy = view.findViewById(R.id.tvPetMy);
        tvPetPrice = view.findViewById(R.id.tvPetPrice);
        tvJcInfo = view.findViewById(R.id.tvJcInfo);
        ivPetBack = view.findViewById(R.id.ivPetBack);
        ivPetFont = view.findViewById(R.id.ivPetFont);
        tvOrderNo = view.findViewById(R.id.tvOrderNo);
        tvOrderTime = view.findViewById(R.id.tvOrderTime);
        tvStatus = view.findViewById(R.id.tvStatus);
        btOk = view.findViewById(R.id.btOk);
        btOk.setOnClickListener(this);

        // getArguments is dereferenced directly, so the fragment must be created through
        // newInstance.
        orderId = getArguments().getString("id");
        dataBean = (PetBusMyOrderBean.DataBean) getArguments().getSerializable("data");
        flowItems = PetBusDictionary.getZZFWMap();
        if (dataBean != null) {
            setData();
        }
    }

    private void setData() {
        btFromAddress.setText(dataBean.getGoAddress());
        btToAddress.setText(dataBean.getDestination());
        tvFcr.setText("(发宠人) " + dataBean.getSenderName() + " " + dataBean.getSenderMobile());
        tvScr.setText("(收宠人) " + dataBean.getReceiverName() + " " + dataBean.getReceiverMobile());
        tvOrderNo.setText(dataBean.getOrderNo());
        tvOrderTime.setText(dataBean.getCreateTime());
        // The order price is in fen and is divided by 100f, for example 2550 shows as the currency
        // string followed by "25.5"; null counts as 0.
        btPrice.setText(getString(R.string.bi) + (dataBean.getOrderPrice() == null ? 0 : dataBean.getOrderPrice()) / 100f);
        // The pickup time is parsed with the full date-time pattern and shown again as month-day
        // hour:minute.
        String escortTime = DateUtils.getTime("MM-dd HH:mm", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", dataBean.getGoTime()));
        // siteNum 0 means the pet travels alone; otherwise it is the number of companions, for
        // example 2 gives "2人陪同".
        if (dataBean.getSiteNum() == 0) {
            tvJcInfo.setText("仅宠物  " + escortTime + "接宠");
        } else {
            tvJcInfo.setText(dataBean.getSiteNum() + "人陪同  " + escortTime + "接宠");
        }
        // Code 1 is dog, 2 is cat, and anything else is other pet.
        tvPetType.setText(dataBean.getPetTypeCode() == 1 ? "狗" : dataBean.getPetTypeCode() == 2 ? "猫" : "其它宠物");
        // Body codes 1 to 3 are small, medium and large; any other code leaves the text blank.
        tvPetTx.setText(dataBean.getPetBodyCode() == 1 ? "小型" : dataBean.getPetBodyCode() == 2 ? "中型" : dataBean.getPetBodyCode() == 3 ? "大型" : "");
        // Index 0 is a placeholder so that codes 1 to 5 index the array directly, for example code
        // 3 gives "10-20kg"; codes outside that range give blank text.
        String[] weights = {"", "0-5kg", "5-10kg", "10-20kg", "20-30kg", "30kg以上"};
        int weight = dataBean.getPetWeightCode();
        tvPetTz.setText(weight >= 1 && weight <= 5 ? weights[weight] : "");
        // Only isCage 1 shows the with-cage text; any other value shows the without-cage text.
        tvPetMy.setText(dataBean.getIsCage() == 1 ? "有笼具" : "无笼具");
        // The pet price is in fen and is converted as a double, for example 3000 gives "30.0元".
        tvPetPrice.setText(((double) dataBean.getPetPrice()) / 100 + "元");
        // An empty remark shows the placeholder as a hint, which leaves the actual text empty.
        if (TextUtils.isEmpty(dataBean.getRemark())) {
            tvNote.setHint("无");
        } else {
            tvNote.setText(dataBean.getRemark());
        }
        // Service codes are comma-separated; codes that are not in the dictionary are skipped, so
        // "1,9" with only 1 known produces a single label.
        if (!TextUtils.isEmpty(dataBean.getSpacialService())) {
            llZzff.setVisibility(View.VISIBLE);
            flows.clear();
            for (String code : dataBean.getSpacialService().split(",")) {
                if (flowItems.get(code) != null) {
                    flows.add(flowItems.get(code));
                }
            }
            // Labels are display-only: clicking is disabled and the selection callback below is
            // empty.
            flowLayout.setClick(false);
            flowLayout.setTextSize(14);
            flowLayout.setViews(flows, item -> {
            });
        }
        // Both image paths go through formatUrl, are cached on disk, and are center-cropped with
        // 12-pixel rounded corners.
        Glide.with(this).load(PetBusRetrofitServiceManager.formatUrl(dataBean.getPetImage())).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CenterCrop(), new RoundedCorners(12)).into(ivPetFont);
        Glide.with(this).load(PetBusRetrofitServiceManager.formatUrl(dataBean.getPetBackImage())).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CenterCrop(), new RoundedCorners(12)).into(ivPetBack);
        checkStatus();
    }

    /**
     * 订单状态 1：待付款；2：已支付；3：已接单；4：服务中；5：待用户评价；6：已完成；7：已取消；8：已退款；9：已关闭
     */
    private void checkStatus() {
        // Index 0 is unused so the status maps directly to names; a status outside 1 to 9 leaves
        // the status text unchanged.
        String[] names = {"", "待付款", "已支付", "已接单", "服务中...", "待用户评价", "已完成", "已取消", "已退款", "已关闭"};
        int status = dataBean.getStatus();
        if (status >= 1 && status <= 9) {
            tvStatus.setText(names[status]);
        }
        // Only a taken order (status 3) shows the depart button; every other status hides it.
        if (status == 3) {
            btOk.setVisibility(View.VISIBLE);
            btOk.setText("出发");
        } else {
            btOk.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The tap is dropped unless ClickUtils.isFastClick() reports true.
        if (!ClickUtils.isFastClick()) {
            return;
        }
        // The status is checked again here, so only a status-3 order can trigger the request.
        if (view.getId() == R.id.btOk && dataBean != null && dataBean.getStatus() == 3) {
            driverGo();
        }
    }

    private void driverGo() {
        // The dialog stays up until one of the callbacks hides it.
        showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        DriverControlModel.newInstance().driverGoCar(params, new ResultCallback<HttpResult<Integer>>() {
            @Override
            public void onSuccess(HttpResult<Integer> result) {
                // The result can arrive after the host is gone or finishing; returning early
                // avoids touching its views.
                if (mContext == null || ((BaseActivity) mContext).isFinishing()) {
                    return;
                }
                hideProgressDialog();
                if (result.isSuccess()) {
                    // Other screens are told about the change through DriverOrderEvent; only a
                    // DriverReceiveOrderTransitionActivity host is also asked to move on.
                    EventBus.getDefault().post(new DriverOrderEvent());
                    if (mContext instanceof DriverReceiveOrderTransitionActivity) {
                        ((DriverReceiveOrderTransitionActivity) mContext).driverGo();
                    }
                } else {
                    // On a failed result the server's exception message is shown.
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String message) {
                if (mContext == null || ((BaseActivity) mContext).isFinishing()) {
                    return;
                }
                hideProgressDialog();
                // A transport failure shows the callback's message after the dialog is hidden.
                ToastUtils.showToast(message);
            }

            @Override
            public void onDisposable(Disposable d) {
            }
        });
    }
}
