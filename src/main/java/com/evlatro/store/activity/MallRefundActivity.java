/*
 * Collects an after-sale refund request for one order line: the user sets a quantity, picks a
 * reason, and can add a note and up to three media files, and the screen then submits them. A
 * single map holds the request body. Each quantity change writes the new count into the first item
 * request, puts the list back in the map, and asks the server for the refund amount. Submitting
 * requires a reason. With attachments, it first fetches an upload token and uploads the files, and
 * only then calls refund(); without attachments it calls refund() directly. On success it opens
 * the refund detail screen, posts a refresh event and finishes.
 */
package com.evlatro.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.evlatro.store.R;
import com.evlatro.store.adapter.MallCheckOrderItemAdapter;
import com.evlatro.store.adapter.StoreAddImgAdapter;
import com.evlatro.store.entity.FileParamsBean;
import com.evlatro.store.entity.MallRefundBean;
import com.evlatro.store.entity.MallRefundBeanNew;
import com.evlatro.store.entity.StoreAddImgBean;
import com.evlatro.store.model.OrderRefundModel;
import com.evlatro.store.model.ReRefundEvent;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.qiniu.QiNiuTokenContract;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.presenter.qiniu.QiNiuTokenPresenter;
import com.cjj.commonlibrary.utils.QiNiuUploadUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.sku.bean.Sku;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.evlatro.pet.view.activity.SelectImgActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.CustomDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts one upload-token presenter inside a MultiplePresenter and receives the token or its
 * failure through the view callbacks below.
 */
public class MallRefundActivity extends BaseMVPActivity<MultiplePresenter> implements QiNiuTokenContract.IQiNiuTokenView {

    private RecyclerView rvItem;
    private TextView tvMinus;
    private EditText etNum;
    private TextView tvPlus;
    private TextView tvReason;
    private TextView tvRefundMoney;
    private LinearLayout llReason;
    private EditText etNote;
    private RecyclerView rvImg;
    private TextView tvRefund;
    private StoreAddImgAdapter addImgAdapter;
    /**
     * Backing list of the image grid: content cells, plus at most one add-button cell. The adapter
     * holds this same list, so every change must be followed by notifyDataSetChanged.
     */
    private List<StoreAddImgBean> datas = new ArrayList<>();
    /**
     * Selected media rebuilt from datas by updateData. It stays null until the first pick or
     * delete, and it is handed back to the picker so the current choice can be shown there.
     */
    private ArrayList<MediaFile> imgs;
    private QiNiuTokenPresenter qiNiuTokenPresenter;
    /**
     * Set from the first picked file: 2 when that file's type is 2, otherwise 1. It decides how
     * the upload result URLs are read.
     */
    private int fileType = 1;
    /**
     * Uploaded file URLs sent as the images field of the request; cleared at the start of each
     * upload.
     */
    private List<String> fileBeans = new ArrayList<>();
    private CustomDialog reasonDialog;
    /**
     * Taken from the chosen radio button's hint, not its visible text. Submitting is blocked while
     * this is empty.
     */
    private String applyReason;
    /**
     * Request body shared by calRefundPrice and refund. Keys accumulate over the screen's life, so
     * once a submit has been tried, later price requests also carry applyReason and any remark.
     */
    private Map<String, Object> map;
    /**
     * Refund parameters from the launching intent under the key data. Only the first item
     * request's refund count is edited on this screen.
     */
    private StoreRefundParams serverItemVosDTO;
    /**
     * Upper bound for the quantity, read from the first item's initial refund count; the lower
     * bound is 1.
     */
    private int totalRefundNum;
    private List<Sku> skuList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_refund;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setBackIcon(this, R.mipmap.icon_back, v -> {
            finish();
        });
        ActionBar.setTitle(this, "申请售后");

