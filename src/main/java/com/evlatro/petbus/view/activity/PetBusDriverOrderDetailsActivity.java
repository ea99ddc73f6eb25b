/*
 * Shows one pet transport order to the driver and keeps it as the current order for later status
 * checks. initView binds every view, reads the "id" and "data" extras, loads the special-service
 * dictionary in initFlow, then calls setData to render the intent bean. When the presenter
 * delivers the fetched order to getMyOrderDetails, its pet bean replaces the stored one and is
 * rendered again. Both render paths end in checkStatus, which turns the numeric status into the
 * status label and the bottom button's text. The bean field is shared state read by both
 * renderers, checkStatus and onClick.
 */
package com.evlatro.petbus.view.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evlatro.petbus.R;
import com.evlatro.petbus.model.PetBusMyOrderContract;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.evlatro.petbus.model.dictionary.PetBusDictionary;
import com.evlatro.petbus.model.entity.PetBusMyOrderBean;
import com.evlatro.petbus.model.entity.PetBusReceiverOrderDetailsBean;
import com.evlatro.petbus.presenter.PetBusMyOrderPresenter;
import com.cjj.commonlibrary.model.bean.flow.LabelBean;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.DensityUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Driver-side order detail screen. Every field is rendered from the "data" intent extra; the
 * presenter callback replaces that bean with the fetched order and renders it the same way.
 */
public class PetBusDriverOrderDetailsActivity extends BaseMVPActivity<MultiplePresenter> implements PetBusMyOrderContract.IPetBusMyOrderView, View.OnClickListener {
    private LinearLayout llTop, llZzff;
    private ImageView ivPetBack, ivPetFont;
    private NestedScrollView nestedScrollView;
    private String orderId;

    private BoldTextView btFromAddress, btToAddress, btPrice;
    private RelativeLayout reTitle;
    private BoldTextView btOk;
    private TextView tvTitleStatus, tvNote, tvFcr, tvScr, tvJcInfo,
            tvOrderNo, tvOrderTime, tvStatus, tvPetType, tvPetTx, tvPetTz,
            tvPetMy, tvPetPrice;
    private FlowLayout flowLayout;
    /**
     * The presenter callback clears this list before it adds the special-service labels again.
     */
    private List<LabelBean> flows = new ArrayList<>();
    /**
     * Dictionary from special-service code to label, filled once by initFlow; the renderers look
     * up each comma-separated code from getSpacialService here.
     */
    private Map<String, LabelBean> flowItems;


