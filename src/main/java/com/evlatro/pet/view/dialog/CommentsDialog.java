/*
 * A reply dialog with a text box and one optional image. onBindView puts the target user's name in
 * the hint, focuses the text box and opens the soft keyboard after 200 ms. It also wires Cancel,
 * OK, image add and image delete. Adding an image starts SelectImgActivity for a result. The
 * hosting activity receives that result and must call setCommentsImg with the path. OK passes the
 * text and imgPath to the listener; imgPath is "" when no image is attached.
 */
package com.evlatro.pet.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evlatro.pet.R;
import com.evlatro.pet.view.activity.SelectImgActivity;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.weigit.CustomDialog;

import java.util.Timer;
import java.util.TimerTask;

public class CommentsDialog extends CustomDialog {
    TextView tvCancel;
    TextView tvOk;

    EditText etComments;
    ImageView ivIcon;
    ImageView ivImgAdd;
    RelativeLayout reImgIcon;
    ImageView ivDelete;
    OnCommentsClickListener onCommentsClickListener;

    String userName;
    /**
     * Starts as "" so a reply with no image sends an empty path rather than null.
     */
    String imgPath = "";

    public CommentsDialog(Context context, float width, float height, int gravity
            , String userName) {
        super(context, width, height, gravity);
        this.userName = userName;
    }

    public void setOnCommentsClickListener(OnCommentsClickListener commentsClickListener) {
        this.onCommentsClickListener = commentsClickListener;
    }

    @Override
    protected void onBindView() {
        tvCancel = (TextView) getView(R.id.tvCancel);
        tvOk = (TextView) getView(R.id.tvOk);
        etComments = (EditText) getView(R.id.etComments);
        etComments.setHint("回复 " + userName);
        ivIcon = (ImageView) getView(R.id.ivIcon);
        ivImgAdd = (ImageView) getView(R.id.ivImgAdd);
        reImgIcon = (RelativeLayout) getView(R.id.reImgIcon);
        ivDelete = (ImageView) getView(R.id.ivDelete);
        tvCancel.setOnClickListener(view -> dismiss());
        ivDelete.setOnClickListener((view) -> {
            // Clearing the path here matters: a later OK sends "" instead of the removed image.
            imgPath = "";
            reImgIcon.setVisibility(View.GONE);
        });
        tvOk.setOnClickListener((view) -> {
            // The dialog closes before validation, so empty text shows a toast but the typed text
            // is lost and the dialog has to be opened again.
            dismiss();
            if (onCommentsClickListener != null) {
                String content = etComments.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast("请输入评论内容");
                } else {
                    onCommentsClickListener.onCommentsCommitClick(content, imgPath);
                }
            }
        });
        ivImgAdd.setOnClickListener((view) -> {
            // The view's context is cast to Activity, so the dialog must be created with an
            // Activity context or this click throws ClassCastException.
            selectImg((Activity) ivImgAdd.getContext());
        });

        etComments.setFocusable(true);
        etComments.setFocusableInTouchMode(true);
        // Focus is requested first so that the delayed showSoftInput targets etComments.
        etComments.requestFocus();

        // Delays showing the keyboard by 200 ms, so the dialog's window exists before the request
        // is made.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) etComments.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etComments, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Cancelled in finally, so the Timer's thread ends after this single run even
                    // when showSoftInput throws.
                    timer.cancel();
                }

            }
        }, 200);
    }

    /**
     * Works only after onBindView has run, because reImgIcon and ivIcon are assigned there. It
     * shows the thumbnail area and stores the path that OK will send.
     */
    public void setCommentsImg(String imgPath) {
        reImgIcon.setVisibility(View.VISIBLE);
        this.imgPath = imgPath;
        Glide.with(ivIcon.getContext()).load(this.imgPath).into(ivIcon);
    }

    private void selectImg(Activity activity) {
        Intent intent = new Intent(activity, SelectImgActivity.class);
        // The result goes to the activity's onActivityResult with request code 1002, not to this
        // dialog.
        activity.startActivityForResult(intent, 1002);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_comments;
    }

    public interface OnCommentsClickListener {
        void onCommentsCommitClick(String text, String imgPath);
    }
}
