/*
 * Provides a form for adding, editing or deleting a pet's exception entry with a type, date, time,
 * note and images, with the image picker limited to three. initView reads the intent and, in edit
 * mode, asks ReminderExceptionPresenter for the entry; its callback fills the fields, imgs and the
 * adapter list datas. Saving checks type, date and time, then either sends a map straight to the
 * add or update call or, when imgs is non-empty, first fetches a QiNiu token. getQiNiuToken then
 * uploads local files and sends the map with image URLs. Success callbacks post a ReminderEvent on
 * EventBus and finish; onFail hides the progress dialog and shows the error.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.evlatro.pet.App;
import com.evlatro.pet.R;
import com.evlatro.pet.model.ReminderExceptionContract;
import com.evlatro.pet.model.entity.AddCasesImgBean;
import com.evlatro.pet.model.entity.AddImgBean;
import com.evlatro.pet.model.entity.RecordTypeBean;
import com.evlatro.pet.model.entity.ReminderExceptionBean;
import com.evlatro.pet.model.event.ReminderEvent;
import com.evlatro.pet.presenter.ReminderExceptionPresenter;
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
 * Acts as the view for both the reminder-exception presenter and the QiNiu token presenter, which
 * are combined in one MultiplePresenter, and as the click listener for the image grid.
 */
public class AddReminderExceptionActivity extends BaseMVPActivity<MultiplePresenter> implements AddImgAdapter.OnImgClickListener, ReminderExceptionContract.IReminderExceptionView, QiNiuTokenContract.IQiNiuTokenView {

  @BindView(R.id.llTop)
  LinearLayout llTop;
  @BindView(R.id.ivBack)
  ImageView   ivBack;
  @BindView(R.id.tvDelete)
  TextView    tvDelete;
  @BindView(R.id.rvImg)
  RecyclerView rvImg;
  @BindView(R.id.tvExceptionType)
  TextView     tvExceptionType;
  @BindView(R.id.ivIcon)
  ImageView    ivIcon;
  @BindView(R.id.tvDate)
  TextView     tvDate;
  @BindView(R.id.tvTime)
  TextView     tvTime;
  @BindView(R.id.etNote)
  EditText     etNote;
  @BindView(R.id.btOk)
  BoldTextView btOk;
  /**
   * Chosen time as HH:mm, set by the time picker or by the loaded entry; it is combined with date
   * when erroTime is built.
   */
  private String               time;
  private String               nickName;
  /**
   * Entry id, read from the intent only in edit mode; used for loading, for deleting and as the id
   * key of updates.
   */
  private String               id;
  private String               petId;
  /**
   * Chosen date as yyyy-MM-dd; saveData stops while it is empty.
   */
  private String               date;
  private String               note;
  private boolean              isEdit;
  /**
   * Selected exception type, either returned by the type picker under request 1003 or rebuilt from
   * the loaded entry; its tag is sent as iconType.
   */
  private RecordTypeBean       recordTypeBean;
  /**
   * Backing list of the grid adapter: image tiles plus, while fewer than three images are shown,
   * one trailing IMG_ADD tile.
   */
  private List<AddImgBean>     datas     = new ArrayList<>();
  /**
   * Image files mirrored from datas; handed to the image picker as its current selection and used
   * as the upload list once a token arrives.
   */
  ArrayList<MediaFile> imgs      = new ArrayList<>();
  private AddImgAdapter        imgAdapter;
  private QiNiuTokenPresenter  qiNiuTokenPresenter;
  /**
   * Maps an iconType tag to its display label and is filled by getTypes; a tag missing from it
   * yields a null label.
   */
  private Map<String, String> typeMap = new HashMap<>();

  private ReminderExceptionPresenter reminderExceptionPresenter;

