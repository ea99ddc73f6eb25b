/*
 * Shows the consumption codes of one purchased service item. initView reads the order identifiers
 * and the item and order beans from the intent, fills the header from the item bean in setData,
 * and makes the item row open the goods details screen. request then loads the code list for
 * orderItemId and orderNo, counts the codes flagged as usable and hands the list to
 * StoreXfmAdapter. A progress dialog covers the request and is hidden by either callback unless
 * the activity is already finishing.
 */
package com.evlatro.store.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evlatro.store.R;
import com.evlatro.store.adapter.StoreXfmAdapter;
import com.evlatro.store.entity.StoreOrderBean;
import com.evlatro.store.entity.StoreXfmBean;
import com.evlatro.store.model.StoreXfmModel;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * @Description: 查询消费码
 */
public class StoreXFMQueryActivity extends BaseActivity {

    private String orderItemId;
    private String orderNo;
    private BoldTextView btStoreName;
    private BoldTextView btEndTime;
    private ImageView ivHead;
    private BoldTextView btTitle;
    private TextView tvTime;
    private TextView tvNum;
    private RecyclerView rvXfm;
    /**
     * Item bean from the intent; it supplies the header texts, the picture and the ids that the
     * item row forwards.
     */
    private StoreOrderBean.DataBean.ServerItemVosDTO data;
    /**
     * Read only for the payment confirmation time in the type 1 validity case.
     */
    private StoreOrderBean.DataBean.ServerInfoDTO serverInfo;
    private ConstraintLayout conItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_x_f_m_query;
    }

    @Override
    protected void initView() {
        // Pads the action bar by the status bar height so the title sits below it.
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "消费码");
        ActionBar.setBackIcon(this, view -> {
            finish();
        });
        btStoreName = (BoldTextView) findViewById(R.id.btStoreName);
        btEndTime = (BoldTextView) findViewById(R.id.btEndTime);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        btTitle = (BoldTextView) findViewById(R.id.btTitle);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvNum = (TextView) findViewById(R.id.tvNum);
        rvXfm = (RecyclerView) findViewById(R.id.rvXfm);
        conItem = (ConstraintLayout) findViewById(R.id.conItem);
        rvXfm.setLayoutManager(new LinearLayoutManager(this));
        orderItemId = getIntent().getStringExtra("orderItemId");
        orderNo = getIntent().getStringExtra("orderNo");
        // Both extras may be absent. setData returns early without data, the item click does
        // nothing without data, and the type 1 validity path also needs serverInfo.
        data = (StoreOrderBean.DataBean.ServerItemVosDTO) getIntent().getSerializableExtra("data");
        serverInfo = (StoreOrderBean.DataBean.ServerInfoDTO) getIntent().getSerializableExtra("serverInfo");
        conItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null) {
                    return;
                }
                // Forwards the item's sku, shop and storage ids to the goods details screen under
                // the keys "id", "shopId" and "storageId".
                Intent intent = new Intent(StoreXFMQueryActivity
                        .this, StoreGoodsDetailsActivity.class);
                intent.putExtra("id", data.getSkuId());
                intent.putExtra("shopId", data.getShopId());
                intent.putExtra("storageId", data.getStorageId());
                startActivity(intent);
            }
        });
        setData();
        request();
    }

    private void setData() {
        if (data == null) {
            return;
        }
        btStoreName.setText(data.getStorageName());
        btTitle.setText(data.getName());
        // time stays empty when the item has no validity, and then both date views keep their
        // layout text.
        String time = "";
        if (data.getValidity() != null) {
            // 类型 1：按支付确认时间加天数计算有效期
            if (data.getValidity().getType().intValue() == 1) {
                time = "有效期至" + DateUtils.getTimeHDay("yyyy-MM-dd",
                        TimeUtils.string2Date(serverInfo.getPaymentConfirmTime())
                        , data.getValidity().getDays());
            } else {
                // Any other type shows the server's end time string unchanged after the "有效期至"
                // prefix.
                time = "有效期至" + data.getValidity().getEndTime();
            }
        }
        if (!TextUtils.isEmpty(time)) {
            tvTime.setText(time);
            // The same validity text goes into both the header and the item row.
            btEndTime.setText(time);
        }
        // The picture is center-cropped and then given 12 px rounded corners;
        // DiskCacheStrategy.ALL caches both the original download and the transformed result.
        Glide.with(this).load(StoreRetrofitServiceManager.formatUrl(data.getPictureUrl()))
                .transform(new CenterCrop(),
                        new RoundedCorners(12))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivHead);
    }

    /**
     * Runs once from initView, after setData, so the header shows intent data while the list
     * loads.
     */
    private void request() {
        showProgressDialog();
        StoreXfmModel.newInstance().getXfm(orderItemId, orderNo, new ResultCallback<HttpResult<List<StoreXfmBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<StoreXfmBean>> result) {
                // A result that arrives after the screen has begun closing is dropped without
                // touching any views.
                if (isFinishing()) {
                    return;
                }
                hideProgressDialog();
                // Counts codes whose isConsumer is 1; for three codes flagged 1, 0 and 1 the label
                // reads "可使用（2）".
                int count = 0;
                for (int i = 0; i < result.resultObject.size(); i++) {
                    if (result.resultObject.get(i).getIsConsumer().intValue() == 1) {
                        count++;
                    }
                }
                tvNum.setText("可使用" + "（" + count + "）");
                // A new adapter is set on each success, replacing any earlier list.
                StoreXfmAdapter storeXfmAdapter = new StoreXfmAdapter(result.resultObject);
                rvXfm.setAdapter(storeXfmAdapter);
            }

            // On failure only the dialog is hidden; the list stays empty and tvNum keeps its
            // layout text.
            @Override
            public void onFail(String msg) {
                if (isFinishing()) {
                    return;
                }
                hideProgressDialog();
            }

            @Override
            public void onDisposable(Disposable d) {

            }
        });
    }
}
