/*
 * Runs the daily sign-in screen: a seven-day streak strip with per-day rewards, the points balance
 * and two task lists, fed by a sign-in presenter and a user-info presenter bundled in one
 * MultiplePresenter. initView fires three requests under one progress dialog. The sign-in info
 * callback stores the record, paints the strip and then asks whether today is signed; that answer
 * hides the dialog and sets the button and prompt. A successful sign reloads points and sign-in
 * info, so the same chain repaints the screen, and tapping a task sets isGo so the next onResume
 * reloads everything once.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.QueryUserInfoContract;
import com.evlatro.pet.model.SignInContract;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.evlatro.pet.model.entity.MyTaskBean;
import com.evlatro.pet.model.entity.SignRecordBean;
import com.evlatro.pet.presenter.QueryUserInfoPresenter;
import com.evlatro.pet.presenter.SignInPresenter;
import com.evlatro.pet.view.adapter.NewHandAdapter;
import com.evlatro.pet.view.adapter.RcTaskAdapter;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.MainEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements both view contracts, so one activity receives the callbacks of both presenters
 * created in createPresenter.
 */
public class SignInActivity extends BaseMVPActivity<MultiplePresenter> implements SignInContract.ISignInView,
        QueryUserInfoContract.IQueryUserInfoView {

    @BindView(R.id.llHead)
    LinearLayout llHead;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.rlCut)
    RelativeLayout rlCut;
    @BindView(R.id.rlStore)
    RelativeLayout rlStore;
    /**
     * The seven cells of the streak strip in day order; resetDayCells and bindData treat ll01 as
     * day 1 and ll07 as day 7.
     */
    @BindView(R.id.ll01)
    LinearLayout ll01;
    @BindView(R.id.ll02)
    LinearLayout ll02;
    @BindView(R.id.ll03)
    LinearLayout ll03;
    @BindView(R.id.ll04)
    LinearLayout ll04;
    @BindView(R.id.ll05)
    LinearLayout ll05;
    @BindView(R.id.ll06)
    LinearLayout ll06;
    @BindView(R.id.ll07)
    LinearLayout ll07;
    @BindView(R.id.rvRc)
    RecyclerView rvRc;
    @BindView(R.id.rvXs)
    RecyclerView rvXs;
    @BindView(R.id.tvSignTip)
    TextView tvSignTip;
    @BindView(R.id.tvSignNum)
    TextView tvSignNum;
    @BindView(R.id.tvBiNum)
    TextView tvBiNum;
    @BindView(R.id.tvOk)
    TextView tvOk;
    /**
     * Day captions inside the seven cells, recoloured together with their cell when that day falls
     * within the streak.
     */
    @BindView(R.id.tvDay01)
    TextView tvDay01;
    @BindView(R.id.tvDay02)
    TextView tvDay02;
    @BindView(R.id.tvDay03)
    TextView tvDay03;
    @BindView(R.id.tvDay04)
    TextView tvDay04;
    @BindView(R.id.tvDay05)
    TextView tvDay05;
    @BindView(R.id.tvDay06)
    TextView tvDay06;
    @BindView(R.id.tvDay07)
    TextView tvDay07;

    /**
     * Reward captions for the seven days; tvBiN shows entry N-1 of the record's nums list followed
     * by the 家家币 suffix.
     */
    @BindView(R.id.tvBi01)
    TextView tvBi01;
    @BindView(R.id.tvBi02)
    TextView tvBi02;
    @BindView(R.id.tvBi03)
    TextView tvBi03;
    @BindView(R.id.tvBi04)
    TextView tvBi04;
    @BindView(R.id.tvBi05)
    TextView tvBi05;
    @BindView(R.id.tvBi06)
    TextView tvBi06;
    @BindView(R.id.tvBi07)
    TextView tvBi07;

    /**
     * Both presenter fields are assigned only in createPresenter, and initView and onResume
     * dereference them, so they rely on createPresenter having run first.
     */
    private SignInPresenter signInPresenter;
    private QueryUserInfoPresenter queryUserInfoPresenter;
    private RcTaskAdapter rcTaskAdapter;
    private NewHandAdapter newHandAdapter;

    /**
     * Last record from getSignInInfo; checkTodaySign reads it, which holds because checkTodaySign
     * is only requested after this field is set.
     */
    private SignRecordBean signRecordBean;
    /**
     * Points balance from the latest queryUserInfo result, passed to MyScoreActivity as the
     * "score" extra; it stays 0 until a result with data arrives.
     */
    private int integralNum;
    /**
     * Set when a task row is tapped and cleared by onResume after one reload, so returning from
     * the screen a task opened refreshes the data once; it starts false so the first onResume does
     * not repeat initView's requests.
     */
    private boolean isGo = false;
    /**
     * Looks captured from the layout on the first resetDayCells call, one entry per day cell; null
     * until that first call.
     */
    private Drawable[] defaultCellBgs;
    private ColorStateList[] defaultDayColors;
    private ColorStateList[] defaultBiColors;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in;
    }


    @Override
    protected void initView() {
        // Pushes the header content down by the status bar height so it starts below the status
        // bar.
        llHead.setPadding(0, getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener(v -> finish());

        LinearLayoutManager rcManager = new LinearLayoutManager(this);
        rcManager.setSmoothScrollbarEnabled(true);
        LinearLayoutManager xsManager = new LinearLayoutManager(this);
        rcManager.setSmoothScrollbarEnabled(true);
        rvRc.setLayoutManager(rcManager);
        rvXs.setLayoutManager(xsManager);
        rvRc.setHasFixedSize(true);
        rvRc.setNestedScrollingEnabled(false);
        rvXs.setHasFixedSize(true);
        rvXs.setNestedScrollingEnabled(false);

        // The avatar is only loaded when login info exists; otherwise ivIcon keeps the image the
        // layout gives it. Glide shows the default head while loading and crops the result to a
        // circle.
        if (LoginInfoManager.getInstance().getLoginInfo() != null) {
            Glide.with(this).load(AppRetrofitServiceManager.formatUrl(LoginInfoManager.getInstance().getLoginInfo()
            .getAvatar())).placeholder(R.mipmap.icon_default_head).apply(RequestOptions.circleCropTransform()).into
                    (ivIcon);
        }

        // One dialog covers all three requests; it is hidden only in checkTodaySign or onFail, so
        // it stays up until the sign-in chain finishes or any request fails.
        showProgressDialog();
        signInPresenter.getSignInInfo();
        queryUserInfoPresenter.queryUserInfo();
        signInPresenter.getMyTask();

        // Sends the day after the current streak, read back from the number bindData wrote into
        // tvSignNum; for a streak of 3 the call is sign(4, 4). The dialog shown here is left up
        // through the sign callback and the reload it triggers, until checkTodaySign hides it.
        tvOk.setOnClickListener(v -> {
            showProgressDialog();
            HashMap<String,String> map = new HashMap<>();

            signInPresenter.sign(Integer.parseInt(tvSignNum.getText().toString())+1, Integer.parseInt(tvSignNum.getText().toString())+1);
        });

        tvScore.setOnClickListener(v -> {
            Intent intent = new Intent(this, MyScoreActivity.class);
            intent.putExtra("score", integralNum);
            startActivity(intent);
        });

        rlStore.setOnClickListener(v -> {
            startActivity(new Intent(this, ScoreStoreActivity.class));
        });

        rlCut.setOnClickListener(v -> {
            startActivity(new Intent(this, ZeroCutActivity.class));
        });
    }

    /**
     * Reloads points, sign-in info and tasks once after a task tap, then clears the flag so later
     * resumes do not reload again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isGo) {
            showProgressDialog();
            signInPresenter.getSignInInfo();
            queryUserInfoPresenter.queryUserInfo();
            signInPresenter.getMyTask();
            isGo = false;
        }
    }

    /**
     * Builds the two presenters, keeps direct references for issuing requests, and registers both
     * in the MultiplePresenter the base activity uses.
     */
    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        signInPresenter = new SignInPresenter();
        multiplePresenter.addPresenter(signInPresenter);
        queryUserInfoPresenter = new QueryUserInfoPresenter();
        multiplePresenter.addPresenter(queryUserInfoPresenter);
        return multiplePresenter;
    }

    /**
     * Receives the sign-in record, repaints the strip, then fills all seven reward captions
     * regardless of streak, which needs nums to hold at least seven entries. Only then is the
     * today-check requested, so its callback always finds signRecordBean set.
     */
    @Override
    public void getSignInInfo(SignRecordBean signRecordBean) {
        this.signRecordBean = signRecordBean;
        bindData(signRecordBean);

        tvBi01.setText("" + signRecordBean.getNums().get(0) + "家家币");
        tvBi02.setText("" + signRecordBean.getNums().get(1) + "家家币");
        tvBi03.setText("" + signRecordBean.getNums().get(2) + "家家币");
        tvBi04.setText("" + signRecordBean.getNums().get(3) + "家家币");
        tvBi05.setText("" + signRecordBean.getNums().get(4) + "家家币");
        tvBi06.setText("" + signRecordBean.getNums().get(5) + "家家币");
        tvBi07.setText("" + signRecordBean.getNums().get(6) + "家家币");

        signInPresenter.checkTodaySign();
    }

    /**
     * Writes the streak count, the next reward prompt and the highlighted cells for a record. The
     * count written to tvSignNum is what the sign button later parses.
     */
    private void bindData(SignRecordBean signRecordBean) {
        tvSignNum.setText(signRecordBean.getDay() + "");

        // After a full week the reward cycle starts again from the first day
        if (signRecordBean.getDay() == 7) {
            tvSignTip.setText("明天签到可获得" + signRecordBean.getNums().get(0) + "家家币");
        }else {
            tvSignTip.setText("明天签到可获得" + signRecordBean.getNums().get(signRecordBean.getDay()) + "家家币");
        }
        // The day is compared as text, so only the exact strings "1" to "7" select a branch.
        String day = signRecordBean.getDay() + "";

        // Days 1 to N are highlighted, where N is the current streak. A value outside 1 to 7, such
        // as 0, highlights nothing. All cells are first restored to their layout look, so cells
        // highlighted by an earlier call are cleared.
        resetDayCells();
        // Each branch below paints cells 1 to N with the highlighted border and colours their day
        // and reward captions, and rewrites those reward captions with the same text getSignInInfo
        // sets afterwards.
        if (day.equals("1")) {
            ll01.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));
            tvDay01.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));

            tvBi01.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi01.setText("" + signRecordBean.getNums().get(0) + "家家币");
        } else if (day.equals("2")) {
            ll01.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));
            ll02.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));

            tvDay01.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvDay02.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));

            tvBi01.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi02.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi01.setText("" + signRecordBean.getNums().get(0) + "家家币");
            tvBi02.setText("" + signRecordBean.getNums().get(1) + "家家币");
        } else if (day.equals("3")) {
            ll01.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));
            ll02.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));
            ll03.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));

            tvDay01.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvDay02.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvDay03.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));

            tvBi01.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi02.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi03.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi01.setText("" + signRecordBean.getNums().get(0) + "家家币");
            tvBi02.setText("" + signRecordBean.getNums().get(1) + "家家币");
            tvBi03.setText("" + signRecordBean.getNums().get(2) + "家家币");
        } else if (day.equals("4")) {
            ll01.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));
            ll02.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));
            ll03.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));
            ll04.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));

            tvDay01.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvDay02.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvDay03.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvDay04.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));

            tvBi01.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi02.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi03.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi04.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi01.setText("" + signRecordBean.getNums().get(0) + "家家币");
            tvBi02.setText("" + signRecordBean.getNums().get(1) + "家家币");
            tvBi03.setText("" + signRecordBean.getNums().get(2) + "家家币");
            tvBi04.setText("" + signRecordBean.getNums().get(3) + "家家币");
        } else if (day.equals("5")) {
            ll01.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));
            ll02.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));
            ll03.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));
            ll04.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));
            ll05.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));

            tvDay01.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvDay02.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvDay03.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvDay04.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvDay05.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));

            tvBi01.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi02.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi03.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi04.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi05.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi01.setText("" + signRecordBean.getNums().get(0) + "家家币");
            tvBi02.setText("" + signRecordBean.getNums().get(1) + "家家币");
            tvBi03.setText("" + signRecordBean.getNums().get(2) + "家家币");
            tvBi04.setText("" + signRecordBean.getNums().get(3) + "家家币");
            tvBi05.setText("" + signRecordBean.getNums().get(4) + "家家币");
        } else if (day.equals("6")) {
            ll01.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));
            ll02.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));
            ll03.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));
            ll04.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));
            ll05.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));
            ll06.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));

            tvDay01.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvDay02.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvDay03.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvDay04.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvDay05.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvDay06.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));

            tvBi01.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi02.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi03.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi04.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi05.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi06.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi01.setText("" + signRecordBean.getNums().get(0) + "家家币");
            tvBi02.setText("" + signRecordBean.getNums().get(1) + "家家币");
            tvBi03.setText("" + signRecordBean.getNums().get(2) + "家家币");
            tvBi04.setText("" + signRecordBean.getNums().get(3) + "家家币");
            tvBi05.setText("" + signRecordBean.getNums().get(4) + "家家币");
            tvBi06.setText("" + signRecordBean.getNums().get(5) + "家家币");
        } else if (day.equals("7")) {
            ll01.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));
            ll02.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));
            ll03.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));
            ll04.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));
            ll05.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));
            ll06.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));
            ll07.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_border_fc7c51_bg));

            tvDay01.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvDay02.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvDay03.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvDay04.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvDay05.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvDay06.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvDay07.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));

            tvBi01.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi02.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi03.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi04.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi05.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi06.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi07.setTextColor(ContextCompat.getColor(this, R.color.color_FC7C51));
            tvBi01.setText("" + signRecordBean.getNums().get(0) + "家家币");
            tvBi02.setText("" + signRecordBean.getNums().get(1) + "家家币");
            tvBi03.setText("" + signRecordBean.getNums().get(2) + "家家币");
            tvBi04.setText("" + signRecordBean.getNums().get(3) + "家家币");
            tvBi05.setText("" + signRecordBean.getNums().get(4) + "家家币");
            tvBi06.setText("" + signRecordBean.getNums().get(5) + "家家币");
            tvBi07.setText("" + signRecordBean.getNums().get(6) + "家家币");
        }
    }

    /**
     * Restores the seven cells to their layout look. On the first call it records each cell's
     * background and both captions' text colours; since bindData calls it before highlighting
     * anything, what it records is the layout's look and not a highlight.
     */
    private void resetDayCells() {
        LinearLayout[] cells = {ll01, ll02, ll03, ll04, ll05, ll06, ll07};
        TextView[] days = {tvDay01, tvDay02, tvDay03, tvDay04, tvDay05, tvDay06, tvDay07};
        TextView[] bis = {tvBi01, tvBi02, tvBi03, tvBi04, tvBi05, tvBi06, tvBi07};
        if (defaultCellBgs == null) {
            defaultCellBgs = new Drawable[cells.length];
            defaultDayColors = new ColorStateList[cells.length];
            defaultBiColors = new ColorStateList[cells.length];
            for (int i = 0; i < cells.length; i++) {
                defaultCellBgs[i] = cells[i].getBackground();
                defaultDayColors[i] = days[i].getTextColors();
                defaultBiColors[i] = bis[i].getTextColors();
            }
        }
        // Reapplies the recorded background and colours to every cell, undoing any highlight left
        // by an earlier bindData call.
        for (int i = 0; i < cells.length; i++) {
            cells[i].setBackground(defaultCellBgs[i]);
            days[i].setTextColor(defaultDayColors[i]);
            bis[i].setTextColor(defaultBiColors[i]);
        }
    }

    /**
     * Ends the load chain: hides the dialog and sets the button and prompt from the result. Only
     * the exact string "false" means today is not yet signed; any other value is treated as
     * signed.
     */
    @Override
    public void checkTodaySign(String checkResult) {
        hideProgressDialog();
        if (checkResult.equals("false")) {
            // Unsigned state: highlighted, clickable button and a prompt naming today's reward,
            // using the same index rule as bindData, so a streak of 7 wraps to the first day's
            // reward.
            tvOk.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_fc7c51_bg));
            tvOk.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
            tvOk.setText("签到");
            tvOk.setClickable(true);
            if (signRecordBean.getDay() == 7) {
                tvSignTip.setText("今天签到可获得" + signRecordBean.getNums().get(0) + "家家币");
            } else {
                tvSignTip.setText("今天签到可获得" + signRecordBean.getNums().get(signRecordBean.getDay()) + "家家币");
            }
        } else {
            // Signed state: grey button that no longer responds to taps, and the prompt names
            // tomorrow's reward, matching what bindData wrote.
            tvOk.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_gray_bg));
            tvOk.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
            tvOk.setText("今日已签到");
            tvOk.setClickable(false);
            if (signRecordBean.getDay() == 7) {
                tvSignTip.setText("明天签到可获得" + signRecordBean.getNums().get(0) + "家家币");
            } else {
                tvSignTip.setText("明天签到可获得" + signRecordBean.getNums().get(signRecordBean.getDay()) + "家家币");
            }
        }
    }

    /**
     * Called after a successful sign: shows a toast, posts a MeEvent to EventBus subscribers, then
     * re-queries points and sign-in info. The second reload runs bindData and checkTodaySign
     * again, which moves the strip forward one day and turns the button grey.
     */
    @Override
    public void sign(String result) {
        ToastUtils.showToast("签到成功");
        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
        queryUserInfoPresenter.queryUserInfo();
        signInPresenter.getSignInInfo();
    }

    /**
     * Builds fresh adapters on each call from the daily and one-time task lists; a null result
     * leaves whatever adapters were set before. Both click listeners set isGo first, so even a
     * task that finishes this screen marks a reload.
     */
    @Override
    public void getMyTask(MyTaskBean result) {
        if (result != null) {
            rcTaskAdapter = new RcTaskAdapter(result.getDailyTask());
            rvRc.setAdapter(rcTaskAdapter);
            newHandAdapter = new NewHandAdapter(result.getOnceTask());
            rvXs.setAdapter(newHandAdapter);
            rcTaskAdapter.setOnTaskClickListener(name -> {
                isGo = true;
                // Task names are matched by substring in this order and the first match wins;
                // names with neither keyword post LOGIN_OUT to EventBus and close this screen.
                if (name.contains("发布")) {
                    EventBus.getDefault().post(new MainEvent(MainEvent.FIRST_PUBLISH));
                    finish();
                } else if (name.contains("邀请")) {
                    startActivity(new Intent(this, InviteActivity.class));
                } else {
                    EventBus.getDefault().post(new MainEvent(MainEvent.LOGIN_OUT));
                    finish();
                }
            });
            newHandAdapter.setOnTaskClickListener(name -> {
                isGo = true;
                // The 昵称 and 头像 branches do the same thing: open EditDataActivity with the current
                // user info under "data". A name matching none of the keywords posts LOGIN_OUT and
                // closes this screen.
                if (name.contains("发布")) {
                    EventBus.getDefault().post(new MainEvent(MainEvent.FIRST_PUBLISH));
                    finish();
                } else if (name.contains("昵称")) {
                    Intent intent = new Intent(this, EditDataActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", UserInfoManager.getInstance().getUserInfo());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (name.contains("头像")) {
                    Intent intent = new Intent(this, EditDataActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", UserInfoManager.getInstance().getUserInfo());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    EventBus.getDefault().post(new MainEvent(MainEvent.LOGIN_OUT));
                    finish();
                }
            });
        }
    }

    /**
     * Shared failure path for every request of both presenters: hides the single dialog even if
     * other requests are still pending, and shows the error text as a toast.
     */
    @Override
    public void onFail(String error) {
        hideProgressDialog();
        ToastUtils.showToast(error);
    }

    /**
     * Updates the balance and the value later passed to MyScoreActivity; a null result leaves both
     * unchanged.
     */
    @Override
    public void queryUserInfo(UserInfoBean result) {
        if (result != null) {
            integralNum = result.getIntegralNum();
            tvBiNum.setText("" + integralNum);
        }
    }
}