  @Override
  protected void initView() {
    // Top padding equal to the status bar height keeps the header below the status bar.
    llTop.setPadding(0, getStatusBarHeight(), 0, 0);
    ivBack.setOnClickListener(v -> finish());
    // Deletion uses id, which is only set in edit mode; the delete button is hidden in the other
    // mode.
    tvDelete.setOnClickListener(v -> {
      showProgressDialog();
      reminderExceptionPresenter.deleteReminderException(id);
    });

    petId = getIntent().getStringExtra("petId");
    nickName = getIntent().getStringExtra("nickName");
    isEdit = getIntent().getBooleanExtra("isEdit", false);

    if (isEdit) {
      id = getIntent().getStringExtra("id");
    }

    // The type map must be filled before the details callback looks labels up in it.
    getTypes();

    rvImg.setLayoutManager(new GridLayoutManager(this, 3));

    DisplayMetrics outMetrics = getResources().getDisplayMetrics();
    // Each cell is a third of the screen width minus the dp_100 dimension; for example, a 1080 px
    // width with a 300 px dimension gives 780 / 3 = 260 px.
    int width = (int) (outMetrics.widthPixels - getResources().getDimension(R.dimen.dp_100));
    width /=3;

    imgAdapter = new AddImgAdapter(datas, width);
    imgAdapter.setOnImgClickListener(this);
    rvImg.setAdapter(imgAdapter);

    // A new entry starts with only the add tile; an edited entry starts empty and is filled by
    // queryReminderExceptionDetails.
    if (!isEdit){
      AddImgBean bean = new AddImgBean();
      bean.setViewType(AddImgBean.IMG_ADD);
      datas.add(bean);
      tvDelete.setVisibility(View.GONE);
    }else {
      showProgressDialog();
      reminderExceptionPresenter.queryReminderExceptionDetails(id);
      tvDelete.setVisibility(View.VISIBLE);
    }
  }

  private void getTypes(){
    typeMap.put("liubiti","流鼻涕");
    typeMap.put("meijingshen","没精神");
    typeMap.put("outu","呕吐");
    typeMap.put("dapengti","打喷嚏");
    typeMap.put("gongji","攻击");
    typeMap.put("bianbianyichang","便便异常");
    typeMap.put("pifuyichang","皮肤异常");
    typeMap.put("wushi","误食");
    typeMap.put("faqing","发情");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_add_reminder_exception;
  }

