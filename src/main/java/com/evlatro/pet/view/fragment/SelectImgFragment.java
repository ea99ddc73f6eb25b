/*
 * Lets the user pick photos or a video from the device's local media. initView reads count and
 * fileType from the arguments, sets a four-column grid and calls loadData. loadData asks
 * MediaUtils.getLocalMedia for media of fileType, and the callback posts the results to the main
 * handler to fill datas and call bindData. The selection itself lives in the hosting
 * SelectImgActivity's getImages list, and the activity's button colours follow whether that list
 * is empty. onDestroyView clears isRun and sets MediaUtils.stop, so a late scan result posts
 * nothing.
 */
package com.evlatro.pet.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.evlatro.pet.App;
import com.evlatro.pet.R;
import com.evlatro.pet.view.activity.SelectImgActivity;
import com.evlatro.pet.view.adapter.SelectImgAdapter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.cjj.commonlibrary.utils.video.MediaUtils;
import com.cjj.commonlibrary.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SelectImgFragment extends BaseFragment {

    @BindView(R.id.ivDisplay)
    ImageView ivDisplay;
    @BindView(R.id.rvImg)
    RecyclerView rvImg;
    /**
     * Gates the media callback; initView sets it true and onDestroyView sets it false.
     */
    private boolean isRun = true;
    /**
     * Maximum number of photos (type 1); the limit is not checked for videos.
     */
    int selectCount;
    /**
     * Filled only on the main thread through the posted runnable and shared with the adapter, so
     * edits show after notifyDataSetChanged.
     */
    private volatile List<MediaFile> datas = new ArrayList<>();
    private List<MediaFile> imgs;
    private int size;
    /**
     * True while the selection is empty or holds a video. The first photo tapped in that state
     * clears the selection and disables every video.
     */
    private boolean isVideo=true;
    private int fileType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_img;
    }

    public static SelectImgFragment newInstance(int count, ArrayList<MediaFile> imgs,int fileType) {
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        bundle.putParcelableArrayList("imgs", imgs);
        bundle.putInt("fileType", fileType);
        SelectImgFragment fragment = new SelectImgFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void initView(View view) {
        selectCount = getArguments().getInt("count");
        imgs = getArguments().getParcelableArrayList("imgs");
        // If the key is absent, the field's current value (0 on a fresh instance) is kept.
        fileType = getArguments().getInt("fileType", fileType);
        rvImg.setLayoutManager(new GridLayoutManager(mContext, 4));
        isRun = true;
        // Cleared here because onDestroyView sets this static flag to true.
        MediaUtils.stop = false;
        loadData();
    }

    private SelectImgAdapter rvAdapter;

    private void loadData() {
        showProgressDialog();
        // Emptied before each scan so a recreated view does not append a second copy of the media
        // list.
        if (datas.size() > 0) {
            datas.clear();
        }
            MediaUtils.getLocalMedia(mContext.getApplicationContext(), fileType, list -> {
                if (isRun) {
                    // Posted to the main handler because bindData touches views and the adapter.
                    App.getHandler().post(() -> {
                        size = list.size();
                        hideProgressDialog();
                        datas.addAll(list);
                        bindData();
                    });
                }
            });

    }

    private void bindData() {
        // The first non-empty load creates the adapter and shows the first thumbnail; later loads
        // attach the existing adapter to the current view and refresh it.
        if (datas.size() > 0) {
            if (rvAdapter == null) {
                rvAdapter = new SelectImgAdapter(datas);
                Glide.with(mContext).load(datas.get(0).getThumbPath()).into(ivDisplay);
                rvAdapter.setOnSelectListener(file -> {
                    // Deselecting removes the file from the activity's list. When the list becomes
                    // empty, every item is made clickable again and isVideo resets.
                    if (file.getSelectStatus() == 1) {
                        file.setSelectStatus(0);
                        ((SelectImgActivity)mContext).getImages().remove(file);
                        if (((SelectImgActivity)mContext).getImages().size()==0){
                            isVideo=true;
                            for (int i = 0; i < datas.size(); i++) {
                                datas.get(i).setIsClick(1);
                            }
                        }
                    } else if (((SelectImgActivity)mContext).getImages().size() >= selectCount&&file.getType()==1) {
                        ToastUtils.showToast("照片不能超过"+selectCount+"张哦");
                    } else {
                        Glide.with(mContext).load(file.getThumbPath()).into(ivDisplay);
                        file.setSelectStatus(1);
                        // type 2 is a video: only one video may be selected, alone
                        if (file.getType() ==2){
                            isVideo=true;
                            ((SelectImgActivity)mContext).getImages().clear();
                            for (int i = 0; i < datas.size(); i++) {
                                if (!datas.get(i).getPath().equals(file.getPath())){
                                    datas.get(i).setSelectStatus(0);
                                    datas.get(i).setIsClick(0);
                                }else {
                                    datas.get(i).setSelectStatus(1);
                                    datas.get(i).setIsClick(1);
                                }
                            }
                            ((SelectImgActivity)mContext).getImages().add(file);
                        }else {
                            // Switching from a video or empty state to photos clears the
                            // selection, disables videos and enables all photos.
                            if (isVideo){
                                isVideo=false;
                                ((SelectImgActivity)mContext).getImages().clear();
                                for (int i = 0; i < datas.size(); i++) {
                                    if (datas.get(i).getType() ==2){
                                        datas.get(i).setSelectStatus(0);
                                        datas.get(i).setIsClick(0);
                                    }else {
                                        datas.get(i).setSelectStatus(0);
                                        datas.get(i).setIsClick(1);
                                    }
                                }
                            }
                            file.setSelectStatus(1);
                            ((SelectImgActivity)mContext).getImages().add(file);
                        }
                    }
                    // The activity's confirm button is highlighted only while at least one file is
                    // selected.
                    if (((SelectImgActivity)mContext).getImages().size() > 0) {
                        ((SelectImgActivity)mContext).setBackground(R.drawable.r24_color_accent_bg);
                        ((SelectImgActivity)mContext).setTextColor(R.color.color_ffffff);
                    } else {
                        ((SelectImgActivity)mContext).setBackground(R.drawable.r24_gray_bg);
                        ((SelectImgActivity)mContext).setTextColor(R.color.color_7B7A8B);
                    }
                    rvAdapter.notifyDataSetChanged();
                });
                rvImg.setAdapter(rvAdapter);
            } else {
                // On a recreated view, the existing adapter is reattached to the new RecyclerView.
                rvImg.setAdapter(rvAdapter);
                rvAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.showToast("暂时没有照片哦");
        }
    }

    @Override
    public void onDestroyView() {
        isRun = false;
        MediaUtils.stop = true;
        super.onDestroyView();
    }
}
