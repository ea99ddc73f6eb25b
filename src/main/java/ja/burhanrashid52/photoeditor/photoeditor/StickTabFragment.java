/*
 * Shows one sticker category as a four-column grid that pages from the server through
 * StickerFontModel. The category value comes from the fragment arguments. A pull to refresh or to
 * load more first switches the refresh helper's mode and then calls getSticker. The helper and the
 * adapter share one list, which the helper fills; the fragment then redraws the grid and shows the
 * empty or success state. Tapping a sticker that has a URL passes its formatted address to the
 * OnStickListener, which must be set first.
 */
package ja.burhanrashid52.photoeditor.photoeditor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseFragment;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyCallback;
import com.evlatro.pet.view.RefreshHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;

import ja.burhanrashid52.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

public class StickTabFragment extends BaseFragment
{
    /**
     * Fixed dictType sent with every request; value narrows it to the category passed in
     * newInstance.
     */
    private String type = "base_data_storage_type_stickers";
    private String value;
    private SmartRefreshLayout refreshLayout;
    private RefreshHelper<StickerBean.ListBean> refreshHelper;
    private StickerFontModel model;
    private StickerAdapter adapter;
    private OnStickListener listener;
    /**
     * The adapter and the refresh helper both hold this same list, so changes made by the helper
     * appear in the grid after notifyDataSetChanged.
     */
    private List<StickerBean.ListBean> data = new ArrayList<>();

    public static StickTabFragment newInstance(String value){
        Bundle bundle = new Bundle();
        StickTabFragment fragment = new StickTabFragment();
        bundle.putString("value",value);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sticker_tab;
    }

    @Override
    protected void initView(View view) {
        // Without arguments the view is left unset, and no request is made.
        if(getArguments() == null)
            return;
        value = getArguments().getString("value");
        refreshLayout = view.findViewById(R.id.refreshLayout);
        RecyclerView rvJudge = view.findViewById(R.id.rvJudge);
        rvJudge.setLayoutManager(new GridLayoutManager(getContext(),4));
        rvJudge.setAdapter(adapter = new StickerAdapter(R.layout.row_sticker,data));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items with an empty URL are ignored, so the listener only ever gets a non-empty,
                // formatted address.
                if (!TextUtils.isEmpty(data.get(position).getDataUrl())) {
                    listener.onStick(AppRetrofitServiceManager.formatUrl(data.get(position).getDataUrl()));
                }
            }
        });
        // Pages hold 20 items. The helper's pageNo and pageSize are read directly in getSticker.
        refreshHelper = new RefreshHelper<>(20,refreshLayout);
        refreshHelper.setDatas(data);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshHelper.loadMoreData();
                getSticker();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                getSticker();
            }
        });

        model = new StickerFontModel();
        // The first load runs with whatever page and mode the helper holds after construction.
        getSticker();
    }

    /**
     * Sends the helper's current page, the size, the type and the category value. The helper's
     * isRefresh flag decides whether the result replaces the list or is appended to it.
     */
    private void getSticker(){
        model.getSticker(refreshHelper.pageNo, refreshHelper.pageSize, type,value, new ResultCallback<HttpResult<StickerBean>>() {
            @Override
            public void onDisposable(Disposable disposable) {

            }

            @Override
            public void onSuccess(HttpResult<StickerBean> result) {
                // A failed result, or one with no payload, stops the refresh spinner and marks
                // loading as finished, with the list left unchanged.
                if (!result.isSuccess() || result.resultObject == null) {
                    refreshLayout.finishRefresh(false);
                    refreshHelper.loadComplete(true);
                    return;
                }
                if (refreshHelper.isRefresh) {
                    refreshHelper.finishRefresh(result.resultObject.getList());
                } else {
                    refreshHelper.finishLoadMore(result.resultObject.getList());
                }

                // The empty state is decided after the helper has updated the shared list, so a
                // refresh that returns nothing shows EmptyCallback.
                if (data.size() == 0) {
                    loadService.showCallback(EmptyCallback.class);
                } else {
                    loadService.showSuccess();
                }
                // The server's last-page flag, not the item count, decides whether load-more stays
                // available.
                refreshHelper.loadComplete(result.resultObject.isIsLastPage());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String message) {
                // A network failure ends both the refresh and the load-more animations, whichever
                // one is running.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                ToastUtils.showToast(message);
            }
        });
    }

    public void setOnStickListener(OnStickListener listener) {
        this.listener = listener;
    }

    /**
     * Binds each sticker's formatted URL into its cell through Glide, using the application
     * context rather than this fragment's.
     */
    private class StickerAdapter extends BaseQuickAdapter<StickerBean.ListBean, BaseViewHolder>{
        public StickerAdapter(int layoutResId, List<StickerBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StickerBean.ListBean item) {
            ImageView imageView = helper.getView(R.id.imgSticker);
            String url = AppRetrofitServiceManager.formatUrl(item.getDataUrl());
            Glide.with(BaseApp.getContext()).load(url).into(imageView);
        }
    }

    public interface OnStickListener{
        void onStick(String url);
    }
}
