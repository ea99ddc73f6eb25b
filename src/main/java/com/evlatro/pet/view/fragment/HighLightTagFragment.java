/*
 * Shows the five requirements for applying for a tag and lets the user apply once all of them are
 * met. On start, and again whenever the apply button is tapped before any counts have loaded, the
 * fragment asks TagPresenter for the user's counts through getApplyNum. The answer arrives in
 * getApplyNum(ApplyNumBean), which tints each met requirement and sets an error flag for each
 * unmet one. The apply button reads those flags through checkParam and, only if none is set, calls
 * applyOther. request and the button both use tagPresenter, which only createPresenter assigns, so
 * they rely on it having run first.
 */
package com.evlatro.pet.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.TagContract;
import com.evlatro.pet.model.entity.ApplyNumBean;
import com.evlatro.pet.presenter.TagPresenter;
import com.evlatro.pet.view.activity.MyTagActivity;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPFragment;

import java.util.HashMap;
import java.util.Map;

public class HighLightTagFragment extends BaseMVPFragment<MultiplePresenter<HighLightTagFragment>> implements TagContract.ITagView {

    /**
     * Reused across apply taps; only the lableValue key is ever put, so each tap overwrites the
     * same entry.
     */
    private final Map<String, Object> paramsMap = new HashMap<>();
    private TagPresenter tagPresenter;

    //1.是否上传头像
    private ImageView ivIconCheck;
    private TextView btIcon;
    //2.绑定手机
    private ImageView ivPhoneCheck;
    private TextView btPhone;
    //3.参与评论不低于10条（当前0/10）
    private ImageView ivCommentCheck;
    private TextView btComment;
    //4.关注数不低于5人（当前0/5）
    private ImageView ivCareCheck;
    private TextView btCare;
    //5.发布内容合计不低于20条（当前0/20）
    private ImageView ivWriteCheck;
    private TextView btWrite;

    /**
     * Set to true by getApplyNum when a requirement is unmet. checkParam tests them in the order
     * icon, phone, comment, care, write, so the toast names only the first unmet one.
     */
    private boolean iconError = false;
    private boolean phoneError = false;
    private boolean commentError = false;
    private boolean careError = false;
    private boolean writeError = false;
    /**
     * Stays false until the first getApplyNum response; until then checkParam reloads the counts
     * instead of testing the flags.
     */
    private boolean numLoaded = false;

