/*
 * Shows a store's merchant details from a StoreDetailsBean passed in the launching intent under
 * "datas": introduction, opening time, area, parking text, a licence image and joined lists of
 * service and device names. initView binds the views and wires two image rows to open
 * StoreImgDisplayActivity with a single image. It then starts a shop-info request whose result
 * supplies the business-licence image, and fills the local fields through setData. Without a
 * details bean, neither the request nor the filling happens and the page keeps its layout
 * defaults.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evlatro.store.R;
import com.evlatro.store.adapter.HorizontalAdapter;
import com.evlatro.store.adapter.VerticalAdapter;
import com.evlatro.store.entity.FileParamsBean;
import com.evlatro.store.entity.StoreDetailsBean;
import com.evlatro.store.entity.StoreShopInfoBean;
import com.evlatro.store.entity.TitleContentBean;
import com.evlatro.store.model.ShopInfoModel;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusinessInfoActivity extends BaseActivity {
    /**
     * Read once from the intent extra and null when that extra is absent.
     */
    private StoreDetailsBean storeDetailsBean;
    private TextView tvDes,tvKysj,tvZdmj,tvMftc,tvMfwf;
    private ImageView ivDwzlz,ivYyzz;
    private LinearLayout llDwzlz,llYyzz;
    private RecyclerView rvServer,rvDevices;
    /**
     * Set only in the success callback of getShopInfo, so it stays null until that request
     * succeeds.
     */
    private StoreShopInfoBean storeShopInfoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_info;
    }

    @Override
    protected void initView() {
        // Pads the action bar by the status bar height so the title sits below the status bar.
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "商户信息");
        ActionBar.setBackIcon(this, view -> finish());
        // A missing extra gives null; an extra of another type makes this cast throw
        // ClassCastException.
        storeDetailsBean = (StoreDetailsBean) getIntent().getSerializableExtra("datas");

        tvDes = findViewById(R.id.tvDes);
        tvKysj = findViewById(R.id.tvKysj);
        tvZdmj = findViewById(R.id.tvZdmj);
        tvMftc = findViewById(R.id.tvMftc);
        tvMfwf = findViewById(R.id.tvMfwf);
        ivDwzlz = findViewById(R.id.ivDwzlz);
        llDwzlz = findViewById(R.id.llDwzlz);
        ivYyzz = findViewById(R.id.ivYyzz);
        llYyzz = findViewById(R.id.llYyzz);
        rvServer = findViewById(R.id.rvServer);
        rvServer.setLayoutManager(new LinearLayoutManager(this));
        rvDevices = findViewById(R.id.rvDevices);
        rvDevices.setLayoutManager(new LinearLayoutManager(this));

        llDwzlz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without details there is no certificate URL to show, so the tap is ignored.
                if (storeDetailsBean == null) return;
                Intent intent = new Intent(BusinessInfoActivity.this, StoreImgDisplayActivity.class);
                List<FileParamsBean> fileParamsBeans = new ArrayList<>();
                FileParamsBean fileParamsBean = new FileParamsBean();
                // The same formatted URL fills both the preview and the full-size fields, and the
                // list holds exactly this one entry.
                fileParamsBean.setPreviewImageUrl(StoreRetrofitServiceManager.formatUrl(storeDetailsBean.getStorage().getLicensCertificate()));
                fileParamsBean.setImageUrl(StoreRetrofitServiceManager.formatUrl(storeDetailsBean.getStorage().getLicensCertificate()));
                fileParamsBean.setFileType(1);
                fileParamsBeans.add(fileParamsBean);
                Bundle bundle = new Bundle();
                // The ArrayList is cast to Serializable so it can travel in the bundle under the
                // key "imgs".
                bundle.putSerializable("imgs", (Serializable) fileParamsBeans);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        llYyzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the shop-info request succeeds, or after it fails, find this bean
                // null and do nothing.
                if (storeShopInfoBean == null) return;
                Intent intent = new Intent(BusinessInfoActivity.this, StoreImgDisplayActivity.class);
                List<FileParamsBean> fileParamsBeans = new ArrayList<>();
                FileParamsBean fileParamsBean = new FileParamsBean();
                fileParamsBean.setPreviewImageUrl(StoreRetrofitServiceManager.formatUrl(storeShopInfoBean.getBusinessLicense()));
                fileParamsBean.setImageUrl(StoreRetrofitServiceManager.formatUrl(storeShopInfoBean.getBusinessLicense()));
                fileParamsBean.setFileType(1);
                fileParamsBeans.add(fileParamsBean);
                Bundle bundle = new Bundle();
                bundle.putSerializable("imgs", (Serializable) fileParamsBeans);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Its result touches only storeShopInfoBean and the business-licence row, which setData
        // never changes, so the two do not depend on each other's order.
        getShopInfo();

        setData();
    }

    private void setData() {
        if (storeDetailsBean == null) return;

        tvDes.setText(storeDetailsBean.getStorage().getIntroduction());
        // Expects an opening-time string of at least ten characters and shows just its first ten;
        // a shorter string makes substring throw.
        tvKysj.setText(storeDetailsBean.getStorage().getOpeningTime().substring(0,10));
        tvZdmj.setText(storeDetailsBean.getStorage().getArea());
        // Any non-null parking info shows the fixed free-parking text; its content is not read.
        if (storeDetailsBean.getStorage().getParkingInfo() == null) {
            tvMftc.setText("暂无信息");
        } else {
            tvMftc.setText("免费停车");
        }
        // This field is set to the no-information text in every case.
        tvMfwf.setText("暂无信息");

        // A null or empty certificate string hides the whole row; otherwise the row is shown and
        // the image is loaded.
        if (!TextUtils.isEmpty(storeDetailsBean.getStorage().getLicensCertificate())) {
            llDwzlz.setVisibility(View.VISIBLE);
            // DiskCacheStrategy.ALL keeps both the original download and the resized result in
            // Glide's disk cache.
            Glide.with(this).load(StoreRetrofitServiceManager.formatUrl(storeDetailsBean.getStorage().getLicensCertificate()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivDwzlz);
        } else {
            llDwzlz.setVisibility(View.GONE);
        }

        initServerData();

        initDevicesData();
    }

    private void initServerData() {
        // A null server list leaves rvServer without an adapter; an empty list still yields one
        // row whose title is "".
        if (storeDetailsBean.getServers() != null) {
            List<TitleContentBean> titleContentBeans = new ArrayList<>();
            String context = "";
            for (int i = 0; i < storeDetailsBean.getServers().size(); i++) {
                // Names are joined with two spaces, trailing included: servers A and B give "A  B  ".
                context = context + storeDetailsBean.getServers().get(i).getServerName() + "  ";
            }
            // All names are packed into a single TitleContentBean with an empty second argument,
            // so the list always shows exactly one row.
            titleContentBeans.add(new TitleContentBean(context,""));
            VerticalAdapter mAdapter = new VerticalAdapter(titleContentBeans);
            rvServer.setAdapter(mAdapter);
        }
    }

    private void initDevicesData() {
        // Mirrors initServerData for device names: a null list skips the adapter, and two devices
        // X and Y give one row titled "X  Y  " for HorizontalAdapter.
        if (storeDetailsBean.getDevices() != null) {
            List<TitleContentBean> titleContentBeans = new ArrayList<>();
            String context = "";
            for (int i = 0; i < storeDetailsBean.getDevices().size(); i++) {
                context = context + storeDetailsBean.getDevices().get(i).getDeviceName() + "  ";
            }
            titleContentBeans.add(new TitleContentBean(context,""));
            HorizontalAdapter mAdapter = new HorizontalAdapter(titleContentBeans);
            rvDevices.setAdapter(mAdapter);
        }
    }

    private void getShopInfo() {
        if (storeDetailsBean == null) return;
        // The shop is looked up by the shop id taken from the store's storage record.
        ShopInfoModel.newInstance().getShopInfo(storeDetailsBean.getStorage().getShopId(), new ResultCallback<HttpResult<StoreShopInfoBean>>() {
            @Override
            public void onSuccess(HttpResult<StoreShopInfoBean> storeShopInfoBeanHttpResult) {
                // Skipping the update once the activity is finishing keeps the callback from
                // writing to a screen that is closing.
                if (!isFinishing()) {
                    storeShopInfoBean = storeShopInfoBeanHttpResult.resultObject;
                    // A null or empty business-licence string hides its row; otherwise the
                    // formatted URL is loaded with full disk caching.
                    if (!TextUtils.isEmpty(storeShopInfoBeanHttpResult.resultObject.getBusinessLicense())) {
                        llYyzz.setVisibility(View.VISIBLE);
                        Glide.with(BusinessInfoActivity.this).load(
                                StoreRetrofitServiceManager.formatUrl(storeShopInfoBeanHttpResult.resultObject.getBusinessLicense()))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivYyzz);
                    } else {
                        llYyzz.setVisibility(View.GONE);
                    }
                }
            }

            // A failed request leaves storeShopInfoBean null and the business-licence row as laid
            // out.
            @Override
            public void onFail(String message) {

            }

            @Override
            public void onDisposable(Disposable disposable) {

            }
        });
    }
}