  @OnClick({R.id.btOk, R.id.tvExceptionType, R.id.tvDate, R.id.tvTime})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btOk:
        // Saving proceeds only when ClickUtils.isFastClick() returns true.
        if (!ClickUtils.isFastClick()) return;
        saveData();
        break;
      case R.id.tvExceptionType:
        Intent intent = new Intent(this, SelectExceptionTypeActivity.class);
        // The chosen type comes back in onActivityResult under request code 1003.
        startActivityForResult(intent, 1003);
        break;
      case R.id.tvDate:
        hideSoftInputFromWindow(null);
        showDate();
        break;
      case R.id.tvTime:
        hideSoftInputFromWindow(null);
        showTime();
        break;
      default:
        break;
    }
  }

  /**
   * Checks type, then date, then time, showing a toast and returning at the first one missing, so
   * nothing is sent until all three are set.
   */
  private void saveData() {
    note = etNote.getText().toString();
    if (recordTypeBean == null) {
      ToastUtils.showToast("请选择异常类型");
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
    // With any image present, the request is deferred to getQiNiuToken, which builds the map
    // itself. Without images the map is sent here, with erroTime made of date plus time and
    // seconds fixed at 00, giving yyyy-MM-dd HH:mm:00.
    if (!isEdit) {
      if (imgs.size() > 0) {
        showProgressDialog();
        qiNiuTokenPresenter.getQiNiuToken();
      }else {
        showProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("erroTime", date + " " + time + ":00");
        map.put("iconType", recordTypeBean.getTag());
        map.put("petId", petId);
        // remark is left out rather than sent empty when the note is blank.
        if (!TextUtils.isEmpty(note)) map.put("remark", note);
        reminderExceptionPresenter.addReminderExceptionInfo(map);
      }

    }else {
      // Edit mode follows the same split but adds id, so the presenter updates the entry instead
      // of adding one.
      if (imgs.size() > 0) {
        showProgressDialog();
        qiNiuTokenPresenter.getQiNiuToken();
      }else {
        showProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("erroTime", date + " " + time + ":00");
        map.put("iconType", recordTypeBean.getTag());
        map.put("petId", petId);
        if (!TextUtils.isEmpty(note)) map.put("remark", note);
        showProgressDialog();
        reminderExceptionPresenter.updateReminderException(map);
      }
    }
  }

  /**
   * Opens a year-month-day wheel, chosen by the setType flags and starting at the current moment,
   * and stores the choice in date as yyyy-MM-dd. The listener parameter date shadows the field,
   * which is why the field is qualified with the activity's this.
   */
  private void showDate() {
    Calendar selectedDate = Calendar.getInstance(Locale.CHINA);
    selectedDate.setTime(new Date());
    Calendar endDate   = Calendar.getInstance(Locale.CHINA);
    int      year      = selectedDate.get(Calendar.YEAR);
    endDate.set(year + 5, 1, 1);
    TimePickerView pvTime = new TimePickerBuilder(AddReminderExceptionActivity.this, new OnTimeSelectListener() {
      @Override
      public void onTimeSelect(Date date, View v) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        AddReminderExceptionActivity.this.date = sdf.format(date);
        tvDate.setText(AddReminderExceptionActivity.this.date);
      }
    }).setType(new boolean[]{true, true, true, false, false, false})
      .setCancelText("取消")
      .setSubmitText("确定")
      .setContentTextSize(16)
      .setTitleSize(16)
      .setTitleText("选择日期")
      .setOutSideCancelable(false)
      .isCyclic(true)
      .setTitleColor(ContextCompat.getColor(AddReminderExceptionActivity.this, R.color.color_020304))
      .setSubmitColor(ContextCompat.getColor(AddReminderExceptionActivity.this, R.color.colorAccent))
      .setCancelColor(ContextCompat.getColor(AddReminderExceptionActivity.this, R.color.color_7B7A8B))
      .setDate(selectedDate)
      .setLabel("年", "月", "日", "时", "分", "秒")
      .build();
    pvTime.show();
  }

  /**
   * Same picker limited to hour and minute; it writes HH:mm into time, and the date part of the
   * picked Date is dropped.
   */
  private void showTime() {
    Calendar selectedDate = Calendar.getInstance(Locale.CHINA);
    selectedDate.setTime(new Date());
    Calendar endDate   = Calendar.getInstance(Locale.CHINA);
    int      year      = selectedDate.get(Calendar.YEAR);
    endDate.set(year + 5, 1, 1);
    TimePickerView pvTime = new TimePickerBuilder(AddReminderExceptionActivity.this, new OnTimeSelectListener() {
      @Override
      public void onTimeSelect(Date date, View v) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        AddReminderExceptionActivity.this.time = sdf.format(date);
        tvTime.setText(AddReminderExceptionActivity.this.time);
      }
    }).setType(new boolean[]{false, false, false, true, true, false})
      .setCancelText("取消")
      .setSubmitText("确定")
      .setContentTextSize(16)
      .setTitleSize(16)
      .setTitleText("选择时间")
      .setOutSideCancelable(false)
      .isCyclic(true)
      .setTitleColor(ContextCompat.getColor(AddReminderExceptionActivity.this, R.color.color_020304))
      .setSubmitColor(ContextCompat.getColor(AddReminderExceptionActivity.this, R.color.colorAccent))
      .setCancelColor(ContextCompat.getColor(AddReminderExceptionActivity.this, R.color.color_7B7A8B))
      .setDate(selectedDate)
      .setLabel("年", "月", "日", "时", "分", "秒")
      .build();
    pvTime.show();
  }

  @Override
  public void onAddImgClick() {
    Intent intent = new Intent(this, SelectImgActivity.class);
    intent.putExtra(SelectImgActivity.IMG_COUNT, 3);
    intent.putParcelableArrayListExtra(SelectImgActivity.RESULT_PIC, imgs);
    intent.putExtra("fileType", 0);
    startActivityForResult(intent, 1004);
  }

  @Override
  public void onDeleteClick(int position) {
    datas.remove(position);
    updateData();
  }

  /**
   * Rebuilds imgs from every IMG_CONTENT tile, then fixes the trailing add tile. Any other tile,
   * including an existing add tile, counts toward videoCounts, so no second add tile is appended.
   */
  private void updateData() {
    if (imgs != null) {
      imgs.clear();
    } else {
      imgs = new ArrayList<>();
    }

    int imgCounts = 0;
    int videoCounts = 0;

    for (AddImgBean bean : datas) {
      if (bean.getViewType() == AddImgBean.IMG_CONTENT) {
        MediaFile mediaFile = new MediaFile();
        mediaFile.setType(1);
        mediaFile.setThumbPath(bean.getUrl());
        mediaFile.setPath(bean.getUrl());
        imgs.add(mediaFile);
        imgCounts++;
      } else {
        videoCounts++;
      }
    }

    // Trace: after a picker result, datas holds for example two content tiles, so imgCounts 2 and
    // videoCounts 0 append one add tile. After deleting from [img, img, add], the remaining add
    // tile makes videoCounts 1 and nothing is added.
    if (imgCounts < 3 && videoCounts == 0) {
      AddImgBean bean = new AddImgBean();
      bean.setViewType(AddImgBean.IMG_ADD);
      datas.add(datas.size(), bean);
    }

    // With three images, a fourth entry is dropped from the end, removing the trailing tile beside
    // them.
    if (imgCounts == 3 && datas.size() > 3) {
      datas.remove(datas.size() - 1);
    }

    imgAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1004 && resultCode == RESULT_OK) {
      // An empty or missing selection returns early and keeps the current tiles. Otherwise datas
      // is replaced wholesale by the picked files, with the thumbnail path as url and the full
      // path as videoUrl.
      ArrayList<MediaFile> selectPictureList = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
      if (selectPictureList == null || selectPictureList.size() == 0) return;
      datas.clear();
      for (MediaFile pic : selectPictureList) {
        AddImgBean bean = new AddImgBean();
        bean.setViewType(AddImgBean.IMG_CONTENT);
        bean.setUrl(pic.getThumbPath());
        bean.setVideoUrl(pic.getPath());
        datas.add(bean);
      }

      updateData();
    } else if (requestCode == 1003 && resultCode == RESULT_OK) {
      // The type picker returns a RecordTypeBean under the data extra; its icon is loaded with
      // Glide.
      recordTypeBean = (RecordTypeBean) data.getSerializableExtra("data");
      tvExceptionType.setText(recordTypeBean.getName());
      Glide.with(this).load(recordTypeBean.getIcon()).into(ivIcon);
    }
  }