        // Both extras are required: the item request list is read without a guard a few lines
        // below, and skuList feeds the item adapter.
        serverItemVosDTO = (StoreRefundParams) getIntent().getSerializableExtra("data");
        skuList = getIntent().getParcelableArrayListExtra("skuList");
        rvItem = findViewById(R.id.rvItem);
        tvMinus = findViewById(R.id.tvMinus);
        etNum = findViewById(R.id.etNum);
        tvPlus = findViewById(R.id.tvPlus);
        tvReason = findViewById(R.id.tvReason);
        tvRefundMoney = findViewById(R.id.tvRefundMoney);
        llReason = findViewById(R.id.llReason);
        etNote = findViewById(R.id.etNote);
        rvImg = findViewById(R.id.rvImg);
        tvRefund = findViewById(R.id.tvRefund);

        rvImg.setLayoutManager(new GridLayoutManager(this, 3));
        // Cell width is the screen width minus the dp_78 dimension, split over three columns; the
        // cast makes this integer division. For example, 1080 px with a 234 px margin gives 846 /
        // 3 = 282 px.
        float widthPixels = (int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.dp_78)) / 3;
        addImgAdapter = new StoreAddImgAdapter(datas, (int) widthPixels);
        rvImg.setAdapter(addImgAdapter);
        // The grid starts with only the add-button cell.
        StoreAddImgBean bean = new StoreAddImgBean();
        bean.setViewType(StoreAddImgBean.IMG_ADD);
        datas.add(bean);
        addImgAdapter.notifyDataSetChanged();
        addImgAdapter.setOnImgClickListener(new StoreAddImgAdapter.OnImgClickListener() {
            @Override
            public void onAddImgClick() {
                Intent intent = new Intent(MallRefundActivity.this, SelectImgActivity.class);
                // The picker is capped at three files and receives the current selection back
                // through RESULT_PIC.
                intent.putExtra(SelectImgActivity.IMG_COUNT, 3);
                intent.putExtra("fileType", 0);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(SelectImgActivity.RESULT_PIC, imgs);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1004);
            }

            @Override
            public void onDeleteClick(int position) {
                // updateData then rebuilds imgs from the remaining cells and restores the add cell
                // if needed.
                datas.remove(position);
                updateData();
            }
        });

        rvItem.setLayoutManager(new LinearLayoutManager(this));
        rvItem.setAdapter(new MallCheckOrderItemAdapter(R.layout.mall_check_order_item, skuList, 0));
        // The initial count from the intent becomes both the shown value and the maximum.
        totalRefundNum = Integer.parseInt(serverItemVosDTO.getItemRequests().get(0).getRefundNum());
        etNum.setText(totalRefundNum + "");
        map = new HashMap<>();
        map.put("applyType", serverItemVosDTO.getApplyType());
        map.put("orderNo", serverItemVosDTO.getOrderNo());
        // Every later count change edits this same list and puts it back under itemRequests.
        if (serverItemVosDTO.getItemRequests() != null) {
            map.put("itemRequests", serverItemVosDTO.getItemRequests());
        }
        // Prices the initial full count before any user input.
        calRefundPrice();
        changeButtonStatus();

        // A hand-typed quantity is checked only when the keyboard closes (height 0). Empty input
        // or a value below 1 becomes 1, and a value above the maximum becomes the maximum; for
        // example, 7 with a maximum of 5 becomes 5. Each branch then syncs the item request and
        // re-prices.
        KeyboardUtils.registerSoftInputChangedListener(this, height -> {
            if (height == 0) {
                //键盘关闭时
                if (TextUtils.isEmpty(etNum.getText().toString())) {
                    etNum.setText("1");
                    changeButtonStatus();
                    serverItemVosDTO.getItemRequests().get(0).setRefundNum("1");
                    map.put("itemRequests", serverItemVosDTO.getItemRequests());
                    calRefundPrice();
                } else {
                    int anInt = Integer.parseInt(etNum.getText().toString());
                    if (anInt < 1) {
                        etNum.setText("1");
                        changeButtonStatus();
                        serverItemVosDTO.getItemRequests().get(0).setRefundNum("1");
                        map.put("itemRequests", serverItemVosDTO.getItemRequests());
                        calRefundPrice();
                    } else if (anInt > totalRefundNum) {
                        etNum.setText(totalRefundNum + "");
                        changeButtonStatus();
                        serverItemVosDTO.getItemRequests().get(0).setRefundNum(totalRefundNum + "");
                        map.put("itemRequests", serverItemVosDTO.getItemRequests());
                        calRefundPrice();
                    } else {
                        changeButtonStatus();
                        serverItemVosDTO.getItemRequests().get(0).setRefundNum(anInt + "");
                        map.put("itemRequests", serverItemVosDTO.getItemRequests());
                        calRefundPrice();
                    }
                }
            }
        });

        llReason.setOnClickListener(v -> {
            showReasonDialog();
        });

        // Lowers the count by one only while it is above 1; an empty field is ignored.
        tvMinus.setOnClickListener(v -> {
            if (TextUtils.isEmpty(etNum.getText().toString())) {
                return;
            }
            int anInt = Integer.parseInt(etNum.getText().toString());
            if (anInt > 1) {
                etNum.setText((anInt - 1) + "");
                changeButtonStatus();
                serverItemVosDTO.getItemRequests().get(0).setRefundNum((anInt - 1) + "");
                map.put("itemRequests", serverItemVosDTO.getItemRequests());
                calRefundPrice();
            }
        });

        // Raises the count by one only while it is below the maximum. For example, 4 of 5 becomes
        // 5, and changeButtonStatus then disables plus.
        tvPlus.setOnClickListener(v -> {
            if (TextUtils.isEmpty(etNum.getText().toString())) {
                return;
            }
            int anInt = Integer.parseInt(etNum.getText().toString());
            if (anInt < totalRefundNum) {
                etNum.setText((anInt + 1) + "");
                changeButtonStatus();
                serverItemVosDTO.getItemRequests().get(0).setRefundNum((anInt + 1) + "");
                map.put("itemRequests", serverItemVosDTO.getItemRequests());
                calRefundPrice();
            }
        });

        // The reason is mandatory, and the note is added only when it is non-empty. With
        // attachments, the submit waits for the token and upload chain, which ends in refund().
        tvRefund.setOnClickListener(v -> {
            if (TextUtils.isEmpty(applyReason)) {
                ToastUtils.showToast("请选择退款理由");
                return;
            }
            map.put("applyReason", applyReason);
            String trim = etNote.getText().toString();
            if (!TextUtils.isEmpty(trim)) {
                map.put("remark", trim);
            }
            if (imgs != null && imgs.size() > 0) {
                qiNiuTokenPresenter.getQiNiuToken();
            } else {
                refund();
            }
        });
    }

    /**
     * Builds the bottom dialog once and reuses it on later clicks. Picking a radio button stores
     * its hint as the reason, shows its text in tvReason, and closes the dialog.
     */
    private void showReasonDialog() {
        if (reasonDialog == null) {
            reasonDialog = new CustomDialog(this, 1, 0, Gravity.BOTTOM) {

                @Override
                protected int getLayoutId() {
                    return R.layout.mall_refund_reason;
                }

                @Override
                protected void onBindView() {
                    getView(R.id.ivClose).setOnClickListener(v -> {
                        dismiss();
                    });
                    RadioGroup rgReason = (RadioGroup) getView(R.id.rgReason);
                    rgReason.setOnCheckedChangeListener((group, checkedId) -> {
                        RadioButton button = (RadioButton) getView(checkedId);
                        applyReason = button.getHint().toString();
                        tvReason.setText(button.getText().toString());
                        dismiss();
                    });
                }
            };
        }
        reasonDialog.show();
    }

    /**
     * Clamps the shown count into 1..totalRefundNum and enables the buttons to match: minus is off
     * at 1 and plus is off at the maximum. It changes only the field text, so callers sync the
     * item request themselves.
     */
    private void changeButtonStatus() {
        if (TextUtils.isEmpty(etNum.getText().toString())) {
            return;
        }
        int anInt = Integer.parseInt(etNum.getText().toString());
        if (anInt <= 1) {
            etNum.setText("1");
            tvMinus.setEnabled(false);
            tvPlus.setEnabled(true);
        } else {
            if (anInt >= totalRefundNum) {
                etNum.setText(totalRefundNum + "");
                tvPlus.setEnabled(false);
                tvMinus.setEnabled(true);
            } else {
                tvPlus.setEnabled(true);
                tvMinus.setEnabled(true);
            }
        }
    }

    /**
     * Sends the map to the mall refund endpoint under a progress dialog. Callbacks that arrive
     * after the activity starts finishing are ignored.
     */
    private void refund() {
        // The images key is added only when attachments are selected and uploads produced URLs.
        if (imgs != null && imgs.size() > 0 && fileBeans.size() > 0) {
            map.put("images", fileBeans);
        } else {
            map.remove("images");
        }
        showProgressDialog();
        OrderRefundModel.newInstance().refundMall(map, new ResultCallback<HttpResult<MallRefundBeanNew>>() {
            @Override
            public void onSuccess(HttpResult<MallRefundBeanNew> result) {
                if (!isFinishing()) {
                    hideProgressDialog();
                    if (result.isSuccess()) {
                        ToastUtils.showToast("申请退款成功");
                        Intent intent = new Intent(MallRefundActivity.this, MallRefundDetailActivity.class);
                        // The detail screen is opened with the refund number of the first returned
                        // refund item.
                        intent.putExtra("id", result.resultObject.getRefundItems().get(0).getRefundNo());
                        startActivity(intent);
                        // Posted after the detail screen is started and before finish(), so
                        // subscribers learn a refund was created.
                        EventBus.getDefault().post(new ReRefundEvent());
                        finish();
                    } else {
                        ToastUtils.showToast(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (!isFinishing()) {
                    hideProgressDialog();
                    ToastUtils.showToast(message);
                }
            }

            @Override
            public void onDisposable(Disposable disposable) {

            }
        });
    }

    /**
     * Asks the server for the refund amount for the current map and shows it with a ¥ prefix. Each
     * quantity change sends a new request, and whichever response arrives last sets the text.
     */
    private void calRefundPrice() {
        showProgressDialog();
        OrderRefundModel.newInstance().calRefundPrice(map, new ResultCallback<HttpResult<MallRefundBean>>() {
            @Override
            public void onSuccess(HttpResult<MallRefundBean> result) {
                if (!isFinishing()) {
                    hideProgressDialog();
                    if (result.isSuccess()) {
                        tvRefundMoney.setText("¥" + result.resultObject.totalRefundPrice.getAmount());
                    } else {
                        ToastUtils.showToast(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (!isFinishing()) {
                    hideProgressDialog();
                    ToastUtils.showToast(message);
                }
            }

            @Override
            public void onDisposable(Disposable disposable) {

            }
        });
    }

    /**
     * Rebuilds imgs from the content cells of datas, in grid order, and enforces the add-cell
     * rule. One add cell is appended when there are fewer than three contents and no add cell, and
     * the last cell is dropped when there are three contents and more than three cells. For
     * example, after deleting one of three images, count is 2 and count1 is 0, so an add cell is
     * appended.
     */
    private void updateData() {
        if (imgs != null) {
            imgs.clear();
        } else {
            imgs = new ArrayList<>();
        }
        int count = 0;
        int count1 = 0;
        for (StoreAddImgBean data : datas) {
            if (data.getViewType() == StoreAddImgBean.IMG_CONTENT) {
                MediaFile mediaFile = new MediaFile();
                mediaFile.setThumbPath(data.getUrl());
                mediaFile.setType(data.getType());
                mediaFile.setPath(data.getVideoUrl());
                imgs.add(mediaFile);
                count++;
            } else {
                count1++;
            }
        }
        if (count < 3 && count1 == 0) {
            StoreAddImgBean bean = new StoreAddImgBean();
            bean.setViewType(StoreAddImgBean.IMG_ADD);
            datas.add(datas.size(), bean);
        }
        if (count == 3 && datas.size() > 3) {
            datas.remove(datas.size() - 1);
        }
        addImgAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's list replaces every cell, and the first file's type sets fileType.
        // updateData then adds back the add cell when fewer than three files were picked.
        if (1004 == requestCode && Activity.RESULT_OK == resultCode) {
            ArrayList<MediaFile> parcelableArrayListExtra = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
            datas.clear();
            if (parcelableArrayListExtra.get(0).getType() == 2) {
                fileType = 2;
            } else {
                fileType = 1;
            }
            for (MediaFile mediaFile : parcelableArrayListExtra) {
                StoreAddImgBean bean = new StoreAddImgBean();
                bean.setViewType(StoreAddImgBean.IMG_CONTENT);
                bean.setUrl(mediaFile.getThumbPath());
                bean.setType(mediaFile.getType());
                bean.setVideoUrl(mediaFile.getPath());
                datas.add(bean);
            }
            updateData();
        }
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter presenter = new MultiplePresenter(this);
        // Kept as a field so the submit handler can request a token directly.
        qiNiuTokenPresenter = new QiNiuTokenPresenter();
        presenter.addPresenter(qiNiuTokenPresenter);
        return presenter;
    }

    @Override
    public void getQiNiuToken(String token) {
        //请求成功,上传文件
        uploadFile(token);
    }

    @Override
    public void onFail(String errorMsg) {
        hideProgressDialog();
        ToastUtils.showToast(errorMsg);
    }

    /**
     * Builds the path list for upload. When the first file has type 2, each file contributes its
     * thumbnail and then its path; otherwise it contributes just its path. Earlier URLs are
     * cleared first, so a retry does not append to the old list.
     */
    private void uploadFile(String token) {
        fileBeans.clear();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            if (imgs.get(0).getType() == 2) {
                paths.add(imgs.get(i).getThumbPath());
                paths.add(imgs.get(i).getPath());
            } else {
                paths.add(imgs.get(i).getPath());
            }
        }
        QiNiuUploadUtils.getInstance().uploadImgs(token, paths, new QiNiuUploadUtils.OnUploadSuccessListener() {
            @Override
            public void onUploadSuccess(List<String> urls) {
                // For type 2, index 0 is read as the preview URL and index 1 as the file URL, and
                // only the file URL is sent. For images, every URL is kept in order.
                if (fileType == 2) {
                    FileParamsBean bean = new FileParamsBean();
                    bean.setPreviewImageUrl(urls.get(0));
                    bean.setImageUrl(urls.get(1));
                    bean.setFileType(2);
                    fileBeans.add(urls.get(1));
                } else {
                    for (int i = 0; i < urls.size(); i++) {
                        FileParamsBean bean = new FileParamsBean();
                        bean.setFileType(1);
                        bean.setImageUrl(urls.get(i));
                        bean.setPreviewImageUrl(urls.get(i));
                        fileBeans.add(urls.get(i));
                    }
                }
                // refund() runs only once the upload reports success, so images carries the new
                // URLs.
                refund();
            }

            @Override
            public void onFail(String errMsg) {
                hideProgressDialog();
                ToastUtils.showToast("图片上传失败");
            }

            // Percent is shown in the center; the completed/total count is shown only when there
            // are more than two files.
            @Override
            public void onUploadProgress(int percent, int completed, int totalCount) {
                getProgressDialog().setCenterText(percent + "%");
                if (totalCount > 2) {
                    getProgressDialog().setBottomText(completed + "/" + totalCount);
                }
            }
        });
    }
}