    /**
     * The arguments Bundle is empty, so the fragment carries no state from its caller.
     */
    public static HighLightTagFragment newInstance() {

        Bundle args = new Bundle();

        HighLightTagFragment fragment = new HighLightTagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {

        //1.是否上传头像
        ivIconCheck = view.findViewById(R.id.ivIconCheck);
        btIcon = view.findViewById(R.id.btIcon);
        //2.绑定手机
        ivPhoneCheck = view.findViewById(R.id.ivPhoneCheck);
        btPhone = view.findViewById(R.id.btPhone);
        //3.参与评论不低于10条（当前0/10）
        ivCommentCheck = view.findViewById(R.id.ivCommentCheck);
        btComment = view.findViewById(R.id.btComment);
        //4.关注数不低于5人（当前0/5）
        ivCareCheck = view.findViewById(R.id.ivCareCheck);
        btCare = view.findViewById(R.id.btCare);
        //5.发布内容合计不低于20条（当前0/20）
        ivWriteCheck = view.findViewById(R.id.ivWriteCheck);
        btWrite = view.findViewById(R.id.btWrite);
        //申请按钮
        view.findViewById(R.id.btOk).setOnClickListener(v -> {

            // When this fails, checkParam has already shown a toast for the first unmet
            // requirement or reloaded the counts, so nothing is sent.
            if (!checkParam()) {
                return;
            }
            // The dialog is closed again by applyOther on success or by onFail.
            showProgressDialog();
            paramsMap.put("lableValue", "yellow_shovel_officer");
            tagPresenter.applyOther(paramsMap);
        });

    }

    /**
     * Returns true only when the counts have loaded and no error flag is set. For example, with
     * the avatar uploaded but 7 comments, commentError is true, so it shows the comment toast and
     * returns false.
     */
    private boolean checkParam() {

        // A tap before the counts arrive, or after the first load failed, starts a new load and
        // returns false, so the user must tap again once it finishes.
        if (!numLoaded) {
            request();
            return false;
        }
        if (iconError) {
            ToastUtils.showToast("您还未上传头像");
            return false;
        }
        if (phoneError) {
            ToastUtils.showToast("您还未绑定手机");
            return false;
        }
        if (commentError) {
            ToastUtils.showToast("您的评论数量不足");
            return false;
        }
        if (careError) {
            ToastUtils.showToast("您的关注数不足");
            return false;
        }
        if (writeError) {
            ToastUtils.showToast("您的发布数不足");
            return false;
        }
        return true;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_high_light_tag;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // First load of the counts; the apply button depends on its result.
        request();
    }

    private void request() {

        // Hidden again by getApplyNum or onFail, whichever answers.
        showProgressDialog();
        tagPresenter.getApplyNum();
    }

    @Override
    protected MultiplePresenter<HighLightTagFragment> createPresenter() {
        MultiplePresenter<HighLightTagFragment> presenter = new MultiplePresenter<>(this);
        // The assignment inside addPresenter keeps a direct TagPresenter reference for request and
        // the apply button, while MultiplePresenter also holds it.
        presenter.addPresenter(tagPresenter = new TagPresenter());
        return presenter;
    }

    @Override
    public void onFail(String error) {
        // Serves both the count load and the apply call; numLoaded is not changed here, so a
        // failed first load makes the next tap reload.
        hideProgressDialog();
        ToastUtils.showToast(error);
    }

    @Override
    public void applyOther(String result) {
        // After a successful application the hosting activity, cast to MyTagActivity, is asked to
        // refresh.
        hideProgressDialog();
        ToastUtils.showToast("申请成功");
        ((MyTagActivity) mContext).refresh();
    }

    @Override
    public void applyOfficial(String result) {


    }

    @Override
    public void applyDoctor(String result) {


    }

    @Override
    public void getApplyNum(ApplyNumBean result) {
        // Marking the counts as loaded lets checkParam test the flags on the next tap.
        hideProgressDialog();
        numLoaded = true;

        // A met requirement tints its check icon and darkens its label; an unmet one keeps the
        // default look and only sets its flag.
        if (result.isUploadAvatarFlag()) {
            ivIconCheck.setColorFilter(getResources().getColor(R.color.color_FFD345));
            btIcon.setTextColor(getResources().getColor(R.color.color_020304));
        } else {
            iconError = true;
        }

        if (result.isBindMobileFlag()) {
            ivPhoneCheck.setColorFilter(getResources().getColor(R.color.color_FFD345));
            btPhone.setTextColor(getResources().getColor(R.color.color_020304));
        } else {
            phoneError = true;
        }

        // Shows the current count, e.g. 7 gives "（当前7/10）" and sets commentError; exactly 10
        // counts as met because the test is >=.
        btComment.setText("参与评论不低于10条（当前" + result.getReplayNum() + "/10）");
        if (result.getReplayNum() >= 10) {
            ivCommentCheck.setColorFilter(getResources().getColor(R.color.color_FFD345));
            btComment.setTextColor(getResources().getColor(R.color.color_020304));
        } else {
            commentError = true;
        }

        // Same rule with a threshold of 5, e.g. 4 follows sets careError and 5 passes.
        btCare.setText("关注数不低于5人（当前" + result.getFollowNum() + "/5）");
        if (result.getFollowNum() >= 5) {
            ivCareCheck.setColorFilter(getResources().getColor(R.color.color_FFD345));
            btCare.setTextColor(getResources().getColor(R.color.color_020304));
        } else {
            careError = true;
        }

        // Same rule with a threshold of 20 published items.
        btWrite.setText("发布内容合计不低于20条（当前" + result.getPublishNum() + "/20）");
        if (result.getPublishNum() >= 20) {
            ivWriteCheck.setColorFilter(getResources().getColor(R.color.color_FFD345));
            btWrite.setTextColor(getResources().getColor(R.color.color_020304));
        } else {
            writeError = true;
        }

    }
}
