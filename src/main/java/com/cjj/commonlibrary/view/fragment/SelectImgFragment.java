/*
 * Lists the device's photos or videos in a 4-column grid with a large preview image, and keeps the
 * current selection in the host SelectImgActivity's image list. loadData starts
 * MediaUtils.getLocalMedia, and each delivered list is posted to the main thread, appended to
 * datas and passed to bindData. bindData creates the adapter on the first non-empty batch and only
 * signals insertions after that. The selection rules are: a video is a single choice that replaces
 * everything else, photos are capped at selectCount, and picking the first photo disables all
 * videos. onDestroyView stops further deliveries through isRun and MediaUtils.stop.
 */
package com.cjj.commonlibrary.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.R;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.cjj.commonlibrary.utils.video.MediaUtils;
import com.cjj.commonlibrary.view.BaseFragment;
import com.cjj.commonlibrary.view.activity.SelectImgActivity;
import com.cjj.commonlibrary.view.adapter.img.SelectImgAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片和选择视频
 */
public class SelectImgFragment extends BaseFragment {

    ImageView ivDisplay;
    RecyclerView rvImg;

    private SelectImgAdapter rvAdapter;
    /**
     * Size of the most recent batch from getLocalMedia, which bindData uses to work out the
     * inserted range.
     */
    private int size;
    /**
     * Cleared in onDestroyView so that batches arriving after the view is gone are not posted.
     */
    private boolean isRun = true;
    /**
     * The same list instance is passed to SelectImgAdapter, and new items are appended only on the
     * main thread.
     */
    private volatile List<MediaFile> datas = new ArrayList<>();
    private List<MediaFile> imgs;
    /**
     * Starts true, which means no photo selection is in progress. Picking the first photo sets it
     * to false and resets the grid, and picking a video or removing the last selected item sets it
     * back to true.
     */
    private boolean isVideo = true;

    /**
     * Maximum number of photos. Videos are not counted against it, because the limit check applies
     * only to type 1.
     */
    int selectCount;
    private int fileType;

    public SelectImgFragment() {
    }

    /**
     * Packs the photo limit, the earlier selection and the media type into arguments that initView
     * reads back.
     */
    public static SelectImgFragment newInstance(int selectCount, ArrayList<MediaFile> imgs, int fileType) {
        Bundle bds = new Bundle();
        bds.putInt("count", selectCount);
        bds.putParcelableArrayList("imgs", imgs);
        bds.putInt("fileType", fileType);
        SelectImgFragment chooseVideoAndPiCFragment = new SelectImgFragment();
        chooseVideoAndPiCFragment.setArguments(bds);
        return chooseVideoAndPiCFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_img;
    }

    @Override
    protected void initView(View view) {
        ivDisplay = (ImageView) view.findViewById(R.id.ivDisplay);
        rvImg = (RecyclerView) view.findViewById(R.id.rvImg);
        selectCount = getArguments().getInt("count");
        imgs = getArguments().getParcelableArrayList("imgs");
        // If no fileType argument is present, the default is the field's current value, which is 0
        // on a new instance.
        fileType = getArguments().getInt("fileType", fileType);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        rvImg.setLayoutManager(gridLayoutManager);

        loadData();
    }

    /**
     * Clears datas and restarts the query. MediaUtils.stop is a static flag shared by every
     * caller; it is cleared here and set again in onDestroyView.
     */
    private void loadData() {
        showProgressDialog();
        if (datas.size() > 0) {
            datas.clear();
        }

        isRun = true;
        MediaUtils.stop = false;
        // isRun is checked before each post, not inside the posted block.
        MediaUtils.getLocalMedia(mContext.getApplicationContext(), fileType, (media) -> {
            if (isRun) {
                BaseApp.getHandler().post(() -> {

                    // Recorded before addAll so that bindData's range covers only this batch. For
                    // example, if the adapter counts datas, 40 existing items plus a batch of 20
                    // gives notifyItemRangeInserted(40, 20).
                    size = media.size();

                    hideProgressDialog();
                    datas.addAll(media);
                    bindData();

                });
            }
        });
    }

