/*
 * Lists group-buy goods page by page, optionally filtered by pet category. request() builds the
 * query from refreshHelper's paging fields, activityType 6 and firstCatId, then hands the page to
 * refreshHelper as either a refresh or a load-more. Pull-to-refresh, load-more and a category pick
 * in the popup all end in request(). Tapping an item opens the group detail screen with that
 * item's id.
 */
package com.evlatro.store.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.store.R;
import com.evlatro.store.adapter.MallGroupAdapter;
import com.evlatro.store.entity.GroupGoodBean;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.store.model.MallModel;
import com.evlatro.store.popup.PetChoosePop;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼团
 */
public class MallGroupActivity extends BaseActivity {

    private LinearLayout llPetChoose;
    private TextView tvPetChoose;
    private ImageView ivPetChoose;

    private MallGroupAdapter adapter;
    /**
     * One instance is passed to the adapter and to refreshHelper, and the item click handler reads
     * it by position.
     */
    private final List<GroupGoodBean.ListBean> datas = new ArrayList<>();
    private RefreshHelper<GroupGoodBean.ListBean> refreshHelper;
    private MallModel model;

    private PetChoosePop petChoosePop;

    /**
     * A value of 0 means all categories and is left out of the query. The values 1 and 2 come from
     * the popup choice.
     */
    private int firstCatId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_group;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "拼团");
        ActionBar.setBackIcon(this, view1 -> finish());
        llPetChoose = findViewById(R.id.llPetChoose);
        tvPetChoose = findViewById(R.id.tvPetChoose);
        ivPetChoose = findViewById(R.id.ivPetChoose);
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView rvGroup = findViewById(R.id.rvGroup);
        rvGroup.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MallGroupAdapter(R.layout.adapter_mall_group, datas);
        View empty = View.inflate(this,R.layout.layout_empty,null);
        adapter.setEmptyView(empty);
        rvGroup.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            Intent intent = new Intent(MallGroupActivity.this,MallGroupDetailActivity.class);
            // The detail screen receives the tapped item's id from the shared list.
            intent.putExtra("id",datas.get(position).getId());
            startActivity(intent);
        });

        llPetChoose.setOnClickListener(v -> showPetChoosePop());

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                request();
            }
        });


        // Must be created before the request() call below, because request() reads its pageNo and
        // pageSize.
        refreshHelper = new RefreshHelper<>(20,refreshLayout);
        refreshHelper.setDatas(datas);

        model = new MallModel();
        request();

    }


    /**
     * 获取拼团活动
     */
    private void request() {
        Map<String,Object> params = new HashMap<>();
        params.put("pageNo",refreshHelper.pageNo);
        params.put("pageSize",refreshHelper.pageSize);
        params.put("activityType",6);

        // firstCatId is sent only after a category has been picked.
        if (firstCatId != 0){
            params.put("firstCatId",firstCatId);
        }

        model.getGroupGoods(params, result -> {
            // isRefresh chooses between finishRefresh and finishLoadMore. loadComplete gets the
            // last-page flag before the adapter redraws.
            if (refreshHelper.isRefresh){
                refreshHelper.finishRefresh(result.resultObject.getList());
            }else {
                refreshHelper.finishLoadMore(result.resultObject.getList());
            }
            refreshHelper.loadComplete(result.resultObject.isIsLastPage());
            adapter.notifyDataSetChanged();
        });
    }


    /**
     * 选择犬猫种类弹窗
     */
    private void showPetChoosePop() {
        // The popup is built once and reused on later taps, so its choose listener and dismiss
        // callback are attached only once.
        if (petChoosePop == null){
            petChoosePop = (PetChoosePop) new XPopup.Builder(MallGroupActivity.this)
                    .atView(llPetChoose)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            super.onDismiss(popupView);
                            // The arrow points down again whenever the popup closes, however it
                            // was closed.
                            ivPetChoose.setImageDrawable(ContextCompat.getDrawable(MallGroupActivity.this,R.mipmap.icon_search_down));
                        }
                    })
                    .asCustom(new PetChoosePop(MallGroupActivity.this));
            petChoosePop.setOnPetChooseListener(position -> {
                // Position 2 sets firstCatId to 2 and position 1 sets it to 1. Any other position
                // clears the filter with 0. The same refreshData-then-request sequence used by
                // pull-to-refresh then reloads the list.
                if (position == 2){
                    tvPetChoose.setText("喵星人");
                    firstCatId = 2;
                }else if (position == 1){
                    tvPetChoose.setText("汪星人");
                    firstCatId = 1;
                }else {
                    tvPetChoose.setText("全部");
                    firstCatId = 0;
                }
                refreshHelper.refreshData();
                request();
            });
        }
        // The arrow points up while the popup is open, and the dismiss callback turns it back
        // down.
        ivPetChoose.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.icon_search_up));
        petChoosePop.show();
    }
}