//region presenter

  @Override
  protected MultiplePresenter createPresenter() {
    // Both presenter fields are assigned only here, and initView, saveData, the delete listener
    // and getQiNiuToken use them, so those calls depend on createPresenter having run.
    MultiplePresenter presenter = new MultiplePresenter<>(this);
    reminderExceptionPresenter =  new ReminderExceptionPresenter();
    presenter.addPresenter(reminderExceptionPresenter);
    qiNiuTokenPresenter = new QiNiuTokenPresenter();
    presenter.addPresenter(qiNiuTokenPresenter);
    return presenter;
  }

  @Override
  public void addReminderExceptionInfo(String baseBean) {
    ToastUtils.showToast("添加成功");
    EventBus.getDefault().post(new ReminderEvent(ReminderEvent.EXCEPTION));
    finish();
  }

  @Override
  public void queryReminderExceptionDetails(ReminderExceptionBean.ListBean baseBean) {
    // Fills the form from the loaded entry; a null entry only hides the dialog.
    hideProgressDialog();
    if (baseBean == null) return;

    // The iconType tag also serves as a mipmap resource name; Resources.getIdentifier returns 0
    // when no such resource exists.
    int icon = BaseApp.getContext().getResources()
      .getIdentifier(baseBean.getIconType(), "mipmap", App.getContext().getPackageName());
    recordTypeBean = new RecordTypeBean(icon, typeMap.get(baseBean.getIconType()), baseBean.getIconType(), RecordTypeBean.CONTENT);

    tvExceptionType.setText(typeMap.get(baseBean.getIconType()));
    ivIcon.setImageResource(icon);

    // erroTime is parsed as yyyy-MM-dd HH:mm:ss and split into date and an HH:mm time, the same
    // pieces saveData joins again.
    long time = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", baseBean.getErroTime());
    date = DateUtils.getTime("yyyy-MM-dd", time);
    this.time = DateUtils.getTime("HH:mm", time);

    tvDate.setText(date);
    tvTime.setText(this.time);

    if (!TextUtils.isEmpty(baseBean.getRemark())) {
      etNote.setText(baseBean.getRemark());
      note = baseBean.getRemark();
    }

    // Each stored image goes into imgs with its raw URL and into datas with the URL passed through
    // AppRetrofitServiceManager.formatUrl for display.
    if (baseBean.getImages() != null && baseBean.getImages().size() > 0) {
      for (int i = 0; i < baseBean.getImages().size(); i++) {
        MediaFile mediaFile = new MediaFile();
        mediaFile.setType(1);
        mediaFile.setThumbPath(baseBean.getImages().get(i).getImageUrl());
        mediaFile.setPath(baseBean.getImages().get(i).getImageUrl());
        imgs.add(mediaFile);

        AddImgBean bean = new AddImgBean();
        bean.setUrl(AppRetrofitServiceManager.formatUrl(baseBean.getImages().get(i).getImageUrl()));
        bean.setType(1);
        bean.setViewType(AddImgBean.IMG_CONTENT);
        datas.add(bean);
      }
    }

    // Fewer than three images leaves room for an add tile at the end.
    if (imgs.size() < 3) {
      AddImgBean bean = new AddImgBean();
      bean.setViewType(AddImgBean.IMG_ADD);
      datas.add(bean);
    }

    imgAdapter.notifyDataSetChanged();
  }

  @Override
  public void getReminderExceptionList(ReminderExceptionBean baseBean) {

  }

  @Override
  public void deleteReminderException(String baseBean) {
    hideProgressDialog();
    ToastUtils.showToast("删除成功");
    EventBus.getDefault().post(new ReminderEvent(ReminderEvent.EXCEPTION));
    finish();
  }

  @Override
  public void updateReminderException(String baseBean) {
    hideProgressDialog();
    ToastUtils.showToast("修改成功");
    EventBus.getDefault().post(new ReminderEvent(ReminderEvent.EXCEPTION));
    finish();
  }

  @Override
  public void onFail(String error) {
    hideProgressDialog();
    ToastUtils.showToast(error);
  }

  @Override
  public void getQiNiuToken(String qiniuToken) {
      // Local files still need uploading; other paths are already remote
      List<String> oldImgs = new ArrayList<>();
      List<String> newImgs = new ArrayList<>();
      // Paths containing storage/, mnt/, data/ or sdcard/ go to oldImgs for upload; every other
      // path, such as URLs loaded in edit mode, goes to newImgs unchanged.
      for (int i = 0; i < imgs.size(); i++) {
        if (imgs.get(i).getPath().contains("storage/") || imgs.get(i).getPath().contains("mnt/") ||
          imgs.get(i).getPath().contains("data/") || imgs.get(i).getPath().contains("sdcard/")) {
          oldImgs.add(imgs.get(i).getPath());
        }else {
          newImgs.add(imgs.get(i).getPath());
        }
      }

      if (oldImgs.size() > 0) {
        QiNiuUploadUtils.getInstance().uploadImgs(qiniuToken, oldImgs, new QiNiuUploadUtils.OnUploadSuccessListener() {
          @Override
          public void onUploadProgress(int cur, int total, int percent) {

          }

          @Override
          public void onUploadSuccess(List<String> url) {
            // An empty upload result is treated as a failure, and nothing is saved.
            if (url == null || url.size() == 0) {
              hideProgressDialog();
              ToastUtils.showToast("上传失败");
              return;
            }

            // Uploaded URLs come first, followed by the kept remote ones. Every image gets
            // fileType 1 and sortNum 1, with the same URL for image and preview.
            url.addAll(newImgs);
            Map<String, Object> map = new HashMap<>();
            map.put("erroTime", date + " " + time + ":00");
            map.put("iconType", recordTypeBean.getTag());
            map.put("petId", petId);
            if (!TextUtils.isEmpty(note)) map.put("remark", note);

            List<AddCasesImgBean> images = new ArrayList<>();
            for (String s : url) {
              AddCasesImgBean imgBean = new AddCasesImgBean();
              imgBean.setFileType(1);
              imgBean.setImage(s);
              imgBean.setPreviewImageUrl(s);
              imgBean.setSortNum(1);
              images.add(imgBean);
            }

            map.put("images", images);

            // The request is only sent after the upload finishes, so the saved entry refers to the
            // uploaded URLs.
            if (!isEdit) {
              reminderExceptionPresenter.addReminderExceptionInfo(map);
            } else {
              map.put("id", id);
              reminderExceptionPresenter.updateReminderException(map);
            }
          }

          @Override
          public void onFail(String error) {
            hideProgressDialog();
            ToastUtils.showToast(error);
          }
        });
      }else {
        // With nothing to upload, the kept URLs are sent directly, and the images key is added
        // only when the list is non-empty.
        Map<String, Object> map = new HashMap<>();
        map.put("erroTime", date + " " + time + ":00");
        map.put("iconType", recordTypeBean.getTag());
        map.put("petId", petId);
        if (!TextUtils.isEmpty(note)) map.put("remark", note);

        List<AddCasesImgBean> images = new ArrayList<>();
        for (String s : newImgs) {
          AddCasesImgBean imgBean = new AddCasesImgBean();
          imgBean.setFileType(1);
          imgBean.setImage(s);
          imgBean.setPreviewImageUrl(s);
          imgBean.setSortNum(1);
          images.add(imgBean);
        }

        if (images.size() > 0) map.put("images", images);

        if (!isEdit) {
          reminderExceptionPresenter.addReminderExceptionInfo(map);
        } else {
          map.put("id", id);
          reminderExceptionPresenter.updateReminderException(map);
        }
      }
  }

  //endregion
}
