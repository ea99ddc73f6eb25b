/*
 * Runs the goods search screen: it shows a two-column grid of goods loaded page by page, filtered
 * by the typed keyword, by a category passed in the intent, by a pet category picked in a popup,
 * and by a sort tab with a price direction. Each trigger (search key, history tag, sort tab, price
 * re-tap, pet choice, category chip, pull to refresh, load more) first resets or advances the
 * pager in refreshHelper and then calls request(). request() builds its query from the fields
 * those handlers set and passes the page back through the helper to the adapter. Search history is
 * stored as a JSON list of LabelBean under the "mallSearch" key. It is read once when the screen
 * starts and rewritten after each non-empty search.
 */
package com.evlatro.store.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evlatro.store.R;
import com.evlatro.store.adapter.RecommendAdapter;
import com.evlatro.store.entity.RecommendBean;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.store.model.MallModel;
import com.evlatro.store.popup.PetChoosePop;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.model.bean.flow.LabelBean;
import com.cjj.commonlibrary.model.db.SPManager;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.FlowLayout;
import com.cjj.commonlibrary.view.weigit.MyStaggeredGridLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

public class MallSearchActivity extends BaseActivity {
    /**
     * One list instance is shared by the adapter and refreshHelper, so the helper's page updates
     * appear once notifyDataSetChanged is called.
     */
    private final List<RecommendBean.ListBean> datas = new ArrayList<>();
    private RefreshHelper<RecommendBean.ListBean> refreshHelper;
    private SmartRefreshLayout refreshLayout;
    private EditText etSearch;
    private RecommendAdapter adapter;
    private MallModel model;
    private PetChoosePop petChoosePop;
    private TextView tvPetChoose;
    private ImageView ivPetChoose;
    private LinearLayout llPetChoose;
    private View llSearchTag;
    private RadioButton rbPrice;
    /**
     * null means no price direction has been picked since the price tab was last selected;
     * request() sends asc 1 for null or 0 and asc 2 for 1.
     */
    private Integer priceType = null;
    /**
     * Category name from the "search" intent extra; it is sent as catName only while the category
     * chip is visible, and when set it also stops the keyboard from popping up on start.
     */
    private String search;
    private TextView tvSearchType;
    private LinearLayout llSearchType;
    private ImageView ivDeleteRecord;
    private View llSearchRecord;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_search;
    }

    @Override
    protected void initView() {
        llPetChoose = findViewById(R.id.llPetChoose);
        LinearLayout llTop = findViewById(R.id.llTop);
        llSearchType = findViewById(R.id.llSearchType);
        llSearchRecord = findViewById(R.id.llSearchRecord);
        llSearchTag = findViewById(R.id.llSearchTag);
        ivDeleteRecord = findViewById(R.id.ivDeleteRecord);
        tvSearchType = findViewById(R.id.tvSearchType);
        ImageView ivBack = findViewById(R.id.ivBack);
        tvPetChoose = findViewById(R.id.tvPetChoose);
        ivPetChoose = findViewById(R.id.ivPetChoose);
        RadioGroup rgTab = findViewById(R.id.rgTab);
        rbPrice = findViewById(R.id.rbPrice);
        etSearch = findViewById(R.id.etSearch);
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener(v -> finish());
        this.refreshLayout = findViewById(R.id.refreshLayout);
        // Hiding the chip is what drops catName, because request() checks the chip's visibility
        // before adding it.
        llSearchType.setOnClickListener(v -> {
            llSearchType.setVisibility(View.GONE);
            refreshHelper.refreshData();
            request();
        });
        RecyclerView rvGoods = findViewById(R.id.rvGoods);
        FlowLayout flSearchRecord = findViewById(R.id.flSearchRecord);
        MyStaggeredGridLayoutManager manager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvGoods.setLayoutManager(manager);
        adapter = new RecommendAdapter(R.layout.adapter_mall_home_recommend, datas);
        rvGoods.setAdapter(adapter);
        adapter.setEmptyView(View.inflate(this, R.layout.layout_empty, null));
        flSearchRecord.setBackgroundResource(R.drawable.r8_gray_bg);
        flSearchRecord.setBackgroundResourceSelected(R.drawable.r8_gray_bg);
        flSearchRecord.setTextSize(12);
        flSearchRecord.setTextPaddingV(dip2px(2));
        flSearchRecord.setTextPaddingH(dip2px(4));
        flSearchRecord.setHorizontalSpacing(dip2px(4));
        flSearchRecord.setVerticalSpacing(dip2px(4));
        flSearchRecord.setTextColor(ContextCompat.getColor(flSearchRecord.getContext(), R.color.color_020304));
        // History is shown only when the stored JSON parses to a non-empty list; clearing writes
        // an empty string, which later reads treat as no history.
        String mallSearchJson = new SPManager().getString("mallSearch");
        if (!TextUtils.isEmpty(mallSearchJson)) {
            Gson gson = new Gson();
            List<LabelBean> datas = gson.fromJson(mallSearchJson, new TypeToken<List<LabelBean>>() {
            }.getType());
            if (datas != null && datas.size() > 0) {
                llSearchRecord.setVisibility(View.VISIBLE);
                // A tapped tag is copied into the search field, so request() sends it as the name
                // parameter.
                flSearchRecord.addViews(datas, bean -> {
                    llSearchRecord.setVisibility(View.GONE);
                    etSearch.setText(bean.getName());
                    refreshHelper.refreshData();
                    request();
                });
                // The clear button gets its listener only when history existed at start.
                ivDeleteRecord.setOnClickListener(v -> {
                    llSearchRecord.setVisibility(View.GONE);
                    new SPManager().putString("mallSearch", "");
                });
            }
        }
        // position indexes the shared datas list; activityId is passed on only when it is
        // non-empty and not "0".
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, MallGoodDetailActivity.class);
            intent.putExtra("id", datas.get(position).getSpuId());
            if (!TextUtils.isEmpty(datas.get(position).getActivityId()) && !datas.get(position).getActivityId().equals("0")) {
                intent.putExtra("activityId", datas.get(position).getActivityId());
            }
            startActivity(intent);
        });
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // The page is reset and requested before the empty check, so an empty search still
            // reloads unfiltered goods but is not recorded; returning false leaves the editor's
            // default action handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refreshHelper.refreshData();
                request();
                llSearchRecord.setVisibility(View.GONE);
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    return false;
                }
                // Prepend the term to the stored history, dropping the oldest once it holds 20 entries
                String mallSearchJson2 = new SPManager().getString("mallSearch");
                if (!TextUtils.isEmpty(mallSearchJson2)) {
                    Gson gson = new Gson();
                    List<LabelBean> datas = gson.fromJson(mallSearchJson2, new TypeToken<List<LabelBean>>() {
                    }.getType());
                    if (datas != null) {
                        // A stored list of 1 to 19 entries just grows by one at the front.
                        if (datas.size() > 0 && datas.size() < 20) {
                            datas.add(0, new LabelBean(etSearch.getText().toString(), 2, 1));
                            new SPManager().putString("mallSearch", gson.toJson(datas));
                        } else {
                            datas.add(0, new LabelBean(etSearch.getText().toString(), 2, 1));
                            // With 20 stored entries the list reaches 21 here, and the last,
                            // oldest entry is removed to keep 20.
                            datas.remove(datas.size() - 1);
                            new SPManager().putString("mallSearch", gson.toJson(datas));
                        }
                    } else {
                        // The stored text parsed to null, so a fresh one-entry list replaces it.
                        List<LabelBean> datas2 = new ArrayList<>();
                        datas2.add(new LabelBean(etSearch.getText().toString(), 2, 1));
                        new SPManager().putString("mallSearch", gson.toJson(datas2));
                    }
                } else {
                    // No history is stored yet, so a new list is started with this term.
                    List<LabelBean> datas2 = new ArrayList<>();
                    datas2.add(new LabelBean(etSearch.getText().toString(), 2, 1));
                    Gson gson = new Gson();
                    new SPManager().putString("mallSearch", gson.toJson(datas2));
                }
            }
            return false;
        });
        // Tapping the already checked price tab toggles the price sort direction
        rbPrice.setOnTouchListener((v, event) -> {
            // Only ACTION_DOWN is acted on, and false is always returned so the touch still
            // reaches the RadioButton. On an unchecked price tab nothing happens here and the
            // group listener handles the new selection. On a checked tab, null or 0 becomes 1 with
            // the higher icon, and 1 becomes 0 with the lower icon.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!rbPrice.isChecked()) {
                        return false;
                    }
                    if (priceType == null || priceType == 0) {
                        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_price_higher);
                        rbPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        priceType = 1;
                    } else if (priceType == 1) {
                        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_price_lower);
                        rbPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        priceType = 0;
                    }
                    refreshHelper.refreshData();
                    request();
                    return false;
            }
            return false;
        });
        // orderBy is 1 for the default tab, 2 for sales and 3 for price. Leaving the price tab
        // resets priceType to null and the icon to default. Selecting price shows the lower icon
        // with priceType still null, so the first query sends asc 1, and the next re-tap moves it
        // to 1 (asc 2).
        rgTab.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbDefault) {
                orderBy = 1;
                Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_price_default);
                rbPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                priceType = null;
            } else if (checkedId == R.id.rbSale) {
                orderBy = 2;
                Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_price_default);
                rbPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                priceType = null;
            } else if (checkedId == R.id.rbPrice) {
                orderBy = 3;
                Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_price_lower);
                rbPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
            refreshHelper.refreshData();
            request();
        });
        llPetChoose.setOnClickListener(v -> showPetChoosePop());
        // Pulling refreshes from the first page, and scrolling to the end requests the next page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                request();
            }
        });
        // The helper pages in steps of 20 and fills datas. It and the model must exist before the
        // intent branch below, which calls request() at once.
        refreshHelper = new RefreshHelper<>(20, refreshLayout);
        refreshHelper.setDatas(datas);
        model = new MallModel();
        if (getIntent() != null) {
            search = getIntent().getStringExtra("search");
            String searchName = getIntent().getStringExtra("searchName");
            // A category search shows its chip, hides history and loads straight away. Otherwise
            // the result area stays hidden until a request returns.
            if (!TextUtils.isEmpty(search)) {
                llSearchType.setVisibility(View.VISIBLE);
                llSearchRecord.setVisibility(View.GONE);
                tvSearchType.setText(searchName);
                llSearchTag.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.VISIBLE);
                request();
            } else {
                llSearchTag.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Makes sure the keyboard is raised only on the first focus gain.
     */
    private boolean first = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The 50 ms post lets the window finish gaining focus before the keyboard is requested;
        // this happens only when no category search was passed in.
        if (hasFocus && first && TextUtils.isEmpty(search)) {
            first = false;
            BaseApp.getHandler().postDelayed(() -> showSoftInputFromWindow(etSearch), 50);
        }
    }

    private void showPetChoosePop() {
        // The popup is built once and reused; its dismiss callback turns the arrow back down.
        if (petChoosePop == null) {
            petChoosePop = (PetChoosePop) new XPopup.Builder(this).atView(llPetChoose).setPopupCallback(new SimpleCallback() {
                @Override
                public void onDismiss(BasePopupView popupView) {
                    super.onDismiss(popupView);
                    ivPetChoose.setImageDrawable(ContextCompat.getDrawable(MallSearchActivity.this, R.mipmap.icon_search_down));
                }
            }).asCustom(new PetChoosePop(this));
            petChoosePop.setOnPetChooseListener(pet -> {
                // A pet value of 2 maps to firstCatId 2 and 1 maps to 1; any other value maps to
                // 0, which request() leaves out so no pet filter applies.
                if (pet == 2) {
                    tvPetChoose.setText("喵星人");
                    firstCatId = 2;
                } else if (pet == 1) {
                    tvPetChoose.setText("汪星人");
                    firstCatId = 1;
                } else {
                    tvPetChoose.setText("全部");
                    firstCatId = 0;
                }
                refreshHelper.refreshData();
                request();
            });
        }
        // The arrow points up while the popup is open.
        ivPetChoose.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_search_up));
        petChoosePop.show();
    }

    /**
     * Sort mode and pet filter, written by the tab and popup handlers and read by request().
     */
    private int orderBy = 1;
    private int firstCatId = 0;

    private void request() {
        Map<String, Object> params = new HashMap<>();
        // The page number and size come from the helper, which refreshData or loadMoreData has
        // just updated.
        params.put("pageNo", refreshHelper.pageNo);
        params.put("pageSize", refreshHelper.pageSize);
        params.put("orderBy", orderBy);
        // asc is 1 only when the price tab is checked and priceType is null or 0; in every other
        // case it is 2.
        if (rbPrice != null && rbPrice.isChecked()) {
            if (priceType == null || priceType == 0) {
                params.put("asc", 1);
            } else {
                params.put("asc", 2);
            }
        } else {
            params.put("asc", 2);
        }
        if (firstCatId != 0) {
            params.put("firstCatId", firstCatId);
        }
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            params.put("name", etSearch.getText().toString());
        }
        // catName is sent only while the category chip is shown and a category was passed in.
        if (llSearchType.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(search)) {
            params.put("catName", search);
        }
        // isRefresh decides whether the page replaces or extends datas. loadComplete gets the
        // last-page flag, and the notify redraws the shared list. The tag bar and list are
        // revealed on the first result.
        model.getMallGoods(this, params, result -> {
            if (refreshHelper.isRefresh) {
                refreshHelper.finishRefresh(result.resultObject.getList());
            } else {
                refreshHelper.finishLoadMore(result.resultObject.getList());
            }
            refreshHelper.loadComplete(result.resultObject.isIsLastPage());
            adapter.notifyDataSetChanged();
            llSearchTag.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
        });
    }
}
