/*
 * Drives a screen for creating or editing a pet reminder, showing a type, a start date, a time of
 * day, a repeat mode and a note. In create mode the fields start empty; in edit mode initView asks
 * ReminderPresenter for the reminder's details, and getReminderDetails fills both the views and
 * the backing fields. Confirming checks calendar permissions, validates the input in saveData and
 * sends a field map to the presenter. The presenter's success callbacks then mirror the change
 * into the local ReminderDB store and the device calendar, post RecordEvent and ReminderEvent on
 * EventBus, and close the screen.
 */
package com.evlatro.pet.view.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.evlatro.pet.App;
import com.evlatro.pet.R;
import com.evlatro.pet.model.ReminderContract;
import com.evlatro.pet.model.entity.RecordTypeBean;
import com.evlatro.pet.model.entity.ReminderBean;
import com.evlatro.pet.model.event.RecordEvent;
import com.evlatro.pet.model.event.ReminderEvent;
import com.evlatro.pet.presenter.ReminderPresenter;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.model.db.DBManager;
import com.cjj.commonlibrary.model.db.ReminderDB;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.CalendarReminderUtils;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.PermissionListener;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddReminderActivity extends BaseMVPActivity<MultiplePresenter> implements ReminderContract.IReminderView {
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tvTypeName)
    TextView tvTypeName;
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.btOk)
    BoldTextView btOk;
    @BindView(R.id.reStartTime)
    RelativeLayout reStartTime;
    @BindView(R.id.reTipTime)
    RelativeLayout reTipTime;
    @BindView(R.id.tvTipTime)
    TextView tvTipTime;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.etNote)
    EditText etNote;
    @BindView(R.id.reReminderSelect)
    RelativeLayout reReminderSelect;
    @BindView(R.id.tvChongfu)
    TextView tvChongfu;
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    @BindView(R.id.tvPrompt)
    TextView tvPrompt;

    /**
     * Assigned in createPresenter; initView's edit branch, the delete handler and saveData all
     * call it.
     */
    private ReminderPresenter reminderPresenter;
    /**
     * Null until a type is returned from ReminderSelectActivity or rebuilt from loaded details;
     * saveData refuses to send while it is null.
     */
    private RecordTypeBean recordTypeBean;
    /**
     * Repeat code sent as repeatType: 1 no repeat, 2 daily, 3 weekly, 4 monthly, 5 yearly,
     * matching the dialog options and the labels in getReminderDetails.
     */
    private int chongfuStatus = 1;//重复状态
    /**
     * startTime holds "yyyy-MM-dd" and tipTime holds "HH:mm", the forms sent to the server; the
     * views show separately formatted text.
     */
    private String startTime, tipTime, note;
    private CustomDialog cfDialog;
    private TimePickerView dateOptions;
    private String petId;
    private String nickName;
    /**
     * Icon-type tag to display name, filled by initType; distinct from the local request maps
     * built in saveData.
     */
    private Map<String, String> map = new HashMap<>();
    private boolean isEdit;//当前是否是编辑
    /**
     * Loaded reminder in edit mode; stays null until getReminderDetails runs, so delete and
     * edit-save do nothing before then.
     */
    private ReminderBean.DataBean dataBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_reminder;
    }

    @Override
    protected void initView() {
        // Pads the top bar down by the status bar height so its content sits below the status bar.
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener(v -> finish());
        tvDelete.setOnClickListener(v -> {
            if (dataBean == null) return;
            showProgressDialog();
            reminderPresenter.deleteReminder(dataBean.getId());
        });
        initType();
        petId = getIntent().getStringExtra("petId");
        nickName = getIntent().getStringExtra("nickName");
        // Edit mode shows the delete action and loads the reminder named by the "id" extra; the
        // form fills in later through getReminderDetails.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (isEdit) {
            tvDelete.setVisibility(View.VISIBLE);
            showProgressDialog();
            String id = getIntent().getStringExtra("id");
            reminderPresenter.getReminderDetails(id);
        } else {
            tvDelete.setVisibility(View.GONE);
        }
    }

    /**
     * 提醒类型标识与显示名称的对应关系
     */
    private void initType() {
        // The tags are also used as mipmap resource names in getReminderDetails, so each key needs
        // a matching icon resource for the icon to resolve.
        map.put("weishi", "喂食");
        map.put("chanshi", "铲屎");
        map.put("xizao", "洗澡");
        map.put("jieya", "洁牙");
        map.put("meironghuli", "美容护理");
        map.put("guantoulingshi", "罐头零食");
        map.put("waiqu", "外驱");
        map.put("neiqu", "内驱");
        map.put("kuangquanyimiao", "狂犬疫苗");
        map.put("maosanlianyimiao", "猫三联疫苗");
        map.put("yiliao", "医疗");
        map.put("tijian", "体检");
        map.put("xunlian", "训练");
        map.put("baoxian", "保险");
        map.put("jiyang", "寄养");
        map.put("wanju", "玩具");
        map.put("chongwufusi", "宠物服饰");

    }

    @OnClick({R.id.reReminderSelect, R.id.reStartTime, R.id.reTipTime, R.id.btOk, R.id.reChongFu})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reReminderSelect:
                Intent intent = new Intent(this, ReminderSelectActivity.class);
                // 1004 is the request code that onActivityResult checks before reading the chosen
                // type.
                startActivityForResult(intent, 1004);
                break;
            case R.id.reStartTime:
                hideSoftInputFromWindow(etNote);
                // The flags show only year, month and day for the start date; the tip-time picker
                // shows only hour and minute.
                showDatePicker("开始时间", 0, new boolean[]{true, true, true, false, false, false});
                break;
            case R.id.reChongFu:
                showChongfuDialog();
                break;
            case R.id.reTipTime:
                hideSoftInputFromWindow(etNote);
                showDatePicker("提醒时间", 1, new boolean[]{false, false, false, true, true, false});
                break;
            case R.id.btOk:
                // Continues only when ClickUtils.isFastClick returns true.
                if (!ClickUtils.isFastClick()) return;
                // Saving waits for both calendar permissions, because the success callbacks write
                // events to the device calendar.
                requestRunPermissions(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        saveData();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        ToastUtils.showToast("您已拒绝了权限，请去系统设置中手动开启");
                    }
                });

                break;
        }
    }

    /**
     * @param title 选择器标题
     * @param type 0选择开始时间，1选择提醒时间
     * @param flag 年月日时分秒的显示与否
     */
    private void showDatePicker(String title, int type, boolean[] flag) {
        // The picker opens at the current moment.
        Calendar selectedDate = Calendar.getInstance(Locale.CHINA);
        selectedDate.setTime(new Date());
        Calendar startDate = Calendar.getInstance(Locale.CHINA);
        startDate.set(selectedDate.get(Calendar.YEAR) + 5, 1, 1);
        dateOptions = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Each type stores a machine form in its field and writes a display form to its
                // view; a time of 08:30 becomes tipTime "08:30", and the view shows the same hour
                // and minute with 时 and 分 in place of the colon.
                if (type == 0) {//开始时间
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                    startTime = DateUtils.getTime("yyyy-MM-dd", date.getTime());
                    tvStartTime.setText(sdf.format(date));
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH时mm分");
                    tipTime = DateUtils.getTime("HH:mm", date.getTime());
                    tvTipTime.setText(sdf.format(date));

                }
            }
        }).setType(flag)//年月日时分秒 的显示与否，不设置则默认全部显示
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(16)
                .setTitleSize(16)
                .setTitleText(title)
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setTitleColor(ContextCompat.getColor(this, R.color.color_020304))//标题文字颜色
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorAccent))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(this, R.color.color_7B7A8B))//取消按钮文字颜色
                .setDate(selectedDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
        dateOptions.show();
    }

    private void saveData() {
        // Checks run in a fixed order (type, start date, tip time), and only the first missing
        // value is reported.
        note = etNote.getText().toString();
        if (recordTypeBean == null) {
            ToastUtils.showToast("请选择提醒类型");
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            ToastUtils.showToast("请选择开始时间");
            return;
        }
        if (TextUtils.isEmpty(tipTime)) {
            ToastUtils.showToast("请选择提醒时间");
            return;
        }
        if (!isEdit) {
            Map<String, Object> map = new HashMap<>();
            map.put("iconType", recordTypeBean.getTag());
            map.put("noticeTime", tipTime);
            map.put("startTime", startTime);
            map.put("repeatType", chongfuStatus);
            map.put("voice", "1");
            // An empty note leaves "remark" out of the request entirely.
            if (!TextUtils.isEmpty(note)) {
                map.put("remark", note);
            }
            map.put("petId", petId);
            map.put("nickName", nickName);
            showProgressDialog();
            reminderPresenter.addReminder(map);
        } else {
            if (dataBean == null) return;
            Map<String, Object> map = new HashMap<>();
            map.put("id", dataBean.getId());
            map.put("iconType", recordTypeBean.getTag());
            map.put("noticeTime", tipTime);
            map.put("startTime", startTime);
            map.put("repeatType", chongfuStatus);
            map.put("voice", "1");
            if (!TextUtils.isEmpty(note)) {
                map.put("remark", note);
            }
            map.put("petId", petId);
            map.put("nickName", nickName);
            showProgressDialog();
            reminderPresenter.updateReminder(map);
        }
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Wraps ReminderPresenter in a MultiplePresenter and keeps a direct reference, so this
        // screen can call reminder operations without going through the wrapper.
        MultiplePresenter multiplePresenter = new MultiplePresenter<>(this);
        reminderPresenter = new ReminderPresenter();
        multiplePresenter.addPresenter(reminderPresenter);
        return multiplePresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request 1004 replaces the type; a cancelled selection
        // leaves the current type unchanged.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            recordTypeBean = (RecordTypeBean) data.getSerializableExtra("data");
            tvTypeName.setText(recordTypeBean.getName());
            Glide.with(this).load(recordTypeBean.getIcon()).into(ivIcon);
        }
    }

    @Override
    public void onFail(String msg) {
        // Shared failure path for the presenter calls: it hides the spinner and shows the message.
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }

    @Override
    public void addReminder(String result) {
        hideProgressDialog();
        try {
            // Joins the date and time into one timestamp; tipTime "08:30" gives the time part
            // "08:30:00" after the start date.
            long time = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", startTime + " " + tipTime + ":00");
            CalendarReminderUtils.addCalendarEvent(this, "宠物：" + recordTypeBean.getName(), note, time, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The server's result string becomes the local row's id, keeping the local copy keyed like
        // the server reminder.
        DBManager.getInstance(this).insert(toReminderDB(result));
        ToastUtils.showToast("添加成功");
        EventBus.getDefault().post(new RecordEvent());
        EventBus.getDefault().post(new ReminderEvent(ReminderEvent.REMINDER));
        finish();
    }

    @Override
    public void getReminderDetails(ReminderBean.DataBean data) {
        hideProgressDialog();
        dataBean = data;
        // Resolves the icon by using the icon type as a mipmap resource name in the app package.
        int res = BaseApp.getContext().getResources().getIdentifier(data.getIconType(), "mipmap", App.getContext().getPackageName());
        // Rebuilds the type bean from the local tag map, so the type name shown and later used in
        // calendar titles comes from initType.
        recordTypeBean = new RecordTypeBean(res, map.get(data.getIconType()), data.getIconType(), RecordTypeBean.CONTENT);
        tvTypeName.setText(map.get(data.getIconType()));
        Glide.with(this).load(res).into(ivIcon);
        tvTipTime.setText(data.getNoticeTime());
        tipTime = data.getNoticeTime();
        // Converts the stored "yyyy-MM-dd" start date into the display form; the field keeps the
        // raw server string so an unchanged edit resends it as loaded.
        long tm = DateUtils.getTimeStamp("yyyy-MM-dd", data.getStartTime());
        String startTime = DateUtils.getTime("yyyy年MM月dd日", tm);
        tvStartTime.setText(startTime);
        this.startTime = data.getStartTime();
        // Codes outside 1 to 5 are stored but leave the repeat label unchanged.
        chongfuStatus = data.getRepeatType();
        if (data.getRepeatType() == 1) {
            tvChongfu.setText("不重复");
        } else if (data.getRepeatType() == 2) {
            tvChongfu.setText("每天");
        } else if (data.getRepeatType() == 3) {
            tvChongfu.setText("每周");
        } else if (data.getRepeatType() == 4) {
            tvChongfu.setText("每月");
        } else if (data.getRepeatType() == 5) {
            tvChongfu.setText("每年");
        }
        etNote.setText(data.getRemark() == null ? "" : data.getRemark());
    }

    @Override
    public void getReminderList(List<ReminderBean> list) {

    }

    @Override
    public void deleteReminder(String result) {
        ToastUtils.showToast("删除成功");
        // Removes the local row under the same id as the server reminder.
        DBManager.getInstance(this).delete(dataBean.getId());
        EventBus.getDefault().post(new RecordEvent());
        EventBus.getDefault().post(new ReminderEvent(ReminderEvent.REMINDER));
        try {
            if (recordTypeBean != null){
                // Calendar events are found by the title built from the type name, the same title
                // that addReminder writes.
                CalendarReminderUtils.deleteCalendarEvent(this, "宠物：" + recordTypeBean.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void updateReminder(String result) {
        hideProgressDialog();
        ToastUtils.showToast("修改成功");
        // Overwrites the local row under the existing id with the edited values.
        DBManager.getInstance(this).update(dataBean.getId(), toReminderDB(dataBean.getId()));
        try {
            long time = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", startTime + " " + tipTime + ":00");
            // Removes the event written for the loaded type before writing the new one.
            CalendarReminderUtils.deleteCalendarEvent(this, "宠物：" + map.get(dataBean.getIconType()));
            CalendarReminderUtils.addCalendarEvent(this, "宠物：" + recordTypeBean.getName(), note, time, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new RecordEvent());
        EventBus.getDefault().post(new ReminderEvent(ReminderEvent.REMINDER));
        finish();
    }

    @Override
    public void dakaReminder(ReminderBean.DataBean data) {

    }

    /**
     * 本地保存的提醒（notice.db），与服务器上的提醒同一 id
     */
    private ReminderDB toReminderDB(String id) {
        ReminderDB reminderDB = new ReminderDB();
        reminderDB.setId(id);
        reminderDB.setPetId(petId);
        reminderDB.setNickName(nickName);
        reminderDB.setIconType(recordTypeBean.getTag());
        reminderDB.setVoice("1");
        reminderDB.setRepeatType(chongfuStatus);
        reminderDB.setStartTime(startTime);
        reminderDB.setNoticeTime(tipTime);
        reminderDB.setRemark(note);
        reminderDB.setLastModifyTime(DateUtils.getTime("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        return reminderDB;
    }

    private void showChongfuDialog() {
        // The dialog is built once and reused, so its click handlers are bound only on first show.
        if (cfDialog == null) {
            cfDialog = new CustomDialog(this, 1f, 0f, Gravity.BOTTOM) {
                @Override
                protected void onBindView() {
                    TextView tvNoCF = (TextView) getView(R.id.tvNoCF);
                    TextView tvDay = (TextView) getView(R.id.tvDay);
                    TextView tvWeek = (TextView) getView(R.id.tvWeek);
                    TextView tvMonth = (TextView) getView(R.id.tvMonth);
                    TextView tvYear = (TextView) getView(R.id.tvYear);
                    TextView tvCancel = (TextView) getView(R.id.tvCancel);
                    tvCancel.setOnClickListener(v -> {
                        dismiss();
                    });
                    tvNoCF.setOnClickListener(v -> {
                        // Each option sets the repeat code and its label together, then closes the
                        // dialog.
                        chongfuStatus = 1;
                        tvChongfu.setText("不重复");
                        dismiss();
                    });
                    tvDay.setOnClickListener(v -> {
                        chongfuStatus = 2;
                        tvChongfu.setText("每天");
                        dismiss();
                    });
                    tvWeek.setOnClickListener(v -> {
                        chongfuStatus = 3;
                        tvChongfu.setText("每周");
                        dismiss();
                    });

                    tvMonth.setOnClickListener(v -> {
                        chongfuStatus = 4;
                        tvChongfu.setText("每月");
                        dismiss();
                    });
                    tvYear.setOnClickListener(v -> {
                        chongfuStatus = 5;
                        tvChongfu.setText("每年");
                        dismiss();
                    });
                }

                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_chongfu;
                }
            };
        }

        cfDialog.show();
    }
}
