/*
 * Lists the coupons passed in the "coupons" extra and returns the one the user taps. The adapter
 * gets the "couponId" extra along with the list. Tapping a row passes that coupon's id to
 * adapter.refreshAdapter, puts the coupon under "data" in a result intent, sets RESULT_OK and
 * finishes. Leaving through the back icon finishes without calling setResult, and the "确定" label
 * only shows a toast.
 */
package com.evlatro.petbus.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.petbus.R;
import com.evlatro.petbus.model.entity.PetBusSumOrderPriceBean;
import com.evlatro.petbus.view.adapter.CanUseCouponListAdapter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.adapter.ItemListener;
import com.cjj.commonlibrary.view.weigit.ActionBar;

import java.util.List;

public class CanUseCouponListActivity extends BaseActivity {
    private RecyclerView rvCoupon;
    private CanUseCouponListAdapter adapter;
    private List<PetBusSumOrderPriceBean.CouponBean> couponBeans;
    private String couponId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_can_use_coupon_list;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "可用优惠券");
        ActionBar.setBackIcon(this, view -> finish());
        ActionBar.setRightLabel(this, "确定", view -> {
            ToastUtils.showToast("确定");
        });

        rvCoupon = findViewById(R.id.rvCoupon);
        rvCoupon.setLayoutManager(new LinearLayoutManager(this));
        // This is an unchecked cast, so the caller must store a Serializable list of CouponBean
        // under "coupons". If the extra is absent the value is null, and it reaches the adapter as
        // is.
        couponBeans = (List<PetBusSumOrderPriceBean.CouponBean>) getIntent().getSerializableExtra("coupons");
        couponId = getIntent().getStringExtra("couponId");
        adapter = new CanUseCouponListAdapter(couponBeans, couponId);
        rvCoupon.setAdapter(adapter);
        adapter.setItemListener(new ItemListener<PetBusSumOrderPriceBean.CouponBean>() {
            @Override
            public void onItemClick(View view, PetBusSumOrderPriceBean.CouponBean couponBean, int position) {
                adapter.refreshAdapter(couponBean.getId());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", couponBean);
                intent.putExtras(bundle);
                //设置返回数据
                setResult(RESULT_OK, intent);
                finish();

            }

            @Override
            public boolean onItemLongClick(View view, PetBusSumOrderPriceBean.CouponBean couponBean, int position) {
                return false;
            }
        });
    }
}
