/*
 * Screen that creates, edits or deletes one pet notepad record, with a type, date, time, note and
 * up to three images. initView chooses add or edit mode from the intent; edit mode loads the
 * record through notepadPresenter and fills the fields and image grid in queryNotepadDetails.
 * datas backs the image grid adapter, and updateData rebuilds imgs from it after each image
 * change. On save, saveData checks the inputs and sends the request directly, or first fetches an
 * upload token when images exist, so getQiNiuToken uploads local files and sends it. Each success
 * callback posts a refresh event and closes the screen.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bumptech.glide.Glide;
import com.evlatro.pet.App;
import com.evlatro.pet.R;
import com.evlatro.pet.model.NotepadContract;
import com.evlatro.pet.model.entity.AddCasesImgBean;
import com.evlatro.pet.model.entity.AddImgBean;
import com.evlatro.pet.model.entity.NotepadBean;
import com.evlatro.pet.model.entity.RecordTypeBean;
import com.evlatro.pet.model.event.NotepadEvent;
import com.evlatro.pet.presenter.NotepadPresenter;
import com.evlatro.pet.view.adapter.AddImgAdapter;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.model.bean.qiniu.QiNiuTokenContract;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.presenter.qiniu.QiNiuTokenPresenter;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.QiNiuUploadUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view for two presenters grouped in one MultiplePresenter and as the image grid's
 * click listener, so presenter results and grid clicks all return to this one instance.
 */
