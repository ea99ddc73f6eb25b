/*
 * Shows one store service's details and lets the user choose a quantity before ordering. initView
 * reads the ids "id", "shopId" and "storageId" from the intent, binds and styles the views, embeds
 * StoreCommentFragment with the same ids and asks StoreGoodsDetailsPresenter for the details. The
 * presenter answers through getGoodsDetails, which stores the bean and lets setData fill every
 * view and set the starting quantity. The minus and plus buttons move quantity within the
 * remaining stock and refresh both totals through sumPayMoney and sumOrgMoney. The order button
 * sends the bean, with its quantity, to StoreSubmitOrderActivity.
 */
package com.evlatro.store.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evlatro.store.R;
import com.evlatro.store.adapter.StoreServerItemAdapter;
import com.evlatro.store.entity.StoreGoodsBean;
import com.evlatro.store.fragment.StoreCommentFragment;
import com.evlatro.store.model.StoreGoodsDetailsContract;
import com.evlatro.store.presenter.StoreGoodsDetailsPresenter;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.model.bean.flow.LabelBean;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.skip.SkipUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreGoodsDetailsActivity extends BaseMVPActivity<MultiplePresenter> implements StoreGoodsDetailsContract.IStoreGoodsDetailsView, View.OnClickListener {

    /**
     * The three ids read from the intent; they are sent both to the presenter request and to the
     * embedded comment fragment.
     */
    private String serverId;
    private String shopId;
    private String storageId;
    private TextView tvFWXZ;
    private TextView tvBKYTime;
    private TextView tvYXTime;
    private TextView tvGoodsNum;
    private TextView tvSoldNum;
    private TextView tvPrice;
    private TextView tvOrgPrice;
    private TextView tvNewPrice;
    private TextView tvNewOrgPrice;
    private TextView tvNum;
    /**
     * Stays null until the presenter delivers a result; every click branch returns early while it
     * is null.
     */
    private StoreGoodsBean storeGoodsBean;
    /**
     * Number of items chosen; 0 marks sold out and blocks ordering, and both totals are unit price
     * times this value.
     */
    private int quantity = 0;
    private TextView tvYYInfo;
    private TextView tvTZTip;
    private TextView tvWXTip;
    private TextView tvRepaymentTip;
    private TextView tvOrgMoney;
    private TextView tvCouponMoney;
    private ImageView ivJian;
    private ImageView ivJia;
    private View reHead;
    private ImageView ivHead;
    private View ivPlay;
    private RecyclerView rvGoodsDetails;
    private StoreServerItemAdapter adapter;
    private FlowLayout flowLayout;
    private StoreGoodsDetailsPresenter storeGoodsDetailsPresenter;
    private BoldTextView btTitle;
    private BoldTextView btStoreName;
    private BoldTextView btGoOrder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_goods_details;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "服务详情");
        ActionBar.setBackIcon(this, v -> finish());

        // getStringExtra yields null for any extra that was not put, and that null is passed on
        // unchanged.
        Intent intent = getIntent();
        serverId = intent.getStringExtra("id");
        shopId = intent.getStringExtra("shopId");
        storageId = intent.getStringExtra("storageId");

        tvNewPrice = findViewById(R.id.tvNewPrice);
        tvNewOrgPrice = findViewById(R.id.tvNewOrgPrice);
        tvNum = findViewById(R.id.tvNum);
        ivJian = findViewById(R.id.ivJian);
        ivJia = findViewById(R.id.ivJia);
        tvOrgMoney = findViewById(R.id.tvOrgMoney);
        tvCouponMoney = findViewById(R.id.tvCouponMoney);

        rvGoodsDetails = findViewById(R.id.rvGoodsDetails);
        reHead = findViewById(R.id.reHead);
        ivPlay = findViewById(R.id.ivPlay);
        // The adapter itself is only created in setData once data arrives.
        rvGoodsDetails.setLayoutManager(new LinearLayoutManager(this));

        btGoOrder = findViewById(R.id.btGoOrder);
        ivJian.setOnClickListener(this);
        ivJia.setOnClickListener(this);
        btGoOrder.setOnClickListener(this);

        tvGoodsNum = findViewById(R.id.tvGoodsNum);
        tvSoldNum = findViewById(R.id.tvSoldNum);

        btStoreName = findViewById(R.id.btStoreName);
        btTitle = findViewById(R.id.btTitle);
        ivHead = findViewById(R.id.ivHead);
        tvPrice = findViewById(R.id.tvPrice);
        tvFWXZ = findViewById(R.id.tvFWXZ);
        tvBKYTime = findViewById(R.id.tvBKYTime);
        tvYXTime = findViewById(R.id.tvYXTime);
        tvYYInfo = findViewById(R.id.tvYYInfo);
        tvTZTip = findViewById(R.id.tvTZTip);
        tvWXTip = findViewById(R.id.tvWXTip);
        tvRepaymentTip = findViewById(R.id.tvRepaymentTip);
        tvOrgPrice = findViewById(R.id.tvOrgPrice);
        // Both original-price views are drawn with a strike-through line and anti-aliasing.
        tvOrgPrice.getPaint().setAntiAlias(true);
        //添加划线
        tvOrgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //划线并抗锯齿
        tvOrgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        tvNewOrgPrice.getPaint().setAntiAlias(true);
        //添加划线
        tvNewOrgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //划线并抗锯齿
        tvNewOrgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Styles the tag strip that setData fills with refund and appointment tags; taps on tags
        // are turned off.
        flowLayout = findViewById(R.id.flowLayout);
        flowLayout.setBackgroundResource(R.drawable.r4_border_fc7c51);
        flowLayout.setTextSize(11);
        flowLayout.setTextPaddingV(2);
        flowLayout.setTextPaddingH(4);
        flowLayout.setHorizontalSpacing(5);
        flowLayout.setVerticalSpacing(8);
        flowLayout.setClick(false);
        flowLayout.setTextColor(ContextCompat.getColor(flowLayout.getContext(), R.color.color_FC7C51));


        // commitAllowingStateLoss does not throw if the activity's state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, StoreCommentFragment.newInstance(shopId, storageId, serverId)).commitAllowingStateLoss();

        // Runs after every view is bound, so setData finds all its fields set.
        request();
    }

    private void request() {
        // storeGoodsDetailsPresenter is assigned in createPresenter; this call needs that to have
        // happened first.
        storeGoodsDetailsPresenter.getGoodsDetails(serverId, shopId, storageId);
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter<>(this);
        // The assignment inside the call keeps a typed reference to the child presenter for
        // request.
        multiplePresenter.addPresenter(storeGoodsDetailsPresenter = new StoreGoodsDetailsPresenter());
        return multiplePresenter;
    }

    @Override
    public void getGoodsDetails(StoreGoodsBean storeGoodsBean) {
        // A null result is ignored, so the previous bean and views stay as they were.
        if (storeGoodsBean == null) return;
        this.storeGoodsBean = storeGoodsBean;

        setData();
    }

    /**
     * Fills every view from storeGoodsBean and resets quantity; it expects the offer price and
     * original price to be non-null.
     */
    private void setData() {

        btStoreName.setText(this.storeGoodsBean.getStorageName());
        btTitle.setText(this.storeGoodsBean.getServerName());
        tvPrice.setText(getString(R.string.bi) + this.storeGoodsBean.getOfferPrice().getAmount());
        tvOrgPrice.setText(getString(R.string.bi) + this.storeGoodsBean.getOrininalPrice().getAmount());
        // A null or zero num means unlimited stock. Otherwise the remaining stock decides: num 10
        // with soldNum 3 gives quantity 1 and the limit label, while num 10 with soldNum 10 gives
        // quantity 0 and the sold-out label.
        if (this.storeGoodsBean.getNum() != null && this.storeGoodsBean.getNum() != 0) {
            tvGoodsNum.setVisibility(View.VISIBLE);
            if (this.storeGoodsBean.getNum() - this.storeGoodsBean.getSoldNum() > 0) {
                quantity = 1;
                tvGoodsNum.setText("限量" + this.storeGoodsBean.getNum() + "件");
            } else {
                quantity = 0;
                tvGoodsNum.setText("已售馨");
            }
        } else {
            quantity = 1;
            tvGoodsNum.setVisibility(View.GONE);
        }

        tvSoldNum.setText("已售" + this.storeGoodsBean.getSoldNum());
        tvNum.setText(quantity + "");

        // Totals use the quantity chosen above; quantity 0 shows 0 for both.
        tvNewPrice.setText(getString(R.string.bi) + sumPayMoney());
        tvNewOrgPrice.setText(getString(R.string.bi) + sumOrgMoney());

        // Each part ends in a newline so the parts join into a list. Pet code 1 is dogs, 2 is
        // cats, and any other value is both.
        String suitablePet = this.storeGoodsBean.getSuitablePet() == 1 ? "·适用宠物：狗\n" : this.storeGoodsBean.getSuitablePet() == 2 ? "·适用宠物：猫\n" : "·适用宠物：猫、狗\n";
        // The age line is left out unless both bounds are present.
        String suitablePetAge = (this.storeGoodsBean.getSuitablePetAgeMin() == null || this.storeGoodsBean.getSuitablePetAgeMax() == null ? "" : "·适用宠物年龄：" + this.storeGoodsBean.getSuitablePetAgeMin() + " - " + this.storeGoodsBean.getSuitablePetAgeMax() + "岁\n");
        // Weights come as strings and are shown divided by 1000, for example "2500" becomes 2.5kg;
        // a non-numeric string makes Double.parseDouble throw NumberFormatException.
        String suitablePetWeight = (this.storeGoodsBean.getSuitablePetWeightMin() == null || this.storeGoodsBean.getSuitablePetWeightMax() == null ? "" : "·适用体重：" + Double.parseDouble(this.storeGoodsBean.getSuitablePetWeightMin()) / 1000 + "kg - " + Double.parseDouble(this.storeGoodsBean.getSuitablePetWeightMax()) / 1000 + "kg\n");
        String suitablePetLength = (this.storeGoodsBean.getSuitablePetLengthMin() == null || this.storeGoodsBean.getSuitablePetLengthMax() == null ? "" : "·适用体长：" + this.storeGoodsBean.getSuitablePetLengthMin() + "cm - " + this.storeGoodsBean.getSuitablePetLengthMax() + "cm\n");
        // Hair codes 1, 2 and 3 each have a line; any other value leaves the line out.
        String suitablePetHair = this.storeGoodsBean.getSuitablePetHair() == 1 ? "·适用毛长：短毛\n" : this.storeGoodsBean.getSuitablePetHair() == 2 ? "·适用毛长：长毛\n" : this.storeGoodsBean.getSuitablePetHair() == 3 ? "·适用毛长：无毛长限制\n" : "";

        // Sex codes 1 and 2 are specific; any other value shows no restriction.
        String suitablePetSex = this.storeGoodsBean.getSuitablePetSex() == 1 ? "·适用性别：公\n" : this.storeGoodsBean.getSuitablePetSex() == 2 ? "·适用性别：母\n" : "·适用性别：不限\n";

        tvFWXZ.setText(suitablePet
                + suitablePetAge
                + suitablePetWeight
                + suitablePetLength
                + suitablePetHair
                + suitablePetSex);


        String unavailableTimePeriod = this.storeGoodsBean.getUnavailableTimePeriod();
        // Null and empty text both fall back to the no-limit text.
        if (!TextUtils.isEmpty(unavailableTimePeriod)) {
            tvBKYTime.setText(unavailableTimePeriod);
        } else {
            tvBKYTime.setText("暂无限制");
        }

        // Validity type 1 shows a day count after purchase; any other type shows a start-to-end
        // range; a null validity leaves the view empty.
        tvYXTime.setText(this.storeGoodsBean.getValidity() != null ? this.storeGoodsBean.getValidity().getType() == 1 ? "购买后" + this.storeGoodsBean.getValidity().getDays() + "天内有效" : this.storeGoodsBean.getValidity().getStartTime() + "至" + this.storeGoodsBean.getValidity().getEndTime() + "可用" : "");
        // Each of these three texts falls back to a fixed text when the field is null.
        if (this.storeGoodsBean.getAppointmentInfo() != null) {
            tvYYInfo.setText("" + this.storeGoodsBean.getAppointmentInfo());
        } else {
            tvYYInfo.setText("无需预约");
        }
        if (this.storeGoodsBean.getUseRule() != null) {
            tvTZTip.setText(this.storeGoodsBean.getUseRule());
        } else {
            tvTZTip.setText("暂无信息");
        }
        if (this.storeGoodsBean.getRefundInfo() != null) {
            tvRepaymentTip.setText(this.storeGoodsBean.getRefundInfo());
        } else {
            tvRepaymentTip.setText("暂无信息");
        }

        List<LabelBean> labels = new ArrayList<>();
        // A tag is added only when its flag is non-null; value 1 picks the first text, and any
        // other value picks the second.
        if (this.storeGoodsBean.getIsRefund() != null) {
            if (this.storeGoodsBean.getIsRefund() == 1) {
                labels.add(new LabelBean("未消费可退款", 1, 0));
            } else {
                labels.add(new LabelBean("不可退款", 1, 0));
            }
        }
        if (this.storeGoodsBean.getIsAppointment() != null) {
            if (this.storeGoodsBean.getIsAppointment() == 1) {
                labels.add(new LabelBean("需预约", 1, 0));
            } else {
                labels.add(new LabelBean("不需预约", 1, 0));
            }
        }

        // Clears earlier tags so that a repeated result does not add duplicates.
        if (flowLayout.getChildCount() > 0) {
            flowLayout.removeAllViews();
        }
        // The listener does nothing because tag clicks were turned off in initView.
        flowLayout.addViews(labels, labelBean -> {

        });

        // Only the first entry with fileType 1 is kept as the cover image, and only the first
        // entry of any other type is kept as the video.
        if (this.storeGoodsBean.getBannerUrls() != null && this.storeGoodsBean.getBannerUrls().size() > 0) {
            String head = null, video = null;
            for (int i = 0; i < this.storeGoodsBean.getBannerUrls().size(); i++) {
                if (this.storeGoodsBean.getBannerUrls().get(i).getFileType().intValue() == 1) {
                    if (head == null) {
                        head = this.storeGoodsBean.getBannerUrls().get(i).getImageUrl();
                    }
                } else {
                    if (video == null) {
                        video = this.storeGoodsBean.getBannerUrls().get(i).getImageUrl();
                    }
                }
            }

            // The play icon and the header tap only appear when a video entry exists.
            if (video == null) {
                ivPlay.setVisibility(View.GONE);
            } else {
                ivPlay.setVisibility(View.VISIBLE);
                // Copied into a variable that is never reassigned so that the lambda can capture
                // it.
                String playUrl = video;
                reHead.setOnClickListener(v -> {
                    String[] params = {"videoUrl"};
                    // The player screen is opened through a string route, with the formatted video
                    // URL passed as the "videoUrl" parameter.
                    SkipUtils.toSkip(this, "intent://com.evlatro.pet.view.activity.VideoPlayerDetailsActivity?videoUrl="
                            + StoreRetrofitServiceManager.formatUrl(playUrl), params);
                });
            }
            // When head is null the list held no image entries, so video is non-null and its URL
            // is loaded as the cover.
            if (head == null) {
                Glide.with(this)
                        .load(StoreRetrofitServiceManager.formatUrl(video))
                        .transform(new CenterCrop(), new RoundedCorners(12))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivHead);
            } else {
                Glide.with(this)
                        .load(StoreRetrofitServiceManager.formatUrl(head))
                        .transform(new CenterCrop(), new RoundedCorners(12))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivHead);
            }
        }

        // A new adapter is built on each result, replacing the old list.
        adapter = new StoreServerItemAdapter(this.storeGoodsBean.getServerItems());
        rvGoodsDetails.setAdapter(adapter);

        // These summary texts show the unit prices, not the totals for quantity.
        tvOrgMoney.setText(this.storeGoodsBean.getOrininalPrice().getAmount() + "元");
        tvCouponMoney.setText(this.storeGoodsBean.getOfferPrice().getAmount() + "元");
    }

    @Override
    public void onFail(String error) {
        // Hides any progress dialog before the error text is shown.
        hideProgressDialog();
        ToastUtils.showToast(error);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btGoOrder) {
            if (storeGoodsBean == null) return;
            // quantity is 0 only when setData found no remaining stock.
            if (quantity == 0) {
                ToastUtils.showToast("已售馨");
                return;
            }
            Intent intent = new Intent(this, StoreSubmitOrderActivity.class);
            intent.putExtra("shopName", storeGoodsBean.getStorageName());
            Bundle bundle = new Bundle();
            List<StoreGoodsBean> goodsBeans = new ArrayList<>();
            // The chosen quantity is written into the bean itself so that the order screen
            // receives it in the one-item list.
            storeGoodsBean.setQuantity(quantity);
            goodsBeans.add(storeGoodsBean);
            // The list is an ArrayList, which is Serializable, so the cast holds.
            bundle.putSerializable("goods", (Serializable) goodsBeans);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.ivJian) {
            if (storeGoodsBean == null) return;
            // Quantity never drops below 1 here; the totals are refreshed even when the value did
            // not change.
            if (quantity > 1) {
                quantity--;
                tvNum.setText(quantity + "");
            }
            tvNewPrice.setText(getString(R.string.bi) + sumPayMoney());
            tvNewOrgPrice.setText(getString(R.string.bi) + sumOrgMoney());
        } else if (id == R.id.ivJia) {
            if (storeGoodsBean == null) return;
            if (storeGoodsBean.getNum() != null && storeGoodsBean.getNum() != 0) {
                // The limit is the remaining stock: num 5 with soldNum 2 allows at most 3.
                if ((storeGoodsBean.getNum() - storeGoodsBean.getSoldNum()) > quantity) {
                    quantity++;
                    tvNum.setText(quantity + "");
                }
            } else {
                // Unlimited stock has no upper bound.
                quantity++;
                tvNum.setText(quantity + "");
            }
            tvNewPrice.setText(getString(R.string.bi) + sumPayMoney());
            tvNewOrgPrice.setText(getString(R.string.bi) + sumOrgMoney());
        }
    }

    /**
     * 计算已选中商品总价
     */
    private double sumPayMoney() {
        // Returns 0 until data has arrived.
        if (storeGoodsBean == null) return 0;
        return storeGoodsBean.getOfferPrice().getAmount() * quantity;
    }

    /**
     * 计算已选中原价总价
     */
    private double sumOrgMoney() {
        // Same rule as sumPayMoney, using the original price.
        if (storeGoodsBean == null) return 0;
        return storeGoodsBean.getOrininalPrice().getAmount() * quantity;
    }
}
