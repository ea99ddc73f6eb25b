/*
 * Lets the user type a new nickname and, once it passes the checks, hands it back to the calling
 * activity as the "nick" result extra; nothing is saved here.
 */
package com.evlatro.pet.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

/**
 * <p>描述：修改昵称页</p>
 */
public class EditNickActivity extends BaseActivity {

    @BindView(R.id.tvOk)
    TextView tvOk;

    @BindView(R.id.etNick)
    EditText etNick;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_nick;
    }


    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "修改昵称");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, (v) -> finish());
    }



    @OnClick({R.id.tvOk})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOk:
                request();
                break;
        }
    }


    /**
     * 请求
     */
    private void request() {
        String nick = etNick.getText().toString();

        if (TextUtils.isEmpty(nick)) {
            ToastUtils.showToast("昵称不能为空");
            return;
        }

        // Length counts UTF-16 chars, so "abcdefghij" (10) passes while an 11-character name shows
        // the length toast.
        if (nick.length() < 1 || nick.length() > 10){
            ToastUtils.showToast("您输入的昵称长度不符合要求");
            return;
        }

        // The caller reads "nick" from the returned intent in its result callback. Leaving with
        // back instead keeps the default cancelled result.
        Intent intent = new Intent();
        intent.putExtra("nick",nick);
        setResult(Activity.RESULT_OK ,intent);
        finish();
    }

}