public class AddNotepadActivity extends BaseMVPActivity<MultiplePresenter> implements NotepadContract.INotepadView, QiNiuTokenContract.IQiNiuTokenView, AddImgAdapter.OnImgClickListener {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.tvNotepadType)
    TextView tvNotepadType;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.etNote)
    EditText etNote;
    @BindView(R.id.rvImg)
    RecyclerView rvImg;
    @BindView(R.id.btOk)
    BoldTextView btOk;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private NotepadPresenter notepadPresenter;
    private QiNiuTokenPresenter qiNiuTokenPresenter;
    /**
     * Rows shown by imgAdapter: image tiles of type IMG_CONTENT plus at most one trailing IMG_ADD
     * tile.
     */
    private List<AddImgBean> datas = new ArrayList<>();
    private AddImgAdapter imgAdapter;
    /**
     * Image paths derived from datas by updateData or from the loaded record; this list decides
     * whether saving needs an upload and is passed to the picker as the current selection.
     */
    ArrayList<MediaFile> imgs = new ArrayList<>();
    private RecordTypeBean recordTypeBean;
    /**
     * Chosen date as "yyyy-MM-dd", joined with time to build recordTime.
     */
    private String date;
    /**
     * Chosen time as "HH:mm"; for example "08:30" becomes "08:30:00" in recordTime.
     */
    private String time;
    private String petId;
    private String nickName;
    private String note;
    private boolean isEdit;
    /**
     * Record id, read from the intent only in edit mode; add mode leaves it null and hides the
     * delete button that sends it.
     */
    private String id;
    /**
     * Maps an iconType tag to its display name; only queryNotepadDetails reads it, when it
     * rebuilds the type of a loaded record.
     */
    private Map<String, String> typeMap = new HashMap<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_notepad;
    }

    @Override
    protected void initView() {

        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        // The back arrow closes the screen without saving anything.
        ivBack.setOnClickListener(view -> finish());

        // Deletion needs id, so it is only reachable in edit mode, where the button stays visible.
        tvDelete.setOnClickListener(view -> {
            showProgressDialog();
            notepadPresenter.deleteNotepadDetails(id);
        });

        getTypes();

        petId = getIntent().getStringExtra("petId");
        nickName = getIntent().getStringExtra("nickName");
        isEdit = getIntent().getBooleanExtra("isEdit", false);

        rvImg.setLayoutManager(new GridLayoutManager(this, 3));
        // Each grid column gets a third of the screen width minus dp_100; for example 1080 px wide
        // with dp_100 at 300 px gives (1080 - 300) / 3 = 260 px.
        int w = (int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.dp_100)) / 3;
        imgAdapter = new AddImgAdapter(datas, w);
        imgAdapter.setOnImgClickListener(this);
        rvImg.setAdapter(imgAdapter);

        // In edit mode the grid starts empty, and its add tile is only appended once the record
        // details arrive in queryNotepadDetails.
        if (isEdit) {

            tvTitle.setText("修改记事");
            id = getIntent().getStringExtra("id");
            showProgressDialog();
            notepadPresenter.queryNotepadDetails(id);
        } else {

            tvDelete.setVisibility(View.GONE);
            AddImgBean addImgBean = new AddImgBean();
            addImgBean.setViewType(AddImgBean.IMG_ADD);
            datas.add(addImgBean);
        }

    }

    /**
     * 获得记事类型
     */
    private void getTypes() {

        typeMap.put("weishi", "喂食");
        typeMap.put("chanshi", "铲屎");
        typeMap.put("xizao", "洗澡");
        typeMap.put("jieya", "洁牙");
        typeMap.put("meironghuli", "美容护理");
        typeMap.put("guantoulingshi", "罐头零食");
        typeMap.put("waiqu", "外驱");
        typeMap.put("neiqu", "内驱");
        typeMap.put("kuangquanyimiao", "狂犬疫苗");
        typeMap.put("maosanlianyimiao", "猫三联疫苗");
        typeMap.put("yiliao", "医疗");
        typeMap.put("tijian", "体检");
        typeMap.put("xunlian", "训练");
        typeMap.put("baoxian", "保险");
        typeMap.put("jiyang", "寄养");
        typeMap.put("wanju", "玩具");
        typeMap.put("chongwufusi", "宠物服饰");
    }

    @OnClick({R.id.tvNotepadType, R.id.tvDate, R.id.tvTime, R.id.btOk})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tvNotepadType:
                // Request code 1003 is matched in onActivityResult, which reads the chosen
                // RecordTypeBean.
                startActivityForResult(new Intent(this, ReminderSelectActivity.class), 1003);
                break;

            case R.id.tvDate:
                // The soft keyboard is hidden first so the wheel picker is not covered by it.
                hideSoftInputFromWindow(null);
                showDate();
                break;

            case R.id.tvTime:
                hideSoftInputFromWindow(null);
                showTime();
                break;

            case R.id.btOk:

                // Saving goes on only when ClickUtils.isFastClick() returns true, which throttles
                // repeated taps on the button.
                if (!ClickUtils.isFastClick()) return;

                saveData();
                break;
        }
    }

    private void saveData() {

        // The note is read at save time, so the upload callback later sends this same text.
        note = etNote.getText().toString();

        // Checks run in the order type, date, time, and the first missing value stops the save
        // with a toast.
        if (recordTypeBean == null) {
            ToastUtils.showToast("请选择记事类型");
            return;
        }

        if (TextUtils.isEmpty(date)) {
            ToastUtils.showToast("请选择日期");
            return;
        }

        if (TextUtils.isEmpty(time)) {
            ToastUtils.showToast("请选择时间");
            return;
        }

        if (!isEdit) {  //添加

            // Any image, local or remote, routes the save through the token request; the record is
            // then sent from getQiNiuToken instead of here.
            if (imgs.size() > 0) {

                showProgressDialog();

                qiNiuTokenPresenter.getQiNiuToken();
            } else {

                showProgressDialog();

                Map<String, Object> params = new HashMap<>();
                // Seconds are always ":00", matching the "yyyy-MM-dd HH:mm:ss" pattern that
                // queryNotepadDetails parses when it reads a record back.
                params.put("recordTime", date + " " + time + ":00");
                params.put("iconType", recordTypeBean.getTag());
                params.put("petId", petId);

                // The remark key is omitted entirely when the note is empty.
                if (!TextUtils.isEmpty(note))
                    params.put("remark", note);

                notepadPresenter.addNotepad(params);
            }
        } else {  //修改

            if (imgs.size() > 0) {

                showProgressDialog();
                qiNiuTokenPresenter.getQiNiuToken();
            } else {

                showProgressDialog();

                // Same payload as an add, plus the record id so the existing entry is updated.
                Map<String, Object> params = new HashMap<>();
                params.put("id", id);
                params.put("recordTime", date + " " + time + ":00");
                params.put("iconType", recordTypeBean.getTag());
                params.put("petId", petId);

                if (!TextUtils.isEmpty(note))
                    params.put("remark", note);

                notepadPresenter.updateNotepadDetails(params);
            }
        }

    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Both presenters are stored in fields here, and initView calls notepadPresenter, so this
        // must run before initView.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        notepadPresenter = new NotepadPresenter();
        multiplePresenter.addPresenter(notepadPresenter);
        qiNiuTokenPresenter = new QiNiuTokenPresenter();
        multiplePresenter.addPresenter(qiNiuTokenPresenter);
        return multiplePresenter;
    }

    @Override
    public void getNotepadList(NotepadBean notepadBean) {

    }

    @Override
    public void addNotepad(String msg) {
        hideProgressDialog();
        ToastUtils.showToast("添加成功");
        // The refresh event lets listeners reload their notepad lists before this screen closes;
        // the delete and update callbacks do the same.
        EventBus.getDefault().post(new NotepadEvent(NotepadEvent.REFRESH));
        finish();
    }

    @Override
    public void queryNotepadDetails(NotepadBean.ListBean listBean) {

        hideProgressDialog();

        // The stored time string is parsed to a timestamp and split back into the date and time
        // formats used by the pickers, so a later save rebuilds the same recordTime.
        long time = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", listBean.getRecordTime());
        date = DateUtils.getTime("yyyy-MM-dd", time);
        this.time = DateUtils.getTime("HH:mm", time);

        tvDate.setText(date);
        tvTime.setText(this.time);

        // The icon tag is looked up as a mipmap resource name in this package; getIdentifier
        // returns 0 when no such resource exists.
        int id = BaseApp.getContext().getResources().getIdentifier(listBean.getIconType(), "mipmap", App.getContext().getPackageName());

        // The name comes from typeMap and is null for a tag not listed in getTypes.
        recordTypeBean = new RecordTypeBean(id, typeMap.get(listBean.getIconType()), listBean.getIconType(), RecordTypeBean.CONTENT);

        tvNotepadType.setText(recordTypeBean.getName());
        Glide.with(ivIcon).load(id).into(ivIcon);

        if (!TextUtils.isEmpty(listBean.getRemark())) {

            note = listBean.getRemark();
            etNote.setText(listBean.getRemark());
        }

        // Server images keep their raw URL in imgs, so getQiNiuToken finds no local path for them
        // and sends them back as they are, while the grid shows the formatted URL.
        if (listBean.getBaseFileStorages() != null && listBean.getBaseFileStorages().size() > 0) {

            for (int i = 0; i < listBean.getBaseFileStorages().size(); i++) {

                MediaFile mediaFile = new MediaFile();
                mediaFile.setType(1);
                mediaFile.setThumbPath(listBean.getBaseFileStorages().get(i).getImageUrl());
                mediaFile.setPath(listBean.getBaseFileStorages().get(i).getImageUrl());
                imgs.add(mediaFile);

                AddImgBean addImgBean = new AddImgBean();
                addImgBean.setUrl(AppRetrofitServiceManager.formatUrl(listBean.getBaseFileStorages().get(i).getImageUrl()));
                addImgBean.setType(1);
                addImgBean.setViewType(AddImgBean.IMG_CONTENT);

                datas.add(addImgBean);
            }
        }

        // The add tile is appended here when fewer than 3 images came back.
        if (imgs.size() < 3) {

            AddImgBean addImgBean = new AddImgBean();
            addImgBean.setViewType(AddImgBean.IMG_ADD);
            datas.add(addImgBean);
        }

        // Refreshes the grid once, after all loaded images and the add tile are in datas.
        imgAdapter.notifyDataSetChanged();

    }

    @Override
    public void deleteNotepadDetails(String msg) {
        hideProgressDialog();
        ToastUtils.showToast("删除成功");
        EventBus.getDefault().post(new NotepadEvent(NotepadEvent.REFRESH));
        finish();
    }

    @Override
    public void updateNotepadDetails(String msg) {
        hideProgressDialog();
        ToastUtils.showToast("修改成功");
        EventBus.getDefault().post(new NotepadEvent(NotepadEvent.REFRESH));
        finish();
    }

    @Override
    public void onFail(String msg) {
        // Shared failure path for every presenter call, so each request hides the progress dialog
        // it opened.
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }

    @Override
    public void getQiNiuToken(String token) {

        // Paths are split by location: lTempImg holds on-device files that need uploading, and
        // ycImg holds paths that are kept unchanged.
        List<String> lTempImg = new ArrayList<>();
        List<String> ycImg = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {

            // A path counts as local when it contains "storage/", "mnt/", "data/" or "sdcard/";
            // any other path goes to ycImg.
            if (imgs.get(i).getPath().contains("storage/") || imgs.get(i).getPath().contains("mnt/") ||
                    imgs.get(i).getPath().contains("data/") || imgs.get(i).getPath().contains("sdcard/")) {

                lTempImg.add(imgs.get(i).getPath());
            } else {
                ycImg.add(imgs.get(i).getPath());
            }
        }

        // Uploading happens only when at least one local file exists; otherwise the record is sent
        // straight away with the kept paths.
        if (lTempImg.size() > 0) {

            QiNiuUploadUtils.getInstance().uploadImgs(token, lTempImg, new QiNiuUploadUtils.OnUploadSuccessListener() {
                @Override
                public void onUploadSuccess(List<String> lTempImg) {
                    if (lTempImg == null || lTempImg.size() == 0) {
                        hideProgressDialog();
                        ToastUtils.showToast("上传失败");
                        return;
                    }

                    // The callback's list shadows the outer lTempImg. Uploaded and remote paths
                    // are merged back in the order on screen. Every image gets sortNum 1.
                    List<String> uploaded = new ArrayList<>(lTempImg);
                    lTempImg.clear();
                    for (MediaFile img : imgs) {
                        // For example, imgs [A remote, B local, C local] with uploaded [b, c]
                        // gives [A, b, c]; each local path takes the next uploaded result.
                        lTempImg.add(ycImg.contains(img.getPath()) ? img.getPath() : uploaded.remove(0));
                    }

                    Map<String, Object> params = new HashMap<>();
                    params.put("recordTime", date + " " + time + ":00");
                    params.put("iconType", recordTypeBean.getTag());
                    params.put("petId", petId);

                    if (!TextUtils.isEmpty(note))
                        params.put("remark", note);

                    // Each image is sent with fileType 1 and the same string as both image and
                    // preview URL.
                    List<AddCasesImgBean> images = new ArrayList<>();
                    for (String s : lTempImg) {
                        AddCasesImgBean addCasesImgBean = new AddCasesImgBean();
                        addCasesImgBean.setFileType(1);
                        addCasesImgBean.setImage(s);
                        addCasesImgBean.setPreviewImageUrl(s);
                        addCasesImgBean.setSortNum(1);
                        images.add(addCasesImgBean);
                    }

                    params.put("images", images);

                    // Add and edit share this payload; only edit adds the id and calls the update
                    // endpoint.
                    if (!isEdit) {
                        notepadPresenter.addNotepad(params);
                    } else {

                        params.put("id", id);
                        notepadPresenter.updateNotepadDetails(params);
                    }

                }

                @Override
                public void onUploadProgress(int percent, int finish, int all) {

                }

                @Override
                public void onFail(String error) {
                    hideProgressDialog();
                    ToastUtils.showToast(error);
                }
            });
        } else {

            // Reached when every image is already remote, so the kept paths are sent without
            // uploading.
            Map<String, Object> params = new HashMap<>();
            params.put("recordTime", date + " " + time + ":00");
            params.put("iconType", recordTypeBean.getTag());
            params.put("petId", petId);

            if (!TextUtils.isEmpty(note))
                params.put("remark", note);

            List<AddCasesImgBean> images = new ArrayList<>();
            for (String s : ycImg) {
                AddCasesImgBean addCasesImgBean = new AddCasesImgBean();
                addCasesImgBean.setFileType(1);
                addCasesImgBean.setImage(s);
                addCasesImgBean.setPreviewImageUrl(s);
                addCasesImgBean.setSortNum(1);
                images.add(addCasesImgBean);
            }

            // The images key is only added when at least one kept path exists.
            if (images.size() > 0) {
                params.put("images", images);
            }

            if (!isEdit) {
                notepadPresenter.addNotepad(params);
            } else {

                params.put("id", id);
                notepadPresenter.updateNotepadDetails(params);
            }

        }
    }

    @Override
    public void onAddImgClick() {

        Intent intent = new Intent(this, SelectImgActivity.class);
        // The picker is capped at 3 images and receives the current selection so it can preselect
        // it.
        intent.putExtra(SelectImgActivity.IMG_COUNT, 3);
        intent.putParcelableArrayListExtra(SelectImgActivity.RESULT_PIC, imgs);
        intent.putExtra("fileType", 0);
        startActivityForResult(intent, 1004);
    }

    @Override
    public void onDeleteClick(int position) {

        // Removes the tapped tile, and updateData then rebuilds imgs from what is left in datas.
        datas.remove(position);
        updateData();
    }

    /**
     * 刷新图片信息
     */
    private void updateData() {

        // imgs is emptied and refilled, so it always mirrors the IMG_CONTENT rows of datas after
        // this call.
        if (imgs != null)
            imgs.clear();
        else
            imgs = new ArrayList<>();

        int imgCount = 0;
        int videoCount = 0;
        // Every row that is not IMG_CONTENT, including an existing add tile, is counted in
        // videoCount.
        for (AddImgBean bean : datas) {

            if (bean.getViewType() == AddImgBean.IMG_CONTENT) {

                MediaFile mediaFile = new MediaFile();
                mediaFile.setType(1);
                mediaFile.setThumbPath(bean.getUrl());
                mediaFile.setPath(bean.getUrl());
                imgs.add(mediaFile);

                imgCount++;
            } else
                videoCount++;

        }

        // A new add tile is appended only when there are fewer than 3 images and no other
        // non-image row; after a delete the old add tile is still in datas, so no second one is
        // added.
        if (imgCount < 3 && videoCount == 0) {
            AddImgBean bean = new AddImgBean();
            bean.setViewType(AddImgBean.IMG_ADD);
            datas.add(datas.size(), bean);
        }

        // With 3 images and more than 3 rows, the last row is dropped, which removes the add tile
        // when it sits at the end.
        if (imgCount == 3 && datas.size() > 3) {
            datas.remove(datas.size() - 1);
        }

        imgAdapter.notifyDataSetChanged();
    }

    /**
     * 显示日期选择
     */
    private void showDate() {

        // The wheel opens on the current date; only year, month and day columns are shown.
        Calendar selectedDate = Calendar.getInstance(Locale.CHINA);//系统当前时间
        selectedDate.setTime(new Date());

        Calendar endDate = Calendar.getInstance(Locale.CHINA);
        int nowYear = selectedDate.get(Calendar.YEAR);
        endDate.set(nowYear + 5, 1, 1);

        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // The outer field is set explicitly because the callback parameter named date
                // shadows it.
                AddNotepadActivity.this.date = simpleDateFormat.format(date);
                tvDate.setText(AddNotepadActivity.this.date);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(16)//滚轮文字大小
                .setTitleSize(16)//标题文字大小
                .setTitleText("选择日期")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(ContextCompat.getColor(this, R.color.color_020304))//标题文字颜色
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorAccent))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(this, R.color.color_7B7A8B))//取消按钮文字颜色
                .setDate(selectedDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build()
                .show();
    }

    /**
     * 显示时间选择
     */
    private void showTime() {

        Calendar selectedDate = Calendar.getInstance(Locale.CHINA);//系统当前时间
        selectedDate.setTime(new Date());

        Calendar endDate = Calendar.getInstance(Locale.CHINA);
        int nowYear = selectedDate.get(Calendar.YEAR);
        endDate.set(nowYear + 5, 1, 1);

        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                // Only hour and minute are shown, so time is stored as "HH:mm".
                time = simpleDateFormat.format(date);
                tvTime.setText(time);
            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(16)//滚轮文字大小
                .setTitleSize(16)//标题文字大小
                .setTitleText("选择时间")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(ContextCompat.getColor(this, R.color.color_020304))//标题文字颜色
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorAccent))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(this, R.color.color_7B7A8B))//取消按钮文字颜色
                .setDate(selectedDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1004 is the image picker request from onAddImgClick; its result replaces the whole grid.
        if (requestCode == 1004 && resultCode == RESULT_OK) {

            ArrayList<MediaFile> mediaFiles = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);

            // An empty or missing selection returns early and leaves the current grid untouched.
            if (mediaFiles == null || mediaFiles.size() == 0)
                return;

            datas.clear();

            for (MediaFile mediaFile : mediaFiles) {

                AddImgBean addImgBean = new AddImgBean();
                addImgBean.setViewType(AddImgBean.IMG_CONTENT);
                // Each tile keeps the thumbnail path as its url, and updateData copies that url
                // into imgs, so the thumbnail path is what gets uploaded.
                addImgBean.setUrl(mediaFile.getThumbPath());
                addImgBean.setVideoUrl(mediaFile.getPath());
                datas.add(addImgBean);
            }

            // updateData rebuilds imgs from the new rows and appends the add tile when fewer than
            // 3 images were picked.
            updateData();

        } else if (requestCode == 1003 && resultCode == RESULT_OK) {

            // 1003 is the type picker; the chosen bean supplies the tag sent as iconType and the
            // icon shown next to the type.
            recordTypeBean = (RecordTypeBean) data.getSerializableExtra("data");
            tvNotepadType.setText(recordTypeBean.getName());
            Glide.with(this).load(recordTypeBean.getIcon()).into(ivIcon);
        }
    }
}