    private PetBusMyOrderPresenter petBusMyOrderPresenter;
    /**
     * Holds the intent bean first and the fetched order's pet bean after getMyOrderDetails runs;
     * setData and checkStatus dereference it without a null check, so it must be set before they
     * run.
     */
    private PetBusMyOrderBean.DataBean petBusReceiverOrderDetailsBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_driver_order_details;
    }

    @Override
    protected void initView() {
        llTop = (LinearLayout) findViewById(R.id.llTop);//蒙层高度
        // Pads the top container by the status bar height so its content starts below the status
        // bar.
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        findViewById(R.id.ivBack).setOnClickListener((view) -> {
            finish();
        });

        nestedScrollView = findViewById(R.id.nestedScrollView);

        flowLayout = findViewById(R.id.flowLayout);
        llZzff = findViewById(R.id.llZzff);

        reTitle = findViewById(R.id.reTitle);
        tvTitleStatus = findViewById(R.id.tvTitleStatus);

        btFromAddress = findViewById(R.id.btFromAddress);
        btToAddress = findViewById(R.id.btToAddress);
        btPrice = findViewById(R.id.btPrice);
        tvNote = findViewById(R.id.tvNote);
        tvFcr = findViewById(R.id.tvFcr);
        tvScr = findViewById(R.id.tvScr);
        tvPetType = findViewById(R.id.tvPetType);
        tvPetTx = findViewById(R.id.tvPetTx);
        tvPetTz = findViewById(R.id.tvPetTz);
        tvPetMy = findViewById(R.id.tvPetMy);
        tvPetPrice = findViewById(R.id.tvPetPrice);
        tvJcInfo = findViewById(R.id.tvJcInfo);
        ivPetBack = findViewById(R.id.ivPetBack);
        ivPetFont = findViewById(R.id.ivPetFont);
        tvOrderNo = findViewById(R.id.tvOrderNo);
        tvOrderTime = findViewById(R.id.tvOrderTime);
        tvStatus = findViewById(R.id.tvStatus);
        btOk = findViewById(R.id.btOk);
        btOk.setOnClickListener(this);
        initListener();


        // The extras are read and initFlow runs before setData because setData dereferences both
        // the bean and flowItems.
        orderId = getIntent().getStringExtra("id");
        petBusReceiverOrderDetailsBean = (PetBusMyOrderBean.DataBean) getIntent().getSerializableExtra("data");
        initFlow();
        setData();
    }

    private void initListener() {
        DensityUtils.dip2px(this, 40);
        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });
    }

    private void initFlow() {
        flowItems = PetBusDictionary.getZZFWMap();
    }

    /**
     * Scales only the alpha channel by v and keeps the RGB channels, truncating the product; for
     * example 0xFF336699 with v = 0.5 gives alpha (int)(255 * 0.5) = 127, so the result is
     * 0x7F336699.
     */
    public int changeAlpha(int color, float v) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * v);
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    public void onFail(String msg) {
        // Closes the loading dialog before showing the message as a toast, so a failed request
        // does not leave the dialog open.
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }

    @Override
    public void getMyOrderList(PetBusMyOrderBean petBusMyOrderBean) {
    }

    @Override
    public void getMyOrderDetails(PetBusReceiverOrderDetailsBean bean) {
        // Hides the dialog before the null check, so the dialog also closes when no bean arrives.
        hideProgressDialog();
        if (bean == null) {
            return;
        }
        // From here on every read, including checkStatus and a later onClick, uses the fetched
        // order instead of the intent bean.
        petBusReceiverOrderDetailsBean = bean.getOrderPet();
        //地址
        btFromAddress.setText(petBusReceiverOrderDetailsBean.getGoAddress());
        btToAddress.setText(petBusReceiverOrderDetailsBean.getDestination());
        //联系人
        tvFcr.setText("(发宠人) " + petBusReceiverOrderDetailsBean.getSenderName() + " " + petBusReceiverOrderDetailsBean.getSenderMobile());
        tvScr.setText("(收宠人) " + petBusReceiverOrderDetailsBean.getReceiverName() + " " + petBusReceiverOrderDetailsBean.getReceiverMobile());
        //订单
        tvOrderNo.setText(petBusReceiverOrderDetailsBean.getOrderNo());
        tvOrderTime.setText(petBusReceiverOrderDetailsBean.getCreateTime());
        //价格
        btPrice.setText(getString(R.string.bi) + petBusReceiverOrderDetailsBean.getOrderPrice() / 100f);
        //护送
        String escortTime = DateUtils.getTime("MM-dd HH:mm", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", petBusReceiverOrderDetailsBean.getGoTime()));
        String escortText = "";
        // A seat count of 0 gives the pet-only text; otherwise the count leads, so siteNum 2 gives
        // "2人护送  " followed by the time and "接宠".
        if (petBusReceiverOrderDetailsBean.getSiteNum() == 0) {
            escortText = "仅宠物  " + escortTime + "接宠";
        } else {
            escortText = petBusReceiverOrderDetailsBean.getSiteNum() + "人护送  " + escortTime + "接宠";
        }
        tvJcInfo.setText(escortText);
        //宠物信息
        //品种
        tvPetType.setText(petBusReceiverOrderDetailsBean.getPetTypeCode() == 1 ? "狗" : petBusReceiverOrderDetailsBean.getPetTypeCode() == 2 ? "猫" : "其它宠物");
        //体型
        tvPetTx.setText(petBusReceiverOrderDetailsBean.getPetBodyCode() == 1 ? "小型" : petBusReceiverOrderDetailsBean.getPetBodyCode() == 2 ? "中型" : petBusReceiverOrderDetailsBean.getPetBodyCode() == 3 ? "大型" : "");
        //体重
        tvPetTz.setText(petBusReceiverOrderDetailsBean.getPetWeightCode() == 1 ? "0-5kg" : petBusReceiverOrderDetailsBean.getPetWeightCode() == 2 ? "5-10kg" : petBusReceiverOrderDetailsBean.getPetWeightCode() == 3 ? "10-20kg" : petBusReceiverOrderDetailsBean.getPetWeightCode() == 4 ? "20-30kg" : petBusReceiverOrderDetailsBean.getPetWeightCode() == 5 ? "30kg以上" : "");
        //是否有笼具
        tvPetMy.setText(petBusReceiverOrderDetailsBean.getIsCage() == 1 ? "有笼具" : "无笼具");
        //宠物价值
        tvPetPrice.setText(((double) petBusReceiverOrderDetailsBean.getPetPrice()) / 100 + "元");
        //备注
        if (TextUtils.isEmpty(petBusReceiverOrderDetailsBean.getRemark())) {
            tvNote.setHint("无");
        } else {
            tvNote.setText(petBusReceiverOrderDetailsBean.getRemark());
        }

        // The service section is shown only when the order has service codes. Otherwise its
        // visibility is left as it is.
        if (!TextUtils.isEmpty(petBusReceiverOrderDetailsBean.getSpacialService())) {
            llZzff.setVisibility(View.VISIBLE);
            // Clearing first keeps labels from an earlier render from being added again when this
            // callback runs after setData.
            flows.clear();
            // Each comma-separated code becomes one label in order, so "a,b" yields the labels
            // mapped to "a" and then "b".
            String[] serviceCodes = petBusReceiverOrderDetailsBean.getSpacialService().split(",");
            for (int i = 0; i < serviceCodes.length; i++) {
                flows.add(flowItems.get(serviceCodes[i]));
            }
            // Labels are display only: clicks are turned off and the item callback is empty.
            flowLayout.setClick(false);
            flowLayout.setTextSize(14);
            flowLayout.setViews(flows, item -> {
            });
        }

        // formatUrl turns the stored image path into a loadable address; DiskCacheStrategy.ALL
        // caches both the source data and the transformed result, and the crop plus 12 px corner
        // radius applies to the front and back photos alike.
        Glide.with(this).load(PetBusRetrofitServiceManager.formatUrl(petBusReceiverOrderDetailsBean.getPetImage())).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CenterCrop(), new RoundedCorners(12)).into(ivPetFont);
        Glide.with(this).load(PetBusRetrofitServiceManager.formatUrl(petBusReceiverOrderDetailsBean.getPetBackImage())).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CenterCrop(), new RoundedCorners(12)).into(ivPetBack);

        // Runs last so the status label and button follow the bean that was just stored.
        checkStatus();
    }


    /**
     * Renders the intent bean the same way as getMyOrderDetails, except for the escort wording and
     * the label list handling.
     */
    private void setData() {
        //地址
        btFromAddress.setText(petBusReceiverOrderDetailsBean.getGoAddress());
        btToAddress.setText(petBusReceiverOrderDetailsBean.getDestination());
        //联系人
        tvFcr.setText("(发宠人) " + petBusReceiverOrderDetailsBean.getSenderName() + " " + petBusReceiverOrderDetailsBean.getSenderMobile());
        tvScr.setText("(收宠人) " + petBusReceiverOrderDetailsBean.getReceiverName() + " " + petBusReceiverOrderDetailsBean.getReceiverMobile());
        //订单
        tvOrderNo.setText(petBusReceiverOrderDetailsBean.getOrderNo());
        tvOrderTime.setText(petBusReceiverOrderDetailsBean.getCreateTime());
        //价格
        btPrice.setText(getString(R.string.bi) + petBusReceiverOrderDetailsBean.getOrderPrice() / 100f);
        //护送
        String escortTime = DateUtils.getTime("MM-dd HH:mm", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", petBusReceiverOrderDetailsBean.getGoTime()));
        String escortText = "";
        if (petBusReceiverOrderDetailsBean.getSiteNum() == 0) {
            escortText = "仅宠物  " + escortTime + "接宠";
        } else {
            // This path says "人陪同" where the presenter callback says "人护送".
            escortText = petBusReceiverOrderDetailsBean.getSiteNum() + "人陪同  " + escortTime + "接宠";
        }
        tvJcInfo.setText(escortText);
        //宠物信息
        //品种
        tvPetType.setText(petBusReceiverOrderDetailsBean.getPetTypeCode() == 1 ? "狗" : petBusReceiverOrderDetailsBean.getPetTypeCode() == 2 ? "猫" : "其它宠物");
        //体型
        tvPetTx.setText(petBusReceiverOrderDetailsBean.getPetBodyCode() == 1 ? "小型" : petBusReceiverOrderDetailsBean.getPetBodyCode() == 2 ? "中型" : petBusReceiverOrderDetailsBean.getPetBodyCode() == 3 ? "大型" : "");
        //体重
        tvPetTz.setText(petBusReceiverOrderDetailsBean.getPetWeightCode() == 1 ? "0-5kg" : petBusReceiverOrderDetailsBean.getPetWeightCode() == 2 ? "5-10kg" : petBusReceiverOrderDetailsBean.getPetWeightCode() == 3 ? "10-20kg" : petBusReceiverOrderDetailsBean.getPetWeightCode() == 4 ? "20-30kg" : petBusReceiverOrderDetailsBean.getPetWeightCode() == 5 ? "30kg以上" : "");
        //是否有笼具
        tvPetMy.setText(petBusReceiverOrderDetailsBean.getIsCage() == 1 ? "有笼具" : "无笼具");
        //宠物价值
        tvPetPrice.setText(((double) petBusReceiverOrderDetailsBean.getPetPrice()) / 100 + "元");
        //备注
        if (TextUtils.isEmpty(petBusReceiverOrderDetailsBean.getRemark())) {
            tvNote.setHint("无");
        } else {
            tvNote.setText(petBusReceiverOrderDetailsBean.getRemark());
        }

        if (!TextUtils.isEmpty(petBusReceiverOrderDetailsBean.getSpacialService())) {
            llZzff.setVisibility(View.VISIBLE);
            String[] serviceCodes = petBusReceiverOrderDetailsBean.getSpacialService().split(",");
            for (int i = 0; i < serviceCodes.length; i++) {
                flows.add(flowItems.get(serviceCodes[i]));
            }
            flowLayout.setClick(false);
            flowLayout.setTextSize(14);
            flowLayout.setViews(flows, item -> {
            });
        }

        Glide.with(this).load(PetBusRetrofitServiceManager.formatUrl(petBusReceiverOrderDetailsBean.getPetImage())).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CenterCrop(), new RoundedCorners(12)).into(ivPetFont);
        Glide.with(this).load(PetBusRetrofitServiceManager.formatUrl(petBusReceiverOrderDetailsBean.getPetBackImage())).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CenterCrop(), new RoundedCorners(12)).into(ivPetBack);

        checkStatus();
    }

    /**
     * 订单状态 1：待付款；2：已支付；3：已接单；4：服务中；5：待用户评价；6：已完成；7：已取消；8：已退款；9：已关闭
     */
    private void checkStatus() {
        int status = petBusReceiverOrderDetailsBean.getStatus();
        // Only statuses 1, 2 and 5 make the button visible and set its text; the others set only
        // the status label, and a status outside 1 to 9 leaves the label unchanged. The button is
        // never hidden here, so it keeps whatever visibility the layout or an earlier call gave
        // it.
        if (status == 1) {
            btOk.setVisibility(View.VISIBLE);
            btOk.setText("去付款");
            tvStatus.setText("待付款");
        } else if (status == 2) {
            btOk.setVisibility(View.VISIBLE);
            btOk.setText("去退款");
            tvStatus.setText("已支付");
        } else if (status == 3) {
            tvStatus.setText("已接单");
        } else if (status == 4) {
            tvStatus.setText("服务中...");
        } else if (status == 5) {
            btOk.setVisibility(View.VISIBLE);
            btOk.setText("待用户评价");
            tvStatus.setText("待用户评价");
        } else if (status == 6) {
            tvStatus.setText("已完成");
        } else if (status == 7) {
            tvStatus.setText("已取消");
        } else if (status == 8) {
            tvStatus.setText("已退款");
        } else if (status == 9) {
            tvStatus.setText("已关闭");
        }
    }

    @Override
    public void cancelOrder(String msg) {

    }

    @Override
    public void closePayOrder(String msg) {

    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Wraps the order presenter in a MultiplePresenter and keeps a direct reference to it in
        // petBusMyOrderPresenter.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        petBusMyOrderPresenter = new PetBusMyOrderPresenter();
        multiplePresenter.addPresenter(petBusMyOrderPresenter);
        return multiplePresenter;
    }

    @Override
    public void onClick(View view) {
        // Returns at once when ClickUtils.isFastClick() reports false, so only clicks it accepts
        // are handled.
        if (!ClickUtils.isFastClick()) {
            return;
        }

        if (view.getId() == R.id.btOk) {
            // The "data" extra may be missing, so the stored bean is checked before its status is
            // read.
            if (petBusReceiverOrderDetailsBean == null) {
                return;
            }
            int status = petBusReceiverOrderDetailsBean.getStatus();
            // For statuses 1, 2 and 5 this sets the same button text and visibility as
            // checkStatus; statuses 3 and 4 and all others do nothing.
            if (status == 1) {
                btOk.setVisibility(View.VISIBLE);
                btOk.setText("去付款");
            } else if (status == 2) {
                btOk.setVisibility(View.VISIBLE);
                btOk.setText("去退款");
            } else if (status == 3) {
            } else if (status == 4) {
            } else if (status == 5) {
                btOk.setVisibility(View.VISIBLE);
                btOk.setText("待用户评价");
            }

        }
    }


}
