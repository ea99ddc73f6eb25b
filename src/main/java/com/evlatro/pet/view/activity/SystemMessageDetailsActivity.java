/*
 * Shows one notice passed in by intent extras. The title and content are read as HTML and shown
 * formatted, while the time is shown as plain text.
 */
package com.evlatro.pet.view.activity;

import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

public class SystemMessageDetailsActivity extends BaseActivity {
    @BindView(R.id.btTitle)
    BoldTextView btTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvTime)
    TextView tvTime;
    private String title;
    private String content;
    private String time;

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        // The bar title is fixed, whatever type the notice came from.
        ActionBar.setTitle(this, "系统消息");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, v -> {
            finish();
        });

        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        time = getIntent().getStringExtra("time");
        // Html.fromHtml turns tags in the stored text into styled text, so markup in the title or
        // content is rendered rather than shown literally.
        btTitle.setText(Html.fromHtml(title));
        tvTime.setText(time);
        tvContent.setText(Html.fromHtml(content));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_message_details;
    }
}
