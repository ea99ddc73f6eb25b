/*
 * Screen for adding a new pet or editing an existing one, chosen by the boolean intent extra
 * "isEdit". Taps on the form rows open bottom dialogs, a date picker or other activities, and each
 * choice is stored in a field that the save step later reads. Saving validates those fields. It
 * then either submits a map straight to MePetPresenter or first fetches an upload token, uploads
 * the picked image and submits the returned path. In edit mode the form is first filled from
 * getPetInfoDetails. Every successful add, update or delete posts refresh events on EventBus and
 * closes the screen.
 */
package com.evlatro.pet.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.MePetContract;
import com.evlatro.pet.model.entity.DictionaryBean;
import com.evlatro.pet.model.entity.MePetBean;
import com.evlatro.pet.model.event.AreaEvent;
import com.evlatro.pet.model.event.RecordEvent;
import com.evlatro.pet.presenter.MePetPresenter;
import com.evlatro.pet.view.weiget.scaleView.HorizontalScaleScrollView;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.model.MeEvent;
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
import com.cjj.commonlibrary.view.weigit.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddPetActivity extends BaseMVPActivity<MultiplePresenter> implements MePetContract.IMePetView, QiNiuTokenContract.IQiNiuTokenView {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvDelete)
    TextView tvDelete;

    @BindView(R.id.llTop)
    LinearLayout llTop;

    @BindView(R.id.ivAdd)
    ImageView ivAdd;

    @BindView(R.id.etPetName)
    EditText etPetName;


    @BindView(R.id.tvMan)
    TextView tvMan;
    /**
     * Drives both the radio icons and the submitted sex code: true becomes 1 and false becomes 2
     * when saving.
     */
    private boolean isMan = true;
    private Drawable radio;
    private Drawable radio_un;

    /**
     * Read once in initView from the "isEdit" extra; it decides the title, the delete button and
     * which save branch and upload branch run.
     */
    private boolean isEdit;
    private String petId;

    @BindView(R.id.tvWeMan)
    TextView tvWeMan;

    @BindView(R.id.reBirthday)
    RelativeLayout reBirthday;
    @BindView(R.id.reHomeTime)
    RelativeLayout reHomeTime;
    @BindView(R.id.reYx)
    RelativeLayout reYx;
    @BindView(R.id.reSy)
    RelativeLayout reSy;

    @BindView(R.id.tvSy)
    TextView tvSy;
    @BindView(R.id.tvYx)
    TextView tvYx;

    @BindView(R.id.btOk)
    BoldTextView btOk;

    private QiNiuTokenPresenter qiNiuTokenPresenter;
    /**
     * Local path of the image picked in SelectImgActivity. Empty means no new image, which blocks
     * adding and, when editing, makes the save reuse avatar.
     */
    private String filePath;
    /**
     * Both dates are kept as "yyyy-MM-dd HH:mm:ss" strings, the form the server map carries and
     * the one DateUtils.getTimeStamp parses for the order check.
     */
    private String birthDayDate;
    private String homeDate;

    @BindView(R.id.ivEditBg)
    ImageView ivEditBg;
    @BindView(R.id.ivEditIcon)
    ImageView ivEditIcon;
    private MePetPresenter mePetPresenter;
    /**
     * Avatar value returned by the details call, resent unchanged when an edit keeps the old
     * image.
     */
    private String avatar;
    /**
     * 0 means no type chosen and fails validation. The type dialog sets 1, 2 or 3, and the breed
     * screen result overwrites it, defaulting to 1 when the extra is absent.
     */
    private int petTypeCode = 0;
    /**
     * Encoding used by the dialog and by getPetInfoDetails: 1 shows "否" and 2 shows "是".
     */
    private int isJy = 1;
    /**
     * Note the reverse encoding from isJy: 1 shows "是" and 2 shows "否".
     */
    private int isYx = 1;
    private String petType;
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.tvHomeTime)
    TextView tvHomeTime;

    @BindView(R.id.tvPetType)
    TextView tvPetType;
    @BindView(R.id.tvWeight)
    TextView tvWeight;
    @BindView(R.id.tvPetPz)
    TextView tvPetPz;

    private CustomDialog petSelectDialog;
    private CustomDialog isJyDialog;
    private CustomDialog isYxDialog;
    private CustomDialog scaleDialog;

    /**
     * Kilograms with one decimal, taken from the scale view's progress divided by 10.
     */
    private double weight = 0;
    private List<DictionaryBean> catList = new ArrayList<>();
    private List<DictionaryBean> dogList = new ArrayList<>();
    TimePickerView dateOptions;

    private List<String> options1Items = new ArrayList<>();
    private List<ArrayList<String>> options2Items = new ArrayList<>();
    private boolean isCat = true;
    /**
     * Set from isMan at save time, or from the server in edit mode, and written into every submit
     * map.
     */
    private int sex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_pet;
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Both sub-presenters are also kept in fields so this activity can call them directly;
        // registering them with MultiplePresenter ties them to this view, whose callbacks
        // (getPetInfoDetails, getQiNiuToken, onFail…) they report back to.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        qiNiuTokenPresenter = new QiNiuTokenPresenter();
        mePetPresenter = new MePetPresenter();
        multiplePresenter.addPresenter(qiNiuTokenPresenter);
        multiplePresenter.addPresenter(mePetPresenter);
        return multiplePresenter;
    }

    @Override
    protected void initView() {
        // Pads the top bar by the status bar height so the title row is not drawn under it.
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener(v -> finish());
        radio = ContextCompat.getDrawable(this, R.mipmap.icon_radio);
        radio_un = ContextCompat.getDrawable(this, R.mipmap.icon_radio_un);
        // Without the extra the screen stays in add mode and petId stays null.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (isEdit) {
            tvDelete.setVisibility(View.VISIBLE);
            petId = getIntent().getStringExtra("petId");
            showProgressDialog();
            // The form is filled asynchronously in getPetInfoDetails, which also hides this
            // progress dialog; until then the fields keep their add-mode defaults.
            mePetPresenter.getPetInfoDetails(petId);
            tvTitle.setText("编辑宠物");
            ivEditBg.setVisibility(View.VISIBLE);
            ivEditIcon.setVisibility(View.VISIBLE);

        } else {
            tvDelete.setVisibility(View.GONE);
            tvTitle.setText("添加宠物");
        }

    }


    @OnClick({R.id.tvMan, R.id.tvWeMan, R.id.reHomeTime, R.id.reBirthday, R.id.reYx, R.id.reSy, R.id.btOk, R.id.ivAdd,
            R.id.rePetType, R.id.rePetPz, R.id.reWeight, R.id.tvDelete})
    public void onClick(View view) {
        // Routes every bound control. Dialogs for type, sterilization and display are built once
        // and reused, and image and breed selection return through onActivityResult with request
        // codes 1002 and 1004.
        switch (view.getId()) {
            case R.id.ivAdd:
                Intent intent = new Intent(this, SelectImgActivity.class);
                intent.putExtra(SelectImgActivity.IMG_COUNT, 1);
                intent.putExtra("fileType", 0);
                // 1002 is matched in onActivityResult to read the single picked file.
                startActivityForResult(intent, 1002);
                break;
            case R.id.tvDelete:
                showDeleteDialog(petId);
                break;
            case R.id.rePetType://类型
                showPetDialog();
                break;
            case R.id.rePetPz://品种
                Intent petPzIntent = new Intent(this, SelectPetPzActivity.class);
                // 1004 is matched in onActivityResult, which reads the "petPz" text and
                // "petTypeCode" from the result.
                startActivityForResult(petPzIntent, 1004);

                break;
            case R.id.reWeight://体重
                // Created on first use and reused, so weight and the scale position persist
                // between openings.
                if (scaleDialog == null) {
                    scaleDialog = new CustomDialog(this, 1f, 0.0f, Gravity.BOTTOM) {
                        @Override
                        protected void onBindView() {
                            HorizontalScaleScrollView scaleView = getView(R.id.scaleView);
                            TextView tvNum = getView(R.id.tvNum);
                            TextView tvUnit = getView(R.id.tvUnit);
                            TextView tvOk = getView(R.id.tvOk);
                            tvUnit.setText("KG");
                            // OK only copies the current weight into the row label; weight itself
                            // is already updated by the scroll listener.
                            tvOk.setOnClickListener(v -> {
                                tvWeight.setText(weight + "KG");
                                dismiss();
                            });
                            scaleView.setOnScrollListener(progress -> {
                                // Progress is in tenths of a kilogram, e.g. progress 55 gives 5.5,
                                // shown as "5.5" and later "5.5KG".
                                weight = progress / 10d;
                                tvNum.setText(weight + "");
                            });
                        }

                        @Override
                        protected int getLayoutId() {
                            return R.layout.dialog_scale_view;
                        }
                    };
                }
                scaleDialog.show();
                break;
            case R.id.reSy://是否绝育
                showJyDialog();
                break;
            case R.id.reYx://是否优先展示
                showYxDialog();
                break;
            case R.id.btOk:
                // Proceeds only when ClickUtils.isFastClick() returns true; otherwise the tap is
                // dropped.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (!isEdit) {
                    //添加
                    String name = etPetName.getText().toString();
                    // Snapshot sex and breed text now, because the upload callback reads these
                    // fields after the token arrives.
                    sex = isMan ? 1 : 2;
                    petType = tvPetPz.getText().toString();

                    // Adding requires an image, since the add request is only sent after a
                    // successful upload.
                    if (TextUtils.isEmpty(filePath)) {
                        ToastUtils.showToast("请添加头像");
                        return;
                    }
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.showToast("请输入宠物名称");
                        return;
                    }
                    if (petTypeCode == 0) {
                        ToastUtils.showToast("请选择宠物类型");
                        return;
                    }
                    if (TextUtils.isEmpty(petType)) {
                        ToastUtils.showToast("请输入宠物品种");
                        return;
                    }

                    if (TextUtils.isEmpty(birthDayDate)) {
                        ToastUtils.showToast("请选择出生日期");
                        return;
                    }

                    if (TextUtils.isEmpty(homeDate)) {
                        ToastUtils.showToast("请选择到家时间");
                        return;
                    }
                    if (isJy == 0) {
                        ToastUtils.showToast("请填写是否绝育");
                        return;
                    }
                    // Both strings are parsed with the same pattern, so a home date earlier than
                    // the birth date is rejected; equal dates pass.
                    if (DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", homeDate) < DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", birthDayDate)) {
                        ToastUtils.showToast("出生日期不能大于到家日期");
                        return;
                    }

                    showProgressDialog();
                    // Add mode continues in getQiNiuToken, which uploads filePath and then calls
                    // addPetInfo.
                    qiNiuTokenPresenter.getQiNiuToken();
                } else {
                    //编辑
                    String name = etPetName.getText().toString();
                    // Edit mode repeats the add checks except the image check, since an existing
                    // avatar may be kept.
                    sex = isMan ? 1 : 2;
                    petType = tvPetPz.getText().toString();

                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.showToast("请输入宠物名称");
                        return;
                    }
                    if (petTypeCode == 0) {
                        ToastUtils.showToast("请选择宠物类型");
                        return;
                    }
                    if (TextUtils.isEmpty(petType)) {
                        ToastUtils.showToast("请输入宠物品种");
                        return;
                    }

                    if (TextUtils.isEmpty(birthDayDate)) {
                        ToastUtils.showToast("请选择出生日期");
                        return;
                    }

                    if (TextUtils.isEmpty(homeDate)) {
                        ToastUtils.showToast("请选择到家时间");
                        return;
                    }
                    if (isJy == 0) {
                        ToastUtils.showToast("请填写是否绝育");
                        return;
                    }
                    if (DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", homeDate) < DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", birthDayDate)) {
                        ToastUtils.showToast("出生日期不能大于到家日期");
                        return;
                    }
                    showProgressDialog();

                    // With no newly picked image the update goes out at once with the stored
                    // avatar and numeric values as-is.
                    if (TextUtils.isEmpty(filePath)) {
                        // 未更换头像时直接沿用原头像提交
                        Map<String, Object> map = new HashMap<>();
                        map.put("avatar", avatar);
                        map.put("nickName", etPetName.getText().toString());
                        map.put("petTypeCode", petTypeCode);
                        map.put("birthdayTime", birthDayDate);
                        map.put("adoptTime", homeDate);
                        map.put("isSterilization", isJy);
                        map.put("firstShow", isYx);
                        map.put("petType", petType);
                        map.put("sex", sex);
                        map.put("weight", weight);
                        map.put("id", petId);
                        mePetPresenter.updatePetInfo(map);
                    } else {

                        // A new image goes through the token and upload path first; getQiNiuToken
                        // then sends the update with the uploaded path.
                        qiNiuTokenPresenter.getQiNiuToken();
                    }


                    break;
                }
                break;
            case R.id.tvMan:
                // Only reacts when the selection actually changes, swapping the checked and
                // unchecked icons between the two text views.
                if (!isMan) {
                    isMan = true;
                    // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                    radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
                    tvMan.setCompoundDrawables(radio, null, null, null);

                    radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
                    tvWeMan.setCompoundDrawables(radio_un, null, null, null);
                }
                break;
            case R.id.tvWeMan:
                // Mirror of the tvMan case: moves the checked icon to tvWeMan.
                if (isMan) {
                    isMan = false;

                    radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
                    tvWeMan.setCompoundDrawables(radio, null, null, null);

                    radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
                    tvMan.setCompoundDrawables(radio_un, null, null, null);
                }
                break;
            case R.id.reBirthday:
                // Closes the keyboard left open by the name field before the picker appears.
                hideSoftInputFromWindow(null);
                showDateDialog(true);
                break;
            case R.id.reHomeTime:
                hideSoftInputFromWindow(null);
                showDateDialog(false);
                break;
        }
    }


    private void showDateDialog(boolean isBirthday) {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance(Locale.CHINA);
        Date date = new Date();//获取系统当前时间
        selectedDate.setTime(date);

        dateOptions = new TimePickerBuilder(this, (date1, v) -> {//选中事件回调

            // A rejected future date returns before either field or label is written, so the
            // previous value stays.
            if (date1.getTime() > System.currentTimeMillis()) {
                ToastUtils.showToast("不能超过当前日期");
                return;
            }

            // The label uses the year/month/day pattern while the field keeps the full timestamp,
            // e.g. a picked day becomes "2020年05月01日" on screen and "2020-05-01 …" in the field.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (isBirthday) {
                tvBirthday.setText(format.format(date1));
                birthDayDate = format1.format(date1);
            } else {
                tvHomeTime.setText(format.format(date1));
                homeDate = format1.format(date1);

            }

        })

                .setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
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
                .setDate(selectedDate)//默认显示当前时间
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();

        dateOptions.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is required for both requests, so a cancelled picker leaves filePath and the
        // breed unchanged.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            //添加图片后的回调
            ArrayList<MediaFile> selectPics = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
            // Type 0 files upload their own path; any other type uploads the thumbnail path
            // instead.
            if (selectPics.get(0).getType() == 0) {//图片
                filePath = selectPics.get(0).getPath();

            } else {
                filePath = selectPics.get(0).getThumbPath();

            }

            // The preview always loads the thumbnail path, cropped to a circle.
            Glide.with(this).load(selectPics.get(0).getThumbPath())
                    .apply(RequestOptions.circleCropTransform()).into(ivAdd);
        } else if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            String petPz = data.getStringExtra("petPz");
            tvPetPz.setText(petPz);
            // Breed selection also sets the type code, overriding what the type dialog chose.
            petTypeCode = data.getIntExtra("petTypeCode", 1);
        }

    }


    private void showPetDialog() {

        if (petSelectDialog == null) {
            // Built once; each option writes both the label and petTypeCode (1, 2 or 3) and closes
            // the dialog, while cancel leaves the previous choice.
            petSelectDialog = new CustomDialog(this, 1f, 0.0f, Gravity.BOTTOM) {
                @Override
                protected void onBindView() {


                    TextView tvWxr = getView(R.id.tvWxr);
                    TextView tvMxr = getView(R.id.tvMxr);
                    TextView tvOther = getView(R.id.tvOther);
                    TextView tvCancel = getView(R.id.tvCancel);

                    tvWxr.setOnClickListener(v -> {
                        tvPetType.setText("汪星人");
                        petTypeCode = 1;
                        dismiss();
                    });

                    tvMxr.setOnClickListener(v -> {
                        tvPetType.setText("喵星人");
                        petTypeCode = 2;
                        dismiss();
                    });

                    tvOther.setOnClickListener(v -> {
                        tvPetType.setText("其它");
                        petTypeCode = 3;
                        dismiss();
                    });

                    tvCancel.setOnClickListener(v -> {
                        dismiss();
                    });
                }

                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_select_pet;
                }
            };
        }

        petSelectDialog.show();
    }

    private void showJyDialog() {

        if (isJyDialog == null) {
            // Shares the yes/no layout with showYxDialog but stores 2 for "是" and 1 for "否".
            isJyDialog = new CustomDialog(this, 1f, 0.0f, Gravity.BOTTOM) {
                @Override
                protected void onBindView() {
                    TextView tvYes = getView(R.id.tvYes);
                    TextView tvNo = getView(R.id.tvNo);
                    TextView tvCancel = getView(R.id.tvCancel);

                    tvYes.setOnClickListener(v -> {
                        tvSy.setText("是");
                        isJy = 2;
                        dismiss();
                    });

                    tvNo.setOnClickListener(v -> {
                        tvSy.setText("否");
                        isJy = 1;
                        dismiss();
                    });

                    tvCancel.setOnClickListener(v -> {
                        dismiss();
                    });
                }

                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_is_no;
                }
            };
        }

        isJyDialog.show();
    }

    private void showYxDialog() {

        if (isYxDialog == null) {
            // Same layout as the sterilization dialog but stores 1 for "是" and 2 for "否", matching
            // how getPetInfoDetails labels firstShow.
            isYxDialog = new CustomDialog(this, 1f, 0.0f, Gravity.BOTTOM) {
                @Override
                protected void onBindView() {
                    TextView tvYes = getView(R.id.tvYes);
                    TextView tvNo = getView(R.id.tvNo);
                    TextView tvCancel = getView(R.id.tvCancel);

                    tvYes.setOnClickListener(v -> {
                        tvYx.setText("是");
                        isYx = 1;
                        dismiss();
                    });

                    tvNo.setOnClickListener(v -> {
                        tvYx.setText("否");
                        isYx = 2;
                        dismiss();
                    });

                    tvCancel.setOnClickListener(v -> {
                        dismiss();
                    });
                }

                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_is_no;
                }
            };
        }

        isYxDialog.show();
    }

    @Override
    public void getPetInfo(List<MePetBean.DataBean> list) {

    }

    @Override
    public void addPetInfo(String message) {
        hideProgressDialog();
        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
        EventBus.getDefault().post(new RecordEvent());
        EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_PET_INFO));
        finish();
    }

    @Override
    public void updateYxShow(String message) {

    }

    @Override
    public void updatePetInfo(String message) {
        hideProgressDialog();
        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
        EventBus.getDefault().post(new RecordEvent());
        EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_PET_INFO));
        finish();
    }

    @Override
    public void deletePetInfo(String message) {
        hideProgressDialog();
        ToastUtils.showToast("删除成功");
        EventBus.getDefault().post(new MeEvent(true));
        EventBus.getDefault().post(new RecordEvent());
        EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_PET_INFO));
        finish();
    }

    @Override
    public void getPetInfoDetails(MePetBean.DataBean bean) {
        hideProgressDialog();

        avatar = bean.getAvatar();
        sex = bean.getSex();
        isMan = bean.getSex() == 1;
        petTypeCode = bean.getPetTypeCode();
        petType = bean.getPetType();
        birthDayDate = bean.getBirthdayTime();
        homeDate = bean.getAdoptTime();
        isJy = bean.getIsSterilization();
        isYx = bean.getFirstShow();
        weight = bean.getWeight();
        // A weight of 0 or less leaves the weight row label as the layout sets it, although weight
        // is still assigned.
        if (bean.getWeight() > 0) {
            tvWeight.setText(bean.getWeight() + "KG");
        }

        etPetName.setText(bean.getNickName());
        // Sex 2 checks tvWeMan; any other value checks tvMan, matching isMan computed above.
        if (sex == 2) {
            radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
            tvWeMan.setCompoundDrawables(radio, null, null, null);

            radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
            tvMan.setCompoundDrawables(radio_un, null, null, null);

        } else {
            radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
            tvWeMan.setCompoundDrawables(radio_un, null, null, null);

            radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
            tvMan.setCompoundDrawables(radio, null, null, null);
        }

        // Server dates are parsed with the storage pattern and reformatted to the year/month/day
        // label pattern used by the date picker.
        long birthTimeStamp = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", bean.getBirthdayTime());
        long homeTimeStamp = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", bean.getAdoptTime());

        tvBirthday.setText(DateUtils.getTime("yyyy年MM月dd日", birthTimeStamp));
        tvHomeTime.setText(DateUtils.getTime("yyyy年MM月dd日", homeTimeStamp));
        // Any code other than 1 or 2, including 3, is labelled as "其它".
        if (petTypeCode == 1) {
            tvPetType.setText("汪星人");
        } else if (petTypeCode == 2) {
            tvPetType.setText("喵星人");
        } else {
            tvPetType.setText("其它");
        }
        tvPetPz.setText(bean.getPetType());
        tvSy.setText(isJy == 1 ? "否" : "是");
        tvYx.setText(isYx == 1 ? "是" : "否");

        // The stored avatar value is passed through AppRetrofitServiceManager.formatUrl before
        // loading, while avatar itself keeps the raw value for resubmission.
        Glide.with(this).load(AppRetrofitServiceManager.formatUrl(bean.getAvatar()))
                .apply(RequestOptions.circleCropTransform()).into(ivAdd);
    }

    @Override
    public void onFail(String message) {
        hideProgressDialog();
        ToastUtils.showToast(message);
    }

    @Override
    public void getQiNiuToken(String imgToken) {

        List<String> filePaths = new ArrayList<>();
        filePaths.add(filePath);
        QiNiuUploadUtils.getInstance().uploadImgs(imgToken, filePaths, new QiNiuUploadUtils.OnUploadSuccessListener() {
            @Override
            public void onUploadSuccess(List<String> avatars) {

                // Add mode sends the numeric fields as ints.
                if (!isEdit) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("avatar", avatars.get(0));
                    map.put("nickName", etPetName.getText().toString());
                    map.put("petTypeCode", petTypeCode);

                    map.put("birthdayTime", birthDayDate);
                    map.put("adoptTime", homeDate);
                    map.put("isSterilization", isJy);
                    map.put("firstShow", isYx);
                    map.put("petType", petType);
                    map.put("weight", weight);
                    map.put("sex", sex);

                    mePetPresenter.addPetInfo(map);
                } else {
                    // Edit mode converts petTypeCode, isJy, isYx and sex to strings, while weight
                    // stays a double.
                    Map<String, Object> map = new HashMap<>();
                    map.put("avatar", avatars.get(0));

                    map.put("nickName", etPetName.getText().toString());
                    map.put("petTypeCode", "" + petTypeCode);
                    map.put("birthdayTime", birthDayDate);
                    map.put("adoptTime", homeDate);
                    map.put("isSterilization", "" + isJy);
                    map.put("firstShow", "" + isYx);
                    map.put("petType", petType);
                    map.put("sex", "" + sex);
                    map.put("weight", weight);

                    map.put("id", petId);

                    mePetPresenter.updatePetInfo(map);
                }

            }

            @Override
            public void onUploadProgress(int complete, int total, int percentage) {

            }

            @Override
            public void onFail(String message) {
                hideProgressDialog();
                ToastUtils.showToast(message);
            }
        });
    }


    public void showDeleteDialog(String petId) {
        // Built anew on every tap rather than cached like the other dialogs.
        CustomDialog customDialog = new CustomDialog(this, 0.85f, 0.0f, Gravity.BOTTOM) {
            @Override
            protected void onBindView() {
                TextView tvDelete = getView(R.id.tvDelete);
                TextView tvCancel = getView(R.id.tvCancel);

                tvCancel.setOnClickListener(v -> {
                    dismiss();
                });


                tvDelete.setOnClickListener(v -> {
                    dismiss();
                    showProgressDialog();
                    // Deletes using the petId field read in initView; success is handled by
                    // deletePetInfo.
                    mePetPresenter.deletePetInfo(AddPetActivity.this.petId);
                });
            }

            @Override
            protected int getLayoutId() {
                return R.layout.dialog_delete_tip;
            }
        };


        customDialog.show();
    }
}