    private void bindData() {
        if (datas.size() > 0) {
            // The first non-empty batch creates the adapter and previews the first item's
            // thumbnail. Later batches only notify the adapter.
            if (rvAdapter == null) {
                rvAdapter = new SelectImgAdapter(datas);
                Glide.with(mContext).load(datas.get(0).getThumbPath()).into(ivDisplay);
                rvAdapter.setOnSelectListener((imageInfo) -> {
                    // Status 1 means the item is selected. Each tap updates the MediaFile flags
                    // and the activity's list, then refreshes the whole grid.
                    int selectStatus = imageInfo.getSelectStatus();
                    if (selectStatus == 1) {//选中要取消
                        imageInfo.setSelectStatus(0);
                        ((SelectImgActivity) mContext).getImages().remove(imageInfo);
                        // Removing the last selected item makes every item clickable again
                        // (isClick 1), which returns the grid to its starting state.
                        if (((SelectImgActivity) mContext).getImages().size() == 0) {
                            isVideo = true;
                            for (int i = 0; i < datas.size(); i++) {
                                datas.get(i).setIsClick(1);
                            }
                        }

                    } else {//选择
                        //如果大于当前选择的照片,不能选择
                        if (((SelectImgActivity) mContext).getImages().size() >= selectCount &&
                                imageInfo.getType() == 1) {
                            // Example: with selectCount 9 and 9 photos already chosen, a tenth
                            // photo shows this toast, but tapping a video still goes through and
                            // replaces the whole selection.
                            ToastUtils.showToast("照片不能超过" + selectCount + "张哦");
                        } else {
                            Glide.with(mContext).load(imageInfo.getThumbPath()).into(ivDisplay);

                            imageInfo.setSelectStatus(1);
                            // A video is a single choice: the list is cleared, every other item is
                            // deselected and disabled, and only this item stays selected and
                            // clickable.
                            if (imageInfo.getType() == 2) {//选择的是视频
                                isVideo = true;
                                ((SelectImgActivity) mContext).getImages().clear();
                                for (int i = 0; i < datas.size(); i++) {
                                    if (!datas.get(i).getPath().equals(imageInfo.getPath())) {
                                        datas.get(i).setSelectStatus(0);
                                        datas.get(i).setIsClick(0);
                                    } else {
                                        datas.get(i).setSelectStatus(1);
                                        datas.get(i).setIsClick(1);
                                    }
                                }
                                ((SelectImgActivity) mContext).getImages().add(imageInfo);
                            } else {
                                // For the first photo after a video, or from an empty start: clear
                                // the list, disable every video, enable every photo with none
                                // selected, and then add this photo below.
                                if (isVideo) {
                                    isVideo = false;
                                    ((SelectImgActivity) mContext).getImages().clear();
                                    for (int i = 0; i < datas.size(); i++) {
                                        if (datas.get(i).getType() == 2) {
                                            datas.get(i).setSelectStatus(0);
                                            datas.get(i).setIsClick(0);
                                        } else {
                                            datas.get(i).setSelectStatus(0);
                                            datas.get(i).setIsClick(1);
                                        }
                                    }
                                }
                                imageInfo.setSelectStatus(1);
                                ((SelectImgActivity) mContext).getImages().add(imageInfo);
                            }

                        }
                    }
                    // The host's confirm styling shows whether anything is selected: the accent
                    // background and white text when the list is not empty, gray otherwise.
                    if (((SelectImgActivity) mContext).getImages().size() > 0) {
                        ((SelectImgActivity) mContext).setBackground(R.drawable.r24_color_accent_bg);
                        ((SelectImgActivity) mContext).setTextColor(R.color.color_ffffff);
                    } else {
                        ((SelectImgActivity) mContext).setBackground(R.drawable.r24_gray_bg);
                        ((SelectImgActivity) mContext).setTextColor(R.color.color_7B7A8B);
                    }

                    // Refreshes the full grid, because one tap can change the isClick and
                    // selection state of many items.
                    rvAdapter.notifyDataSetChanged();
                });
                rvImg.setAdapter(rvAdapter);
            } else {
                rvAdapter.notifyItemRangeInserted(rvAdapter.getItemCount() - size, size);
            }

        } else {
            // Reached when the delivered list was empty and nothing had been loaded before.
            ToastUtils.showToast("暂时没有照片哦");
        }

    }

    @Override
    public void onDestroyView() {
        // Stops further posts and tells MediaUtils to stop. Setting rvAdapter to null makes a
        // rebuilt view create a new adapter on its first batch.
        isRun = false;
        MediaUtils.stop = true;
        rvAdapter = null;
        super.onDestroyView();
    }

}
