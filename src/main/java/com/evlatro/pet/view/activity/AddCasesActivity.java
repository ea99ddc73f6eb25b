/*
 * A form screen for creating or editing a pet's medical case record: a date picked from a wheel,
 * four text fields and up to three images shown in a grid. In create mode the grid starts with a
 * single add tile; in edit mode the record is fetched by id and fills the fields and grid. Saving
 * validates the inputs, then either submits a parameter map directly or first fetches an upload
 * token, uploads local images and submits their URLs merged with already-remote ones. The list
 * `datas` drives the grid and `imgs` mirrors its image tiles; `updateData` keeps the two in step.
 */
package com.evlatro.pet.view.activity;

import android.app.Activity;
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
import com.bigkoo.pickerview.view.TimePickerView;
import com.evlatro.pet.R;
import com.evlatro.pet.model.PetCasesContract;
import com.evlatro.pet.model.entity.AddCasesImgBean;
import com.evlatro.pet.model.entity.AddImgBean;
import com.evlatro.pet.model.entity.ReminderCasesBean;
import com.evlatro.pet.model.event.ReminderEvent;
import com.evlatro.pet.presenter.PetCasesPresenter;
import com.evlatro.pet.view.adapter.AddImgAdapter;
import com.cjj.commonlibrary.model.bean.qiniu.QiNiuTokenContract;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.presenter.qiniu.QiNiuTokenPresenter;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.QiNiuUploadUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.cjj.commonlibrary.view.BaseMVPActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddCasesActivity extends BaseMVPActivity<MultiplePresenter> implements
    PetCasesContract.IPetCasesView, AddImgAdapter.OnImgClickListener,
    QiNiuTokenContract.IQiNiuTokenView {

  @BindView(R.id.llTop)
  LinearLayout llTop;
  @BindView(R.id.ivBack)
  ImageView ivBack;
  @BindView(R.id.rvImg)
  RecyclerView rvImg;
  @BindView(R.id.tvTime)
  TextView tvTime;
  @BindView(R.id.etJzyy)
  EditText etJzyy;
  @BindView(R.id.etJzys)
  EditText etJzys;
  @BindView(R.id.etBl)
  EditText etBl;
  @BindView(R.id.etZdjg)
  EditText etZdjg;
  @BindView(R.id.tvDelete)
  TextView tvDelete;
  /**
   * Submission date as yyyy-MM-dd, set by the picker or from the loaded record; submitting is
   * blocked while it is empty.
   */
  private String date;
  private AddImgAdapter imgAdapter;
  /**
   * Grid items: image tiles followed by at most one add tile, which is kept only while fewer than
   * three images are present.
   */
  private List<AddImgBean> datas = new ArrayList<>();
  private String petId;
  private String nickName;
  private String id;
  private PetCasesPresenter petCasesPresenter;
  private QiNiuTokenPresenter qiNiuTokenPresenter;
  /**
   * Media entries rebuilt from the image tiles of `datas`; they are passed to the image selector
   * as the current selection and split into local and remote paths when uploading.
   */
  ArrayList<MediaFile> imgs = new ArrayList<>();
  /**
   * Read from the intent; when true, `id` identifies the record to load, update or delete.
   */
  private boolean isEdit = false;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_add_cases;
  }

  @Override
  protected void initView() {
    // The delete button is shown only in edit mode, so `id` has been read from the intent whenever
    // this can fire.
    tvDelete.setOnClickListener(view -> {
      showProgressDialog();
      petCasesPresenter.deleteCasesDetails(id);
    });
    petId = getIntent().getStringExtra("petId");
    nickName = getIntent().getStringExtra("nickName");
    isEdit = getIntent().getBooleanExtra("isEdit", false);
    llTop.setPadding(0, getStatusBarHeight(), 0, 0);
    ivBack.setOnClickListener(view -> {
      finish();
    });
    int spanCount = 3;
    rvImg.setLayoutManager(new GridLayoutManager(this, spanCount));
    // Tile width is one third of the screen width after subtracting the dp_100 dimension, e.g. a
    // 1080 px screen and a 300 px dimension give (1080 - 300) / 3 = 260 px.
    int imgWidth = (int) ((getResources().getDisplayMetrics().widthPixels - getResources()
        .getDimension(R.dimen.dp_100)) / spanCount);
    imgAdapter = new AddImgAdapter(datas, imgWidth);
    imgAdapter.setOnImgClickListener(this);
    rvImg.setAdapter(imgAdapter);
    if (isEdit) {
      id = getIntent().getStringExtra("id");
      tvDelete.setVisibility(View.VISIBLE);
      showProgressDialog();
      // The grid stays empty until `queryCasesDetails` fills it and appends the add tile.
      petCasesPresenter.queryCasesDetails(id);
    } else {
      tvDelete.setVisibility(View.GONE);
      AddImgBean bean = new AddImgBean();
      bean.setViewType(AddImgBean.IMG_ADD);
      datas.add(bean);
    }
  }

  @Override
  protected MultiplePresenter createPresenter() {
    // `initView` and the click and upload handlers call the two sub-presenters assigned here, and
    // the view callbacks of both arrive on this activity.
    MultiplePresenter multiplePresenter = new MultiplePresenter(this);
    petCasesPresenter = new PetCasesPresenter();
    multiplePresenter.addPresenter(petCasesPresenter);
    qiNiuTokenPresenter = new QiNiuTokenPresenter();
    multiplePresenter.addPresenter(qiNiuTokenPresenter);
    return multiplePresenter;
  }

  @OnClick({R.id.reReminderSelect, R.id.btOk})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.reReminderSelect:
        hideSoftInputFromWindow(null);
        showDate();
        break;
      case R.id.btOk:
        // Continues only when `isFastClick` returns true; otherwise the tap is dropped without any
        // message.
        if (!ClickUtils.isFastClick()) {
          return;
        }
        String jzyy = etJzyy.getText().toString();
        String jzys = etJzys.getText().toString();
        String bl = etBl.getText().toString();
        String zdjg = etZdjg.getText().toString();
        // Checks run in form order, and the first empty value shows its toast and stops the
        // submit.
        if (TextUtils.isEmpty(date)) {
          ToastUtils.showToast("请输入时间");
          return;
        }
        if (TextUtils.isEmpty(jzyy)) {
          ToastUtils.showToast("请输入就诊医院");
          return;
        }
        if (TextUtils.isEmpty(jzys)) {
          ToastUtils.showToast("请输入就诊医生");
          return;
        }
        if (TextUtils.isEmpty(bl)) {
          ToastUtils.showToast("请输入病症");
          return;
        }
        if (TextUtils.isEmpty(zdjg)) {
          ToastUtils.showToast("请输入诊断结果");
          return;
        }
        if (!isEdit) {
          // With any image present, submission is deferred until the token arrives in
          // `getQiNiuToken`, which builds the map itself.
          if (imgs.size() > 0) {
            showProgressDialog();
            qiNiuTokenPresenter.getQiNiuToken();
          } else {
            Map<String, Object> map = new HashMap<>();
            map.put("medicalTime", date);
            map.put("hospital", jzyy);
            map.put("treat", jzys);
            map.put("disease", bl);
            map.put("testResult", zdjg);
            map.put("petId", petId);
            map.put("nickName", nickName);
            showProgressDialog();
            petCasesPresenter.addPetCases(map);
          }
        } else {
          if (imgs.size() > 0) {
            showProgressDialog();
            qiNiuTokenPresenter.getQiNiuToken();
          } else {
            Map<String, Object> map = new HashMap<>();
            map.put("medicalTime", date);
            map.put("hospital", jzyy);
            map.put("treat", jzys);
            map.put("disease", bl);
            map.put("testResult", zdjg);
            map.put("petId", petId);
            map.put("nickName", nickName);
            // The update map is the create map plus the record id.
            map.put("id", id);
            showProgressDialog();
            petCasesPresenter.updateCasesDetails(map);
          }
        }
        break;
    }
  }

  private void showDate() {
    Calendar selectedDate = Calendar.getInstance(Locale.CHINA);
    selectedDate.setTime(new Date());//设置当前时间
    Calendar endDate = Calendar.getInstance(Locale.CHINA);
    // Months are zero-based in Calendar, so month 1 is February.
    endDate.set(selectedDate.get(Calendar.YEAR) + 5, 1, 1);
    TimePickerBuilder pw = new TimePickerBuilder(AddCasesActivity.this,
        new OnTimeSelectListener() {
          @Override
          public void onTimeSelect(Date date, View v) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            AddCasesActivity.this.date = simpleDateFormat.format(date);
            tvTime.setText(AddCasesActivity.this.date);
          }
        })
        .setType(new boolean[]{true, true, true, false, false, false})
        .setCancelText("取消")
        .setSubmitText("确定")
        .setContentTextSize(16)
        .setTitleSize(16)
        .setTitleText("选择日期")
        .setOutSideCancelable(false)
        .isCyclic(true)
        .setTitleColor(ContextCompat.getColor(this, R.color.color_020304))
        .setSubmitColor(ContextCompat.getColor(this, R.color.colorAccent))
        .setCancelColor(ContextCompat.getColor(this, R.color.color_7B7A8B))
        .setDate(selectedDate)
        .setLabel("年", "月", "日", "时", "分", "秒");

    TimePickerView pvTime = pw.build();
    pvTime.show();
  }

  @Override
  public void getPetCasesList(ReminderCasesBean bean) {

  }

  @Override
  public void addPetCases(String result) {
    hideProgressDialog();
    ToastUtils.showToast("添加成功");
    EventBus.getDefault().post(new ReminderEvent(ReminderEvent.CASES));
    finish();
  }

  @Override
  public void queryCasesDetails(ReminderCasesBean.ListBean bean) {
    hideProgressDialog();
    // On a null record the dialog is already dismissed and the form stays empty, with no add tile.
    if (bean == null) {
      return;
    }
    date = bean.getMedicalTime();
    tvTime.setText(date);
    etJzyy.setText(bean.getHospital());
    etJzys.setText(bean.getTreat());
    etBl.setText(bean.getDisease());
    etZdjg.setText(bean.getTestResult());
    if (bean.getBaseFileStorages() != null && bean.getBaseFileStorages().size() > 0) {
      for (int i = 0; i < bean.getBaseFileStorages().size(); i++) {
        MediaFile mediaFile = new MediaFile();
        mediaFile.setType(1);
        // Each stored image URL serves as both the thumbnail and the path. Because it matches none
        // of the local path fragments checked in `getQiNiuToken`, it is later resent as is rather
        // than re-uploaded.
        mediaFile.setThumbPath(bean.getBaseFileStorages().get(i).getImageUrl());
        mediaFile.setPath(bean.getBaseFileStorages().get(i).getImageUrl());
        imgs.add(mediaFile);

        AddImgBean addImgBean = new AddImgBean();
        addImgBean.setUrl(bean.getBaseFileStorages().get(i).getImageUrl());
        addImgBean.setType(1);
        addImgBean.setViewType(AddImgBean.IMG_CONTENT);
        datas.add(addImgBean);
      }
    }
    // The add tile is appended only while fewer than 3 images are loaded.
    if (imgs.size() < 3) {
      AddImgBean bean1 = new AddImgBean();
      bean1.setViewType(AddImgBean.IMG_ADD);
      datas.add(bean1);
    }
    imgAdapter.notifyDataSetChanged();
  }

  @Override
  public void deleteCasesDetails(String result) {
    hideProgressDialog();
    ToastUtils.showToast("删除成功");
    EventBus.getDefault().post(new ReminderEvent(ReminderEvent.CASES));
    finish();
  }

  @Override
  public void updateCasesDetails(String result) {
    hideProgressDialog();
    ToastUtils.showToast("修改成功");
    EventBus.getDefault().post(new ReminderEvent(ReminderEvent.CASES));
    finish();
  }

  @Override
  public void onFail(String error) {
    hideProgressDialog();
    ToastUtils.showToast(error);
  }

  @Override
  public void onAddImgClick() {
    Intent intent = new Intent(AddCasesActivity.this, SelectImgActivity.class);
    // The selector gets a limit of three and the current `imgs` as its selection; request code
    // 1004 is matched in `onActivityResult`.
    intent.putExtra(SelectImgActivity.IMG_COUNT, 3);
    intent.putParcelableArrayListExtra(SelectImgActivity.RESULT_PIC, imgs);
    intent.putExtra("fileType", 0);
    startActivityForResult(intent, 1004);
  }

  @Override
  public void onDeleteClick(int position) {
    // Only `datas` is edited here; `updateData` then rebuilds `imgs` and restores the add tile,
    // e.g. deleting one of three images leaves 2 images and 0 add tiles, so an add tile is
    // appended.
    datas.remove(position);
    updateData();
  }

  /**
   * 根据数据变化更新imgs的内容
   */
  private void updateData() {
    // The list is rebuilt in grid order, with each tile's url used as both path and thumbnail.
    if (imgs != null) {
      imgs.clear();
    } else {
      imgs = new ArrayList<>();
    }
    int contentCount = 0;
    int addCount = 0;
    for (AddImgBean data : datas) {
      if (data.getViewType() == AddImgBean.IMG_CONTENT) {
        MediaFile mediaFile = new MediaFile();
        mediaFile.setType(1);
        mediaFile.setThumbPath(data.getUrl());
        mediaFile.setPath(data.getUrl());
        imgs.add(mediaFile);
        contentCount++;
      } else {
        addCount++;
      }
    }
    if (contentCount < 3 && addCount == 0) {
      AddImgBean addImgBean = new AddImgBean();
      addImgBean.setViewType(AddImgBean.IMG_ADD);
      datas.add(datas.size(), addImgBean);
    }
    // Assumes the add tile, if any, sits last: for 3 images plus an add tile, size 4 > 3 removes
    // that trailing tile.
    if (contentCount == 3 && datas.size() > 3) {
      datas.remove(datas.size() - 1);
    }
    imgAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled result or an empty selection leaves the current grid untouched.
    if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
      ArrayList<MediaFile> tempImgs = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
      if (tempImgs == null || tempImgs.size() == 0) {
        return;
      }
      // The selection replaces every tile, including images loaded from the server, because the
      // selector received them as its starting selection.
      datas.clear();
      for (MediaFile img : tempImgs) {

        AddImgBean addImgBean = new AddImgBean();
        addImgBean.setViewType(AddImgBean.IMG_CONTENT);
        // Thumbnail path becomes the tile url, which `updateData` copies into `imgs`, while the
        // full path is kept as the video url.
        addImgBean.setUrl(img.getThumbPath());
        addImgBean.setVideoUrl(img.getPath());
        datas.add(addImgBean);
      }
      updateData();
    }
  }

  @Override
  public void getQiNiuToken(String token) {

    List<String> imgPath= new ArrayList<>();
    // 已上传的远程图片
    List<String> ycImg= new ArrayList<>();
    for (int i = 0; i < imgs.size(); i++) {
      //  通过判斷本地的图片的路径
      if (imgs.get(i).getPath().contains("storage/") || imgs.get(i).getPath().contains("mnt/") || imgs.get(i).getPath().contains("data/") || imgs.get(i).getPath().contains("sdcard/")) {
        imgPath.add(imgs.get(i).getPath());
      } else {
        ycImg.add(imgs.get(i).getPath());
      }
    }

    if (imgPath.size() > 0) {
      QiNiuUploadUtils.getInstance().uploadImgs(token, imgPath, new QiNiuUploadUtils.OnUploadSuccessListener() {
        @Override
        public void onUploadSuccess(List<String> list) {
          // Uploaded and remote URLs are merged back in the grid order, e.g. [remote A, local B]
          // is sent as [A, uploaded B].
          List<String> uploaded = new ArrayList<>(list);
          // The callback's own list is cleared and refilled so it ends up holding the final URLs
          // in grid order.
          list.clear();
          for (MediaFile img : imgs) {
            list.add(ycImg.contains(img.getPath()) ? img.getPath() : uploaded.remove(0));
          }
          Map<String, Object> map = new HashMap<>();
          map.put("medicalTime", date);
          map.put("hospital", etJzyy.getText().toString());
          map.put("treat", etJzys.getText().toString());
          map.put("disease", etBl.getText().toString());
          map.put("testResult", etZdjg.getText().toString());
          map.put("petId", petId);
          map.put("nickName", nickName);
          List<AddCasesImgBean> imgList = new ArrayList<>();
          for (String s : list) {
            AddCasesImgBean addCasesImgBean = new AddCasesImgBean();
            addCasesImgBean.setFileType(1);
            addCasesImgBean.setImage(s);
            addCasesImgBean.setPreviewImageUrl(s);
            // Every image gets the same sort number, so the order of the images list is the only
            // ordering sent.
            addCasesImgBean.setSortNum(1);
            imgList.add(addCasesImgBean);
          }
          if (imgList.size() > 0) {
            map.put("images", imgList);
          }
          if (isEdit) {
            map.put("id", id);
            petCasesPresenter.updateCasesDetails(map);
          } else {
            petCasesPresenter.addPetCases(map);
          }
        }

        @Override
        public void onUploadProgress(int totalSize, int currentUploadSize, int percent) {

        }

        @Override
        public void onFail(String error) {
          hideProgressDialog();
          ToastUtils.showToast(error);
        }
      });
    } else {
      // No local files remain, so only the remote URLs are sent; an empty list leaves the images
      // key out of the map.
      Map<String, Object> map = new HashMap<>();
      map.put("medicalTime", date);
      map.put("hospital", etJzyy.getText().toString());
      map.put("treat", etJzys.getText().toString());
      map.put("disease", etBl.getText().toString());
      map.put("testResult", etZdjg.getText().toString());
      map.put("petId", petId);
      map.put("nickName", nickName);
      List<AddCasesImgBean> imgList = new ArrayList<>();
      for (String s : ycImg) {
        AddCasesImgBean addCasesImgBean = new AddCasesImgBean();
        addCasesImgBean.setFileType(1);
        addCasesImgBean.setImage(s);
        addCasesImgBean.setPreviewImageUrl(s);
        addCasesImgBean.setSortNum(1);
        imgList.add(addCasesImgBean);
      }
      if (imgList.size() > 0) {
        map.put("images", imgList);
      }
      if (isEdit) {
        map.put("id", id);
        petCasesPresenter.updateCasesDetails(map);
      } else {
        petCasesPresenter.addPetCases(map);
      }
    }
  }
}
